/*
 * Shows the pictures of one album as a grid. onCreate reads the album path and title from the
 * Intent, builds the views, then sends one HTTP GET for the album's JSON. The parsed PicTotalBean
 * entries are appended to the shared list on the UI thread, and myAdapter draws every cell from
 * that same list. Tapping a cell opens either a swipeable pager over all picture URLs or a
 * single-picture screen, chosen by a stored preference. Pull-to-refresh in either direction only
 * shows a toast and stops the spinner, and never requests data again.
 */
package com.app.tpdd.activity;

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
import com.app.tpdd.beans.MinvBaogaodetaliModel;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MeinvPicDetailActivity extends AdBaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {


    private SwipyRefreshLayout srlForum;
    private myAdapter myAdapter;
    /**
     * Backing list shared by the adapter, the click handler and the network callback. It is only
     * appended to, so grid positions and list indexes always match.
     */
    List<MinvBaogaodetaliModel.PicTotalBean> list = new ArrayList<>();
    private String title;
    private String albumPath;
    /**
     * Base address. The request URL is this string followed by the album path from the Intent.
     */
    String url = "http://oss.gallery.example/app/beautygallery/v4/Beauty/";
    ViewGroup bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meinv);
        albumPath = getIntent().getStringExtra("album_address");
        title = getIntent().getStringExtra("title");
        // iniUI must run first because the network callback in iniData uses srlForum and
        // myAdapter, which are only assigned there.
        iniUI();

        iniData();
    }

    private void iniUI() {

        bannerContainer=(ViewGroup) this.findViewById(R.id.bannerContainer);

        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        tool_bar_title.setVisibility(View.VISIBLE);
        // With the SplashActivity flag set, the toolbar shows the title passed in the Intent.
        // Otherwise it shows a fixed heading.
        if (SplashActivity.istime) {
            tool_bar_title.setText(title);
        } else {
            tool_bar_title.setText("美女精选图片详情");
        }
        TextView iv_back = (TextView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        GridView gridview = (GridView) findViewById(R.id.gridview);
        // The adapter is created and stored here, before any data arrives, so the callback's null
        // check on myAdapter passes once the UI exists.
        gridview.setAdapter(myAdapter = new myAdapter());

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A stored value of 1 opens the full pager. Any other value opens PicActivity with
                // just the tapped URL.
                if (SharedPreUtils.getInt("LLMODELKEY") == 1) {
                    // URLs are copied in list order, so position still points at the tapped
                    // picture. Tapping the third cell passes position 2, and the pager opens on
                    // the third URL.
                    ArrayList<String> strs = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        strs.add(list.get(i).getPic_url());
                    }
                    PictureConfig config = new PictureConfig.Builder()
                            .setListData(strs)//图片数据List<String>
                            .setPosition(position)//图片下标（从第position张图片开始浏览）
                            .setDownloadPath(getString(R.string.app_name))//图片下载地址
                            .setIsShowNumber(true)//是否显示数字下标
                            .needDownload(true)//是否支持图片下载
                            .setPlacrHolder(R.mipmap.empty)//占位图
                            .build();
                    ImagePagerActivity.startActivity(MeinvPicDetailActivity.this, config);
                } else {
                    PicActivity.StartActivity(MeinvPicDetailActivity.this, list.get(position).getPic_url());
                }
            }

        });

    }

    private void iniData() {
        MyProgressDialog.dialogShow(this);
        RequestParams paras = new RequestParams();
        AsyncHttpClientUtil.getInstance().get(url + albumPath, paras, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The spinner and the dialog are dismissed before parsing, so they close even
                    // when the body is empty or parsing throws.
                    srlForum.setRefreshing(false);
                    MyProgressDialog.dialogHide();
                    // Decodes the bytes with the platform default charset.
                    String string = new String(responseBody);
                    if (string.isEmpty()) {
                        return;
                    }

                    // Malformed JSON throws here, is caught below, and leaves the list unchanged.
                    MinvBaogaodetaliModel model = GsonUtil.buildGson().fromJson(string, MinvBaogaodetaliModel.class);

                    final List<MinvBaogaodetaliModel.PicTotalBean> pic_total = model.getPic_total();
                    if (pic_total.isEmpty()) {
                        return;
                    }
                    if (pic_total == null) {
                        return;
                    }
                    // The list append and the redraw are posted to the main thread, where the
                    // adapter reads the list, so the grid never sees it change during a layout
                    // pass.
                    MeinvPicDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (myAdapter != null) {
                                list.addAll(pic_total);
                                myAdapter.notifyDataSetChanged();
                            }
                        }
                    });




                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                srlForum.setRefreshing(false);
                MyProgressDialog.dialogHide();
            }
        });


    }

    /**
     * Grid adapter with no data of its own. getCount and getView read the activity's list
     * directly.
     */
    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // ViewHolder pattern: each cell is inflated once and its views are cached in the tag,
            // so recycled cells skip the findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.layout_meinvbaogdetail, null);
                viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.img);
                viewHolder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Reuse is safe because both the name and the image are set again for every position,
            // so a recycled cell keeps no stale content.
            viewHolder.text.setText(list.get(position).getPic_name());
            ImageLoader.LoaderNetn(MeinvPicDetailActivity.this, R.drawable.space_shuxing, list.get(position).getPic_url(), viewHolder.mImageView);

            return convertView;
        }

        class ViewHolder {
            private ImageView mImageView;
            private TextView text;
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back button is routed here, and it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pulling down reports that the data is current, and pulling up reports that there is no
        // more. Both just stop the refresh animation.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(MeinvPicDetailActivity.this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            ToastUtil.toastShow(MeinvPicDetailActivity.this, "无更多数据~");
            srlForum.setRefreshing(false);
        }
    }
}
