/*
 * Downloads one task's URL to its save path and publishes its state and speed through volatile
 * fields, so other threads can poll them while the download runs. start() spawns a new thread that
 * calls run(), while calling run() directly blocks the caller until the download ends. The state
 * goes from Waiting to Running, then to Finished or Failed. The speed is refreshed about once a
 * second and set back to zero when the download ends either way.
 */
package com.jalnorio.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 执行一个下载任务:把任务的地址下载到任务的保存路径,记录状态和速度
 */
public class DownloadTaskRunner implements Runnable {
    /**
     * One OkHttp client is shared by every runner, so they share its connection pool.
     */
    private static final OkHttpClient sClient = new OkHttpClient();

    private final DownloadTask mTask;
    private volatile DownloadState mState = DownloadState.Waiting;
    private volatile long mSpeed;

    public DownloadTaskRunner(DownloadTask task) {
        mTask = task;
    }

    public DownloadTask getDownloadTask() {
        return mTask;
    }

    public DownloadState getDownloadState() {
        return mState;
    }

    /**
     * 最近一秒的下载速度,字节/秒
     */
    public long getDownloadSpeed() {
        return mSpeed;
    }

    public void start() {
        new Thread(this, "DownloadTaskRunner").start();
    }

    @Override
    public void run() {
        mState = DownloadState.Running;
        File file = new File(mTask.getSavePath());
        // Parent folders are created so that FileOutputStream can open the path; if they cannot be
        // made, the open throws an IOException and the task ends Failed.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Request request = new Request.Builder().url(mTask.getUrl()).build();
        // Try-with-resources closes the response, and with it the body stream, on every exit.
        try (Response response = sClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // A response that is not 2xx becomes an IOException, so it ends in Failed just
                // like a network error.
                throw new IOException("HTTP " + response.code());
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long second = System.currentTimeMillis();
            long bytesThisSecond = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                bytesThisSecond += read;
                long now = System.currentTimeMillis();
                if (now - second >= 1000) {
                    // The speed is the bytes averaged over the window that elapsed: 3,000,000
                    // bytes over 1,200 ms gives 2,500,000 bytes/s.
                    mSpeed = bytesThisSecond * 1000 / (now - second);
                    second = now;
                    bytesThisSecond = 0;
                }
            }
            out.close();
            mSpeed = 0;
            mState = DownloadState.Finished;
        } catch (IOException e) {
            mSpeed = 0;
            mState = DownloadState.Failed;
        }
    }
}
