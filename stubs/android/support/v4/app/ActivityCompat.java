/*
 * Replacement for support-v4's ActivityCompat: the r7 jar's ActivityCompat has no permission calls, and this class
 * shadows it, so it holds the members the project calls, on the platform's own permission API.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
