/*
 * Shows a grid of ring video categories and opens a detail screen for the one the user taps.
 * onCreate sets up the toolbar, attaches a grid adapter that reads the shared mlist, and then
 * fills mlist by parsing the category JSON held in the class, so the list is not fetched. Each
 * cell shows a category's cname and its cimg_icon picture. A tap looks up the same position in
 * both mlist and vurl, then passes that category's id, its name and its vurl address to
 * FenLeiVideoDetailRingActivity.
 */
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
     * This holds the whole category response as an inline JSON string. iniData
     * parses it locally, so the grid order follows the order of category_list here.
     */
    String categoryJson = "{\"nextPage\":null,\"resCode\":\"000000\",\"resCounter\":null,\"resMsg\":\"操作成功\",\"response\":{\"category_list\":[{\"sort\":\"13\",\"update_time\":\"2021-03-18 14:11:59\",\"cimg\":\"https://ringimgbssdl.kugou.com/6aae8d8d1bfec2433541eb1c2f30b267.jpeg\",\"is_del\":\"0\",\"tag_ids\":\"18\",\"cimg_majia\":\"https://ringimgbssdl.kugou.com/4fe1dfddd6ae73601b1926c77fb647c7.png\",\"cimg_icon\":\"https://ringimgbssdl.kugou.com/a4067756eab16fc393dbd6c424defb65.png\",\"cname\":\"男神\",\"create_time\":\"2019-10-18 19:41:28\",\"is_up\":\"1\",\"id\":\"22\"},{\"sort\":\"12\",\"update_time\":\"2021-03-18 14:12:14\",\"cimg\":\"https://ringimgbssdl.kugou.com/6c8d3688b3f475367be2d09b20c8ea28.jpeg\",\"is_del\":\"0\",\"tag_ids\":\"20\",\"cimg_majia\":\"https://ringimgbssdl.kugou.com/2d0b621f613c9ce9fed6a04a2c86a890.png\",\"cimg_icon\":\"https://ringimgbssdl.kugou.com/e26062e0dec7f40a62bf17787bc8492a.png\",\"cname\":\"女神\",\"create_time\":\"2019-10-18 19:41:09\",\"is_up\":\"1\",\"id\":\"20\"},{\"sort\":\"11\",\"update_time\":\"2023-06-08 16:14:34\",\"cimg\":\"https://ringimgbssdl.kugou.com/3f68e60633d284ed1e543f0271d03367.jpeg\",\"is_del\":\"0\",\"tag_ids\":\"24,26,28,30,126,128,130\",\"cimg_majia\":\"https://ringimgbssdl.kugou.com/18fda64c062dfa4121f05c7bbcef900d.png\",\"cimg_icon\":\"https://ringimgbssdl.kugou.com/0440c265669dbd320b8813ff74a70a67.png\",\"cname\":\"明星\",\"create_time\":\"2019-10-23 15:29:48\",\"is_up\":\"1\",\"id\":\"24\"},{\"sort\":\"10\",\"update_time\":\"2023-06-08 16:18:02\",\"cimg\":\"https://ringimgbssdl.kugou.com/7d1755dba75487b82258b848d2cf8250.jpeg\",\"is_del\":\"0\",\"tag_ids\":\"84,86,88,116,136\",\"cimg_majia\":\"https://ringimgbssdl.kugou.com/b7030cd132be9b682c4ee186d15cd6e0.png\",\"cimg_icon\":\"https://ringimgbssdl.kugou.com/1417f95f8a9ba24b7b38fc923c15b9a4.png\",\"cname\":\"热歌\",\"create_time\":\"2019-10-18 19:40:44\",\"is_up\":\"1\",\"id\":\"18\"},{\"sort\":\"9\",\"update_time\":\"2021-03-18 14:22:50\",\"cimg\":\"https://ringimgbssdl.kugou.com/9e26e717a2dbc585e37d3be83442b446.jpeg\",\"is_del\":\"0\",\"tag_ids\":\"76\",\"cimg_majia\":\"https://ringimgbssdl.kugou.com/7c0ebac450f1aeff05e2abf6192cf069.png\",\"cimg_icon\":\"https://ringimgbssdl.kugou.com/eeeb57240d748055dd9d4ddb23c6271d.png\",\"cname\":\"动态壁纸\",\"create_time\":\"2019-10-18 19:40:23\",\"is_up\":\"1\",\"id\":\"16\"},{\"sort\":\"8\",\"update_time\":\"2021-03-19 18:02:40\",\"cimg\":\"https://ringimgbssdl.kugou.com/0431613da65356723bcc160ff57593c0.jpeg\",\"is_del\":\"0\",\"tag_ids\":\"32\",\"cimg_majia\":\"https://ringimgbssdl.kugou.com/7aed90ad98fcceb8d39d9b71cdf2b488.png\",\"cimg_icon\":\"https://ringimgbssdl.kugou.com/42265d3d72a2959a2fdd2387a2aaba3c.png\",\"cname\":\"酷炫特效\",\"create_time\":\"2019-10-18 19:40:00\",\"is_up\":\"1\",\"id\":\"14\"},{\"sort\":\"7\",\"update_time\":\"2021-03-18 14:14:24\",\"cimg\":\"https://ringimgbssdl.kugou.com/1b52719569a49e422f256dfe03137e8d.jpeg\",\"is_del\":\"0\",\"tag_ids\":\"80\",\"cimg_majia\":\"https://ringimgbssdl.kugou.com/851b1c0f281ab7380a6637a39b35cd64.png\",\"cimg_icon\":\"https://ringimgbssdl.kugou.com/67a1a85f444db9da8fbdc85e974eb31c.png\",\"cname\":\"姓氏特效\",\"create_time\":\"2019-10-18 19:39:34\",\"is_up\":\"1\",\"id\":\"12\"},{\"sort\":\"6\",\"update_time\":\"2021-03-18 14:14:38\",\"cimg\":\"https://ringimgbssdl.kugou.com/7911a320bb602a14278893563880f9b1.jpeg\",\"is_del\":\"0\",\"tag_ids\":\"78\",\"cimg_majia\":\"https://ringimgbssdl.kugou.com/4a58d545c092b7662f4e1c8aa361de92.png\",\"cimg_icon\":\"https://ringimgbssdl.kugou.com/4febbe35b94db0a6bffc6108d19b8e4d.png\",\"cname\":\"情侣\",\"create_time\":\"2019-10-18 19:39:12\",\"is_up\":\"1\",\"id\":\"10\"},{\"sort\":\"6\",\"update_time\":\"2021-03-19 18:03:00\",\"cimg\":\"https://ringimgbssdl.kugou.com/b690f2947ea365be9fc0f7a4df9e0075.jpeg\",\"is_del\":\"0\",\"tag_ids\":\"114\",\"cimg_majia\":\"https://ringimgbssdl.kugou.com/e39d640dcef5327d5b1ed581ac677585.png\",\"cimg_icon\":\"https://ringimgbssdl.kugou.com/a900657abe0f28d1ce34ce55ec56fe91.png\",\"cname\":\"充电视频\",\"create_time\":\"2020-10-09 11:41:35\",\"is_up\":\"1\",\"id\":\"32\"},{\"sort\":\"5\",\"update_time\":\"2021-03-18 14:15:03\",\"cimg\":\"https://ringimgbssdl.kugou.com/774d967994da5b22c97880d19b54de40.jpeg\",\"is_del\":\"0\",\"tag_ids\":\"46,48,52\",\"cimg_majia\":\"https://ringimgbssdl.kugou.com/b4899c10f4277ccf1dce24250b4624de.png\",\"cimg_icon\":\"https://ringimgbssdl.kugou.com/d2d0d8e85a7a2f2bfc6930ffac7f413d.png\",\"cname\":\"动物\",\"create_time\":\"2019-10-17 16:05:49\",\"is_up\":\"1\",\"id\":\"6\"},{\"sort\":\"4\",\"update_time\":\"2021-03-18 14:15:24\",\"cimg\":\"https://ringimgbssdl.kugou.com/49b78412a56ba031262fa7d93533adcd.jpeg\",\"is_del\":\"0\",\"tag_ids\":\"38,40,42,44\",\"cimg_majia\":\"https://ringimgbssdl.kugou.com/36c323e67c4cbddfadcd17ffce603f9b.png\",\"cimg_icon\":\"https://ringimgbssdl.kugou.com/f7f24f62d400cea03e13cef82c6401fd.png\",\"cname\":\"风景\",\"create_time\":\"2019-10-18 19:38:47\",\"is_up\":\"1\",\"id\":\"8\"},{\"sort\":\"3\",\"update_time\":\"2021-03-18 14:15:41\",\"cimg\":\"https://ringimgbssdl.kugou.com/6c0d4d94730e5945d552b89a15117c51.jpeg\",\"is_del\":\"0\",\"tag_ids\":\"70,72,74,92\",\"cimg_majia\":\"https://ringimgbssdl.kugou.com/851c7a1a3bda6a508c27fde31b97e337.png\",\"cimg_icon\":\"https://ringimgbssdl.kugou.com/a89dcdd5852db6414af904f8bc141647.png\",\"cname\":\"游戏\",\"create_time\":\"2019-10-17 15:55:49\",\"is_up\":\"1\",\"id\":\"2\"},{\"sort\":\"2\",\"update_time\":\"2023-11-15 16:20:44\",\"cimg\":\"https://ringimgbssdl.kugou.com/e6a36efb3bbde5c16a46aad09c6cb608.jpeg\",\"is_del\":\"0\",\"tag_ids\":\"60,62,64,66,68,132,134,150,152,154,156,158\",\"cimg_majia\":\"https://ringimgbssdl.kugou.com/e8d1a0b16dc8e9796a824d5695900ace.png\",\"cimg_icon\":\"https://ringimgbssdl.kugou.com/7e726b4b617fbfd94acc03e4ed614a7b.png\",\"cname\":\"动漫\",\"create_time\":\"2019-10-17 16:05:18\",\"is_up\":\"1\",\"id\":\"4\"},{\"sort\":\"1\",\"update_time\":\"2021-03-18 14:16:28\",\"cimg\":\"https://ringimgbssdl.kugou.com/589e012c9e88ba05f03626d47aed233f.jpeg\",\"is_del\":\"0\",\"tag_ids\":\"96,98,100,102,104,106,108\",\"cimg_majia\":\"https://ringimgbssdl.kugou.com/f143eb401d76276df9b75a8fde20bcad.png\",\"cimg_icon\":\"https://ringimgbssdl.kugou.com/d14803af3efb43d186a45398741af4ab.png\",\"cname\":\"节日\",\"create_time\":\"2020-01-17 22:01:07\",\"is_up\":\"1\",\"id\":\"30\"}]}}";

    /**
     * The call order matters: the layout must be set before iniTitle and iniUI look up their
     * views, because findViewById would find nothing otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_videofenlei_fragment);
        iniTitle();
        iniUI();
        // iniData runs after the adapter is attached. The adapter keeps no copy of the data and
        // reads mlist on every call, so the cells come from whatever mlist holds when the grid
        // asks for them.
        iniData( page);
    }
    /**
     * Sets up the shared toolbar. It shows the bar and the title text, makes the back icon close
     * this screen, and shows a share button.
     */
    private void iniTitle() {
        findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        TextView tv = (TextView) findViewById(R.id.tool_bar_title);
        tv.setVisibility(View.VISIBLE);
        tv.setText("铃声视频分类");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });//标题
        // tv_share starts out hidden in the layout state this code assumes, so it is made visible
        // here before it gets its listener.
        View shareBtn = findViewById(R.id.tv_share);
        shareBtn.setVisibility(View.VISIBLE);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity itself is passed as the context, so any share UI is started from
                // this screen.
                ShareDownUtil.share(FenLeiRingVideoActivity.this);
            }
        });
    }

    /**
     * Holds the parsed categories in JSON order and is shared by the adapters and the click
     * listener. A grid position indexes both this list and vurl, so the two must stay in step.
     * Today each has 14 entries in the same order, from 男神 at 0 to 节日 at 13. Inserting, removing
     * or reordering a category in only one of them would make a tap open the wrong address, or
     * throw for positions past the end of vurl.
     */
    List<RingvideoFenleiModel.ResponseDTO.CategoryListDTO> mlist = new ArrayList<>();
    private void iniUI() {
        GridView mGriViewXt = (GridView) findViewById(R.id.fl_gld);
        // This adapter shows each category's cimg_icon in layout_ringfl_item cells.
        mGriViewXt.setAdapter(new flxtb_gldAdapter());
        mGriViewXt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                              @Override
                                              public void onItemClick(AdapterView<?> parent, View view,
                                                                      int position, long id) {
                                                  // The listener works only from position, because
                                                  // getItem and getItemId in the adapter return fixed
                                                  // values and carry no data.
                                                  Intent intent = new Intent(FenLeiRingVideoActivity.this, FenLeiVideoDetailRingActivity.class);
                                                  // The empty-string prefix turns the id into a String
                                                  // extra. For position 0 this sends "22", and a null
                                                  // id would be sent as the text "null".
                                                  intent.putExtra( "TAGID",""+mlist.get(position).getId());
                                                  // vurl is picked by grid position, not by id.
                                                  // Position 0 gets the 男神 address, whose category id
                                                  // is 22.
                                                  intent.putExtra( "MYURL",vurl[position]);
                                                  // For position 0 the title extra is "男神". The detail
                                                  // screen receives the name as text, not as an index.
                                                  intent.putExtra("TITLE", "" + mlist.get(position).getCname());
                                                  startActivity(intent);

                                              }
                                          }
        );
    }

    /**
     * The page argument does not change what is parsed. The same embedded string is read every
     * time.
     */
    private void iniData(int page) {
        // 获取数据
        try {
            // The Gson instance built by GsonUtil maps the JSON into RingvideoFenleiModel, with
            // response.category_list becoming a list of CategoryListDTO.
            RingvideoFenleiModel ringvideotj = GsonUtil.buildGson().fromJson(categoryJson, RingvideoFenleiModel.class);
            // Any exception thrown by the parse or by this getter chain goes to the catch below,
            // so a bad string cannot crash onCreate.
            List<RingvideoFenleiModel.ResponseDTO.CategoryListDTO> categoryListDTOS = ringvideotj.getResponse().getCategory_list();
            // addAll appends and does not replace. Calling iniData a second time would show every
            // category twice, and an absent category_list makes addAll throw, which the catch
            // absorbs.
            mlist.addAll(categoryListDTOS);
        } catch (Exception e) {
            // After a failure mlist keeps what it held before, empty on first load. The grid then
            // shows no cells, and the user sees no message.
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Grid adapter for the categories. Its count is mlist.size(), so it shows exactly as many
     * cells as were parsed.
     */
    private class flxtb_gldAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item. The click listener reads mlist directly, so nothing here depends on
            // this value.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. The id argument of onItemClick is therefore ignored.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewXTHolder vh;
            // The grid passes a recycled cell in convertView when it has one. Only a fresh cell is
            // inflated, and its child views are looked up once.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_ringfl_item, null);
                vh = new ViewXTHolder();
                vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                vh.img = (ImageView) convertView.findViewById(R.id.img);
                // Keeping the holder as the view's tag lets a recycled cell get its TextView and
                // ImageView back without another findViewById.
                convertView.setTag(vh);
            } else {
                // A recycled cell still shows the name and image of its last position, so both are
                // set again just below.
                vh = (ViewXTHolder) convertView.getTag();
            }
            vh.tv_title.setText(mlist.get(position).getCname());
            // Loads the icon address into the cell's ImageView with this activity as context. Each
            // bind starts a load for the current position.
            ImageLoader.LoaderNet(FenLeiRingVideoActivity.this, mlist.get(position).getCimg_icon(), vh.img);
            return convertView;
        }
    }

    /**
     * Caches the two child views of a layout_ringfl_item cell for flxtb_gldAdapter.
     */
    class ViewXTHolder {
        private ImageView img;
        private TextView tv_title;
    }

    /**
     * Works like flxtb_gldAdapter, but inflates layout_ringvideofl_item and loads each category's
     * cimg picture instead of cimg_icon.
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
            // This is the same reuse rule as the other adapter: inflate and look up views only
            // when no recycled cell is given.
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
            // Uses the cimg field, so the picture differs from the icon used in the other adapter
            // while the name stays the same.
            ImageLoader.LoaderNet(FenLeiRingVideoActivity.this, mlist.get(position).getCimg(), vh.img);
            return convertView;
        }
    }

    /**
     * Caches the two child views of a layout_ringvideofl_item cell for fl_gldAdapter.
     */
    class ViewHolder {
        private ImageView img;
        private TextView tv_title;
    }
}
