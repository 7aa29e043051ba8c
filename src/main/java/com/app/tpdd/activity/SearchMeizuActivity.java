/*
 * Shows wallpaper search results for a keyword from the starting Intent in a three-column
 * staggered grid, fetching pages of JSON from a remote search API. onCreate reads the keyword,
 * builds the list in iniUI and requests offset 0. Each later page is requested when scrolling
 * stops with the last item visible, and SearchData appends the parsed items to mdata, the list the
 * adapter is built over. The pager field holds the current offset: the scroll listener moves it
 * forward and a failed request moves it back. Native express ad views can be placed at fixed list
 * positions through mAdViewPositionMap, and they are destroyed with the activity.
 */
package com.app.tpdd.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.adapter.MeizuSearchSpPicNative;
import com.app.tpdd.modle.MZPicModle;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.rings.TToast;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.utils.ToastUtil;
import com.app.tpdd.utils.util.DownloadConfirmHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @describe:瀑布流界面
 */
public class SearchMeizuActivity extends AdBaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    /**
     * Start offset of the most recent page request; each scroll-triggered load adds 30 to it,
     * matching the max=30 page size in url.
     */
    int pager = 0;
    private SwipyRefreshLayout srlForum;
    /**
     * Base request address ending with the q parameter: SearchData appends the title as the query
     * and then &start= with the offset, so q must stay the last parameter.
     */
    String url = "http://api-theme.meizu.com/wallpapers/public/search?os=0&mzos=1.0&screen_size=1x1&language=zh-CN&locale=cn&country=&imei=1&sn=1&device_model=M&firmware=Flyme2.1.2Y&v=5&vc=1&net=wifi&max=30&q=";
    /**
     * Search keyword from the Intent extra "key", used both as toolbar text and as the query; a
     * missing extra leaves it null, which string concatenation turns into the text null.
     */
    private String title;
    public static int FIRST_AD_POSITION = 0;
    public static final int AD_COUNT = 1;

    /**
     * Spacing between ad slots: ad i goes to FIRST_AD_POSITION + ITEMS_PER_AD * i, so with the
     * first at 0 a second would sit at 16.
     */
    public static int ITEMS_PER_AD = 16;

    /**
     * Ad views from the last successful ad load; onDestroy destroys each one.
     */
    private List<NativeExpressADView> mAdViewList;

    private MeizuSearchSpPicNative myAdapter;
    private NativeExpressAD mADManager;

    /**
     * Maps each placed ad view to its list index, so onADClosed can find which row to remove.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();
    /**
     * Picture items loaded so far, in request order; SearchData appends to it and item clicks
     * index into it.
     */
    List<MZPicModle.ValueBean.DataBean> mdata = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_search);

        title = getIntent().getStringExtra("key");
        iniUI();
        // Loads the first page while pager is still 0.
        SearchData(pager);
    }


    private void iniUI() {
        TextView mTvTitle;
        findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        mTvTitle = (TextView) findViewById(R.id.tool_bar_title);
        mTvTitle.setText(title + "");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
        RecyclerView listview = (RecyclerView) findViewById(R.id.list);
        // Three columns of varying height, so the scroll listener below takes its staggered branch
        // to find the last visible item.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        listview.setLayoutManager(layoutManager);
        //加载适配器
        myAdapter = new MeizuSearchSpPicNative(SearchMeizuActivity.this, mdata, mAdViewPositionMap, mdata);
        myAdapter.setCustomAdapter1(myAdapter);
        listview.setAdapter(myAdapter);

        myAdapter.setOnItemClickLitener(new MeizuSearchSpPicNative.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // When the saved preference LLMODELKEY is 1, a click opens a swipeable pager over
                // the big-image URLs of every loaded item, starting at the clicked index; any
                // other value opens only the clicked item's big image.
                if (SharedPreUtils.getInt("LLMODELKEY") == 1) {
                    ArrayList<String> list = new ArrayList<String>();
                    for (int i = 0; i < mdata.size(); i++) {
                        list.add(mdata.get(i).getBig());
                    }
                    PictureConfig pictureConfig = new PictureConfig.Builder()
                            .setListData(list)   // 图片数据List<String> list
                            .setPosition(position)   // 图片下标（从第position张图片开始浏览）
                            .setDownloadPath(getString(R.string.app_name))
                            .setIsShowNumber(true)
                            .needDownload(true)
                            .setPlacrHolder(R.mipmap.empty)
                            .build();
                    ImagePagerActivity.startActivity(SearchMeizuActivity.this, pictureConfig);
                } else {
                    PicActivity.StartActivity(SearchMeizuActivity.this, mdata.get(position).getBig());
                }

            }

        });

        listview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts only once scrolling stops, so a fling to the bottom triggers one page load
                // rather than one per scroll event.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition;
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // A staggered grid reports one last visible position per span, and findMax
                        // keeps the largest; spans reporting 27, 29 and 28 give 29.
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMax(lastPositions);
                    } else {
                        lastVisibleItemPosition = -1;
                    }
                    // Loads more only when the very last adapter item is visible: with 30 items
                    // loaded, position 29 must show. An empty list also matches, since both sides
                    // are then -1.
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // The offset moves forward even if SearchData returns early, and that page
                        // is then never asked for again. A failed request moves it back.
                        int start = pager + 30;
                        SearchData(start);
                        pager = start;
                        // Stops any refresh spinner, because pulling the list does not itself
                        // fetch data.
                        srlForum.setRefreshing(false);

                        // Each page load may also show an interstitial ad, when LunchNumAD returns
                        // true.
                        if (TimeControlUtils.LunchNumAD(SearchMeizuActivity.this)) {
                            //加载插屏广告
                            TTInsertAD.loadInsertAD(SearchMeizuActivity.this);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

    }

    //比较大小
    private int findMax(int[] lastPositions) {
        // Starts from the first element, so the array must hold at least one entry; the span count
        // of 3 makes sure it does here.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private void SearchData(int start) {
        // When isSetWifiProxy reports true, a network warning is shown and no request is sent, so
        // nothing is appended and onFailure does not run.
        if (TimeControlUtils.isSetWifiProxy(SearchMeizuActivity.this)) {
            TToast.makeText(SearchMeizuActivity.this, "当前网络异常！请检查网络！");
            return;
        }
        // Requests the page whose first item is at offset start for the current keyword.
        AsyncHttpClientUtil.getInstance().get(url + title + "&start=" + start, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Decodes the body with the platform default charset before Gson parses it.
                    String json = new String(responseBody);
                    MZPicModle bean = GsonUtil.buildGson().fromJson(json, MZPicModle.class);
                    MZPicModle.ValueBean value = bean.getValue();
                    // A null value and a null data list get different messages; in both cases
                    // mdata is left unchanged.
                    if (value == null) {
                        ToastUtil.toastShow(SearchMeizuActivity.this, "暂无数据");
                        return;
                    }
                    final List<MZPicModle.ValueBean.DataBean> data = value.getData();
                    if (data == null) {
                        ToastUtil.toastShow(SearchMeizuActivity.this, "暂时没有您要的数据");
                        return;
                    }
                    if (SearchMeizuActivity.this == null || SearchMeizuActivity.this.isFinishing()) {
                        return;
                    }
                    // The list change and notifyDataSetChanged run together on the UI thread, as
                    // RecyclerView requires, and are skipped if the adapter has not been built
                    // yet.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (myAdapter == null) {
                                return;
                            }
                            mdata.addAll(data);
                            myAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    // Malformed JSON or a null parsed bean ends up here and shows the same no-data
                    // message.
                    e.printStackTrace();
                    ToastUtil.toastShow(SearchMeizuActivity.this, "暂无数据");
                }

            }

            // A failure says so and moves the offset back, so the next load asks for this page
            // again.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.toastShow(SearchMeizuActivity.this, "加载失败");
                pager = start - 30;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Each loaded ad view is destroyed before the activity's own teardown; the list is null
        // when no ad has loaded.
        if (mAdViewList != null) {
            for (NativeExpressADView ad : mAdViewList) {
                ad.destroy();
            }
        }
        super.onDestroy();
    }


    /**
     * initNativeExpressAD初始化
     */
    private void initNativeExpressAD() {
        ADSize ad = new ADSize(120, 180);
        // Requests native express ads using the slot id from SplashModle; results arrive in this
        // listener, and the request starts with loadAD at the end.
        mADManager = new NativeExpressAD(this, ad, SplashModle.getSplashModle().getNativedtnrQ(), new NativeExpressAD.NativeExpressADListener() {
            private static final String TAG = "原生";

            @Override
            public void onNoAD(AdError error) {
                Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                Log.e(TAG, "onADLoaded: " + ads.size());
                mAdViewList = ads;
                for (int i = 0; i < mAdViewList.size(); i++) {
                    //选择一个广告位
                    int position = FIRST_AD_POSITION + ITEMS_PER_AD * i;
                    if (position < mdata.size()) {
                        //绑定数据到广告View上
                        mAdViewPositionMap.put(mAdViewList.get(i), position);
                        //选择一个位置广告添加到数据源中，刷新Adapter
                        myAdapter.addADViewToPosition(position, mAdViewList.get(i));
                    }

                    // When the custom dialog flag is on, the download confirm listener is attached
                    // to every loaded ad, placed or not.
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                        NativeExpressADView ad = mAdViewList.get(i);
                        ad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                }
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                Log.e(TAG, "onRenderFail: " + adView.toString());
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                Log.e(TAG, "onRenderSuccess: " + adView.toString());

            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                Log.e(TAG, "onADExposure: " + adView.toString());
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                Log.e(TAG, "onADClicked: " + adView.toString());
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                Log.e(TAG, "onADClosed: " + adView.toString());
                //移除被右上角关闭按钮关闭的广告
                try {
                    if (myAdapter != null) {
                        // Unboxing the map value throws if the closed ad was never placed; the
                        // catch below swallows that, and nothing is removed.
                        int removedPosition = mAdViewPositionMap.get(adView);
                        //检查adapter和数据源，完成数据同步
                        myAdapter.removeADView(removedPosition, adView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                Log.e(TAG, "onADLeftApplication: " + adView.toString());
            }
        });
        mADManager.loadAD(AD_COUNT);
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        // A click on tv_share requests the page at the current pager offset again and appends its
        // items to mdata.
        if (viewID == R.id.tv_share) {

            SearchData(pager);
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Both directions only stop the spinner; refreshing fetches nothing.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            srlForum.setRefreshing(false);
        } else {
            srlForum.setRefreshing(false);
        }
    }

    static class ViewHolder {
        private ImageView imgView;
        private TextView tv_p, title;
    }
}
