/*
 * Fills article rows for the ad-aware list adapter: dataLayout names the row layout and bind
 * writes one article into a row, while the base class decides where the ads go. Each bind looks up
 * its views by id afresh, so the row layout must contain imgView, pic, tv_title, tv_time and
 * tv_name.
 */
package com.app.tpdd.androidbizhi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.adapter.AdListAdapter;
import com.app.tpdd.beans.WenzhangModle;
import com.app.tpdd.utils.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * Article rows with native express ads between them, kept apart from the article list.
 */
public class CustomAdapter1 extends AdListAdapter<WenzhangModle.DataBean> {

    /**
     * data2 is the same article list (the callers pass it twice).
     */
    public CustomAdapter1(Context context, List<WenzhangModle.DataBean> data,
                          HashMap<NativeExpressADView, Integer> adPositionMap, List<WenzhangModle.DataBean> data2) {
        super(context, data, adPositionMap);
    }

    @Override
    protected int dataLayout() {
        return R.layout.item_articsl;
    }

    /**
     * The cover is loaded with a placeholder drawable but the author's head image is loaded
     * without one; the title view shows the article's content text.
     */
    @Override
    protected void bind(View row, WenzhangModle.DataBean item) {
        ImageLoader.LoaderNet(mContext, R.drawable.space_changfanxing, item.getPicSrc(), (ImageView) row.findViewById(R.id.imgView));
        ImageLoader.LoaderNet(mContext, item.getHeadImg(), (ImageView) row.findViewById(R.id.pic));
        ((TextView) row.findViewById(R.id.tv_title)).setText(item.getContent());
        ((TextView) row.findViewById(R.id.tv_time)).setText(item.getCreateTime());
        ((TextView) row.findViewById(R.id.tv_name)).setText(item.getNickname());
    }
}
