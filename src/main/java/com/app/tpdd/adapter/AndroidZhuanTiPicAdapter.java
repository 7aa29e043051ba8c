/*
 * Grid of an album's wallpaper thumbnails built on PicGridAdapter, which inflates rows, loads
 * images and reports clicks by list index; each item's thumb string is the address loaded.
 */
package com.app.tpdd.adapter;

import android.content.Context;

import com.app.tpdd.androidbizhi.modle.AndroidZhuanTiDetaliModel;

import java.util.List;

/**
 * The wallpapers of an album.
 */
public class AndroidZhuanTiPicAdapter extends PicGridAdapter<AndroidZhuanTiDetaliModel.ResDTO.VerticalDTO> {

    public AndroidZhuanTiPicAdapter(Context context, List<AndroidZhuanTiDetaliModel.ResDTO.VerticalDTO> mdata) {
        super(context, mdata);
    }

    @Override
    protected String thumb(AndroidZhuanTiDetaliModel.ResDTO.VerticalDTO item) {
        return item.getThumb();
    }
}
