/*
 * Holds only the row click callback that AdListAdapter reports through.
 */
package com.app.tpdd.adapter;

import android.view.View;

public class ForumAdapter {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
