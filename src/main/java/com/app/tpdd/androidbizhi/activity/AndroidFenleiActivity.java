/*
 * Fetches a category list from url, shuffles it, and shows each category's cover image and name in
 * a grid. Tapping a category opens AndroidSecondActivity with its id under "toyxiangid" and the
 * order "new". Entries named "美女" keep their place in mList, but getView hides their image and
 * name, and the tap handler ignores them. iniJson fills the list the same way from the JSON string
 * in Constants.androidbzfl.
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
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.androidbizhi.constants.Constants;
import com.app.tpdd.androidbizhi.modle.AndroidFLModel;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//分类页面
public class AndroidFenleiActivity extends AdBaseActivity {
    String url = "http://service.picasso.adesk.com/v1/vertical/category?adult=false&first=1";
    /**
     * Holds the categories in shuffled order. The grid shows them in this order, and a tapped
     * position indexes straight into this list.
     */
    List<AndroidFLModel.ResBean.CategoryBean> mList = new ArrayList<>();

    private myAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_fenlei);
        iniUI();
        iniDta();
    }

    private void iniJson() {
        String json = Constants.androidbzfl;
        List<AndroidFLModel.ResBean.CategoryBean> data = GsonUtil.buildGson().fromJson(json, AndroidFLModel.class).getRes().getCategory();
        if (data == null) {
            Toast.makeText(AndroidFenleiActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
            return;
        }
        // The list is shuffled before it is added, so adapter positions match the order shown.
        Collections.shuffle(data);
        mList.addAll(data);
        myAdapter.notifyDataSetChanged();
    }

    private void iniDta() {
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform's default charset.
                String data = new String(responseBody);
                MyProgressDialog.dialogHide();
                // An empty body does nothing at all: no toast, and the grid stays empty.
                if (!data.isEmpty()) {
                    AndroidFLModel.ResBean res = GsonUtil.buildGson().fromJson(data, AndroidFLModel.class).getRes();
                    if (res == null) {
                        // A missing res object returns silently, while a missing category list
                        // below shows a toast.
                        return;
                    }
                    List<AndroidFLModel.ResBean.CategoryBean> dataBean = res.getCategory();
                    if (dataBean == null) {
                        Toast.makeText(AndroidFenleiActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Each load produces a new random order, so the same category can sit at a
                    // different position from one visit to the next.
                    Collections.shuffle(dataBean);
                    mList.addAll(dataBean);
                    myAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Toast.makeText(AndroidFenleiActivity.this, "暂无数据,服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void iniUI() {
        ((TextView) findViewById(R.id.tool_bar_title)).setText("分类");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GridView gridView = findViewById(R.id.grideview);
        myAdapter = new myAdapter();
        gridView.setAdapter(myAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on "美女" entries do nothing, matching the hidden rows in getView.
                if (!mList.get(position).getName().equals("美女")){
                    Intent intent = new Intent(AndroidFenleiActivity.this, AndroidSecondActivity.class);
                    intent.putExtra("toyxiangid", mList.get(position).getId());
                    intent.putExtra("order", "new");
                    startActivity(intent);
                }

            }
        });
    }

    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and the recycled view is ignored. Because of
            // this, a row hidden for "美女" never passes its GONE state on to another category's
            // row.
            view = getLayoutInflater().inflate(R.layout.item_fl_pic, null);
            ImageView mImageView = view.findViewById(R.id.imageView8);
            TextView name = view.findViewById(R.id.list);

            // For "美女" the image and name are hidden, but the row view is still returned, so the
            // entry keeps its cell and position.
            if (mList.get(i).getName().equals("美女")){
                mImageView.setVisibility(View.GONE);
                name.setVisibility(View.GONE);
            }else {
                name.setText(mList.get(i).getName());
                // Shows the name and loads the category's cover URL into the row's image.
                ImageLoader.LoaderNetn(AndroidFenleiActivity.this, R.drawable.space_zhengfanxing, mList.get(i).getCover(), mImageView);
            }

            return view;
        }
    }
}
