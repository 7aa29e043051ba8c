/*
 * Shows one category of pictures in a three-column staggered grid, filled from a JSON asset file
 * that the tab position picks out of assetPaths. onCreateView inflates the layout once and keeps
 * it in the view field. It then calls iniUI to wire the refresh layout, adapter and click handler,
 * and only after that calls iniJson to parse the asset and append its entries to mList, the list
 * the adapter was built with. Tapping an item opens PicActivity with that item's thumbnail URL.
 * Pulling either edge shows a toast and loads nothing.
 */
package com.app.tpdd.fragment.searchfragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.tpdd.R;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.adapter.BaiduAdapter;
import com.app.tpdd.modle.BaiduPicModel;
import com.app.tpdd.rings.TToast;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.utils.ToastUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchBaiduragment extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    int page = 0;
    /**
     * Order matters: tab position n loads assetPaths[n], so reordering entries changes which
     * category each tab shows.
     */
    String[] assetPaths = {"bd/bdqzmn.txt", "bd/bddfmn.txt","bd/gufeng.txt", "bd/gufengmeinv.txt", "bd/qinglv.txt", "bd/jianyue.txt", "bd/wenzi.txt", "bd/xiaoqingxi.txt"};
    String url = "http://image.baidu.com/search/index?tn=resultjson&ie=utf-8&rn=30&word=";
    private View view;
    private SwipyRefreshLayout srlForum;
    private BaiduAdapter myAdapter;
    /**
     * This is the list handed to myAdapter, and item clicks look entries up in it by adapter
     * position. Entries are appended before notifyDataSetChanged so that positions stay in step.
     */
    List<BaiduPicModel.DataBean> mList = new ArrayList<>();
    int pager = 0;
    private int tabIndex;

    /**
     * Reads the asset text through TimeControlUtils.readAssets, parses it with the Gson from
     * GsonUtil into a BaiduPicModel, and appends its data entries to mList. A missing data array
     * leaves the list untouched. Any exception, such as an unreadable asset or malformed JSON, is
     * printed and swallowed before anything is appended, so the grid stays as it was.
     */
    private void iniJson(String path) {
        try {
            String jsonData = TimeControlUtils.readAssets(getActivity(), path);
            Gson gson = GsonUtil.buildGson();
            BaiduPicModel baiduPicModel = gson.fromJson(jsonData, BaiduPicModel.class);
            final List<BaiduPicModel.DataBean> data = baiduPicModel.getData();
            if (data == null) {
                return;
            }
            // The append is skipped once the activity is gone or finishing. Because this runs from
            // onCreateView on the main thread, runOnUiThread executes the block at once instead of
            // queueing it.
            if (getActivity() != null && !getActivity().isFinishing())
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // myAdapter is set by iniUI, which onCreateView calls before iniJson. That
                        // order is what lets the data reach the grid here.
                        if (myAdapter != null) {
                            mList.addAll(data);
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The position stored here is used as the index into assetPaths, so it must be 0 to 7.
     */
    public static SearchBaiduragment newInstance(int position) {
        SearchBaiduragment fragment = new SearchBaiduragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The inflated view is cached in the field and returned again on later calls. As a result, the
     * layout setup and the asset load happen once per fragment instance, not each time the view is
     * requested.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.tab_search, container, false);
            // getArguments() is not null-checked, so a fragment created without newInstance throws
            // here.
            tabIndex = getArguments().getInt("position");
            iniUI();
            // assetPaths[tabIndex] is evaluated before iniJson's try block, so a position outside 0..7
            // throws here.
            iniJson(assetPaths[tabIndex]);
        }
		// This check sits outside the view == null block, so it runs on every onCreateView call,
		// including calls that return the cached view. It calls TTInsertAD.loadInsertAD whenever
		// TimeControlUtils.LunchNumAD returns true.
		if (TimeControlUtils.LunchNumAD(getActivity())){
			TTInsertAD.loadInsertAD(getActivity());
		}
        return view;
    }


    /**
     * Looks up the refresh layout and list inside the cached view, so it must run after inflation.
     * It also creates myAdapter, which iniJson's append step depends on.
     */
    private void iniUI() {
        srlForum = view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);

        RecyclerView rv = view.findViewById(R.id.list);
        // Three vertical columns of varying item heights. Only the StaggeredGridLayoutManager
        // branch of the scroll listener below applies to this manager.
        rv.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        myAdapter = new BaiduAdapter(getActivity(), mList);
        rv.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new BaiduAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e("数据", mList.get(position).getThumbURL());
                // The click position indexes mList directly, which holds because the adapter was
                // built on that same list.
                PicActivity.StartActivity(getActivity(), mList.get(position).getThumbURL());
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

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

    }

    /**
     * Returns the largest of the per-column last-visible positions, which is the last visible item
     * overall. For example, columns ending at 10, 12 and 11 give 12. The array needs at least one
     * entry, and a span count of 3 provides that here.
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
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            TToast.makeText(getActivity(), "当前网络异常！请检查网络！");
            return;
        }
        RequestParams requestParams = new RequestParams();
        AsyncHttpClientUtil.getInstance().get(url+tabIndex+"&pn="+pageNum, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                srlForum.setRefreshing(false);
                String str = new String(responseBody);
                if (!str.startsWith("{")) {
                    return;
                }
                Gson mGson = GsonUtil.buildGson();
                BaiduPicModel beans = mGson.fromJson(str, BaiduPicModel.class);
                List<BaiduPicModel.DataBean> data = beans.getData();
                if (data != null) {
                    mList.addAll(data);
                    myAdapter.notifyDataSetChanged();

                } else {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                srlForum.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Neither direction loads data. A top pull reports the list is current, any other pull
        // reports there is nothing more, and both branches clear the spinner so it stops running.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            ToastUtil.toastShow(getActivity(), "暂无更多数据~");
            srlForum.setRefreshing(false);
        }
    }
}
