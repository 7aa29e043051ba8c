/*
 * Shows an app-rating dialog and sends satisfied users to the store page. ReViewNum keeps a call
 * counter in SharedPreUtils and opens the dialog on every third call, until the PREVIEWUTIL flag
 * records that a rating was submitted. In the dialog, the star listener updates the text and image
 * and stores the choice in the static fields mfrom and mrating, which the confirm button reads. A
 * five-star confirm calls giveFavor, which opens the market link and, when SplashActivity.istime
 * is set, copies a random sample review from pi to the clipboard.
 */
package com.app.tpdd.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.SplashActivity;

public class ReViewUtil {

    /**
     * Preference key for the flag that a rating was submitted; once true, neither entry point
     * shows the dialog again.
     */
    public static String PREVIEWUTIL="PREVIEWUTIL";
    /**
     * Preference key for the call counter that ReViewNum uses.
     */
    public static String PREVIEWLUNACHAPP="PREVIEWLUNACHAPP";
    public static String TAG = "TAG_ReViewUtil启动使用次数";

    /**
     * Set by the star listener and read by the confirm button; true only when the user, not code,
     * set the rating.
     */
    public static boolean mfrom;
    public static float mrating;

    /**
     * Example: a stored count of 2 is written as 3, which equals 3, so the dialog is shown and the
     * count goes back to 0. After a rating is submitted, the early return stops the counter from
     * moving.
     */
    public static void ReViewNum(Activity context){
        if (SharedPreUtils.getBoolean(PREVIEWUTIL)){
            Log.e(TAG,"已经评价过了");
            return;
        }
        int i = SharedPreUtils.getInt(PREVIEWLUNACHAPP, 0);
        SharedPreUtils.putInt(PREVIEWLUNACHAPP,i+1);
        if (i+1==3){
            showReView(context);
            SharedPreUtils.putInt(PREVIEWLUNACHAPP,0);
        }
    }

