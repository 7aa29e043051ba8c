/*
 * Adapts a page of keyword search results to the shared picture grid adapter, which needs only
 * each wallpaper's thumb address from this class. The item type is AndroidBZModel's nested
 * VerticalBean, reached through the AndroidSearchSPModel subclass.
 */
package com.app.tpdd.androidbizhi.adapter;

import android.content.Context;

import com.app.tpdd.adapter.PicGridAdapter;
import com.app.tpdd.androidbizhi.modle.AndroidSearchSPModel;

import java.util.List;

/**
 * The wallpapers found for a keyword.
 */
public class AndroidSerchSPAdapter extends PicGridAdapter<AndroidSearchSPModel.ResBean.VerticalBean> {

    public AndroidSerchSPAdapter(Context context, List<AndroidSearchSPModel.ResBean.VerticalBean> mdata) {
        super(context, mdata);
    }

    @Override
    protected String thumb(AndroidSearchSPModel.ResBean.VerticalBean item) {
        return item.getThumb();
    }
}
