/*
 * Shows one avatar category as a three-column staggered grid filled from a paged JSON feed; the
 * category id comes from AndroidTouXiangActivity.TITLESID at the tab position in the arguments.
 * MoreData loads the first 30 items, shuffles them and replaces the list, setting pager to 0.
 * MoreData1 loads the page at a given skip, shuffles it, appends it and records that skip in
 * pager. A stop at the grid's bottom or a bottom pull calls MoreData1, a top pull calls MoreData,
 * and loading keeps load-more requests to one at a time.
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
import com.app.tpdd.androidbizhi.activity.AndroidTouXiangActivity;
import com.app.tpdd.androidbizhi.adapter.AndroidTXAdapter;
import com.app.tpdd.androidbizhi.modle.AndroidTXModle;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class androidTXFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {

    private View view;
    private SwipyRefreshLayout srlForum;
    /**
     * Ends in cid=, so the category id is appended directly after it to form the first-page
     * request.
     */
    String url = "http://service.picasso.adesk.com/v1/avatar/avatar?limit=30&adult=false&first=1&order=hot&cid=";
    LayoutInflater inflater;
    /**
     * Must be a valid index into AndroidTouXiangActivity.TITLESID; otherwise building either
     * request URL throws ArrayIndexOutOfBoundsException, which in MoreData happens outside its try
     * block.
     */
    int position;
    private AndroidTXAdapter myAdapter;
    List<AndroidTXModle.ResBean.AvatarBean> moredata = new ArrayList<>();
    String moreurl = "http://service.picasso.adesk.com/v1/avatar/avatar?";
    /**
     * Begins with & because it follows moreurl, "cid=" and the id; the skip is appended last. This
     * query sends first=0, while the first-page url sends first=1.
     */
    String moreurl1 = "&limit=30&adult=false&first=0&order=hot&skip=";
    /**
     * The skip of the last page that arrived. Each load-more asks for it plus 30, so the first
     * load-more sends skip=30, the next skip=60.
     */
    int pager = 0;
    /**
     * True while a load-more request is under way; another load-more then sends nothing.
     */
    boolean loading;
    /**
     * Not used: the requests take the tab's id from AndroidTouXiangActivity.TITLESID, which holds
     * the ids of all 16 tabs in tab order.
     */
    public static final String[] TITLESID ={

            "55f7d4f669401b2286e9e496",
            "55f7d50669401b227e98de4c",
            "55f7d51f69401b227e98de4e",
            "55f7d54e69401b2286e9e498",
            "55f7d61269401b227e98de50",
            "55f7d52969401b227e98de4f",
            "55f7d4c069401b2286e9e492",
            "55f7d4d469401b2286e9e493",
            "55f7d53769401b2286e9e497",
            "55f7e5df69401b22dc65fe03",
            "55f7e6d769401b22e5797a59",
            "55f7e7f369401b22dc65fe11",
            "55f908c969401b22dc660045"

    };

    /**
     * Stores the tab index under "position"; onCreateView reads it back with getInt.
     */
    public static final  androidTXFragment newInstance(int position)
    {
        androidTXFragment f = new androidTXFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;

        position = getArguments().getInt("position");

        // The view and the first fetch happen once per instance; a later onCreateView returns the
        // kept view without fetching.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_android, container,
                    false);
            iniUI();
            MoreData(pager);

        }
        // Unlike the fetch, this runs on every onCreateView, including when the kept view is
        // reused, whenever LunchNumAD returns true.
        if (TimeControlUtils.LunchNumAD(getActivity()))
            TTInsertAD.loadInsertAD(getActivity());

        return view;
    }

    /**
     * Requests the first 30 items with no skip; on success they replace everything loaded and
     * pager returns to 0.
     */
    private void MoreData(final int pager) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(url+AndroidTouXiangActivity.TITLESID[position],  new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                try {

                    // Hidden as the first step, so every exit below, including the early returns
                    // and the catch, leaves no dialog showing.
                    MyProgressDialog.dialogHide();
                    String s = new String(bytes);

                    // A body Gson cannot map, or a missing res, throws here. The catch below logs
                    // it and shows a toast, so the list is left unchanged.
                    AndroidTXModle modle = GsonUtil.buildGson().fromJson(s, AndroidTXModle.class);
                    final List<AndroidTXModle.ResBean.AvatarBean> avatar = modle.getRes().getAvatar();
                    if (avatar == null) {
                        ToastUtil.toastShow(getActivity(), "暂无数据");
                        return;
                    }

                    // The first page is shuffled too, so each top pull shows the returned items in
                    // a new random order.
                    Collections.shuffle(avatar);
                    // The response can arrive after the fragment has left its activity; this check
                    // keeps the runOnUiThread call below from running on a null or finishing
                    // activity.
                    if(getActivity() ==null || getActivity().isFinishing()){
                        return;
                    }
                    // The list the adapter reads is changed only inside Runnables like this one,
                    // so every change happens on the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // The first page takes the place of whatever was loaded, and paging
                            // starts over after it.
                            moredata.clear();
                            androidTXFragment.this.pager = 0;
                            moredata.addAll(avatar);
                            // myAdapter is null only before iniUI has run; the check keeps a
                            // response from failing in that case.
                            if(myAdapter !=null){
                                myAdapter.notifyDataSetChanged();
                            }
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();

            }
        });
    }


    /**
     * Fetches the page at skip=pager and appends it. loading guards only load-more requests;
     * MoreData neither sets nor checks it, so a first-page fetch and a load-more can be pending
     * together.
     */
    private void MoreData1(int pager) {
        if (loading) {
            return;
        }
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Set only after both early returns, so a proxy refusal leaves loading false.
        loading = true;
        MyProgressDialog.dialogShow(getActivity());

        // Example: called with 60 once the field is 30, the URL is moreurl, "cid=", the tab id,
        // moreurl1 and 60 joined in that order.
        AsyncHttpClientUtil.getInstance().get(moreurl+"cid="+AndroidTouXiangActivity.TITLESID[position]+moreurl1+pager, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                try {

                    MyProgressDialog.dialogHide();
                    String s = new String(bytes);

                    AndroidTXModle modle = GsonUtil.buildGson().fromJson(s, AndroidTXModle.class);
                    final List<AndroidTXModle.ResBean.AvatarBean> avatar = modle.getRes().getAvatar();
                    if (avatar == null) {
                        ToastUtil.toastShow(getActivity(), "暂无数据");
                        return;
                    }

                    Collections.shuffle(avatar);
                    if(getActivity() ==null || getActivity().isFinishing()){
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            moredata.addAll(avatar);
                            // Stored together with the append on the UI thread, and only on
                            // success, so a failed page is asked for again with the same skip.
                            // After a top pull resets the field to 0, the next load-more sends
                            // skip=30.
                            androidTXFragment.this.pager = pager;
                            if(myAdapter !=null){
                                myAdapter.notifyDataSetChanged();
                            }
                        }
                    });


                } catch (Exception e) {
                    // A body that cannot be mapped, or a missing res, ends here with the same
                    // toast as an empty list; loading is still cleared by onFinish.
                    e.printStackTrace();
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();

            }

            @Override
            public void onFinish() {
                // The client calls this after onSuccess or onFailure, so loading clears however
                // the request ends, including when onSuccess catches a parse error.
                loading = false;
            }
        });
    }

    /**
     * Must run after the view is inflated and before the first fetch, since the handlers rely on
     * myAdapter and srlForum being set.
     */
    private void iniUI()
    {

        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);

        view.findViewById(R.id.tool_bar).setVisibility(View.GONE);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        ((TextView)view.findViewById(R.id.tool_bar_title)).setText("头像大全");
        RecyclerView rvForum = (RecyclerView)view.findViewById(R.id.gride);
        rvForum.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        myAdapter = new AndroidTXAdapter(getActivity(), moredata);
        rvForum.setAdapter(myAdapter);

        myAdapter.setOnItemClickLitener(new AndroidTXAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                // With the stored value 1, opens a swipeable viewer over every loaded thumbnail,
                // starting at the tapped one; any other value opens PicActivity with just that
                // thumbnail.
                if (SharedPreUtils.getInt("LLMODELKEY") == 1) {
                    ArrayList<String> datas = new ArrayList();
                    // Copied in list order, so the tapped position indexes the same item in datas.
                    for (int i = 0; i < moredata.size(); i++) {
                        datas.add(moredata.get(i).getThumb());
                    }
                    PictureConfig config = new PictureConfig.Builder()
                            .setListData(datas)
                            .setPosition(position)
                            .setDownloadPath(getString(R.string.app_name))
                            .setIsShowNumber(true)
                            .needDownload(true)
                            .setPlacrHolder(R.mipmap.empty)
                            .build();
                    ImagePagerActivity.startActivity(getActivity(), config);
                }else{
                    PicActivity.StartActivity(getActivity(),moredata.get(position).getThumb());
                }

            }
        });

        rvForum.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked only when scrolling stops, so one fling to the bottom sends one request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = -1;
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        // The largest column value is the last item on screen; with 60 items
                        // loaded the bottom is reached at 59, and with no items both sides of the
                        // test are -1.
                        lastVisibleItemPosition = findMax(lastPositions);
                    }
                    // 判断是否滚动到底部
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // Each idle stop at the bottom asks for the page after the last one that
                        // arrived, unless a load-more request is still in flight.
                        MoreData1(pager + 30);
                        // Stops the refresh indicator in case a bottom pull left it running.
                        srlForum.setRefreshing(false);

                        // Runs at every bottom stop, including when MoreData1 returned at once
                        // because a load-more was pending.
                        if (TimeControlUtils.LunchNumAD(getActivity()))
                            TTInsertAD.loadInsertAD(getActivity());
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
        // Example: {57, 59, 58} yields 59.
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
        // A top pull fetches the first page again; it replaces the loaded items and pager starts
        // over from it.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // The toast and the indicator stop happen before the request starts, whatever its
            // result.
            ToastUtil.toastShow(getActivity(),"已是最新数据~");
            srlForum.setRefreshing(false);
            // Whatever pager is passed, a successful response sets the field back to 0.
            MoreData(pager);
        } else  {
            // A bottom pull does the same as a stop at the grid's bottom and is likewise dropped
            // while a load-more is pending; the indicator stops at once instead of waiting for the
            // response.
            MoreData1(pager + 30);
            srlForum.setRefreshing(false);

        }
    }
}
