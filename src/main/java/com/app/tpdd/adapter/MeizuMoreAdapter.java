package com.app.tpdd.adapter;

import android.content.Context;

import com.app.tpdd.modle.MeizuMoreModel;

import java.util.List;

/**
 * The pictures of a Meizu "more" path. It keeps the caller's list, so appending to it and notifying is enough.
 */
public class MeizuMoreAdapter extends PicGridAdapter<MeizuMoreModel.ValueBean.DataBean> {

    public MeizuMoreAdapter(Context context, List<MeizuMoreModel.ValueBean.DataBean> mdata) {
        super(context, mdata);
    }

    @Override
    protected String thumb(MeizuMoreModel.ValueBean.DataBean item) {
        return item.getBig_pap_address();
    }
}
