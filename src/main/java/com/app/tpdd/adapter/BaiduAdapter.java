/*
 * Grid of a bundled category's pictures built on PicGridAdapter; each item's thumbURL is loaded as
 * its thumbnail, and clicks report its list index.
 */
package com.app.tpdd.adapter;

import android.content.Context;

import com.app.tpdd.modle.BaiduPicModel;

import java.util.List;

/**
 * The pictures of a bundled category.
 */
public class BaiduAdapter extends PicGridAdapter<BaiduPicModel.DataBean> {

    public BaiduAdapter(Context context, List<BaiduPicModel.DataBean> mdata) {
        super(context, mdata);
    }

    @Override
    protected String thumb(BaiduPicModel.DataBean item) {
        return item.getThumbURL();
    }
}
