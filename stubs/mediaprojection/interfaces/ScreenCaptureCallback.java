/*
 * Stand-in for the mediaprojection screen-capture library (a device feature; no served package): the answer to one
 * capture, a bitmap or a failure.
 */
package mediaprojection.interfaces;

import android.graphics.Bitmap;

public abstract class ScreenCaptureCallback {
    public void onSuccess(Bitmap bitmap) {
    }

    public void onFail() {
    }
}
