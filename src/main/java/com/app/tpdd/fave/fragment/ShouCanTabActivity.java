/*
 * Hosts the favorites screen: a three-page ViewPager whose pages are the picture, ring and video
 * favorite fragments, with a MagicIndicator tab strip above it. CHANNELS supplies the pager
 * adapter's count and titles, and through mDataList the navigator's count and labels, so both have
 * the same length. Tapping a title moves the pager. The pager's page-selected event is forwarded
 * to a FragmentContainerHelper, which animates the indicator. The adapter is set before
 * initMagicIndicator4 runs.
 */
package com.app.tpdd.fave.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ShouCanTabActivity extends AdBaseActivity {

    private ViewPager mViewPager;
    /**
     * Order matters: indexes 0, 1 and 2 line up with the fragments returned by
     * MyPageAdapter.getItem and with the title views built from mDataList.
     */
    private final String[] CHANNELS = new String[] {"图片", "铃声", "视频"};
    /**
     * Arrays.asList gives a fixed-size list backed by CHANNELS, so the navigator sees the same
     * three labels the pager uses.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoucan_tab);
        iniUI();
    }

    private void iniUI() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        // The activity's support FragmentManager owns the page fragments, and FragmentPagerAdapter
        // keeps them in it when the user switches pages.
        FragmentManager fm = getSupportFragmentManager();
        MyPageAdapter adapter = new MyPageAdapter(fm);
        mViewPager.setAdapter(adapter);
        initMagicIndicator4();
    }

    private void initMagicIndicator4() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator4);
        // CommonNavigator asks its adapter for getCount title views plus one indicator, and lays
        // the titles out in a title container.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is black when unselected and white1 when selected, at 16sp.
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.black));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.white1));
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setTextSize(16);
                // The listener captures index, so tapping the second title calls setCurrentItem(1)
                // and the page-change listener below then moves the indicator.
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The indicator line uses white1, matching the selected title colour.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // 23dp is converted to pixels for the device density before being set as the line
                // width.
                indicator.setLineWidth(UIUtil.dip2px(context, 23));
                indicator.setColors(getResources().getColor(R.color.white1));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // SHOW_DIVIDER_MIDDLE draws dividers only between titles, so three titles get two
        // dividers.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                // The divider's only size comes from this override: 1dp in pixels, giving a thin
                // gap between adjacent titles.
                return UIUtil.dip2px(ShouCanTabActivity.this, 1);
            }
        });

        // The helper animates the indicator over 300 ms with an OvershootInterpolator of tension
        // 2.0, so the line slightly passes its target before settling.
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);

        // Swipes reach the indicator through this listener, which hands each newly selected
        // position to the helper.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
    }

    private final class MyPageAdapter  extends FragmentPagerAdapter {
        private MyPageAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return CHANNELS[position];
        }

        @Override
        public int getCount() {
            return CHANNELS.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 yields the video fragment. FragmentPagerAdapter calls
            // getItem only when its manager has no fragment yet for that position, so each page is
            // normally created once.
            if(position ==0 ){
                return new FavePicFragment();
            }else if(position ==1){
                return new FaveRingFragment();
            }
            return new FaveVedioFragment();
        }
    }

}
