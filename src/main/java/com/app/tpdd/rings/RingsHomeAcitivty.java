/*
 * Runs the ringtone home screen: a banner carousel and category shortcuts open other ring screens,
 * and a list shows rings loaded from a bundled asset one second after creation. A tap plays a ring
 * through one shared MediaPlayer, and a long press opens a download or ringtone-setting menu.
 * SearchData fills mlist once, and the adapter and both list listeners then read it by position,
 * so a click position picks the same entry the adapter drew. isPlaying and isPreparing carry the
 * player state between PlayMusic, its callbacks and stopMusic, while the lifecycle methods stop or
 * release the player.
 */
package com.app.tpdd.rings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.tpdd.R;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.BarUtils;
import com.app.tpdd.utils.DownloadManagerUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.RingSettingDialogUti;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.views.ListView_ScrollView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonSyntaxException;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RingsHomeAcitivty extends AdBaseActivity {
    private MZBannerView mMZBanner;
    /**
     * BANNER, BANNERID and TITLE, together with bannerurl, are parallel arrays indexed by carousel
     * page position; the page count comes from BANNER, so each other array needs at least as many
     * entries or a page click throws ArrayIndexOutOfBoundsException.
     */
    public final static int[] BANNER = {
            R.mipmap.bg0, R.mipmap.bg3, R.mipmap.bg4};
    public final static int[] BANNERID = {688, 683,561};
    public final static String[] TITLE = {"新春祝福", "经典铃声", "抖音热歌"};

    /**
     * True from prepareAsync until onPrepared or stopMusic; read together with isPlaying to decide
     * whether a new tap must stop the current ring first.
     */
    private boolean isPreparing = false;
    private boolean isPlaying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rings_home_tab);
        BarUtils.setStatusBarColor(this, R.color.white);
        // The player is created before any tap, so PlayMusic normally takes its reset path;
        // onDestroy nulls it, and PlayMusic builds a new one in that case.
        mediaPlayer = new MediaPlayer();
        iniBaner();
        iniUI();

        // The Handler is bound to the main looper, so SearchData runs on the UI thread one second
        // after creation, reading and parsing the asset there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SearchData();
            }
        }, 1000);
    }

    private ProgressBar progress;
    private myadapter myadapter;

    /**
     * Wires the search box, the four category shortcuts, the category and ranking screens and the
     * ring list; it must run after setContentView because every view is looked up by id.
     */
    private void iniUI() {
        progress = findViewById(R.id.progress);
        TextView editText = findViewById(R.id.editText);
        editText.setText("搜索音乐、铃声、歌手、专辑");

        // Each shortcut opens FenLeiDetailRingActivity with an empty MYURL, a fixed TAGID and the
        // title shown there; the four handlers differ only in those values.
        findViewById(R.id.view_gx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RingsHomeAcitivty.this, FenLeiDetailRingActivity.class);
                intent.putExtra("MYURL", "");
                intent.putExtra("TAGID", "920");
                intent.putExtra("TITLE", "最热");
                startActivity(intent);
            }
        });

        findViewById(R.id.view_ld).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RingsHomeAcitivty.this, FenLeiDetailRingActivity.class);
                intent.putExtra("MYURL", "");
                intent.putExtra("TAGID", "936");
                intent.putExtra("TITLE", "来电");
                startActivity(intent);
            }
        });

        findViewById(R.id.view_dx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RingsHomeAcitivty.this, FenLeiDetailRingActivity.class);
                intent.putExtra("MYURL", "");
                intent.putExtra("TAGID", "932");
                intent.putExtra("TITLE", "信息");
                startActivity(intent);
            }
        });

        findViewById(R.id.view_nl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RingsHomeAcitivty.this, FenLeiDetailRingActivity.class);
                intent.putExtra("MYURL", "");
                intent.putExtra("TAGID", "928");
                intent.putExtra("TITLE", "闹铃");
                startActivity(intent);
            }
        });

        findViewById(R.id.search_ringview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RingsHomeAcitivty.this, SearchRingActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.fl_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RingsHomeAcitivty.this, FenLeiRingXXActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.ph_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RingsHomeAcitivty.this, PaiHangBanRingActivity.class);
                startActivity(intent);
            }
        });


        // The adapter reads mlist directly, so it can be attached before the data arrives and is
        // refreshed later by SearchData.
        myadapter = new myadapter();
        ListView_ScrollView listView = findViewById(R.id.listview);
        listView.setAdapter(myadapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A ring without a URL is reported instead of played; i is the list position,
                // which matches mlist because the adapter draws mlist in order.
                String url = mlist.get(i).getUrl();
                if (url == null || url.isEmpty()) {
                    TToast.makeText(RingsHomeAcitivty.this, "抱歉该歌曲暂不支持播放");
                } else {
                    PlayMusic(mlist.get(i).getUrl(), i);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                String url = mlist.get(i).getUrl();
                if (url == null || url.isEmpty()) {
                    TToast.makeText(RingsHomeAcitivty.this, "抱歉该歌曲暂不支持下载");
                } else {
                    // The SplashActivity.istime flag chooses between the full ring menu and the
                    // simpler Down dialog.
                    if (SplashActivity.istime) {
                        RingSettingDialogUti.showRingsMenu(RingsHomeAcitivty.this, mlist.get(i).getRingName(), mlist.get(i).getUrl());
                    } else {
                        Down(mlist.get(i).getUrl(), mlist.get(i).getRingName());
                    }
                }
                // Returning true consumes the long press, so the item click, and with it playback,
                // does not fire as well.
                return true;
            }
        });
    }

    /**
     * Offers three choices for one ring: cancel, queue the file as an mp3 through
     * DownloadManagerUtil under the ring name, or open the system sound settings where a ringtone
     * can be picked.
     */
    private void Down(String url, String name) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("下载铃声")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DownloadManagerUtil.DownloadManager(RingsHomeAcitivty.this, name, url, "mp3");
                    }
                })
                .setNeutralButton("设置铃声", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
                        startActivity(intent);
                    }
                });
        AlertDialog dialog = b.create();
        dialog.show();
    }

    /**
     * The now-playing bar, kept so a new ring, stopMusic or onStop can dismiss the previous one;
     * it is shown with LENGTH_INDEFINITE and would otherwise stay on screen.
     */
    private Snackbar currentSnackbar;

    /**
     * Plays the ring at url for list position i: it may show an interstitial ad, stops anything
     * playing or preparing, shows a progress dialog, then loads the URL asynchronously; the dialog
     * is hidden in onPrepared, in onError or in the IOException branch.
     */
    private void PlayMusic(String url, int i) {
        if (TimeControlUtils.LunchNumAD(RingsHomeAcitivty.this)) {
            TTInsertAD.loadInsertAD(RingsHomeAcitivty.this);
        }
        if (isPlaying || isPreparing) {
            stopMusic();
        }
        if (currentSnackbar != null && currentSnackbar.isShown()) {
            currentSnackbar.dismiss();
        }
        MyProgressDialog.dialogShow(RingsHomeAcitivty.this);
        // reset returns a used player to the Idle state, the only state in which setDataSource is
        // accepted.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(url);
            // stopMusic above has ended any prepare in flight. The listeners can be
            // set after prepareAsync because the player delivers onPrepared through the main
            // thread's message queue, and that only runs after this method returns. Each prepare
            // sets the listeners again, capturing the current position i.
            if (!isPreparing) {
                // Set before prepareAsync, so stopMusic and the next tap see a prepare in flight.
                isPreparing = true;
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        MyProgressDialog.dialogHide();
                        // The name is read from mlist at the captured position i only when
                        // preparing finishes.
                        String tname = mlist.get(i).getRingName();
                        currentSnackbar = Snackbar.make(progress, "正在播放--" + tname, Snackbar.LENGTH_INDEFINITE)
                                .setAction("暂停", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        TToast.makeText(RingsHomeAcitivty.this, "长按可选择下载设置铃声");
                                        // The action only stops the player; PlayMusic resets it
                                        // before the next ring.
                                        mediaPlayer.stop();
                                    }
                                });
                        currentSnackbar.show();
                        mp.start();
                        // The flags switch only after start, so until then a new tap treats the
                        // player as still preparing.
                        isPlaying = true;
                        isPreparing = false;
                    }
                });
                mediaPlayer.setScreenOnWhilePlaying(true);
                // On failure the dialog is hidden, and stopMusic resets the player and both flags
                // so the next tap starts from Idle.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        MyProgressDialog.dialogHide();
                        TToast.makeText(RingsHomeAcitivty.this, "抱歉!该歌曲播放失败！");
                        stopMusic();
                        return false;
                    }
                });
            }
        } catch (IOException e) {
            // setDataSource throws IOException when the source cannot be opened; the dialog shown
            // above is hidden here so it does not stay on screen.
            e.printStackTrace();
            MyProgressDialog.dialogHide();
            TToast.makeText(RingsHomeAcitivty.this, "无法加载音频文件");
        }
    }

    MediaPlayer mediaPlayer;

    /**
     * Stops and resets the player to Idle, clears both flags and dismisses the now-playing bar;
     * the flags are cleared only when a player exists.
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
        // release frees the player's native resources; the field is nulled so later checks skip it
        // and PlayMusic would build a new one.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release(); // 释放资源
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Leaving the screen stops the sound and removes the indefinite bar.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (currentSnackbar != null && currentSnackbar.isShown()) {
            currentSnackbar.dismiss();
        }
        super.onStop();
    }

    /**
     * Ring entries shown by the list; SearchData fills it once, and the adapter and the click
     * listeners read it by position.
     */
    List<HomeRingModel.ResponseDTO.MusicInfoDTO> mlist = new ArrayList<>();

    /**
     * Loads rings from the ringsfl.txt asset: it parses the text as HomeRingModel, returns quietly
     * on a missing model, a missing response or an empty list, routes every URL through
     * AsyncHttpClientUtil.route, shuffles, appends to mlist and refreshes the list. Any exception
     * is only printed, which leaves the list empty and the progress bar visible.
     */
    private void SearchData() {
        try {
            String json = TimeControlUtils.readAssets(this, "ringsfl.txt");
            HomeRingModel model = GsonUtil.buildGson().fromJson(json, HomeRingModel.class);
            if (model == null) {
                return;
            }
            HomeRingModel.ResponseDTO response = model.getResponse();
            if (response == null) {
                return;
            }
            List<HomeRingModel.ResponseDTO.MusicInfoDTO> rings = response.getMusicInfo();
            if (rings == null || rings.isEmpty()) {
                return;
            }
            for (HomeRingModel.ResponseDTO.MusicInfoDTO ring : rings) {
                ring.setUrl(AsyncHttpClientUtil.route(ring.getUrl()));
            }
            // The shuffle gives a new order on each launch; it runs before addAll, so mlist and
            // the adapter see the same order.
            Collections.shuffle(rings);
            // addAll appends, so a second call would show every ring twice; onCreate schedules
            // only one call.
            mlist.addAll(rings);
            // When posted from onCreate this already runs on the UI thread, so runOnUiThread runs
            // the block at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (RingsHomeAcitivty.this != null) {
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                    }
                    if (myadapter != null) {
                        myadapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the carousel from the BANNER images; a page click opens FenLeiDetailRing2Activity
     * with that page's id, list URL and title, e.g. page 1 sends TAGID "683", the second bannerurl
     * entry and TITLE 经典铃声.
     */
    private void iniBaner() {
        mMZBanner = findViewById(R.id.banner);
        mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                Intent intent = new Intent(RingsHomeAcitivty.this, FenLeiDetailRing2Activity.class);
                // The int id becomes a string by concatenation, matching the string TAGID that the
                // shortcuts send.
                intent.putExtra("TAGID", BANNERID[i] + "");
                intent.putExtra("MYURL", bannerurl[i]);
                intent.putExtra("TITLE", TITLE[i]);
                startActivity(intent);
            }
        });
        mMZBanner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The resource ids are boxed into a list because setPages takes one data item per page.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < BANNER.length; i++) {
            list.add(BANNER[i]);
        }
        mMZBanner.setIndicatorVisible(true);
        mMZBanner.setPages(list, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
    }

    /**
     * Builds one page view: createView inflates banner_item and keeps its ImageView, and onBind
     * sets the page's drawable resource id on it.
     */
    public static class BannerViewHolder implements MZViewHolder<Integer> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Integer data) {
            mImageView.setImageResource(data);
        }
    }

    /**
     * Per-page list addresses for the carousel, in the same order as BANNER.
     */
    String[] bannerurl = {
            "http://ringhost.example/myrings/ringfenlei/xinqing/qingsong.txt",
            "http://ringhost.example/myrings/ringfenlei/fengge/gaoxiao.txt",
            "http://ringhost.example/myrings/ringfenlei/fenlei/wangluoliuxing.txt",
    };

    @Override
    public void onPause() {
        super.onPause();
        // The carousel pauses while the screen is hidden and restarts in onResume.
        mMZBanner.pause();//暂停轮播
    }

    @Override
    public void onResume() {
        super.onResume();
        mMZBanner.start();//开始轮播
    }

    /**
     * Feeds mlist to the list view; getItem and getItemId return placeholders because the
     * listeners read mlist by position.
     */
    private class myadapter extends BaseAdapter {
        //    歌曲标题缓存集合
        private Map<String, String> tradCache = new HashMap<>();
        /**
         * Both caches store each name under itself, so the shown title and singer equal the raw
         * values and a lookup only saves a second put.
         */
        private Map<String, String> singerTradCache = new HashMap<>();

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
            // A new row is inflated only when the list offers no recycled view; otherwise the
            // holder stored in the view's tag gives the text and image views without another
            // findViewById.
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
            HomeRingModel.ResponseDTO.MusicInfoDTO bean = mlist.get(i);
            String name = bean.getRingName();
            String ringName = tradCache.get(name);
            if (ringName == null) {
                ringName = name;
                tradCache.put(name, ringName);
            }
            holder.tv_title.setText(ringName);
            String auth = bean.getSingerName();
            String singerName = singerTradCache.get(auth);
            if (singerName == null) {
                singerName = auth;
                singerTradCache.put(auth, singerName);
            }
            // With no singer the ring name stands in, e.g. ring "A" of 30 seconds with an empty
            // singer shows "A     30秒".
            String msg = "";
            if (auth.isEmpty()) {
                msg = ringName + "     " + bean.getDuration() + "秒";
            } else {
                msg = singerName + "     " + bean.getDuration() + "秒"; //歌手+时长
            }
            holder.tv_time.setText(msg);

            // The description row is hidden when empty, so a recycled row does not keep an older
            // text.
            if (!mlist.get(i).getRingDesc().isEmpty()) {
                holder.tv_time1.setVisibility(View.VISIBLE);
                holder.tv_time1.setText(mlist.get(i).getRingDesc());
            } else {
                holder.tv_time1.setVisibility(View.GONE);
            }

            // Without a head image URL the row shows the dyrg drawable, which also replaces a
            // picture left in a recycled row.
            if (mlist.get(i).getImage().getHead() != null && !mlist.get(i).getImage().getHead().isEmpty()) {
                ImageLoader.LoaderNet(RingsHomeAcitivty.this, mlist.get(i).getImage().getHead(), holder.img);
            } else {
                holder.img.setImageResource(R.drawable.dyrg);
            }
            return view;
        }
    }

    /**
     * Holds one row's views; getView stores it as the row's tag.
     */
    class ViewHolder {
        private TextView tv_title, tv_time, tv_time1;
        private ImageView img;
    }
}
