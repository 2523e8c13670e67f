package com.uzmap.pkg;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The host example: starts modules the way APICloud does, from a calls file.
 * mvn -q test -Dtest=ApiCloudHost -Dcalls=examples/jiguang.json
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCloudHost {

    @Test
    public void run() throws Exception {
        // The calls file is named by the "calls" system property and read as UTF-8. A missing
        // property makes Paths.get fail.
        JSONObject file = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("calls"))),
                StandardCharsets.UTF_8));
        JSONObject settings = file.optJSONObject("settings");
        // Each settings key names a public static field as "Class.FIELD", split at the last dot,
        // and the JSON value is assigned as it is. A key without a dot throws. A nested class
        // needs "$" in its name.
        for (Iterator<String> names = settings == null ? null : settings.keys(); names != null && names.hasNext(); ) {
            String name = names.next();
            int dot = name.lastIndexOf('.');
            Class.forName(name.substring(0, dot)).getField(name.substring(dot + 1)).set(null, settings.get(name));
        }
        JSONArray delegateNames = file.optJSONArray("delegates");
        ApplicationDelegate[] delegates = new ApplicationDelegate[delegateNames == null ? 0 : delegateNames.length()];
        for (int i = 0; i < delegates.length; i++) {
            // Every delegate class needs a public no-argument constructor.
            delegates[i] = (ApplicationDelegate) Class.forName(delegateNames.getString(i)).getConstructor().newInstance();
        }
        JSONObject media = file.optJSONObject("media");
        for (Iterator<String> urls = media == null ? null : media.keys(); urls != null && urls.hasNext(); ) {
            String url = urls.next();
            // Each media entry maps a URL to a duration in milliseconds. Preparation always takes
            // 100 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(media.getInt(url), 100));
        }
        HostHelper host = new HostHelper(message -> System.out.println(message), delegates);
        if (file.optBoolean("wifi")) {
            ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
        Map<String, UZModule> modules = new HashMap<>();
        Map<View, Integer> heights = new HashMap<>();
        JSONArray calls = file.optJSONArray("calls");
        for (int i = 0; calls != null && i < calls.length(); i++) {
            JSONObject call = calls.getJSONObject(i);
            String moduleName = call.getString("module");
            // One module instance per class name, reused by later calls. The "module" line is
            // printed only when it is first created.
            UZModule module = modules.get(moduleName);
            if (module == null) {
                module = host.module(Class.forName(moduleName).asSubclass(UZModule.class));
                modules.put(moduleName, module);
                System.out.println(new JSONObject().put("type", "module").put("module", moduleName));
            }
            // An entry without "method" only creates the module.
            if (!call.has("method")) {
                continue;
            }
            JSONObject params = call.optJSONObject("params");
            try {
                host.call(module, call.getString("method"), params == null ? new JSONObject() : params, 0);
                host.startServices();
                // The wait runs at least once and in steps of at most 50 ms: idleMs 120 gives 50,
                // 50 and 20. A negative idleMs passes a negative value to Thread.sleep, which
                // throws.
                long left = call.optLong("idleMs", 0);
                do { // in real time too: the kits' worker threads answer through the main looper
                    Thread.sleep(Math.min(50, left));
                    HostHelper.idle(Math.min(50, left));
                    left -= 50;
                } while (left > 0);
                ViewGroup window = host.activity.getCurWindow();
                for (int v = 0; v < window.getChildCount(); v++) { // the window's views as they are laid out
                    View view = window.getChildAt(v);
                    // put returns the previous height, or null for a view seen for the first time,
                    // so a line is printed for new views and for changed heights only.
                    if (!Integer.valueOf(view.getHeight()).equals(heights.put(view, view.getHeight()))) {
                        System.out.println(new JSONObject().put("type", "window").put("view", view.getClass().getName())
                                .put("height", view.getHeight()));
                    }
                }
            } catch (NoSuchMethodException e) {
                // An unknown method is reported and the run goes on with the next call.
                System.out.println(new JSONObject().put("type", "host").put("method", call.getString("method"))
                        .put("error", "no such jsmethod"));
            } catch (InvocationTargetException e) {
                // An exception thrown inside the method is reported by its cause, and the run goes
                // on.
                System.out.println(new JSONObject().put("type", "exception").put("method", call.getString("method"))
                        .put("exception", String.valueOf(e.getCause())));
            }
        }
        System.out.println("view tree:");
        print(host.activity.getCurWindow(), "");
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids that are not resource entries fall back to the number.
                line.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" id=").append(view.getId());
            }
        }
        line.append(view.getVisibility() == View.VISIBLE ? " visible" : view.getVisibility() == View.GONE ? " gone" : " invisible");
        if (view instanceof TextView) {
            // The text is quoted as a JSON string, so line breaks and quotes stay on one output
            // line.
            line.append(" text=").append(JSONObject.quote(String.valueOf(((TextView) view).getText())));
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
