/*
 * Grid layout manager whose smooth scrolls end with the target item aligned to the start edge
 * instead of the nearest edge. Each smoothScrollToPosition call builds a new inner scroller, gives
 * it the target position and starts it. The scroller asks the enclosing manager which way to move
 * and reports SNAP_TO_START as its vertical preference.
 */
package com.app.tpdd.searchfenlei;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class TopSnappedLayoutManager extends GridLayoutManager {

    public TopSnappedLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TopSnappedLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public TopSnappedLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller =new TopSnappedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class TopSnappedSmoothScroller extends LinearSmoothScroller {

        public TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the enclosing manager so the scroller knows which way to move toward a
            // target that is not laid out yet.
            return TopSnappedLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // SNAP_TO_START puts the target's top edge at the top of the list, even when the item
            // is already partly visible.
            return LinearSmoothScroller.SNAP_TO_START;
        }
    }
}
