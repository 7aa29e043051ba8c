package com.app.tpdd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.rings.TToast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * One picture, full screen. Its menu button appears once the picture has loaded.
 */
public class PicActivity extends AdBaseActivity {

    private Bitmap mBitmap;

    public static void StartActivity(Context context, String url) {
        context.startActivity(new Intent(context, PicActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_activity);
        final String url = getIntent().getStringExtra("url");
        final View progress = findViewById(R.id.progress);
        final View menu = findViewById(R.id.tv_share);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ImageView image = findViewById(R.id.image);
        Glide.with(this).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                progress.setVisibility(View.GONE);
                TToast.makeText(PicActivity.this, "图片加载失败~");
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                mBitmap = resource;
                progress.setVisibility(View.GONE);
                menu.setVisibility(View.VISIBLE);
                return false;
            }
        }).into(image);
    }
}
