/*
 * Wraps one shared AsyncHttpClient with a 20-second timeout behind a singleton, and passes every
 * request URL through route so that a stored server setting can redirect requests to a prefix. get
 * and downFile catch exceptions thrown while a request is being started, returning null or
 * logging, while get1 and post let them reach the caller. setCookie attaches a persistent cookie
 * store that clearSession empties. setRetry configures retries, and cancelAllRequests stops
 * outstanding requests. getAsyncHttpClient hands out the raw client, whose calls skip route.
 */
package com.app.tpdd.utils;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

public class AsyncHttpClientUtil {

    public static final String TAG = "AsyncHttpClientUtils";
    public static final int SOCKET_TIMEOUT = 20 * 1000;
    private static AsyncHttpClientUtil instance = new AsyncHttpClientUtil();
    /**
     * Static and created at class load, so all callers share its timeout, cookie store, retry
     * settings and pending requests.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Stays null until setCookie runs, which is why clearSession checks it first.
     */
    private PersistentCookieStore cookieStore;

    static {
        client.setTimeout(SOCKET_TIMEOUT);
    }

    private AsyncHttpClientUtil() {

    }

    public static AsyncHttpClientUtil getInstance() {
        return instance;
    }

    /**
     * With the "server" setting (e.g. http://127.0.0.1:8080), http(s)://HOST/PATH?Q is sent to
     * SERVER/HOST/PATH?Q; without it the URL is left alone.
     */
    public static String route(String url) {
        String server = SharedPreUtils.getString("server");
        // A null URL or an empty setting returns the input unchanged.
        if (server.isEmpty() || url == null) {
            return url;
        }
        return server + "/" + url.replaceFirst("^https?://", "");
    }

    public AsyncHttpClient getAsyncHttpClient() {
        return client;
    }

    /**
     * 获取数据(get)
     *
     * @param url
     * @param responseHandler
     */
    public RequestHandle get1(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // The log shows the URL before routing, with the query string appended.
        Log.i(TAG, AsyncHttpClient.getUrlWithQueryString(true, url, params));
        return client.get(route(url), params, responseHandler);
    }

    /**
     * 获取数据(get)
     *
     * @param url
     * @param responseHandler
     */
    public RequestHandle get1(String url, AsyncHttpResponseHandler responseHandler) {
        return client.get(route(url), responseHandler);
    }

    /**
     * 获取数据(get)
     *
     * @param url
     * @param responseHandler
     */
    public RequestHandle get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // Stays null when starting the request throws, so callers must allow a null handle.
        RequestHandle result = null;
        try {
            Log.i(TAG, AsyncHttpClient.getUrlWithQueryString(true, url, params));
            result = client.get(route(url), params, responseHandler);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取数据(get)
     *
     * @param url
     * @param responseHandler
     */
    public RequestHandle get(String url, AsyncHttpResponseHandler responseHandler) {
        RequestHandle result = null;
        try {
            result = client.get(route(url), responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 发送数据
     *
     * @param url
     * @param responseHandler
     */
    public RequestHandle post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        Log.i(TAG, AsyncHttpClient.getUrlWithQueryString(true, url, params));
        return client.post(route(url), params, responseHandler);
    }


    /**
     * 保持cookie
     */
    public void setCookie(Context context) {
        cookieStore = new PersistentCookieStore(context);
        client.setCookieStore(cookieStore);
    }

    /**
     * 清除session
     */
    public void clearSession() {
        if (cookieStore != null) {
            cookieStore.clear();
        }
    }

    /**
     * 配置重试，
     */
    public void setRetry() {
        //重试2次，间隔SOCKET_TIMEOUT毫秒
        client.setMaxRetriesAndTimeout(2, SOCKET_TIMEOUT);
        //设置重试的异常类型
        AsyncHttpClient.allowRetryExceptionClass(SocketTimeoutException.class);
        //设置需要被阻止重试的异常类型
        AsyncHttpClient.blockRetryExceptionClass(SSLException.class);
    }

    public void cancelAllRequests(Context context) {
        if (client != null) {
            Log.i(TAG, "cancel");
            // Cancels requests tied to this context, then every request on the shared client,
            // including ones started without a context.
            client.cancelRequests(context, true);
            client.cancelAllRequests(true);//静态全局
        }
    }



    /**
     * 下载文件
     * @param url
     * @param binaryHttpResponseHandler
     */
    public void downFile(String url, BinaryHttpResponseHandler binaryHttpResponseHandler) {
        // Only IllegalArgumentException is caught and logged; any other exception reaches the
        // caller.
        try {
            //下载文件
            client.get(route(url), binaryHttpResponseHandler);
        } catch (IllegalArgumentException e) {
            Log.d("hhxh","URL路径不正确！！");
        }
    }
}
