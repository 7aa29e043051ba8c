package com.app.tpdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.tpdd.R;
import com.app.tpdd.modle.MZPicModle;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * Meizu search thumbnails with native express ads between them. The ads are kept by row position
 * apart from the picture list, so the list stays typed and a click reports the picture's index in
 * it.
 */
public class MeizuSearchSpPicNative extends PicGridAdapter<MZPicModle.ValueBean.DataBean> {

    private final AdRows mAds;
    private MeizuSearchSpPicNative mAdapter = this;

    /**
     * data2 is the same picture list (the callers pass it twice).
     */
    public MeizuSearchSpPicNative(Context context, List<MZPicModle.ValueBean.DataBean> data,
                                  HashMap<NativeExpressADView, Integer> adPositionMap, List<MZPicModle.ValueBean.DataBean> data2) {
        super(context, data);
        mAds = new AdRows(adPositionMap);
    }

    public void setCustomAdapter1(MeizuSearchSpPicNative adapter) {
        mAdapter = adapter;
    }

    /**
     * Puts an ad at the row index; the rows from there move down by one.
     */
    public void addADViewToPosition(int index, NativeExpressADView adView) {
        mAds.add(index, adView, getItemCount());
    }

    public void removeADView(int position, NativeExpressADView adView) {
        mAds.remove(position, adView);
        mAdapter.notifyItemRemoved(position);
        mAdapter.notifyItemRangeChanged(position, getItemCount() - position);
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
        return mAds.dataIndex(position);
    }

    @Override
    public int getItemCount() {
        return mAds.rowCount(mdata.size());
    }

    @Override
    public int getItemViewType(int position) {
        return mAds.viewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AdRows.TYPE_AD) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_express_ad, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == AdRows.TYPE_DATA) {
            super.onBindViewHolder(holder, position);
            return;
        }
        mAds.bind((ViewGroup) holder.itemView, position);
    }
}
