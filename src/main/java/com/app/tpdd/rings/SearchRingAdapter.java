/*
 * Binds search suggestion rows in a RecyclerView. Each row shows the hintInfo of the entry at its
 * position, and a tap goes to the listener set through setOnItemClickLitener. Size and content
 * come from the caller's list as it stands at each call.
 */
package com.app.tpdd.rings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tpdd.R;

import java.util.List;

/**
 * The suggestion rows of SearchRingActivity. It keeps the list it is given, which the screen
 * refills in place before notifying.
 */
public class SearchRingAdapter extends RecyclerView.Adapter<SearchRingAdapter.ViewHolder> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    /**
     * Read at every count and bind, so a null list would fail on the first getItemCount.
     */
    private final List<SearchWords.ResponseDTO.ListDTO> mDatas;
    /**
     * May stay null, and taps are ignored until a listener is set.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public SearchRingAdapter(Context context, List<SearchWords.ResponseDTO.ListDTO> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed so
        // the row's layout params are built for it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.search_ring_tag_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.title.setText(mDatas.get(position).getHintInfo());
        // A new click listener replaces the one left from the row's previous position each time
        // the row is bound.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickLitener != null) {
                // The position is read at click time, not taken from bind time, so it follows
                // items moved since binding. It can be RecyclerView.NO_POSITION (-1) while the row
                // is being removed.
                mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
