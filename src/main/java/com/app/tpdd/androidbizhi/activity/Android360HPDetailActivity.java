/*
 * Shows a grid of wallpapers for one category, whose id and title arrive as the "ID1" and "title"
 * extras. For the title "美女" the first page is read from the asset mntp.txt. For any other title,
 * iniDta fetches pages of 99 items from baseUrl, using cid and a start offset. Each page that
 * arrives is appended to mList, which backs myAdapter, and only then does p move to that page's
 * offset. A bottom pull asks for offset p + 99, and the loading flag blocks overlapping requests
 * until onFinish clears it. Tapping a tile opens either a pager over all loaded URLs or a
 * single-picture screen, chosen by a stored preference.
 */
package com.app.tpdd.androidbizhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.androidbizhi.modle.Android360Model;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.rings.TToast;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class Android360HPDetailActivity extends AdBaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    String[] picNums = new String[]{"2032", "3891", "8193", "4828", "2032", "3891", "8193", "4828", "2032", "3891", "8193", "4828", "4828"};
    int[] categoryIds = new int[]{5, 6, 9, 10, 11, 12, 14, 15, 16, 22, 26, 30, 35};
    /**
     * Start offset of the last page shown. It grows by 99 to match count=99 in baseUrl: the first
     * request uses start=0, then 99, then 198.
     */
    int p = 0;
    /**
     * True while a page request is under way; a bottom pull then sends nothing.
     */
    boolean loading;
    private String cid;
    private String title;

    private myAdapter adapter;
    private SwipyRefreshLayout srlForum;
    /**
     * iniDta appends cid and "&start=" plus the offset. For example, cid "6" with offset 99 ends
     * the URL in "&cid=6&start=99".
     */
    String baseUrl = "http://wallpaper.apc.360.cn/index.php?c=WallPaperAndroid&a=getAppsByCategory&count=99&cid=";
    /**
     * Every loaded item, in load order. Grid positions index straight into this list.
     */
    List<Android360Model.DataBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_360hpxq);
        cid = getIntent().getStringExtra("ID1");
        title = getIntent().getStringExtra("title");
        // iniUI must run before any data arrives: both the asset branch and the network callback
        // add to mList only when adapter is non-null.
        iniUI();
        if (title.equals("美女")) {
            try {
                // The asset is read and parsed synchronously here. Because runOnUiThread is called
                // from the UI thread, its Runnable runs at once.
                String json = TimeControlUtils.readAssets(Android360HPDetailActivity.this, "mntp.txt");
                List<Android360Model.DataBean> data = GsonUtil.buildGson().fromJson(json, Android360Model.class).getData();
                // A missing data field returns from onCreate here, so the search-button setup
                // below is skipped.
                if (data == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            mList.addAll(data);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            } catch (Exception e) {
                // A read or parse failure is only logged. The grid stays empty and the code below
                // still wires the search button.
                e.printStackTrace();
            }

        } else {
            iniDta(p);
        }

        View searchButton = findViewById(R.id.tv_share2);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Android360HPDetailActivity.this, SearchAndroidSPBZActivityNative.class);
                startActivity(intent);
            }
        });
    }


    private void iniDta(int mp) {
        // A second call while a request is under way returns without doing anything. onFinish
        // resets the flag.
        if (loading) {
            return;
        }
        loading = true;
        MyProgressDialog.dialogShow(Android360HPDetailActivity.this);
        // With cid "9" and mp 198, the request ends in "&cid=9&start=198".
        String url = baseUrl + cid + "&start=" + mp;
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The dialog is hidden first, so every return below leaves it closed.
                    MyProgressDialog.dialogHide();
                    String data = new String(responseBody);
                    // An empty body shows a toast and leaves p unchanged, so the next bottom pull
                    // requests the same offset again.
                    if (data.isEmpty()) {
                        TToast.makeText(Android360HPDetailActivity.this, "抱歉加载失败");
                        return;
                    }
                    List<Android360Model.DataBean> dataBean = GsonUtil.buildGson().fromJson(data, Android360Model.class).getData();
                    if (dataBean == null) {
                        TToast.makeText(Android360HPDetailActivity.this, "抱歉加载失败");
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                mList.addAll(dataBean);
                                // p advances only after the page has been added. A failed or empty
                                // fetch keeps the old p, so a retry asks for the same page.
                                p = mp;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the dialog is closed with no toast, and p stays where it was.
                MyProgressDialog.dialogHide();
            }

            @Override
            public void onFinish() {
                // AsyncHttpResponseHandler calls onFinish after either success or failure, so the
                // flag is cleared on both paths.
                loading = false;
            }
        });
    }


    private void iniUI() {
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        ((TextView) findViewById(R.id.tool_bar_title)).setText(title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        GridView gridView = findViewById(R.id.gride);
        adapter = new myAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A stored value of 1 selects the swipeable pager; any other value opens the
                // single-picture screen.
                if (SharedPreUtils.getInt("LLMODELKEY") == 1) {
                    ArrayList<String> dataList = new ArrayList<>();
                    // Collects the URLs of all loaded items, so the pager can swipe through the
                    // whole list starting at the tapped position.
                    for (int i = 0; i < mList.size(); i++) {
                        dataList.add(mList.get(i).getUrl());
                    }
                    PictureConfig config = new PictureConfig.Builder()
                            .setListData(dataList)
                            .setPosition(position)
                            .setDownloadPath(getString(R.string.app_name))
                            .setIsShowNumber(true)
                            .needDownload(true)
                            .setPlacrHolder(R.mipmap.empty)
                            .build();
                    ImagePagerActivity.startActivity(Android360HPDetailActivity.this, config);
                } else {
                    PicActivity.StartActivity(Android360HPDetailActivity.this, mList.get(position).getUrl());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull loads nothing; it only shows a toast and stops the spinner.
        if (direction == SwipyRefreshLayoutDirection.TOP) {

            ToastUtil.toastShow(this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            // When SplashActivity.istime is true, even the asset-backed category fetches from the
            // network. After the asset load p is still 0, so the request uses start=99.
            if (SplashActivity.istime) {
                iniDta(p + 99);
                // The spinner stops right away while the request continues in the background; the
                // progress dialog is what shows that loading is under way.
                srlForum.setRefreshing(false);
            } else if (title.equals("美女")) {
                ToastUtil.toastShow(this, "无更多数据~");
                srlForum.setRefreshing(false);
            } else {
                iniDta(p + 99);
                srlForum.setRefreshing(false);
            }
        }
    }

    public class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed as an Integer, rather than a model object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Reuses the recycled tile's holder when there is one, and inflates layout_baidu only
            // for new tiles.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_baidu, null);
                holder = new ViewHolder();
                holder.imgView = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The tile image is set on every call, so a reused tile shows the URL for its current
            // position.
            ImageLoader.LoaderNetn(Android360HPDetailActivity.this, R.drawable.space_zhengfanxing, mList.get(position).getUrl(), holder.imgView);
            return convertView;
        }

    }

    class ViewHolder {
        private ImageView imgView;
    }
}
