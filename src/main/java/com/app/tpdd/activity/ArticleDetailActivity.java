package com.app.tpdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.utils.ImageLoader;

/**
 * One article of the articles tab, from the extras Nickname, Content, CreateTime, HeadImg and
 * PicSrc.
 */
public class ArticleDetailActivity extends AdBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articla_detail);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("心情语录");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_name)).setText(intent.getStringExtra("Nickname"));
        ((TextView) findViewById(R.id.tv_content)).setText(intent.getStringExtra("Content"));
        ((TextView) findViewById(R.id.tv_time)).setText(intent.getStringExtra("CreateTime"));
        ImageLoader.LoaderNet(this, intent.getStringExtra("HeadImg"), (ImageView) findViewById(R.id.touxiang));
        ImageLoader.LoaderNet(this, R.drawable.space_changfanxing, intent.getStringExtra("PicSrc"), (ImageView) findViewById(R.id.pic));
    }
}
