package com.whatyplugin.imooc.logic.service_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.uzmap.pkg.HostHelper;
import com.whatyplugin.base.model.MCCommonResult;
import com.whatyplugin.base.model.MCXmlSectionModel;
import com.whatyplugin.imooc.logic.model.MCServiceResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MCCourseServiceTest {
    /**
     * One entry per answer, as {requestCode, resultCode, modelList}, in the order the loads
     * answered.
     */
    private final List<Object[]> answers = new ArrayList<>();

    private void load(Activity activity, String path) throws InterruptedException {
        // Request code 7 must come back unchanged as the answer's first item.
        new MCCourseService().getSFPNodesFromPresentation(true, 7, "user", path, new MCAnalyzeBackBlock() {
            @Override
            public void OnAnalyzeBackBlock(int requestCode, MCServiceResult result, List modelList) {
                answers.add(new Object[]{requestCode, result.getResultCode(), modelList});
            }
        }, activity);
        // Waits at most 40 rounds of a 20 ms sleep plus a main-looper run, and stops at the first
        // new answer. The sleep gives a background thread time; idle runs whatever it posted. If
        // no answer comes, it returns anyway and the later get fails.
        int before = answers.size();
        for (int i = 0; i < 40 && answers.size() == before; i++) {
            Thread.sleep(20);
            HostHelper.idle(0);
        }
    }

    @Test
    public void presentationGivesChaptersWithTheirSectionsAndAMissingOneIsEmpty() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File xml = new File(activity.getFilesDir(), "sfp/Data/jalnorioPresentation.xml");
        xml.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(xml)) {
            writer.write("<presentation video=\"video.json\" screen=\"screen.json\">"
                    + "<chapter id=\"c1\" title=\"第一章\"><section id=\"s1\" title=\"导论\" time=\"0\" thumb=\"t/1.jpg\" chapter=\"true\"/>"
                    + "<section id=\"s2\" title=\"例题\" time=\"95.5\"/></chapter></presentation>");
        }
        load(activity, xml.getPath());
        assertEquals(7, answers.get(0)[0]);
        assertEquals(MCCommonResult.MCResultCode.MC_RESULT_CODE_SUCCESS, answers.get(0)[1]);
        List<?> nodes = (List<?>) answers.get(0)[2];
        // The chapter node comes first, and its two sections follow it in the same flat list.
        assertEquals(3, nodes.size());
        MCXmlSectionModel chapter = (MCXmlSectionModel) nodes.get(0);
        MCXmlSectionModel second = (MCXmlSectionModel) nodes.get(2);
        assertTrue(chapter.isParent());
        // Paths in the XML resolve against the XML's own folder: "video.json" becomes
        // <folder>/video.json and "t/1.jpg" becomes <folder>/t/1.jpg.
        assertEquals(xml.getParent() + "/video.json", chapter.getVideoUrl());
        assertTrue(((MCXmlSectionModel) nodes.get(1)).isChapter);
        assertEquals(xml.getParent() + "/t/1.jpg", ((MCXmlSectionModel) nodes.get(1)).getThumbImage());
        // The XML gives time in seconds and the model in milliseconds: 95.5 s gives 95500.
        assertEquals(95500, second.getTime());
        // A section keeps the very chapter object as its parent, not a copy.
        assertSame(chapter, second.getParentModel());

        // A file that does not exist gives an EMPTY result rather than an exception; it is the
        // second answer, hence index 1.
        load(activity, new File(activity.getFilesDir(), "none.xml").getPath());
        assertEquals(MCCommonResult.MCResultCode.MC_RESULT_CODE_EMPTY, answers.get(1)[1]);
    }
}
