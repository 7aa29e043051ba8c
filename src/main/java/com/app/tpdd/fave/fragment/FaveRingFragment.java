/*
 * Lists favorite ringtones, plays a tapped one through a single MediaPlayer and opens a ringtone
 * menu on long press. Favorites load from the DAO on a worker thread and are appended to mlist on
 * the main thread. Before playing, PlayMusic uses isPreparing and isPlaying to stop any earlier
 * track, then resets the player and prepares it asynchronously. onPrepared starts playback and
 * shows an indefinite Snackbar with the title, which stopMusic, onStop and the next play dismiss.
 * The player is released in onDestroy, and pull-to-refresh only ends the refresh indicator, with
 * an ad check on the bottom direction.
 */
package com.app.tpdd.fave.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.tpdd.MyApp;
import com.app.tpdd.R;
import com.app.tpdd.fave.FavoriteDbHelper;
import com.app.tpdd.fave.FavoriteItem;
import com.app.tpdd.rings.TToast;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.RingSettingDialogUti;
import com.app.tpdd.utils.TimeControlUtils;
import com.google.android.material.snackbar.Snackbar;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FaveRingFragment extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {

    List<FavoriteItem> mlist = new ArrayList<>();
    private myadapter myadapter;
    /**
     * Created in onCreateView, reset for each track and released and nulled in onDestroy;
     * PlayMusic builds a new one when it is null.
     */
    MediaPlayer mediaPlayer;
    /**
     * True from prepareAsync until onPrepared or stopMusic; together with isPlaying it tells
     * PlayMusic whether to stop first.
     */
    private boolean isPreparing = false;
    /**
     * Set in onPrepared and cleared only by stopMusic.
     */
    private boolean isPlaying = false;
    private View view;
    private SwipyRefreshLayout srlForum;
    private Snackbar currentSnackbar; // 当前显示的播放提示

    /**
     * Stores the given content in the arguments bundle under the key "position".
     */
    public static FaveRingFragment newInstance(String content) {
        FaveRingFragment fragment = new FaveRingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("position", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    int pager = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup, player creation and loading happen once per instance, while the ad check below
        // runs on every onCreateView.
        if (view == null) {
            view = inflater.inflate(R.layout.ring_tab_search, container, false);
            iniUI();
            mediaPlayer = new MediaPlayer();
            loadFavorites();
        }
        if (TimeControlUtils.LunchNumAD(getActivity())) {
            TTInsertAD.loadInsertAD(getActivity());
        }
        return view;
    }
    private void loadFavorites() {
        new Thread(() -> {
            // The query runs off the main thread; a null result means the DAO caught an exception,
            // and the toast below is shown instead.
            List<FavoriteItem> data = MyApp.getFavoriteDao().getAllFavorites(FavoriteDbHelper.TYPE_RINGTONE);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (data != null) {
                    if (mlist == null) {
                        mlist = new ArrayList<>();
                    }
                    // addAll appends, so positions already handed to PlayMusic keep pointing at
                    // the same items.
                    mlist.addAll(data);
                    if (myadapter != null) {
                        myadapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getContext(), "适配器未初始化", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "数据加载中~", Toast.LENGTH_SHORT).show();
                }
            });


        }).start();
    }
    /**
     * Returns 1 or 2 with equal chance: Math.random() in [0, 1) times 2 is cast down to index 0 or
     * 1.
     */
    public static int randNum() {
        // 数组中包含随机范围
        int[] numbers = {1, 2};
        // 生成随机索引
        int randomIndex = (int) (Math.random() * numbers.length);
        // 返回随机选择的数字
        return numbers[randomIndex];
    }
    private void iniUI() {
        view.findViewById(R.id.tool_bar).setVisibility(View.GONE);
        srlForum = view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        ListView mListView = (ListView) view.findViewById(R.id.left_listview);
        myadapter = new myadapter();
        mListView.setAdapter(myadapter);


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (mlist == null || mlist.isEmpty()) {
                    return;
                }
                String ringUrl = mlist.get(position).getContentUrl();
                // A null or empty URL shows a message instead of reaching the player.
                if (ringUrl == null || ringUrl.isEmpty()) {
                    TToast.makeText(getActivity(), "抱歉该歌曲暂不支持播放");
                    return;
                }
                PlayMusic(ringUrl, position);
            }
        });


        // Returning true consumes the long press, so the item click does not also fire.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mlist == null || mlist.isEmpty()) {
                    return false;
                }
                RingSettingDialogUti.showRingsMenu(getActivity(), mlist.get(position).getTitle(), mlist.get(position).getContentUrl());
                return true;
            }
        });
    }


    /**
     * 播放音乐
     */
    private void PlayMusic(String url, final int musicPosition) {
        if (TimeControlUtils.LunchNumAD(getActivity())) {
            TTInsertAD.loadInsertAD(getActivity());
        }
        // 如果已经在播放，先停止
        if (isPlaying || isPreparing) {
            // stopMusic also resets the player, clears both flags and dismisses the Snackbar.
            stopMusic();
        }

        // 移除之前的提示（如果存在）
        if (currentSnackbar != null && currentSnackbar.isShown()) {
            currentSnackbar.dismiss();
        }

        // The progress dialog stays up until onPrepared, onError or the IOException branch hides
        // it.
        MyProgressDialog.dialogShow(getActivity());

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // reset returns a used player to the idle state, so setDataSource can be called again.
            mediaPlayer.reset();
        }

        try {
            // setDataSource can throw IOException; the catch below hides the dialog and shows a
            // message.
            mediaPlayer.setDataSource(url);

            // stopMusic above ends a prepare still in flight, so isPreparing is false here; it is
            // set again just before prepareAsync and cleared in onPrepared and in stopMusic.
            if (!isPreparing) {
                isPreparing = true;
                // The listeners are attached after prepareAsync. This works because the player was
                // created on the main thread, and its callbacks come through that looper, which
                // cannot run them until this method returns.
                mediaPlayer.prepareAsync();

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        MyProgressDialog.dialogHide();
                        // musicPosition is read when preparing finishes; since mlist only grows by
                        // appending, the index still points at the same favorite.
                        String musicName = mlist.get(musicPosition).getTitle();

                        // 创建并显示Snackbar
                        currentSnackbar = Snackbar.make(srlForum, "正在播放--" + musicName, Snackbar.LENGTH_INDEFINITE)
                                .setAction("暂停", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        TToast.makeText(getActivity(), "长按铃声可选择下载");
                                        // Stops the player without clearing isPlaying, so the next
                                        // PlayMusic still calls stopMusic before resetting.
                                        if (mediaPlayer != null) {
                                            mediaPlayer.stop();
                                        }
                                    }
                                });
                        // The Snackbar is LENGTH_INDEFINITE, so it stays until stopMusic, onStop
                        // or the next PlayMusic dismisses it.
                        currentSnackbar.show();

                        // Playback starts only here, after preparation has finished; the flags
                        // then switch from preparing to playing.
                        mp.start();
                        isPlaying = true;
                        isPreparing = false;
                    }
                });


                mediaPlayer.setScreenOnWhilePlaying(true);

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        MyProgressDialog.dialogHide();
                        TToast.makeText(getActivity(), "抱歉!该歌曲播放失败！");
                        // stopMusic resets the player and clears the flags. Returning false lets
                        // MediaPlayer go on to call a completion listener, and none is set here.
                        stopMusic(); // 错误时停止播放
                        return false;
                    }
                });
            }

        } catch (IOException e) {
            e.printStackTrace();
            MyProgressDialog.dialogHide();
            TToast.makeText(getActivity(), "无法加载音频文件");
        }
    }

    /**
     * Returns the player to idle and clears both flags so PlayMusic can set a new source, then
     * dismisses the Snackbar.
     */
    private void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            isPlaying = false;
            isPreparing = false;
        }
        // 移除Snackbar
        if (currentSnackbar != null && currentSnackbar.isShown()) {
            currentSnackbar.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // release frees the player's resources, and nulling the field makes any later
            // PlayMusic create a new player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        if (mediaPlayer != null) {
            // Stops playback when the fragment leaves the screen but keeps the flags; the next
            // PlayMusic resets the player either way.
            mediaPlayer.stop();
        }
        // 移除Snackbar
        if (currentSnackbar != null && currentSnackbar.isShown()) {
            currentSnackbar.dismiss();
        }
        super.onStop();
    }

    /**
     * 适配器
     */
    private class myadapter extends BaseAdapter {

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
            ViewHolder holder;
            if (convertView == null) {
                // Rows are recycled: a new row stores its views in a ViewHolder tag, and a reused
                // row reads them back.
                convertView = getLayoutInflater().inflate(R.layout.layout_ring_search, null);
                holder = new ViewHolder();
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_time1 = (TextView) convertView.findViewById(R.id.tv_time1);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row shows the favorite's title and a fixed icon, with tv_time hidden.
            holder.tv_title.setText(mlist.get(position).getTitle());
            holder.tv_time.setVisibility(View.GONE);
            holder.tv_time1.setText("收藏时间:"+ mlist.get(position).getAuthor());
            holder.img.setImageResource(R.drawable.dyrg);
            return convertView;
        }
    }

    class ViewHolder {
        private ImageView img;

        private TextView tv_title;

        private TextView tv_time;
        private TextView tv_time1;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }

    public static String formatSeconds(int seconds) {
        // Splits the seconds into whole minutes and the remainder, so 125 becomes 2 and 5 and
        // formats as 2分5秒.
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;
        return String.format("%d分%d秒", minutes, remainingSeconds);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The top direction only ends the refresh indicator; the bottom one runs the ad check
        // first. Neither direction reloads the list.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            srlForum.setRefreshing(false);
        } else {
            if (TimeControlUtils.LunchNumAD(getActivity())) {
                TTInsertAD.loadInsertAD(getActivity());
            }
            srlForum.setRefreshing(false);
        }
    }
}
