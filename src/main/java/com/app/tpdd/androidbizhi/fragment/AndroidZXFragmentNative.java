/*
 * Shows one wallpaper category as a three-column grid, fetching 30 items per HTTP request and
 * appending each page to one list that the adapter is built with. The category id goes from the
 * fragment arguments into every request path. When scrolling stops at the last row, the next page
 * is asked for by skip offset, with a loading flag so that only one such request runs at a time,
 * and an interstitial ad may also be tried. Native express ads, once loaded, are put at fixed grid
 * positions and recorded in a map that the close callback reads to remove them. Tapping an item
 * opens either a swipeable pager over all loaded images or a single-image screen, chosen by a
 * stored preference.
 */
package com.app.tpdd.androidbizhi.fragment;

import android.app.Activity;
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
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.androidbizhi.adapter.AndroidPicNative;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.rings.TToast;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.utils.ToastUtil;
import com.app.tpdd.utils.util.DownloadConfirmHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the native ad listener, so the SDK callbacks at the end act on this
 * fragment's adapter and position map.
 */
public class AndroidZXFragmentNative extends Fragment implements NativeExpressAD.NativeExpressADListener {
    /**
     * 广告起的标签名字
     */
    private static final String TAG = "原生";
    /**
     * 一次请求的原生广告数量
     */
    public static final int AD_COUNT = Integer.parseInt(SplashModle.getSplashModle().getNativeadnum());

    /**
     * AD所在item的位置
     */
    public static int FIRST_AD_POSITION = 4;
    /**
     * Gap between ad slots. Together with FIRST_AD_POSITION it puts ads at 4, 12, 20 and so on.
     */
    public static int ITEMS_PER_AD = 8;
    public AndroidPicNative mAdapter;
    /**
     * 原生广告的管理管理
     */
    private NativeExpressAD mADManager;
    /**
     * Holds every ad view from the last batch, whether placed or not, so that onDestroy can
     * destroy each one.
     */
    private List<NativeExpressADView> mAdViewList;
    private RecyclerView mRecyclerView;
    /**
     * 栏目对应的categoryId
     */
    String categoryId;
    LayoutInflater inflater;
    private View view;
    /**
     * Maps each placed ad view to the adapter position it was inserted at. The adapter is given
     * this same map, and onADClosed reads it to find what to remove.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<>();

    /**
     * Skip offset of the last extra page that arrived. It starts at 0 for the first page, so the
     * first bottom reach asks for 30.
     */
    int pager = 0;
    /**
     * True while a later page's request is under way; reaching the bottom then sends nothing.
     */
    boolean loading;
    String url = "http://service.picasso.adesk.com/v1/vertical/category/";
    String moreurl = "http://service.picasso.adesk.com/v1/vertical/category/";
    /**
     * The single list behind the grid: the adapter is built with it, both loaders append to it,
     * and the click handler and ad placement index into it.
     */
    List<AndroidBZModel.ResBean.VerticalBean> moredata = new ArrayList<>();

    /**
     * 创建Fragment并传入栏目的categoryId
     */
    public static final AndroidZXFragmentNative newInstance(String categoryId) {
        // The id is stored under the key "position", which onCreateView reads back.
        AndroidZXFragmentNative f = new AndroidZXFragmentNative();
        Bundle bundle = new Bundle();
        bundle.putString("position", categoryId);
        f.setArguments(bundle);
        return f;
    }


