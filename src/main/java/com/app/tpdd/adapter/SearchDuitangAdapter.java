/*
 * Grid of Duitang search results built on PicGridAdapter; each result's thumbnail address is its
 * photo's path, and a click reports the result's index in the list.
 */
package com.app.tpdd.adapter;

import android.content.Context;

import com.app.tpdd.beans.DuiTangModel;

import java.util.List;

/**
 * The Duitang search results.
 */
public class SearchDuitangAdapter extends PicGridAdapter<DuiTangModel.DataBean.ObjectListBean> {

    public SearchDuitangAdapter(Context context, List<DuiTangModel.DataBean.ObjectListBean> mdata) {
        super(context, mdata);
    }

    @Override
    protected String thumb(DuiTangModel.DataBean.ObjectListBean item) {
        return item.getPhoto().getPath();
    }
}
