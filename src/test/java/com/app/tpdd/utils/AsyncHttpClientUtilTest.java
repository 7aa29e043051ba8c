package com.app.tpdd.utils;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.app.tpdd.ServerRule;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import cz.msebera.android.httpclient.Header;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpClientUtilTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void serverSettingRoutesRequestsToTheStandIn() {
        rule.server.on("api.example/echo", request -> request.path + "?q=" + request.param("q"));
        String[] reply = new String[1];
        Thread[] thread = new Thread[1];
        AsyncHttpClientUtil.getInstance().get("https://api.example/echo/x?q=美女", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                reply[0] = new String(responseBody, StandardCharsets.UTF_8);
                thread[0] = Thread.currentThread();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                reply[0] = "failed " + statusCode;
            }
        });
        ServerRule.idleUntil(() -> reply[0] != null);
        assertEquals("api.example/echo/x?q=美女", reply[0]);
        assertEquals(Looper.getMainLooper().getThread(), thread[0]);
    }

    @Test
    public void withoutServerSettingUrlsAreLeftAlone() {
        SharedPreUtils.putString("server", "");
        assertEquals("http://api.example/a?b=1", AsyncHttpClientUtil.route("http://api.example/a?b=1"));
    }
}
