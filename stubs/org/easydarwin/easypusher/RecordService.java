/*
 * Stand-in for EasyDarwin EasyPusher's screen-push service (org.easydarwin.easypusher.RecordService), which captures
 * the screen and pushes it to an RTSP server. Not the pusher: no screen is captured and nothing is sent. Starting the
 * service opens a push session (mEasyPusher) and reports it through OpenStatus; stopping it closes the session.
 */
package org.easydarwin.easypusher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.easydarwin.util.Config;

public class RecordService extends Service {
    /** The running push session, null when nothing is pushed. */
    public static Object mEasyPusher;
    private static OpenStatus sOpenStatus;
    public static final int STATUS_PUSHING = 1;

    public interface OpenStatus {
        void status(int status, boolean isClose);
    }

    public void setOpenStatus(OpenStatus openStatus) {
        sOpenStatus = openStatus;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mEasyPusher == null) {
            mEasyPusher = Config.getServerURL(this) == null ? "" : Config.getServerURL(this);
            if (sOpenStatus != null) {
                sOpenStatus.status(STATUS_PUSHING, false);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEasyPusher = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
