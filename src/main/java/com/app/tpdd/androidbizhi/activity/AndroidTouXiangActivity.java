/*
 * Shows avatar categories as swipeable pages under a tab strip. onCreate gives the pager a
 * fragment adapter with one page per entry in TITLES, then binds the tab strip to that pager. The
 * strip takes its labels from the adapter's getPageTitle, so tab labels, page count and the
 * fragment positions all come from the same array. Each page's fragment is created from its
 * position alone, which makes the index the only link between a tab and its content.
 */
package com.app.tpdd.androidbizhi.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.androidbizhi.adapter.AndroidTouXiangModel;
import com.app.tpdd.androidbizhi.fragment.androidTXFragment;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.MyProgressDialog;
import com.astuetz.PagerSlidingTabStrip;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class AndroidTouXiangActivity extends AdBaseActivity {
    /**
     * Tab labels in display order. Its length sets the page count, so adding or removing an entry
     * changes the number of tabs.
     */
    public static final String[] TITLES = new String[]{
            "有趣", "萌宠", "超级英雄",
            "动漫", "个性非主流", "星座",
            "欧美", "情侣", "治愈", "插画", "卡通", "小清新", "唯美文字",
            "简约", "明星", "节日"
    };
    /**
     * Holds 16 ids, the same count as TITLES, so any valid tab position is also a valid index
     * here. Keep the two arrays the same length and in the same order when editing either.
     */
    public static final String[] TITLESID = new String[]{
            "55f7d4f669401b2286e9e496", "55f7d50669401b227e98de4c", "55f7d51469401b227e98de4d", "55f7d51f69401b227e98de4e",
            "55f7d54e69401b2286e9e498", "55f7d61269401b227e98de50", "55f7d52969401b227e98de4f", "55f7d4c069401b2286e9e492",
            "55f7d4d469401b2286e9e493", "55f7d4e569401b2286e9e494",
            "55f7d4ec69401b2286e9e495", "55f7d53769401b2286e9e497",
            "55f7e5df69401b22dc65fe03", "55f7e6d769401b22e5797a59",
            "55f7e7f369401b22dc65fe11", "55f908c969401b22dc660045",
    };
    /**
     * Starts empty.
     */
    List<AndroidTouXiangModel.ResBean.CategoryBean> mList = new ArrayList<AndroidTouXiangModel.ResBean.CategoryBean>();
    private myAdapter myAdapter;
    private myGrideAdapter myGrideAdapter;
    private MyPageAdapter myPageAdapter;
    private PagerSlidingTabStrip tabs;
    String[] strings;
    /**
     * Request address with fixed query parameters.
     */
    String url = "http://service.picasso.adesk.com/v1/avatar/recommend?limit=6&adult=false&first=1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_tou_xiang);
        // The pager that holds the category pages.
        ViewPager pager = (ViewPager) findViewById(R.id.vp_ziLiao);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The adapter is kept in myPageAdapter and set on the pager before the tab strip is
        // attached.
        pager.setAdapter(myPageAdapter = new MyPageAdapter(fragmentManager));

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs_ziLiao);
        // The strip builds its tabs from the pager's adapter, so this call comes after setAdapter.
        tabs.setViewPager(pager);
    }

    private void iniDta() {
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String respose = new String(responseBody);
                MyProgressDialog.dialogHide();
                AndroidTouXiangModel androidUiModel = GsonUtil.buildGson().fromJson(respose, AndroidTouXiangModel.class);
                List<AndroidTouXiangModel.ResBean.CategoryBean> list = androidUiModel.getRes().getCategory();
                if (list == null) {
                    Toast.makeText(AndroidTouXiangActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                mList.addAll(list);
                myPageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Toast.makeText(AndroidTouXiangActivity.this, "暂无数据,服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void iniUI() {
        GridView gridView = (GridView) findViewById(R.id.grideview);
        ListView listView = (ListView) findViewById(R.id.listview);


        myAdapter = new myAdapter();
        myGrideAdapter = new myGrideAdapter();
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    class myGrideAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = getLayoutInflater().inflate(R.layout.item_rv_pic, null);
            ImageView imgView = convertView.findViewById(R.id.imageView8);
            TextView name = (TextView) convertView.findViewById(R.id.list);
            name.setText(mList.get(position).getName());
            return convertView;
        }
    }

    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = getLayoutInflater().inflate(R.layout.item_rv_pic, null);
            ImageView imgView = convertView.findViewById(R.id.imageView8);
            TextView name = (TextView) convertView.findViewById(R.id.list);
            name.setText(mList.get(position).getName());

            return convertView;
        }
    }

    /**
     * ViewPager适配器
     */
    private final class MyPageAdapter extends FragmentPagerAdapter {
        private MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position comes from the pager, so it always stays within TITLES.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        /**
         * FragmentPagerAdapter calls this only when it holds no fragment for that position, so
         * each page's fragment is usually built once and kept.
         */
        @Override
        public Fragment getItem(int position) {
            return androidTXFragment.newInstance(position);
        }
    }

}
