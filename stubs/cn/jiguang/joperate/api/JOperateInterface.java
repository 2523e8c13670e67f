/*
 * Stand-in for JiGuang's JOperate SDK (cn.jiguang.joperate.api.JOperateInterface), the operation-growth analytics
 * service. Not the service: it keeps the debug flag and records that it was initialised for the app.
 */
package cn.jiguang.joperate.api;

import android.content.Context;

public class JOperateInterface {
    private static boolean sDebug;
    private static JOperateInterface sInstance;
    private final Context mContext;
    private boolean mInited;

    private JOperateInterface(Context context) {
        mContext = context;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static synchronized JOperateInterface getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new JOperateInterface(context.getApplicationContext());
        }
        return sInstance;
    }

    public void init() {
        mInited = true;
    }
}
