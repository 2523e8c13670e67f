/*
 * Stand-in for the mediaprojection screen-capture library's bound service (a device feature; no served package),
 * plainly: it binds like the library's service and keeps the virtual display's size once the user's consent (the
 * result of the screen-capture intent) is handed in. No screen is recorded: a capture before that fails, and after
 * it answers a blank frame of the display's size.
 */
package mediaprojection.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.util.DisplayMetrics;

import mediaprojection.interfaces.MediaProjectionNotificationEngine;
import mediaprojection.interfaces.ScreenCaptureCallback;

public class MediaProjectionService extends Service {
    private final MediaProjectionBinder mBinder = new MediaProjectionBinder();
    private MediaProjectionNotificationEngine mNotificationEngine;
    private int mWidth;
    private int mHeight;

    public static void bindService(Context context, ServiceConnection connection) {
        context.bindService(new Intent(context, MediaProjectionService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public static void unbindService(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setNotificationEngine(MediaProjectionNotificationEngine engine) {
        mNotificationEngine = engine;
    }

    public void createVirtualDisplay(int resultCode, Intent data, DisplayMetrics metrics, boolean isMicAble, boolean enableAudio) {
        if (resultCode != Activity.RESULT_OK || data == null || metrics == null) {
            return;
        }
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
    }

    public void capture(ScreenCaptureCallback callback) {
        if (mWidth <= 0 || mHeight <= 0) {
            callback.onFail();
            return;
        }
        callback.onSuccess(Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888));
    }

    public class MediaProjectionBinder extends Binder {
        public MediaProjectionService getService() {
            return MediaProjectionService.this;
        }
    }
}
