/*
 * Inflates R.layout.file_video_layout into this RelativeLayout from each of its three constructors
 * through initView, then keeps references to the layout's ImageView and two TextViews.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.wtyvideoplayerkit.R;

public class FileVideoView extends RelativeLayout {

    protected RelativeLayout mRootView;
    private ImageView iv_file;
    private TextView tv_file1;
    private TextView tv_file2;
    protected Context mContext;

    private String themeColor;

    public FileVideoView(Context context) {
        super(context);
        initView(context);
    }

    public FileVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FileVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        initView(context);
    }

    public void initView(Context context) {
        this.mContext = context;
        // The null check lets initView be called again without inflating a second copy of the
        // layout, while the findViewById lookups below still rerun each time.
        if(mRootView == null) {
            LayoutInflater inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing this as the root attaches the inflated children to this view and makes
            // inflate return this same view, so mRootView ends up referring to the FileVideoView
            // itself.
            mRootView = (RelativeLayout) inflater.inflate(R.layout.file_video_layout, this);
        }
        iv_file = mRootView.findViewById(R.id.iv_file);
        tv_file1 = mRootView.findViewById(R.id.tv_file1);
        tv_file2 = mRootView.findViewById(R.id.tv_file2);
    }
}
