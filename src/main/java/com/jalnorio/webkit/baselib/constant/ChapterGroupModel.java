/*
 * Holds one chapter group's title and its expanded and current-group flags, all fixed at
 * construction because there are no setters.
 */
package com.jalnorio.webkit.baselib.constant;

/**
 * 章节列表中一个分组的展开状态
 */
public class ChapterGroupModel {
    private String title;
    private boolean open;
    private boolean current;//是否是当前播放视频所在的组

    public ChapterGroupModel(String title, boolean open, boolean current) {
        this.title = title;
        this.open = open;
        this.current = current;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOpen() {
        return open;
    }
}