    public static void showReView(final Activity context) {
        // No dialog is shown for a null activity or one that is finishing, because the window
        // would have no live activity to attach to.
        if (context==null||context.isFinishing())return;
        if (SharedPreUtils.getBoolean(PREVIEWUTIL)){
            Log.e(TAG,"已经评价过了");
            return;
        }
        final Dialog dia = new Dialog(context, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.layout_preview);
        final RatingBar bar = (RatingBar) dia.findViewById(R.id.mRatingBar);
        TextView tv_fk= (TextView) dia.findViewById(R.id.tv_fk);
        TextView tv_love= (TextView) dia.findViewById(R.id.tv_love);
        ImageView start_img= (ImageView) dia.findViewById(R.id.start_img);
        ImageView closeView= (ImageView) dia.findViewById(R.id.img_x);
        Button btn_px= (Button) dia.findViewById(R.id.btn_px);


        dia.show();
        // Clears any choice left over from an earlier dialog, since the field is static and
        // outlives each dialog.
        mfrom=false;
        // With both cancel paths turned off, only the close icon or the confirm button can dismiss
        // the dialog.
        dia.setCanceledOnTouchOutside(false);
        dia.setCancelable(false);
        // Moves the dialog window 40 pixels down from where it would sit by default.
        WindowManager.LayoutParams params = dia.getWindow().getAttributes();
        params.x = 0;
        params.y = 40;
        dia.onWindowAttributesChanged(params);



        bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mfrom=fromUser;
                mrating=rating;
                // Only changes made by the user update the view. A value other than a whole 1 to 5
                // matches no branch and leaves the text as it was.
                if (fromUser){
                    if (rating==1){
                        tv_fk.setText("请把您宝贵的意见留给我们吧。");
                        tv_love.setText("一定要这么残忍吗(⋟﹏⋞)");
                        btn_px.setText("去应用商店评价");
                        start_img.setImageResource(R.drawable.lib_rate_emoji_star_1);
                        btn_px.setBackground(context.getResources().getDrawable(R.drawable.shape_review_background));
                    }else if (rating==2){
                        tv_fk.setText("请把您宝贵的意见留给我们吧。");
                        tv_love.setText("一定要这么残忍吗(⋟﹏⋞)");
                        btn_px.setText("去应用商店评价");
                        start_img.setImageResource(R.drawable.lib_rate_emoji_star_1);
                        btn_px.setBackground(context.getResources().getDrawable(R.drawable.shape_review_background));
                    }else if (rating==3){
                        tv_fk.setText("请把您宝贵的意见留给我们吧。");
                        tv_love.setText("一定要这么残忍吗(⋟﹏⋞)");
                        btn_px.setText("去应用商店评价");
                        start_img.setImageResource(R.drawable.lib_rate_emoji_star_3);
                        btn_px.setBackground(context.getResources().getDrawable(R.drawable.shape_review_background));
                    }else if (rating==4){
                        tv_love.setText("我们也喜欢你");
                        // SplashActivity.istime decides whether the text offers ad removal for a
                        // five-star rating or just gives thanks.
                        if (SplashActivity.istime){
                            tv_fk.setText("五星好评才可去除广告哦!");
                        }else {
                            tv_fk.setText("感谢您的反馈!");
                        }
                        btn_px.setText("去应用商店评价");
                        start_img.setImageResource(R.drawable.lib_rate_emoji_star_4);
                        btn_px.setBackground(context.getResources().getDrawable(R.drawable.shape_review_background));
                    }else if (rating==5){
                        tv_love.setText("我们也喜欢你");
                        if (SplashActivity.istime){
                            tv_fk.setText("五星好评去除广告!");
                        }else {
                            tv_fk.setText("感谢您的反馈!");
                        }
                        btn_px.setText("去应用商店评价");
                        start_img.setImageResource(R.drawable.lib_rate_emoji_star_5);
                        btn_px.setBackground(context.getResources().getDrawable(R.drawable.shape_review_background));
                    }
                }
            }
        });

        btn_px.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button needs a star choice the user made. Only exactly 5 opens the store.
                // For example, a rating of 4 shows the apology toast, but the dialog still closes
                // and the rating still counts as submitted.
                if (mfrom){
                    if (mrating==5){
                        giveFavor(context);
                    }else{
                        Toast.makeText(context, "感谢您的评价!很遗憾未能让您感到满意,我们将不断改进~", Toast.LENGTH_SHORT).show();
                    }
                    mfrom=false;
                    dia.dismiss();
                    // Saving this flag ends all later prompts, whatever the rating was.
                    SharedPreUtils.putBoolean(PREVIEWUTIL,true);
                }else{
                    Toast.makeText(context, "您还未点击上面星星给我们评分哦~", Toast.LENGTH_SHORT).show();
                }
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing here does not set PREVIEWUTIL, so the dialog comes back after three more
                // ReViewNum calls.
                dia.dismiss();
            }
        });

    }

    /**
     * 打开商店给个好评
     */
    public static void giveFavor(Activity context) {
        try {
            // Builds a market: URI from this app's package name. If no installed app handles it,
            // startActivityForResult throws ActivityNotFoundException and the catch shows a toast.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 1002 is what onActivityResult receives when the store returns.
            context.startActivityForResult(intent,1002);

            // This flag is written only after the store activity starts, because an exception
            // skips straight to the catch.
            SharedPreUtils.putBoolean("closead", true);
            if (SplashActivity.istime){
                String str= randAdNum();
                ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("复制链接", str));
                Toast.makeText(context,"评语已为您复制好!\n"+str,Toast.LENGTH_LONG).show();

            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context,"无法打开应用商店",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Sample review texts that randAdNum picks from for the clipboard.
     */
    public static String[] pi = {
            "这款壁纸App简直是手机美化的救星！分类超全，从自然风光到抽象艺术，每天都能换新风格，而且高清无水印，用起来太舒服了！",
            "海量高清壁纸库太惊艳了！分类超细致，从自然风光到动漫角色全都有，每天换新屏保不重样！！",
            "资源库超全！从自然风光到抽象艺术全都有，分类清晰还能按色系筛选，每天换壁纸不重样！",
            "画质绝了！4K高清无水印，下载速度飞快，手机平板壁纸一键适配，强迫症患者狂喜！",
            "界面简洁到治愈！完全免费下载 操作流畅丝滑，找图下载一气呵成，体验感拉满！",
            "完全免费还良心！开发者用心做产品，必须五星安利给所有人！！",
            "细节控狂喜！支持壁纸预览锁屏+主屏效果，懒人福音实锤！",
            "海量高清壁纸随心换！分类超全，动漫、风景、抽象风格一网打尽，每天都有新惊喜！",
            "独家4K动态壁纸绝了！手机瞬间变科幻大片，壁纸控必备神器！",
    };

    public static String randAdNum(){
        // Math.random returns a value in [0, 1), so the index runs from 0 to length minus 1. With
        // 9 entries, 0.99 times 9 gives 8.91, which truncates to 8.
        int index = (int)(Math.random() * pi.length);
        return pi[index];
    }
}
