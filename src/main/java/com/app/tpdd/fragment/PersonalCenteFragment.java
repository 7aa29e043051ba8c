/*
 * Builds a settings screen whose view is inflated once, cached in a field and reused on later
 * onCreateView calls. It also picks which ad to show: a native express ad goes into container, a
 * banner goes into ttcontainer, and the choice depends on SplashActivity.istime, the "closead"
 * preference and the device brand. Every wired view reports to the single onClick dispatcher. From
 * there the user can open other activities, pick a theme or browse mode in radio-button dialogs
 * (saved through SharedPreUtils), be asked for a review, or clear caches. A failed native load
 * falls back to the banner, and nativeExpressADView tracks the native ad on screen so it can be
 * destroyed when replaced and in onDestroy.
 */
package com.app.tpdd.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.app.tpdd.R;
import com.app.tpdd.activity.CameraWallpaperActivity;
import com.app.tpdd.activity.FaTeiActivity;
import com.app.tpdd.activity.GuanyuActivity;
import com.app.tpdd.activity.MyADWebActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.rings.TToast;
import com.app.tpdd.toutiaoad.TTBannerPersonAD;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.ReViewUtil;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.utils.ToastUtil;
import com.app.tpdd.utils.fielutil.DataCleanManager;
import com.app.tpdd.utils.fielutil.FileUtils;
import com.app.tpdd.utils.fielutil.GetFileSizeUtil;
import com.app.tpdd.utils.htpp.PathInfo;
import com.app.tpdd.utils.util.DownloadConfirmHelper;
import com.bumptech.glide.Glide;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * The fragment is its own click listener for every view registered in iniUi. It is also the
 * listener handed to NativeExpressAD in iniNevAd, so the ad callbacks at the end of the class run
 * on this instance.
 */
