package com.app.tpdd.androidbizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.tpdd.R;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.modle.MeizuZhuanTiModle;
import com.app.tpdd.utils.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Meizu special rows (cover and name of each block's first entry) with native express ads between
 * them. As in CustomAdapter1, the ads are kept by row position apart from the block list, so the
 * list stays typed and a click reports the block's index in it.
 */
public class CustomZhutiAdapter extends RecyclerView.Adapter<CustomZhutiAdapter.ViewHolder> {

    static final int TYPE_DATA = 0;
    static final int TYPE_AD = 1;

    private final Context mContext;
    private final List<MeizuZhuanTiModle.ValueBean.BlocksBean> mList;
    private final HashMap<NativeExpressADView, Integer> mAdViewPositionMap;
    private final TreeMap<Integer, NativeExpressADView> mAds = new TreeMap<>();
    private ForumAdapter.OnItemClickLitener mOnItemClickLitener;

    /**
     * data2 is the same block list (the caller passes it twice).
     */
    public CustomZhutiAdapter(Context context, List<MeizuZhuanTiModle.ValueBean.BlocksBean> data,
                              HashMap<NativeExpressADView, Integer> adPositionMap, List<MeizuZhuanTiModle.ValueBean.BlocksBean> data2) {
        mContext = context;
        mList = data;
        mAdViewPositionMap = adPositionMap;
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
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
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
     * The block shown at a data row: its position less the ads above it.
     */
    private int dataIndex(int position) {
        return position - mAds.headMap(position).size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        int layoutId = type == TYPE_AD ? R.layout.item_express_ad : R.layout.layout_bizhizhuanti;
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        final ViewHolder holder = new ViewHolder(view);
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
    public void onBindViewHolder(ViewHolder holder, int position) {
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
            MeizuZhuanTiModle.ValueBean.BlocksBean.DataBean item = mList.get(dataIndex(position)).getData().get(0);
            ImageLoader.LoaderNet(mContext, R.drawable.space_changfanxing, item.getImage(), holder.img);
            holder.text.setText(item.getName());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView text;
        ViewGroup container;

        ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            text = view.findViewById(R.id.text);
            container = view.findViewById(R.id.express_ad_container);
        }
    }
}
