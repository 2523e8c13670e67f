package com.jalnorio.wtyvideoplayerkit;

import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.audioplayer.AudioPlayService;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliBigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliJalnorioVideoView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.BigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.JalnorioVideoView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.AliBigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.AliJalnorioVideoViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.BigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.CourseWareView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.JalnorioVideoViewVertical;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.common.ThreeVideoBaseViewVertical;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.FloatWindowManager;
import org.json.JSONException;
import org.json.JSONObject;

public class APIPlayerModule extends UZModule implements UZModuleListener, Animation.AnimationListener, Handler.Callback {
    private static JSONObject closeEventResult;
    private static UZModuleContext sCurrentTimeEventModuleContext;
    private static UZModuleContext sFeedbackEventModuleContext;
    private static UZModuleContext sLearnPurchaseEventListener;
    private static String type;
    private CourseWareView coursewareView;
    private ImageView iv_arrow;
    private ImageView iv_point;
    private AliBigVideoPlayView mAliBigVideoPlayView;
    private AliBigVideoPlayViewVertical mAliBigVideoPlayViewVertical;
    private BigVideoPlayView mBigVideoPlayView;
    private BigVideoPlayViewVertical mBigVideoPlayViewVertical;
    private LinearLayout mLlContent;
    private SmThreeVideoPlayViewVertical smThreeVideoPlayViewVertical;
    private boolean mCanCloseContent = false;

