/*
 * Hosts a courseware fragment inside a video-player item and lays a lock prompt over it when the
 * item may not be opened yet. setCourseWarePath checks global flags and the item model, then
 * either fills and shows the lock overlay, with the challenge number in a theme colour, or passes
 * the path on to the fragment. Taps on the overlay's study button go back to the host through
 * CallPosition or the global level-to-learn listener, the buy button goes to buyStatus, and each
 * back button goes to FixBtnCallBack. Rotation and the fragment's full-screen callback switch the
 * view between a 16:9 portrait strip and the full display. onDestroy cancels delayed resizing and
 * removes the fragment.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.manager.ThreadManager;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;

import org.json.JSONObject;

/**
 * Registers itself with the fragment as its FullScreenListener during initView, so the fragment
 * can request a full-screen resize through configurationChangedFullScreen.
 */
public class CourseWareView extends RelativeLayout implements CourseWareFragment.FullScreenListener{

    protected RelativeLayout mRootView;
    protected Activity parentActivity;
    private CourseWareFragment courseWareFragment;
    protected Handler mHandler;
    private Button bt_buy;
    private ImageButton ib_back;
    private RelativeLayout rl_tobuy;

    protected RelativeLayout rl_tostudy;
    protected ImageButton ib_feedback_study;
    protected TextView tv1_study;
    protected TextView tv2_study;
    protected TextView button_study;
    protected ImageButton ib_back_study;
    public buyStatus buy_status;
    /**
     * End index (exclusive) of the coloured span in the "back to catalogue, not complete" message;
     * 12 + 2 covers a two-digit challenge number.
     */
    private int length=14;
    /**
     * Callback fired only by the buy button (bt_buy) in the locked-content layout.
     */
    public interface buyStatus{
        void buy();
    }
    public void setBuy_status(buyStatus buy_status) {
        this.buy_status = buy_status;
    }

    private VerticalVideoItemModel verticalVideoItemModel;
    public CallPosition callPosition;
    /**
     * Receives the item position when the study button is tapped for a video or audio item, so the
     * host can jump to it.
     */
    public interface CallPosition{
        void call_positionRush(int position);
    }
    public void setCallPosition(CallPosition callPosition) {
        this.callPosition = callPosition;
    }

