/*
 * Shows one ring category as a paged, pull-to-load list and plays a tapped ring's URL through one
 * shared MediaPlayer. onCreate reads the category id and title from the intent, builds the toolbar
 * and list, fetches the first page with SearchData0 and, unless ads are switched off, loads a
 * banner. SearchData0 appends each fetched page, shuffled, to mlist0. mlist0 backs the adapter,
 * the tap and long-press handlers and the title shown once playback starts. onRefresh asks for the
 * next page when the bottom edge is pulled. PlayMusic and stopMusic keep the isPlaying/isPreparing
 * flags and currentSnackbar in step with the player.
 */
package com.app.tpdd.rings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.ContextMenu;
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
import com.app.tpdd.utils.DownloadManagerUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.RingSettingDialogUti;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.utils.util.DownloadConfirmHelper;
import com.google.android.material.snackbar.Snackbar;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as srlForum's refresh listener in iniUI, so edge pulls arrive in onRefresh.
 */
public class FenLeiDetailRingActivity extends AdBaseActivity implements View.OnClickListener , SwipyRefreshLayout.OnRefreshListener{
    private myadapter myadapter;
    private SwipyRefreshLayout srlForum;
      /**
       * Page number for the first request in onCreate; later pages are counted in pager.
       */
      int page = 1;
    /**
     * Category id from the TAGID extra, put into the request URL for every page.
     */
    private String ctid = "";
    private String title = "";
    private String myurl = "";
    /**
     * Set by every non-empty response that SearchData0 parses, so it holds the latest page's
     * model; onRefresh reads its next-page value to decide whether more pages exist.
     */
    private RingsHomeTabModel searchModle0;

    /**
     * isPreparing is true from prepareAsync until onPrepared or stopMusic; isPlaying turns true
     * when onPrepared starts playback and false in stopMusic. PlayMusic checks both to decide
     * whether to stop first.
     */
    private boolean isPreparing = false , isPlaying = false;

