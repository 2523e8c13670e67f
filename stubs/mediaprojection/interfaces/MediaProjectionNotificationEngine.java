/*
 * Stand-in for the mediaprojection screen-capture library (a device feature; no served package): the notification
 * that the capture service shows while it runs in the foreground.
 */
package mediaprojection.interfaces;

import android.app.Notification;

public interface MediaProjectionNotificationEngine {
    Notification getNotification();
}