    /**
     * Delegates to the fragment and does nothing before the fragment has been found in initView.
     */
    public void screenShot() {
        if (courseWareFragment != null) {
            courseWareFragment.screenShot();
        }
    }
    /**
     * Without rush-level mode the path goes straight to the fragment. With it, a locked item, or
     * an incomplete flagged item that isn't the placement item, fills and shows the rl_tostudy
     * overlay and returns without loading anything.
     */
    public void setCourseWarePath(VerticalVideoItemModel status, String coursewarePath) {
        if (courseWareFragment != null) {
            // A false user status ends the call before either branch runs, so nothing loads and no
            // overlay appears.
            if(!BaseConstants.userStatus){
                return;
            }
            if(BaseConstants.rushLevel) {
                String rushLevelColor = "#21C761";
                // Only a seven-character "#RRGGBB" theme string replaces the default green; any
                // other form keeps "#21C761", so Color.parseColor always gets that form.
                if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
                    rushLevelColor = BaseConstants.THEMECOLOR_STRING;
                }
                // The null check sits only in the rush-level branch; the non-rush branch below
                // reads status.getStatus() without one.
                if (status == null) {
                    return;
                }
                if (status.isLockStatus()) {
                    if (status.getPushItemType().equals("video") || status.getPushItemType().equals("audio")) {
                        boolean flag = false;
                        // flag marks a one-digit challenge number, which decides whether the
                        // coloured span covers one character or two.
                        if((String.valueOf(status.getPushItemChallengeNum()).length()) == 1)
                            flag =true;
                        rl_tostudy.setVisibility(VISIBLE);
                        StringBuilder tv1Str = new StringBuilder();
                        tv1Str.append("内容未解锁，请先完成第");
                        tv1Str.append(status.getPushItemChallengeNum());
                        tv1Str.append("关");
                        SpannableStringBuilder builder = new SpannableStringBuilder(tv1Str.toString());
                        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                        if(flag) {
                            ForegroundColorSpan
                                    foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(rushLevelColor));
                            // The prefix before the number is 11 characters (five, a comma, five),
                            // so index 11 is the first digit. For challenge 3 the span is 11..12;
                            // for 12 it is 11..13.
                            builder.setSpan(foregroundColorSpan, 11, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }else{
                            ForegroundColorSpan
                                    foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(rushLevelColor));
                            builder.setSpan(foregroundColorSpan, 11, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        tv1_study.setText(builder);
                        tv2_study.setText(status.getPushItemTitle());
                        button_study.setVisibility(VISIBLE);
                    } else {
                        // Non-video/audio locked items get a two-line message that points back to
                        // the catalogue.
                        boolean flag = false;
                        if((String.valueOf(status.getPushItemChallengeNum()).length()) == 1)
                            flag =true;
                        rl_tostudy.setVisibility(VISIBLE);
                        StringBuilder tv1Str = new StringBuilder();
                        tv1Str.append("内容未解锁\n请回到【目录】，先完成");
                        tv1Str.append(status.getPushItemChallengeNum());
                        tv1Str.append("关");
                        SpannableStringBuilder builder = new SpannableStringBuilder(tv1Str.toString());
                        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                        if(flag) {
                            ForegroundColorSpan
                                    foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(rushLevelColor));
                            // The prefix is 17 characters, counting the newline and the bracket
                            // pair, so the digits start at 17: one digit gives 17..18 and two
                            // digits give 17..19.
                            builder.setSpan(foregroundColorSpan, 17, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }else{
                            ForegroundColorSpan
                                    foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(rushLevelColor));
                            builder.setSpan(foregroundColorSpan, 17, 19, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        tv1_study.setText(builder);
                        tv2_study.setText(status.getPushItemTitle());
                        button_study.setVisibility(VISIBLE);
                    }
                    return;
                }
                // Second gate: an item that is flagged and "incomplete" and isn't the current
                // placement item (compared by item id) is also blocked. This branch builds its
                // text from the model passed to the constructor, not from status.
                if(status.isFlag()&&status.getCompleteStatus().equals("incomplete")&&!status.getItemId().equals(VideoConfig.placeMentModel.getItemId())){
                    if (status.getPushItemType().equals("video") || status.getPushItemType().equals("audio")) {
                        boolean flag = false;
                        // The challenge number comes from verticalVideoItemModel, so the overlay
                        // text shows that model's values even when status is another object.
                        if((String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length()) == 1)
                            flag =true;
                        rl_tostudy.setVisibility(VISIBLE);
                        StringBuilder tv1Str = new StringBuilder();
                        tv1Str.append("请先完成第");
                        tv1Str.append(verticalVideoItemModel.getPushItemChallengeNum());
                        tv1Str.append("关");
                        SpannableStringBuilder builder = new SpannableStringBuilder(tv1Str.toString());
                        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                        if(flag) {
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(rushLevelColor));
                            // The prefix is five characters, so the number begins at index 5: 5..6
                            // for one digit, 5..7 for two.
                            builder.setSpan(foregroundColorSpan, 5, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }else{
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(rushLevelColor));
                            builder.setSpan(foregroundColorSpan, 5, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        tv1_study.setText(builder);
                        tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                        button_study.setVisibility(VISIBLE);
                    } else {
                        boolean flag = false;
                        if((String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length()) == 1)
                            flag =true;
                        rl_tostudy.setVisibility(VISIBLE);
                        StringBuilder tv1Str = new StringBuilder();
                        // The prefix is 12 characters, ending with the ordinal marker, so the span
                        // starts at 12 and ends at 13 for one digit or at length (14) otherwise.
                        tv1Str.append("请回到【目录】，先完成第");
                        tv1Str.append(verticalVideoItemModel.getPushItemChallengeNum());
                        tv1Str.append("关");
                        SpannableStringBuilder builder = new SpannableStringBuilder(tv1Str.toString());
                        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                        if(flag) {
                            ForegroundColorSpan
                                    foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(rushLevelColor));
                            builder.setSpan(foregroundColorSpan, 12, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }else{
                            ForegroundColorSpan
                                    foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(rushLevelColor));
                            builder.setSpan(foregroundColorSpan, 12, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        tv1_study.setText(builder);
                        tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                        button_study.setVisibility(VISIBLE);
                    }
                    return;
                }
                // Only items that pass both gates get here and are loaded, with the model's status
                // passed through to the fragment.
                courseWareFragment.setCourseWarePath(status.getStatus(), coursewarePath);
            }else{
                // With rush-level mode off, nothing is checked and the path is always loaded, so
                // status must not be null here.
                courseWareFragment.setCourseWarePath(status.getStatus(), coursewarePath);
            }

        }
    }

    /**
     * The only constructor that sets verticalVideoItemModel; the study button handler and the
     * incomplete branch of setCourseWarePath need that model.
     */
    public CourseWareView(Context context, VerticalVideoItemModel modelDTO) {
        super(context);
        this.verticalVideoItemModel = modelDTO;
        initView(context);
    }

    public CourseWareView(Context context) {
        super(context);
        initView(context);
    }

    public CourseWareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CourseWareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor. It wires all the overlay buttons and finds the fragment, so
     * parentActivity must already own a fragment with id courseware_fragment.
     */
    public void initView(Context context) {

        // The activity comes from a global and not from context, so the fragment lookup and the
        // resizing code all use that shared activity.
        parentActivity = BaseConstants.mainActivity;

        if (mRootView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a non-null root, inflate attaches the layout to this view and returns the root,
            // so mRootView is this view; its layout params are what the resize methods change.
            mRootView = (RelativeLayout) inflater.inflate(R.layout.courseware_layout, this);
        }
        ImageView fixedBackTo = (ImageView) mRootView.findViewById(R.id.fixed_back_to);
        //图文锁定布局
        rl_tobuy = (RelativeLayout) mRootView.findViewById(R.id.rl_tobuy);
        bt_buy = (Button) mRootView.findViewById(R.id.button_buy);
        ib_back = (ImageButton) mRootView.findViewById(R.id.ib_back_buy);

        //锁定模块
        rl_tostudy = (RelativeLayout) mRootView.findViewById(R.id.rl_tostudy);
        ib_feedback_study = (ImageButton) mRootView.findViewById(R.id.ib_feedback_study);
        tv1_study = (TextView) mRootView.findViewById(R.id.tv1_study);
        tv2_study = (TextView) mRootView.findViewById(R.id.tv2_study);
        button_study = (TextView) mRootView.findViewById(R.id.button_study);
        ib_back_study = (ImageButton) mRootView.findViewById(R.id.ib_back_study);
        // The study button hides the overlay first, then repeats the two gates from
        // setCourseWarePath, here on the constructor's model, to decide where to send the user.
        button_study.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rl_tostudy != null) {
                    if (rl_tostudy.getVisibility() == View.VISIBLE)
                        rl_tostudy.setVisibility(View.GONE);
                }
                if(verticalVideoItemModel!=null) {
                    // Locked video/audio items go to the host by position. Other types are
                    // reported to the global listener, but only when one is registered; otherwise
                    // the tap just hides the overlay.
                    if (verticalVideoItemModel.isLockStatus()) {
                        if (verticalVideoItemModel.getPushItemType().equals("video") || verticalVideoItemModel.getPushItemType().equals("audio")) {
                            if (callPosition != null) {
                                callPosition.call_positionRush(verticalVideoItemModel.getItemPosition());
                            }
                        } else {
                            if (VideoConfig.sLevelToLearnEventListener != null) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    if(verticalVideoItemModel!=null){
                                        // The JSON carries only the push item id. A failed put is
                                        // swallowed, so the listener still gets the object, which
                                        // may then be empty.
                                        jsonObject.put("id",verticalVideoItemModel.getPushItemId());
                                    }
                                } catch (Exception e) {

                                }
                                // After the listener call, the activity is forced back to portrait
                                // and the controller is sent event 20022 with an empty Bundle, in
                                // that order.
                                VideoConfig.sLevelToLearnEventListener.success(jsonObject, false);
                                BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                Tools.getInstance().listener.onController(20022, new Bundle());
                            }
                        }
                        return;
                    }
                    // Same condition and same routing as the locked case, applied to flagged
                    // incomplete items that are not the placement item; a model passing neither
                    // gate does nothing beyond hiding the overlay.
                    if(verticalVideoItemModel.isFlag()&&verticalVideoItemModel.getCompleteStatus().equals("incomplete")&&!verticalVideoItemModel.getItemId().equals(VideoConfig.placeMentModel.getItemId())){
                        if (verticalVideoItemModel.getPushItemType().equals("video") || verticalVideoItemModel.getPushItemType().equals("audio")) {
                            if (callPosition != null) {
                                callPosition.call_positionRush(verticalVideoItemModel.getItemPosition());
                            }
                        } else {
                            if (VideoConfig.sLevelToLearnEventListener != null) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    if(verticalVideoItemModel!=null){
                                        jsonObject.put("id",verticalVideoItemModel.getPushItemId());
                                    }
                                } catch (Exception e) {

                                }
                                VideoConfig.sLevelToLearnEventListener.success(jsonObject, false);
                                BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                Tools.getInstance().listener.onController(20022, new Bundle());
                            }
                        }
                        return;
                    }}
            }
        });
        bt_buy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buy_status != null) {
                    buy_status.buy();
                }
            }
        });
        // The study overlay's back button, the buy overlay's back button and the fixed back image
        // all call the same clickBack, and do nothing when no callback is set.
        ib_back_study.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fixBtnCallBack != null) {
                    fixBtnCallBack.clickBack();
                }
            }
        });
        ib_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fixBtnCallBack != null) {
                    fixBtnCallBack.clickBack();
                }
            }
        });

        // The result isn't null-checked, so a missing fragment fails on the next line. Any later
        // setCourseWarePath or screenShot call goes to this instance.
        courseWareFragment = (CourseWareFragment) parentActivity.getFragmentManager().findFragmentById(R.id.courseware_fragment);
        courseWareFragment.setFullScreenListener(this);
        fixedBackTo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fixBtnCallBack != null) {
                    fixBtnCallBack.clickBack();
                }
            }
        });
    }

    /**
     * 监听屏幕旋转
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // While vertical full screen is active, rotation changes leave the layout alone.
        if(BaseConstants.isVerticalFull){
            return;
        }
        // Orientation is read from the global activity's current configuration, not from
        // newConfig.
        int orientation = BaseConstants.mainActivity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen();
        } else {
            setVerticalScreen();
        }
    }

    /**
     * 竖屏状态
     */
    private void setVerticalScreen() {
        // Posted to the UI handler so the layout change runs on the main thread, whatever thread
        // delivered the change.
        ThreadManager.postTaskToUIHandler(new Runnable() {
            @Override
            public void run() {
                int width = Resources.getSystem().getDisplayMetrics().widthPixels;
                // Integer 16:9 height from the raw screen width; for example, 1080 px wide gives
                // 1080 * 9 / 16 = 607 px.
                int height = width * 9 / 16;
                ViewGroup.LayoutParams params = mRootView.getLayoutParams();
                // A view not yet attached to a parent has no params, so the resize is skipped
                // instead of failing.
                if (params == null) {
                    return;
                }
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = height;
                mRootView.setLayoutParams(params);
                //调整刘海屏
                ViewGroup.MarginLayoutParams marginLayoutParams = null;
                // If the params aren't margin params, a copy is made and set in their place, which
                // is why the view gets params set twice.
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    marginLayoutParams = ((ViewGroup.MarginLayoutParams) params);
                } else {
                    marginLayoutParams = new ViewGroup.MarginLayoutParams(params);
                }
                // The top margin pushes the strip below the notch when the screen has one, and
                // otherwise below the status bar.
                marginLayoutParams.setMargins(0, AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity) ?
                        AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity) :
                        AndroidLiuHaiUtils.getStatusBarHeight(BaseConstants.mainActivity), 0, 0);
                mRootView.setLayoutParams(marginLayoutParams);
            }
        });

    }

    /**
     * 全屏
     */
    private void setFullScreen() {
        ThreadManager.postTaskToUIHandler(new Runnable() {
            @Override
            public void run() {
                // Unlike setVerticalScreen, this doesn't check params for null, so it needs the
                // view to be attached already.
                ViewGroup.LayoutParams params = mRootView.getLayoutParams();
                DisplayUtils.getInstance(BaseConstants.mainActivity);
                params.height = DisplayUtils.getDpiH(BaseConstants.mainActivity);
                DisplayUtils.getInstance(BaseConstants.mainActivity);
                params.width  = DisplayUtils.getDpiW(BaseConstants.mainActivity);
                mRootView.setLayoutParams(params);

                //优化刘海屏
                ViewGroup.MarginLayoutParams marginLayoutParams = null;
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    marginLayoutParams = ((ViewGroup.MarginLayoutParams) params);
                } else {
                    marginLayoutParams = new ViewGroup.MarginLayoutParams(params);
                }
                // Full screen clears the top inset added by setVerticalScreen, so the content
                // covers the whole display.
                marginLayoutParams.setMargins(0, 0, 0, 0);
                mRootView.setLayoutParams(marginLayoutParams);
            }
        });
    }

    /**
     * Call when the host is torn down. Removing pending callbacks drops a delayed full-screen
     * resize that hasn't run yet; then the fragment is removed.
     */
    public void onDestroy() {
        if (mHandler != null) {
            // Passing null removes every pending callback and message on this handler; setting it
            // to null makes the next full-screen request create a new one.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        removeFragment();
    }

    /**
     * courseWareFragment keeps its reference after removal, so later calls still reach the removed
     * instance.
     */
    public void removeFragment() {
        if (courseWareFragment != null) {
            FragmentManager fragmentManager = parentActivity.getFragmentManager();
            // FragmentManager.isDestroyed needs API 17, so on older devices the fragment is left
            // in place; a destroyed manager is also skipped, because committing on it would throw.
            if (Build.VERSION.SDK_INT >= 17 && fragmentManager != null && !fragmentManager.isDestroyed()) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (fragmentTransaction != null) {
                    fragmentTransaction.remove(courseWareFragment).commit();
                    // Running pending transactions makes the removal finish before this method
                    // returns, not on a later frame.
                    fragmentManager.executePendingTransactions();
                }
            }
        }
    }

    @Override
    public void configurationChangedFullScreen() {
        if(BaseConstants.isVerticalFull){
            return;
        }
        // The handler is created on first use and bound to the calling thread's Looper, which
        // onDestroy clears later.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // The resize waits one second, and setFullScreen then posts again to the UI handler. A
        // vertical-full state set during that second doesn't cancel it, because the check ran
        // before posting.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setFullScreen();
            }
        }, 1000);
    }

    /**
     * Shared by all three back controls; it stays null until the host sets it, and until then the
     * taps do nothing.
     */
    public FixBtnCallBack fixBtnCallBack;

    public void setFixBtnCallBack(FixBtnCallBack fixBtnCallBack) {
        this.fixBtnCallBack = fixBtnCallBack;
    }

    /**
     * Implemented by the host to handle every back control in this view.
     */
    public interface FixBtnCallBack {
        void clickBack();
    }


}
