/*
 * Shows a shuffled, growing list of theme wallpaper blocks and opens a detail screen for the
 * tapped block. onCreateView builds the list once, then fills it either from paged HTTP requests
 * or, when SplashActivity.istime is false, from the bundled mzzt.json asset. In HTTP mode the
 * scroll listener asks for the next 30 blocks whenever the list settles on its last item. Both
 * sources append to mList on the UI thread and refresh mAdapter, which shares mList and
 * mAdViewPositionMap with this fragment. Native ad callbacks place ad views every ITEMS_PER_AD
 * rows and remove them again when they are closed.
 */
package com.app.tpdd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.tpdd.R;
import com.app.tpdd.activity.MeizuZhuanTiDetailActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.androidbizhi.adapter.CustomZhutiAdapter;
import com.app.tpdd.modle.MeizuZhuanTiModle;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.rings.TToast;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.utils.util.DownloadConfirmHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MeiZuZhuanTiFragment extends Fragment implements NativeExpressAD.NativeExpressADListener {
    private static final String TAG = "原生";
    private View view;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private CustomZhutiAdapter mAdapter;
    LayoutInflater inflater;
    private String json_s;
    private NativeExpressAD mADManager;
    /**
     * Ad views handed over by onADLoaded, kept so onDestroy can destroy each one.
     */
    private List<NativeExpressADView> mAdViewList;

    /**
     * 设置广告出现的位置，这里表示这条数据出现时播放广告；
     */
    public static int FIRST_AD_POSITION = 1;

    /**
     * 相邻两条广告之间间隔的数据条数
     */
    public static int ITEMS_PER_AD = 5;

    /* 广告数量 */
    public static final int AD_COUNT = 10;

    /**
     * 记录每个原生广告在列表中的位置
     */
    private HashMap<NativeExpressADView,Integer> mAdViewPositionMap = new HashMap<>();
    /**
     * The inflated view is cached in view, so a recreated fragment view gets the same tree back
     * and neither the UI setup nor the first load runs again. iniUI must run first because both
     * loaders notify the mAdapter it creates. The insert ad check runs on every call, not only the
     * first.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        if (view == null){
            view = inflater.inflate(R.layout.fragment_artical1, container, false);
            json_s = TimeControlUtils.readAssets(getActivity(),"mzzt.json");
            iniUI();

          if(SplashActivity.istime) {
              iniData(page);
          }else {
              iniMZJson(json_s);
          }
        }

        if (TimeControlUtils.LunchNumAD(getActivity())){
            TTInsertAD.loadInsertAD(getActivity());
        }
        return view;
    }
    /**
     * Start offset appended to baseUrl: the first request uses 90, and each end-of-list load adds
     * 30, giving 90, 120, 150 and so on, in step with max=30 in the query.
     */
    int page = 90;
    /**
     * The adapter is built over mList itself, so later addAll calls only need notifyDataSetChanged
     * to show up.
     */
    private void iniUI() {
        TextView tv_title = view.findViewById(R.id.tool_bar_title);
        tv_title.setText("主题壁纸");
        view.findViewById(R.id.appbar_layout).setVisibility(View.GONE);
        mRecyclerView = view.findViewById(R.id.listview);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mAdapter = new CustomZhutiAdapter(getActivity(),mList,mAdViewPositionMap,mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position is used directly as an index into mList. Only the block's
                // first DataBean supplies the id, which is passed on as a string extra.
                MeizuZhuanTiModle.ValueBean.BlocksBean.DataBean dataBean = mList.get(position).getData().get(0);
                int id = dataBean.getId();
                startActivity(new Intent(getActivity(), MeizuZhuanTiDetailActivity.class)
                .putExtra("id",id+""));
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            //SCROLL_STATE_IDLE：惯性滑动时，手指离开屏幕回调，滑动停止回调
            //SCROLL_STATE_DRAGGING：手指触碰屏幕，开始拖拽RecyclerView时回调
            //SCROLL_STATE_SETTLING：手指离开屏幕，RecyclerView惯性滑动时回调
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only a settled list is checked, so a fling asks for at most one page once it
                // stops, not one per scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = -1;
                    // GridLayoutManager is tested before LinearLayoutManager because it is a
                    // subclass of it.
                    if(layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if(layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if(layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int [] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMax(lastPositions);
                    }
                    // Loads more only when the very last item is visible: with 30 items the last
                    // visible index must be 29. In asset mode nothing more is fetched.
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount()-1) {
                        if (SplashActivity.istime) {
                            page += 30;
                            iniData(page);
                        }
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    /**
     * Returns the largest per-span last position, so {7, 9, 8} gives 9. The array has at least one
     * slot because it is sized by the span count.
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
     * Asks for AD_COUNT ads of 800x200 using the placement id from SplashModle. The results come
     * back through onADLoaded or onNoAD on this fragment.
     */
    private void initNativeExpressAD() {
        ADSize adSize = new ADSize(800,200);
        mADManager = new NativeExpressAD(getActivity(), adSize, SplashModle.getSplashModle().getNativestxwQ(), this);
        mADManager.loadAD(AD_COUNT);
    }

    /**
     * Destroys each ad view received in onADLoaded before the fragment is torn down. If no ads
     * arrived, the list is null and the loop is skipped.
     */
    @Override
    public void onDestroy() {
        //原生广告使用结束时，可以主动调用destroy方法进行资源清理，提高内存使用率
        if (mAdViewList != null) {
            for(NativeExpressADView ad : mAdViewList){
                ad.destroy();
            }
        }
        super.onDestroy();
    }

    List<MeizuZhuanTiModle.ValueBean.BlocksBean> mList = new ArrayList<>();
    String baseUrl = "http://api-theme.meizu.com/wallpapers/public/v4.1/special/layout?os=3&mzos=7.0&screen_size=10x10&language=zh-CN&locale=c&country=&imei=86611733&sn=A029&device_model=M&uid=1416&firmware=Fly&v=5&vc=2&net=wifi&max=30&start=";
    /**
     * Fetches one page at the given offset. If TimeControlUtils reports a Wi-Fi proxy, it only
     * toasts and rolls the offset back, without sending a request.
     */
    private void iniData(int page) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())){

            TToast.makeText(getActivity(),"当前网络异常！！");
            // The offset goes back, so the next load at the list end asks for this page again.
            this.page = page - 30;
            return;
        }else
        AsyncHttpClientUtil.getInstance().get(baseUrl+page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded with the platform default charset. Any exception from
                    // parsing or from a missing value object is caught below and printed.
                    String strs = new String(responseBody);

                    MeizuZhuanTiModle infoModle = GsonUtil.buildGson().fromJson(strs, MeizuZhuanTiModle.class);
                    List<MeizuZhuanTiModle.ValueBean.BlocksBean> blocks = infoModle.getValue().getBlocks();

                    if (blocks == null) return;
                    // Only this page is shuffled; earlier blocks keep their order because new ones
                    // are appended.
                    Collections.shuffle(blocks);
                    // A response that arrives after the fragment is detached, or while its
                    // activity is finishing, is dropped.
                    if(getActivity() != null && !getActivity().isFinishing()){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mList.addAll(blocks);
                                if (mAdapter !=null)
                                    mAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // As with the proxy above, the next load at the list end asks for this page again.
                MeiZuZhuanTiFragment.this.page = page - 30;
            }
        });
    }

    /**
     * Runs the same parse, shuffle and append steps as the HTTP success path, but on the asset
     * text read in onCreateView.
     */
    private void iniMZJson(String json_s) {
        try {
            MeizuZhuanTiModle infoModle = GsonUtil.buildGson().fromJson(json_s, MeizuZhuanTiModle.class);
            List<MeizuZhuanTiModle.ValueBean.BlocksBean> blocks = infoModle.getValue().getBlocks();

            if (blocks == null) return;
            Collections.shuffle(blocks);
            if(getActivity() != null && !getActivity().isFinishing()){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mList.addAll(blocks);
                        if (mAdapter !=null)
                            mAdapter.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When no ads can be filled, the failure is only logged and the list keeps no ad rows.
     */
    @Override
    public void onNoAD(AdError error) {
        Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
    }

    /**
     * Ad i goes to row FIRST_AD_POSITION + ITEMS_PER_AD * i, which with the defaults gives rows 1,
     * 6, 11 and so on. An ad whose row is not below mList.size() is neither placed nor recorded,
     * so with 12 blocks only rows 1, 6 and 11 get ads. Every ad still gets the download listener
     * when the helper flag is set.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.e(TAG, "onADLoaded: " + adList.size());
        mAdViewList = adList;

        for (int i = 0; i < mAdViewList.size(); i++) {
            int insertIndex = FIRST_AD_POSITION + (ITEMS_PER_AD * i);
            if (insertIndex < mList.size()) {
                mAdViewPositionMap.put(mAdViewList.get(i), insertIndex);
                mAdapter.addADViewToPosition(insertIndex, mAdViewList.get(i));
            }
            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                mAdViewList.get(i).setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
            }
        }
        // The list is refreshed once, after all insertions.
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

    /**
     * Finds the row recorded for this ad in onADLoaded and asks the adapter to remove the ad
     * there. The map entry itself is left in place.
     */
    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.e(TAG, "onADClosed: " + adView.toString());

        if (mAdapter != null) {
            int removedPosition = mAdViewPositionMap.get(adView);
            mAdapter.removeADView(removedPosition, adView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.e(TAG, "onADLeftApplication: " + adView.toString());
    }
}
