/*
 * Shows a paged, shuffled list of ringtones for one tag; tapping a row streams the ringtone, and a
 * long press downloads it or sets it. onCreate reads the tag id and title from the intent, builds
 * the toolbar and the list, then loads page 1 through SearchData, which appends each page to mlist
 * and refreshes myadapter. A bottom pull in onRefresh asks for the next page while the last
 * response reports one. PlayMusic and stopMusic share one MediaPlayer and the isPlaying and
 * isPreparing flags, and onStop and onDestroy stop and release it along with the activity.
 */
package com.app.tpdd.rings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.ChineseUtil;
import com.app.tpdd.utils.DownloadManagerUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.RingSettingDialogUti;
import com.app.tpdd.utils.TimeControlUtils;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FenLeiDetailRing2Activity extends AdBaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {

    /**
     * Last successfully parsed response. Each success replaces it, and onRefresh reads its
     * next-page field to decide whether a bottom pull may load more.
     */
    private RingFenLeiDetailModel searchModle;
    /**
     * Page requested by onCreate. It stays 1, while later pages are counted in pager.
     */
    int page = 1;
    private String ctid = "";

    /**
     * Single player reused for every tap: PlayMusic resets or recreates it, and onDestroy releases
     * it and sets it to null.
     */
    MediaPlayer mediaPlayer;
    /**
     * True from prepareAsync until onPrepared or stopMusic. Together with isPlaying, it tells
     * PlayMusic that an earlier ringtone must be stopped first.
     */
    private boolean isPreparing = false;
    private boolean isPlaying = false;
    private Snackbar currentSnackbar; // 当前显示的Snackbar

    private myadapter myadapter;

    /**
     * Base query string. SearchData appends the id, plat, n and p parameters, so it must end with
     * '&'.
     */
    String url = "http://api.ring.kugou.com/ring/tag?t=2&diy=1&";

    /**
     * All rows loaded so far, in page order with each page shuffled. The adapter and both click
     * listeners index it by list position.
     */
    List<RingFenLeiDetailModel.ResponseDTO.RingListDTO> mlist = new ArrayList<>();

    private String title = "";
    private String myurl = "";

    private SwipyRefreshLayout srlForum;

    /**
     * Number of the last page requested by a bottom pull. It starts at 1 because onCreate loads
     * page 1, so the first pull asks for page 2; a failed load steps it back by one.
     */
    int pager = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_tab_search);
        // TAGID selects the tag that every SearchData call queries; TITLE is shown in the toolbar.
        ctid = getIntent().getStringExtra("TAGID");
        title = getIntent().getStringExtra("TITLE");
        myurl = getIntent().getStringExtra("MYURL");

        mediaPlayer = new MediaPlayer();

        iniTitle();
        iniUI();
        // Loads the first page; later pages come only from bottom pulls in onRefresh.
        SearchData(ctid, page);

    }


    private void iniTitle() {
        findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        TextView tv = ((TextView) findViewById(R.id.tool_bar_title));
        tv.setVisibility(View.VISIBLE);
        // The title goes through ChineseUtil.toTrad, the same conversion the rows and the snackbar
        // use.
        tv.setText(ChineseUtil.toTrad(title));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The tv_share2 view serves as the entry into SearchRingActivity.
        View tv_share = findViewById(R.id.tv_share2);
        tv_share.setVisibility(View.VISIBLE);
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FenLeiDetailRing2Activity.this, SearchRingActivity.class));
            }
        });
    }


    private void iniUI() {

        // This activity is the refresh listener, so both top and bottom pulls land in onRefresh.
        srlForum = findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);

        ListView listView = (ListView) findViewById(R.id.left_listview);

        myadapter = new myadapter();
        listView.setAdapter(myadapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row without a URL gets a toast instead of playback, so PlayMusic never
                // receives an empty data source.
                String ringUrl = mlist.get(position).getUrl();
                if (ringUrl == null || ringUrl.isEmpty()) {
                    TToast.makeText(FenLeiDetailRing2Activity.this, "抱歉该歌曲暂不支持播放");
                    return;
                }
                PlayMusic(mlist.get(position).getUrl(), position);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                String ringUrl = mlist.get(position).getUrl();
                if (ringUrl == null || ringUrl.isEmpty()) {
                    TToast.makeText(FenLeiDetailRing2Activity.this, "抱歉该歌曲暂不支持下载");
                    return false;
                }
                // SplashActivity.istime picks the action: when true, the shared ringtone menu from
                // RingSettingDialogUti; otherwise, the local download dialog in Down.
                if (SplashActivity.istime) {
                    RingSettingDialogUti.showRingsMenu(FenLeiDetailRing2Activity.this, mlist.get(position).getRingName(), mlist.get(position).getUrl());
                } else {
                    Down(mlist.get(position).getUrl(), mlist.get(position).getRingName());
                }

                // Returning true consumes the long press, so the row is not also tapped.
                return true;
            }
        });
    }


    /**
     * Shows a three-button dialog: cancel, hand the URL to DownloadManagerUtil with an mp3
     * extension, or open the system sound settings so the user can pick the ringtone there.
     */
    private void Down(String url, String music_name) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下载铃声")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        DownloadManagerUtil.DownloadManager(FenLeiDetailRing2Activity.this, music_name, url, "mp3");
                    }
                })
                .setNeutralButton("设置铃声", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
                        startActivity(intent);
                    }
                });
        //点击返回没有反应
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        //显示对话框
        dialog.show();
    }


    /**
     * Streams the ringtone at url and, once it is prepared, shows an indefinite snackbar with its
     * name and a download action; musicPosition indexes mlist for that name. Each call may first
     * show an interstitial when TimeControlUtils.LunchNumAD allows it, then clears any earlier
     * playback before reusing the player.
     */
    private void PlayMusic(String url, int musicPosition) {
        if (TimeControlUtils.LunchNumAD(this)) {
            TTInsertAD.loadInsertAD(this);
        }

        // 若当前正在播放，先停止
        if (isPlaying || isPreparing) {
            stopMusic();
        }

        // Covers a snackbar that is still shown while neither flag is set, since stopMusic is
        // skipped in that case.
        if (currentSnackbar != null && currentSnackbar.isShown()) {
            currentSnackbar.dismiss();
        }

        MyProgressDialog.dialogShow(this);

        // mediaPlayer is null only after onDestroy. Otherwise, reset returns it to the idle state
        // that setDataSource requires.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(url); // 设置当前要播放的音乐
            // stopMusic above has ended a prepare still pending, so a new prepareAsync and its
            // listeners always start here. isPreparing is cleared only in onPrepared or
            // stopMusic.
            if (!isPreparing) {
                isPreparing = true;
                mediaPlayer.prepareAsync();
                //准备完毕去播放
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {

                        MyProgressDialog.dialogHide();


                        // musicPosition is captured at tap time, so the name comes from the tapped
                        // row. mlist is only ever appended to, so the index stays valid.
                        String ringName = mlist.get(musicPosition).getRingName();
                        currentSnackbar = Snackbar.make(srlForum, ChineseUtil.toTrad("正在播放--" + ringName), Snackbar.LENGTH_INDEFINITE)
                                .setAction(ChineseUtil.toTrad("下载"), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DownloadManagerUtil.DownloadManager(FenLeiDetailRing2Activity.this, ringName, url, "mp3");
                                    }
                                });
                        currentSnackbar.show();

                        // The flags change only after start, so isPlaying marks a ringtone that
                        // has actually begun.
                        mediaPlayer.start();
                        isPlaying = true;
                        isPreparing = false;
                    }
                });

                //强制屏幕常亮
                mediaPlayer.setScreenOnWhilePlaying(true);

                // Returning false reports the error as unhandled, so MediaPlayer goes on to call
                // an OnCompletionListener; none is set here. stopMusic resets the player and the
                // flags for the next tap.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        MyProgressDialog.dialogHide();
                        TToast.makeText(FenLeiDetailRing2Activity.this, "抱歉!该歌曲播放失败！");
                        stopMusic();
                        return false;
                    }
                });
            }
        } catch (IOException e) {
            // setDataSource failures land here. isPreparing is still false at that point, so the
            // next tap starts from a clean state.
            e.printStackTrace();
            MyProgressDialog.dialogHide();
            TToast.makeText(FenLeiDetailRing2Activity.this, "无法加载音频文件");
        }
    }

    /**
     * Stops and resets the player, clears both flags, then hides the now-playing snackbar.
     * PlayMusic calls it before reusing the player, and the error listener calls it after a
     * failure.
     */
    private void stopMusic() {

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            isPlaying = false;
            isPreparing = false;
        }

        if (currentSnackbar != null && currentSnackbar.isShown()) {
            currentSnackbar.dismiss();
        }

    }


    @Override
    public void onDestroy() {
        // release frees the native player. Setting the field to null makes PlayMusic build a new
        // player if it runs later.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Playback halts when the activity leaves the screen. The player is kept and is released
        // only in onDestroy.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (currentSnackbar != null && currentSnackbar.isShown()) {
            currentSnackbar.dismiss();
        }
        super.onStop();
    }

    /**
     * Requests one page of 20 ringtones for tag ctid and appends it to mlist. When
     * TimeControlUtils.isSetWifiProxy reports a proxy, no request is sent. Both the proxy exit and
     * onFailure set pager to page minus one; for example, a failed page 3 leaves pager at 2, so
     * the next bottom pull asks for page 3 again.
     */
    private void SearchData(String ctid, int page) {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();

        if (TimeControlUtils.isSetWifiProxy(this)) {
            Toast.makeText(this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            MyProgressDialog.dialogHide();
            // The page that was not loaded is asked for again by the next bottom pull.
            pager = page - 1;
            return;
        }

        AsyncHttpClientUtil.getInstance().get(url + "id=" + ctid + "&plat=3&n=20&p=" + page, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        // An empty body, a null parse result, a missing response or an empty ring
                        // list returns early, leaving mlist and pager unchanged.
                        try {
                            srlForum.setRefreshing(false);
                            MyProgressDialog.dialogHide();
                            String jsonData = new String(bytes);
                            if (jsonData.isEmpty()) {
                                return;
                            }
                            // Replacing searchModle here is what lets onRefresh see the latest
                            // next-page value.
                            searchModle = GsonUtil.buildGson().fromJson(jsonData, RingFenLeiDetailModel.class);
                            if (searchModle == null) {
                                return;
                            }
                            RingFenLeiDetailModel.ResponseDTO responseDTO = searchModle.getResponse();
                            if (responseDTO == null) {
                                return;
                            }

                            List<RingFenLeiDetailModel.ResponseDTO.RingListDTO> ring_list = responseDTO.getRing_list();
                            if (ring_list == null || ring_list.isEmpty()) {
                                return;
                            }
                            // Shuffling happens per page, so rows within a page are mixed but
                            // pages stay in request order.
                            Collections.shuffle(ring_list);
                            mlist.addAll(ring_list);
                            // The adapter is told about the new rows on the UI thread, after they
                            // have been appended.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (myadapter != null) {
                                        myadapter.notifyDataSetChanged();
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        srlForum.setRefreshing(false);
                        MyProgressDialog.dialogHide();
                        pager = page - 1;

                    }
                });
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }


    /**
     * Binds mlist rows to layout_ring_search views. The activity's listeners read mlist directly,
     * not getItem or getItemId.
     */
    private class myadapter extends BaseAdapter {

        // 缓存繁体转换结果，避免重复转换
        private Map<String, String> tradCache = new HashMap<String, String>();
        private Map<String, String> singerTradCache = new HashMap<String, String>();

        @Override
        public int getCount() {
            return mlist.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_ring_search, null);
                holder = new ViewHolder();
                holder.tv_title = convertView.findViewById(R.id.tv_title);
                holder.tv_time = convertView.findViewById(R.id.tv_time);
                holder.tv_time1 = convertView.findViewById(R.id.tv_time1);
                holder.img = convertView.findViewById(R.id.img);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            RingFenLeiDetailModel.ResponseDTO.RingListDTO ringListDTO = mlist.get(position);
            
            // 使用缓存避免重复繁体转换
            String ringName = ringListDTO.getRingName();
            String tradName = tradCache.get(ringName);
            if (tradName == null) {
                tradName = ChineseUtil.toTrad(ringName);
                tradCache.put(ringName, tradName);
            }
            holder.tv_title.setText(tradName);
            
            String singerName = ringListDTO.getSingerName();
            String tradSinger = singerTradCache.get(singerName);
            if (tradSinger == null) {
                tradSinger = ChineseUtil.toTrad(singerName);
                singerTradCache.put(singerName, tradSinger);
            }
            
            StringBuilder timeText = new StringBuilder();
            // With an empty singer, the converted ring name takes its place; for example, ring "A"
            // lasting 30 shows "A     30秒".
            if (singerName.isEmpty()) {
                timeText.append(tradName).append("     ").append(ringListDTO.getDuration()).append("秒");
            } else {
                timeText.append(tradSinger).append("     ").append(ringListDTO.getDuration()).append("秒");
            }
            
            holder.tv_time.setText(timeText.toString());
            // tv_time1 shows the description only when it is non-empty and is hidden otherwise, so
            // a recycled row never keeps an old description.
            if (!mlist.get(position).getRingDesc().isEmpty()) {
                holder.tv_time1.setVisibility(View.VISIBLE);
                holder.tv_time1.setText(mlist.get(position).getRingDesc());
            } else {
                holder.tv_time1.setVisibility(View.GONE);
            }

            // A null or empty head image falls back to the dyrg drawable; otherwise ImageLoader
            // fetches the image into the row.
            if (mlist.get(position).getImage().getHead() == null || mlist.get(position).getImage().getHead().isEmpty()) {
                holder.img.setImageResource(R.drawable.dyrg);
            } else {
                ImageLoader.LoaderNet(FenLeiDetailRing2Activity.this, mlist.get(position).getImage().getHead(), holder.img);
            }

            return convertView;
        }

    }

    /**
     * Row view references, stored in each convertView's tag by getView.
     */
    class ViewHolder {
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_time1;
        private ImageView img;

    }


    /**
     * Top pulls only clear the spinner. Bottom pulls load the next page when the last response's
     * next-page field is non-empty; for example, after page 1 loads, pager goes from 1 to 2 and
     * SearchData asks for p=2.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        if (direction == SwipyRefreshLayoutDirection.TOP) {//顶部刷新
            srlForum.setRefreshing(false);
        } else {//底部刷新
            if (searchModle == null || searchModle.getNextPage() == null || searchModle.getNextPage().isEmpty()) {
                TToast.makeText(this, "无更多数据");
                srlForum.setRefreshing(false);
                return;
            }
            pager++;
            SearchData(ctid, pager);
            // The spinner is cleared straight away; SearchData shows its own progress dialog while
            // loading.
            srlForum.setRefreshing(false);
        }
    }

}
