/*
 * Shows a fixed grid of ring categories and opens a detail list for the one tapped. The grid
 * adapter draws each cell from icons and musicname at the same index. The click handler sends
 * tag_id, musicname and the index itself as intent extras. Cells 0 to 6 open
 * FenLeiDetailRingActivity and the rest open FenLeiDetailRing2Activity, both with the same extra
 * keys.
 */
package com.app.tpdd.rings;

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
import com.app.tpdd.utils.ChineseUtil;

/**
 * icons, musicname and tag_id are parallel arrays indexed by grid position. getCount uses
 * icons.length, so all three must keep the same length (17) and order.
 */
public class FenLeiRingXXActivity extends AdBaseActivity {
    private int[] icons = {
            R.drawable.zr,
            R.drawable.zx,
            R.drawable.ld,
            R.drawable.dx,
            R.drawable.nl,
            R.drawable.cd,
            R.drawable.qqzq,
            R.drawable.xczf,
            R.drawable.wllx,
            R.drawable.djrd,
            R.drawable.qg,
            R.drawable.omrg,
            R.drawable.qyy,
            R.drawable.kamy,
            R.drawable.mxgc,
            R.drawable.yszy,
            R.drawable.dmyy
    };
    /**
     * Shown in each cell through ChineseUtil.toTrad and sent as TITLE, which the detail screen
     * uses for its toolbar.
     */
    private String[] musicname = {"最热", "最新", "来电", "短信", "闹铃", "充电", "全曲专区", "新春祝福",
            "网络流行", "DJ热碟", "情歌", "欧美热歌", "轻音乐", "可爱萌音", "魔性鬼畜", "影视综艺", "动漫游戏"};

    /**
     * Sent as TAGID; FenLeiDetailRingActivity puts it into its request URL as the category id.
     */
    private String[] tag_id = {"920", "924", "936", "932", "928", "870", "672","688","561","339","68","2003","695","585","2025","683","77"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_fenleihome_fragment);

        iniTitle();

        iniUI();
    }

    /**
     * The toolbar title is fixed, back closes the screen, and the search icon opens
     * SearchRingActivity.
     */
    private void iniTitle() {
        findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);

        TextView title = findViewById(R.id.tool_bar_title);

        title.setVisibility(View.VISIBLE);
        title.setText(ChineseUtil.toTrad("铃声分类"));

        View back = findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View tv_share2 = findViewById(R.id.tv_share2);

        tv_share2.setVisibility(View.VISIBLE);
        tv_share2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(FenLeiRingXXActivity.this, SearchRingActivity.class);
                startActivity(searchIntent);
            }
        });
    }

    private void iniUI() {
        GridView fl_gld = findViewById(R.id.fl_gld);
        fl_gld.setAdapter(new fl_gldAdapter());

        // i is the grid position and indexes all three arrays. For example, tapping index 10 opens
        // FenLeiDetailRing2Activity with TITLE "情歌" and TAGID "68", while index 6 still goes to
        // FenLeiDetailRingActivity.
        fl_gld.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i <= 6){
                    Intent intent = new Intent(FenLeiRingXXActivity.this, FenLeiDetailRingActivity.class);
                    // The index is sent as a string; FenLeiDetailRingActivity stores it in myurl.
                    intent.putExtra("MYURL",i+"");
                    intent.putExtra("TAGID",tag_id[i]+"");
                    intent.putExtra("TITLE",musicname[i]+"");
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(FenLeiRingXXActivity.this, FenLeiDetailRing2Activity.class);
                    intent.putExtra("MYURL",i+"");
                    intent.putExtra("TAGID",tag_id[i]+"");
                    intent.putExtra("TITLE",musicname[i]+"");
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * The cell count comes from icons. The click handler reads the arrays by position, so getItem
     * and getItemId are not used there.
     */
    private class fl_gldAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return icons.length;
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
            // Recycled cells keep their ViewHolder as the tag, so lookups run only when a cell is
            // first inflated.
            ViewHolder viewHolder = null;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.layout_ringfl_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = view.findViewById(R.id.tv_title);
                viewHolder.img = view.findViewById(R.id.img);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.tv_title.setText(ChineseUtil.toTrad(musicname[i]));
            viewHolder.img.setImageResource(icons[i]);
            return view;
        }
    }

    /**
     * Holds one cell's title and icon views, stored as that cell's tag.
     */
    class ViewHolder {
        private TextView tv_title;
        private ImageView img;
    }
}
