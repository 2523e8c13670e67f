/*
 * Binds one child row of an expandable list to a VerticalVideoItemModel, setting its numbered
 * title, duration, trial label, lock icon, progress ring, status badges and colours. onBind runs
 * three passes in order. First comes a static styling pass chosen by completeStatus, lock state,
 * BaseConstants.rushLevel and how the item relates to VideoConfig.placeMentModel. Next, a 500 ms
 * delayed pass applies a pending progress or completion update published in BaseConstants lists.
 * Last, the item matching BaseConstants.currentItemId is restyled with the theme colour and a
 * looping animation. The boundModel field lets the delayed pass see that the row was rebound in
 * the meantime.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.expandable.models.ExpandableGroup;
import com.jalnorio.wtyvideoplayerkit.expandable.viewholders.ChildViewHolder;
import com.jalnorio.wtyvideoplayerkit.lottie.LottieAnimationView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.ChapterProgressBarView;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;

/**
 * Holds view references looked up once in the constructor; onBind rewrites their visibility, text
 * and colours on each bind, and any view a branch leaves untouched keeps whatever an earlier bind
 * of this recycled holder set.
 */
public class PhoneViewHolder extends ChildViewHolder {
    /**
     * Trial label; visible only when BaseConstants.userStatus is false and the item's status is
     * not 0, and hidden in every other case.
     */
    public TextView tv_try_lesson;
    public TextView section_name;
    public TextView section_time;
    /**
     * Used two ways: as a plain image holding the studycomplete mipmap for finished items, and as
     * a looping animation for the item that matches currentItemId.
     */
    public LottieAnimationView iv_study_status;
    public ImageView iv_buy_lock;
    /**
     * Set visible only in the rushLevel badge branches where the item is neither the placement
     * item nor its child and isProhibitLearn is true; the other branches that touch it hide it.
     */
    private ImageView iv_qizi;
    /**
     * Progress ring showing learnPercent, or in the delayed pass the integer part of
     * BaseConstants.progress.
     */
    public ChapterProgressBarView progressBarView;
    /**
     * Container of the title; its end margin is set per branch to 80, 200 or 240, which
     * LayoutParams treats as pixels.
     */
    private RelativeLayout rl_sectionname;
    /**
     * Numbered badge container; its background and the colour of tv_dijiguan switch between the
     * undo and done styles.
     */
    private RelativeLayout rl_chuangguan_content;
    /**
     * In-progress container, shown instead of rl_chuangguan_content when the item is the placement
     * item or a child of it.
     */
    private RelativeLayout rl_chuangguaning;
    private TextView tv_dijiguan;
    private TextView tv_chuangguaning;
    /**
     * Model from the latest onBind call; the delayed runnable compares it by reference with the
     * model it captured and skips its work if the holder was rebound to another item within the
     * 500 ms.
     */
    private VerticalVideoItemModel boundModel;


    /**
     * Looks up every child view once; each id must exist in the row layout passed in, since
     * findViewById returns null for a missing id and onBind would then fail with a
     * NullPointerException on first use.
     */
    public PhoneViewHolder(View itemView) {
        super(itemView);
        tv_try_lesson = itemView.findViewById(R.id.tv_try_lesson);
        tv_dijiguan = itemView.findViewById(R.id.tv_dijiguan);
        tv_chuangguaning = itemView.findViewById(R.id.tv_chuangguaning);
        section_name = itemView.findViewById(R.id.section_name);
        section_time = itemView.findViewById(R.id.tv_time);
        iv_study_status = itemView.findViewById(R.id.iv_study_status);
        iv_buy_lock = itemView.findViewById(R.id.iv_lock_tobuy);
        iv_qizi = itemView.findViewById(R.id.iv_qizi);
        // The progress ring is a ChapterProgressBarView found under this id, so the layout must
        // declare that view type here or the assignment fails with a ClassCastException.
        progressBarView = itemView.findViewById(R.id.circularProgress_adapter);
        rl_sectionname = itemView.findViewById(R.id.rl_sectionname);
        rl_chuangguan_content = itemView.findViewById(R.id.rl_chuangguan_content);
        rl_chuangguaning = itemView.findViewById(R.id.rl_chuangguaning);

    }

