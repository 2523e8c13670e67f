package com.uzmap.pkg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Runs modules the way APICloud does: the window activity, the app's delegates, jsmethod_ calls on the page. */
public class HostHelper {
    public final ActivityController<EntranceActivity> controller;
    public final EntranceActivity activity;
    /** Everything handed to the page: results, errors, events, scripts. */
    public final List<JSONObject> page = new ArrayList<>();

    public HostHelper(ApplicationDelegate... delegates) {
        this(null, delegates);
    }

    public HostHelper(UZWebView.PageListener listener, ApplicationDelegate... delegates) {
        // DELEGATES is static and outlives a test, so it is emptied and refilled here, before the
        // activity is built, and each helper starts with exactly the delegates it was given.
        UZAppActivity.DELEGATES.clear();
        for (ApplicationDelegate delegate : delegates) {
            UZAppActivity.DELEGATES.add(delegate);
        }
        controller = Robolectric.buildActivity(EntranceActivity.class).create();
        activity = controller.get();
        // The listener is set only after create(), so whatever the page is sent during create()
        // never reaches page; everything from start() on does.
        activity.getWebView().setPageListener(message -> {
            page.add(message);
            if (listener != null) {
                listener.onPageMessage(message);
            }
        });
        controller.start().postCreate(null).resume().visible();
        // Runs what startup posted to the main looper, so a test begins with a settled window.
        idle(0);
    }

    public <T extends UZModule> T module(Class<T> type) throws Exception {
        // The module needs a public constructor taking just a UZWebView; without one,
        // getConstructor throws NoSuchMethodException.
        return type.getConstructor(UZWebView.class).newInstance(activity.getWebView());
    }

    /** Calls jsmethod_{method} with the page's arguments, then lets the main looper run for idleMs. */
    public UZModuleContext call(UZModule module, String method, JSONObject params, long idleMs) throws Exception {
        UZModuleContext context = new UZModuleContext(method, params, activity.getWebView());
        // getMethod sees only public methods, so jsmethod_{method} must be public and take exactly
        // one UZModuleContext; anything it throws arrives wrapped in InvocationTargetException.
        module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
        idle(idleMs);
        return context;
    }

    public UZModuleContext call(UZModule module, String method, String params) throws Exception {
        // idleMs is 0 here, so delayed posts stay queued; use the four-argument call to let them
        // run.
        return call(module, method, new JSONObject(params), 0);
    }

    /** Creates and starts each service the app asked for, as the device does. */
    public void startServices() throws Exception {
        Intent intent;
        // Each started intent is taken off the queue once, so the loop ends when none are left.
        while ((intent = shadowOf(activity).getNextStartedService()) != null) {
            // The intent must name its component, or getComponent gives null here; a class that is
            // not a Service fails asSubclass.
            Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(android.app.Service.class);
            // Each service is created and given one start with flags 0 and start id 1; it is
            // neither stopped nor kept.
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    /**
     * idleFor moves the clock by idleMs and runs what falls due; idle() then runs what those tasks
     * posted for now. A post delayed 300 ms runs under idle(300) but not under idle(0).
     */
    public static void idle(long idleMs) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(idleMs));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
