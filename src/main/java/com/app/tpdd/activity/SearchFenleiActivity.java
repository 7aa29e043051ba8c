package com.app.tpdd.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.fragment.searchfragment.SearchBaiduragment;
import com.astuetz.PagerSlidingTabStrip;

/**
 * Picture categories: one tab per bundled bd/*.txt, in SearchBaiduragment's order.
 */
public class SearchFenleiActivity extends AdBaseActivity {

    public static final String[] TITLES = {"气质美女", "东方美女", "古风", "古风美女", "情侣", "简约", "文字", "小清新"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchfenlei);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ViewPager pager = findViewById(R.id.vp_ziLiao);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public Fragment getItem(int position) {
                return SearchBaiduragment.newInstance(position);
            }
        });
        ((PagerSlidingTabStrip) findViewById(R.id.tabs_ziLiao)).setViewPager(pager);
    }
}
