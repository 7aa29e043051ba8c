/*
 * Reads a PictureConfig from its Intent and copies the download and placeholder settings into
 * static fields that the page fragments and ImageUtil read. It then fills a ViewPager with one
 * fragment per URL. An indicator shows the 1-based page number out of the total when the config
 * asks for it.
 */
package com.app.tpdd.pictureview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.tpdd.R;

/**
 * Swipes through the pictures of a PictureConfig, one ImageDetailFragment1 per page.
 */
public class ImagePagerActivity extends FragmentActivity {

    /**
     * The config rides in the Intent as a Serializable extra under "config", which onCreate reads
     * back.
     */
    public static void startActivity(Context context, PictureConfig config) {
        context.startActivity(new Intent(context, ImagePagerActivity.class).putExtra("config", config));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail_pager1);
        final PictureConfig config = (PictureConfig) getIntent().getSerializableExtra("config");
        // These are static, so they hold the settings of the most recently created pager for every
        // fragment that reads them.
        ImageDetailFragment1.mNeedDownload = config.needDownload;
        ImageDetailFragment1.mImageLoading = config.placeHolder;
        ImageUtil.folder = config.downloadPath;

        ViewPager pager = findViewById(R.id.pager);
        final TextView indicator = findViewById(R.id.indicator);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return config.list.size();
            }

            @Override
            public Fragment getItem(int position) {
                String url = config.list.get(position);
                // With a fromList the source page is taken at the same index, so fromList needs at
                // least as many entries as list.
                return config.fromList == null ? ImageDetailFragment1.newInstance(url)
                        : ImageDetailFragment1.newInstance(url, config.fromList.get(position));
            }
        });
        indicator.setVisibility(config.isShowNumber ? View.VISIBLE : View.GONE);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText(getString(R.string.viewpager_indicator, position + 1, config.list.size()));
            }
        });
        // The listener fires only on selection, so the first page's text is set here; position 4
        // of 12 passes 5 and 12 to the indicator string.
        pager.setCurrentItem(config.position);
        indicator.setText(getString(R.string.viewpager_indicator, config.position + 1, config.list.size()));
    }
}
