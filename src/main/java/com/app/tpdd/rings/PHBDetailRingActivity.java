/*
 * Shows a list of ringtones for one category, taken from the launching intent, and plays,
 * downloads or sets them. The first request goes to a ring service URL built from the category id
 * and a page number. Whenever that request fails, comes back empty or can't be parsed, a second
 * URL from the intent is fetched instead. Both requests append to the shared mlist that the inner
 * adapter renders. A tap streams a row through one reused MediaPlayer, and a bottom pull loads the
 * next page while the parsed model reports one. A banner ad is added when ads are enabled.
 */
package com.app.tpdd.rings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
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
import com.app.tpdd.utils.DownloadManagerUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.RingSettingDialogUti;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.utils.util.DownloadConfirmHelper;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonParseException;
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
import java.util.Collections;
import java.util.List;

public class PHBDetailRingActivity extends AdBaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    /**
     * One player is reused for every row: PlayMusic resets it before each new source. onDestroy
     * releases and nulls it, so PlayMusic recreates it when it is null.
     */
    MediaPlayer mediaPlayer;
    /**
     * Used only for the first request in onCreate. Later pages are counted by pager, which also
     * starts at 1.
     */
    int page = 1;
    private String title;
    private String ctid;
    private SwipyRefreshLayout srlForum;

    /**
     * True from prepareAsync until onPrepared runs or stopMusic clears it.
     */
    private boolean isPreparing = false;

    /**
     * Holds the last response parsed by either request. onRefresh reads its next-page value to
     * decide whether more rows can be loaded.
     */
    private PopuBanModel searchModle;
    private myadapter myadapter;
    /**
     * Address of the second list source, from the "MYURL" extra. MyData requests it as is, with no
     * paging.
     */
    private String myurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_tab_search);
        ctid = getIntent().getStringExtra("CTID");
        title = getIntent().getStringExtra("TITLE");
        myurl = getIntent().getStringExtra("MYURL");
        mediaPlayer = new MediaPlayer();
        iniTitle();
        iniUI();
        // Must run after iniUI, because SearchData uses srlForum and the adapter, which iniUI
        // assigns.
        SearchData(ctid, page);
        // The banner loads only when the "closead" preference is false and SplashActivity.istime
        // is set.
        if (!SharedPreUtils.getBoolean("closead") && SplashActivity.istime) {
            getBanner().loadAD();
        }

    }

    private void iniTitle() {
        View top_toolbar = findViewById(R.id.tool_bar);
        top_toolbar.setVisibility(View.VISIBLE);
        TextView standard_title = findViewById(R.id.tool_bar_title);
        standard_title.setVisibility(View.VISIBLE);
        standard_title.setText(title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This view is made visible and opens SearchRingActivity.
        View tv_share2 = findViewById(R.id.tv_share2);
        tv_share2.setVisibility(View.VISIBLE);

        tv_share2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PHBDetailRingActivity.this, SearchRingActivity.class));
            }
        });
    }

    /**
     * Host for the ad banner. The banner from getBanner and the TTBannerAD replacement are both
     * placed here.
     */
    ViewGroup bannerContainer;

    private void iniUI() {
        bannerContainer = findViewById(R.id.bannerContainer);
        srlForum = findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);

        // Row positions index mlist directly, since the adapter's count is mlist.size() and the
        // list has no header.
        ListView left_listview = findViewById(R.id.left_listview);
        left_listview.setAdapter(myadapter = new myadapter());
        left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                String url = mlist.get(i).getUrl();
                if (url == null || url.isEmpty()) {
                    Toast.makeText(PHBDetailRingActivity.this, "抱歉该歌曲暂不支持播放", Toast.LENGTH_SHORT).show();
                    return;
                }
                PlayMusic(mlist.get(i).getUrl(), i);
            }
        });
        left_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long id) {
                String url = mlist.get(i).getUrl();
                if (url == null || url.isEmpty()) {
                    Toast.makeText(PHBDetailRingActivity.this, "抱歉该歌曲暂不支持下载", Toast.LENGTH_SHORT).show();
                    // The long press is left unconsumed for rows without a URL, after the toast.
                    return false;
                }
                // SplashActivity.istime chooses between the shared ringtone menu and this screen's
                // own download dialog.
                if (SplashActivity.istime) {
                    RingSettingDialogUti.showRingsMenu(PHBDetailRingActivity.this, mlist.get(i).getRingName(), mlist.get(i).getUrl());
                } else {
                    Down(mlist.get(i).getUrl(), mlist.get(i).getRingName());
                }
                // Returning true consumes the long press, so the row is not also tapped.
                return true;
            }
        });

    }

    /**
     * Builds a dialog with three choices: cancel, download the URL as an "mp3" through
     * DownloadManagerUtil, or open the system sound settings.
     */
    private void Down(String url, String RingName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下载铃声")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                })
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        DownloadManagerUtil.DownloadManager(PHBDetailRingActivity.this, RingName, url, "mp3");
                    }
                }).setNeutralButton("设置铃声", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
                startActivity(intent);
            }
        });
        AlertDialog alertDialog = builder.create();
        // Back and outside taps don't close the dialog; only its buttons do.
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    private void PlayMusic(String url, int musicPosition) {
        // An interstitial ad is requested first whenever TimeControlUtils.LunchNumAD says so.
        if (TimeControlUtils.LunchNumAD(this)) {
            TTInsertAD.loadInsertAD(this);
        }
        // Ends the current playback or pending prepare, so the player can be reset for the new
        // URL.
        if (isPlaying || isPreparing) {
            stopMusic();
        }
        if (currentSnackbar != null && currentSnackbar.isShown()) {
            currentSnackbar.dismiss();
        }

        // The progress dialog stays up until onPrepared, onError or the IOException branch hides
        // it.
        MyProgressDialog.dialogShow(this);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // reset returns the player to its idle state, which setDataSource requires before a
            // new source can be set.
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(url);

            // No prepare is pending here, since stopMusic above ends one; isPreparing is
            // cleared in onPrepared and in stopMusic.
            if (!isPreparing) {
                isPreparing = true;

                // The listeners set just after this call still get their callbacks. The player was
                // created on the UI thread and delivers events through that thread's looper, so
                // they run after this method returns.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        MyProgressDialog.dialogHide();
                        // musicPosition is looked up only when preparing finishes. mlist only
                        // grows at its end, so the index still points at the tapped row.
                        String RingName = mlist.get(musicPosition).getRingName();
                        // The bar stays until stopMusic, the next PlayMusic or onStop dismisses
                        // it. Its action downloads the same URL that is playing.
                        currentSnackbar = Snackbar.make(srlForum, "正在播放--" + RingName, Snackbar.LENGTH_INDEFINITE)
                                .setAction("下载", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        DownloadManagerUtil.DownloadManager(PHBDetailRingActivity.this, RingName, url, "mp3");
                                    }
                                });
                        currentSnackbar.show();


                        mp.start();
                        isPlaying = true;
                        isPreparing = false;
                    }
                });

                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        MyProgressDialog.dialogHide();

                        Toast.makeText(PHBDetailRingActivity.this, "抱歉!该歌曲播放失败！", Toast.LENGTH_SHORT).show();
                        stopMusic();
                        // Returning false marks the error as unhandled. No completion listener is
                        // set, so nothing more runs after stopMusic.
                        return false;
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
            MyProgressDialog.dialogHide();
            Toast.makeText(this, "无法加载音频文件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops and resets the player, clears both flags and dismisses the "now playing" bar. The
     * player is kept, so it can be reused.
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

    /**
     * Set in onPrepared and cleared only by stopMusic.
     */
    private boolean isPlaying = false;
    private Snackbar currentSnackbar;

    /**
     * Releases the player and nulls it, destroys the banner view, and lets TTBannerAD destroy its
     * own banner.
     */
    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (bannerView != null) {
            bannerView.destroy();

        }
        TTBannerAD.ADDestroy(this);

        super.onDestroy();
    }


    @Override
    public void onStop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (currentSnackbar != null && currentSnackbar.isShown()) {
            currentSnackbar.dismiss();
        }
        super.onStop();
    }

    /**
     * Base address; SearchData appends the category id and a fixed query with the page number.
     */
    String url = "http://api.ring.kugou.com/ring/ctgdetails?ctid=";
    /**
     * Backing list for the adapter. Both requests only append to it, so earlier pages stay in
     * place.
     */
    List<PopuBanModel.ResponseDTO.MusicInfoDTO> mlist = new ArrayList<>();
    /**
     * Page counter for bottom pulls; onRefresh raises it before each SearchData call.
     */
    int pager = 1;

    /**
     * Fetches one page of the category and appends it to mlist. Every failing or empty outcome
     * hands over to MyData.
     */
    private void SearchData(String ctid, int i) {
        srlForum.setRefreshing(true);

        MyProgressDialog.dialogShow(PHBDetailRingActivity.this);
        final RequestParams params = new RequestParams();
        // When TimeControlUtils.isSetWifiProxy reports a proxy, no request is sent: a network
        // toast shows and the spinner and dialog close.
        if (TimeControlUtils.isSetWifiProxy(PHBDetailRingActivity.this)) {
            Toast.makeText(PHBDetailRingActivity.this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            srlForum.setRefreshing(false);
            MyProgressDialog.dialogHide();
            return;
        }
        // For example, ctid "12" and page 2 request url + "12&t=0%202%205%206%207&pn=20&p=2".
        AsyncHttpClientUtil.getInstance().get(url + ctid + "&t=0%202%205%206%207&pn=20&p=" + i, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    srlForum.setRefreshing(false);
                    MyProgressDialog.dialogHide();
                    // A null body throws here. The catch below handles that and falls through to
                    // MyData.
                    String result = new String(bytes);
                    if (result.isEmpty()) {
                        MyData(myurl);
                        return;
                    }

                    searchModle = GsonUtil.buildGson().fromJson(result, PopuBanModel.class);

                    if (searchModle == null) {
                        MyData(myurl);
                        return;
                    }
                    PopuBanModel.ResponseDTO response = searchModle.getResponse();
                    if (response == null) {
                        MyData(myurl);
                        return;
                    }
                    List<PopuBanModel.ResponseDTO.MusicInfoDTO> musicInfo = response.getMusicInfo();
                    if (musicInfo == null || musicInfo.isEmpty()) {
                        MyData(myurl);
                        return;
                    }
                    // Only the new page is shuffled, so rows already on screen keep their order.
                    Collections.shuffle(musicInfo);
                    mlist.addAll(musicInfo);
                    myadapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Catches parse errors and any other failure in handling the body, then tries
                    // the second source.
                    MyData(myurl);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                srlForum.setRefreshing(false);
                MyProgressDialog.dialogHide();
                MyData(myurl);
            }
        });
    }

    /**
     * Second source. Its result overwrites searchModle, so the next-page check then uses this
     * response. It does not touch the spinner or progress dialog, and its failures add no rows.
     */
    private void MyData(String myurl) {
        final RequestParams params = new RequestParams();
        if (TimeControlUtils.isSetWifiProxy(PHBDetailRingActivity.this)) {
            Toast.makeText(PHBDetailRingActivity.this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        AsyncHttpClientUtil.getInstance().get(myurl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                if (result.isEmpty()) {

                    return;
                }

                try {
                    searchModle = GsonUtil.buildGson().fromJson(result, PopuBanModel.class);
                } catch (JsonParseException e) {
                    return;
                }
                if (searchModle == null) {
                    return;
                }
                PopuBanModel.ResponseDTO response = searchModle.getResponse();
                if (response == null) {

                    return;
                }
                List<PopuBanModel.ResponseDTO.MusicInfoDTO> musicInfo = response.getMusicInfo();
                if (musicInfo == null || musicInfo.isEmpty()) {
                    // Of all the empty outcomes here, only an empty or missing music list tells
                    // the user.
                    Toast.makeText(PHBDetailRingActivity.this, "抱歉！暂无数据", Toast.LENGTH_SHORT).show();

                    return;
                }

                mlist.addAll(musicInfo);
                myadapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            srlForum.setRefreshing(false);
        } else {
            if (searchModle == null || searchModle.getNextPage() == null || searchModle.getNextPage().isEmpty()) {
                Toast.makeText(this, "无更多数据", Toast.LENGTH_SHORT).show();
                srlForum.setRefreshing(false);
                return;
            } else {
                // The first page was requested in onCreate, so the first bottom pull asks for page
                // 2.
                pager = pager + 1;
                SearchData(ctid, pager);
                // Turns off the spinner that SearchData just turned on. The progress dialog stays
                // until the response arrives.
                srlForum.setRefreshing(false);
            }

        }
    }

    /**
     * Renders mlist rows and recycles views through a ViewHolder stored as the view's tag.
     */
    private class myadapter extends BaseAdapter {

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
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.layout_ring_search, null);
                holder = new ViewHolder();
                holder.tv_title = view.findViewById(R.id.tv_title);
                holder.tv_time = view.findViewById(R.id.tv_time);
                holder.tv_time1 = view.findViewById(R.id.tv_time1);
                holder.img = view.findViewById(R.id.img);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_title.setText(mlist.get(i).getRingName());
            // With no singer name, the ring name is shown instead, for example "Name     30秒" for
            // a 30-second ring.
            if (mlist.get(i).getSingerName().isEmpty()) {
                holder.tv_time.setText(mlist.get(i).getRingName() + "     " + mlist.get(i).getDuration() + "秒");
            } else {
                holder.tv_time.setText(mlist.get(i).getSingerName() + "     " + mlist.get(i).getDuration() + "秒");
            }
            // Both branches set visibility, because a recycled row may keep the state of the row
            // it last showed.
            if (!mlist.get(i).getRingDesc().isEmpty()) {
                holder.tv_time1.setVisibility(View.VISIBLE);
                holder.tv_time1.setText(mlist.get(i).getRingDesc());
            } else {
                holder.tv_time1.setVisibility(View.GONE);
            }


            // A bundled drawable stands in when the head image URL is null or empty.
            if (mlist.get(i).getImage().getHead() == null || mlist.get(i).getImage().getHead().isEmpty()) {
                holder.img.setImageResource(R.drawable.dyrg);
            } else {
                ImageLoader.LoaderNet(PHBDetailRingActivity.this, mlist.get(i).getImage().getHead(), holder.img);
            }
            return view;
        }

    }

    /**
     * Caches a row's four views so getView doesn't call findViewById again when a row is recycled.
     */
    class ViewHolder {
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_time1;
        private ImageView img;

    }

    /**
     * The current banner. getBanner replaces it and onDestroy destroys it.
     */
    UnifiedBannerView bannerView;

    /**
     * Removes and destroys any earlier banner, then builds a new one with the position id from
     * SplashModle and adds it to bannerContainer. The caller must call loadAD on the returned
     * view.
     */
    private UnifiedBannerView getBanner() {
        String posId;
        if (bannerView != null) {
            bannerContainer.removeView(bannerView);
            bannerView.destroy();
        }
        posId = SplashModle.getSplashModle().getBanneridQ();
        bannerView = new UnifiedBannerView(this, posId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // When this provider has no ad, a TTBannerAD banner of 450 by 70 is loaded into
                // the same container.
                TTBannerAD.LoadBannerAD(PHBDetailRingActivity.this, SplashModle.getSplashModle().getCsjbannerid(), bannerContainer, 450, 70);
            }



            @Override
            public void onADReceive() {
                // Installs the shared download-confirm listener only when
                // DownloadConfirmHelper.USE_CUSTOM_DIALOG is set.
                if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                    bannerView.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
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

        bannerContainer.addView(bannerView, getUnifiedBannerLayoutParams());
        return bannerView;
    }


    /**
     * Full screen width, with height equal to width divided by 6.4. For example, 1080 pixels wide
     * gives 168.75, rounded to 169.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);

        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }
}
