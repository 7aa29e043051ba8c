/*
 * Searches vertical wallpapers by keyword and shows the results in a three-column staggered grid
 * that grows by 30 items per page. A search starts from the Enter key, a tap on tv_share, or a tap
 * on a suggested keyword. SearchData picks the term, rejects terms found in
 * DownloadGuolvData.guolvString, and appends each page to mdata, the list myAdapter displays.
 * pager holds the skip of the last page received; reaching the final item or pulling up requests
 * pager + 30, while loading keeps page requests from overlapping. A second grid lists suggested
 * keywords fetched with first=p, and tapping view_huanyipi raises p and refetches them.
 */
package com.app.tpdd.androidbizhi.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.tpdd.R;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.androidbizhi.adapter.AndroidSerchSPAdapter;
import com.app.tpdd.androidbizhi.modle.AndroidSearchSPModel;
import com.app.tpdd.androidbizhi.modle.AndroidSearchkeyModel;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.rings.TToast;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.DownloadGuolvData;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.utils.ToastUtil;
import com.app.tpdd.views.GridView_ScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchAndroidSPBZActivityNative extends AdBaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private EditText mEditText;
    private SwipyRefreshLayout srlForum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open = SplashModle.getSplashModle();
        setContentView(R.layout.activity_searchmz1);
        iniUI();

    }

    /**
     * Skip offset of the last page actually appended. A new search resets it to 0, and the next
     * page is always requested at pager + 30.
     */
    int pager = 0;
    /**
     * True while a search request is under way; paging then sends nothing.
     */
    boolean loading;
    String url = "http://so.picasso.adesk.com/v1/search/vertical/resource/";
    /**
     * A request URL is url + title + url2 + skip, so the second page for "cat" ends in
     * "resource/cat?limit=30&channel=m&adult=false&first=0&order=new&skip=30".
     */
    String url2 = "?limit=30&channel=m&adult=false&first=0&order=new&skip=";
    /**
     * Results shown by myAdapter, which is built on this same list; it is cleared only by a new
     * search or the clear button, and otherwise only appended to.
     */
    List<AndroidSearchSPModel.ResBean.VerticalBean> mdata = new ArrayList<>();

    private void SearchData(final int skip) {
        // Only page requests are dropped while loading is set; a new search with skip 0 passes
        // this check and can start while another request is still out.
        if (skip > 0 && loading) {
            return;
        }
        // The suggestion grid is hidden as soon as a search is attempted, even if a check below
        // then rejects it.
        view_gridview.setVisibility(View.GONE);
        // A new search (offset 0) starts on an emptied list.
        if (skip == 0) {
            mdata.clear();
            myAdapter.notifyDataSetChanged();
        }
        // This check comes after the clear, so a rejected new search still leaves the result list
        // empty.
        if (TimeControlUtils.isSetWifiProxy(this)) {
            TToast.makeText(SearchAndroidSPBZActivityNative.this, "当前网络异常！请检查网络！");
            return;
        }

        // isKeyword stays true until a typed search or clear resets it. Until then every search,
        // including later pages, uses Keyword and writes it back into the edit text.
        if (isKeyword) {
            title = Keyword;
            mEditText.setText(title);
        } else {
            title = mEditText.getText().toString();
        }

        // A filtered term ends the search with a toast before loading is set, so it cannot block
        // later page requests.
        if (DownloadGuolvData.guolvString.contains(title)) {
            TToast.makeText(SearchAndroidSPBZActivityNative.this, "抱歉~没有收录该搜索词");
            return;
        }

        // loading is cleared in onFinish, which the library calls after both onSuccess and
        // onFailure.
        loading = true;
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(url + title + url2 + skip, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Hiding the dialog first means a parse exception, which the catch only logs,
                    // does not leave the dialog on screen.
                    MyProgressDialog.dialogHide();
                    String json = new String(responseBody);
                    AndroidSearchSPModel.ResBean res = GsonUtil.buildGson().fromJson(json, AndroidSearchSPModel.class).getRes();
                    // On a null res or an empty page, pager is not moved, so the next scroll asks
                    // for the same page again; with pager at 30, an empty reply to skip=60 makes
                    // the next request use skip=60 again.
                    if (res == null) {
                        TToast.makeText(SearchAndroidSPBZActivityNative.this, "抱歉！没有数据");
                        return;
                    }
                    final List<AndroidSearchSPModel.ResBean.VerticalBean> vertical = res.getVertical();
                    if (vertical == null || vertical.isEmpty()) {
                        TToast.makeText(SearchAndroidSPBZActivityNative.this, "抱歉！没有数据");
                        return;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The append, the pager update and the notify run together on the UI
                            // thread, so the adapter sees the new items in a single step.
                            if (myAdapter != null) {
                                mdata.addAll(vertical);
                                pager = skip;
                                myAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure only hides the dialog; mdata and pager keep their values, and onFinish
                // still clears loading.
                MyProgressDialog.dialogHide();
            }

            @Override
            public void onFinish() {
                loading = false;
            }
        });
    }

    private AndroidSerchSPAdapter myAdapter;
    private SplashModle open;

    private void iniUI() {

        iniGrideView();

        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        // This activity handles both pull directions itself in onRefresh.
        srlForum.setOnRefreshListener(this);

        findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        ImageView share = (ImageView) findViewById(R.id.tv_share);
        ImageView iv_delete = (ImageView) findViewById(R.id.clear);
        iv_delete.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        share.setOnClickListener(this);
        share.setVisibility(View.VISIBLE);

        mEditText = (EditText) findViewById(R.id.editText);
        mEditText.setVisibility(View.VISIBLE);
        // Returning false leaves the key event unconsumed, so the edit text still receives it.
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP runs one search per Enter press, not one for the
                // press and another for the release.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // 先隐藏键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);

                    //进行搜索操作的方法，在该方法中可以加入mEditText的非空判断
                    isKeyword = false;
                    // Setting isKeyword to false makes SearchData read the typed text, and pager 0
                    // starts a fresh search that clears the old results.
                    pager = 0;
                    SearchData(pager);
                }
                return false;
            }
        });

        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        list.setLayoutManager(mLayoutManager);
        // The adapter and the item click both work on mdata, so a click position is also an index
        // into mdata.
        myAdapter = new AndroidSerchSPAdapter(this, mdata);
        list.setAdapter(myAdapter);

        myAdapter.setOnItemClickLitener(new AndroidSerchSPAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                PicActivity.StartActivity(SearchAndroidSPBZActivityNative.this, mdata.get(position).getWp());
            }
        });


        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个可见的ItemPosition
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItem = -1;
                    if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItem = findMax(lastPositions);
                    }

                    //加载更多功能的代码
                    int itemCount = recyclerView.getLayoutManager().getItemCount();
                    // Loads more only when the last visible position is the final item. For
                    // example, with itemCount 30 and last visible 29, pager goes 0→30 and the
                    // request uses skip=30.
                    // pager moves only once that page has arrived.
                    if (lastVisibleItem == (itemCount - 1)) {
                        SearchData(pager + 30);
                        // The spinner is stopped right after the call without waiting for the
                        // response; the progress dialog covers the request instead.
                        srlForum.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    /**
     * isKeyword and Keyword are set together by a suggestion tap, and title holds the term used by
     * the latest request.
     */
    private boolean isKeyword;
    private String Keyword;
    private String title;
    private GridView mGridView;
    private GridView_ScrollView mListView1;
    private int tnum;
    private View view_gridview;
    private myadapter myadapter;


    private void iniGrideView() {
        mGridView = (GridView) findViewById(R.id.gride);
        View view_huanyipi = findViewById(R.id.view_huanyipi);
        view_gridview = findViewById(R.id.view_gridview);
        view_huanyipi.setOnClickListener(this);
        // Made visible only when SplashActivity.istime is true; otherwise the layout's own
        // visibility applies.
        if (SplashActivity.istime) {
            view_gridview.setVisibility(View.VISIBLE);
        }
        myadapter = new myadapter();
        mGridView.setAdapter(myadapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped suggestion becomes the search term, and pager 0 starts a fresh search
                // for it.
                Keyword = mKeyword.get(position);
                isKeyword = true;
                pager = 0;
                SearchData(pager);
            }
        });
        // Loads the first suggestion batch with p = 1; later batches come from taps on
        // view_huanyipi.
        iniGrideViewData(p);

    }

    /**
     * Suggestion batch sent as first=. It starts at 1, goes up by one on each view_huanyipi tap
     * and is never reset.
     */
    int p = 1;

    private void iniGrideViewData(int p) {
        // The p used here is the parameter, which callers pass in from the field.
        AsyncHttpClientUtil.getInstance().get("http://service.picasso.adesk.com/v1/push/keyword?versionCode=212&channel=huawei&adult=false&first=" + p, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String string = new String(responseBody);
                    // The list is cleared before the empty-body check, so a blank response does
                    // not append onto the previous batch.
                    // The grid is told at once, so it never offers a suggestion that is gone.
                    mKeyword.clear();
                    myadapter.notifyDataSetChanged();
                    if (string.isEmpty()) {
                        return;
                    }
                    AndroidSearchkeyModel.ResBean res = GsonUtil.buildGson().fromJson(string, AndroidSearchkeyModel.class).getRes();
                    if (res == null) {
                        return;
                    }
                    List<AndroidSearchkeyModel.ResBean.KeywordBean> keyword = res.getKeyword();
                    if (keyword == null) {
                        return;
                    }
                    // Only the first keyword group is used. An empty group list makes get(0)
                    // throw, which the catch logs, and the suggestions then stay empty because
                    // they were cleared above.
                    List<String> items = keyword.get(0).getItems();

                    mKeyword.addAll(items);
                    myadapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    List<String> mKeyword = new ArrayList<>();

    /**
     * Largest of the per-span last-visible positions; the array needs at least one element, and
     * 27, 29, 28 gives 29.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Searches the typed text from the first page, just as Enter does.
            case R.id.tv_share:
                isKeyword = false;
                pager = 0;
                SearchData(pager);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.view_huanyipi:
                // p goes up before the fetch, so the first tap requests first=2.
                p++;
                iniGrideViewData(p);
                break;
            case R.id.clear:
                // Empties the box and the results and drops the chosen suggestion, so the next
                // search reads the edit text; pager is reset by that next search rather than here.
                try {
                    isKeyword = false;
                    mEditText.setText("");
                    mdata.clear();
                    myAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull only reports that the data is current. A bottom pull asks for the next page
        // exactly as reaching the last item does, subject to the same loading check.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(SearchAndroidSPBZActivityNative.this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            SearchData(pager + 30);
            srlForum.setRefreshing(false);
        }
    }

    /**
     * Feeds the suggestion grid directly from mKeyword. getItem returns null and getItemId returns
     * 0, so the click listener reads the keyword from mKeyword by position.
     */
    class myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mKeyword.size();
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
            // A fresh tag_item view is inflated on every call; convertView is not reused.
            View inflate = getLayoutInflater().inflate(R.layout.tag_item, null);
            TextView title = inflate.findViewById(R.id.title);
            title.setText(mKeyword.get(position));
            return inflate;
        }
    }
}
