package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyjiguangjarlibkit.JiGuangFrameDelegate;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.uzmap.pkg.HostHelper;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CourseWareViewTest {
    private HostHelper host;
    private CourseWareView current;

    @Before
    public void setUp() {
        host = new HostHelper(new JiGuangFrameDelegate());
        BaseConstants.userStatus = true;
    }

    @After
    public void tearDown() {
        // Static config outlives a test, so the domain is cleared; otherwise the relative-path
        // case in coursewarePathRules would pick up a domain left by an earlier test.
        VideoConfig.SFP_DOMAIN_URL = "";
        VideoConfig.sSignFrameEventListener = null;
    }

    /** The courseware item as APIPlayerModule.initCourseWareView opens it (the one before it destroyed first). */
    private CourseWareView open(String path) {
        // Only one courseware view is open at a time. The previous one is destroyed and detached
        // first, as the module does.
        if (current != null) {
            current.onDestroy();
            host.activity.getCurWindow().removeView(current);
        }
        VerticalVideoItemModel item = (VerticalVideoItemModel) DataFactory.getInstanceByJson(VerticalVideoItemModel.class,
                "{\"itemId\":\"w1\",\"itemType\":\"courseware\",\"isLocal\":1,\"courseWarePath\":\"" + path + "\"}");
        // The JSON fills only itemType, so the same value is copied into type.
        item.setType(item.getItemType());
        CourseWareView view = new CourseWareView(BaseConstants.mainActivity, item);
        view.setCourseWarePath(item, item.getCourseWarePath());
        host.activity.getCurWindow().addView(view, new RelativeLayout.LayoutParams(-1, 600));
        // Running posted work lets the page load before the caller reads the last loaded URL.
        HostHelper.idle(0);
        current = view;
        return view;
    }

    private static ShadowWebView page(CourseWareView view) {
        return shadowOf((WebView) view.findViewById(R.id.webview));
    }

    @Test
    public void coursewarePageLoadsAndScreenShotSendsTheFrameToTheSignFrameListener() throws Exception {
        VideoConfig.SFP_DOMAIN_URL = "http://127.0.0.1:18765";
        CourseWareView view = open("/course/ware/index.html");
        assertEquals("http://127.0.0.1:18765/course/ware/index.html", page(view).getLastLoadedUrl());

        VideoConfig.sSignFrameEventListener = new UZModuleContext("signFrameEventListener", new JSONObject(), host.activity.getWebView());
        view.screenShot();
        // the page answers the script with the <video>'s frame and its time
        page(view).getLastEvaluatedJavascriptCallback().onReceiveValue("\"data:image/png;base64,iVBORw0KGgo=---12.75\"");
        // The newest message the listener delivered to the page.
        JSONObject sent = host.page.get(host.page.size() - 1);
        assertEquals("success", sent.getString("type"));
        // The reply is split at "---". The data-URL prefix is dropped, leaving only the base64
        // body as the file, and the time 12.75 reads back as 12.
        assertEquals("iVBORw0KGgo=", sent.getJSONObject("ret").getString("file"));
        assertEquals(12, sent.getJSONObject("ret").getInt("time"));
    }

    @Test
    public void coursewarePathRules() {
        // An absolute path loads unchanged, with no domain needed.
        assertEquals("http://127.0.0.1:18765/a.html", page(open("http://127.0.0.1:18765/a.html")).getLastLoadedUrl());
        // a relative path with no domain given nor saved loads nothing
        assertNull(page(open("/course/ware/index.html")).getLastLoadedUrl());
        // a visitor who is not signed in gets no courseware
        BaseConstants.userStatus = false;
        // The domain is present, so only the sign-in rule can keep the page from loading.
        VideoConfig.SFP_DOMAIN_URL = "http://127.0.0.1:18765";
        assertNull(page(open("/course/ware/index.html")).getLastLoadedUrl());
    }
}
