/*
 * Adapts a category's avatars to the shared picture grid adapter, which needs only each avatar's
 * thumb address from this class; the list is passed straight to the base class.
 */
package com.app.tpdd.androidbizhi.adapter;

import android.content.Context;

import com.app.tpdd.adapter.PicGridAdapter;
import com.app.tpdd.androidbizhi.modle.AndroidTXModle;

import java.util.List;

/**
 * The avatars of a category.
 */
public class AndroidTXAdapter extends PicGridAdapter<AndroidTXModle.ResBean.AvatarBean> {

    public AndroidTXAdapter(Context context, List<AndroidTXModle.ResBean.AvatarBean> mdata) {
        super(context, mdata);
    }

    @Override
    protected String thumb(AndroidTXModle.ResBean.AvatarBean item) {
        return item.getThumb();
    }
}
