package com.app.tpdd.androidbizhi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.adapter.AdListAdapter;
import com.app.tpdd.modle.MeizuZhuanTiModle;
import com.app.tpdd.utils.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * Meizu special rows (cover and name of each block's first entry) with native express ads between
 * them, kept apart from the block list.
 */
public class CustomZhutiAdapter extends AdListAdapter<MeizuZhuanTiModle.ValueBean.BlocksBean> {

    /**
     * data2 is the same block list (the caller passes it twice).
     */
    public CustomZhutiAdapter(Context context, List<MeizuZhuanTiModle.ValueBean.BlocksBean> data,
                              HashMap<NativeExpressADView, Integer> adPositionMap, List<MeizuZhuanTiModle.ValueBean.BlocksBean> data2) {
        super(context, data, adPositionMap);
    }

    @Override
    protected int dataLayout() {
        return R.layout.layout_bizhizhuanti;
    }

    @Override
    protected void bind(View row, MeizuZhuanTiModle.ValueBean.BlocksBean block) {
        MeizuZhuanTiModle.ValueBean.BlocksBean.DataBean item = block.getData().get(0);
        ImageLoader.LoaderNet(mContext, R.drawable.space_changfanxing, item.getImage(), (ImageView) row.findViewById(R.id.img));
        ((TextView) row.findViewById(R.id.text)).setText(item.getName());
    }
}
