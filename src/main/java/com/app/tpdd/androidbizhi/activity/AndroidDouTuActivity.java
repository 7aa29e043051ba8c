/*
 * Loads one page of items (pageSize=20, pageNum=1 in url) when the screen is created and shows
 * each item's GIF path as an image in a grid. onCreate builds the grid and its adapter before
 * starting the request, so the success callback can append to mList and notify myAdapter. The page
 * number is fixed in url, so no further pages are requested, and item taps trigger nothing. A
 * failed request or a missing data field only shows a toast.
 */
package com.app.tpdd.androidbizhi.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.androidbizhi.modle.AndroidDouTuModel;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

//斗图页面
public class AndroidDouTuActivity extends AdBaseActivity {

    /**
     * Created in iniUI. The network callback uses it, so iniUI has to run before iniDta.
     */
    private myAdapter myAdapter;
    /**
     * Page size and page number are fixed in the query string.
     */
    String url = "http://api.jiefu.tv/app2/api/dt/shareItem/newList.html?pageSize=20&pageNum=1";
    List<AndroidDouTuModel.DataBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_tou_xiang);
        iniUI();
        iniDta();
    }

    private void iniDta() {
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // new String(byte[]) decodes the body with the platform's default charset.
                String data = new String(responseBody);
                MyProgressDialog.dialogHide();
                // The whole response body is logged at error level on every successful request.
                Log.e("数据", data);
                // A null data field leaves the grid empty and shows a toast. Only a non-null list
                // reaches the adapter.
                // An empty or unreadable body counts as a null data field.
                AndroidDouTuModel model = GsonUtil.fromJsonOrNull(data, AndroidDouTuModel.class);
                List<AndroidDouTuModel.DataBean> dataBeanList = model == null ? null : model.getData();
                if (dataBeanList == null) {
                    Toast.makeText(AndroidDouTuActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                mList.addAll(dataBeanList);
                // Notifying the adapter makes the grid call getCount again and draw the new items.
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The dialog is closed before the toast, so it does not stay on screen after a
                // failure.
                MyProgressDialog.dialogHide();
                Toast.makeText(AndroidDouTuActivity.this, "暂无数据,服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void iniUI() {
        GridView gridView = findViewById(R.id.grideview);
        myAdapter = new myAdapter();
        gridView.setAdapter(myAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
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
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_pic_dt, null);
                viewHolder.mImageView = convertView.findViewById(R.id.img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each tile loads the item's GIF path rather than any other URL in the model.
            ImageLoader.LoaderNetn(AndroidDouTuActivity.this, R.drawable.space_zhengfanxing, mList.get(position).getGifPath(), viewHolder.mImageView);

            return convertView;
        }

        class ViewHolder {
            private ImageView mImageView;
        }
    }
}
