/*
 * Replacement for support-v4's ContextCompat (absent from the r7 jar): the member the project calls.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
