/*
 * Shows a shuffled list of articles fetched from the server in a RecyclerView and, when ads are
 * allowed, mixes native express ad views into it. onCreateView inflates once, sets up the list,
 * starts the HTTP load, builds a CustomAdapter1 over mList and the ad position map, and then
 * requests ads; the fragment itself is the ad listener. onADLoaded inserts ads at fixed intervals,
 * onADClosed removes one at the index recorded in mAdViewPositionMap, and onDestroy destroys every
 * loaded ad view. The inner CustomAdapter shows the same data-or-ad binding scheme.
 */
package com.app.tpdd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tpdd.R;
import com.app.tpdd.activity.ArticleDetailActivity;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.androidbizhi.adapter.CustomAdapter1;
import com.app.tpdd.beans.WenzhangModle;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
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

public class ArticalFragment_WZ extends Fragment implements NativeExpressAD.NativeExpressADListener {

    private View view;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    public CustomAdapter1 mAdapter; // 适配器
    private static final String TAG = "原生";
    private NativeExpressAD mADManager;

    /**
     * Holds the ad views from the last onADLoaded call; onDestroy walks this list to release them.
     */
    private List<NativeExpressADView> mAdViewList;
    /**
     * 广告Item插入的间隔
     */
    public static  int ITEMS_PER_AD = 8;
    //用于计算广告起始的位置
    public static int FIRST_AD_POSITION =1;
    //  用一个map标记广告位置
    private HashMap<NativeExpressADView,Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();

    /**
     * Number of ads requested in one loadAD call; with ITEMS_PER_AD 8 and FIRST_AD_POSITION 1 they
     * target positions 1, 9, 17 and on up to 153, so only a long list fits them all.
     */
    public static final int AD_COUNT = 20;

