/*
 * Shows a typed list with native express ad rows between its items, leaving all ad bookkeeping to
 * an AdRows built on the caller's ad map. Row count, view type and each data row's item index come
 * from AdRows, so subclasses supply only a row layout and a bind step. Clicks and binding both
 * turn a row position into an item index by subtracting the ads above it.
 */
package com.app.tpdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.tpdd.R;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of a typed list with native express ads between them (see AdRows); a click on a data row
 * reports its item's index in the list.
 */
public abstract class AdListAdapter<T> extends RecyclerView.Adapter<AdListAdapter.RowHolder> {

    protected final Context mContext;
    private final List<T> mList;
    private final AdRows mAds;
    /**
     * Receives the removal notifications; it is this adapter unless setCustomAdapter1 replaces it.
     */
    private RecyclerView.Adapter<?> mAdapter = this;
    private ForumAdapter.OnItemClickLitener mOnItemClickLitener;

    protected AdListAdapter(Context context, List<T> data, HashMap<NativeExpressADView, Integer> adPositionMap) {
        mContext = context;
        mList = data;
        mAds = new AdRows(adPositionMap);
    }

    public void setCustomAdapter1(RecyclerView.Adapter<?> adapter) {
        mAdapter = adapter;
    }

    public void setOnItemClickLitener(ForumAdapter.OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    /**
     * Puts an ad at the row index; the rows from there move down by one.
     */
    public void addADViewToPosition(int index, NativeExpressADView adView) {
        // Passing getItemCount as the bound means an index at or past the last row, or a null
        // view, is ignored; with 10 rows, index 10 adds nothing.
        mAds.add(index, adView, getItemCount());
    }

    public void removeADView(int position, NativeExpressADView adView) {
        mAds.remove(position, adView);
        mAdapter.notifyItemRemoved(position);
        // Rows below the removed ad move up one, so every row from position on is rebound; with 12
        // rows and the ad at 4, 11 remain and rows 4 to 10 change.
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

    /** The layout of a data row. */
    protected abstract int dataLayout();

    /** Shows the item in a data row. */
    protected abstract void bind(View row, T item);

    @Override
    public RowHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        int layoutId = type == AdRows.TYPE_AD ? R.layout.item_express_ad : dataLayout();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        final RowHolder holder = new RowHolder(view);
        if (type == AdRows.TYPE_DATA) {
            view.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (mOnItemClickLitener != null && position != RecyclerView.NO_POSITION) {
                    // Ads at rows 2 and 5 make a click on row 6 report item 4.
                    mOnItemClickLitener.onItemClick(v, mAds.dataIndex(position));
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        if (getItemViewType(position) == AdRows.TYPE_AD) {
            mAds.bind((ViewGroup) holder.itemView, position);
        } else {
            bind(holder.itemView, mList.get(mAds.dataIndex(position)));
        }
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View view) {
            super(view);
        }
    }
}
