/*
 * Settings screen that shows the app version and the current cache size, with actions to clear
 * caches, open an about page and open an external website in the browser. onCreate sets up the
 * toolbar and the rows, and loads a banner ad into the contant container when
 * SplashActivity.istime is true; onDestroy releases that banner. Clearing asks for confirmation,
 * then after a one-second delay wipes the image caches, the cache and file directories and the
 * custom root path, recreates the app directories and refreshes the shown size.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.rings.TToast;
import com.app.tpdd.toutiaoad.TTBannerPersonAD1;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.RemindDialogUtil;
import com.app.tpdd.utils.VersionUtils;
import com.app.tpdd.utils.fielutil.DataCleanManager;
import com.app.tpdd.utils.fielutil.FileUtils;
import com.app.tpdd.utils.fielutil.GetFileSizeUtil;
import com.app.tpdd.utils.htpp.PathInfo;
import com.bumptech.glide.Glide;

public class SettingActivity extends AdBaseActivity implements View.OnClickListener {

    private TextView check_update_status, btn_cache;
    private ViewGroup contant;
    /**
     * Last computed cache size text; if computing fails it keeps its old value, or null before the
     * first success, so the label can read (null).
     */
    private String size;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        intToolBar();
        initUI();
        // The banner loads only when istime is true, while ADDestroy in onDestroy runs in either
        // case.
        if (SplashActivity.istime) {
            TTBannerPersonAD1.LoadBannerAD(this, SplashModle.getSplashModle().getCsjbanneridp(), contant, 360, 250);
        }
    }

    @Override
    protected void onDestroy() {
        TTBannerPersonAD1.ADDestroy(this);
        super.onDestroy();
    }

    private void intToolBar() {
        TextView mTvTitle;
        mTvTitle = (TextView) findViewById(R.id.tool_bar_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText("设置界面");
    }

    private void initUI() {

        findViewById(R.id.clear_app).setOnClickListener(this);
        btn_cache = (TextView) findViewById(R.id.btn_cache);
        contant = (ViewGroup) findViewById(R.id.contant);
        check_update_status = (TextView) findViewById(R.id.check_update_status);
        check_update_status.setText("当前版本： " + VersionUtils.getCurrVersionName(this));
        findViewById(R.id.more_check_update).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.tv_beian).setOnClickListener(this);
        // Shows the cache size straight away, computed on the calling thread.
        setBtnCache();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_app:
                //清除缓存数据
                clearCache();
                break;
            case R.id.more_check_update:
                // Shows a fixed message without contacting any server.
                TToast.makeText(this, "已是最新版本");
                break;
            case R.id.about:
                startActivity(new Intent(this, GuanyuActivity.class));
                break;
            case R.id.tv_beian:
                Intent bei = new Intent();
                bei.setAction(Intent.ACTION_VIEW);
                bei.setData(Uri.parse("https://beian.miit.gov.cn"));
                startActivity(bei);
                break;

        }
    }

    //获取缓存数据大小
    private void setBtnCache() {
        try {
            size = DataCleanManager.getFileSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        btn_cache.setText("(" + size + ")");
    }


    /**
     * 清除缓存
     */
    private void clearCache() {
        RemindDialogUtil.showRemindDialog(SettingActivity.this, "确定清除缓存吗？", new RemindDialogUtil.DialogCallBack() {
            @Override
            public void clickYes() {
                // The prompt is hidden and a progress dialog shown before the one-second delay, so
                // the user sees progress while waiting.
                RemindDialogUtil.hideRemindDialog();
                MyProgressDialog.dialogShow(SettingActivity.this);
                // The Runnable runs after 1000 ms on the looper of the thread that called
                // clickYes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Glide's disk cache must be cleared off the main thread and its memory
                        // cache on it, hence a separate thread for the first and a direct call for
                        // the second.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.get(SettingActivity.this).clearDiskCache();
                            }
                        }).start();
                        Glide.get(SettingActivity.this).clearMemory();
                        // Steps run in order, and the first exception skips the rest, including
                        // recreating the directories; the finally block hides the progress dialog
                        // in every case.
                        try {
                            FileUtils.delFilesFromPath(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
                            DataCleanManager.cleanInternalCache(SettingActivity.this);
                            GetFileSizeUtil.deleteCache(getApplication().getCacheDir());
                            DataCleanManager.cleanExternalCache(SettingActivity.this);
                            DataCleanManager.cleanFiles(SettingActivity.this);
                            //清除自定义的目录
                            DataCleanManager.cleanCustomCache(PathInfo.getRootPath());
                            //重新创建目录
                            PathInfo.createAllPath();
                            // The disk-cache thread may still be running at this point, so the new
                            // size can include files it has not yet deleted.
                            setBtnCache();
                            TToast.makeText(SettingActivity.this, "清除緩存成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                            TToast.makeText(SettingActivity.this, "缓存清除失败");
                        } finally {
                            MyProgressDialog.dialogHide();
                        }
                    }
                }, 1000);
            }

            @Override
            public void clickCancel() {
                RemindDialogUtil.hideRemindDialog();
            }
        });
    }
}
