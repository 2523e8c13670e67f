/*
 * Stand-in for the Aliyun player SDK's subtitle view (com.aliyun.subtitle.SubtitleView): a plain view that shows
 * each subtitle handed to it, one line each, until it is dismissed by its id.
 */
package com.aliyun.subtitle;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class SubtitleView extends LinearLayout {
    private final Map<String, TextView> mShown = new HashMap<>();
    private int mTextSize = 16;

    public SubtitleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    public void setDefaultValue(DefaultValueBuilder builder) {
        mTextSize = builder.mSize;
    }

    public void show(Subtitle subtitle) {
        dismiss(subtitle.id);
        TextView line = new TextView(getContext());
        line.setTextSize(mTextSize);
        line.setText(subtitle.content);
        mShown.put(subtitle.id, line);
        addView(line);
    }

    public void dismiss(String id) {
        TextView line = mShown.remove(id);
        if (line != null) {
            removeView(line);
        }
    }

    public static class Subtitle {
        public String id;
        public String content;
    }

    public static class DefaultValueBuilder {
        private int mSize = 16;

        public DefaultValueBuilder setSize(int size) {
            mSize = size;
            return this;
        }
    }
}
