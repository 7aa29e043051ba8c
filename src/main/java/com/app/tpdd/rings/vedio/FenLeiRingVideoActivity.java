package com.app.tpdd.rings.vedio;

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
import com.app.tpdd.rings.RingvideoFenleiModel;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.ShareDownUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 铃声视频分类
 *
 * */
public class FenLeiRingVideoActivity extends AdBaseActivity implements View.OnClickListener {
    int page=1;
    //铃声视频接口
    String[] vurl = {
            "http://data.example/myrings/ringvideofenlei/nanshen.txt",//男神
            "http://data.example/myrings/ringvideofenlei/nvshen.txt",//女神
            "http://data.example/myrings/ringvideofenlei/mingxing.txt",//明星
            "http://data.example/myrings/ringvideofenlei/rege.txt",//热歌
            "http://data.example/myrings/ringvideofenlei/dongtaibizhi.txt",//动态壁纸
            "http://data.example/myrings/ringvideofenlei/xuankutexiao.txt",//炫酷特效
            "http://data.example/myrings/ringvideofenlei/xingshitexiao.txt",//姓氏特效
            "http://data.example/myrings/ringvideofenlei/qinglv.txt",//情侣
            "http://data.example/myrings/ringvideofenlei/chongdianshipin.txt",//充电视频
            "http://data.example/myrings/ringvideofenlei/dongwu.txt",//动物
            "http://data.example/myrings/ringvideofenlei/fengjing.txt",//风景
            "http://data.example/myrings/ringvideofenlei/youxi.txt",//游戏
            "http://data.example/myrings/ringvideofenlei/dongman.txt",//动漫
            "http://data.example/myrings/ringvideofenlei/jieri.txt",//节日
    };
    /**
     * Despite its name, this holds the whole category response as an inline JSON string. iniData
     * parses it locally, so the grid order follows the order of category_list here.
     */
    String url = "{\"nextPage\":null,\"resCode\":\"000000\",\"resCounter\":null,\"resMsg\":\"操作成功\",\"response\":{\"category_list\":[{\"sort\":\"13\",\"update_time\":\"2021-03-18 14:11:59\",\"cimg\":\"file:///android_asset/ringvideo/22.png\",\"is_del\":\"0\",\"tag_ids\":\"18\",\"cimg_majia\":\"file:///android_asset/ringvideo/22.png\",\"cimg_icon\":\"file:///android_asset/ringvideo/22.png\",\"cname\":\"男神\",\"create_time\":\"2019-10-18 19:41:28\",\"is_up\":\"1\",\"id\":\"22\"},{\"sort\":\"12\",\"update_time\":\"2021-03-18 14:12:14\",\"cimg\":\"file:///android_asset/ringvideo/20.png\",\"is_del\":\"0\",\"tag_ids\":\"20\",\"cimg_majia\":\"file:///android_asset/ringvideo/20.png\",\"cimg_icon\":\"file:///android_asset/ringvideo/20.png\",\"cname\":\"女神\",\"create_time\":\"2019-10-18 19:41:09\",\"is_up\":\"1\",\"id\":\"20\"},{\"sort\":\"11\",\"update_time\":\"2023-06-08 16:14:34\",\"cimg\":\"file:///android_asset/ringvideo/24.png\",\"is_del\":\"0\",\"tag_ids\":\"24,26,28,30,126,128,130\",\"cimg_majia\":\"file:///android_asset/ringvideo/24.png\",\"cimg_icon\":\"file:///android_asset/ringvideo/24.png\",\"cname\":\"明星\",\"create_time\":\"2019-10-23 15:29:48\",\"is_up\":\"1\",\"id\":\"24\"},{\"sort\":\"10\",\"update_time\":\"2023-06-08 16:18:02\",\"cimg\":\"file:///android_asset/ringvideo/18.png\",\"is_del\":\"0\",\"tag_ids\":\"84,86,88,116,136\",\"cimg_majia\":\"file:///android_asset/ringvideo/18.png\",\"cimg_icon\":\"file:///android_asset/ringvideo/18.png\",\"cname\":\"热歌\",\"create_time\":\"2019-10-18 19:40:44\",\"is_up\":\"1\",\"id\":\"18\"},{\"sort\":\"9\",\"update_time\":\"2021-03-18 14:22:50\",\"cimg\":\"file:///android_asset/ringvideo/16.png\",\"is_del\":\"0\",\"tag_ids\":\"76\",\"cimg_majia\":\"file:///android_asset/ringvideo/16.png\",\"cimg_icon\":\"file:///android_asset/ringvideo/16.png\",\"cname\":\"动态壁纸\",\"create_time\":\"2019-10-18 19:40:23\",\"is_up\":\"1\",\"id\":\"16\"},{\"sort\":\"8\",\"update_time\":\"2021-03-19 18:02:40\",\"cimg\":\"file:///android_asset/ringvideo/14.png\",\"is_del\":\"0\",\"tag_ids\":\"32\",\"cimg_majia\":\"file:///android_asset/ringvideo/14.png\",\"cimg_icon\":\"file:///android_asset/ringvideo/14.png\",\"cname\":\"酷炫特效\",\"create_time\":\"2019-10-18 19:40:00\",\"is_up\":\"1\",\"id\":\"14\"},{\"sort\":\"7\",\"update_time\":\"2021-03-18 14:14:24\",\"cimg\":\"file:///android_asset/ringvideo/12.png\",\"is_del\":\"0\",\"tag_ids\":\"80\",\"cimg_majia\":\"file:///android_asset/ringvideo/12.png\",\"cimg_icon\":\"file:///android_asset/ringvideo/12.png\",\"cname\":\"姓氏特效\",\"create_time\":\"2019-10-18 19:39:34\",\"is_up\":\"1\",\"id\":\"12\"},{\"sort\":\"6\",\"update_time\":\"2021-03-18 14:14:38\",\"cimg\":\"file:///android_asset/ringvideo/10.png\",\"is_del\":\"0\",\"tag_ids\":\"78\",\"cimg_majia\":\"file:///android_asset/ringvideo/10.png\",\"cimg_icon\":\"file:///android_asset/ringvideo/10.png\",\"cname\":\"情侣\",\"create_time\":\"2019-10-18 19:39:12\",\"is_up\":\"1\",\"id\":\"10\"},{\"sort\":\"6\",\"update_time\":\"2021-03-19 18:03:00\",\"cimg\":\"file:///android_asset/ringvideo/32.png\",\"is_del\":\"0\",\"tag_ids\":\"114\",\"cimg_majia\":\"file:///android_asset/ringvideo/32.png\",\"cimg_icon\":\"file:///android_asset/ringvideo/32.png\",\"cname\":\"充电视频\",\"create_time\":\"2020-10-09 11:41:35\",\"is_up\":\"1\",\"id\":\"32\"},{\"sort\":\"5\",\"update_time\":\"2021-03-18 14:15:03\",\"cimg\":\"file:///android_asset/ringvideo/6.png\",\"is_del\":\"0\",\"tag_ids\":\"46,48,52\",\"cimg_majia\":\"file:///android_asset/ringvideo/6.png\",\"cimg_icon\":\"file:///android_asset/ringvideo/6.png\",\"cname\":\"动物\",\"create_time\":\"2019-10-17 16:05:49\",\"is_up\":\"1\",\"id\":\"6\"},{\"sort\":\"4\",\"update_time\":\"2021-03-18 14:15:24\",\"cimg\":\"file:///android_asset/ringvideo/8.png\",\"is_del\":\"0\",\"tag_ids\":\"38,40,42,44\",\"cimg_majia\":\"file:///android_asset/ringvideo/8.png\",\"cimg_icon\":\"file:///android_asset/ringvideo/8.png\",\"cname\":\"风景\",\"create_time\":\"2019-10-18 19:38:47\",\"is_up\":\"1\",\"id\":\"8\"},{\"sort\":\"3\",\"update_time\":\"2021-03-18 14:15:41\",\"cimg\":\"file:///android_asset/ringvideo/2.png\",\"is_del\":\"0\",\"tag_ids\":\"70,72,74,92\",\"cimg_majia\":\"file:///android_asset/ringvideo/2.png\",\"cimg_icon\":\"file:///android_asset/ringvideo/2.png\",\"cname\":\"游戏\",\"create_time\":\"2019-10-17 15:55:49\",\"is_up\":\"1\",\"id\":\"2\"},{\"sort\":\"2\",\"update_time\":\"2023-11-15 16:20:44\",\"cimg\":\"file:///android_asset/ringvideo/4.png\",\"is_del\":\"0\",\"tag_ids\":\"60,62,64,66,68,132,134,150,152,154,156,158\",\"cimg_majia\":\"file:///android_asset/ringvideo/4.png\",\"cimg_icon\":\"file:///android_asset/ringvideo/4.png\",\"cname\":\"动漫\",\"create_time\":\"2019-10-17 16:05:18\",\"is_up\":\"1\",\"id\":\"4\"},{\"sort\":\"1\",\"update_time\":\"2021-03-18 14:16:28\",\"cimg\":\"file:///android_asset/ringvideo/30.png\",\"is_del\":\"0\",\"tag_ids\":\"96,98,100,102,104,106,108\",\"cimg_majia\":\"file:///android_asset/ringvideo/30.png\",\"cimg_icon\":\"file:///android_asset/ringvideo/30.png\",\"cname\":\"节日\",\"create_time\":\"2020-01-17 22:01:07\",\"is_up\":\"1\",\"id\":\"30\"}]}}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_videofenlei_fragment);
        iniTitle();
        iniUI();
        // The adapter is attached in iniUI before mlist is filled here. It reads mlist on every
        // call rather than holding its own copy.
        iniData( page);
    }
    private void iniTitle() {
        // The shared toolbar layout starts hidden, so each part of it used by this screen is made
        // visible explicitly.
        findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        TextView tv = (TextView) findViewById(R.id.tool_bar_title);
        tv.setVisibility(View.VISIBLE);
        tv.setText("铃声视频分类");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes this screen and returns to the previous one.
                finish();
            }

        });//标题
        View shareBtn = findViewById(R.id.tv_share);
        shareBtn.setVisibility(View.VISIBLE);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share button is also hidden by default and is shown only on this screen.
                ShareDownUtil.share(FenLeiRingVideoActivity.this);
            }
        });
    }

    /**
     * This is the shared backing list for both adapters and the click handler. An entry's index is
     * its grid position.
     */
    List<RingvideoFenleiModel.ResponseDTO.CategoryListDTO> mlist = new ArrayList<>();
    private void iniUI() {
        GridView mGriViewXt = (GridView) findViewById(R.id.fl_gld);
        mGriViewXt.setAdapter(new flxtb_gldAdapter());
        mGriViewXt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                              @Override
                                              public void onItemClick(AdapterView<?> parent, View view,
                                                                      int position, long id) {
                                                  Intent intent = new Intent(FenLeiRingVideoActivity.this, FenLeiVideoDetailRingActivity.class);
                                                  // TAGID carries the category's id field, not
                                                  // tag_ids. Prefixing with "" turns a null id into
                                                  // the text "null" instead of throwing.
                                                  intent.putExtra( "TAGID",""+mlist.get(position).getId());
                                                  // The grid position indexes both mlist and vurl, so
                                                  // the order of category_list in the parsed data must
                                                  // match the order of vurl. A list longer than vurl
                                                  // (14 entries) throws ArrayIndexOutOfBoundsException
                                                  // on click.
                                                  intent.putExtra( "MYURL",vurl[position]);
                                                  intent.putExtra("TITLE", "" + mlist.get(position).getCname());
                                                  startActivity(intent);

                                              }
                                          }
        );
    }

    private void iniData(int page) {
        // 获取数据
        try {
            // Any parse failure, a null response or a null category_list throws inside this try.
            // The exception is only printed, mlist stays empty and the grid shows no cells.
            RingvideoFenleiModel ringvideotj = GsonUtil.buildGson().fromJson(url, RingvideoFenleiModel.class);
            List<RingvideoFenleiModel.ResponseDTO.CategoryListDTO> categoryListDTOS = ringvideotj.getResponse().getCategory_list();
            mlist.addAll(categoryListDTOS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * This adapter backs the grid, with one cell per category. Each cell shows cname and loads its
     * image from cimg_icon.
     */
    private class flxtb_gldAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object or stable id is exposed, so the click handler looks up mlist by
            // position and ignores the id argument.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell cells apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewXTHolder vh;
            if (convertView == null) {
                // Inflating with a null parent drops the layout parameters of the item's root
                // view, so the GridView applies its own defaults.
                convertView = getLayoutInflater().inflate(R.layout.layout_ringfl_item, null);
                vh = new ViewXTHolder();
                vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                vh.img = (ImageView) convertView.findViewById(R.id.img);
                // The holder is stored on the view so that recycled cells skip the findViewById
                // lookups.
                convertView.setTag(vh);
            } else {
                // A recycled view still shows its previous category until the title and image
                // below are set again.
                vh = (ViewXTHolder) convertView.getTag();
            }
            // The title and image are set on every call, whether the view is new or recycled, so
            // no stale content remains.
            vh.tv_title.setText(mlist.get(position).getCname());
            ImageLoader.LoaderNet(FenLeiRingVideoActivity.this, mlist.get(position).getCimg_icon(), vh.img);
            return convertView;
        }
    }

    /**
     * This holder belongs to flxtb_gldAdapter and caches the title and image views of one grid
     * cell.
     */
    class ViewXTHolder {
        private ImageView img;
        private TextView tv_title;
    }

    /**
     * This has the same structure as flxtb_gldAdapter, but it uses layout_ringvideofl_item and
     * loads the larger cimg image instead of cimg_icon.
     */
    private class fl_gldAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mlist.size();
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
            ViewHolder vh;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_ringvideofl_item, null);
                vh = new ViewHolder();
                vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                vh.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tv_title.setText(mlist.get(position).getCname());
            // cimg is used here, whereas flxtb_gldAdapter loads cimg_icon.
            ImageLoader.LoaderNet(FenLeiRingVideoActivity.this, mlist.get(position).getCimg(), vh.img);
            return convertView;
        }
    }

    /**
     * This holder belongs to fl_gldAdapter and holds the same two views for the
     * layout_ringvideofl_item cell.
     */
    class ViewHolder {
        private ImageView img;
        private TextView tv_title;
    }
}
