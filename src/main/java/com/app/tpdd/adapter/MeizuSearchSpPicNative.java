package com.app.tpdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.tpdd.R;
import com.app.tpdd.modle.MZPicModle;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Meizu search thumbnails with native express ads between them. The ads are kept by row position
 * apart from the picture list, so the list stays typed and a click reports the picture's index in
 * it.
 */
public class MeizuSearchSpPicNative extends PicGridAdapter<MZPicModle.ValueBean.DataBean> {

    static final int TYPE_DATA = 0;
    static final int TYPE_AD = 1;

    private final HashMap<NativeExpressADView, Integer> mAdViewPositionMap;
    private final TreeMap<Integer, NativeExpressADView> mAds = new TreeMap<>();
    private MeizuSearchSpPicNative mAdapter = this;

    /**
     * data2 is the same picture list (the callers pass it twice).
     */
    public MeizuSearchSpPicNative(Context context, List<MZPicModle.ValueBean.DataBean> data,
                                  HashMap<NativeExpressADView, Integer> adPositionMap, List<MZPicModle.ValueBean.DataBean> data2) {
        super(context, data);
        mAdViewPositionMap = adPositionMap;
    }

    public void setCustomAdapter1(MeizuSearchSpPicNative adapter) {
        mAdapter = adapter;
    }

    /**
     * Puts an ad at the row index; the rows from there move down by one.
     */
    public void addADViewToPosition(int index, NativeExpressADView adView) {
        if (index >= 0 && index < getItemCount() && null != adView) {
            shift(index, 1);
            mAds.put(index, adView);
            mAdViewPositionMap.put(adView, index);
        }
    }

    public void removeADView(int position, NativeExpressADView adView) {
        mAds.remove(position);
        mAdViewPositionMap.remove(adView);
        shift(position + 1, -1);
        mAdapter.notifyItemRemoved(position);
        mAdapter.notifyItemRangeChanged(position, getItemCount() - position);
    }

    /**
     * Moves the ads at row from and below by the given number of rows.
     */
    private void shift(int from, int by) {
        TreeMap<Integer, NativeExpressADView> moved = new TreeMap<>();
        for (Map.Entry<Integer, NativeExpressADView> ad : mAds.tailMap(from).entrySet()) {
            moved.put(ad.getKey() + by, ad.getValue());
            mAdViewPositionMap.put(ad.getValue(), ad.getKey() + by);
        }
        mAds.tailMap(from).clear();
        mAds.putAll(moved);
    }

    @Override
    protected String thumb(MZPicModle.ValueBean.DataBean item) {
        return item.getSmall();
    }

    /**
     * The picture shown at a data row: its position less the ads above it.
     */
    @Override
    protected int dataIndex(int position) {
        return position - mAds.headMap(position).size();
    }

    @Override
    public int getItemCount() {
        return mdata.size() + mAds.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mAds.containsKey(position) ? TYPE_AD : TYPE_DATA;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_express_ad, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_DATA) {
            super.onBindViewHolder(holder, position);
            return;
        }
        NativeExpressADView adView = mAds.get(position);
        mAdViewPositionMap.put(adView, position);
        ViewGroup container = (ViewGroup) holder.itemView;
        if (container.getChildCount() > 0 && container.getChildAt(0) == adView) {
            return;
        }
        container.removeAllViews();
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.addView(adView);
        adView.render();
    }
}
