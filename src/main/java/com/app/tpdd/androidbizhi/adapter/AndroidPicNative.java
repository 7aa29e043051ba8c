package com.app.tpdd.androidbizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.tpdd.R;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.utils.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Wallpaper cells with native express ads between them. The ads are kept by row position apart
 * from the wallpaper list, so the list stays typed and a tap reports the wallpaper's index in it.
 */
public class AndroidPicNative extends RecyclerView.Adapter<AndroidPicNative.CustomViewHolder> {

    static final int TYPE_DATA = 0;
    static final int TYPE_AD = 1;

    private final Context mContext;
    private final List<AndroidBZModel.ResBean.VerticalBean> mList;
    private final HashMap<NativeExpressADView, Integer> mAdViewPositionMap;
    private final TreeMap<Integer, NativeExpressADView> mAds = new TreeMap<>();
    private AndroidPicNative mAdapter = this;
    private ForumAdapter.OnItemClickLitener mOnItemClickLitener;

    /**
     * items is the same wallpaper list (the caller passes it twice).
     */
    public AndroidPicNative(Context context, List<AndroidBZModel.ResBean.VerticalBean> data,
                            HashMap<NativeExpressADView, Integer> adPositionMap, List<AndroidBZModel.ResBean.VerticalBean> items) {
        mContext = context;
        mList = data;
        mAdViewPositionMap = adPositionMap;
    }

    public void setCustomAdapter1(AndroidPicNative adapter) {
        mAdapter = adapter;
    }

    public void setOnItemClickLitener(ForumAdapter.OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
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
    public int getItemCount() {
        return mList.size() + mAds.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mAds.containsKey(position) ? TYPE_AD : TYPE_DATA;
    }

    /**
     * The wallpaper shown at a data row: its position less the ads above it.
     */
    private int dataIndex(int position) {
        return position - mAds.headMap(position).size();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        int layoutId = type == TYPE_AD ? R.layout.item_express_ad : R.layout.item_rv_pic;
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        final CustomViewHolder holder = new CustomViewHolder(view);
        if (type == TYPE_DATA) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (mOnItemClickLitener != null && position != RecyclerView.NO_POSITION) {
                        mOnItemClickLitener.onItemClick(v, dataIndex(position));
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_AD) {
            NativeExpressADView adView = mAds.get(position);
            mAdViewPositionMap.put(adView, position);
            if (holder.container.getChildCount() > 0 && holder.container.getChildAt(0) == adView) {
                return;
            }
            holder.container.removeAllViews();
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            holder.container.addView(adView);
            adView.render();
        } else {
            ImageLoader.LoaderNet(mContext, R.drawable.space_shuxing, mList.get(dataIndex(position)).getThumb(), holder.img);
        }
    }

    static class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        ViewGroup container;

        CustomViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            container = view.findViewById(R.id.express_ad_container);
        }
    }
}
