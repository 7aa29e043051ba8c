/*
 * Shows a fixed list of eleven wallpaper categories and opens the detail screen for the row the
 * user taps. Each row is built by index from the parallel arrays title and imgurl. A tap sends
 * ID[position] and title[position] as the string extras "ID1" and "title". The list length comes
 * from title.length, so imgurl and ID must have at least as many entries, in the same order, or
 * the last rows throw. A toolbar button opens the search screen, and the back icon finishes the
 * activity through onClick.
 */
package com.app.tpdd.androidbizhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.utils.ImageLoader;

//360高清壁纸
public class Android360HPActivity extends AdBaseActivity implements View.OnClickListener {
    /**
     * Row labels, in row order. Their count sets the list length through getCount.
     */
    String[] title = new String[]{"美女", "风景", "视觉创意", "明星影视", "汽车", "萌宠动物", "小清新", "体育", "军事", "情感", "文字"};
    /**
     * Cover image for each row, matched to title by index.
     */
    String[] imgurl = new String[]{
            "https://p2.ssl.qhimgs1.com/sdr/400__/t017099184be11e37d8.jpg",
            "https://p0.ssl.qhimgs1.com/sdr/400__/t01c9911832c648b906.jpg",
            "http://pic1.bbzhi.com/chahuabizhi/nucupaslaruchaoliucgshijuesheji/cartoon_da_nucu_design_01_14052_16.jpg",
            "http://5b0988e595225.cdn.sohucs.com/images/20170907/03454fee3bee4f1d9cc6b79ca8fd52b4.jpeg",
            "https://p0.ssl.qhimgs1.com/sdr/400__/t0138b6206dd060456e.jpg",
            "http://5b0988e595225.cdn.sohucs.com/q_70,c_zoom,w_640/images/20190311/82ac276c81ee42178ec819a6f65ddd43.jpeg",
            "https://p0.ssl.qhimgs1.com/sdr/400__/t014daf58987e0dff46.jpg",
            "https://p1.ssl.qhimgs1.com/sdr/400__/t01eb34b4591137b577.jpg",
            "https://p1.ssl.qhimgs1.com/sdr/400__/t01467d879af0209dd7.jpg",
            "https://p0.ssl.qhimgs1.com/sdr/400__/t01e99f4ca38c2a6b80.jpg",
            "https://p2.ssl.qhimgs1.com/sdr/400__/t017b31408ef2f9a008.jpg"
    };
    String[] picNums = new String[]{"2032", "3891", "8193", "4828", "2032", "3891", "8193", "4828", "2032", "3891", "8193", "4828", "4828"};
    /**
     * Category id sent to the detail screen for the row at the same index. For example, tapping
     * row 0 sends "6" with the title "美女".
     */
    int[] ID = new int[]{6, 9, 10, 11, 12, 14, 15, 16, 22, 30, 35};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_360hp);
        iniUI();
    }

    private void iniUI() {
        ListView gridView = findViewById(R.id.gride);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("横屏高清壁纸");
        gridView.setAdapter(new myAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Android360HPActivity.this, Android360HPDetailActivity.class);
                // Appending "" turns the int into a String, which is the form the detail screen
                // reads back with getStringExtra("ID1").
                intent.putExtra("ID1", ID[position] + "");
                intent.putExtra("title", title[position] + "");
                startActivity(intent);
            }
        });


        // Opens the search screen with no extras. This button is shown and given a listener only
        // here.
        View searchButton = findViewById(R.id.tv_share2);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Android360HPActivity.this, SearchAndroidSPBZActivityNative.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // The back icon is the only view registered with this listener, so it is the only case
        // handled.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return title.length;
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
            ViewHodel viewHodel;
            if (view == null) {
                viewHodel = new ViewHodel();
                view = getLayoutInflater().inflate(R.layout.item_fl_pic, null);
                viewHodel.mImageView = view.findViewById(R.id.imageView8);
                viewHodel.name = view.findViewById(R.id.list);
                view.setTag(viewHodel);
            } else {
                viewHodel = (ViewHodel) view.getTag();
            }
            viewHodel.name.setText(title[i] + "");
            // Loads the image for this index into the holder's ImageView and passes a drawable
            // resource along with the URL.
            ImageLoader.LoaderNetn(Android360HPActivity.this, R.drawable.space_changfanxing, imgurl[i], viewHodel.mImageView);
            return view;
        }


        class ViewHodel {
            private ImageView mImageView;
            TextView name;
        }

    }
}
