/*
 * Loads a presentation outline, either downloaded from the URL or read from a local file, on a new
 * background thread. Downloaded text is also saved into the cache directory. The text is parsed
 * into a flat list in which each chapter comes before its sections. The list and a result code are
 * posted to the callback on the main thread. A missing file gives EMPTY, any other failure gives
 * FAILURE, and the callback still receives an empty list.
 */
package com.whatyplugin.imooc.logic.service_;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.whatyplugin.base.model.MCCommonResult;
import com.whatyplugin.base.model.MCXmlSectionModel;
import com.whatyplugin.base.utils.CommonUtils;
import com.whatyplugin.imooc.logic.model.MCServiceResult;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * 课程服务:读取三分屏节点文件 jalnorioPresentation.xml(网络地址,离线时为本地路径),
 * 下载的文件存入 CommonUtils.basePath。文件的形式:
 * <presentation video="视频地址" screen="屏幕录像地址">
 * <chapter id="" title=""><section id="" title="" time="秒" thumb="缩略图" chapter="true|false" file="附件"/></chapter>
 * </presentation>
 * 结果(章为父节点,其后是它的各节,节的时间为毫秒)在主线程交给 MCAnalyzeBackBlock;没有节点时为 EMPTY,读取或解析失败为 FAILURE。
 */
public class MCCourseService implements MCCourseServiceInterface {
    /**
     * Bound to the main looper, so the callback runs on the UI thread whichever thread made the
     * request.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void getSFPNodesFromPresentation(final boolean isCache, final int requestCode, String userName, final String url,
                                            final MCAnalyzeBackBlock block, Context context) {
        // Each request starts its own thread, and nothing cancels it; the callback runs even if
        // the caller has gone away.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts empty, so every failure path still hands the callback an empty list
                // rather than null.
                List<MCXmlSectionModel> list = new ArrayList<>();
                MCCommonResult.MCResultCode code;
                try {
                    list = parse(isCache ? readFile(url) : download(url), url);
                    code = list.isEmpty() ? MCCommonResult.MCResultCode.MC_RESULT_CODE_EMPTY : MCCommonResult.MCResultCode.MC_RESULT_CODE_SUCCESS;
                } catch (FileNotFoundException e) {
                    code = MCCommonResult.MCResultCode.MC_RESULT_CODE_EMPTY;
                } catch (Exception e) {
                    code = MCCommonResult.MCResultCode.MC_RESULT_CODE_FAILURE;
                }
                final List<MCXmlSectionModel> result = list;
                final MCServiceResult serviceResult = new MCServiceResult(code);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        block.OnAnalyzeBackBlock(requestCode, serviceResult, result);
                    }
                });
            }
        }).start();
    }

    private static String readFile(String path) throws Exception {
        try (InputStream in = new FileInputStream(path)) {
            return read(in);
        }
    }

    private static String read(InputStream in) {
        // The delimiter \A matches only at the start of input, so the whole stream comes back as
        // one token; an empty stream gives "".
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    private static String download(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        String xml;
        try (InputStream in = conn.getInputStream()) {
            xml = read(in);
        } finally {
            conn.disconnect();
        }
        File dir = new File(CommonUtils.basePath);
        // If the directory cannot be created, the copy is simply not saved, and the downloaded
        // text is still returned.
        if (dir.isDirectory() || dir.mkdirs()) {
            // The file is named by the URL's hashCode in hex, so fetching the same URL again
            // overwrites the same file.
            try (FileOutputStream out = new FileOutputStream(new File(dir, Integer.toHexString(url.hashCode()) + ".xml"))) {
                out.write(xml.getBytes("UTF-8"));
            }
        }
        return xml;
    }

    private static String resolve(String base, String path) {
        // Null, empty, absolute-URL and rooted values are returned unchanged.
        if (path == null || path.isEmpty() || path.contains("://") || path.startsWith("/")) {
            return path;
        }
        return base.substring(0, base.lastIndexOf('/') + 1) + path;
    }

    static List<MCXmlSectionModel> parse(String xml, String base) throws Exception {
        List<MCXmlSectionModel> list = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        String video = null;
        String screen = null;
        MCXmlSectionModel chapter = null;
        // Only start tags are looked at; text, end tags and unknown elements are skipped.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("presentation".equals(parser.getName())) {
                video = resolve(base, parser.getAttributeValue(null, "video"));
                screen = resolve(base, parser.getAttributeValue(null, "screen"));
            } else if ("chapter".equals(parser.getName())) {
                chapter = new MCXmlSectionModel();
                chapter.setId(parser.getAttributeValue(null, "id"));
                chapter.setTitle(parser.getAttributeValue(null, "title"));
                chapter.setParent(true);
                // A chapter is recorded as its own parent, so every entry has a parent model to
                // group by.
                chapter.setParentModel(chapter);
                list.add(chapter);
            } else if ("section".equals(parser.getName())) {
                MCXmlSectionModel section = new MCXmlSectionModel();
                section.setId(parser.getAttributeValue(null, "id"));
                section.setTitle(parser.getAttributeValue(null, "title"));
                String time = parser.getAttributeValue(null, "time");
                // Seconds become milliseconds: 12.5 gives 12500. A value that is not a number
                // throws, and the request reports FAILURE.
                section.setTime(time == null ? 0 : (int) (Double.parseDouble(time) * 1000));
                section.setThumbImage(resolve(base, parser.getAttributeValue(null, "thumb")));
                // Only the exact string true sets the flag; a missing attribute gives false.
                section.isChapter = "true".equals(parser.getAttributeValue(null, "chapter"));
                section.file = parser.getAttributeValue(null, "file");
                // A section that appears before any chapter gets a null parent.
                section.setParentModel(chapter);
                list.add(section);
            }
        }
        // The video and screen URLs are put only on the first entry; they stay null when there is
        // no presentation tag.
        if (!list.isEmpty()) {
            list.get(0).setVideoUrl(video);
            list.get(0).setScreenUrl(screen);
        }
        return list;
    }
}
