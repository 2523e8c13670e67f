package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.PIPWindowManager;

public class AliFragmentVertical extends BaseVerticalFragment implements
        View.OnLayoutChangeListener, View.OnClickListener
        , MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener, TCInputTextMsgDialog.OnTextSendListener
        , Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {

    // Drags the floating picture-in-picture window together with its close and return buttons,
    // keeping them inside the screen bounds.
    private class FloatingOnTouchListener implements View.OnTouchListener {

        private int x;
        private int y;

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showPipcontrol();
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int mX = (int) event.getRawX();
                    int mY = (int) event.getRawY();
                    int movedX = mX - x;
                    int movedY = mY - y;
                    x = mX;
                    y = mY;
                    layoutParams.width = DisplayUtils.dp2px(BaseConstants.mainActivity, 300);
                    layoutParams.height = DisplayUtils.dp2px(BaseConstants.mainActivity, 168.5f);
                    layoutParams.x = layoutParams.x - movedX;
                    layoutParams.y = layoutParams.y - movedY;
                    closeLayoutParams.x = closeLayoutParams.x - movedX;
                    closeLayoutParams.y = closeLayoutParams.y - movedY;
                    returnLayoutParams.x = returnLayoutParams.x - movedX;
                    returnLayoutParams.y = returnLayoutParams.y - movedY;
                    if (layoutParams.x + layoutParams.width > DisplayUtils.getDpiW(BaseConstants.mContext)) {
                        layoutParams.x = DisplayUtils.getDpiW(BaseConstants.mContext) - layoutParams.width - 1;
                        closeLayoutParams.x = DisplayUtils.getDpiW(BaseConstants.mContext) - layoutParams.width + DisplayUtils.dp2px(BaseConstants.mainActivity, 12f);
                        returnLayoutParams.x = DisplayUtils.getDpiW(BaseConstants.mContext) - layoutParams.width + DisplayUtils.dp2px(BaseConstants.mainActivity, 262f);
                    } else
                        if (layoutParams.x < 0) {
                            layoutParams.x = 0;
                            closeLayoutParams.x = DisplayUtils.dp2px(BaseConstants.mainActivity, 12f);
                            returnLayoutParams.x = DisplayUtils.dp2px(BaseConstants.mainActivity, 262f);
                        } else if (layoutParams.y + layoutParams.height > DisplayUtils.getDpiH(BaseConstants.mContext)) {
                            layoutParams.y = DisplayUtils.getDpiH(BaseConstants.mContext) - layoutParams.height - 1;
                            closeLayoutParams.y = DisplayUtils.getDpiH(BaseConstants.mContext) - layoutParams.height + DisplayUtils.dp2px(BaseConstants.mainActivity, 140f);
                            returnLayoutParams.y = DisplayUtils.getDpiH(BaseConstants.mContext) - layoutParams.height + DisplayUtils.dp2px(BaseConstants.mainActivity, 140f);
                        } else if (layoutParams.y < 0) {
                            layoutParams.y = 0;
                            closeLayoutParams.y = DisplayUtils.dp2px(BaseConstants.mainActivity, 140f);
                            returnLayoutParams.y = DisplayUtils.dp2px(BaseConstants.mainActivity, 140f);
                        } else {
                            PIPWindowManager.getInstance().updateViewLayout(view, layoutParams);
                            PIPWindowManager.getInstance().updateViewLayout(PIPWindowManager.getInstance().getIvReturn(), returnLayoutParams);
                            PIPWindowManager.getInstance().updateViewLayout(PIPWindowManager.getInstance().getIvClose(), closeLayoutParams);
                        }
                    break;
            }
            return false;
        }
    }

    ChangeOri changeOri;

    public interface ChangeOri{
        void changeOri();
    }

    public ClickPip clickPip;

    public interface ClickPip{
        void clickPip();
    }
}
