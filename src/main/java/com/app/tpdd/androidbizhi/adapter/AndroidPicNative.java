package com.app.tpdd.androidbizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.tpdd.R;
import com.app.tpdd.adapter.AdRows;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.utils.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * Wallpaper cells with native express ads between them. The ads are kept by row position apart
 * from the wallpaper list, so the list stays typed and a tap reports the wallpaper's index in it.
 */
public class AndroidPicNative extends RecyclerView.Adapter<AndroidPicNative.CustomViewHolder> {

    private final Context mContext;
    private final List<AndroidBZModel.ResBean.VerticalBean> mList;
    private final AdRows mAds;
    private AndroidPicNative mAdapter = this;
    private ForumAdapter.OnItemClickLitener mOnItemClickLitener;

    /**
     * items is the same wallpaper list (the caller passes it twice).
     */
    public AndroidPicNative(Context context, List<AndroidBZModel.ResBean.VerticalBean> data,
                            HashMap<NativeExpressADView, Integer> adPositionMap, List<AndroidBZModel.ResBean.VerticalBean> items) {
        mContext = context;
        mList = data;
        mAds = new AdRows(adPositionMap);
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
        mAds.add(index, adView, getItemCount());
    }

    public void removeADView(int position, NativeExpressADView adView) {
        mAds.remove(position, adView);
        mAdapter.notifyItemRemoved(position);
        mAdapter.notifyItemRangeChanged(position, getItemCount() - position);
    }

    @Override
    public int getItemCount() {
        return mAds.rowCount(mList.size());
    }

    @Override
    public int getItemViewType(int position) {
        return mAds.viewType(position);
    }

    /**
     * The wallpaper shown at a data row: its position less the ads above it.
     */
    private int dataIndex(int position) {
        return mAds.dataIndex(position);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        int layoutId = type == AdRows.TYPE_AD ? R.layout.item_express_ad : R.layout.item_rv_pic;
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        final CustomViewHolder holder = new CustomViewHolder(view);
        if (type == AdRows.TYPE_DATA) {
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
        if (getItemViewType(position) == AdRows.TYPE_AD) {
            mAds.bind(holder.container, position);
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
