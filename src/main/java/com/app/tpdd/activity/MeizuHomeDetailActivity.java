/*
 * Hosts two fragment pages in a ViewPager and keeps them in step with a two-button RadioGroup. The
 * Intent extras "mzzxid" and "mzzrid" each seed one fragment through newInstance. Checking a
 * button moves the pager, and swiping the pager checks the matching button. This does not loop,
 * because selecting the page or button that is already current raises no further event. The
 * toolbar buttons open SearchPicActivity or close the screen.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.fragment.MeizuZuiReFragment;
import com.app.tpdd.fragment.MeizuZuiXinFragment;

public class MeizuHomeDetailActivity extends AdBaseActivity {


    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;
    private LinearLayout ll_ad_fullscreen;
    private String mzid;
    private String mzzrid;

    private MeizuZuiXinFragment meizuzuixinfragment;
    private MeizuZuiReFragment meizuzuirefragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meizuhomedetail);

        ll_ad_fullscreen = (LinearLayout) findViewById(R.id.ll_ad_fullscreen);


        mzid = getIntent().getStringExtra("mzzxid");
        mzzrid = getIntent().getStringExtra("mzzrid");

        // Both fragments are built once and kept in fields, and getItem hands back these same
        // instances instead of creating new ones.
        meizuzuixinfragment = MeizuZuiXinFragment.newInstance(mzid);
        meizuzuirefragment = MeizuZuiReFragment.newInstance(mzzrid);



        mViewPager = (ViewPager) findViewById(R.id.id_content);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_shenghe);
        mRadioButton1 = (RadioButton) findViewById(R.id.rb_1);
        mRadioButton2 = (RadioButton) findViewById(R.id.rb_2);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The checked id is read from the group. rb_1 maps to page 0, and any other id,
                // including rb_2, maps to page 1.
                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                if (checkedRadioButtonId == R.id.rb_1) {
                    mViewPager.setCurrentItem(0);
                } else {
                    mViewPager.setCurrentItem(1);

                }
            }
        });
        // Fixed two-page adapter: position 0 is the MeizuZuiXinFragment page and position 1 is the
        // MeizuZuiReFragment page, matching the radio mapping above.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {


            @Override
            public Fragment getItem(int position) {
                if (position == 0)
                    return meizuzuixinfragment;
                return meizuzuirefragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        //滑动监听器
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the radio mapping in reverse. Page 0 checks rb_1 and any other page
                // checks rb_2, so the buttons follow swipes as well as taps.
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


        //进入搜索
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen on top of this one, leaving this activity on the back
                // stack.
                Intent intent = new Intent(MeizuHomeDetailActivity.this, SearchPicActivity.class);
                startActivity(intent);

            }
        });
        //退出
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
