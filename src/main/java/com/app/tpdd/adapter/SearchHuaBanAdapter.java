package com.app.tpdd.adapter;

import android.content.Context;

import com.app.tpdd.mzmodle.HuaBanModel;
import com.app.tpdd.utils.AsyncHttpClientUtil;

import java.util.List;

/**
 * The Huaban search results: each pin's file key on Huaban's image host.
 */
public class SearchHuaBanAdapter extends PicGridAdapter<HuaBanModel.PinsBean> {

    public SearchHuaBanAdapter(Context context, List<HuaBanModel.PinsBean> mdata) {
        super(context, mdata);
    }

    @Override
    protected String thumb(HuaBanModel.PinsBean item) {
        return AsyncHttpClientUtil.route("http://img.hb.aicdn.com/" + item.getFile().getKey());
    }
}
