/*
 * Grid of a category's wallpaper thumbnails built on PicGridAdapter, which inflates, loads and
 * reports clicks; each item's thumb string is the address loaded.
 */
package com.app.tpdd.adapter;

import android.content.Context;

import com.app.tpdd.androidbizhi.modle.AndroidBZModel;

import java.util.List;

/**
 * The wallpapers of a category.
 */
public class AndroidPicAdapter extends PicGridAdapter<AndroidBZModel.ResBean.VerticalBean> {

    public AndroidPicAdapter(Context context, List<AndroidBZModel.ResBean.VerticalBean> mdata) {
        super(context, mdata);
    }

    @Override
    protected String thumb(AndroidBZModel.ResBean.VerticalBean item) {
        return item.getThumb();
    }
}
