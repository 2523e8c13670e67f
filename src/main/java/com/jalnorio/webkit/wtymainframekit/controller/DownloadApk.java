package com.jalnorio.webkit.wtymainframekit.controller;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载更新包，进度与结果回到主线程
 */
public class DownloadApk {
    private final String mApkPath;
    private final DownloadApkListener mListener;
    private final boolean mIsSilentUpdate;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mCancelled;

    public interface DownloadApkListener {
        void onPrepare();

        void onAlready();

        void onDownload(int progress);

        void onSuccessful(String path, boolean isSilentUpdate);

        void onFailed();
    }

    public DownloadApk(String apkPath, DownloadApkListener listener, boolean isSilentUpdate) {
        mApkPath = apkPath;
        mListener = listener;
        mIsSilentUpdate = isSilentUpdate;
    }

    public void execute(final String url) {
        mListener.onPrepare();
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        }).start();
    }

    public void cancel(boolean mayInterruptIfRunning) {
        mCancelled = true;
    }

    private void download(String url) {
        File file = new File(mApkPath);
        File temp = new File(mApkPath + ".tmp");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            long total = conn.getContentLength();
            if (file.exists() && file.length() == total) {
                conn.disconnect();
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onAlready();
                    }
                });
                succeed();
                return;
            }
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastProgress = -1;
            int len;
            while (!mCancelled && (len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onDownload(progress);
                        }
                    });
                }
            }
            out.close();
            in.close();
            conn.disconnect();
            if (mCancelled) {
                temp.delete();
                return;
            }
            if (temp.renameTo(file)) {
                succeed();
            } else {
                fail();
            }
        } catch (Exception e) {
            e.printStackTrace();
            temp.delete();
            fail();
        }
    }

    private void fail() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!mCancelled) {
                    mListener.onFailed();
                }
            }
        });
    }

    private void succeed() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!mCancelled) {
                    mListener.onSuccessful(mApkPath, mIsSilentUpdate);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
