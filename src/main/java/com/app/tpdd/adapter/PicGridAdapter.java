package com.app.tpdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.tpdd.R;
import com.app.tpdd.utils.ImageLoader;

import java.util.List;

/**
 * The thumbnails of a picture list, shared by the search and category grids. It keeps the
 * caller's list, so appending to it and notifying is enough; a click reports the item's index in
 * that list.
 */
public abstract class PicGridAdapter<T> extends RecyclerView.Adapter<PicGridAdapter.ViewHolder> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    protected final Context context;
    protected final List<T> mdata;
    private OnItemClickLitener mOnItemClickLitener;

    protected PicGridAdapter(Context context, List<T> mdata) {
        this.context = context;
        this.mdata = mdata;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /** The address of the item's thumbnail. */
    protected abstract String thumb(T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_pic, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickLitener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickLitener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageLoader.LoaderNet(context, R.drawable.space_shuxing, thumb(mdata.get(position)), holder.img);
    }

    @Override
    public int getItemCount() {
        return mdata.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView img;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
        }
    }
}
