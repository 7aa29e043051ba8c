/*
 * Shows favorite images in a grid. They are loaded from the DAO on a background thread and added
 * to the adapter's list on the main thread. The view is inflated and filled once per fragment
 * instance, so coming back to the fragment reuses the cached view without reloading. Tapping a
 * cell opens PicActivity with that item's content URL; long presses are left unhandled.
 */
package com.app.tpdd.fave.fragment;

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
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.fave.FavoriteDbHelper;
import com.app.tpdd.fave.FavoriteItem;
import com.app.tpdd.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FavePicFragment extends Fragment {
    /**
     * Backing list shared by the adapter and the click listener; it changes only inside the
     * main-thread callback in loadFavorites.
     */
    List<FavoriteItem> mList=new ArrayList<>();
    private myAdapter myAdapter;
    private View view;
    LayoutInflater inflater;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater=inflater;
        // The view is kept across onCreateView calls, so setup and loading run once. iniUI must
        // come before loadFavorites so the adapter exists when the result is posted.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_android_fenlei, container, false);
            iniUI();
            loadFavorites();
        }
        return view;
    }
    private void loadFavorites() {
        new Thread(() -> {
            // The query runs off the main thread because it reads the database; a null result
            // means the DAO caught an exception.
            List<FavoriteItem> data = MyApp.getFavoriteDao().getAllFavorites(FavoriteDbHelper.TYPE_IMAGE);
            // The result is posted back to the main looper, because the list and the adapter are
            // used on the UI thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (data != null) {
                    if (mList == null) {
                        mList = new ArrayList<>();
                    }
                    // addAll appends to the current contents rather than replacing them.
                    mList.addAll(data);
                    if (myAdapter != null) {
                        myAdapter.notifyDataSetChanged();
                    } else {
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
        GridView gridView= (GridView) view.findViewById(R.id.grideview);
        myAdapter= new myAdapter();
        gridView.setAdapter(myAdapter);
        //图片点击
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mList==null||mList.isEmpty()){
                    return;
                }
                // Position i indexes mList directly, which works because getCount reports
                // mList.size().
                PicActivity.StartActivity(getActivity(), mList.get(i).getContentUrl());
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * 适配器
     */
    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count follows mList, so notifyDataSetChanged after addAll shows the new items.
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
            ViewHodel hodel;
            // Cells are recycled: a new cell stores its views in a holder set as its tag, and a
            // reused cell reads the holder back.
            if (convertView == null) {
                hodel = new ViewHodel();
                convertView = inflater.inflate(R.layout.item_fl_pic, null);
                hodel.mImageView = convertView.findViewById(R.id.imageView8);
                hodel.list = convertView.findViewById(R.id.list);
                convertView.setTag(hodel);
            } else {
                hodel = (ViewHodel) convertView.getTag();

            }
            // The image is bound on every call, so a recycled cell is given the URL for the
            // current position.
            ImageLoader.LoaderNet(getActivity(), R.drawable.space_shuxing, mList.get(position).getContentUrl(), hodel.mImageView);
            return convertView;
        }

        class ViewHodel {
            private ImageView mImageView;
            TextView list;
        }
    }
}
