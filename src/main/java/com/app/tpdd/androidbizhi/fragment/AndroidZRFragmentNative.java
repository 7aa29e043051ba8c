/*
 * Shows one wallpaper category as a three-column staggered grid filled from a paged JSON feed.
 * onCreateView reads the category id from the arguments, builds the view once, wires the grid in
 * iniUI and fetches the first 30 items with MoreData. When scrolling stops at the bottom,
 * MoreData1 fetches the next 30, shuffles them and appends them to moredata, the same list the
 * adapter shows. The pager and loading fields link these steps: pager holds the skip of the last
 * page that arrived, and loading blocks a second load-more until the first ends. Tapping an item
 * opens PicActivity with that item's getWp value.
 */
package com.app.tpdd.androidbizhi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.tpdd.R;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.adapter.AndroidPicAdapter;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AndroidZRFragmentNative extends Fragment implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * Inflated once and kept, so when onCreateView runs again for this instance it returns this
     * view and does not fetch again.
     */
    private View view;
    private SwipyRefreshLayout srlForum;
    /**
     * categoryId is inserted into the path, as url + id + "/vertical?...".
     */
    String url = "http://service.picasso.adesk.com/v1/vertical/category/";
    LayoutInflater inflater;
    /**
     * Holds the category id string passed to newInstance.
     */
    String categoryId;
    private AndroidPicAdapter myAdapter;
    /**
     * The adapter is given this very list object in iniUI, so items added here appear after
     * notifyDataSetChanged, and item clicks index into it by adapter position.
     */
    List<AndroidBZModel.ResBean.VerticalBean> moredata = new ArrayList<>();
    /**
     * Holds the same text as url; MoreData1 appends the category id and a skip query to it.
     */
    String moreurl = "http://service.picasso.adesk.com/v1/vertical/category/";
    /**
     * The skip of the last page that arrived. Each load-more asks for it plus 30, so the first
     * load-more sends skip=30, the next skip=60.
     */
    int pager = 0;
    /**
     * True while a load-more request is under way; reaching the bottom then sends nothing.
     */
    boolean loading;

    /**
     * Stores the id under the key "position", which onCreateView reads back with getString; the
     * value is the category id string, not an index.
     */
    public static final AndroidZRFragmentNative newInstance(String id)
    {
        AndroidZRFragmentNative f = new AndroidZRFragmentNative();
        Bundle bundle = new Bundle();

        bundle.putString("position", id);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;

        // getArguments() returns null unless arguments were set, as newInstance does, so a
        // fragment made another way fails here.
        categoryId = getArguments().getString("position");
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_android, container,
                    false);
            iniUI();
            MoreData(pager);

        }


        return view;
    }

    /**
     * Requests the first 30 items with no skip and appends them in server order; the pager field
     * is left as it is.
     */
    private void MoreData(final int pager) {
        // The check comes before the dialog is shown, so returning here leaves no dialog open.
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        MyProgressDialog.dialogShow(getActivity());
        // The first page keeps the server's order; only later pages are shuffled.
        AsyncHttpClientUtil.getInstance().get(url+categoryId+"/vertical?limit=30&adult=false&first=1&order=hot",  new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // An empty body, a body Gson cannot map, or a null res gets the same toast as a
                // null list.
                String s = new String(bytes);
                // Hidden before parsing so that the early return for missing data cannot leave the
                // dialog showing.
                MyProgressDialog.dialogHide();
                AndroidBZModel modle = GsonUtil.fromJsonOrNull(s, AndroidBZModel.class);
                List<AndroidBZModel.ResBean.VerticalBean> vertical = modle == null || modle.getRes() == null ? null : modle.getRes().getVertical();
                if (vertical == null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                moredata.addAll(vertical);
                // The adapter holds the same list, so this redraw is what makes the appended items
                // appear.
                myAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();

            }
        });
    }


    /**
     * Fetches the page at the given skip and appends it. loading is set before the request and
     * cleared in onFinish, which the async client calls after success or failure, so at most one
     * load-more is pending. The proxy check returns before loading is set, so it never leaves the
     * flag true.
     */
    private void MoreData1(final int pager) {
        if (loading) {
            return;
        }
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        loading = true;
        MyProgressDialog.dialogShow(getActivity());
        // Later pages keep the first page's order=hot, from skip=pager.
        AsyncHttpClientUtil.getInstance().get(moreurl+categoryId+"/vertical?limit=30&adult=false&first=1&order=hot&skip="+pager,  new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String s = new String(bytes);
                MyProgressDialog.dialogHide();
                AndroidBZModel modle = GsonUtil.fromJsonOrNull(s, AndroidBZModel.class);
                List<AndroidBZModel.ResBean.VerticalBean> vertical = modle == null || modle.getRes() == null ? null : modle.getRes().getVertical();
                if (vertical == null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                // Shuffling happens before the append, so only this page is mixed and items
                // already in the grid keep their places.
                Collections.shuffle(vertical);
                moredata.addAll(vertical);
                // The parameter shadows the field, so the qualified name is needed. The field
                // moves only when a page arrives, so after a failure the next bottom stop asks for
                // the same skip: with the field at 30, a failed skip=60 is sent as skip=60 again.
                AndroidZRFragmentNative.this.pager = pager;
                myAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failure only hides the dialog; loading is reset by onFinish.
                MyProgressDialog.dialogHide();

            }

            @Override
            public void onFinish() {
                loading = false;
            }
        });
    }

    /**
     * Must run after the view is inflated, since every lookup is on it, and before the first
     * fetch, because the success handlers use myAdapter without a null check.
     */
    private void iniUI()
    {

        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);

        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.appbar_layout).setVisibility(View.GONE);

        ((TextView)view.findViewById(R.id.tool_bar_title)).setText("壁纸大全");

        RecyclerView rvForum = (RecyclerView)view.findViewById(R.id.gride);
        // With three columns, the scroll listener takes its StaggeredGridLayoutManager branch for
        // this grid.
        rvForum.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        myAdapter = new AndroidPicAdapter(getActivity(), moredata);
        rvForum.setAdapter(myAdapter);

        myAdapter.setOnItemClickLitener(new AndroidPicAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                // Indexing moredata by adapter position holds because the adapter displays that
                // same list.
                PicActivity.StartActivity(getActivity(),moredata.get(position).getWp());

            }
        });

        rvForum.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked only when scrolling stops, so one fling to the bottom sends one request
                // rather than one per scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = -1;
                    // GridLayoutManager is tested before LinearLayoutManager because it is a
                    // subclass of it; both branches call the same method.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // One slot per column; each receives the last visible position in that
                        // column, or -1 if the column shows nothing.
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        // The largest column value is the last item on screen: with 30 items
                        // loaded the bottom is reached at 29. With no items both sides of the test
                        // below are -1, so an idle stop then also asks for a page.
                        lastVisibleItemPosition = findMax(lastPositions);
                    }
                    // 判断是否滚动到底部
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // Each idle stop at the bottom asks for the page after the last one that
                        // arrived, unless a request is still pending.
                        MoreData1(pager + 30);
                        // onRefresh stops the indicator only for a top pull, so this call also
                        // stops one left running from the bottom edge.
                        srlForum.setRefreshing(false);

                    }
                }
            }
        });
    }

    /**
     * 返回数组中的最大值
     */
    private int findMax(int[] lastPositions) {
        // Starts from the first slot, so the array must not be empty; getSpanCount() gives 3 here.
        // Example: {27, 29, 28} yields 29.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a top pull is handled, and it sends no request: it shows a toast and stops the
        // indicator.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(),"已是最新数据~");
            srlForum.setRefreshing(false);
        }
    }
}