	//当前时间事件
    public void currentTimeEventListener(int type) {
        if (type == 0 && mBigVideoPlayView != null) {
            mBigVideoPlayView.setCallBackTime(new JalnorioVideoView.CallBackTime() {
				@Override
				public void call_back_time(String id,String currentTime) {
					if(sCurrentTimeEventModuleContext != null){
						JSONObject ret = new JSONObject();
						try {
							ret.put("id", id);
							ret.put("currentTime", currentTime);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sCurrentTimeEventModuleContext.success(ret, false);
					}

				}
			});
        }else if(type == 1 && mAliBigVideoPlayView != null){
			mAliBigVideoPlayView.setCallBackTime(new AliJalnorioVideoView.CallBackTime() {
				@Override
				public void call_back_time(String id,String currentTime) {
					if(sCurrentTimeEventModuleContext != null){
						JSONObject ret = new JSONObject();
						try {
							ret.put("id", id);
							ret.put("currentTime", currentTime);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sCurrentTimeEventModuleContext.success(ret, false);
					}

				}
			});
        }else if(type == 2){
        	AudioPlayService.setCallBackTime(new AudioPlayService.CallBackTime() {
				@Override
				public void call_Time(String id, String currentTime) {
					if(sCurrentTimeEventModuleContext != null){
						JSONObject ret = new JSONObject();
						try {
							ret.put("id", id);
							ret.put("currentTime", currentTime);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sCurrentTimeEventModuleContext.success(ret, false);
					}

				}
			});
        }
        else if(type == 3 && smThreeVideoPlayViewVertical != null){
        	smThreeVideoPlayViewVertical.setCallBackTime(new ThreeVideoBaseViewVertical.CallBackTime() {
				@Override
				public void call_Time(String id, String currentTime) {
					if(sCurrentTimeEventModuleContext != null){
						JSONObject ret = new JSONObject();
						try {
							ret.put("id", id);
							ret.put("currentTime", currentTime);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sCurrentTimeEventModuleContext.success(ret, false);
					}

				}
			});
        }
    }
    
    private void verticalCurrentTimeEventListener(int type) {
    	if (type == 0) {
    		if(mBigVideoPlayViewVertical != null){
    			mBigVideoPlayViewVertical.setCallBackTime(new JalnorioVideoViewVertical.CallBackTime() {
					@Override
					public void call_back_time(String id, String currentTime) {
						if(sCurrentTimeEventModuleContext != null){
							JSONObject ret = new JSONObject();
							try {
								ret.put("id", id);
								ret.put("currentTime", currentTime);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							sCurrentTimeEventModuleContext.success(ret, false);
						}
					}
				});
    		}
    	}else if(type == 1){
    		if(mAliBigVideoPlayViewVertical != null){
    			mAliBigVideoPlayViewVertical.setCallBackTime(null);
    			mAliBigVideoPlayViewVertical.setCallBackTime(new AliJalnorioVideoViewVertical.CallBackTime() {
					@Override
					public void call_back_time(String id, String currentTime) {
						if(sCurrentTimeEventModuleContext != null){
							JSONObject ret = new JSONObject();
							try {
								ret.put("id", id);
								ret.put("currentTime", currentTime);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							sCurrentTimeEventModuleContext.success(ret, false);
						}
					}
				});
    		}
    	}
    	else if(type == 2){
    		if(smThreeVideoPlayViewVertical != null){
    			smThreeVideoPlayViewVertical.setCallBackTime(null);
    			smThreeVideoPlayViewVertical.setCallBackTime(new ThreeVideoBaseViewVertical.CallBackTime() {
					@Override
					public void call_Time(String id, String currentTime) {
						if(sCurrentTimeEventModuleContext != null){
							JSONObject ret = new JSONObject();
							try {
								ret.put("id", id);
								ret.put("currentTime", currentTime);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							sCurrentTimeEventModuleContext.success(ret, false);
						}
					}
				});
				feedbackEventListener(3);
    		}
    	}
	}
	
	public void jsmethod_feedbackEventListener(final UZModuleContext moduleContext) {
        sFeedbackEventModuleContext = moduleContext;
    }
	
	private void feedbackEventListener(int index) {
		execScript(null, null, "javascript: api.sendEvent({name: 'dismissKeyBoard'});");
		
		if(index == 1){
			mAliBigVideoPlayView.setFeedBack(new AliJalnorioVideoView.FeedBack() {
				@Override
				public void feed() {
					if(sFeedbackEventModuleContext != null){
						JSONObject ret = new JSONObject();
						sFeedbackEventModuleContext.success(ret, false);
					}
				}
			});
		}else if(index == 0){
			mBigVideoPlayView.setFeedBack(new JalnorioVideoView.FeedBack() {
				@Override
				public void feed() {
					if(sFeedbackEventModuleContext != null){
						JSONObject ret = new JSONObject();
						sFeedbackEventModuleContext.success(ret, false);
					}
				}
			});
		}else if(index == 3){
			smThreeVideoPlayViewVertical.setFeedBack(new SmThreeVideoPlayViewVertical.FeedBack() {
				@Override
				public void feed() {
					if(sFeedbackEventModuleContext != null){
						JSONObject ret = new JSONObject();
						sFeedbackEventModuleContext.success(ret, false);
					}
				}
			});
		}

	}
	public void jsmethod_closeEventListener(final UZModuleContext moduleContext) {
    	VideoConfig.moduleContext = moduleContext;
    	if(TextUtils.equals(type,"video")){
    		if(mBigVideoPlayView != null){
    			try {
    				closeEventResult = new JSONObject();
    				closeEventResult.put("id", mBigVideoPlayView.getItemID());
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    		}
    		if(mAliBigVideoPlayView != null){
    			try {
    				closeEventResult = new JSONObject();
    				closeEventResult.put("id", mAliBigVideoPlayView.getItemID());
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    		}
    	}else if(TextUtils.equals(type,"audio")){
    		    try {
    				closeEventResult = new JSONObject();
    				closeEventResult.put("id", AudioPlayService.getItemID());
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    	}
	}
	public void jsmethod_learnPurchaseEventListener(final UZModuleContext moduleContext) {
    	sLearnPurchaseEventListener = moduleContext;
    	if(mAliBigVideoPlayViewVertical != null){
    		mAliBigVideoPlayViewVertical.setBuyStatus(new AliJalnorioVideoViewVertical.buyStatus() {
				@Override
				public void buy() {
					JSONObject ret = new JSONObject();
					sLearnPurchaseEventListener.success(ret, false);
				}
			});
    	}else if(mBigVideoPlayViewVertical != null){
    		mBigVideoPlayViewVertical.setBuyStatus(new JalnorioVideoViewVertical.buyStatus() {
				@Override
				public void buy() {
					JSONObject ret = new JSONObject();
					sLearnPurchaseEventListener.success(ret, false);
				}
			});
    	}else if(smThreeVideoPlayViewVertical != null){
    		smThreeVideoPlayViewVertical.setBuyStatus(new SmThreeVideoPlayViewVertical.buyStatus() {
				@Override
				public void buy() {
					JSONObject ret = new JSONObject();
					sLearnPurchaseEventListener.success(ret, false);
				}
			});
    	}else if(coursewareView != null){
    		coursewareView.setBuy_status(new CourseWareView.buyStatus() {
    			@Override
    				public void buy() {
    					JSONObject ret = new JSONObject();
    					sLearnPurchaseEventListener.success(ret, false);
    				}
    			});
    	}
	}

    public void contentAnimation(View view, boolean open) {
        if (open) {
            if (mCanCloseContent) {
                Animation animation = AnimationUtils.loadAnimation(BaseConstants.mainActivity, R.anim.anim_praise_or_comment_in);
                mLlContent.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mLlContent.setVisibility(View.GONE);
                        iv_arrow.setVisibility(View.GONE);
                        FloatWindowManager.getInstance().setIsContentTextShow(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        } else {
            Animation animation = AnimationUtils.loadAnimation(BaseConstants.mainActivity, R.anim.anim_praise_or_comment_out);
            mLlContent.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLlContent.setVisibility(View.VISIBLE);
                    if (BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    	iv_point.setVisibility(View.VISIBLE);
                    	iv_arrow.setVisibility(View.GONE);
                    } else if (BaseConstants.isVerticalFull) {
                    	iv_point.setVisibility(View.VISIBLE);
                    } else {
                    	iv_arrow.setVisibility(View.VISIBLE);
                    }
                    FloatWindowManager.getInstance().setIsContentTextShow(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

}
