/*
 * Shows a fixed list of four ranking boards and, when one is tapped, opens PHBDetailRingActivity
 * for it. The adapter takes its row count and titles from names. The click listener reads names
 * and ctid at the same position, so the two arrays must keep the same length and order. Each board
 * is sent the extras CTID, TITLE and MYURL, and MYURL is built from that board's ctid.
 */
package com.app.tpdd.rings;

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

/**
 * The ranking boards. names and ctid are parallel arrays indexed by list position; a board opens
 * PHBDetailRingActivity with its ctgdetails id, its name and the fallback list of that board.
 */
public class PaiHangBanRingActivity extends AdBaseActivity {
    /**
     * Row titles. getCount returns this array's length, so ctid entries past it would never be
     * shown or tapped.
     */
    private String[] names = {"热歌榜", "新歌榜", "飙升榜", "原创榜"};
    /**
     * Board ids, matched to names by index: position 2 is 飙升榜 with "1003".
     */
    private String[] ctid = {"1001", "1002", "1003", "1004"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_phb);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("排行榜");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView listView = findViewById(R.id.listview);
        listView.setAdapter(new phbAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(PaiHangBanRingActivity.this, PHBDetailRingActivity.class);
                intent.putExtra("CTID", ctid[i]);
                intent.putExtra("TITLE", names[i]);
                intent.putExtra("MYURL", "http://rings.example/myrings/phb/" + ctid[i] + ".txt");
                startActivity(intent);
            }
        });
    }

    /**
     * Rows come straight from names by position. getItem and getItemId return null and 0 for every
     * row.
     */
    private class phbAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return names.length;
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
            // Reuses a recycled row when one is given and inflates a new one otherwise. Title and
            // image are set on every call, so a reused row never keeps its old title.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.layout_paihbring, null);
            }
            ((TextView) view.findViewById(R.id.tv_title)).setText(names[i]);
            ((ImageView) view.findViewById(R.id.img)).setImageResource(R.mipmap.phbb);
            return view;
        }
    }
}
