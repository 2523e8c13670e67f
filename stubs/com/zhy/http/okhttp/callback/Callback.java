/*
 * Small replacement for okhttputils' callback (com.zhy.http.okhttp.callback.Callback): turns an okhttp3 response
 * into a value and is answered on the main thread. OkHttpUtils.execute hands the request on to okhttp3.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
