package com.app.tpdd.androidbizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.tpdd.R;
import com.app.tpdd.adapter.AdRows;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.beans.WenzhangModle;
import com.app.tpdd.utils.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * Article rows with native express ads between them. The ads are kept by row position apart from
 * the article list, so the list stays typed and a click reports the article's index in it.
 */
public class CustomAdapter1 extends RecyclerView.Adapter<CustomAdapter1.CustomViewHolder> {

    private final Context mContext;
    private final List<WenzhangModle.DataBean> mList;
    private final AdRows mAds;
    private CustomAdapter1 mAdapter = this;
    private ForumAdapter.OnItemClickLitener mOnItemClickLitener;

    /**
     * data2 is the same article list (the callers pass it twice).
     */
    public CustomAdapter1(Context context, List<WenzhangModle.DataBean> data,
                          HashMap<NativeExpressADView, Integer> adPositionMap, List<WenzhangModle.DataBean> data2) {
        mContext = context;
        mList = data;
        mAds = new AdRows(adPositionMap);
    }

    public void setCustomAdapter1(CustomAdapter1 adapter) {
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
     * The article shown at a data row: its position less the ads above it.
     */
    private int dataIndex(int position) {
        return mAds.dataIndex(position);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        int layoutId = type == AdRows.TYPE_AD ? R.layout.item_express_ad : R.layout.item_articsl;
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
            WenzhangModle.DataBean item = mList.get(dataIndex(position));
            ImageLoader.LoaderNet(mContext, R.drawable.space_changfanxing, item.getPicSrc(), holder.mImageView);
            ImageLoader.LoaderNet(mContext, item.getHeadImg(), holder.pic);
            holder.tv_title.setText(item.getContent());
            holder.tv_time.setText(item.getCreateTime());
            holder.tv_name.setText(item.getNickname());
        }
    }

    static class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_name;
        TextView tv_time;
        ImageView mImageView;
        ImageView pic;
        ViewGroup container;

        CustomViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_time = view.findViewById(R.id.tv_time);
            tv_name = view.findViewById(R.id.tv_name);
            mImageView = view.findViewById(R.id.imgView);
            pic = view.findViewById(R.id.pic);
            container = view.findViewById(R.id.express_ad_container);
        }
    }
}