    /**
     * 绑定Fragment的布局的方法
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        categoryId = getArguments().getString("position");
        // The inflated view is kept in a field, so a later onCreateView returns it and skips setup
        // and the first fetch.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_artical1, container, false);
            // Must run before the adapter is attached, since it is what assigns mRecyclerView.
            iniUI();//初始化控件
            // The first request is sent before the adapter is created, so its callback checks
            // mAdapter for null before notifying.
            MoreData(pager);
            mAdapter = new AndroidPicNative(getActivity(), moredata, mAdViewPositionMap, moredata);
            mAdapter.setCustomAdapter1(mAdapter);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A stored value of 1 selects the swipeable pager; any other value opens only
                    // the tapped image.
                    if (SharedPreUtils.getInt("LLMODELKEY") == 1) {
                        ArrayList<String> data = new ArrayList<>();
                        // Collects the wp URL of every loaded item, in list order, so the pager
                        // can move through all of them starting at the tapped position.
                        for (int i = 0; i < moredata.size(); i++) {
                            AndroidBZModel.ResBean.VerticalBean item = moredata.get(i);
                            data.add(item.getWp());

                        }
                        PictureConfig config = new PictureConfig.Builder().setListData(data)//图片集合
                                .setPosition(position)//图片开始位置
                                .setDownloadPath(getString(R.string.app_name))//图片下载地址 sd卡下面文件夹的名称
                                .setIsShowNumber(true)//开启显示数字
                                .needDownload(true)//是否开启退出下载功能
                                .setPlacrHolder(R.mipmap.empty)//加载中显示的图片
                                .build();
                        ImagePagerActivity.startActivity(getActivity(), config);
                    } else {
                        PicActivity.StartActivity(getActivity(), moredata.get(position).getWp());
                    }
                }
            });

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Checks only once scrolling stops, so a single fling sends at most one
                    // request.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //根据layoutManager的类型查找最后一个可见view的位置
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        // Stays -1 when the layout manager is none of the three kinds below.
                        int lastVisibleItemPosition = -1;
                        // GridLayoutManager is a subclass of LinearLayoutManager, so this branch
                        // is tested first.
                        if (layoutManager instanceof GridLayoutManager) {
                            GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
                            //获取最后一个可见view的位置
                            lastVisibleItemPosition = gridManager.findLastVisibleItemPosition();
                        } else if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                            //获取最后一个可见view的位置
                            lastVisibleItemPosition = linearManager.findLastVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                            int[] lastPositions = new int[gridLayoutManager.getSpanCount()];
                            gridLayoutManager.findLastVisibleItemPositions(lastPositions);
                            // Staggered grids report one last position per span; the largest is
                            // the item furthest down the list.
                            lastVisibleItemPosition = findMax(lastPositions);
                        }
                        //时判断界面显示的最后item的position是否等于itemCount-1做一下判断，
                        // 如果相等则说明已经滑动到最后了
                        if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                            //加载更多
                            int index = pager;
                            // The step of 30 matches limit=30 in the request. From pager 0, the
                            // first scroll to the bottom asks for skip=30, the next for skip=60.
                            // The pager advances only when that page arrives, so a failed page is
                            // asked for again.
                            index = index + 30;
                            // Returns at once while an earlier page is still in flight, so
                            // repeated idle events at the bottom don't stack requests.
                            MoreData1(index);
                            // The interstitial is tried on each bottom reach, even when MoreData1
                            // returned early, but only when LunchNumAD returns true.
                            if (TimeControlUtils.LunchNumAD(getActivity())) {
                                TTInsertAD.loadInsertAD(getActivity());
                            }
                        }

                    }

                }
            });

        }
        return view;
    }

    /**
     * Returns the largest entry; for example, {5, 7, 6} gives 7. It needs at least one element,
     * which a span count of one or more supplies.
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
    public void onDestroy() {
        // Stays null until an ad batch has loaded.
        if (mAdViewList != null) {
            for (NativeExpressADView view : mAdViewList) {
                view.destroy();
            }
        }
        super.onDestroy();
    }


    /**
     * 原生广告的初始化
     */
    private void initNativeExpressAD(Activity activity) {
        // Asks for AD_COUNT native ads of 120 by 180, with the results delivered to onADLoaded or
        // onNoAD here. A null activity returns before any manager is created.
        if (activity == null) { return; }
        //广告的尺寸
        ADSize adSize = new ADSize(120, 180);
        //创建广告的manager
        mADManager = new NativeExpressAD(activity, adSize, SplashModle.getSplashModle().getNativedtnrQ(), this);
        //创建广告
        mADManager.loadAD(AD_COUNT);
    }