public class PersonalCenteFragment extends Fragment implements View.OnClickListener,
        NativeExpressAD.NativeExpressADListener {
    /**
     * Null until the first onCreateView and kept afterwards, so inflation, iniUi and the first ad
     * load run once per fragment instance while later calls return the same view tree.
     */
    private View view;
    /**
     * Assigned from the singleton on first inflation; the rest of the class reads
     * SplashModle.getSplashModle() directly instead of this field.
     */
    private SplashModle splashModle;


    private View btn_login_login;
    private View view_glyx;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private View myadclose_view;
    private ImageView img_adclose;
    /**
     * Created in iniNevAd for a single ad request; its results arrive in onADLoaded or onNoAD.
     */
    private NativeExpressAD nativeExpressAD;

    private LinearLayout ll_ad_fullscreen;
    /**
     * The native ad currently placed in container. It is destroyed before being replaced in
     * onADLoaded and again in onDestroy.
     */
    private NativeExpressADView nativeExpressADView;
    /**
     * container receives the native express ad; ttcontainer receives the banner, whether chosen
     * directly or as the fallback in onNoAD.
     */
    private ViewGroup container, ttcontainer;
    /**
     * Written only by setBtnCache from DataCleanManager.getFileSize; stays null if that call
     * throws.
     */
    private String size;
    /**
     * Message body shown by the CancerAd dialog.
     */
    String stringad = "1.\u9996\u5148\u6211\u4eec\u5e76\u4e0d\u662f\u6240\u8c13\u7684\u6d41\u6c13\u8f6f\u4ef6\u5f3a\u5236\u8981\u6c42\u7528\u6237\u7ed9\u51fa\u4f60\u4eec\u5b9d\u8d35\u597d\u8bc4\n" +
            " 2.\u5982\u679c\u5e7f\u544a\u70e6\u5230\u4f60\u4eec\u4e86\u540c\u65f6\u89c9\u5f97\u5e94\u7528\u4e0d\u9519\u4f60\u4eec\u771f\u7684\u9700\u8981,\u53ef\u4ee5\u5728\u5e02\u573a\u7ed9\u6211\u4eec\u597d\u8bc4\u5b8c\u5168\u53bb\u9664\u5e7f\u544a\u540c\u65f6\u4e5f\u662f\u9f13\u52b1\u6211\u4eec\n" +
            " 3.\u5173\u4e8e\u5e7f\u544a\u65e0\u6cd5\u5173\u95ed\u6216\u8005\u4e0d\u597d\u64cd\u4f5c,\u5e76\u975e\u6211\u4eec\u6076\u610f\u4e3a\u4e4b \u662f\u7b2c\u4e09\u65b9\u5e7f\u544aSDK\u5e73\u53f0\u7684bug, " +
            "\u89c9\u5f97\u5e7f\u544a\u6076\u5fc3\u53ef\u4ee5\u4e94\u661f\u597d\u8bc4\u53bb\u9664\u5e7f\u544a,\u65e0\u9700vip\u4ed8\u8d39\u5c31\u80fd\u53bb\u9664\u5e7f\u544a";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Skips inflation when the fragment's view is recreated, for example after returning from
        // the back stack. This also keeps the ad-loading block below from running a second time
        // for the same instance.
        if (null == view) {
            splashModle = SplashModle.getSplashModle();
            view = inflater.inflate(R.layout.fragment_peoplecenter, container, false);
            iniUi();
            // Ads load only when istime is set and the user has not stored "closead" as true.
            if (SplashActivity.istime) {
                if (!SharedPreUtils.getBoolean("closead")) {
                    // Brands listed in closenativead get the native ad, all others the banner
                    String devicebrand = SplashActivity.getDeviceBrand().toLowerCase();
                    if (SplashModle.getSplashModle().getClosenativead().contains(devicebrand)) {
                        iniNevAd();
                    } else {
                        TTBannerPersonAD.LoadBannerAD(getActivity(),
                                SplashModle.getSplashModle().getCsjbanneridp(), ttcontainer, 360, 250);
                    }
                }
            }
        }

        // Sits outside the null check, so the interstitial is considered on every onCreateView
        // call; TimeControlUtils.LunchNumAD decides whether this call shows one.
        if (TimeControlUtils.LunchNumAD(getActivity())) {
            TTInsertAD.loadInsertAD(getActivity());
        }
        // Repeats the visibility rule from iniUi because iniUi runs only on first inflation.
        // Rechecking here hides the entry once a review is recorded between visits to this screen.
        if (SplashActivity.istime) {
            // The ad-removal entry is shown only until the user has left a review
            if (!SharedPreUtils.getBoolean(ReViewUtil.PREVIEWUTIL)) {
                myadclose_view.setVisibility(View.VISIBLE);
            } else {
                myadclose_view.setVisibility(View.GONE);
            }
        } else {
            myadclose_view.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Requests one full-width, auto-height native ad with the id from SplashModle; the outcome is
     * delivered to onADLoaded or onNoAD.
     */
    public void iniNevAd() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        nativeExpressAD = new NativeExpressAD(getActivity(), adSize,
                SplashModle.getSplashModle().getNativestxwQ(), this);
        nativeExpressAD.loadAD(1);
    }


    /**
     * Looks up the views and registers this fragment as their click listener. onCreateView needs
     * myadclose_view assigned here before its own visibility check, and the ad-loading code needs
     * container and ttcontainer set here before it runs.
     */
    private void iniUi() {
        view.findViewById(R.id.appbar_layout).setVisibility(View.GONE);
        container = view.findViewById(R.id.container);
        ttcontainer = view.findViewById(R.id.ttcontainer);
        ll_ad_fullscreen = view.findViewById(R.id.ll_ad_fullscreen);
        view.findViewById(R.id.btn_registered).setOnClickListener(this);
        view.findViewById(R.id.rl_fragment_mine_personal_info).setOnClickListener(this);
        view.findViewById(R.id.iv_xiangjibizhi).setOnClickListener(this);
        view.findViewById(R.id.view_jcgx).setOnClickListener(this);
        view.findViewById(R.id.view_qchc).setOnClickListener(this);
        view.findViewById(R.id.view_yjms).setOnClickListener(this);
        view.findViewById(R.id.view_llxz).setOnClickListener(this);
        view.findViewById(R.id.iv_back).setVisibility(View.GONE);
        TextView mToolBarTitle = view.findViewById(R.id.tool_bar_title);
        mToolBarTitle.setText("\u8bbe\u7f6e");
        mToolBarTitle.setVisibility(View.VISIBLE);
        view_glyx = view.findViewById(R.id.view_glyx);
        // The row is hidden when istime is set, but its click listener is still registered below.
        if (SplashActivity.istime) {
            view_glyx.setVisibility(View.GONE);
        }
        view_glyx.setOnClickListener(this);
        view.findViewById(R.id.view_tj).setOnClickListener(this);
        view.findViewById(R.id.view_xx).setOnClickListener(this);
        view.findViewById(R.id.qiandao).setOnClickListener(this);
        myadclose_view = view.findViewById(R.id.adclose_view);
        myadclose_view.setOnClickListener(this);

        if (SplashActivity.istime) {
            if (!SharedPreUtils.getBoolean(ReViewUtil.PREVIEWUTIL)) {
                myadclose_view.setVisibility(View.VISIBLE);
            } else {
                myadclose_view.setVisibility(View.GONE);
            }
        } else {
            myadclose_view.setVisibility(View.GONE);
        }

        btn_login_login = view.findViewById(R.id.btn_login_login);
        btn_login_login.setOnClickListener(this);
        img_adclose = view.findViewById(R.id.img_adclose);
        img_adclose.setOnClickListener(this);
        // When "closead" is stored as true, the close-ad image switches to the anniuk drawable;
        // the default image from the layout is kept otherwise.
        if (SharedPreUtils.getBoolean("closead")) {
            img_adclose.setImageResource(R.drawable.anniuk);
        }
    }

    /**
     * Catches and prints any exception from the size lookup, leaving size unchanged.
     */
    private void setBtnCache() {
        try {
            size = DataCleanManager.getFileSize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the clicked view's id. Any registered id without a branch here falls through
     * and does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_qchc) {
            clearCache();
        } else if (id == R.id.view_jcgx) {
            ToastUtil.toastShow(getActivity(), "\u5df2\u662f\u6700\u65b0\u7248\u672c");
        } else if (id == R.id.iv_xiangjibizhi) {
            startActivity(new Intent(getActivity(), CameraWallpaperActivity.class));
        } else if (id == R.id.view_xx) {
            startActivity(new Intent(getActivity(), GuanyuActivity.class));
        } else if (id == R.id.view_tj) {
            // With istime set, this opens MyADWebActivity with the same web page CancerAd uses;
            // otherwise it opens FaTeiActivity.
            if (SplashActivity.istime) {
                startActivity(new Intent(getActivity(), MyADWebActivity.class)
                        .putExtra("web",
                                "https://www.wjx.cn/vm/QRpA7lS.aspx"));
            } else {
                startActivity(new Intent(getActivity(), FaTeiActivity.class));
            }
        } else if (id == R.id.view_yjms) {
            showThemeSelectionDialog();
        } else if (id == R.id.view_llxz) {
            SelectionDialog();
        } else if (id == R.id.adclose_view) {
            // If a review has already been recorded, only a toast is shown and the review dialog
            // is skipped.
            if (SharedPreUtils.getBoolean(ReViewUtil.PREVIEWUTIL)) {
                TToast.makeText(getActivity(), "\u60a8\u5df2\u7ecf\u8bc4\u4ef7\u8fc7\u4e86,\u5982\u679c\u60a8\u60f3APP\u53bb\u9664\u5e7f\u544a\u53ef\u4ee5\u91cd\u65b0\u4e0b\u8f7dAPP,\u91cd\u65b0\u8bc4\u4ef7");
            } else {
                CancerAd();
            }
        }
    }

    /**
     * None of the three radio buttons starts checked, so pressing the positive button without a
     * choice gives NO_ID and nothing is applied. The checked button's label text is passed on as
     * is, so applyTheme's case strings must stay identical to these labels.
     */
    private void showThemeSelectionDialog() {
        try {
            if (getActivity() == null) {
                return;
            }
            RadioGroup radioGroup = new RadioGroup(getActivity());
            radioGroup.setOrientation(RadioGroup.VERTICAL);
            RadioButton radioButtonNormal = new RadioButton(getActivity());
            radioButtonNormal.setText("\u666e\u901a\u6a21\u5f0f");
            RadioButton radioButtonDark = new RadioButton(getActivity());
            radioButtonDark.setText("\u6df1\u8272\u6a21\u5f0f");
            RadioButton radioButtonSystem = new RadioButton(getActivity());
            radioButtonSystem.setText("\u8ddf\u968f\u7cfb\u7edf");
            radioGroup.addView(radioButtonNormal);
            radioGroup.addView(radioButtonDark);
            radioGroup.addView(radioButtonSystem);
            new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                    .setTitle("\u9009\u62e9\u4e3b\u9898")
                    .setView(radioGroup)
                    .setPositiveButton("\u8bbe\u7f6e", (dialog, which) -> {
                        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                        if (checkedRadioButtonId != View.NO_ID) {
                            // The buttons get generated ids when added to the group, so the
                            // checked id is looked up within radioGroup to recover the button and
                            // its label.
                            RadioButton radioButton = radioGroup.findViewById(checkedRadioButtonId);
                            String selectedTheme = radioButton.getText().toString();
                            applyTheme(selectedTheme);
                        }
                    })
                    .setNegativeButton("\u53d6\u6d88", null)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as the theme dialog but with two unchecked options; the label of the chosen
     * button goes to apply, whose cases must match these texts exactly.
     */
    private void SelectionDialog() {
        try {
            if (getActivity() == null) {
                return;
            }
            RadioGroup radioGroup = new RadioGroup(getActivity());
            radioGroup.setOrientation(RadioGroup.VERTICAL);
            RadioButton radioButtonAllMap = new RadioButton(getActivity());
            radioButtonAllMap.setText("\u591a\u56fe\u6d4f\u89c8\u6a21\u5f0f");
            RadioButton radioButtonSingle = new RadioButton(getActivity());
            radioButtonSingle.setText("\u5355\u56fe\u6d4f\u89c8\u6a21\u5f0f");
            radioGroup.addView(radioButtonAllMap);
            radioGroup.addView(radioButtonSingle);
            new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                    .setTitle("\u56fe\u7247\u6d4f\u89c8\u6a21\u5f0f")
                    .setView(radioGroup)
                    .setPositiveButton("\u8bbe\u7f6e", (dialog, which) -> {
                        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                        if (checkedRadioButtonId != View.NO_ID) {
                            RadioButton radioButton = radioGroup.findViewById(checkedRadioButtonId);
                            String selectedMode = radioButton.getText().toString();
                            apply(selectedMode);
                        }
                    })
                    .setNegativeButton("\u53d6\u6d88", null)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the app-wide default night mode and stores it under "MODELKEY". Given AppCompat's
     * constants, the stored values are 1 for the first label and 2 for the second. The
     * follow-system choice is stored as 0, not as MODE_NIGHT_FOLLOW_SYSTEM (-1). A label matching
     * no case stores nothing but still reaches the recreate below.
     */
    private void applyTheme(String theme) {
        if (getActivity() != null) {
            try {
                switch (theme) {
                    case "\u666e\u901a\u6a21\u5f0f":
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        SharedPreUtils.putInt("MODELKEY", AppCompatDelegate.MODE_NIGHT_NO);
                        break;
                    case "\u6df1\u8272\u6a21\u5f0f":
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        SharedPreUtils.putInt("MODELKEY", AppCompatDelegate.MODE_NIGHT_YES);
                        break;
                    case "\u8ddf\u968f\u7cfb\u7edf":
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                        // Following the system is stored as 0
                        SharedPreUtils.putInt("MODELKEY", 0);
                        break;
                }
                // Recreating the host activity makes the new night mode take effect on the current
                // screen. The finishing and destroyed checks keep recreate from being called on an
                // activity that is already going away.
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    getActivity().recreate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the browse mode under "LLMODELKEY": 1 for the first dialog label, 2 for the second.
     * Any other string writes nothing, leaving the earlier value in place.
     */
    private void apply(String mode) {
        if (getActivity() != null) {
            try {
                switch (mode) {
                    case "\u591a\u56fe\u6d4f\u89c8\u6a21\u5f0f":
                        SharedPreUtils.putInt("LLMODELKEY", 1);
                        break;
                    case "\u5355\u56fe\u6d4f\u89c8\u6a21\u5f0f":
                        SharedPreUtils.putInt("LLMODELKEY", 2);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows stringad with two choices. The positive button hands off to ReViewUtil.showReView; the
     * negative button opens MyADWebActivity on the same page the view_tj row uses.
     */
    private void CancerAd() {
        new android.app.AlertDialog.Builder(getActivity())
                .setTitle("\u7528\u6237\u987b\u77e5")
                .setMessage(stringad)
                .setPositiveButton("\u4e94\u661f\u597d\u8bc4\u9f13\u52b1", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ReViewUtil.showReView(getActivity());
                    }
                }).setNegativeButton("\u6b8b\u5fcd\u62d2\u7edd", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getActivity(),
                        MyADWebActivity.class)
                        .putExtra("web",
                                "https://www.wjx.cn/vm/QRpA7lS.aspx"));
            }
        }).show();
    }

    /**
     * Shows a progress dialog, then deletes the downloads directory under the app's external files
     * dir plus internal, external, files and custom caches. The rest of the work follows in order
     * after that. Any exception is printed and stops the remaining steps, and the progress dialog
     * is then not hidden by this method.
     */
    private void clearCache() {
        MyProgressDialog.dialogShow(getActivity());
        try {
            FileUtils.delFilesFromPath(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
            DataCleanManager.cleanInternalCache(getActivity());
            GetFileSizeUtil.deleteCache(getActivity().getApplication().getCacheDir());
            DataCleanManager.cleanExternalCache(getActivity());
            DataCleanManager.cleanFiles(getActivity());
            DataCleanManager.cleanCustomCache(PathInfo.getRootPath());
            // Recreates the directory structure under PathInfo's root that cleanCustomCache just
            // removed, so later writes there find their folders.
            PathInfo.createAllPath();
            // Memory cache clearing runs here on the calling (main) thread, while the disk cache
            // clear below is started on a separate thread.
            Glide.get(getContext()).clearMemory();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Glide's disk cache must be cleared off the main thread
                    Glide.get(getContext()).clearDiskCache();
                }
            }).start();
            // The no-argument Handler binds to the current thread's looper, which is the main
            // thread because this runs from onClick. The toast and dialog hide fire after a fixed
            // 2000 ms, not when the disk-clear thread finishes.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TToast.makeText(getActivity(), "\u6e05\u9664\u56fe\u7247\u7f13\u5b58\u6210\u529f");
                    MyProgressDialog.dialogHide();
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the native ad view if one was shown and tells TTBannerPersonAD to release the
     * banner before the fragment itself is torn down.
     */
    @Override
    public void onDestroy() {
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        TTBannerPersonAD.ADDestroy(getActivity());
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public static boolean isDown = false;


    /**
     * Logs the error code and message, then loads the banner into ttcontainer with the same id and
     * 360 by 250 size used in onCreateView. A device on the native-ad brand list still gets the
     * banner when no native ad is returned.
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.i("\u539f\u751f\u5e7f\u544a",
                String.format("onNoAD, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));

        TTBannerPersonAD.LoadBannerAD(getActivity(),
                SplashModle.getSplashModle().getCsjbanneridp(), ttcontainer, 360, 250);

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i("\u539f\u751f\u5e7f\u544a", "\u539f\u751f\u5e7f\u544a");
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }

        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        nativeExpressADView = list.get(0);
        container.addView(nativeExpressADView);
        nativeExpressADView.render();
        // The custom download confirmation listener is attached only when
        // DownloadConfirmHelper.USE_CUSTOM_DIALOG is true; otherwise the ad view keeps its own
        // default handling.
        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
            nativeExpressADView.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
        }
    }

    /**
     * This callback and the remaining ones are required by NativeExpressADListener and take no
     * action in this fragment.
     */
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }
}
