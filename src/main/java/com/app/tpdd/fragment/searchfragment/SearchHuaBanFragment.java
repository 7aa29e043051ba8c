/*
 * Runs a keyword search against Huaban's search API and shows the returned pins in a three-column
 * staggered grid. The keyword comes from the "position" string argument set by newInstance.
 * onCreateView inflates the layout once, wires the list through iniUI and requests page 1. Each
 * time scrolling stops on the last item, the next page of 36 is requested. Parsed pins are
 * appended to mlist on the UI thread, and tapping a pin builds its image URL from the file key and
 * opens PicActivity with it.
 */
package com.app.tpdd.fragment.searchfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.tpdd.R;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.adapter.SearchHuaBanAdapter;
import com.app.tpdd.mzmodle.HuaBanModel;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.DownloadGuolvData;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.TimeControlUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchHuaBanFragment extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {

    int page = 1;
    /**
     * SearchData appends the keyword and fixed per_page=36, page and sort=all parameters to this
     * base.
     */
    String url = "https://api.huaban.com/search?q=";
    ViewGroup bannerContainer;

    private SwipyRefreshLayout srlForum;
    private View view;
    private SearchHuaBanAdapter myAdapter;
    /**
     * Backing list for myAdapter. Nothing in this class clears it, so each page extends the grid.
     */
    List<HuaBanModel.PinsBean> mlist = new ArrayList<>();
    /**
     * The scroll listener writes this, but page is the field that decides the next request number.
     */
    int pager = 0;
    private String title;

    /**
     * The keyword is stored under the key "position", and onCreateView reads it back as a string
     * under that same key.
     */
    public static SearchHuaBanFragment newInstance(String tilte) {
        SearchHuaBanFragment fragment = new SearchHuaBanFragment();
        Bundle args = new Bundle();
        args.putString("position", tilte);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the view is cached, the keyword read, list setup and page 1 request run only
        // once per instance.
        if (view == null) {
            view = inflater.inflate(R.layout.tab_search, container, false);
            title = getArguments().getString("position");
            iniUI();
            SearchData(page);
        }

		// This check sits outside the view == null block, so it runs on every onCreateView call,
		// including calls that return the cached view. It calls TTInsertAD.loadInsertAD whenever
		// TimeControlUtils.LunchNumAD returns true.
		if (TimeControlUtils.LunchNumAD(getActivity())){
			TTInsertAD.loadInsertAD(getActivity());
		}
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Must run after inflation. It also creates myAdapter, which the response handler checks
     * before appending.
     */
    private void iniUI() {
        srlForum = view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);

        RecyclerView rv = view.findViewById(R.id.list);
        rv.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        myAdapter = new SearchHuaBanAdapter(getActivity(), mlist);
        rv.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new SearchHuaBanAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The image URL is the fixed host followed by the pin's file key, passed through
                // AsyncHttpClientUtil.route before PicActivity receives it. The pin is looked up
                // in mlist by adapter position.
                PicActivity.StartActivity(getActivity(), AsyncHttpClientUtil.route("http://img.hb.aicdn.com/" + mlist.get(position).getFile().getKey()));
            }
        });
        //监听滚动条
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 判断是否到底
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = -1;
                    //判断 LayoutManager 的类型
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] into = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(into);
                        lastVisibleItemPosition = findMax(into);
                    }

                    int itemCount = recyclerView.getLayoutManager().getItemCount();

                    // 最后一项可见时加载下一页
                    if (lastVisibleItemPosition == itemCount - 1) {
                        // The page parameter is 1 for the first request, then 2, 3 and so on for
                        // scroll loads. pager advances as soon as the request is sent, whatever
                        // its outcome.
                        int nextPage = ++page;
                        SearchData(nextPage);
                        pager = nextPage;
                        // Cleared at once because SearchData does not wait for the response. The
                        // handlers clear it again when a reply arrives.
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
     * Returns the largest per-column last-visible position. For example, columns ending at 30, 35
     * and 33 give 35, and with 36 items that equals itemCount - 1 and triggers page 2.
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

    /**
     * 获取数据
     *
     * @param pageNum 分页参数
     */
    private void SearchData(int pageNum) {
        // When TimeControlUtils.isSetWifiProxy returns true, or DownloadGuolvData.guolvString
        // contains the keyword, a toast is shown and nothing is requested. page has already been
        // advanced by the scroll listener in either case.
        RequestParams requestParams = new RequestParams();
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (DownloadGuolvData.guolvString.contains(title)) {
            Toast.makeText(getActivity(), "抱歉~没有收录该搜索词", Toast.LENGTH_SHORT).show();
            return;
        }
        // With the keyword cat on the second load, for example, the query ends in
        // q=cat&per_page=36&page=2&sort=all. The keyword is inserted as given.
        AsyncHttpClientUtil.getInstance().get(url + title + "&per_page=36&page=" + pageNum + "&sort=all", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Everything runs inside the try block. A body that does not parse into a
                // HuaBanModel with pins is printed and dropped without any toast.
                try {
                    srlForum.setRefreshing(false);
                    String str = new String(responseBody);
                    Gson mGson = GsonUtil.buildGson();
                    HuaBanModel beans = mGson.fromJson(str, HuaBanModel.class);
                    final List<HuaBanModel.PinsBean> pins = beans.getPins();

                    // An empty or missing pins array adds nothing and shows no message.
                    if (pins == null || pins.isEmpty()) {
                        return;
                    }
                    // Results are dropped if the activity is gone or finishing. Otherwise the
                    // append and the notify both run on the UI thread.
                    if (getActivity() != null && !getActivity().isFinishing())
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // myAdapter is created in iniUI, which runs before the first
                                // request is sent.
                                if (myAdapter != null) {
                                    mlist.addAll(pins);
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
                // Only clears the spinner. No message is shown, and the page already advanced by
                // the scroll listener stays advanced.
                srlForum.setRefreshing(false);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull loads nothing and only clears the spinner. Other directions have no branch
        // here.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            srlForum.setRefreshing(false);
        }
    }
}
