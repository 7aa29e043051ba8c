/*
 * Shows the saved video favorites in a grid and opens the player for a tapped cell. onCreateView
 * inflates the layout once. iniUI then attaches the inner adapter to the grid, and loadFavorites
 * fills mList from the favorites DAO on a worker thread. The adapter's count and the click handler
 * both read mList by position, so that list is the shared state. iniUI must run before
 * loadFavorites so that the posted callback finds myAdapter already set.
 */
package com.app.tpdd.fave.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.tpdd.MyApp;
import com.app.tpdd.R;
import com.app.tpdd.fave.FavoriteDbHelper;
import com.app.tpdd.fave.FavoriteItem;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.videowallper.activity.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

public class FaveVedioFragment extends Fragment {
    public static boolean isFave = false;
    private View view;
    private myAdapter myAdapter;
    List<FavoriteItem> mList = new ArrayList<>();
    LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // The inflated view is kept in a field, so a recreated fragment view returns the same tree
        // and neither setup nor the load runs again; this keeps the addAll in loadFavorites from
        // appending the same rows twice.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_android_fenlei, container, false);
            iniUI();
            loadFavorites();
        }
        return view;
    }
    private void loadFavorites() {
        // The DAO query runs off the main thread, and its result is handed to a main-looper
        // Handler because mList and the adapter are touched on the UI thread.
        new Thread(() -> {
            List<FavoriteItem> favoriteItems = MyApp.getFavoriteDao().getAllFavorites(FavoriteDbHelper.TYPE_VIDEO); // 指定媒体类型
            new Handler(Looper.getMainLooper()).post(() -> {
                if (favoriteItems != null) {
                    if (mList == null) {
                        mList = new ArrayList<>();
                    }
                    // Rows are appended, not replaced, so mList holds one copy of each favorite
                    // only because this load runs once per inflated view.
                    mList.addAll(favoriteItems);
                    if (myAdapter != null) {
                        myAdapter.notifyDataSetChanged(); // 重新加载适配器的数据
                    } else {
                        // Reached only if the posted callback runs while myAdapter is still
                        // unassigned.
                        Toast.makeText(getContext(), "适配器未初始化", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "数据加载中~", Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }


    private void iniUI() {
        view.findViewById(R.id.appbar_layout).setVisibility(View.GONE);
        GridView mGridView = (GridView) view.findViewById(R.id.grideview);
        mGridView.setAdapter(myAdapter = new myAdapter());
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards taps that arrive before favorites are loaded, while the grid has no
                // cells.
                if (mList != null && !mList.isEmpty()) {
                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                    intent.putExtra("vedio_url", mList.get(position).getContentUrl());
                    intent.putExtra("vedio_title", mList.get(position).getContentUrl());
                    intent.putExtra(VideoPlayActivity.VEDIO_URL_PIC, mList.get(position).getTitle());
                    startActivity(intent);
                }
            }
        });

        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves long presses unconsumed; no action is bound to them.
                return false;
            }
        });

    }
    /**
     * The count comes straight from mList, while getItem returns null and getItemId returns 0, so
     * callers must index mList themselves, as the click listener does.
     */
    class myAdapter extends BaseAdapter {
        class ViewHodel {
            TextView list;
            private ImageView mImageView;
        }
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
        public View getView(int position, View view, ViewGroup parent) {
            ViewHodel hodel;
            // Holder reuse: a new cell is inflated and its views looked up once, then stored in
            // the tag so that recycled cells skip findViewById.
            if (view == null) {
                hodel = new ViewHodel();
                view = inflater.inflate(R.layout.layout_vd_fave, null);
                hodel.mImageView = (ImageView) view.findViewById(R.id.img);
                hodel.list = (TextView) view.findViewById(R.id.text);
                view.setTag(hodel);

            } else {
                hodel = (ViewHodel) view.getTag();
            }
            // Passes the item's getTitle() value as the image source, with space_shuxing as the
            // placeholder drawable.
            ImageLoader.LoaderNet(getActivity(),R.drawable.space_shuxing,mList.get(position).getTitle(),hodel.mImageView);
            return view;
        }
    }

}