    /**
     * One player is reused for every ring: PlayMusic resets and re-sources it, and onDestroy
     * releases it and sets it to null.
     */
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_tab_search);
        // These overwrite the empty-string defaults; an absent extra yields null.
        ctid = getIntent().getStringExtra("TAGID");
        title = getIntent().getStringExtra("TITLE");
        myurl = getIntent().getStringExtra("MYURL");
        mediaPlayer = new MediaPlayer();
        iniTitle();
        iniUI();

        // The first page loads before the banner, behind a progress dialog.
        SearchData0(ctid,page);

        // The banner loads only when the closead preference is false and SplashActivity.istime is
        // true. getBanner adds its view to bannerContainer, so iniUI must already have run.
        if (!SharedPreUtils.getBoolean("closead")  && SplashActivity.istime){
            getBanner().loadAD();
        }

    }

    private void iniTitle() {
        findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);

        TextView title = findViewById(R.id.tool_bar_title);

        title.setVisibility(View.VISIBLE);
        // The local TextView named title hides the field, so the qualified this.title is needed to
        // read the intent's title.
        title.setText(ChineseUtil.toTrad(FenLeiDetailRingActivity.this.title));

        View back = findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View tv_share2 = findViewById(R.id.tv_share2);

        tv_share2.setVisibility(View.VISIBLE);
        // The search icon opens SearchRingActivity.
        tv_share2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(FenLeiDetailRingActivity.this, SearchRingActivity.class);
                startActivity(searchIntent);
            }
        });
    }
    /**
     * Assigned in iniUI; getBanner and the fallback banner both place their views here.
     */
    ViewGroup bannerContainer;

    private void iniUI() {
        bannerContainer = findViewById(R.id.bannerContainer);
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);

        left_listview = (ListView) findViewById(R.id.left_listview);
        myadapter = new myadapter();
        left_listview.setAdapter(myadapter);
        // The position indexes mlist0 directly, which matches because the adapter's count is
        // mlist0.size() and the list has no header views. A row without a URL shows a toast and
        // plays nothing.
        left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mlist0.get(position).getUrl() == null || mlist0.get(position).getUrl().isEmpty()){
                    TToast.makeText(FenLeiDetailRingActivity.this,"抱歉该歌曲暂不支持播放");
                    return;
                }

                PlayMusic(mlist0.get(position).getUrl(),position);
            }
        });

        // Returns true only after handing the ring name and URL to
        // RingSettingDialogUti.showRingsMenu; rows without a URL show a toast and return false.
        left_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mlist0.get(position).getUrl() == null || mlist0.get(position).getUrl().isEmpty()){
                    TToast.makeText(FenLeiDetailRingActivity.this,"抱歉该歌曲暂不支持下载");
                    return false;
                }
                RingSettingDialogUti.showRingsMenu(FenLeiDetailRingActivity.this,mlist0.get(position).getRingName(),mlist0.get(position).getUrl());
                return true;
            }
        });
    }

    private void Down(String url,String name){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下载铃声").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
            }
        }).setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DownloadManagerUtil.DownloadManager(FenLeiDetailRingActivity.this,name,url,"mp3");
            }
        }).setNeutralButton("设置铃声", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS);
                FenLeiDetailRingActivity.this.startActivity(intent);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The indefinite "now playing" bar from the latest onPrepared. It is dismissed before each new
     * play, in stopMusic and in onStop.
     */
    private Snackbar currentSnackbar;

    /**
     * Stops any current or pending playback, shows a progress dialog, sources the URL and prepares
     * it asynchronously. onPrepared hides the dialog, shows the snackbar and starts playback.
     * musicPosition is read from mlist0 only when preparation ends, which works because mlist0
     * only grows by appending.
     */
    private void PlayMusic(String url,int musicPosition) {
        // An interstitial loads first whenever TimeControlUtils.LunchNumAD returns true.
        if (TimeControlUtils.LunchNumAD(FenLeiDetailRingActivity.this)){
            TTInsertAD.loadInsertAD(FenLeiDetailRingActivity.this);
        }

        // A busy player must be stopped and reset before it can take a new data source.
        if (isPlaying || isPreparing){
            stopMusic();
        }

        if (currentSnackbar != null && currentSnackbar.isShown()){
            currentSnackbar.dismiss();
        }
        // The dialog stays up until onPrepared, onError or the IOException branch hides it.
        MyProgressDialog.dialogShow(this);

        // After onDestroy the field is null, so a fresh player is built here.
        if (mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
        }else {
            //保证上一个资源释放完毕
            mediaPlayer.reset();
        }

        try {
            // reset() or a new instance leaves the player in the Idle state, the only state in
            // which MediaPlayer accepts setDataSource.
            mediaPlayer.setDataSource(url);
            // stopMusic above ends a prepare still in flight, so isPreparing is false here; it is
            // set again just before prepareAsync and cleared in onPrepared and in stopMusic.
            if (!isPreparing){
                isPreparing = true;
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        MyProgressDialog.dialogHide();

                        String ringtitle = mlist0.get(musicPosition).getRingName();

                        // LENGTH_INDEFINITE keeps the bar until it is dismissed. Its action
                        // downloads the same URL as an mp3, using the ring title as the name.
                        currentSnackbar = Snackbar.make(srlForum, ChineseUtil.toTrad("正在播放--" + ringtitle), Snackbar.LENGTH_INDEFINITE)
                                .setAction(ChineseUtil.toTrad("下载"), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        DownloadManagerUtil.DownloadManager(FenLeiDetailRingActivity.this,ringtitle,url,"mp3");
                                    }
                                });

                        currentSnackbar.show();
                        mp.start();
                        isPlaying = true;
                        isPreparing = false;
                    }
                });

                mediaPlayer.setScreenOnWhilePlaying(true);
                // On a playback error the dialog is hidden, a toast is shown, and stopMusic resets
                // the player and both flags.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        MyProgressDialog.dialogHide();

                        TToast.makeText(FenLeiDetailRingActivity.this,"抱歉!该歌曲播放失败！");
                        stopMusic();
                        return false;
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();

            MyProgressDialog.dialogHide();
            TToast.makeText(this,"无法加载音频文件");
        }
    }

    /**
     * stop() and then reset() return the player to Idle so the next PlayMusic can set a source.
     * Both flags are cleared and the snackbar is dismissed.
     */
    private void stopMusic() {
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.reset();
            isPlaying = false;
            isPreparing = false;
        }

        if (currentSnackbar != null && currentSnackbar.isShown()){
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
            mediaPlayer.stop();
        }

        if (currentSnackbar != null && currentSnackbar.isShown()){
            currentSnackbar.dismiss();
        }

        super.onStop();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Base address; SearchData0 appends the category, fixed query values and the page number.
     */
    String url0 = "http://api.ring.kugou.com/ring/ctgdetails?";

    /**
     * Fetches one page for a category and appends it to mlist0. page0 starts at 1. For example,
     * pager goes from 1 to 2 on a bottom pull, so page 2 is requested; if that fails, pager
     * returns to 1 and the next pull asks for 2 again.
     */
    private void SearchData0(String ctid, int page0) {
        MyProgressDialog.dialogShow(this);
        // The params stay empty; the whole query is in the URL string.
        final RequestParams params = new RequestParams();
        // With a proxy set on Wi-Fi, no request is made. On the first load page0 is 1, so pager
        // becomes 0 and the next pull requests page 1.
        if (TimeControlUtils.isSetWifiProxy(this)){
            Toast.makeText(this,"当前网络异常！请检查网络！",Toast.LENGTH_SHORT).show();
            MyProgressDialog.dialogHide();
            // The page that was not loaded is asked for again by the next bottom pull.
            pager = page0 - 1;
            return;
        }
        AsyncHttpClientUtil.getInstance().get(url0 + "ctid=" + ctid +"&t=0%202%205%206%207&plat=3&pn=20&p=" + page0, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The spinner and dialog are cleared first so every early return below still
                // removes them. Each early return leaves mlist0 unchanged.
                try {
                    srlForum.setRefreshing(false);
                    MyProgressDialog.dialogHide();
                    // Bytes are decoded with the platform default charset.
                    String jsonStr = new String(bytes);
                    if (jsonStr.isEmpty()) {
                        return;
                    }
                    // A null parse result is still stored, so onRefresh then treats the list as
                    // having no more data.
                    searchModle0 = GsonUtil.buildGson().fromJson(jsonStr, RingsHomeTabModel.class);
                    if (searchModle0 == null) {
                        return;
                    }
                    RingsHomeTabModel.ResponseDTO response = searchModle0.getResponse();
                    if (response == null) {
                        return;
                    }

                    List<RingsHomeTabModel.ResponseDTO.MusicInfoDTO> musicInfoDTOS = response.getMusicInfo();

                    if (musicInfoDTOS == null || musicInfoDTOS.isEmpty()) {
                        return;
                    }

                    // 使用Collections工具类打乱List顺序
                    Collections.shuffle(musicInfoDTOS);

                    // Only the new page is shuffled before it is appended, so rows already shown
                    // keep their positions and stored indexes stay valid.
                    mlist0.addAll(musicInfoDTOS);//添加数据

                    // Posts the adapter refresh to the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (myadapter != null) myadapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception ee) {
                    // Any parse or model error is printed and the list is left as it was.
                    ee.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The page is rolled back, as in the proxy branch, so the next bottom pull
                // requests the same page.
                srlForum.setRefreshing(false);
                MyProgressDialog.dialogHide();
                pager = page0 - 1;
            }
        });
    }

    private ListView left_listview;
    /**
     * Grows only by appends. List callback positions and musicPosition all index into it.
     */
    List<RingsHomeTabModel.ResponseDTO.MusicInfoDTO> mlist0 = new ArrayList<>();
    /**
     * Last page number asked for. It starts at 1 to match the first load, goes up before each
     * bottom-pull fetch and goes back down when a fetch fails.
     */
    int pager = 1;

     @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP){
            srlForum.setRefreshing(false);
        }else {
            if (searchModle0 == null || searchModle0.getNextPage() == null || searchModle0.getNextPage().isEmpty()){
                TToast.makeText(this,"无更多数据");
                srlForum.setRefreshing(false);
                return;
            }

            pager = pager + 1;
            SearchData0(ctid,pager);

            srlForum.setRefreshing(false);
        }
    }

    UnifiedBannerView bv;

    /**
     * The earlier banner, if any, is removed and destroyed first, so the container holds one
     * banner at a time. When no ad is returned, onNoAD loads the TTBannerAD fallback into the same
     * container at 450 by 70.
     */
    private UnifiedBannerView getBanner() {
        if (this.bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        String bannerid = SplashModle.getSplashModle().getBanneridQ();
        this.bv = new UnifiedBannerView(this, bannerid, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                TTBannerAD.LoadBannerAD(FenLeiDetailRingActivity.this, SplashModle.getSplashModle().getCsjbannerid(),bannerContainer, 450, 70);
            }

            @Override
            public void onADReceive() {
                // The custom download-confirm listener is attached only when
                // DownloadConfirmHelper.USE_CUSTOM_DIALOG is set.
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
        bannerContainer.addView(this.bv, this.getUnifiedBannerLayoutParams());
        return this.bv;
    }

    /**
     * The banner spans the full screen width and is width/6.4 tall. For example, a 1080 px wide
     * screen gives 1080/6.4 = 168.75, which Math.round makes 169.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * Rows are drawn straight from mlist0. The click handlers index mlist0 by position, so getItem
     * and getItemId are not used there.
     */
    private class myadapter extends BaseAdapter {
        // 缓存翻译结果，避免重复转换
        private Map<String, String> tradCache = new HashMap<>();
        /**
         * Keyed by the source singer name. Like tradCache, it is never cleared, so it grows with
         * each distinct name.
         */
        private Map<String, String> singerTradCache = new HashMap<>();
        
        @Override
        public int getCount() {
            return mlist0.size();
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
            // Recycled rows carry their ViewHolder as the tag, so findViewById runs only when a
            // row is first inflated.
            ViewHolder viewHolder = null;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.layout_ring_search, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = view.findViewById(R.id.tv_title);
                viewHolder.tv_time = view.findViewById(R.id.tv_time);
                viewHolder.tv_time1 = view.findViewById(R.id.tv_time1);
                viewHolder.img = view.findViewById(R.id.img);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // 获取并缓存繁体字转换结果
            RingsHomeTabModel.ResponseDTO.MusicInfoDTO item = mlist0.get(i);
            String ringName = item.getRingName();
            String traditionalName = tradCache.get(ringName);
            if (traditionalName == null) {
                traditionalName = ChineseUtil.toTrad(ringName);
                tradCache.put(ringName, traditionalName);
            }
            viewHolder.tv_title.setText(traditionalName);
            
            // 歌手名称也做缓存处理
            String singerName = item.getSingerName();
            String traditionalSingerName = singerTradCache.get(singerName);
            if (traditionalSingerName == null) {
                traditionalSingerName = ChineseUtil.toTrad(singerName);
                singerTradCache.put(singerName, traditionalSingerName);
            }
            
            // The second line shows the singer and the duration in seconds. If the singer is
            // empty, the ring name is used instead, so a ring named X lasting 30 gives "X
            // 30秒".
            String time = traditionalSingerName;
            if (singerName.isEmpty()) {
                time = traditionalName + "     " + item.getDuration() + "秒";
            } else {
                time = time + "     " + item.getDuration() + "秒";
            }
            viewHolder.tv_time.setText(time);

            // GONE is set explicitly so a recycled row does not keep an earlier ring's
            // description.
            if (!mlist0.get(i).getRingDesc().isEmpty()){
                viewHolder.tv_time1.setVisibility(View.VISIBLE);
                viewHolder.tv_time1.setText(mlist0.get(i).getRingDesc());
            }else {
                viewHolder.tv_time1.setVisibility(View.GONE);
            }

            // Both branches set an image, so a recycled row never keeps the previous ring's
            // picture; rows without a head image get the dyrg drawable.
            if (mlist0.get(i).getImage().getHead() == null || mlist0.get(i).getImage().getHead().isEmpty()) {
                viewHolder.img.setImageResource(R.drawable.dyrg);
            }else
                ImageLoader.LoaderNet(FenLeiDetailRingActivity.this,mlist0.get(i).getImage().getHead(), viewHolder.img);

            return view;
        }
    }

    /**
     * Holds one row's three TextViews and ImageView, stored as that row's tag.
     */
    class ViewHolder {
        private TextView tv_title,tv_time,tv_time1;
        private ImageView img;
    }
}
