package com.app.tpdd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.adapter.MeizuPicAdapter;
import com.app.tpdd.modle.MZPicModle;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one Meizu special (String extra "id") in a three-column staggered grid; a tap
 * opens the picture.
 */
public class MeizuZhuanTiDetailActivity extends AdBaseActivity {

    String url = "http://api-theme.meizu.com/wallpapers/public/v4.1/special/detail?os=3&mzos=7.0&screen_size=10x10&language=zh-CN&locale=c&country=&net=wifi&start=0&max=30&id=";
    List<MZPicModle.ValueBean.DataBean> mdata = new ArrayList<>();
    private MeizuPicAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mei_zu_zhuan_ti);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tool_bar_title)).setText("主题壁纸");
        RecyclerView gride = findViewById(R.id.gride);
        gride.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        gride.setAdapter(myAdapter = new MeizuPicAdapter(this, mdata));
        myAdapter.setOnItemClickLitener(new MeizuPicAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                PicActivity.StartActivity(MeizuZhuanTiDetailActivity.this, mdata.get(position).getBig());
            }
        });
        iniData(getIntent().getStringExtra("id"));
    }

    private void iniData(String id) {
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(url + id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                try {
                    List<MZPicModle.ValueBean.DataBean> data = GsonUtil.buildGson().fromJson(new String(responseBody), MZPicModle.class).getValue().getData();
                    if (data == null || data.isEmpty()) {
                        ToastUtil.toastShow(MeizuZhuanTiDetailActivity.this, "暂无数据");
                        return;
                    }
                    mdata.addAll(data);
                    myAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
            }
        });
    }
}
