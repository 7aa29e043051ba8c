/*
 * Runs a keyword search against Duitang's blog search API and shows the returned photos in a
 * three-column staggered grid. The keyword arrives as the "position" string argument set by
 * newInstance. onCreateView inflates the layout once, wires the list through iniUI and requests
 * the first batch with start offset 1. Each time scrolling stops with the last item visible, the
 * offset moves 47 further and another batch is requested. Every successful batch is appended to
 * mlist, the list the adapter was built with, and tapping a picture opens PicActivity with its
 * photo path.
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
import com.app.tpdd.adapter.SearchDuitangAdapter;
import com.app.tpdd.beans.DuiTangModel;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.DownloadGuolvData;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchDuiTangFragment extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {


    int page = 1;
    /**
     * The request URL is built as duitang + keyword + duitang1 + start offset + duitang2. duitang1
     * ends in "start=", so the offset must come directly after it.
     */
    String duitang = "https://www.duitang.com/napi/blog/list/by_search/?kw=";
    String duitang1 = "&type=feed&include_fields=top_comments%2Cis_root%2Csource_link%2Citem%2Cbuyable%2Croot_id%2Cstatus%2Clike_count%2Clike_id%2Csender%2Calbum%2Creply_count%2Cfavorite_blog_id&_type=&start=";
    String duitang2 = "&_=1593673262064%22";
    ViewGroup bannerContainer;

    private SwipyRefreshLayout srlForum;
    private View view;
    private SearchDuitangAdapter myAdapter;
    /**
     * Backing list for myAdapter. Nothing in this class clears it, so each batch extends the grid
     * below the earlier ones.
     */
    List<DuiTangModel.DataBean.ObjectListBean> mlist = new ArrayList<>();
    /**
     * Holds the last start offset sent by a scroll load: 0 before any scroll, then 47, 94 and so
     * on.
     */
    int pager = 0;
    private String title;

    /**
     * The keyword is stored under the key "position", and onCreateView reads it back as a string
     * under that same key.
     */
    public static SearchDuiTangFragment newInstance(String tilte) {
        SearchDuiTangFragment fragment = new SearchDuiTangFragment();
        Bundle args = new Bundle();
        args.putString("position", tilte);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the view is cached, the keyword read, list setup and first request run only once
        // per instance, even when the view is requested again.
        if (view == null) {
            view = inflater.inflate(R.layout.tab_search, container, false);
            title = getArguments().getString("position");
            iniUI();
            SearchData(page);
        }
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Must run after the view is inflated. It also creates myAdapter, which the response handler
     * notifies.
     */
    private void iniUI() {
        srlForum = view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);

        RecyclerView rv = view.findViewById(R.id.list);
        rv.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        myAdapter = new SearchDuitangAdapter(getActivity(), mlist);
        rv.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new SearchDuitangAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens PicActivity with the tapped item's photo path, looked up in mlist by
                // adapter position.
                PicActivity.StartActivity(getActivity(), mlist.get(position).getPhoto().getPath());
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
                        // Each scroll load moves the offset 47 past the previous one: pager 0
                        // gives 47, then 94. pager is updated as soon as SearchData returns, so a
                        // request that SearchData declines or that later fails still moves the
                        // next offset on.
                        int duitangpager = pager + 47;
                        SearchData(duitangpager);
                        pager = duitangpager;
                        // The spinner is cleared right away because SearchData does not wait for
                        // the response. The response handlers clear it again when a reply arrives.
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
     * Returns the largest per-column last-visible position. For example, columns ending at 10, 12
     * and 11 give 12, and with 13 items that equals itemCount - 1 and triggers a load.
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
        // Two early exits come before any network call. Neither touches the spinner or mlist.
        RequestParams requestParams = new RequestParams();
        // When TimeControlUtils.isSetWifiProxy returns true, a network-error toast is shown and
        // nothing is requested.
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        // A keyword contained in DownloadGuolvData.guolvString is refused with a not-indexed
        // toast, on the first load and on every scroll load alike.
        if (DownloadGuolvData.guolvString.contains(title)) {
            Toast.makeText(getActivity(), "抱歉~没有收录该搜索词", Toast.LENGTH_SHORT).show();
            return;
        }
        // The keyword goes into the query as given and pageNum is used as the start offset. A
        // scroll load with 47, for example, puts "47" between duitang1 and duitang2.
        AsyncHttpClientUtil.getInstance().get(duitang + title + duitang1 + pageNum + duitang2, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The spinner is cleared before the detach check, so it stops even when the result
                // is dropped.
                srlForum.setRefreshing(false);
                // After the screen is left there is no activity for a toast or the results.
                if (getActivity() == null) return;
                String str = new String(responseBody);
                // An empty or non-JSON body shows the same toast as a missing data block.
                DuiTangModel model = GsonUtil.fromJsonOrNull(str, DuiTangModel.class);
                DuiTangModel.DataBean data = model == null ? null : model.getData();
                if (data == null) {
                    Toast.makeText(getActivity(), "抱歉！暂无数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<DuiTangModel.DataBean.ObjectListBean> object_list = data.getObject_list();
                // A present but empty object_list gets the same toast as a missing one and adds
                // nothing.
                if (object_list == null || object_list.isEmpty()) {
                    Toast.makeText(getActivity(), "抱歉！暂无数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                // New results are appended rather than replacing the list, so earlier batches stay
                // above them. notifyDataSetChanged then redraws the whole grid.
                mlist.addAll(object_list);
				
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Clears the spinner and, while still attached, reports the failure. The offset
                // already advanced by the scroll listener is not rolled back.
                srlForum.setRefreshing(false);

                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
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
