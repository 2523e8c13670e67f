/*
 * Plain holder pairing an integer time with a file path.
 */
package com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model;

public class MCImageSectionModel {
    public int time;
    public String filePath;
}
