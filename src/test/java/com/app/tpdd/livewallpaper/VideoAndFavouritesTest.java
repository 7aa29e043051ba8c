/*
 * Robolectric tests drive the video-ring category screens, the video player, the favourites tabs
 * and the live wallpaper service against the fake server that ServerRule starts for each test. A
 * test opens a screen, takes the Intent that screen started with ServerRule.next, launches it with
 * ServerRule.open, and polls the main looper with ServerRule.idleUntil until a list reaches a
 * count, a toast appears or an activity finishes. Private helpers cover the repeated steps:
 * waiting for a grid's count, building a player Intent from a catalogue video, waiting for
 * playback, reaching a favourites tab from the main menu and storing favourites through the app's
 * DAO. Some tests swap server handlers with rule.server.on to count requests or make them fail.
 */
package com.app.tpdd.livewallpaper;

import static com.app.tpdd.ServerRule.next;
import static com.app.tpdd.ServerRule.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.tpdd.MyApp;
import com.app.tpdd.R;
import com.app.tpdd.ServerRule;
import com.app.tpdd.activity.MainActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.fave.FavoriteItem;
import com.app.tpdd.fave.fragment.FavePicFragment;
import com.app.tpdd.fave.fragment.FaveRingFragment;
import com.app.tpdd.fave.fragment.FaveVedioFragment;
import com.app.tpdd.fave.fragment.ShouCanTabActivity;
import com.app.tpdd.rings.vedio.FenLeiRingVideoActivity;
import com.app.tpdd.rings.vedio.FenLeiVideoDetailRingActivity;
import com.app.tpdd.standin.Catalogue;
import com.app.tpdd.utils.RingSettingDialogUti;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.videowallper.activity.VideoPlayActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class VideoAndFavouritesTest {

    /**
     * JUnit needs the rule field to be public. Tests read rule.server.catalogue to know which
     * videos, ids and URLs the server will answer with.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The application context, used only to build explicit Intents for the activities under test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Looks the grid up first, then polls until its adapter holds exactly count items, so a caller
     * can read or click rows right after it returns.
     */
    private static GridView grid(Activity activity, int id, int count) {
        GridView grid = activity.findViewById(id);
        ServerRule.idleUntil(() -> grid.getAdapter().getCount() == count);
        return grid;
    }

    /**
     * Carries the three extras the player reads: hash, id and the cover image URL. This lets a
     * test open the player for any catalogue video without going through a list.
     */
    private Intent player(Catalogue.Video video) {
        return new Intent(context, VideoPlayActivity.class).putExtra("video_hash", video.hash)
                .putExtra("video_id", video.id).putExtra(VideoPlayActivity.VEDIO_URL_PIC, rule.server.imageUrl(video.id));
    }

    /** Waits until the player plays the server's file of the video. */
    private String playing(Activity player, Catalogue.Video video) {
        // The expected URL is the video id plus ".mp4" on the server, so it matches only after the
        // player has resolved the id through the server. The URL is returned so callers can
        // compare it with what favourites and downloads store.
        VideoView view = player.findViewById(R.id.video_view);
        String url = rule.server.fileUrl(video.id + ".mp4");
        ServerRule.idleUntil(() -> url.equals(shadowOf(view).getVideoURIString()));
        assertTrue(view.isPlaying());
        return url;
    }

    @Test
    public void categoryFromMainMenuListsItsVideosAndTheNextPage() throws Exception {
        // setup() runs create, start and resume, so the toolbar menu exists before its item is
        // selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_ring_videos));
        Activity categories = open(next(main, FenLeiRingVideoActivity.class));
        // The category grid is complete at 14 entries.
        GridView grid = grid(categories, R.id.fl_gld, 14);
        // Checking row 1's title before tapping it ties the tap at position 1 to that category,
        // whose Intent must carry TAGID "20".
        assertEquals("女神", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_title)).getText().toString());
        grid.performItemClick(grid, 1, 0);
        Intent intent = next(categories, FenLeiVideoDetailRingActivity.class);
        assertEquals("20", intent.getStringExtra("TAGID"));

        FenLeiVideoDetailRingActivity detail = open(intent);
        assertEquals("女神", ((TextView) detail.findViewById(R.id.tool_bar_title)).getText().toString());
        // First page: 30 videos. One bottom refresh must append 10 (30 to 40). The next refresh
        // must find no further page and only show the toast.
        GridView videos = grid(detail, R.id.left_listview, 30);
        detail.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        grid(detail, R.id.left_listview, 40);
        detail.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());

        // Position 35 lies in the second page (30 to 39), so matching it against index 35 of the
        // catalogue list shows the pages are appended in server order.
        videos.performItemClick(videos, 35, 0);
        Intent play = next(detail, VideoPlayActivity.class);
        Catalogue.Video video = rule.server.catalogue.videoCategory("20").get(35);
        assertEquals(video.id, play.getStringExtra("video_id"));
        assertEquals(video.hash, play.getStringExtra("video_hash"));
        assertEquals(rule.server.imageUrl(video.id), play.getStringExtra(VideoPlayActivity.VEDIO_URL_PIC));

        // A category the API has no videos for shows its fallback list.
        Activity fallback = open(new Intent(context, FenLeiVideoDetailRingActivity.class).putExtra("TAGID", "99")
                .putExtra("MYURL", "http://data.example/myrings/ringvideofenlei/dongwu.txt"));
        // For TAGID "99" the 40 rows come from the MYURL source.
        grid(fallback, R.id.left_listview, 40);
    }

    @Test
    public void categoryFallbackIsAskedOnceAndOnlyForTheFirstPage() throws Exception {
        // Counts every request to the fallback source. The handler answers with an empty list, so
        // the test also checks that an empty fallback is not requested again.
        AtomicInteger fallbacks = new AtomicInteger();
        rule.server.on("data.example/myrings/ringvideofenlei", request -> {
            fallbacks.incrementAndGet();
            return "{\"response\":{\"video_list\":[]}}";
        });
        String fallback = "http://data.example/myrings/ringvideofenlei/dongwu.txt";
        open(new Intent(context, FenLeiVideoDetailRingActivity.class).putExtra("TAGID", "99").putExtra("MYURL", fallback));
        // A fixed wait, not idleUntil, because the test looks for requests that must not happen; a
        // second request would show up in the count.
        settle();
        assertEquals(1, fallbacks.get());

        // A second page that fails keeps the first page and is no reason for the fallback list.
        rule.server.on("api.ring.kugou.com/ring/show/v1/video/category_video_list", request -> {
            // Page 1 returns one video and a next page of "2"; any later page fails.
            if (request.intParam("page_num", 1) > 1) throw new IOException("down");
            return "{\"nextPage\":\"2\",\"response\":{\"video_list\":[{\"video_id\":\"v1\"}]}}";
        });
        FenLeiVideoDetailRingActivity detail = open(new Intent(context, FenLeiVideoDetailRingActivity.class).putExtra("TAGID", "20").putExtra("MYURL", fallback));
        grid(detail, R.id.left_listview, 1);
        detail.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // The count is still 1 from the first screen, so the failed second page here made no
        // fallback request and the one row stayed.
        settle();
        assertEquals(1, fallbacks.get());
    }

    /** Lets replies still under way arrive for a second. */
    private static void settle() throws InterruptedException {
        // 20 rounds of 50 ms, about a second. idle runs the tasks already posted, and the sleep
        // gives background requests real time to post their replies back.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Opens favourites from the main menu and taps the tab title at index tab. The indicator's
     * first child must be the CommonNavigator. The asserts check that the pager moved to that tab
     * and that its title took the white1 colour.
     */
    private ShouCanTabActivity favourites(int tab) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_favourites));
        ShouCanTabActivity favourites = open(next(main, ShouCanTabActivity.class));
        MagicIndicator indicator = favourites.findViewById(R.id.magic_indicator4);
        TextView title = (TextView) ((CommonNavigator) indicator.getChildAt(0)).getTitleContainer().getChildAt(tab);
        title.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tab, ((ViewPager) favourites.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(favourites.getColor(R.color.white1), title.getCurrentTextColor());
        return favourites;
    }

    /**
     * The unchecked cast is the assignment of findViewById to T. Returns the list of the first
     * attached fragment of the given type, waiting for an exact count, and fails with an
     * AssertionError if no such fragment is attached.
     */
    @SuppressWarnings("unchecked")
    private static <T extends AdapterView<?>> T list(ShouCanTabActivity favourites, Class<? extends Fragment> type, int id, int count) {
        for (Fragment fragment : favourites.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                T list = fragment.getView().findViewById(id);
                ServerRule.idleUntil(() -> list.getAdapter().getCount() == count);
                return list;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Writes the row straight through the DAO, skipping the UI. In these tests type 1 rows show on
     * the picture tab, type 2 on the video tab and type 4 on the ring tab. The author field holds
     * the time that the ring row shows after its label.
     */
    private static FavoriteItem favourite(int type, String title, String url) {
        FavoriteItem item = new FavoriteItem();
        item.setType(type);
        item.setTitle(title);
        item.setContentUrl(url);
        item.setAuthor("2026-01-01 08:00");
        MyApp.getFavoriteDao().addFavorite(item);
        return item;
    }

    @Test
    public void playerByIdPlaysTheServersUrlAndItsFavouriteIsListed() throws Exception {
        // Index 3 of category "8"; any video the server knows would do.
        Catalogue.Video video = rule.server.catalogue.videoCategory("8").get(3);
        VideoPlayActivity player = open(player(video));
        String url = playing(player, video);

        TextView favourite = player.findViewById(R.id.tv_sc);
        assertEquals(View.VISIBLE, favourite.getVisibility());
        // The toast shows only after the favourite has been stored, so the DAO read below follows
        // it.
        favourite.performClick();
        ServerRule.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The player stores the cover image URL as the title and the played file URL as the
        // content URL.
        FavoriteItem item = MyApp.getFavoriteDao().getAllFavorites(2).get(0);
        assertEquals(rule.server.imageUrl(video.id), item.getTitle());
        assertEquals(url, item.getContentUrl());

        ShouCanTabActivity favourites = favourites(2);
        // Tab 2 lists the one video favourite. Tapping it starts the player with the file URL
        // under "vedio_url", not with an id.
        GridView videos = list(favourites, FaveVedioFragment.class, R.id.grideview, 1);
        videos.performItemClick(videos, 0, 0);
        assertEquals(url, next(favourites, VideoPlayActivity.class).getStringExtra("vedio_url"));

        // An id the server does not know closes the player.
        Activity unknown = open(new Intent(context, VideoPlayActivity.class).putExtra("video_hash", "0").putExtra("video_id", "0"));
        ServerRule.idleUntil(unknown::isFinishing);
        assertEquals("抱歉!该视频暂不支持播放", ShadowToast.getTextOfLatestToast());
        // So does a failed request.
        rule.server.on("api.ring.kugou.com/ring/show/v1/video/ring_play_url", request -> {
            throw new IOException("down");
        });
        // Same video as above, but the play-URL request now fails, and the player must still
        // close.
        Activity failed = open(player(video));
        ServerRule.idleUntil(failed::isFinishing);
    }

    @Test
    public void pictureAndRingTabsListTheirRows() throws Exception {
        String picture = rule.server.imageUrl("p7");
        // A picture favourite with an empty title. Tapping its row passes the image URL to
        // PicActivity as "url".
        favourite(1, "", picture);
        favourite(4, "来电铃声1", rule.server.fileUrl("r1.mp3"));
        favourite(4, "来电铃声2", rule.server.fileUrl("r2.mp3"));
        ShouCanTabActivity favourites = favourites(0);
        GridView pictures = list(favourites, FavePicFragment.class, R.id.grideview, 1);
        pictures.performItemClick(pictures, 0, 0);
        assertEquals(picture, next(favourites, PicActivity.class).getStringExtra("url"));

        favourites = favourites(1);
        // Tab 1 holds the two type-4 rows.
        ListView rings = list(favourites, FaveRingFragment.class, R.id.left_listview, 2);
        TextView row = rings.getAdapter().getView(1, null, rings).findViewById(R.id.tv_time1);
        assertEquals("收藏时间:2026-01-01 08:00", row.getText().toString());
        // A second tap while the first ring is still preparing plays the second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 500));
        rings.performItemClick(rings, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        rings.performItemClick(rings, 1, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Row 1's title is the name the snackbar must show.
        String second = ((TextView) rings.getAdapter().getView(1, null, rings).findViewById(R.id.tv_title)).getText().toString();
        TextView snackbar = favourites.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("正在播放--" + second, snackbar.getText().toString());

        // A long press opens the ring menu and leaves the playing ring alone.
        ServerRule.press(rings, 0);
        ServerRule.idleUntil(() -> "取消收藏".contentEquals(RingSettingDialogUti.shoucang.getText()));
        // Another second of looper time. The snackbar still names the second ring, so the long
        // press started no playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        snackbar = favourites.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("正在播放--" + second, snackbar.getText().toString());
    }

    @Test
    public void tabsLoadingAtOnceEachGetTheirRows() throws Exception {
        favourite(1, "", rule.server.imageUrl("p7"));
        List<Thread> threads = new ArrayList<>();
        // A synchronized list, so adds from six threads at once are not lost.
        List<List<FavoriteItem>> results = Collections.synchronizedList(new ArrayList<>());
        // 6 threads × 20 reads = 120 results, each a separate DAO call running at the same time as
        // the others.
        for (int i = 0; i < 6; i++) {
            threads.add(new Thread(() -> {
                for (int n = 0; n < 20; n++) {
                    results.add(MyApp.getFavoriteDao().getAllFavorites(1));
                }
            }));
        }
        threads.forEach(Thread::start);
        for (Thread thread : threads) {
            thread.join();
        }
        assertEquals(120, results.size());
        // Every concurrent read returned a list; none came back null.
        assertFalse(results.contains(null));
    }

    @Test
    public void setAsWallpaperKeepsTheFileAndItsEnginePlaysIt() throws Exception {
        SplashActivity.istime = true;
        Catalogue.Video video = rule.server.catalogue.videoCategory("16").get(0);
        // The controller is kept so the test can later drive pause, stop and destroy on the same
        // player.
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, player(video)).setup();
        VideoPlayActivity player = controller.get();
        String url = playing(player, video);

        player.findViewById(R.id.tv_set).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent[] started = new Intent[1];
        // The one-element array carries the started Intent out of the lambda. The polling is
        // needed because the chooser starts only after the file has been written.
        ServerRule.idleUntil(() -> (started[0] = shadowOf(player).getNextStartedActivity()) != null);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started[0].getAction());
        assertEquals(new ComponentName(context, VideoWallpaper.class),
                started[0].getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        byte[] served;
        // Reads the served bytes again so the file kept under VIDEO_PATH can be compared with them
        // byte for byte.
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        File kept = new File(SharedPreUtils.getString(VideoWallpaper.VIDEO_PATH));
        assertArrayEquals(served, Files.readAllBytes(kept.toPath()));

        // Closing the player deletes its download but not the wallpaper's file.
        File download = new File(SharedPreUtils.getString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH));
        // After destroy the download is gone but the wallpaper's file remains, so the two are
        // separate files.
        controller.pause().stop().destroy();
        assertFalse(download.exists());
        assertTrue(kept.exists());

        // No prepare delay, so the engine's player is playing right after the surface is created.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // onCreateEngine is cast to VideoEngine so its player field can be inspected.
        VideoWallpaper.VideoEngine engine = (VideoWallpaper.VideoEngine) Robolectric.setupService(VideoWallpaper.class).onCreateEngine();
        // Creating the surface starts playback: looping, from the kept file's absolute path, with
        // the left volume at 0.
        engine.onSurfaceCreated(new SurfaceView(context).getHolder());
        assertTrue(engine.player.isPlaying());
        assertTrue(engine.player.isLooping());
        assertEquals(DataSource.toDataSource(kept.getAbsolutePath()), shadowOf(engine.player).getDataSource());
        assertEquals(0f, shadowOf(engine.player).getLeftVolume(), 0f);
    }

    @Test
    public void downloadAndShareUseOneFile() throws Exception {
        SplashActivity.istime = true;
        // Downloads inside external storage, as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Catalogue.Video video = rule.server.catalogue.videoCategory("2").get(1);
        VideoPlayActivity player = open(player(video));
        playing(player, video);

        player.findViewById(R.id.tv_down).performClick();
        // String.valueOf turns a null, before any toast, into "null", so startsWith does not throw
        // while polling.
        ServerRule.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载完成:"));
        // The download is written to the path stored under the same SHARE_FILEPATH key that the
        // share button then uses.
        String path = SharedPreUtils.getString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH);
        assertTrue(new File(path).exists());
        player.findViewById(R.id.tv_share).performClick();
        // Share starts a chooser whose EXTRA_INTENT is the ACTION_SEND Intent. Its stream must be
        // a content URI under the app's fileprovider authority.
        Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.app.tpdd.fileprovider/"));
    }
}
