package com.jalnorio.wtyvideoplayerkit.mediaplayer;

/**
 * 阿里云播放器（横屏）Fragment
 */
public class AliFragment {

    public interface AliPlayComplete {
        void complete(long currentTime, long totalTime);

        /***
         * 视频播放器播放的时候回调
         */
        void play();

        /***
         * 暂停视频播放回调时
         */
        void pause();

        /***
         * 视频播放器准备好
         */
        void prepared(boolean isRecord);
    }

    public interface ChangeOri {
        void changeOri();
    }

    public interface FeedBackCallBack {
        void feedback();
    }

    //==================================自定义全屏幕============================================
    public interface FullScreenHandler {
        /**
         * @return true if the activity is full screen
         */
        boolean isFullScreen_();

        /**
         * Toggle the full screen state (portrait to landscape)
         */
        void toggleFullScreen_();
    }

    public interface GoBijiOrTishi {
        void go(String type);
    }

    public interface JalnorioAliVideoRecordListener {
        //保存播放信息回调到接口
        void saveRecord();
    }

    public interface SeekComplete {
        void seekComplete(long position);
    }

    public interface SetStartTime {
        void setStartTime(String newPosition);
    }

    public interface startSeek {
        void startSeek(long position);
    }
}
