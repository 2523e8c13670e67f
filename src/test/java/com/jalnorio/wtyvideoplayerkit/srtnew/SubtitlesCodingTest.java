package com.jalnorio.wtyvideoplayerkit.srtnew;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.uzmap.pkg.HostHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class SubtitlesCodingTest {

    @Test
    public void srtItemsShowInTheSubtitleViewAtTheirTimes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File srt = new File(activity.getFilesDir(), "lesson.srt");
        try (FileWriter writer = new FileWriter(srt)) {
            // The file starts with a byte order mark. The first cue has two lines, so it fills two
            // text views; the second cue has one line.
            writer.write("\uFEFF1\n00:00:01,000 --> 00:00:02,500\n第一句\nFirst line\n\n"
                    + "2\n00:01:00,000 --> 00:01:03,000\n第二句\n");
        }
        SubtitlesCoding.code_srt(srt.getPath());
        // The list may fill after code_srt returns, so this polls up to 20 times at 50 ms, about
        // one second in all, and stops as soon as entries appear.
        for (int i = 0; i < 20 && SubtitlesCoding.getSubtitles().isEmpty(); i++) {
            Thread.sleep(50);
            HostHelper.idle(0);
        }
        assertEquals(2, SubtitlesCoding.getSubtitles().size());

        SubtitleView view = new SubtitleView(activity);
        view.setData(SubtitlesCoding.getSubtitles());
        // 1500 ms falls inside the first cue, which runs from 1,000 to 2,500 ms.
        view.seekTo(1500);
        assertEquals("第一句", ((TextView) view.getChildAt(0)).getText().toString());
        assertEquals("First line", ((TextView) view.getChildAt(1)).getText().toString());
        // 30000 ms lies between the two cues, so the first line is cleared.
        view.seekTo(30000);
        assertEquals("", ((TextView) view.getChildAt(0)).getText().toString());
        view.seekTo(61000);
        assertEquals("第二句", ((TextView) view.getChildAt(0)).getText().toString());
        // The second cue has only one line, so the second view is emptied rather than left showing
        // "First line".
        assertEquals("", ((TextView) view.getChildAt(1)).getText().toString());
    }
}
