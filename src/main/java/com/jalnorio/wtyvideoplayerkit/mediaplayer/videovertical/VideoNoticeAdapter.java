/*
 * Keeps the notice list and pairs each change with the matching RecyclerView notification: single
 * inserts at the end, single removals by position, and a full refresh on clear. Binding shows the
 * text and, for clickable notices, an action that tells the listener which credit to skip.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoNoticeInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器左下角的提示列表：新提示加在末尾，旧提示从头移除；可点的提示(跳过片头/片尾)带“取消跳过”，
 * 点了回调 VideoCreditsListener.skip(1 片头 / 2 片尾, 0)
 */
public class VideoNoticeAdapter extends RecyclerView.Adapter<VideoNoticeAdapter.NoticeHolder> {
    private final Activity mActivity;
    private final List<VideoNoticeInfoModel> mNotices = new ArrayList<>();
    private VideoCreditsListener mVideoCreditsListener;

    public VideoNoticeAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setVideoCreditsListener(VideoCreditsListener listener) {
        mVideoCreditsListener = listener;
    }

    public void addNotice(VideoNoticeInfoModel notice) {
        mNotices.add(notice);
        // The new item is always last, so notifying that one position animates a single insertion
        // instead of rebinding everything.
        notifyItemInserted(mNotices.size() - 1);
    }

    public void removeNotice(int position) {
        // Out-of-range positions are ignored instead of throwing; removeNotice(0) on an empty list
        // does nothing.
        if (position >= 0 && position < mNotices.size()) {
            mNotices.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeAllNotice() {
        mNotices.clear();
        notifyDataSetChanged();
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_video_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(NoticeHolder holder, int position) {
        final VideoNoticeInfoModel notice = mNotices.get(position);
        holder.tvNotice.setText(notice.getText());
        holder.tvAction.setVisibility(notice.isCanClick() ? View.VISIBLE : View.GONE);
        // The click listener is replaced on every bind, so a recycled holder always acts for its
        // current notice; it is set even when the action is hidden.
        holder.tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoCreditsListener != null) {
                    // Only the text decides the type: any notice containing "片头" gives 1, and
                    // every other clickable notice gives 2, including one that mentions neither.
                    mVideoCreditsListener.skip(notice.getText().contains("片头") ? 1 : 2, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNotices.size();
    }

    static class NoticeHolder extends RecyclerView.ViewHolder {
        final TextView tvNotice;
        final TextView tvAction;

        NoticeHolder(View itemView) {
            super(itemView);
            tvNotice = (TextView) itemView.findViewById(R.id.tv_notice);
            tvAction = (TextView) itemView.findViewById(R.id.tv_notice_action);
        }
    }

    public interface VideoCreditsListener {
        void skip(int type, int time);
    }
}
