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

/**
 * Two-page screen: both pages get the same "toyxiangid" extra. The radio group and the pager are
 * kept in step with each other, and a banner can appear below them.
 */
public class AndroidSecondActivity extends AdBaseActivity {
    private String mzid;
    private String order;
    private AndroidZXFragmentNative meizuzuixinfragment;
    private AndroidZRFragmentNative meizuzuirefragment;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;
    private ViewPager mFlowLayout;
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
        mzid = intent.getStringExtra("toyxiangid");
        order = intent.getStringExtra("order");

        // Each fragment is built once here. The pager adapter hands back these same two instances
        // instead of creating new ones per position.
        meizuzuixinfragment = AndroidZXFragmentNative.newInstance(mzid);
        meizuzuirefragment = AndroidZRFragmentNative.newInstance(mzid);

        bannerContainer = findViewById(R.id.bannerContainer);
        mFlowLayout = (ViewPager) findViewById(R.id.id_content);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_shenghe);
        mRadioButton1 = (RadioButton) findViewById(R.id.rb_1);
        mRadioButton2 = (RadioButton) findViewById(R.id.rb_2);
        // Radio to pager. Going the other way, onPageSelected checks the matching button, which
        // lands here and asks for the page already shown. ViewPager ignores that request, so the
        // two listeners do not loop.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every id other than rb_1 goes to page 1, including -1 when no button is checked.
                if (group.getCheckedRadioButtonId() == R.id.rb_1) {
                    mFlowLayout.setCurrentItem(0);
                } else {
                    mFlowLayout.setCurrentItem(1);
                }
            }
        });
        mFlowLayout.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return meizuzuixinfragment;
                } else {
                    return meizuzuirefragment;
                }
            }

            @Override
            public int getCount() {
                // Fixed at two pages, one per radio button. Positions outside 0 and 1 fall to the
                // second fragment in getItem.
                return 2;
            }
        });
        mFlowLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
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


        View toolbar2 = findViewById(R.id.tv_share);
        toolbar2.setVisibility(View.VISIBLE);

        toolbar2.setOnClickListener(new View.OnClickListener() {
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

        // The banner loads only when "closead" is false and SplashActivity.istime is set.
        // Otherwise bannerContainer stays empty.
        if (!SharedPreUtils.getBoolean("closead") && SplashActivity.istime) {
            getBanner().loadAD();
        }
    }

    @Override
    public void onDestroy() {
        // Both banner sources are released: the view from getBanner and anything TTBannerAD placed
        // after a no-ad callback. Both happen before super.onDestroy.
        if (bv != null) {
            bv.destroy();
        }
        TTBannerAD.ADDestroy(this);

        super.onDestroy();
    }

    /**
     * Any earlier banner is removed and destroyed first, so the container holds at most one. On no
     * ad, the same container is passed to TTBannerAD with the csj banner id.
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
                        TTBannerAD.LoadBannerAD(AndroidSecondActivity.this, SplashModle.getSplashModle().getCsjbannerid(), bannerContainer
                                , 450, 70);
                    }

                    @Override
                    public void onADReceive() {
                        // The custom download-confirm listener is attached only after an ad
                        // arrives, and only when the helper flag is on.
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
     * Full screen width, height width / 6.4. A 1080 px wide screen gives 1080 x 169 (168.75
     * rounded).
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

}
