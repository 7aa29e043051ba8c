/*
 * Static helpers used across screens: a click debouncer, ObjectAnimator moves and fades, window
 * and cookie setup, activity launching, a year list, a login check and a favourite request.
 * getUser gates collect, which posts form fields through H.USER and reads a JSON reply in its
 * handler. The only mutable state is the last accepted click time, which every caller of
 * isFastDoubleClick shares, so taps on two different buttons inside the window also count as a
 * double click.
 */
package com.app.tpdd.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.app.tpdd.R;
import com.app.tpdd.beans.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUtils {
    /**
     * Elapsed-realtime milliseconds of the last click that isFastDoubleClick let through; it
     * starts at 0 and changes only when a click passes.
     */
    private static long mLastClickTime;
    private static final int SPACE_TIME = 600;
    private static final String TAG = MyUtils.class.getName();

    /**
     * Removes all WebView cookies; createInstance runs first because CookieSyncManager.getInstance
     * throws until an instance exists.
     */
    public static void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Returns true when this call comes at most 600 ms after the last accepted one. The stored
     * time moves only on a false result, so a burst is measured from its first tap: if a tap is
     * accepted at 1000, a tap at 1500 gives 500 and returns true, and a tap at 1650 gives 650,
     * returns false and becomes the new base.
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if (time - mLastClickTime <= SPACE_TIME) {
            return true;
        }
        mLastClickTime = time;
        return false;

    }

    /**
     * Runs translationY back to 0 and alpha back to 1 together over 600 ms, which undoes the lift
     * and fade that upToOutofWindow applies.
     */
    public static void backToOriginal(View v) {
        int[] size = new int[2];
        v.getLocationOnScreen(size);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(v, "translationY",
                0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 1);
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.play(translationY).with(alpha);

        animatorSet.setDuration(600).start();
    }


    /**
     * Moves view, not v, up by v's top on screen: if v's top is at y=300, view's translationY ends
     * at -300 after 700 ms. The value is an absolute target, so calling again does not add to it.
     */
    public static void upToWindowTop(final View view, View v) {
        int[] size = new int[2];
        v.getLocationOnScreen(size);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view,
                "translationY", -size[1]);

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.play(translationY);

        animatorSet.setDuration(700).start();

    }


    /**
     * Lifts v by its own top on screen while fading it to alpha 0 in 400 ms; a view whose top is
     * at 250 ends at translationY -250.
     */
    public static void upToOutofWindow(final View v) {
        int[] size = new int[2];
        v.getLocationOnScreen(size);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(v, "translationY",
                -size[1]);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 0);
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.play(translationY).with(alpha);

        animatorSet.setDuration(400).start();
    }

    /**
     * Lets the content show through a transparent status bar; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
     * needed for setStatusBarColor to take effect.
     */
    public static void setStatusBarTranslucent(Activity activity) {
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        );
        activity.getWindow().setStatusBarColor(activity.getResources().
                getColor(android.R.color.transparent));

    }

    public interface OnNetTimeOut {
        void timeOut();

        void error();
    }


    /**
     * Builds year strings, newest first. For a current year Y the array holds Y - 1975 entries,
     * running from Y down to 1976, so 1975 itself is never included.
     */
    public static String[] getYear() {
        int toyear = GetYear();
        String[] strings = new String[toyear - 1975];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = (toyear - i) + "";
        }
        return strings;
    }

    public static int GetYear() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR);
    }

    public static void startActivity(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> clazz, String biaoshi) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("biaoshi", biaoshi);
        context.startActivity(intent);
    }

    /**
     * Treats a null or empty rnd on the UserInfo singleton as logged out; in that case it shows a
     * toast, hides any progress dialog and returns false.
     */
    public static boolean getUser(Context context) {
        if (TextUtils.isEmpty(UserInfo.getUserInfo().getRnd())) {
            ToastUtil.toastShow(context, "您还没有登录~");
            MyProgressDialog.dialogHide();
            return false;
        }
        return true;
    }

    /**
     * Sends nothing unless getUser passes; getUser has already shown the login notice when it
     * fails.
     */
    public static void collect(final Context context, String id, String classid, final ImageView imageView) {
        if (!getUser(context)) {
            return;
        }
        UserInfo userinfo = UserInfo.getUserInfo();
        RequestParams params = new RequestParams();
        Log.e("idid", "" + id);
        Log.e("classid", "" + classid);
        Log.e("getUsername", "" + userinfo.getUsername());
        Log.e("getUserid", "" + userinfo.getUserid());
        params.put("enews", "AddFava");
        params.put("classid", classid);
        params.put("id", id);
        params.put("rnd", userinfo.getRnd());
        params.put("username", userinfo.getUsername());
        params.put("userid", userinfo.getUserid());
        H.USER(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                String str = new String(responseBody);
                Log.e("收藏信息", str);
                try {
                    JSONObject job = new JSONObject(str);
                    int zt = job.getInt("zt");
                    String string = job.getString("text");
                    ToastUtil.toastShow(context, "" + string);
                    if (zt == 1) {
                        imageView.setImageResource(R.drawable.sch);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                ToastUtil.toastShow(context, "收藏失败~");
            }
        });
    }


    /**
     * The message is parsed as HTML, and the cancel button has no listener, so it only dismisses.
     * The builder comes back unshown, so the caller must call show().
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message, DialogInterface.OnClickListener okListenter) {
        AlertDialog.Builder builder = getDialog(context);
        builder.setMessage(Html.fromHtml(message));
        builder.setPositiveButton("确定", okListenter);
        builder.setNegativeButton("取消", null);
        return builder;
    }

    public static AlertDialog.Builder getDialog(Context context) {
        return new AlertDialog.Builder(context);
    }
}
