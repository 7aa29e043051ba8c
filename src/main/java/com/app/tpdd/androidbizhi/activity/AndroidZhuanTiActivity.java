/*
 * Shows a grid of albums fetched from a remote JSON service and opens a detail screen for the
 * album tapped. onCreate builds the grid and its adapter first, then fetches the first page from
 * url. Later pages come from url2 when the user pulls up at the bottom, with the offset in pager
 * and overlapping pulls blocked by loading. Both fetch paths parse the body with Gson, drop it
 * without a message when it is empty or lacks res or album, and append the albums to mList on the
 * UI thread before refreshing the grid. The adapter and the click handler share mList, so a grid
 * position is also an index into it.
 */
package com.app.tpdd.androidbizhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.androidbizhi.modle.AndroidZTModel;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题界面
 */
public class AndroidZhuanTiActivity extends AdBaseActivity implements SwipyRefreshLayout.OnRefreshListener {
    private myAdapter myAdapter;
    /**
     * First page: first=1 with no skip.
     */
    String url = "http://service.picasso.adesk.com/v2/vertical/album?limit=10&adult=false&first=1&order=new";
    /**
     * Ends in "skip=", so iniMoreDta appends the offset as a number, for example "...&skip=10".
     */
    String url2 = "http://service.picasso.adesk.com/v2/vertical/album?limit=10&adult=false&first=0&order=new&skip=";

    /**
     * Only grows: both fetch paths append to it, and nothing here clears it or removes duplicates.
     */
    List<AndroidZTModel.ResDTO.AlbumDTO> mList = new ArrayList<>();
    private SwipyRefreshLayout srlForum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_zhuanti);
        iniUI();
        // Runs after iniUI because the success callback appends only when myAdapter is set.
        // Without a built adapter, the first page would be dropped.
        iniDta(pager);
    }

    /**
     * Offset for url2, the skip of the last page fetched. onRefresh asks for pager + 10, so the
     * first bottom pull sends skip=10, then 20, and so on. It moves only when
     * a page arrives, so a failed pull asks for the same page again.
     */
    int pager = 0;
    /**
     * True while a bottom pull's request is under way; another pull then sends nothing.
     */
    boolean loading;

    /**
     * Always requests url, whatever value is passed in.
     */
    private void iniDta(int limit) {
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The dialog is hidden before parsing, so it also closes when parsing throws
                    // or one of the early returns is taken.
                    MyProgressDialog.dialogHide();
                    String respose = new String(responseBody);
                    if (respose.isEmpty()) {
                        return;
                    }
                    AndroidZTModel androidZTModel = GsonUtil.buildGson().fromJson(respose, AndroidZTModel.class);
                    if (androidZTModel.getRes() == null) {
                        return;
                    }
                    List<AndroidZTModel.ResDTO.AlbumDTO> list = androidZTModel.getRes().getAlbum();
                    if (list == null) {
                        return;
                    }

                    // mList and the adapter are touched only on the UI thread. If the callback is
                    // already on that thread, the change runs at once.
                    AndroidZhuanTiActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (myAdapter != null) {
                                mList.addAll(list);
                                myAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toastShow(AndroidZhuanTiActivity.this, "暂无数据");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request only closes the dialog. The user gets no toast and the list is
                // unchanged.
                MyProgressDialog.dialogHide();
            }
        });
    }

    /**
     * Fetches the page that starts at skip and appends it to mList. With pager at 20, a bottom
     * pull calls this with 30, and pager becomes 30 only if albums arrive.
     */
    private void iniMoreDta(int skip) {
        // Drops a pull made while an earlier one is still waiting. loading is cleared only in
        // onFinish.
        if (loading) {
            return;
        }
        loading = true;
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(url2 + skip, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    MyProgressDialog.dialogHide();
                    String respose = new String(responseBody);
                    if (respose.isEmpty()) {
                        return;
                    }
                    AndroidZTModel androidZTModel = GsonUtil.buildGson().fromJson(respose, AndroidZTModel.class);
                    if (androidZTModel.getRes() == null) {
                        return;
                    }
                    List<AndroidZTModel.ResDTO.AlbumDTO> list = androidZTModel.getRes().getAlbum();
                    if (list == null) {
                        return;
                    }

                    AndroidZhuanTiActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (myAdapter != null) {
                                mList.addAll(list);
                                // Advanced only together with the append, so an empty or failed
                                // reply leaves the offset as it was.
                                pager = skip;
                                myAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toastShow(AndroidZhuanTiActivity.this, "暂无数据");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
            }

            @Override
            public void onFinish() {
                // onFinish follows both success and failure, so loading is always released,
                // including when onSuccess returns early or catches an exception.
                loading = false;
            }
        });
    }

    private void iniUI() {
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        // This activity handles both pull directions in onRefresh.
        srlForum.setOnRefreshListener(this);
        TextView textView = (TextView) findViewById(R.id.tool_bar_title);
        textView.setText("壁纸专题");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GridView gridView = (GridView) findViewById(R.id.grideview);
        myAdapter = new myAdapter();
        gridView.setAdapter(myAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AndroidZhuanTiActivity.this, AndroidZhuanTiDetailActivity.class);
                // The position indexes mList directly because the adapter's rows are mList in
                // order.
                intent.putExtra("zhuantiid", mList.get(position).getId());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // A top pull only stops the spinner. Nothing is reloaded and mList is left as it is.
            srlForum.setRefreshing(false);
        } else {
            iniMoreDta(pager + 10);
            // The spinner stops at once. The progress dialog shown by iniMoreDta covers the
            // request instead.
            srlForum.setRefreshing(false);
        }
    }

    /**
     * Holds the row's child views in the row's tag, so a recycled row skips findViewById.
     */
    class ViewHolder {
        private TextView name;
        private ImageView imgView;
    }

    public class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the album.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when there is none to reuse. Otherwise its holder is read
            // back from the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_fl_pic, null);
                holder = new ViewHolder();
                holder.imgView = convertView.findViewById(R.id.imageView8);
                holder.name = convertView.findViewById(R.id.list);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(mList.get(position).getName());
            // Set again on every bind, so a recycled row shows this album's name and cover rather
            // than those of the album it last showed.
            ImageLoader.LoaderNetn(AndroidZhuanTiActivity.this, R.drawable.space_shuxing,
                    mList.get(position).getCover(), holder.imgView);

            return convertView;
        }
    }
}
