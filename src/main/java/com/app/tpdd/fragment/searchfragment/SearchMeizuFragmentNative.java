/*
 * Shows paged wallpaper search results in a three-column staggered grid, the same way
 * SearchMeizuFragment does, and adds native express ads into the list as well as interstitial ads.
 * onCreateView inflates the view once, shows the search tools bar and requests the first page, and
 * it may load an interstitial on every call. Scrolling to the last item requests the next 30
 * results and may load another interstitial. After the first successful page with ads enabled,
 * initNativeExpressAD loads up to AD_COUNT ads and inserts them into the adapter at fixed
 * positions. Those positions are recorded in mAdViewPositionMap, which the adapter shares and
 * onADClosed uses to remove ads.
 */
package com.app.tpdd.fragment.searchfragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.tpdd.R;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.adapter.MeizuSearchSpPicNative;
import com.app.tpdd.modle.MZPicModle;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.DownloadGuolvData;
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

public class SearchMeizuFragmentNative extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private View view;
    private SwipyRefreshLayout srlForum;
    private SplashModle open;
    private MeizuSearchSpPicNative myAdapter;
    private int   tnum;
    private String    title;
    /**
     * Offset of the last requested page. It advances by 30 per bottom load, matching the max=30
     * page size in url.
     */
    int pager = 0;
    String  url="http://api-theme.meizu.com/wallpapers/public/search?os=0&mzos=1.0&screen_size=1x1&language=zh-CN&locale=cn&country=&imei=1&sn=1&device_model=M&firmware=Flyme2.1.2Y&v=5&vc=1&net=wifi&max=30&q=";
    /**
     * The list the adapter draws from, passed to its constructor twice. Changes are always
     * followed by notifyDataSetChanged.
     */
    List<MZPicModle.ValueBean.DataBean>mdata=new ArrayList<>();

    /**
     * Stays true until the first successful page that meets the ad conditions. After that,
     * initNativeExpressAD is not called again for this fragment instance.
     */
    boolean isfist;

    public static SearchMeizuFragmentNative newInstance(String args) {
        SearchMeizuFragmentNative sf = new SearchMeizuFragmentNative();
        Bundle bundle = new Bundle();
        bundle.putString("position",args);
        sf.setArguments(bundle);
        return sf;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.tab_search, container, false);
            title = getArguments().getString("position");

            // Set only when the view is first built, so native ad loading is armed once per
            // fragment instance.
            isfist = true;

            iniUI();
            SearchData(pager);
        }
        // This check sits outside the view == null block, so the interstitial check runs on every
        // onCreateView call, including when the cached view is returned.
        if (TimeControlUtils.LunchNumAD(getActivity())) {
            TTInsertAD.loadInsertAD(getActivity());
        }
        return view;
    }
    private void iniUI() {
        srlForum = view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        view.findViewById(R.id.search_tools).setVisibility(View.VISIBLE);
        // Both buttons route to onClick below, which either repeats the current page request or
        // clears the list.
        view.findViewById(R.id.tv_share).setOnClickListener(this);
        view.findViewById(R.id.clear).setOnClickListener(this);

        RecyclerView r_list = (RecyclerView) view.findViewById(R.id.list);
        r_list.setLayoutManager(new StaggeredGridLayoutManager(
                3, StaggeredGridLayoutManager.VERTICAL));
        // mAdViewPositionMap is already non-null here because field initializers run at
        // construction, before onCreateView, even though the field is declared further down.
        myAdapter  = new MeizuSearchSpPicNative(getActivity(), mdata, mAdViewPositionMap, mdata);
        r_list.setAdapter(myAdapter);


        myAdapter.setCustomAdapter1(myAdapter);

        myAdapter.setOnItemClickLitener(new MeizuSearchSpPicNative.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                // A stored mode of 1 opens the pager over every loaded URL. Any other value opens
                // a single-picture screen for the tapped item. In both cases, position is used
                // directly as an index into mdata.
                if (SharedPreUtils.getInt("LLMODELKEY") == 1) {
                    ArrayList<String> listdata = new ArrayList<>();
                    for (int i = 0; i < mdata.size(); i++) {
                        listdata.add(mdata.get(i).getBig());
                    }
                    PictureConfig config = new PictureConfig.Builder()
                            .setListData(listdata)
                            .setPosition(position)
                            .setDownloadPath(getString(R.string.app_name))
                            .setIsShowNumber(true)
                            .needDownload(true)
                            .setPlacrHolder(R.mipmap.empty)
                            .build();
                    ImagePagerActivity.startActivity(getActivity(), config);
                } else {
                    PicActivity.StartActivity(getActivity(),mdata.get(position).getBig());
                }
            }
        });

        r_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItemPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof GridLayoutManager) {
                            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        } else if (layoutManager instanceof LinearLayoutManager) {
                            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                            lastVisibleItemPosition = findMax(lastPositions);
                        } else {
                            lastVisibleItemPosition = -1;
                        }
                        // Same trigger as SearchMeizuFragment: scrolling stops on the last item, then
                        // the next offset, 30 further on, is requested.
                        if(lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {

                                int sum = pager + 30;
                                SearchData(sum);
                                pager = sum;
                                srlForum.setRefreshing(false);

                                // Each load-more trigger also gives another chance at an
                                // interstitial, gated by LunchNumAD.
                                if (TimeControlUtils.LunchNumAD(getActivity())) {
                                    TTInsertAD.loadInsertAD(getActivity());
                                }

                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }
    /**
     * Returns the largest entry. The array needs at least one element, which holds for the
     * three-span grid.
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

    private void SearchData (int p) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())){
            Toast.makeText(getActivity(),"当前网络异常！请检查网络！",Toast.LENGTH_SHORT).show();
            return;
        }
        // Unlike SearchMeizuFragment, a term found in the filter string is refused whatever
        // getOpen() returns. contains is a substring test.
        if (DownloadGuolvData.guolvString.contains(title)) {
            Toast.makeText(getActivity(),"抱歉~没有收录该搜索词",Toast.LENGTH_SHORT).show();
            return;
        }

        AsyncHttpClientUtil.getInstance().get(url + title + "&start=" + p, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // Any exception thrown while parsing or setting up ads is caught and printed, and
                // nothing is added. This covers an empty body, for which Gson returns null so
                // getValue() throws.
                try {
                    String s = new String(responseBody);
                    MZPicModle modles = GsonUtil.buildGson().fromJson(s, MZPicModle.class);
                    MZPicModle.ValueBean value = modles.getValue();
                    // A missing value or data array ends the callback silently, with no toast.
                    if (value == null) {
                        return;
                    }
                    List<MZPicModle.ValueBean.DataBean> data = value.getData();
                    if (data == null) {
                        return;
                    }

                    // Native ads are tried only when getOpen() is true, the "closead" preference
                    // is false, and no earlier page has already run this block.
                    if (TimeControlUtils.getOpen()
                            && !SharedPreUtils.getBoolean("closead")
                            && isfist) {

                        String closenativead = SplashModle.getSplashModle().getClosenativead();
                        String deviceBrand = SplashActivity.getDeviceBrand();

                        // Native ads load only when the configured string contains the lower-cased
                        // device brand. isfist is cleared either way, so a brand that does not
                        // match is not checked again.
                        if (closenativead.contains(deviceBrand.toLowerCase())) {
                            initNativeExpressAD(getActivity());
                        }
                        isfist = false;
                    }
                    // The response can arrive after the fragment has left its activity. Returning
                    // here avoids calling runOnUiThread on a null or finishing activity.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    // Appending and notifying happen together in one UI-thread task, so the
                    // adapter never sees mdata change without a matching refresh.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (myAdapter != null) {
                                mdata.addAll(data);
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

            }
        });

    }

    @Override
    public void onDestroy() {
        // mAdViewList stays null if no native ads were ever delivered. Otherwise, every delivered
        // ad view, inserted or not, is destroyed with the fragment.
        if (mAdViewList != null) {
            for (NativeExpressADView view : mAdViewList) {
                view.destroy();
            }
        }
        super.onDestroy();
    }

    private NativeExpressAD mADManager;
    private List<NativeExpressADView> mAdViewList;

    /**
     * Parsed once, when the class is initialized, from the splash configuration. A value that is
     * not numeric makes class initialization fail.
     */
    public static final int AD_COUNT         = Integer.parseInt(SplashModle.getSplashModle().getNativeadnum());
    /**
     * Ad i is placed at FIRST_AD_POSITION + ITEMS_PER_AD * i, which gives positions 2, 18, 34 and
     * so on.
     */
    public static       int FIRST_AD_POSITION = 2;
    public static       int ITEMS_PER_AD      = 16;

    /**
     * Maps each inserted ad view to the list position it was given. The map is shared with the
     * adapter and read back in onADClosed.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();

    private void initNativeExpressAD(Activity activity) {
        if (activity == null) {
            return;
        }
        ADSize adSize = new ADSize(120, 180);

        // The listener's callbacks store, place and remove the ads. loadAD at the end of the
        // method starts the request.
        mADManager = new NativeExpressAD(activity, adSize, SplashModle.getSplashModle().getNativedtnrQ(), new NativeExpressAD.NativeExpressADListener() {
            private static final String TAG = "原生";
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                Log.e(TAG, "onADLoaded: " + adList.size());
                mAdViewList = adList;
                for (int i = 0; i < mAdViewList.size(); i++) {
                    // Example: with 30 items loaded, ads 0 and 1 go to positions 2 and 18. Ad 2
                    // would go to 34, which is not below 30, so it stays in mAdViewList but is not
                    // inserted.
                    int position = FIRST_AD_POSITION + ITEMS_PER_AD * i;
                    if (position < mdata.size()) {
                        mAdViewPositionMap.put(mAdViewList.get(i), position); // 把每个广告在列表中位置记录下来
                        myAdapter.addADViewToPosition(position, mAdViewList.get(i));
                    }
                    // The download-confirm listener is attached to every delivered ad, whether or
                    // not it was placed in the list.
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                        mAdViewList.get(i).setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                }
                // One refresh after all insertions redraws the grid with the ads in place.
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
                try {
                    if (myAdapter != null) {
                        // Looks up the position recorded in onADLoaded. An ad that was never
                        // inserted has no entry, and the exception from unboxing null is caught
                        // below.
                        int index = mAdViewPositionMap.get(adView);
                        myAdapter.removeADView(index, adView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                Log.e(TAG, "onADLeftApplication: " + adView.toString());
            }
            @Override
            public void onNoAD(AdError error) {
                Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
            }
        });

        // Requests AD_COUNT ads. The loop in onADLoaded follows the size of the list actually
        // delivered.
        mADManager.loadAD(AD_COUNT);
    }

    @Override
    public void onClick(View v) {
        // tv_share reruns the request at the current pager offset and appends its results again.
        // clear empties mdata but leaves pager unchanged.
        switch (v.getId()) {
            case R.id.tv_share:
                SearchData(pager);
                break;
            case R.id.clear:
                mdata.clear();
                myAdapter.notifyDataSetChanged();
                break;

        }
    }
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top is handled: it shows a toast and stops the spinner without
        // sending any request.
        switch (direction) {
            case TOP:
                ToastUtil.toastShow(getActivity(),"已是最新数据~");
                srlForum.setRefreshing(false);
                break;
        }

    }
    static class ViewHolder {
        private ImageView imgView;
        private TextView tv_p;
        private TextView title;
    }
}
