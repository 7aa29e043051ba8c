/*
 * Lists the wallpapers of one category in a three-column staggered grid. onCreate reads the "web"
 * path and the title from the Intent, attaches a MeizuMoreAdapter backed by moredata, then fetches
 * once from url + web + url2. A non-empty response is parsed leniently: a missing value or data
 * field shows a toast, and otherwise the items are appended to moredata and the adapter is
 * notified. Tapping an item opens PicActivity with that item's large picture address.
 * Pull-to-refresh only stops the spinner.
 */
package com.app.tpdd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.adapter.MeizuMoreAdapter;
import com.app.tpdd.modle.MeizuMoreModel;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MeizuActivity extends AdBaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {

    private SwipyRefreshLayout srlForum;
    private String web;
    private String title;
    private MeizuMoreAdapter myAdapter;
    int pager = 30;
    String url = "http://api-theme.meizu.com";
    String url2 = "?os=23&mzos=5.0&screen_size=1080x1920&language=zh-CN&locale=cn&country=&imei=862823034846446&sn=A02AECPH2FRJY&device_model=M1%20E&firmware=Flyme%205.2.1.2Y&v=5.2.41&vc=22&net=wifi&start=0&max=30";
    /**
     * List shared with MeizuMoreAdapter. The adapter is given this same instance, so appending
     * here plus a notify is enough to update the grid.
     */
    List<MeizuMoreModel.ValueBean.DataBean> moredata = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meizu_more);
        web = getIntent().getStringExtra("web");
        title = getIntent().getStringExtra("title");
        // iniUI has to come first because the response handler calls notifyDataSetChanged on
        // myAdapter, which is assigned there.
        iniUI();
        iniData(pager);
    }

    //加载网络加载
    private void iniData(int pager) {
                MyProgressDialog.dialogShow(MeizuActivity.this);
        AsyncHttpClientUtil.getInstance().get(url + web + url2, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String string = new String(responseBody);
                // The dialog is hidden before the empty check, so it also closes when the body is
                // empty.
                MyProgressDialog.dialogHide();
                if (string.isEmpty()) {
                    return;
                }
                // A body that is not the expected JSON shows the same toast as a missing value.
                MeizuMoreModel model = GsonUtil.fromJsonOrNull(string, MeizuMoreModel.class);
                // A null model and a model without a value both end up as null here, so both show
                // the first toast.
                MeizuMoreModel.ValueBean value = model == null ? null : model.getValue();
                if (value == null) {
                    ToastUtil.toastShow(MeizuActivity.this, "暂无数据");
                    return;
                }
                List<MeizuMoreModel.ValueBean.DataBean> data = value.getData();
                // Two different toasts tell a missing value object apart from a value that has no
                // data list.
                if (data == null) {
                    ToastUtil.toastShow(MeizuActivity.this, "暂时没有您要的数据");
                    return;
                }

                // Results are appended, not replaced, so the list grows with each successful
                // response.
                moredata.addAll(data);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
            }
        });
    }

    private void iniUI() {

        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
        TextView toolbar = (TextView) findViewById(R.id.tool_bar_title);
        toolbar.setText(title);

        RecyclerView list = (RecyclerView) findViewById(R.id.list);

        // Three columns that scroll vertically. Items may differ in height, so columns fill
        // unevenly.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);
        list.setAdapter(myAdapter = new MeizuMoreAdapter(this, moredata));
        myAdapter.setOnItemClickLitener(new MeizuMoreAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes moredata, the same list the adapter displays.
                PicActivity.StartActivity(MeizuActivity.this, moredata.get(position).getBig_pap_address());
            }


        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top shows a toast. A pull from the bottom silently stops the
        // spinner.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(MeizuActivity.this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            srlForum.setRefreshing(false);
        }
    }
}
