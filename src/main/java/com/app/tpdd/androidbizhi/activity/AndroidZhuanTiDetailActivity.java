/*
 * Shows one album of vertical wallpapers in a three-column staggered grid. onCreate reads the
 * "zhuantiid" extra, builds the grid and its adapter, then requests that album with limit=30. The
 * parsed items are appended to moredata, the same list the adapter was built on, and
 * notifyDataSetChanged redraws the grid. Tapping a cell opens PicActivity with that item's getWp
 * value, and a progress dialog covers the request until it succeeds or fails.
 */
package com.app.tpdd.androidbizhi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.tpdd.R;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.adapter.AndroidZhuanTiPicAdapter;
import com.app.tpdd.androidbizhi.modle.AndroidZhuanTiDetaliModel;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AndroidZhuanTiDetailActivity extends AdBaseActivity {

    String url = "http://service.picasso.adesk.com/v1/vertical/category/";
    String position;
    String moreurl = "http://service.picasso.adesk.com/v1/vertical/category/";
    /**
     * Single backing list for the grid: myAdapter is constructed with this exact object, so rows
     * appear only by mutating it and then notifying the adapter; assigning a new list here would
     * leave the adapter showing the old one.
     */
    List<AndroidZhuanTiDetaliModel.ResDTO.VerticalDTO> moredata = new ArrayList<>();
    int pager = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanti_android);
        String zhuantiid = getIntent().getStringExtra("zhuantiid");
        // iniUI runs first so that the grid and myAdapter exist before any response handler from
        // iniFirstData uses them.
        iniUI();
        iniFirstData(zhuantiid);
    }

    private void iniFirstData(String zhuantiid) {
        // When TimeControlUtils.isSetWifiProxy returns true, a toast is shown and no request is
        // sent, so the grid stays empty and no dialog appears.
        if (TimeControlUtils.isSetWifiProxy(AndroidZhuanTiDetailActivity.this)) {
            Toast.makeText(this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        MyProgressDialog.dialogShow(this);
        // The album id is concatenated into the path as given; a null extra becomes the text
        // "null" in the URL through Java string concatenation.
        AsyncHttpClientUtil.getInstance().get("http://service.picasso.adesk.com/v1/vertical/album/" + zhuantiid + "/vertical?limit=30&adult=false&first=1&order=new", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String json = new String(responseBody);
                    // The dialog is hidden before parsing, so an exception thrown while parsing
                    // still leaves it closed.
                    MyProgressDialog.dialogHide();
                    // If getRes returns null, this chained call throws, and the catch below shows
                    // the same toast as a null vertical list does.
                    final List<AndroidZhuanTiDetaliModel.ResDTO.VerticalDTO> data = GsonUtil.buildGson().fromJson(json, AndroidZhuanTiDetaliModel.class).getRes().getVertical();
                    if (data == null) {
                        ToastUtil.toastShow(AndroidZhuanTiDetailActivity.this, "暂无数据");
                        return;
                    }
                    // The append and the notify are posted together to the UI thread, so the
                    // adapter sees the new items and the change notification at the same time.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            moredata.addAll(data);
                            myAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toastShow(AndroidZhuanTiDetailActivity.this, "暂无数据");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure only the dialog is hidden; no message is shown and moredata is left
                // untouched.
                MyProgressDialog.dialogHide();
            }
        });
    }


    private void MoreData(final int skip) {
        if (TimeControlUtils.isSetWifiProxy(AndroidZhuanTiDetailActivity.this)) {
            Toast.makeText(this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(moreurl + position + "/vertical?limit=30&adult=false&first=1&order=new&skip=" + skip, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                MyProgressDialog.dialogHide();
                List<AndroidZhuanTiDetaliModel.ResDTO.VerticalDTO> data = GsonUtil.buildGson().fromJson(json, AndroidZhuanTiDetaliModel.class).getRes().getVertical();
                Collections.shuffle(data);
                moredata.addAll(data);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
            }
        });
    }

    /**
     * Created in iniUI and null before that call.
     */
    private AndroidZhuanTiPicAdapter myAdapter;

    private void iniUI() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.appbar_layout).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("壁纸大全");
        RecyclerView gride = (RecyclerView) findViewById(R.id.gride);
        // Three vertical columns whose cells can differ in height, so the last visible item has to
        // be found per span.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        gride.setLayoutManager(mLayoutManager);
        myAdapter = new AndroidZhuanTiPicAdapter(this, moredata);
        gride.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new AndroidZhuanTiPicAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is the adapter position, which is also the index into moredata because
                // the adapter was built on that list.
                PicActivity.StartActivity(AndroidZhuanTiDetailActivity.this, moredata.get(position).getWp());
            }
        });


        gride.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个可见的itemPosition
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastItemPosition = 0;
                    if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        lastItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // A staggered grid reports one last-visible position per span, three here,
                        // and findMax takes the largest as the overall last visible item.
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastItemPosition = findMax(lastPositions);
                    }
                    int itemCount = recyclerView.getLayoutManager().getItemCount();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    /**
     * Returns the largest entry by scanning every element from the first, so the array must hold
     * at least one value; for spans reporting 27, 29 and 28 it returns 29.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
