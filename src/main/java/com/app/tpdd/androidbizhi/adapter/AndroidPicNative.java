package com.app.tpdd.androidbizhi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.tpdd.R;
import com.app.tpdd.adapter.AdListAdapter;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.utils.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * Wallpaper cells with native express ads between them, kept apart from the wallpaper list.
 */
public class AndroidPicNative extends AdListAdapter<AndroidBZModel.ResBean.VerticalBean> {

    /**
     * items is the same wallpaper list (the caller passes it twice).
     */
    public AndroidPicNative(Context context, List<AndroidBZModel.ResBean.VerticalBean> data,
                            HashMap<NativeExpressADView, Integer> adPositionMap, List<AndroidBZModel.ResBean.VerticalBean> items) {
        super(context, data, adPositionMap);
    }

    @Override
    protected int dataLayout() {
        return R.layout.item_rv_pic;
    }

    @Override
    protected void bind(View row, AndroidBZModel.ResBean.VerticalBean item) {
        ImageLoader.LoaderNet(mContext, R.drawable.space_shuxing, item.getThumb(), (ImageView) row.findViewById(R.id.img));
    }
}
