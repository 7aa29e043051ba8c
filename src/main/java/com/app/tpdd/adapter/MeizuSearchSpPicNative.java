package com.app.tpdd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.tpdd.R;
import com.app.tpdd.modle.MZPicModle;
import com.app.tpdd.utils.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * Meizu search thumbnails with native express ads between them, kept apart from the picture list.
 */
public class MeizuSearchSpPicNative extends AdListAdapter<MZPicModle.ValueBean.DataBean> {

    public interface OnItemClickLitener extends ForumAdapter.OnItemClickLitener {
    }

    /**
     * data2 is the same picture list (the callers pass it twice).
     */
    public MeizuSearchSpPicNative(Context context, List<MZPicModle.ValueBean.DataBean> data,
                                  HashMap<NativeExpressADView, Integer> adPositionMap, List<MZPicModle.ValueBean.DataBean> data2) {
        super(context, data, adPositionMap);
    }

    @Override
    protected int dataLayout() {
        return R.layout.item_rv_pic;
    }

    @Override
    protected void bind(View row, MZPicModle.ValueBean.DataBean item) {
        ImageLoader.LoaderNet(mContext, R.drawable.space_shuxing, item.getSmall(), (ImageView) row.findViewById(R.id.img));
    }
}
