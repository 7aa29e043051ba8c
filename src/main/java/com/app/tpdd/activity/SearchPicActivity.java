package com.app.tpdd.activity;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.fragment.searchfragment.SearchDuiTangFragment;
import com.app.tpdd.fragment.searchfragment.SearchHuaBanFragment;
import com.app.tpdd.fragment.searchfragment.SearchMeizuFragmentNative;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.ToastUtil;
import com.astuetz.PagerSlidingTabStrip;

import java.util.Arrays;

/**
 * Picture search: a keyword, on the button or the keyboard's search key, gives one result tab per
 * source; the tab named by SplashModle's searchindex is shown first.
 */
public class SearchPicActivity extends AdBaseActivity {

    public static final String[] TITLES = {"魅族", "堆糖", "花瓣"};
    /** The searchindex value of each tab. */
    static final String[] INDEX = {"meizu", "duitang", "huaban"};

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchmz);
        editText = findViewById(R.id.editText);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.iv_search).setOnClickListener(v -> search());
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            search();
            return true;
        });
    }

    private void search() {
        final String keyword = editText.getText().toString().trim();
        if (keyword.isEmpty()) {
            ToastUtil.toastShow(this, "请输入搜索内容~");
            return;
        }
        ViewPager pager = findViewById(R.id.vp_ziLiao);
        // A new adapter for each keyword: the old result tabs are removed, not reused.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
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
                if (position == 0) {
                    return SearchMeizuFragmentNative.newInstance(keyword);
                } else if (position == 1) {
                    return SearchDuiTangFragment.newInstance(keyword);
                }
                return SearchHuaBanFragment.newInstance(keyword);
            }
        });
        ((PagerSlidingTabStrip) findViewById(R.id.tabs_ziLiao)).setViewPager(pager);
        pager.setCurrentItem(Math.max(0, Arrays.asList(INDEX).indexOf(SplashModle.getSplashModle().getSearchindex())));
    }
}