    LayoutInflater inflater;
    /**
     * Article rows; the list starts empty and is filled only by a successful fetch, which is why
     * ads that load before the data find no slot.
     */
    List<WenzhangModle.DataBean> mList =new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // The view is cached, so the fetch, the adapter setup and the ad request happen once per
        // fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_artical1, container, false);
            iniUI();
            iniData();
            // mList is passed both as the data list and as the fourth argument, together with the
            // ad position map that onADLoaded and the ad bind step update.
            mAdapter = new   CustomAdapter1(getActivity(), mList, mAdViewPositionMap, mList);
            mAdapter.setCustomAdapter1(mAdapter);
            mRecyclerView.setAdapter(mAdapter);
            // The clicked position indexes mList directly, and that row's nickname, content, time,
            // avatar and picture go to ArticleDetailActivity as extras.
            mAdapter.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    WenzhangModle.DataBean dataBean = mList.get(position);
                    Intent intent =new Intent(getActivity(),ArticleDetailActivity.class);
                    intent.putExtra("Nickname",dataBean.getNickname());
                    intent.putExtra("Content",dataBean.getContent());
                    intent.putExtra("CreateTime",dataBean.getCreateTime());
                    intent.putExtra("HeadImg",dataBean.getHeadImg());
                    intent.putExtra("PicSrc",dataBean.getPicSrc());
                    startActivity(intent);
                }
            });
            //广告加载-原生广告
            if (!SharedPreUtils.getBoolean("closead")) {
                // Ads are requested only when the closead preference is false and
                // TimeControlUtils.getOpen() also returns true.
                boolean isOpen = TimeControlUtils.getOpen();
                if (isOpen) {
                    initNativeExpressAD();
                }
            }

        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Each loaded ad view is destroyed before the fragment's own teardown; the list is null
        // when no ads ever loaded.
        if(mAdViewList != null){
            for(NativeExpressADView view : mAdViewList){
                view.destroy();
            }
        }
        super.onDestroy();
    }

    private void initNativeExpressAD() {
        // Ads are requested at a size of 800 by 245, with the placement id read from the
        // SplashModle singleton.
        ADSize adSize = new ADSize(800, 245);

        mADManager = new NativeExpressAD(getActivity(), adSize, SplashModle.getSplashModle().getNativestxwQ(), this);

        // Results arrive asynchronously in onADLoaded or onNoAD, both implemented below.
        mADManager.loadAD(AD_COUNT);

    }




    private void iniData() {
        // Both callbacks hide the progress dialog, so every finished request clears it, whether it
        // succeeded or failed.
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get("http://server.example/DesolateV2/getNewTheme", new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        // The body is decoded with the platform default charset.
                        String json =new String(bytes);
                        MyProgressDialog.dialogHide();
                        // An empty or unreadable body gets the same toast as a null data list.
                        WenzhangModle modle = GsonUtil.fromJsonOrNull(json, WenzhangModle.class);
                        // A body that cannot be parsed gives null, which shows the same toast as a
                        // null data list and leaves mList untouched.
                        if (modle == null) {
                            Toast.makeText(view.getContext(),"抱歉！服务器异常,暂无数据",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        modle.getSuccess();
                        List<WenzhangModle.DataBean> modleList = modle.getData();
                        if (modleList==null){
                            Toast.makeText(view.getContext(),"抱歉！服务器异常,暂无数据",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Shuffling before appending shows the articles in a random order on each
                        // load.
                        Collections.shuffle(modleList);
                        //赋值
                        mList.addAll(modleList);
                        // A full refresh; ads loaded while mList was still empty were skipped by
                        // onADLoaded and stay absent.
                        mAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        MyProgressDialog.dialogHide();
                        Toast.makeText(view.getContext(),"抱歉！数据加载失败或者服务器异常",Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private void iniUI() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.listview);
        mLinearLayoutManager =new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        TextView title = (TextView) view.findViewById(R.id.tool_bar_title);
        title.setVisibility(View.VISIBLE);
        title.setText("心情语录/每日更新");
        view.findViewById(R.id.iv_back).setVisibility(View.GONE);
    }

    // 自定义Adapter
    public class CustomAdapter extends RecyclerView.Adapter<ArticalFragment_WZ.CustomAdapter.CustomViewHolder> {
        /**
         * Mixed list of article rows and NativeExpressADView objects; each element's class decides
         * its view type.
         */
        private List<Object> mData;

        static final int TYPE_DATA = 0;
        static final int TYPE_AD = 1;

        /**
         * 插入广告
         *
         * @param index        要插入到的位置
         * @param adView       广告
         */
        public void addADViewToPosition(int index, NativeExpressADView adView) {
            // Only indexes inside the current list are accepted, so an ad is never appended past
            // the end, and a null view is ignored.
            if (index >= 0 && index < mData.size() && null != adView) {
                mData.add(index,adView);
            }
        }

        public  void removeADView(int position,NativeExpressADView adView){
            // Removes by index from mData, then notifies mAdapter of the removal and of a change
            // over 0 to size-1, so the following rows rebind with their shifted positions.
            mData.remove(position);
            // 刷新数据
            mAdapter.notifyItemRemoved(position);
            mAdapter.notifyItemRangeChanged(0, mData.size()-1);
        }

        @Override
        public int getItemCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // 这个方法影响onCreateViewHolder的viewType参数
            Object item = mData.get(position);
            if(item instanceof NativeExpressADView){
                return TYPE_AD;
            }else{
                return TYPE_DATA;
            }
        }

        // 在这个方法里面来进行广告的渲染
        @Override
        public void onBindViewHolder(ArticalFragment_WZ.CustomAdapter.CustomViewHolder customViewHolder, int i) {
            // For ad rows, the map entry is refreshed with the bound index so that onADClosed
            // later removes the row where the ad currently sits.
            if (TYPE_AD == getItemViewType(i) ) {
                // 先获取当前索引下的广告数据，然后进行对应的View渲染
                NativeExpressADView adData = (NativeExpressADView)mData.get(i);
                //  给map赋值
                mAdViewPositionMap.put(adData,i);

                // If the holder already shows this exact ad, rebinding returns early and the ad is
                // not rendered a second time.
                if (customViewHolder.container.getChildCount() > 0
                        && customViewHolder.container.getChildAt(0) == adData) {
                    return;
                }

                if (customViewHolder.container.getChildCount() > 0) {
                    customViewHolder.container.removeAllViews();
                }

                // A view can have only one parent, so the ad is detached from any earlier
                // container before it is added here.
                if (adData.getParent() != null) {
                    ((ViewGroup) adData.getParent()).removeView(adData);
                }

                customViewHolder.container.addView(adData);
                //执行adData数据渲染
                adData.render();

            } else {
            // Data rows read mList at the adapter index i.
            ImageLoader.LoaderNet(getActivity(),R.drawable.space_changfanxing,mList.get(i).getPicSrc(),customViewHolder.mImageView);
            customViewHolder.tv_title.setText(mList.get(i).getContent());
            customViewHolder.tv_time.setText(mList.get(i).getCreateTime());
            customViewHolder.tv_name.setText(mList.get(i).getNickname());
            }
        }


        @Override
        public ArticalFragment_WZ.CustomAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            // The view type picks the layout: the ad container layout for ads, the article item
            // layout otherwise.
            int layoutId = type == TYPE_AD ? R.layout.item_express_ad: R.layout.item_articsl;
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, null);
            return new ArticalFragment_WZ.CustomAdapter.CustomViewHolder(view);
        }


        class CustomViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_title;
            public TextView tv_name;
            public TextView tv_time;
            public ImageView mImageView;
            public ViewGroup container;

            public ImageView pic;

            /**
             * Both layouts share this holder; ids missing from the inflated layout leave their
             * fields null, for example container on article rows.
             */
            public CustomViewHolder(View view) {
                super(view);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                mImageView = (ImageView) view.findViewById(R.id.imgView);
                pic = (ImageView) view.findViewById(R.id.pic);
                container = (ViewGroup) view.findViewById(R.id.express_ad_container);
            }
        }
    }

    @Override
    public void onNoAD(AdError error) {
        // A failed ad request is only logged, and the list stays free of ads.
        Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s", error.getErrorCode(),
                error.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.e(TAG, "onADLoaded: " + adList.size());

        mAdViewList = adList;
        // 广告数据的填充
        for(int i = 0; i < mAdViewList.size() ; i++){
            // Ad i targets 1 + 8*i; with 20 articles, ads 0, 1 and 2 go to 1, 9 and 17, while ad 3
            // at 25 is skipped because the check compares against mList.size().
            int pos = FIRST_AD_POSITION + (ITEMS_PER_AD*i);
            if(pos < mList.size()){
                mAdViewPositionMap.put(mAdViewList.get(i),pos);
                mAdapter.addADViewToPosition(pos,mAdViewList.get(i));
            }
        }
        // A single refresh after all insertions.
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
        // The position is looked up in mAdViewPositionMap, which is set when ads are placed and
        // updated on each bind, and is then passed to the adapter for removal and a refresh.
        Log.e(TAG, "onADClosed: " + adView.toString());
        // 关闭后
        if (mAdapter != null) {
            //  获取当前的 AdView 的 position
            int position = mAdViewPositionMap.get(adView);
            //  从 list 中移除此项并刷新
            mAdapter.removeADView(position,adView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.e(TAG, "onADLeftApplication: " + adView.toString());
    }
}
