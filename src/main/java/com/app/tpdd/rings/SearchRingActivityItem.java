/*
 * Searches ring tones for a term passed in the launching intent, lists the results, and lets the
 * user preview, download or set them. SearchData fetches one page from the search endpoint and
 * appends it to mlist; any empty, unparseable or failed response hands off to MySearchData, which
 * loads a fixed recommendation list into the same mlist instead. myadapter renders mlist,
 * converting names to traditional Chinese through per-adapter caches. Taps go through PlayMusic,
 * which drives a single shared MediaPlayer guarded by the isPlaying and isPreparing flags and
 * shows a Snackbar with a download action. Pulling up requests the next page, and a banner ad is
 * loaded under preference and splash conditions.
 */
package com.app.tpdd.rings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.toutiaoad.TTBannerAD;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.ChineseUtil;
import com.app.tpdd.utils.DownloadGuolvData;
import com.app.tpdd.utils.DownloadManagerUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.RingSettingDialogUti;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.utils.util.DownloadConfirmHelper;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own pull-to-refresh listener; onRefresh only loads more when pulled from the bottom.
 */
public class SearchRingActivityItem extends AdBaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private String title;
    MediaPlayer mediaPlayer;
    private myadapter myadapter;
    private SwipyRefreshLayout srlForum;
    private SearchringModel searchModle;
    private Snackbar currentSnackbar;
    /**
     * page is only used for the first request in onCreate; pager records the last page number
     * requested by pull-up loading.
     */
    int page = 1;
    int pager = 1;
    /**
     * Ends with "?" so SearchData can append its query string directly.
     */
    String url = "http://api.ring.kugou.com/ring/all_search?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_tab_search);
        // The extra named "position" carries the search term itself, which is used for the title,
        // the filter check and the request.
        title = getIntent().getStringExtra("position");
        // A filtered term leaves the layout empty: no UI wiring, no request, and mediaPlayer stays
        // null, which onDestroy tolerates through its null check.
        if (DownloadGuolvData.guolvString.contains(title)) {
            Toast.makeText(SearchRingActivityItem.this, "抱歉~没有收录该搜索词", Toast.LENGTH_SHORT).show();
            return;
        }
        mediaPlayer = new MediaPlayer();
        // iniUI must run before SearchData and getBanner, because both use srlForum, myadapter or
        // bannerContainer assigned there.
        iniUI();
        SearchData(page);
        // The banner loads only when the "closead" preference is false and SplashActivity.istime
        // is set.
        if (!SharedPreUtils.getBoolean("closead") && SplashActivity.istime) {
            getBanner().loadAD();
        }
    }

    private void iniUI() {
        bannerContainer = findViewById(R.id.bannerContainer);
        findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("" + ChineseUtil.toTrad(title));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        srlForum = findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        ListView left_listview = findViewById(R.id.left_listview);
        // The adapter is kept in a field so the network callbacks can call notifyDataSetChanged
        // after appending to mlist.
        left_listview.setAdapter(myadapter = new myadapter());
        left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map one-to-one onto mlist, so the list position indexes mlist directly.
                String uritx = mlist.get(position).getUrl();
                if (uritx == null || uritx.isEmpty()) {
                    TToast.makeText(SearchRingActivityItem.this, "抱歉该歌曲暂不支持播放");
                    return;
                }
                PlayMusic(uritx, position);
            }
        });
        left_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                String uritx = mlist.get(position).getUrl();
                if (uritx == null || uritx.isEmpty()) {
                    TToast.makeText(SearchRingActivityItem.this, "抱歉该歌曲暂不支持下载");
                    return false;
                }
                // istime chooses the path: the ring-setting menu from RingSettingDialogUti, or the
                // local three-button Down dialog.
                if (SplashActivity.istime) {
                    RingSettingDialogUti.showRingsMenu(SearchRingActivityItem.this, mlist.get(position).getRingName(), mlist.get(position).getUrl());
                } else {
                    Down(uritx, mlist.get(position).getRingName());
                }
                // Returning true consumes the long press so the item click does not also start
                // playback.
                return true;
            }
        });
    }

    /**
     * Builds a dialog whose buttons cancel, queue the file as an "mp3" download under the ring
     * name, or open the system sound settings.
     */
    private void Down(final String uritx, final String ringName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下载铃声")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                DownloadManagerUtil.DownloadManager(SearchRingActivityItem.this, ringName, uritx, "mp3");
            }
        }).setNeutralButton("设置铃声", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system sound settings so the user can pick the downloaded file as a
                // ring tone there.
                Intent sounds = new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS);
                startActivity(sounds);
            }
        });
        // 创建对话框
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void PlayMusic(final String uritx, final int musicPosition) {
        // An interstitial ad may be shown before playback, whenever TimeControlUtils allows it.
        if (TimeControlUtils.LunchNumAD(SearchRingActivityItem.this)) {
            TTInsertAD.loadInsertAD(this);
        }
        // Stopping first also clears isPreparing, which the guard below depends on to issue a new
        // prepareAsync.
        if (isPlaying || isPreparing) {
            stopMusic();
        }
        // 关闭之前的 Snackbar
        if (currentSnackbar != null && currentSnackbar.isShown()) {
            currentSnackbar.dismiss();
        }
        MyProgressDialog.dialogShow(SearchRingActivityItem.this);
        // The player is null only after onDestroy has released it. Otherwise reset returns it to
        // the idle state that setDataSource requires.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(uritx);
            // stopMusic above has ended an earlier prepare still pending, so prepareAsync is
            // issued and the listeners are registered again for this source. stopMusic is what
            // clears this flag.
            if (!isPreparing) {
                isPreparing = true;
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // 准备好后，开始播放
                        MyProgressDialog.dialogHide();
                        // The ring name is looked up from musicPosition when preparation finishes,
                        // so the Snackbar names the row that was tapped.
                        String ringName = mlist.get(musicPosition).getRingName();
                        currentSnackbar = Snackbar.make(srlForum, ChineseUtil.toTrad("正在播放--" + ringName), Snackbar.LENGTH_INDEFINITE).setAction(ChineseUtil.toTrad("下载"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 当点击 "下载" 按钮时执行的操作
                                DownloadManagerUtil.DownloadManager(SearchRingActivityItem.this, ringName, uritx, "mp3");
                            }
                        });
                        currentSnackbar.show();
                        // Playback starts only after preparation, and both flags are updated here,
                        // so a later tap can see that a preview is active.
                        mp.start();
                        isPlaying = true;
                        isPreparing = false;
                    }
                });
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // An error hides the loading dialog, shows a message and resets the player
                        // through stopMusic, clearing both flags.
                        MyProgressDialog.dialogHide();
                        TToast.makeText(SearchRingActivityItem.this, "抱歉!该歌曲播放失败！");
                        stopMusic();
                        // Returning false reports the error as not handled to MediaPlayer.
                        return false;
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
            MyProgressDialog.dialogHide();
            TToast.makeText(SearchRingActivityItem.this, "无法加载音频文件");
        }
    }

    private boolean isPlaying = false;
    private boolean isPreparing = false; // 标志以防止在准备时重复加载
    /**
     * stop followed by reset returns the player to the idle state, so PlayMusic can set a new
     * source on it.
     */
    private void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            isPlaying = false;
            isPreparing = false; // 重置准备标志
        }
        // 关闭 Snackbar
        if (currentSnackbar != null && currentSnackbar.isShown()) {
            currentSnackbar.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (bv != null) {
            bv.destroy();
        }
        TTBannerAD.ADDestroy(this);
        super.onDestroy();
    }
    @Override
    public void onStop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop(); // 停止音乐
        }
        if (currentSnackbar != null && currentSnackbar.isShown()) {
            currentSnackbar.dismiss();
        }
        super.onStop();
    }



    /**
     * Fetches page num of search results; each empty, null or malformed stage of the response
     * falls back to MySearchData.
     */
    private void SearchData(int num) {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        // With a proxy set on Wi-Fi, the request is skipped and the progress dialog is closed at
        // once.
        if (TimeControlUtils.isSetWifiProxy(this)) {
            TToast.makeText(this, "当前网络异常！请检查网络！");
            MyProgressDialog.dialogHide();
            return;
        }
        // The term is sent as the encoded q parameter, and num is sent as p. For example, the first
        // pull-up sends p=2.
        params.put("q", title);
        // Fixed query fields are written into the URL, and only the page number p varies between
        // calls.
        AsyncHttpClientUtil.getInstance().get(url + "t=2&subtype=1&pn=30&plat=3&p=" + num, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The refresh indicator and progress dialog are cleared first, so they close
                    // on every outcome of this handler.
                    srlForum.setRefreshing(false);
                    MyProgressDialog.dialogHide();
                    String responseStr = new String(responseBody);
                    if (responseStr.isEmpty()) {
                        MySearchData();
                        return;
                    }
                    searchModle = GsonUtil.buildGson().fromJson(responseStr, SearchringModel.class);
                    if (searchModle == null) {
                        MySearchData();
                        return;
                    }
                    SearchringModel.ResponseDTO response = searchModle.getResponse();
                    if (response == null) {
                        MySearchData();
                        return;
                    }

                    List<SearchringModel.ResponseDTO.MusicInfoDTO> rings = response.getMusicInfo();
                    if (rings == null || rings.isEmpty()) {
                        MySearchData();
                        return;
                    }
                    // Results are appended, not replaced, so successive pages accumulate in the
                    // list.
                    mlist.addAll(rings);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            myadapter.notifyDataSetChanged();
                        }
                    });
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MySearchData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                srlForum.setRefreshing(false);
                MyProgressDialog.dialogHide();
                MySearchData();
            }
        });
    }

    /**
     * Loads a fixed recommendation list after a failed search. There is no progress dialog here
     * because SearchData has already hidden its own.
     */
    private void MySearchData() {
        RequestParams params = new RequestParams();
        if (TimeControlUtils.isSetWifiProxy(this)) {
            TToast.makeText(this, "当前网络异常！请检查网络！");
            return;
        }
        AsyncHttpClientUtil.getInstance().get("http://rings.example/myrings/sousuo.txt", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    srlForum.setRefreshing(false);
                    // The notice shows as soon as the fallback response arrives, before it is
                    // parsed, so it appears even if the fallback turns out empty.
                    TToast.makeText(SearchRingActivityItem.this, "抱歉！搜索系统出现异常，已为您推荐其他铃声");
                    String responseStr = new String(responseBody);
                    if (responseStr.isEmpty()) {
                        return;
                    }
                    // Overwriting searchModle means onRefresh checks the fallback model's next
                    // page when deciding whether more can be loaded.
                    searchModle = GsonUtil.buildGson().fromJson(responseStr, SearchringModel.class);
                    if (searchModle == null) {
                        return;
                    }
                    SearchringModel.ResponseDTO response = searchModle.getResponse();
                    if (response == null) {
                        return;
                    }

                    List<SearchringModel.ResponseDTO.MusicInfoDTO> rings = response.getMusicInfo();
                    if (rings == null || rings.isEmpty()) {
                        TToast.makeText(SearchRingActivityItem.this, "抱歉！暂无数据");
                        return;
                    }
                    mlist.addAll(rings);
                    myadapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                srlForum.setRefreshing(false);
                TToast.makeText(SearchRingActivityItem.this, "抱歉！暂无数据");
            }
        });
    }

    /**
     * mlist is shared by the adapter, both click listeners and both loaders, and it is only ever
     * appended to.
     */
    List<SearchringModel.ResponseDTO.MusicInfoDTO> mlist = new ArrayList<>();

    private class myadapter extends BaseAdapter {
        /**
         * Conversions are cached by the original text, so each distinct ring or singer name is
         * converted once per adapter.
         */
        private Map<String, String> tradCache = new HashMap<>();
        private Map<String, String> singerTradCache = new HashMap<>();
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
            // A row view is inflated only when none is recycled. The ViewHolder in its tag saves
            // repeated findViewById calls.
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
            SearchringModel.ResponseDTO.MusicInfoDTO musicInfoDTO = mlist.get(position);

            // 缓存优化：歌曲名称
            String ringName = musicInfoDTO.getRingName();
            String cachedRingName = tradCache.get(ringName);
            if (cachedRingName == null) {
                cachedRingName = ChineseUtil.toTrad(ringName);
                tradCache.put(ringName, cachedRingName);
            }
            holder.tv_title.setText(cachedRingName);

            // 缓存优化：歌手信息
            String singerName = musicInfoDTO.getSingerName();
            String cachedSingerName = singerTradCache.get(singerName);
            if (cachedSingerName == null) {
                cachedSingerName = ChineseUtil.toTrad(singerName);
                singerTradCache.put(singerName, cachedSingerName);
            }
            // An empty singer name shows the ring name instead; for example, an empty singer with
            // a duration of 30 gives "<ring name>     30秒".
            String tx = singerName.isEmpty() ? cachedRingName + "     " + musicInfoDTO.getDuration() + "秒" : cachedSingerName + "     " + musicInfoDTO.getDuration() + "秒";
            holder.tv_time.setText(tx);
            // The description line is shown only when it is non-empty. It is hidden otherwise, so
            // a recycled row does not keep an old description.
            if (!mlist.get(position).getRingDesc().isEmpty()) {
                holder.tv_time1.setVisibility(View.VISIBLE);
                holder.tv_time1.setText(mlist.get(position).getRingDesc());
            } else {
                holder.tv_time1.setVisibility(View.GONE);
            }
            // A null or empty head image falls back to the bundled dyrg drawable; otherwise the
            // image is loaded from the network into the row.
            if (mlist.get(position).getImage().getHead() == null || mlist.get(position).getImage().getHead().isEmpty())
                holder.img.setImageResource(R.drawable.dyrg);
            else {
                ImageLoader.LoaderNet(SearchRingActivityItem.this, mlist.get(position).getImage().getHead(), holder.img);
            }
            return convertView;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pulling from the top only clears the indicator; only a pull from the bottom loads more.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            srlForum.setRefreshing(false);
        } else {
            // More pages are requested only when the last parsed model, from the search or the
            // fallback, has a non-empty next page.
            if (searchModle == null || searchModle.getNextPage() == null || searchModle.getNextPage().isEmpty()) {
                TToast.makeText(SearchRingActivityItem.this, "无更多数据");
                srlForum.setRefreshing(false);
                return;
            }
            int num = pager + 1;
            SearchData(num);
            // pager advances when the request is issued, not when it succeeds.
            pager = num;
            // The indicator is cleared right away; the response handlers clear it again when they
            // run.
            srlForum.setRefreshing(false);
        }
    }

    /**
     * Caches a row's views and is stored in the row's tag by getView.
     */
    class ViewHolder {
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_time1;
        private ImageView img;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    //广点通
    UnifiedBannerView bv;
    /**
     * Assigned in iniUI; getBanner adds its views here and the fallback loader fills the same
     * container.
     */
    ViewGroup bannerContainer;

    /**
     * Any previous banner is removed and destroyed first, so the container holds at most one of
     * these views. The new view is added before loadAD runs.
     */
    private UnifiedBannerView getBanner() {
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        String bannerId = SplashModle.getSplashModle().getBanneridQ();
        bv = new UnifiedBannerView(this, bannerId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // When no ad is returned, TTBannerAD loads a banner into the same container with
                // the configured fallback id.
                TTBannerAD.LoadBannerAD(SearchRingActivityItem.this, SplashModle.getSplashModle().getCsjbannerid(), bannerContainer, 450, 70);
            }

            @Override
            public void onADReceive() {
                // The custom download-confirm listener is attached only when DownloadConfirmHelper
                // enables it.
                if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                    bv.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                }
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }
        });
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }

    // banner 宽高比为 6.4:1，宽度取屏幕宽度
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // For example, a screen 1080 pixels wide gives 1080 / 6.4 = 168.75, which rounds to a
        // height of 169.
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }
}
