/*
 * Thin request helpers that send GET or POST calls through the shared AsyncHttpClientUtil instance
 * to URLs from Constants and pass the response to the caller's handler.
 */
package com.app.tpdd.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class H {

    //banner
    public static void adBanner(int i, AsyncHttpResponseHandler responseHandler) {
        String url="";
        // Both branches request Constants.banner, so the value of i does not change the URL.
        switch (i) {
            case 1:
                url = Constants.banner;
                AsyncHttpClientUtil.getInstance().get(url, responseHandler);
                break;
            default:
                url = Constants.banner;
                AsyncHttpClientUtil.getInstance().get(url, responseHandler);
                break;
        }
    }



    public static void TuKu(RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
        // Posts to the same Constants.GetInfo endpoint that BBS queries with GET.
        AsyncHttpClientUtil.getInstance().post(Constants.GetInfo, requestParams, responseHandler);
    }
    //登录
    public static void USER(RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {

        AsyncHttpClientUtil.getInstance().post(Constants.LOGINURL, requestParams, responseHandler);
    }

    //带有参数的get请求
    public static void BBS(RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClientUtil.getInstance().get(Constants.GetInfo, requestParams, responseHandler);
    }
}