    /**
     * Fetches the first 30 newest items of the category. If a wifi proxy is detected, it shows a
     * toast and sends nothing.
     */
    private void MoreData(int index) {
        //跟新数据源
        //                网络错误反馈
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            TToast.makeText(getActivity(), "当前网络异常！请检查网络！");
            return;
        }
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(url + categoryId + "/vertical?limit=30&adult=false&first=1&order=new", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // The dialog is hidden first, so a parse exception below still leaves it
                    // closed.
                    MyProgressDialog.dialogHide();
                    String jsonStr = new String(bytes);
                    // A response without res makes this chain throw, and the catch absorbs it. A
                    // null vertical list instead shows the no-data toast and leaves the grid
                    // unchanged.
                    List<AndroidBZModel.ResBean.VerticalBean> tu = GsonUtil.buildGson().fromJson(jsonStr, AndroidBZModel.class).getRes().getVertical();
                    if (tu == null) {
                        ToastUtil.toastShow(getActivity(), "暂无数据");
                        return;
                    }
                    moredata.addAll(tu);
                    if (!SharedPreUtils.getBoolean("closead")) {
                        boolean istime = SplashActivity.istime;
                    }
                    // Skips the refresh when the fragment is detached or its activity is
                    // finishing, so a late response doesn't touch a screen that is gone.
                    if ((getActivity() != null) && !getActivity().isFinishing()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
            }
        });

    }

    /**
     * Works like MoreData but appends skip=index. The loading flag lets only one of these requests
     * run at a time.
     */
    private void MoreData1(int index) {
        if (loading) {
            return;
        }
        //跟新数据源
        //                网络错误反馈
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            TToast.makeText(getActivity(), "当前网络异常！请检查网络！");
            return;
        }
        // Set only after the proxy check, so that early return never leaves the flag stuck at
        // true.
        loading = true;
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(moreurl + categoryId + "/vertical?limit=30&adult=false&first=1&order=new&skip=" + index, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    MyProgressDialog.dialogHide();
                    String jsonStr = new String(bytes);
                    List<AndroidBZModel.ResBean.VerticalBean> tu = GsonUtil.buildGson().fromJson(jsonStr, AndroidBZModel.class).getRes().getVertical();
                    if (tu == null) {
                        ToastUtil.toastShow(getActivity(), "暂无数据");
                        return;
                    }
                    moredata.addAll(tu);
                    // Advances only after a non-null page has been appended. A failure, a parse
                    // error or a null list keeps the old offset.
                    pager = index;
                    if (!SharedPreUtils.getBoolean("closead")) {
                        if (TimeControlUtils.getOpen()) {
                            SplashModle.getSplashModle().getClosenativead().contains(SplashActivity.getDeviceBrand().toLowerCase());
                        }
                    }
                    if ((getActivity() != null) && !getActivity().isFinishing()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, which re-enables the bottom-of-list
                // trigger.
                loading = false;
            }
        });

    }

    private void iniUI() {
        //具体的控件的 初始化
        mRecyclerView = (RecyclerView) view.findViewById(R.id.listview);
        // Builds the three-column grid, which the scroll listener's GridLayoutManager branch
        // handles.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        View appbar_layout = view.findViewById(R.id.appbar_layout);
        appbar_layout.setVisibility(View.GONE);

    }

    @Override
    public void onNoAD(AdError error) {
        // With no ads, no slots are inserted and the grid shows only wallpapers.
        Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.e(TAG, "onADLoaded: " + adList.size());
        mAdViewList = adList;
        for (int i = 0; i < mAdViewList.size(); i++) {
            // Slot i is 4 + 8 × i, giving 4, 12, 20 and 28. With 30 items and five ads, the fifth
            // slot, 36, is past the end, so the loop stops and that ad is never placed.
            int position = FIRST_AD_POSITION + (ITEMS_PER_AD * i);
            if (position < moredata.size()) {
                mAdViewPositionMap.put(mAdViewList.get(i), position);//原生广告的动态加载
                mAdapter.addADViewToPosition(position, mAdViewList.get(i));
            } else {
                break;
            }
        }
        // Sets the download listener on every ad in the batch, including any that got no slot.
        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {//控制下载弹框
            for (int i = 0; i < mAdViewList.size(); i++) {
                NativeExpressADView adView = mAdViewList.get(i);
                adView.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
            }
        }
        // Redraws the grid so the ads inserted above appear.
        mAdapter.notifyDataSetChanged();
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
        try {
            if (mAdapter != null) {
                // For an ad missing from the map, get returns null and unboxing it throws; the
                // catch below swallows that.
                int removedPosition = mAdViewPositionMap.get(adView);
                mAdapter.removeADView(removedPosition, adView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.e(TAG, "onADLeftApplication: " + adView.toString());
    }




}
