/*
 * Shows two fragment pages for one category id taken from the launching intent, in a ViewPager
 * paired with two radio buttons, and may add a banner ad. Both fragments are built once in
 * onCreate from that id, and the pager adapter hands them out by position: 0 gives newestFragment
 * and 1 gives hottestFragment. The radio group and the pager each update the other, so a tap and a
 * swipe end on the same page. The banner view is kept in bv so getBanner can replace it and
 * onDestroy can release it.
 */
package com.app.tpdd.androidbizhi.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.tpdd.R;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.androidbizhi.fragment.AndroidZRFragmentNative;
import com.app.tpdd.androidbizhi.fragment.AndroidZXFragmentNative;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.toutiaoad.TTBannerAD;
import com.app.tpdd.utils.BarUtils;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.util.DownloadConfirmHelper;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class AndroidSecondActivity extends AdBaseActivity {
    /**
     * Read from the "toyxiangid" extra and passed to both fragment factories. It is null when the
     * caller did not set that extra.
     */
    private String categoryId;
    private String order;
    private AndroidZXFragmentNative newestFragment;
    private AndroidZRFragmentNative hottestFragment;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;
    private ViewPager mViewPager;
    /**
     * The current banner, or null until getBanner runs. Only getBanner assigns it; getBanner and
     * onDestroy both destroy it.
     */
    UnifiedBannerView bv;
    ViewGroup bannerContainer;

    private LinearLayout ll_ad_fullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meizuhomedetail);
        BarUtils.setStatusBarColor(AndroidSecondActivity.this, R.color.white);

        ll_ad_fullscreen = findViewById(R.id.ll_ad_fullscreen);


        Intent intent = getIntent();
        categoryId = intent.getStringExtra("toyxiangid");
        order = intent.getStringExtra("order");

        // Built here rather than inside getItem, so the adapter always returns these two
        // instances.
        newestFragment = AndroidZXFragmentNative.newInstance(categoryId);
        hottestFragment = AndroidZRFragmentNative.newInstance(categoryId);

        bannerContainer = findViewById(R.id.bannerContainer);
        mViewPager = (ViewPager) findViewById(R.id.id_content);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_shenghe);
        mRadioButton1 = (RadioButton) findViewById(R.id.rb_1);
        mRadioButton2 = (RadioButton) findViewById(R.id.rb_2);
        // Radio to page: rb_1 selects page 0, and any other checked button selects page 1.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getCheckedRadioButtonId() == R.id.rb_1) {
                    mViewPager.setCurrentItem(0);
                } else {
                    mViewPager.setCurrentItem(1);
                }
            }
        });
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return newestFragment;
                } else {
                    return hottestFragment;
                }
            }

            @Override
            public int getCount() {
                // Fixed at two pages to match the two radio buttons and the two branches in
                // getItem.
                return 2;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page to radio: checking a button fires the radio listener, which sets the
                // current item to the page already shown.
                if (position == 0) {
                    mRadioButton1.setChecked(true);
                } else {
                    mRadioButton2.setChecked(true);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // The tv_share view is made visible here and opens the search screen.
        View searchButton = findViewById(R.id.tv_share);
        searchButton.setVisibility(View.VISIBLE);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AndroidSecondActivity.this, SearchAndroidSPBZActivityNative.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The banner loads only when the "closead" preference is false and SplashActivity.istime
        // is true. Otherwise bannerContainer stays empty.
        if (!SharedPreUtils.getBoolean("closead") && SplashActivity.istime) {
            getBanner().loadAD();
        }
    }

    @Override
    public void onDestroy() {
        // bv is still null when the banner was never requested.
        if (bv != null) {
            bv.destroy();
        }
        // Releases any fallback banner that onNoAD may have loaded into the container.
        TTBannerAD.ADDestroy(this);

        super.onDestroy();
    }

    /**
     * Removes and destroys any earlier banner before creating a new one, so the container holds at
     * most one of these views. The new view is added to the container before it is returned, and
     * the caller then starts the load.
     */
    private UnifiedBannerView getBanner() {
        if (this.bv != null) {
            this.bannerContainer.removeView(bv);
            this.bv.destroy();
        }
        String posId = SplashModle.getSplashModle().getBanneridQ();
        this.bv = new UnifiedBannerView(this, posId, new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        // When this banner has no ad, a banner from TTBannerAD is loaded into the
                        // same container, using a second id from SplashModle and the sizes 450 and
                        // 70.
                        TTBannerAD.LoadBannerAD(AndroidSecondActivity.this, SplashModle.getSplashModle().getCsjbannerid(), bannerContainer
                                , 450, 70);
                    }

                    @Override
                    public void onADReceive() {
                        // The custom download confirmation listener is attached only when
                        // DownloadConfirmHelper.USE_CUSTOM_DIALOG is set.
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            bv.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                    }

                    @Override
                    public void onADExposure() {

                    }

                    @Override
                    public void onADClosed() {

                    }

                    @Override
                    public void onADClicked() {

                    }

                    @Override
                    public void onADLeftApplication() {

                    }
                }
        );
        bannerContainer.addView(this.bv, getUnifiedBannerLayoutParams());

        return this.bv;
    }

    /**
     * Full screen width, with height equal to width / 6.4 rounded. For example, a screen 1080
     * pixels wide gives 1080 / 6.4 = 168.75, so the banner is 1080 × 169.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

}
