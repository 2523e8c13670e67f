/*
 * Integer event codes in three groups: removing views, back-button presses and adjusting views. As
 * static final ints they are compile-time constants and can serve as switch labels.
 */
package com.jalnorio.wtyvideoplayerkit.newthreevideomodule.contants;

public class EventConfig {
    public static  final int REMOVE_ALITHREEVIDEOVIEW_SMALL=30000;
    public static  final int REMOVE_THREEVIDEOVIEW_SMALL=30001;
    public static  final int REMOVE_THREEVIDEOVIEW_BIG=30002;

    /**
     * This code sits in the 20000 range while the others are in the 30000s, and each value
     * differs.
     */
    public static  final int BUTTON_BIGVIDEOKEYBACK=20022;
    public static  final int BUTTON_KEYBACK=30033;
    public static  final int BUTTON_ALI_KEYBACK=30035;
    public static  final int BUTTON_Image_KEYBACK=30069;

    public static  final int ADJUST_ThreeVideoView=30034;
    public static  final int ADJUST_AliThreeVideoView=30036;
}