    /**
     * Styles the row from the model and global state. adapterPosition only sets the displayed
     * number, and bindHolder only supplies getAdapterPosition for BaseConstants.clickPosition when
     * this row is the one playing. Later steps override earlier ones, so the item matching
     * currentItemId ends with the styling of the last block.
     */
    public void onBind(PhoneViewHolder bindHolder, final VerticalVideoItemModel videoItemModel, ExpandableGroup group, int
            adapterPosition) {
        // Recorded before the delayed check is scheduled; that check uses it to tell whether this
        // holder still shows the same model.
        boundModel = videoItemModel;
        // Displayed numbers are one-based: adapterPosition 0 yields childIndex 1.
        int childIndex = adapterPosition + 1;
        String count = childIndex + "";
        StringBuilder sb = new StringBuilder(count);
        // getType must not be null, since equals is called on it. Audio and other types differ
        // only in the text set on tv_try_lesson.
        if (videoItemModel.getType().equals("audio")) {
            // With userStatus false, status 0 hides the label and any other status shows it; with
            // userStatus true the label is hidden regardless of status.
            if (videoItemModel.getStatus() == 0 && !BaseConstants.userStatus) {
                tv_try_lesson.setVisibility(View.GONE);
            } else {
                if (!BaseConstants.userStatus) {
                    tv_try_lesson.setVisibility(View.VISIBLE);
                    //todo 设置试看的颜色
                    String hexName = BaseConstants.THEMECOLOR_STRING;
                    if (hexName.startsWith("#")) {
                        int nameLength = hexName.length();
                    }
                    tv_try_lesson.setText("试听");
                } else {
                    tv_try_lesson.setVisibility(View.GONE);

                }
            }
        } else {
            // Same visibility rule as the audio branch; only the label text differs.
            if (videoItemModel.getStatus() == 0 && !BaseConstants.userStatus) {
                tv_try_lesson.setVisibility(View.GONE);
            } else {
                if (!BaseConstants.userStatus) {
                    tv_try_lesson.setVisibility(View.VISIBLE);
                    //todo 设置试看的颜色
                    String hexName = BaseConstants.THEMECOLOR_STRING;
                    if (hexName.startsWith("#")) {
                        int nameLength = hexName.length();
                    }
                    tv_try_lesson.setText("试看");
                } else {
                    tv_try_lesson.setVisibility(View.GONE);
                }
            }
        }
        // Title is the one-based number, a dot and the item name, e.g. childIndex 3 and name Intro
        // give 3.Intro.
        section_name.setText(sb.append(".").append(videoItemModel.getItemName()).toString());
        // TextUtils.isEmpty is true for both null and an empty string, so either one falls back to
        // the placeholder duration.
        if (!TextUtils.isEmpty(videoItemModel.getResTotalTime())) {
            section_time.setText(videoItemModel.getResTotalTime());
        } else {
            section_time.setText("--:--:--");
        }
        //子view的状态
        if (!TextUtils.isEmpty(videoItemModel.getCompleteStatus())) {
            // Only the values incomplete and completed are styled here. An empty completeStatus or
            // any other value skips the whole block, so colours and icons stay as a previous bind
            // of this holder left them until the later passes.
            if (videoItemModel.getCompleteStatus().equals("incomplete")) {
                // Colours come from BaseConstants.mainActivity's resources, so that activity
                // reference must be set before any row is bound.
                section_name.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white));
                section_time.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white50));
                tv_try_lesson.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white70_incompleted));
                // Locked rows are those with status 0 while userStatus is false, or with
                // isLockStatus true; they show only the buy lock and hide the progress ring, both
                // badge containers and the status view.
                if ((videoItemModel.getStatus() == 0 && !BaseConstants.userStatus) || videoItemModel.isLockStatus()) {
                    iv_qizi.setVisibility(View.GONE);
                    iv_study_status.setVisibility(View.GONE);
                    progressBarView.setVisibility(View.GONE);
                    iv_buy_lock.setVisibility(View.VISIBLE);
                    rl_chuangguan_content.setVisibility(View.GONE);
                    rl_chuangguaning.setVisibility(View.GONE);
                } else {
                    // The badge layout applies only when rushLevel is on and the item's flag is
                    // set; otherwise the row falls to the plain layout with the progress ring.
                    if (BaseConstants.rushLevel && videoItemModel.isFlag()) {
                        // VideoConfig.placeMentModel must be non-null here. There are three cases:
                        // this item is the placement item, its parent id equals the placement
                        // item's id, or neither.
                        if (videoItemModel.getItemId().equals(VideoConfig.placeMentModel.getItemId())) {
                            rl_chuangguaning.setVisibility(View.VISIBLE);
                            rl_chuangguan_content.setVisibility(View.GONE);
                            // Multi-node items show a fixed in-progress text; single ones embed
                            // the number, e.g. number 2 gives 第2关闯关中.
                            if (videoItemModel.isMultiNode()) {
                                tv_chuangguaning.setText("闯关中");
                            } else {
                                tv_chuangguaning.setText("第" + videoItemModel.getNumber() + "关闯关中");
                            }
                            // The cast assumes rl_sectionname sits in a RelativeLayout parent; any
                            // other parent type throws ClassCastException. Setting the params back
                            // is what makes the view apply the new margin.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_sectionname.getLayoutParams();
                            layoutParams.setMarginEnd(240);
                            rl_sectionname.setLayoutParams(layoutParams);
                            if (videoItemModel.isProhibitLearn()) {
                                iv_qizi.setVisibility(View.GONE);
                                iv_study_status.setVisibility(View.GONE);
                            } else {
                                iv_qizi.setVisibility(View.GONE);
                                iv_study_status.setVisibility(View.GONE);
                            }
                            iv_buy_lock.setVisibility(View.GONE);
                            progressBarView.setVisibility(View.GONE);
                        } else if (!videoItemModel.getItemId().equals(VideoConfig.placeMentModel.getItemId()) && videoItemModel.getItemParentId().equals(VideoConfig.placeMentModel.getItemId())) {
                            // Child of the placement item: the in-progress container is shown, and
                            // the progress ring appears only for multi-node items.
                            rl_chuangguaning.setVisibility(View.VISIBLE);
                            rl_chuangguan_content.setVisibility(View.GONE);
                            if (videoItemModel.isMultiNode()) {
                                tv_chuangguaning.setText("闯关中");
                                progressBarView.setVisibility(View.VISIBLE);
                            } else {
                                tv_chuangguaning.setText("第" + videoItemModel.getNumber() + "关闯关中");
                                progressBarView.setVisibility(View.GONE);
                            }
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_sectionname.getLayoutParams();
                            layoutParams.setMarginEnd(240);
                            rl_sectionname.setLayoutParams(layoutParams);
                            if (videoItemModel.isProhibitLearn()) {
                                iv_qizi.setVisibility(View.GONE);
                                iv_study_status.setVisibility(View.GONE);
                            } else {
                                iv_qizi.setVisibility(View.GONE);
                                iv_study_status.setVisibility(View.GONE);
                            }
                            iv_buy_lock.setVisibility(View.GONE);
                        } else {
                            // Neither the placement item nor its child: the numbered badge is
                            // shown with the undo background and the number, e.g. number 4 gives
                            // 第4关, and the title margin is 200.
                            rl_chuangguaning.setVisibility(View.GONE);
                            rl_chuangguan_content.setVisibility(View.VISIBLE);
                            rl_chuangguan_content.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_chuangguan_undo));
                            // Color.parseColor takes a #RRGGBB string like this one and throws
                            // IllegalArgumentException on malformed input.
                            tv_dijiguan.setTextColor(Color.parseColor("#A6A6A6"));
                            tv_dijiguan.setText("第" + videoItemModel.getNumber() + "关");
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_sectionname.getLayoutParams();
                            layoutParams.setMarginEnd(200);
                            rl_sectionname.setLayoutParams(layoutParams);
                            if (videoItemModel.isProhibitLearn()) {
                                iv_qizi.setVisibility(View.VISIBLE);
                                iv_study_status.setVisibility(View.GONE);
                            } else {
                                iv_qizi.setVisibility(View.GONE);
                                iv_study_status.setVisibility(View.VISIBLE);
                            }
                            iv_buy_lock.setVisibility(View.GONE);
                            progressBarView.setVisibility(View.GONE);
                            iv_study_status.setVisibility(View.GONE);
                        }
                    } else {
                        //未学状态
                        if (BaseConstants.rushLevel) {
                            // With rushLevel on, the badge's background, colour and number are
                            // refreshed while it stays hidden; in both branches the container ends
                            // up gone.
                            rl_chuangguan_content.setVisibility(View.GONE);
                            rl_chuangguan_content.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_chuangguan_undo));
                            tv_dijiguan.setTextColor(Color.parseColor("#A6A6A6"));
                            tv_dijiguan.setText("第" + videoItemModel.getNumber() + "关");
                        } else {
                            rl_chuangguan_content.setVisibility(View.GONE);
                        }
                        rl_chuangguaning.setVisibility(View.GONE);
                        rl_chuangguan_content.setVisibility(View.GONE);

                        // With no badges shown, the title's end margin is 80.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_sectionname.getLayoutParams();
                        layoutParams.setMarginEnd(80);
                        rl_sectionname.setLayoutParams(layoutParams);

                        rl_chuangguan_content.setVisibility(View.GONE);
                        iv_qizi.setVisibility(View.GONE);
                        iv_buy_lock.setVisibility(View.GONE);
                        iv_study_status.setVisibility(View.GONE);
                        progressBarView.setVisibility(View.VISIBLE);
                        iv_study_status.setVisibility(View.GONE);
                        // learnPercent must be a plain integer string for Integer.parseInt, e.g.
                        // "65" sets 65, while null or "65.5" throws NumberFormatException.
                        progressBarView.setProgress(Integer.parseInt(videoItemModel.getLearnPercent()));
                        // Requests a redraw so the ring reflects the new value.
                        progressBarView.invalidate();
                    }
                }
            } else if (!TextUtils.isEmpty(videoItemModel.getCompleteStatus()) && videoItemModel.getCompleteStatus().equals("completed")) {

                // Completed but locked: dimmed title, time and label colours, the completed label
                // background, and only the lock icon among the status views.
                if ((videoItemModel.getStatus() == 0 && !BaseConstants.userStatus) || videoItemModel.isLockStatus()) {
                    section_name.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white30));
                    section_time.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white20_completed));
                    tv_try_lesson.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white20_completed));
                    tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_completed));
                    iv_study_status.setVisibility(View.GONE);
                    progressBarView.setVisibility(View.GONE);
                    iv_buy_lock.setVisibility(View.VISIBLE);
                    rl_chuangguan_content.setVisibility(View.GONE);
                    rl_chuangguaning.setVisibility(View.GONE);
                } else {

                    // The same three placement cases as for incomplete items, but every branch
                    // here uses the dimmed completed colours and the studycomplete image.
                    if (BaseConstants.rushLevel && videoItemModel.isFlag()) {
                        //已学状态
                        if (videoItemModel.getItemId().equals(VideoConfig.placeMentModel.getItemId())) {
                            // Placement item itself: the status view is shown only for multi-node
                            // items, and the title margin is 200.
                            rl_chuangguaning.setVisibility(View.VISIBLE);
                            if (videoItemModel.isMultiNode()) {
                                tv_chuangguaning.setText("闯关中");
                                iv_study_status.setVisibility(View.VISIBLE);
                            } else {
                                tv_chuangguaning.setText("第" + videoItemModel.getNumber() + "关闯关中");
                                iv_study_status.setVisibility(View.GONE);
                            }
                            rl_chuangguan_content.setVisibility(View.GONE);

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_sectionname.getLayoutParams();
                            layoutParams.setMarginEnd(200);
                            rl_sectionname.setLayoutParams(layoutParams);
                            if (videoItemModel.isProhibitLearn()) {
                                iv_qizi.setVisibility(View.GONE);
                            } else {
                                iv_qizi.setVisibility(View.GONE);
                            }
                            iv_buy_lock.setVisibility(View.GONE);

                            section_name.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white30));
                            section_time.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white20_completed));
                            tv_try_lesson.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white20_completed));
                            tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_completed));
                            // Completed rows show the studycomplete image on the same view that
                            // plays the animation for the item matching currentItemId.
                            iv_study_status.setImageResource(R.mipmap.studycomplete);
                            progressBarView.setVisibility(View.GONE);

                        } else if (!videoItemModel.getItemId().equals(VideoConfig.placeMentModel.getItemId()) && videoItemModel.getItemParentId().equals(VideoConfig.placeMentModel.getItemId())) {
                            // Child of the placement item: same styling as the placement case
                            // above.
                            rl_chuangguaning.setVisibility(View.VISIBLE);
                            if (videoItemModel.isMultiNode()) {
                                tv_chuangguaning.setText("闯关中");
                                iv_study_status.setVisibility(View.VISIBLE);
                            } else {
                                tv_chuangguaning.setText("第" + videoItemModel.getNumber() + "关闯关中");
                                iv_study_status.setVisibility(View.GONE);
                            }
                            rl_chuangguan_content.setVisibility(View.GONE);

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_sectionname.getLayoutParams();
                            layoutParams.setMarginEnd(200);
                            rl_sectionname.setLayoutParams(layoutParams);
                            if (videoItemModel.isProhibitLearn()) {
                                iv_qizi.setVisibility(View.GONE);
                            } else {
                                iv_qizi.setVisibility(View.GONE);
                            }
                            iv_buy_lock.setVisibility(View.GONE);

                            section_name.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white30));
                            section_time.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white20_completed));
                            tv_try_lesson.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white20_completed));
                            tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_completed));
                            iv_study_status.setImageResource(R.mipmap.studycomplete);
                            progressBarView.setVisibility(View.GONE);

                        } else {
                            // Plain numbered badge: isProhibitLearn selects the undo background
                            // and the first colour, otherwise the done background and the second
                            // colour; it also chooses between iv_qizi and the status image.
                            rl_chuangguaning.setVisibility(View.GONE);
                            rl_chuangguan_content.setVisibility(View.VISIBLE);
                            if (videoItemModel.isProhibitLearn()) {
                                rl_chuangguan_content.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_chuangguan_undo));
                                tv_dijiguan.setTextColor(Color.parseColor("#A6A6A6"));
                            } else {
                                rl_chuangguan_content.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_chuangguan_done));
                                tv_dijiguan.setTextColor(Color.parseColor("#21C761"));
                            }
                            tv_dijiguan.setText("第" + videoItemModel.getNumber() + "关");
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_sectionname.getLayoutParams();
                            layoutParams.setMarginEnd(200);
                            rl_sectionname.setLayoutParams(layoutParams);
                            if (videoItemModel.isProhibitLearn()) {
                                iv_qizi.setVisibility(View.VISIBLE);
                                iv_study_status.setVisibility(View.GONE);
                            } else {
                                iv_study_status.setVisibility(View.VISIBLE);
                                iv_qizi.setVisibility(View.GONE);
                            }
                            iv_buy_lock.setVisibility(View.GONE);

                            section_name.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white30));
                            section_time.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white20_completed));
                            tv_try_lesson.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white20_completed));
                            tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_completed));
                            iv_study_status.setImageResource(R.mipmap.studycomplete);
                            progressBarView.setVisibility(View.GONE);

                        }

                    } else {
                        // No badge layout: with rushLevel on, the number text is still refreshed,
                        // but the badge container is hidden either way and the row shows the
                        // studycomplete image with margin 80.
                        if (BaseConstants.rushLevel) {
                            rl_chuangguan_content.setVisibility(View.GONE);
                            tv_dijiguan.setText("第" + videoItemModel.getNumber() + "关");
                        } else {
                            rl_chuangguan_content.setVisibility(View.GONE);
                        }
                        rl_chuangguaning.setVisibility(View.GONE);

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_sectionname.getLayoutParams();
                        layoutParams.setMarginEnd(80);
                        rl_sectionname.setLayoutParams(layoutParams);
                        //已学状态
                        iv_buy_lock.setVisibility(View.GONE);
                        iv_qizi.setVisibility(View.GONE);

                        section_name.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white30));
                        section_time.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white20_completed));
                        tv_try_lesson.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white20_completed));
                        tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_completed));
                        iv_study_status.setImageResource(R.mipmap.studycomplete);
                        progressBarView.setVisibility(View.GONE);
                        iv_study_status.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        //监听实时进度,待完成状态
        new Handler().postDelayed(new Runnable() {
            // The runnable is posted with a 500 ms delay on a Handler tied to the calling thread's
            // Looper, so onBind must run on a thread that has a Looper; the runnable then touches
            // views on that same thread.
            @Override
            public void run() {
                // Rebinding within the delay replaces boundModel, so a stale runnable returns
                // without touching views that now show another item.
                if (boundModel != videoItemModel) {
                    return;
                }
                // itemIdList and completeStatusList are parallel global lists: entry i of the
                // second gives the status for the id at entry i of the first, so the status list
                // needs an entry for every index the loop reaches.
                if (BaseConstants.itemIdList.size() > 0) {
                    for (int i = 0; i < BaseConstants.itemIdList.size(); i++) {
                        if (videoItemModel.getItemId().equals(BaseConstants.itemIdList.get(i))) {
                            // BaseConstants.progress is split at dots and only the integer part is
                            // used, e.g. "37.5" gives split[0] "37"; a null or empty progress
                            // leaves split null.
                            String[] split = null;
                            if (!TextUtils.isEmpty(BaseConstants.progress)) {
                                split = BaseConstants.progress.split("\\.");
                            }
                            // The playing item is left to the current-item styling. Returning here
                            // also skips the clearing at the end, so the pending lists stay in
                            // place for other rows.
                            if (videoItemModel.getItemId().equals(BaseConstants.currentItemId)) {
                                return;
                            }
                            // A completed update restyles the row as completed and writes
                            // completed back into the model.
                            if (BaseConstants.completeStatusList.get(i).equals("completed")) {
                                if ((videoItemModel.getStatus() == 0 && !BaseConstants.userStatus) || videoItemModel.isLockStatus()) {
                                    section_name.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white30));
                                    section_time.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white20_completed));
                                    tv_try_lesson.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white20_completed));
                                    tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_completed));
                                    iv_study_status.setVisibility(View.GONE);
                                    progressBarView.setVisibility(View.GONE);
                                    iv_buy_lock.setVisibility(View.VISIBLE);
                                    rl_chuangguan_content.setVisibility(View.GONE);
                                    rl_chuangguaning.setVisibility(View.GONE);
                                } else {
                                    if (BaseConstants.rushLevel && videoItemModel.isFlag()) {
                                        //已学状态
                                        if (videoItemModel.getItemParentId().equals(VideoConfig.placeMentModel.getItemId())) {
                                            // The child-of-placement check comes first here, so an
                                            // item whose parent is the placement item shows the
                                            // in-progress container with the fixed text and the
                                            // studycomplete image.
                                            rl_chuangguaning.setVisibility(View.VISIBLE);
                                            rl_chuangguan_content.setVisibility(View.GONE);
                                            tv_chuangguaning.setText("闯关中");
                                            iv_study_status.setImageResource(R.mipmap.studycomplete);
                                            progressBarView.setVisibility(View.GONE);
                                            iv_study_status.setVisibility(View.VISIBLE);

                                        } else if (videoItemModel.getItemId().equals(VideoConfig.placeMentModel.getItemId())) {
                                            // Placement item itself: numbered in-progress text and
                                            // no status image.
                                            rl_chuangguaning.setVisibility(View.VISIBLE);
                                            rl_chuangguan_content.setVisibility(View.GONE);
                                            iv_study_status.setVisibility(View.GONE);
                                            tv_chuangguaning.setText("第" + videoItemModel.getNumber() + "关闯关中");
                                        } else {
                                            // Neither case: the done badge with the number, margin
                                            // 240, dimmed colours and the studycomplete image.
                                            rl_chuangguaning.setVisibility(View.GONE);
                                            rl_chuangguan_content.setVisibility(View.VISIBLE);
                                            rl_chuangguan_content.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_chuangguan_done));
                                            tv_dijiguan.setTextColor(Color.parseColor("#21C761"));
                                            tv_dijiguan.setText("第" + videoItemModel.getNumber() + "关");
                                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_sectionname.getLayoutParams();
                                            layoutParams.setMarginEnd(240);
                                            rl_sectionname.setLayoutParams(layoutParams);
                                            iv_buy_lock.setVisibility(View.GONE);
                                            iv_study_status.setVisibility(View.GONE);
                                            section_name.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white30));
                                            section_time.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white20_completed));
                                            tv_try_lesson.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white20_completed));
                                            tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_completed));
                                            iv_study_status.setImageResource(R.mipmap.studycomplete);
                                            progressBarView.setVisibility(View.GONE);
                                            iv_study_status.setVisibility(View.VISIBLE);

                                        }
                                        // Persisting the status in the model makes later binds
                                        // take the completed path in the static pass instead of
                                        // reverting to incomplete styling.
                                        videoItemModel.setCompleteStatus("completed");

                                    } else {

                                        // Without the badge layout the row gets the plain
                                        // completed styling with margin 80; with rushLevel on, the
                                        // hidden badge still receives the done background and the
                                        // number.
                                        if (BaseConstants.rushLevel) {
                                            rl_chuangguan_content.setVisibility(View.GONE);
                                            rl_chuangguan_content.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_chuangguan_done));
                                            tv_dijiguan.setTextColor(Color.parseColor("#21C761"));
                                            tv_dijiguan.setText("第" + videoItemModel.getNumber() + "关");
                                        } else {
                                            rl_chuangguan_content.setVisibility(View.GONE);
                                        }
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_sectionname.getLayoutParams();
                                        layoutParams.setMarginEnd(80);
                                        rl_sectionname.setLayoutParams(layoutParams);

                                        rl_chuangguaning.setVisibility(View.GONE);

                                        iv_buy_lock.setVisibility(View.GONE);
                                        // The studycomplete image is set on the status view and
                                        // shown for the plain completed layout.
                                        iv_study_status.setVisibility(View.VISIBLE);
                                        section_name.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white30));
                                        section_time.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white20_completed));
                                        tv_try_lesson.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white20_completed));
                                        tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_completed));
                                        iv_study_status.setImageResource(R.mipmap.studycomplete);
                                        progressBarView.setVisibility(View.GONE);
                                        iv_study_status.setVisibility(View.VISIBLE);
                                        videoItemModel.setCompleteStatus("completed");
                                    }

                                }

                            } else {
                                //未学状态
                                if ((videoItemModel.getStatus() == 0 && !BaseConstants.userStatus) || videoItemModel.isLockStatus()) {
                                    // Not completed and locked: normal colours, with only the lock
                                    // icon shown.
                                    section_name.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white));
                                    section_time.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white50));
                                    tv_try_lesson.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white70_incompleted));
                                    iv_study_status.setVisibility(View.GONE);
                                    progressBarView.setVisibility(View.GONE);
                                    iv_buy_lock.setVisibility(View.VISIBLE);
                                    rl_chuangguan_content.setVisibility(View.GONE);
                                    rl_chuangguaning.setVisibility(View.GONE);
                                } else {
                                    if (BaseConstants.rushLevel && videoItemModel.isFlag()) {
                                        if (videoItemModel.getItemParentId().equals(VideoConfig.placeMentModel.getItemId())) {
                                            // Incomplete update in the badge layout: children of
                                            // the placement item and unrelated items show the
                                            // progress ring, while the placement item's branch
                                            // leaves its visibility as it was.
                                            rl_chuangguaning.setVisibility(View.VISIBLE);
                                            rl_chuangguan_content.setVisibility(View.GONE);
                                            progressBarView.setVisibility(View.VISIBLE);
                                            iv_study_status.setVisibility(View.GONE);
                                            tv_chuangguaning.setText("闯关中");
                                        } else if (videoItemModel.getItemId().equals(VideoConfig.placeMentModel.getItemId())) {
                                            rl_chuangguaning.setVisibility(View.VISIBLE);
                                            rl_chuangguan_content.setVisibility(View.GONE);
                                            iv_study_status.setVisibility(View.GONE);
                                            tv_chuangguaning.setText("第" + videoItemModel.getNumber() + "关闯关中");
                                        } else {
                                            // Unrelated item: the undo badge with the number,
                                            // margin 240 and normal colours.
                                            rl_chuangguan_content.setVisibility(View.VISIBLE);
                                            rl_chuangguan_content.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_chuangguan_undo));
                                            tv_dijiguan.setTextColor(Color.parseColor("#A6A6A6"));
                                            tv_dijiguan.setText("第" + videoItemModel.getNumber() + "关");

                                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_sectionname.getLayoutParams();
                                            layoutParams.setMarginEnd(240);
                                            rl_sectionname.setLayoutParams(layoutParams);

                                            section_name.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white));
                                            section_time.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white50));
                                            tv_try_lesson.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white70_incompleted));
                                            iv_buy_lock.setVisibility(View.GONE);
                                            iv_study_status.setVisibility(View.GONE);
                                            progressBarView.setVisibility(View.VISIBLE);
                                            iv_study_status.setVisibility(View.GONE);
                                        }
                                        // The ring takes the integer part of the published
                                        // progress and stores it as the model's learnPercent;
                                        // otherwise it falls back to learnPercent. For example,
                                        // "0.0" gives 0, while ".5" has an empty first part and
                                        // uses learnPercent. The integer part must be digits, or
                                        // parseInt throws.
                                        if (split != null && !TextUtils.isEmpty(split[0])) {
                                            progressBarView.setProgress(Integer.parseInt(split[0]));
                                            videoItemModel.setLearnPercent(split[0]);
                                            progressBarView.invalidate();
                                        } else {
                                            progressBarView.setProgress(Integer.parseInt(videoItemModel.getLearnPercent()));
                                            progressBarView.invalidate();
                                        }

                                    } else {

                                        // Plain incomplete styling: normal colours, a visible
                                        // progress ring and margin 80.
                                        if (BaseConstants.rushLevel) {
                                            rl_chuangguan_content.setVisibility(View.GONE);
                                            rl_chuangguan_content.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_chuangguan_undo));
                                            tv_dijiguan.setTextColor(Color.parseColor("#A6A6A6"));
                                            tv_dijiguan.setText("第" + videoItemModel.getNumber() + "关");
                                        } else {
                                            rl_chuangguan_content.setVisibility(View.GONE);
                                        }
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_sectionname.getLayoutParams();
                                        layoutParams.setMarginEnd(80);
                                        rl_sectionname.setLayoutParams(layoutParams);
                                        rl_chuangguaning.setVisibility(View.GONE);

                                        section_name.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white));
                                        section_time.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white50));
                                        tv_try_lesson.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.white70_incompleted));
                                        iv_buy_lock.setVisibility(View.GONE);
                                        iv_study_status.setVisibility(View.GONE);
                                        progressBarView.setVisibility(View.VISIBLE);
                                        iv_study_status.setVisibility(View.GONE);

                                        // Same progress update as in the badge layout above.
                                        if (split != null && !TextUtils.isEmpty(split[0])) {
                                            progressBarView.setProgress(Integer.parseInt(split[0]));
                                            videoItemModel.setLearnPercent(split[0]);
                                            progressBarView.invalidate();
                                        } else {
                                            progressBarView.setProgress(Integer.parseInt(videoItemModel.getLearnPercent()));
                                            progressBarView.invalidate();
                                        }
                                    }

                                }
                            }
                            // The update is consumed: progress is reset to "0.0", itemID is
                            // emptied and both lists are cleared. This also ends the loop, since
                            // size() now returns 0, so other rows' runnables that fire afterwards
                            // find nothing to apply.
                            BaseConstants.progress = "0.0";
                            BaseConstants.itemID = "";
                            BaseConstants.itemIdList.clear();
                            BaseConstants.completeStatusList.clear();
                        }

                    }

                }
            }
        }, 500);

        //当前播放的itemId
        if (videoItemModel.getItemId().equals(BaseConstants.currentItemId)) {
            // Runs synchronously after the delayed check is scheduled and overrides the static
            // styling for the playing item; the holder's current adapter position is published in
            // BaseConstants.clickPosition.
            BaseConstants.clickPosition = bindHolder.getAdapterPosition();
            // A locked playing item still shows only the lock icon, without theme colours or
            // animation.
            if ((videoItemModel.getStatus() == 0 && !BaseConstants.userStatus) || videoItemModel.isLockStatus()) {
                iv_study_status.setVisibility(View.GONE);
                progressBarView.setVisibility(View.GONE);
                iv_buy_lock.setVisibility(View.VISIBLE);
                rl_chuangguan_content.setVisibility(View.GONE);
                rl_chuangguaning.setVisibility(View.GONE);
            } else {
                // Badge layout for the playing item: the in-progress container for the placement
                // item or its children, the numbered badge otherwise; all three hide iv_qizi.
                if (BaseConstants.rushLevel && videoItemModel.isFlag()) {
                    if (VideoConfig.placeMentModel.getItemId().equals(videoItemModel.getItemId())) {
                        rl_chuangguaning.setVisibility(View.VISIBLE);
                        // The status view is shown only for multi-node items; for single ones the
                        // in-progress text carries the number instead.
                        if (videoItemModel.isMultiNode()) {
                            tv_chuangguaning.setText("闯关中");
                            iv_study_status.setVisibility(View.VISIBLE);
                        } else {
                            tv_chuangguaning.setText("第" + videoItemModel.getNumber() + "关闯关中");
                            iv_study_status.setVisibility(View.GONE);
                        }
                        rl_chuangguan_content.setVisibility(View.GONE);
                        iv_qizi.setVisibility(View.GONE);
                    } else if (!videoItemModel.getItemId().equals(VideoConfig.placeMentModel.getItemId()) && videoItemModel.getItemParentId().equals(VideoConfig.placeMentModel.getItemId())) {
                        rl_chuangguaning.setVisibility(View.VISIBLE);
                        if (videoItemModel.isMultiNode()) {
                            tv_chuangguaning.setText("闯关中");
                            iv_study_status.setVisibility(View.VISIBLE);
                        } else {
                            tv_chuangguaning.setText("第" + videoItemModel.getNumber() + "关闯关中");
                            iv_study_status.setVisibility(View.GONE);
                        }
                        rl_chuangguan_content.setVisibility(View.GONE);
                        iv_qizi.setVisibility(View.GONE);
                    } else {
                        rl_chuangguaning.setVisibility(View.GONE);
                        rl_chuangguan_content.setVisibility(View.VISIBLE);
                        tv_dijiguan.setText("第" + videoItemModel.getNumber() + "关");
                        iv_study_status.setVisibility(View.VISIBLE);
                        iv_qizi.setVisibility(View.GONE);
                    }
                    // Margin 240 is set after the three cases, so it applies whichever case ran.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_sectionname.getLayoutParams();
                    layoutParams.setMarginEnd(240);
                    rl_sectionname.setLayoutParams(layoutParams);

                    iv_buy_lock.setVisibility(View.GONE);
                    // The animation view is given the images folder before the animation file is
                    // set.
                    iv_study_status.setImageAssetsFolder("images");
                    String hexName;
                    // THEMECOLOR_STRING is used only when it is # plus six characters; anything
                    // else, such as a value with an alpha part or no leading #, falls back to the
                    // default here. The six characters must be hex digits, or Color.parseColor
                    // throws.
                    if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
                        hexName = BaseConstants.THEMECOLOR_STRING;
                    } else {
                        hexName = "#21c761";
                    }
                    // The title takes the full theme colour, while the time and label colours put
                    // an alpha byte in front of the same six digits in #AARRGGBB form. For
                    // example, #123456 gives #50123456 (alpha 0x50 = 80 of 255) and #70123456
                    // (alpha 0x70 = 112 of 255).
                    section_name.setTextColor(Color.parseColor(hexName));
                    String hexValue = hexName.replace("#", "");
                    String section_time_color = "#50" + hexValue;
                    section_time.setTextColor(Color.parseColor(section_time_color));
                    String color = "#70" + hexValue;
                    tv_try_lesson.setTextColor(Color.parseColor(color));
                    // The label background is chosen by which three-character fragment the six
                    // digits contain, tested in this order with the first match winning; a colour
                    // containing none of them, like 123456, keeps the background already on the
                    // view.
                    if (hexValue.contains("0e9")) {
                        tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_0e90ec));
                    } else if (hexValue.contains("12a")) {
                        tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_12a197));
                    } else if (hexValue.contains("21c")) {
                        tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_21c716));
                    } else if (hexValue.contains("509")) {
                        tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_509bfb));
                    } else if (hexValue.contains("bd1")) {
                        tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_bd1a2d));
                    } else if (hexValue.contains("f01")) {
                        tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_f01400));
                    }
                    // The animation file is looked up by a name that includes the # of the theme
                    // colour, e.g. #123456 gives status_play_#123456.json.
                    iv_study_status.setAnimation("status_play_" + hexName + ".json");
                    iv_study_status.loop(true);
                    iv_study_status.playAnimation();
                    // The ring is hidden for the playing item, which shows the animation on the
                    // status view instead.
                    progressBarView.setVisibility(View.GONE);
                } else {
                    // Plain layout for the playing item: margin 80, in-progress container hidden,
                    // and the status animation shown with the same theme colour rules as the badge
                    // branch.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_sectionname.getLayoutParams();
                    layoutParams.setMarginEnd(80);
                    rl_sectionname.setLayoutParams(layoutParams);
                    rl_chuangguaning.setVisibility(View.GONE);

                    iv_buy_lock.setVisibility(View.GONE);
                    iv_study_status.setVisibility(View.VISIBLE);
                    iv_study_status.setImageAssetsFolder("images");
                    String hexName;
                    // Same theme fallback and alpha-prefixed colours as the badge branch; the
                    // logic is repeated in both branches, so a change to one must be mirrored in
                    // the other.
                    if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
                        hexName = BaseConstants.THEMECOLOR_STRING;
                    } else {
                        hexName = "#21c761";
                    }
                    section_name.setTextColor(Color.parseColor(hexName));
                    String hexValue = hexName.replace("#", "");
                    String section_time_color = "#50" + hexValue;
                    section_time.setTextColor(Color.parseColor(section_time_color));
                    String color = "#70" + hexValue;
                    tv_try_lesson.setTextColor(Color.parseColor(color));
                    if (hexValue.contains("0e9")) {
                        tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_0e90ec));
                    } else if (hexValue.contains("12a")) {
                        tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_12a197));
                    } else if (hexValue.contains("21c")) {
                        tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_21c716));
                    } else if (hexValue.contains("509")) {
                        tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_509bfb));
                    } else if (hexValue.contains("bd1")) {
                        tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_bd1a2d));
                    } else if (hexValue.contains("f01")) {
                        tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_f01400));
                    }
                    // Same animation naming as the badge branch, so the same per-colour asset is
                    // used whether or not the badge layout is on.
                    iv_study_status.setAnimation("status_play_" + hexName + ".json");
                    iv_study_status.loop(true);
                    iv_study_status.playAnimation();
                    progressBarView.setVisibility(View.GONE);
                }
            }
        }
    }
}
