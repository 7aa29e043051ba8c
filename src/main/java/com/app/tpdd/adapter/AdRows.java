package com.app.tpdd.adapter;

import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Native express ads between the rows of a list, kept by row position apart from the list, so the
 * list stays typed and a data row maps back to its item's index.
 */
public class AdRows {

    public static final int TYPE_DATA = 0;
    public static final int TYPE_AD = 1;

    private final HashMap<NativeExpressADView, Integer> mAdViewPositionMap;
    private final TreeMap<Integer, NativeExpressADView> mAds = new TreeMap<>();

    /**
     * @param adPositionMap the caller's map from each ad to its row, kept up to date here
     */
    public AdRows(HashMap<NativeExpressADView, Integer> adPositionMap) {
        mAdViewPositionMap = adPositionMap;
    }

    /**
     * Puts an ad at the row index of a list of rowCount rows; the rows from there move down by one.
     */
    public void add(int index, NativeExpressADView adView, int rowCount) {
        if (index >= 0 && index < rowCount && null != adView) {
            shift(index, 1);
            mAds.put(index, adView);
            mAdViewPositionMap.put(adView, index);
        }
    }

    public void remove(int position, NativeExpressADView adView) {
        mAds.remove(position);
        mAdViewPositionMap.remove(adView);
        shift(position + 1, -1);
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

    /**
     * The rows of a list of dataCount items with these ads; an emptied list shows no ads either.
     */
    public int rowCount(int dataCount) {
        return dataCount == 0 ? 0 : dataCount + mAds.size();
    }

    public int viewType(int position) {
        return mAds.containsKey(position) ? TYPE_AD : TYPE_DATA;
    }

    /**
     * The item shown at a data row: its position less the ads above it.
     */
    public int dataIndex(int position) {
        return position - mAds.headMap(position).size();
    }

    /**
     * Shows the ad of the row in the container and renders it, unless it is there already.
     */
    public void bind(ViewGroup container, int position) {
        NativeExpressADView adView = mAds.get(position);
        mAdViewPositionMap.put(adView, position);
        if (container.getChildCount() > 0 && container.getChildAt(0) == adView) {
            return;
        }
        container.removeAllViews();
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.addView(adView);
        adView.render();
    }
}
