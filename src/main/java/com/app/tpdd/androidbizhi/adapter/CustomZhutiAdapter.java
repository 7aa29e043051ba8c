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
import com.app.tpdd.modle.MeizuZhuanTiModle;
import com.app.tpdd.utils.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * Meizu special rows (cover and name of each block's first entry) with native express ads between
 * them. As in CustomAdapter1, the ads are kept by row position apart from the block list, so the
 * list stays typed and a click reports the block's index in it.
 */
public class CustomZhutiAdapter extends RecyclerView.Adapter<CustomZhutiAdapter.ViewHolder> {

    private final Context mContext;
    private final List<MeizuZhuanTiModle.ValueBean.BlocksBean> mList;
    private final AdRows mAds;
    private ForumAdapter.OnItemClickLitener mOnItemClickLitener;

    /**
     * data2 is the same block list (the caller passes it twice).
     */
    public CustomZhutiAdapter(Context context, List<MeizuZhuanTiModle.ValueBean.BlocksBean> data,
                              HashMap<NativeExpressADView, Integer> adPositionMap, List<MeizuZhuanTiModle.ValueBean.BlocksBean> data2) {
        mContext = context;
        mList = data;
        mAds = new AdRows(adPositionMap);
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
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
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
     * The block shown at a data row: its position less the ads above it.
     */
    private int dataIndex(int position) {
        return mAds.dataIndex(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        int layoutId = type == AdRows.TYPE_AD ? R.layout.item_express_ad : R.layout.layout_bizhizhuanti;
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        final ViewHolder holder = new ViewHolder(view);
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
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == AdRows.TYPE_AD) {
            mAds.bind(holder.container, position);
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
