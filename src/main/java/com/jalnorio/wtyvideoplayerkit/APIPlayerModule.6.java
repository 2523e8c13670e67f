package com.jalnorio.wtyvideoplayerkit;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.audioplayer.AudioPlayService;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliBigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliJalnorioVideoView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.BigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.JalnorioVideoView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.common.ThreeVideoBaseViewVertical;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wires up the player callbacks for each player type and forwards their
 * state changes to the JavaScript side.
 */
public class APIPlayerModule extends UZModule implements UZModuleListener, Animation.AnimationListener, Handler.Callback {

    private static VideoItemModel mPlayerCreditsModel;
    private static UZModuleContext sPlayerEventModuleContext;
    private BigVideoPlayView mBigVideoPlayView;
    private AliBigVideoPlayView mAliBigVideoPlayView;

    private SmThreeVideoPlayViewVertical smThreeVideoPlayViewVertical;

    public void playerEventListener(int player_type) {
        if (player_type == 0) {
            if (mBigVideoPlayView != null) {
                mBigVideoPlayView
                        .setCallBackState(new JalnorioVideoView.CallBackState() {
                            @Override
                            public void call_back_state(String item_id, String state) {
                                if (sPlayerEventModuleContext == null) return;
                                //play complete
                                if (state.equals("7") && BaseConstants.hasVideoFoot && !BaseConstants.isSkippedFoot) {
                                    if (BaseConstants.isInPip) {
                                        return;
                                    }
                                    // hide the main player while the credits play
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mBigVideoPlayView != null) {
                                                mBigVideoPlayView.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    BaseConstants.isPlayingVideoFoot = true;
                                    insertVideoViewTitle(mPlayerCreditsModel, null, false);
                                    playerTitleEventListener(sPlayerEventModuleContext);
                                } else {
                                    JSONObject report = new JSONObject();
                                    try {
                                        if (mBigVideoPlayView != null) {
                                            report.put("id", mBigVideoPlayView.getItemID());
                                        }
                                        report.put("state", state);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    sPlayerEventModuleContext.success(report, false);
                                }
                            }
                        });
            }
        } else if (player_type == 1) {
            //ali视频播放器
            if (mAliBigVideoPlayView != null) {
                mAliBigVideoPlayView
                        .setCallBackState(new AliJalnorioVideoView.CallBackState() {
                            @Override
                            public void call_back_state(String item_id, String state) {
                                if (sPlayerEventModuleContext == null) return;
                                //play complete
                                if (state.equals("7") && BaseConstants.hasVideoFoot && !BaseConstants.isSkippedFoot) {
                                    if (BaseConstants.isInPip) {
                                        return;
                                    }
                                    // hide the main player while the credits play
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mAliBigVideoPlayView != null) {
                                                mAliBigVideoPlayView.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    BaseConstants.isPlayingVideoFoot = true;
                                    insertVideoViewTitle(mPlayerCreditsModel, null, false);
                                    playerTitleEventListener(sPlayerEventModuleContext);
                                } else {
                                    JSONObject report = new JSONObject();
                                    try {
                                        if (mAliBigVideoPlayView != null) {
                                            report.put("id", mAliBigVideoPlayView.getItemID());
                                        }
                                        report.put("state", state);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    sPlayerEventModuleContext.success(report, false);
                                }
                            }
                        });
            }

        } else if (player_type == 2) {
            AudioPlayService
                    .setCallBackState(new AudioPlayService.CallBackState() {
                        @Override
                        public void call_state(String item_id, String state) {
                            if (sPlayerEventModuleContext != null) {
                                JSONObject report = new JSONObject();
                                try {
                                    report.put("id", AudioPlayService.getItemID());
                                    report.put("state", state);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                sPlayerEventModuleContext.success(report, false);
                            }
                        }
                    });
        } else if (player_type == 3) {
            //竖屏播放器
            if (smThreeVideoPlayViewVertical != null) {
                smThreeVideoPlayViewVertical.setCallBackState(new ThreeVideoBaseViewVertical.CallBackState() {
                    @Override
                    public void call_state(String item_id, String state) {
                        if (sPlayerEventModuleContext != null) {
                            JSONObject report = new JSONObject();
                            try {
                                report.put("id", smThreeVideoPlayViewVertical.getItemID());
                                report.put("state", state);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            sPlayerEventModuleContext.success(report, false);
                        }
                    }

                    @Override
                    public void call_complete_statusOnly(String item_id, String state) {

                    }
                });
            }
        }
        playerTitleEventListener(sPlayerEventModuleContext);
    }

}
