/*
 * Shows a grid of video covers for one category, loaded 30 at a time from a paged HTTP endpoint,
 * and opens the player when a cover is tapped. onCreate reads the category id, title and a second
 * address from the intent, builds the toolbar and grid, then requests page 1 through SearchData.
 * SearchData appends results to mlist, which the adapter draws. A failed, empty or unparsable
 * reply hands off to MyData, which fetches the second address only while mlist is still empty.
 * Pulling up from the bottom requests the next page when the last parsed reply reports one;
 * pulling down only stops the spinner.
 */
package com.app.tpdd.rings.vedio;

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
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.rings.RingVideoFenleiDetailModel;
import com.app.tpdd.rings.TToast;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.ShareDownUtil;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.activity.VideoPlayActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class FenLeiVideoDetailRingActivity extends AdBaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    /**
     * Only the first request in onCreate reads this; later pages are counted by pager.
     */
    int page = 1;
    private String ctid = "";
    private String title = "";
    /**
     * Second address from the MYURL extra; MyData loads it when the category request yields
     * nothing and no items are shown yet.
     */
    private String myurl;
    /**
     * Base query; SearchData appends the category id, a page size of 30, plat 3 and the page
     * number, all as query parameters.
     */
    String url = "http://api.ring.kugou.com/ring/show/v1/video/category_video_list?cid=";
    private myadapter myadapter;
    private SwipyRefreshLayout srlForum;
    /**
     * Last parsed reply from either loader. onRefresh reads its next-page value to decide whether
     * another page exists, and it is overwritten even by replies that carry no videos.
     */
    private RingVideoFenleiDetailModel searchModle;
    /**
     * Shared item list: both loaders append to it on the UI thread, the adapter counts and draws
     * it, and the click handler indexes it by grid position.
     */
    List<RingVideoFenleiDetailModel.ResponseDTO.VideoListDTO> mlist = new ArrayList<>();
    /**
     * Page number of the latest category request. It starts at 1 to match the first load and is
     * raised before each pull-up request, even when that request later fails.
     */
    int pager = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_videofenlei_detail);
        ctid = getIntent().getStringExtra("TAGID");
        title = getIntent().getStringExtra("TITLE");
        myurl = getIntent().getStringExtra("MYURL");
        // The toolbar and grid must exist before the first request, because its callbacks touch
        // srlForum and myadapter.
        iniTitle();
        iniUI();
        SearchData(ctid, page);
    }

    private void iniTitle() {
        findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        TextView tool_bar_title = findViewById(R.id.tool_bar_title);
        tool_bar_title.setVisibility(View.VISIBLE);
        tool_bar_title.setText(title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View tv_share = findViewById(R.id.tv_share);
        tv_share.setVisibility(View.VISIBLE);
        tv_share.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ShareDownUtil.share(FenLeiVideoDetailRingActivity.this);
                                        }
                                    }
        );
    }


    private void iniUI() {
        srlForum = findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        // Refresh events from both directions go to onRefresh, which tells them apart.
        srlForum.setOnRefreshListener(this);
        GridView left_listview = findViewById(R.id.left_listview);
        myadapter = new myadapter();
        left_listview.setAdapter(myadapter);
        left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mlist is read by position, and the try block keeps a tap on a stale or
                // out-of-range position from crashing the screen.
                try {
                    Intent intent = new Intent(FenLeiVideoDetailRingActivity.this, VideoPlayActivity.class);
                    // Hash and id become strings by concatenation, so a null value reaches the
                    // player as the text "null".
                    intent.putExtra("video_hash", "" + mlist.get(position).getVideo_hash());
                    intent.putExtra("video_id", "" + mlist.get(position).getVideo_id());
                    intent.putExtra(VideoPlayActivity.VEDIO_URL_PIC, mlist.get(position).getCover_url());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void SearchData(String ctid, int page) {
        // The progress dialog appears before the proxy check, so the early return below has to
        // hide it again.
        MyProgressDialog.dialogShow(this);
        RequestParams p = new RequestParams();
        // When a Wi-Fi proxy is detected no request is sent and, unlike the other failure paths,
        // MyData is not tried.
        if (TimeControlUtils.isSetWifiProxy(this)) {//检测wifi代理
            TToast.makeText(FenLeiVideoDetailRingActivity.this, "当前网络异常！请检查网络！");
            MyProgressDialog.dialogHide();
            return;
        }
        // For category 12 on page 2 the request URL ends in cid=12&page_size=30&plat=3&page_num=2;
        // the empty params add nothing to it.
        AsyncHttpClientUtil.getInstance().get(url + ctid + "&page_size=30&plat=3&page_num=" + page, p, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // Spinner and dialog are cleared first so they stop on every outcome of this
                    // reply, including the early returns below.
                    srlForum.setRefreshing(false);
                    MyProgressDialog.dialogHide();
                    String str = new String(response);
                    if (!str.isEmpty()) {
                        // The model is stored in the field before it is checked, so onRefresh sees
                        // this reply's next-page value even when the reply has no videos.
                        searchModle = GsonUtil.buildGson().fromJson(str, RingVideoFenleiDetailModel.class);
                        if (searchModle == null) {
                            // Each failure path calls MyData, which does nothing once any page has
                            // been shown, so a bad reply for page 2 or later leaves the grid as it
                            // is.
                            MyData(myurl);
                            return;
                        }
                        RingVideoFenleiDetailModel.ResponseDTO result = searchModle.getResponse();
                        if (result == null) {
                            MyData(myurl);
                            return;
                        }
                        List<RingVideoFenleiDetailModel.ResponseDTO.VideoListDTO> videos = result.getVideo_list();

                        if (videos == null || videos.isEmpty()) {
                            MyData(myurl);
                            // When mlist is empty, this toast appears while MyData's request is
                            // still pending.
                            TToast.makeText(FenLeiVideoDetailRingActivity.this, "抱歉！暂无数据");
                            return;
                        }
                        // The append and the adapter notification run together on the UI thread,
                        // so the grid never reads a list whose size changed without notice.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mlist.addAll(videos);
                                myadapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        MyData(myurl);
                    }

                } catch (Exception e) {
                    // Parsing errors, such as malformed JSON, are handled like an empty reply.
                    MyData(myurl);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                srlForum.setRefreshing(false);
                MyProgressDialog.dialogHide();
                MyData(myurl);
            }
        });
    }

    /**
     * Loads from the given address, in place of the first page only. A blank reply, a null model, a
     * missing response, an empty list or a transport failure ends without data.
     */
    private void MyData(String fallbackUrl) {
        // This guard limits the request to a screen with no items yet; after page 1 succeeds it
        // returns at once.
        if (!mlist.isEmpty()) {
            return;
        }
        RequestParams p = new RequestParams();
        // Same proxy guard as SearchData; when it trips the screen stays empty.
        if (TimeControlUtils.isSetWifiProxy(this)) {//检测wifi代理
            TToast.makeText(FenLeiVideoDetailRingActivity.this, "当前网络异常！请检查网络！");
            return;
        }
        // The address is used as given, with no category or page number appended.
        AsyncHttpClientUtil.getInstance().get(fallbackUrl, p, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    srlForum.setRefreshing(false);
                    MyProgressDialog.dialogHide();
                    String str = new String(response);
                    if (!str.isEmpty()) {
                        // Also stored in searchModle, so a next-page value in this reply lets a
                        // later pull-up request further category pages through SearchData.
                        searchModle = GsonUtil.buildGson().fromJson(str, RingVideoFenleiDetailModel.class);
                        if (searchModle == null) {
                            TToast.makeText(FenLeiVideoDetailRingActivity.this, "抱歉！暂无数据");
                            return;
                        }
                        RingVideoFenleiDetailModel.ResponseDTO result = searchModle.getResponse();
                        if (result == null) {
                            TToast.makeText(FenLeiVideoDetailRingActivity.this, "抱歉！暂无数据");
                            return;
                        }
                        List<RingVideoFenleiDetailModel.ResponseDTO.VideoListDTO> videos = result.getVideo_list();

                        if (videos == null || videos.isEmpty()) {
                            TToast.makeText(FenLeiVideoDetailRingActivity.this, "抱歉！暂无数据");
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mlist.addAll(videos);
                                myadapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        TToast.makeText(FenLeiVideoDetailRingActivity.this, "抱歉！暂无数据");
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Only the spinner is stopped here; no progress dialog is hidden on this path.
                srlForum.setRefreshing(false);
                TToast.makeText(FenLeiVideoDetailRingActivity.this, "抱歉！暂无数据~");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pull-down does not reload anything; it only dismisses the spinner.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            srlForum.setRefreshing(false);
        } else {

            // A bottom pull may first show an interstitial ad, when TimeControlUtils.LunchNumAD
            // returns true.
            if (TimeControlUtils.LunchNumAD(this)) {
                //加载插屏广告
                TTInsertAD.loadInsertAD(this);
            }
            // Paging stops when no reply has been parsed yet or the last reply's next-page value
            // is null or empty; any non-empty value counts as more data.
            if (searchModle == null || searchModle.getNextPage() == null || searchModle.getNextPage().isEmpty()) {
                TToast.makeText(FenLeiVideoDetailRingActivity.this, "无更多数据");
                srlForum.setRefreshing(false);
                return;
            }
            // After the first load pager is 1, so the first pull-up asks for page 2 and the next
            // one for page 3.
            pager += 1;
            SearchData(ctid, pager);
            // The spinner is stopped as soon as the request is sent, without waiting for the
            // reply.
            srlForum.setRefreshing(false);
        }
    }

    /**
     * Draws one cover per mlist entry. getItem returns null and getItemId returns 0, so the click
     * handler reads its data from mlist by position.
     */
    private class myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mlist.size();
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
            ViewHolder holder = null;
            if (convertView == null) {
                //获得item布局
                convertView = getLayoutInflater().inflate(R.layout.riingvideo_layout_item, null);
                // A newly inflated row keeps its ImageView in a ViewHolder tag, so recycled rows
                // skip the lookup.
                holder = new ViewHolder();
                holder.img = convertView.findViewById(R.id.img);

                //绑定ViewHolder对象
                convertView.setTag(holder);
            } else {
                //取出ViewHolder对象
                holder = (ViewHolder) convertView.getTag();
            }
            // The image is bound again on every call, including for recycled rows, so a reused
            // view shows the cover for its new position.
            ImageLoader.LoaderNet(FenLeiVideoDetailRingActivity.this, R.drawable.space_shuxing, mlist.get(position).getCover_url(), holder.img);
            return convertView;
        }

    }

    class ViewHolder {
        private ImageView img;

    }
}
