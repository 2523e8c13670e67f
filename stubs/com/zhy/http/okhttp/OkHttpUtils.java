/*
 * Small replacement for okhttputils' entry (com.zhy.http.okhttp.OkHttpUtils): hands a request on to okhttp3 and
 * answers its callback on the main thread; a response that is not 2xx is an error, as in okhttputils.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a built okhttp3 Request on one shared client and answers on the main thread; unlike
 * okhttputils, it never calls the callback's onBefore or onAfter.
 */
public class OkHttpUtils {
    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static <T> void execute(Request request, final Callback<T> callback, final int id) {
        sClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onFailureOf(call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    final T value = callback.parseNetworkResponse(response, id);
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(value, id);
                        }
                    });
                } catch (final Exception e) {
                    onFailureOf(call, e);
                } finally {
                    response.close();
                }
            }

            private void onFailureOf(final Call call, final Exception e) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }
        });
    }
}
