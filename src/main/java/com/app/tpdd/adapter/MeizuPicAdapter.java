package com.app.tpdd.adapter;

import android.content.Context;

import com.app.tpdd.modle.MZPicModle;

import java.util.List;

/**
 * The thumbnails of a Meizu picture list. It keeps the caller's list, so appending to it and notifying is enough.
 */
public class MeizuPicAdapter extends PicGridAdapter<MZPicModle.ValueBean.DataBean> {

    public MeizuPicAdapter(Context context, List<MZPicModle.ValueBean.DataBean> mdata) {
        super(context, mdata);
    }

    @Override
    protected String thumb(MZPicModle.ValueBean.DataBean item) {
        return item.getSmall();
    }
}
