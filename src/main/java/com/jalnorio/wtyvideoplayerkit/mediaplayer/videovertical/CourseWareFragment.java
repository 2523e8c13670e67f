/*
 * Hosts a WebView that shows courseware pages, grabs the current video frame from them, and
 * reports switches to landscape to a listener. onCreateView inflates the layout and configures the
 * WebView, which is kept in commentWebView for the other methods to share. setCourseWarePath loads
 * a page into it, screenShot runs a script in it and passes the parsed frame and time to
 * VideoConfig.sSignFrameEventListener, and onDestroy tears it down. setCourseWarePath must run
 * after onCreateView, since it uses the WebView without a null check.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseWareFragment extends Fragment {
    protected FrameLayout mRootView;
    /**
     * Set in onCreateView and nulled in onDestroy; screenShot checks it for null,
     * setCourseWarePath does not.
     */
    private WebView commentWebView;
    protected FullScreenListener mFullScreenListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (FrameLayout) inflater.inflate(R.layout.fragment_courseware, container, false);
        WebView sFPOtherTypeWebView = mRootView.findViewById(R.id.webview);
        commentWebView = sFPOtherTypeWebView;
        initWebView(sFPOtherTypeWebView);
        // These centered MATCH_PARENT params replace the WebView's layout params from the inflated
        // layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        commentWebView.setLayoutParams(params);

        return mRootView;
    }


    /**
     * An instance is registered in initWebView under the name "local".
     */
    public class JsBridge {

        public void sendToApp(String param) {

        }
    }

    /**
     * 截图
     */
    public void screenShot() {
        // After onDestroy the field is null, so a late call does nothing.
        if (null == commentWebView) {
            return;
        }
        // The script reads the first video inside the iframe with id Main and draws it onto a
        // canvas sized to the video's own resolution. It returns the PNG data URL and the playback
        // time joined by "---".
        String js = "(function() { var iframeElement = document.getElementById('Main');" +
                "var iframeDocument = iframeElement.contentDocument || iframeElement.contentWindow.document; " +
                "var video = iframeDocument.getElementsByTagName('video')[0]; " +
                "var currentTime = video.currentTime;" +
                "var canvas = document.createElement('canvas');" +
                "var context = canvas.getContext('2d');" +
                "canvas.width = video.videoWidth;" +
                "canvas.height = video.videoHeight;" +
                "context.drawImage(video, 0, 0, canvas.width, canvas.height);" +
                "var screenshotData = canvas.toDataURL();" +
                "return screenshotData+'---'+currentTime;" +
                "})();";

        // The result arrives JSON-encoded. For example, "\"data:image/png;base64,AAAA---12.7\""
        // becomes file "AAAA" and time 12 after the steps below. If the script throws, the value
        // has no "---" and the split check returns early.
        commentWebView.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                //下面这么写，是因为在js里 return xxxx 返回给原生后，会变成了 "xxxx"
                if (null == value) {
                    return;
                }
                value = value.replace("\"\"", "\"");
                //去掉开头和结尾的 \"

                String[] split = value.split("---");
                if (split.length < 2) {
                    return;
                }
                // split[0] still starts with the opening quote, so the prefix is removed first and
                // that quote second.
                String file = split[0].replaceFirst("data:image/png;base64,", "");
                file = file.replaceFirst("\"", "");


                String time = split[1];
                // Drops the closing quote, e.g. "12.7\"" to "12.7".
                time = time.substring(0, time.length() - 1);
                double d11 = Double.parseDouble(time);
                // The cast truncates toward zero, so 12.7 seconds is sent as 12.
                int timeInt = (int) d11;

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("file", file);
                    jsonObject.put("time", timeInt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (null != VideoConfig.sSignFrameEventListener) {
                    VideoConfig.sSignFrameEventListener.success(jsonObject, false);
                }
            }
        });
    }


    private void initWebView(WebView webView) {

        // 设置WebView客户端
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 在页面加载完成后可以在这里执行一些操作
            }
        });
        // 启用JavaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page scripts reach this bridge through the name "local".
        webView.addJavascriptInterface(new JsBridge(), "local");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowContentAccess(true);


        // 设置数据存储模式
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(false); // 不保存密码
        webSettings.setSaveFormData(false); // 不保存表单数据
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is read from BaseConstants.mainActivity, not from newConfig. Only landscape
        // notifies the listener; a change back to portrait triggers nothing.
        int orientation = BaseConstants.mainActivity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mFullScreenListener != null) {
                mFullScreenListener.configurationChangedFullScreen();
            }
        }
    }

    /**
     * The value may be null; onConfigurationChanged checks for that before calling it.
     */
    public void setFullScreenListener(FullScreenListener l) {
        this.mFullScreenListener = l;
    }

    /**
     * 全屏监听接口
     */
    public interface FullScreenListener {
        /**
         * 配置改变
         */
        void configurationChangedFullScreen();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops loading, clears history and destroys the WebView, then detaches it from mRootView.
        // Setting the field to null makes a second onDestroy and later screenShot calls no-ops.
        if (null != commentWebView) {
            commentWebView.stopLoading();
            commentWebView.clearHistory();
            commentWebView.destroy();
            mRootView.removeView(commentWebView);
            commentWebView = null;
        }
    }


    /**
     * The type argument is not read. Nothing loads when BaseConstants.userStatus is false or path
     * is empty.
     */
    public void setCourseWarePath(int type, String path) {
        if (!BaseConstants.userStatus) {
            return;
        }


        if (!TextUtils.isEmpty(path)) {
            // Absolute http or https URLs load unchanged. Any other path is appended to a domain,
            // for example "/cw/1.html" becomes VideoConfig.SFP_DOMAIN_URL + "/cw/1.html".
            if (path.startsWith("http")) {
                commentWebView.loadUrl(path);
            } else {
                if (!TextUtils.isEmpty(VideoConfig.SFP_DOMAIN_URL)) {

                    commentWebView.loadUrl(VideoConfig.SFP_DOMAIN_URL + path);

                } else {
                    // Fallback when VideoConfig.SFP_DOMAIN_URL is empty: the "domainUrl"
                    // preference, defaulting to "". If both are empty, the page is not loaded.
                    String domainUrl = SharedPreferencesUtil.getStringData(BaseConstants.mainActivity, "domainUrl", "");
                    if (!TextUtils.isEmpty(domainUrl)) {
                        commentWebView.loadUrl(domainUrl + path);
                    }
                }

            }
        }

    }
}
