package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.whatyplugin.base.utils.DensityUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AliFragmentVertical extends BaseVerticalFragment implements
        View.OnLayoutChangeListener, View.OnClickListener,
        MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener, TCInputTextMsgDialog.OnTextSendListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {
    private PopupWindow menu_window_new;
    private PopupWindow menu_definition_window_new;
    private int selectedIndex = -1;

    private String themeColor;

    private void setRushStyle(int videoPlayType, String rushText, int numIndex) {
        int dx = 2;
        if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1) {
            dx = 1;
        }

        rl_tostudy.setVisibility(View.VISIBLE);
        SpannableStringBuilder builder = new SpannableStringBuilder(rushText + verticalVideoItemModel.getPushItemChallengeNum() + "关");
        if (dx == 1) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), numIndex, numIndex + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), numIndex, numIndex + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tv1_study.setText(builder);
        tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
        button_study.setVisibility(View.VISIBLE);
    }


    public void setDanmuAndSpeedAndDefitionGone() {
        if (menu_definition_window_new != null) {
            menu_definition_window_new.dismiss();
        }
        if (menu_window_new != null) {
            menu_window_new.dismiss();
        }
        if (rlBarrageInput != null) {
            rlBarrageInput.setVisibility(View.GONE);
            //隐藏键盘
            hideSoftAndGoneBarrageInput();
        }
    }

    private void setCompleteProgressUI() {
        rlCompletion.setVisibility(View.VISIBLE);//显示自动播放下一节提示view
        if (isFullScreen_() && !BaseConstants.isInPip) {
            rlPlayNext.setVisibility(View.GONE);
            ivFullReplay.setVisibility(View.VISIBLE);
            ivFullPrev.setVisibility(View.VISIBLE);
            tvFullNext.setVisibility(View.VISIBLE);
            tvFullPrev.setVisibility(View.VISIBLE);
            tvFullReplay.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flPlayNext.getLayoutParams();
            layoutParams.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 100), 0, 0, 0);
            flPlayNext.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tvFullNext.getLayoutParams();
            layoutParams1.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 110), DensityUtil.dip2px(BaseConstants.mainActivity, 24), 0, 0);
            tvFullNext.setLayoutParams(layoutParams1);
            if (BaseConstants.viewPagerPosition >= BaseConstants.viewPagerVideoSize - 1) {
                flPlayNext.setVisibility(View.VISIBLE);
                flPlayNext.setOnClickListener(null);
                ivPlayNext.setImageResource(R.mipmap.verticalvideo_nonext);
                tvFullNext.setText("最后一节");
                tvFullNext.setTextColor(getResources().getColor(R.color.video_no_next));
            } else {
                flPlayNext.setVisibility(View.VISIBLE);
            }
        } else {
            flPlayNext.setVisibility(View.VISIBLE);
            rlPlayNext.setVisibility(View.VISIBLE);

            hideMediaController_();

            ivFullReplay.setVisibility(View.GONE);
            ivFullPrev.setVisibility(View.GONE);
            tvFullNext.setVisibility(View.GONE);
            tvFullPrev.setVisibility(View.GONE);
            tvFullReplay.setVisibility(View.GONE);

            if (BaseConstants.viewPagerPosition < BaseConstants.viewPagerVideoSize - 1) {
                progressBarView.setVisibility(View.VISIBLE);
                tvNext.setText("即将播放下一节");
            } else {
                progressBarView.setVisibility(View.GONE);//重播暂时隐藏进度条
                tvNext.setText("已看完最后一节");
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flPlayNext.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            flPlayNext.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tvFullNext.getLayoutParams();
            layoutParams1.setMargins(0, 0, 0, 0);
            tvFullNext.setLayoutParams(layoutParams1);
            if (BaseConstants.viewPagerPosition >= BaseConstants.viewPagerVideoSize - 1) {
                progressBarView.setVisibility(View.GONE);
                ivPlayNext.setImageResource(R.mipmap.verticalvideo_last_replay);
                flPlayNext.setOnClickListener(this);
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) ivPlayNext.getLayoutParams();
                layoutParams2.width = AppUtils.dp2px(BaseConstants.mainActivity, 72);
                layoutParams2.height = AppUtils.dp2px(BaseConstants.mainActivity, 72);
                ivPlayNext.setLayoutParams(layoutParams2);
            }

        }

    }

    protected Handler mCompleteCircleProgressHandler;


    private void initCircleProgress() {
        mCompleteCircleProgressHandler = new Handler(this);
        mCompleteCircleProgressHandler.sendEmptyMessageDelayed(1, 50);
    }

    /**
     * 将图片保存到本地时进行压缩, 此时图片质量会有损失
     */
    public static void saveBmp2Gallery(Bitmap bmp, String picName) {

        final String path = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator
                + "Camera" + File.separator;
        String fileName = null;
        File file = null;
        FileOutputStream fos = null;
        try {
            file = new File(path, picName);
            fileName = file.toString();
            fos = new FileOutputStream(fileName);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 其次把文件插入到系统图库
        try {
            MediaStore.Images.Media.insertImage(BaseConstants.mainActivity.getContentResolver(),
                    bmp, fileName, null);
        } catch (FileNotFoundException e) {
            throw rethrow$(e);
        }
        // 最后通知图库更新
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        i.setData(uri);
        BaseConstants.mainActivity.sendBroadcast(i);
    }

}
