package com.app.tpdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.tpdd.R;
import com.app.tpdd.modle.MeizuMoreModel;
import com.app.tpdd.utils.ImageLoader;

import java.util.List;

/**
 * The pictures of a Meizu "more" path. It keeps the caller's list, so appending to it and
 * notifying is enough.
 */
public class MeizuMoreAdapter extends RecyclerView.Adapter<MeizuMoreAdapter.ViewHolder> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<MeizuMoreModel.ValueBean.DataBean> mdata;
    private OnItemClickLitener mOnItemClickLitener;

    public MeizuMoreAdapter(Context context, List<MeizuMoreModel.ValueBean.DataBean> mdata) {
        this.context = context;
        this.mdata = mdata;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ImageLoader.LoaderNet(context, R.drawable.space_shuxing, mdata.get(position).getBig_pap_address(), holder.img);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickLitener != null) {
                mOnItemClickLitener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mdata.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView img;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
        }
    }
}
