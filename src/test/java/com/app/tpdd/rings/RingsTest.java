/*
 * Robolectric tests cover the ring screens against ServerRule's fake server: the home list and
 * banner, category, tag and board lists with paging, search with suggestions and results, and the
 * long-press ring menu that sets ringtones, downloads and stores favourites. Private helpers
 * advance the main looper's clock, render every adapter row to read one TextView, click or
 * long-click rows, wait for a ring list to reach a count, search a view tree for a snackbar view,
 * and open the home screen from the main menu. Several tests give ShadowMediaPlayer a prepare
 * delay and check that a second tap during a prepare plays the second ring. The WRITE_SETTINGS
 * app-op mode decides whether setting a ringtone goes ahead or opens the settings screen. Tests
 * read activity fields such as mediaPlayer, mlist and mlist0 to get the expected player and URLs.
 */
package com.app.tpdd.rings;

import static com.app.tpdd.ServerRule.next;
import static com.app.tpdd.ServerRule.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tpdd.MyApp;
import com.app.tpdd.R;
import com.app.tpdd.ServerRule;
import com.app.tpdd.activity.MainActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.fave.FavoriteItem;
import com.app.tpdd.utils.ChineseUtil;
import com.app.tpdd.utils.RingSettingDialogUti;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class RingsTest {

    /**
     * JUnit needs the rule field to be public; each test gets its own server and handlers.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Moves the main looper's clock forward by millis and runs every task due in that span. No
     * real time passes, so replies from background threads still need idleUntil or a sleep.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The text of one view id in each row, as the list's adapter shows it. */
    private static List<String> rows(AdapterView<? extends ListAdapter> list, int id) {
        // getView is called with a null convertView, so each row is built fresh from adapter data,
        // whether or not it is on screen. A zero count gives an empty list, and every row must
        // hold a TextView with the given id.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void click(AdapterView<?> list, int position) {
        // Position 0 is passed as the row id; the handlers under test go by position.
        list.performItemClick(list, position, 0);
    }

    private static void longClick(ListView list, int position) {
        // Calls the listener directly with a null view, so only listeners that do not touch the
        // row view can pass. A list without a long-click listener throws here.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
    }

    private static ListView ringList(Activity activity, int count) {
        // Waits for an exact count. A list that outgrows count keeps the condition false.
        ListView list = activity.findViewById(R.id.left_listview);
        ServerRule.idleUntil(() -> list.getAdapter().getCount() == count);
        return list;
    }

    private static TextView find(View view, int id) {
        // Depth first, in child order, returning the first view whose id matches, or null. Used
        // for the snackbar ids because the snackbar is attached under the decor view. A matching
        // view that is not a TextView fails the cast.
        if (view.getId() == id) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private RingsHomeAcitivty home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        main.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menu_rings));
        RingsHomeAcitivty home = open(next(main, RingsHomeAcitivty.class));
        // One second of looper time for the home screen's posted work before tests read its rows,
        // banner and progress view.
        wait(1000);
        return home;
    }

    @Test
    public void homeFromMainMenuShowsBundledRingsAndItsBannerOpensATag() throws Exception {
        RingsHomeAcitivty home = home();
        ListView list = home.findViewById(R.id.listview);
        List<String> names = rows(list, R.id.tv_title);
        // The bundled home list shows 12 rows, and the progress view is gone once they are in.
        assertEquals(12, names.size());
        assertTrue(names.contains("轻快来电"));
        assertEquals(View.GONE, home.findViewById(R.id.progress).getVisibility());

        // The banner's first child is its pager. Clicking the pager's first page opens tag "688"
        // with its title.
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent tag = next(home, FenLeiDetailRing2Activity.class);
        assertEquals("688", tag.getStringExtra("TAGID"));
        assertEquals("新春祝福", tag.getStringExtra("TITLE"));
    }

    @Test
    public void bundledRowPlaysDownloadsAndBecomesTheRingtoneFromTheServer() throws Exception {
        SplashActivity.istime = true;
        // 20 s long with no prepare delay, so the 500 ms wait below is enough for the tap to be
        // playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        RingsHomeAcitivty home = home();
        ListView list = home.findViewById(R.id.listview);
        HomeRingModel.ResponseDTO.MusicInfoDTO ring = home.mlist.get(0);
        // Built from the server base URL, the ring path and the ring id plus ".mp3". Play,
        // download and ringtone must all use this URL.
        String url = rule.server.url() + "/rings.example/myrings/ring/" + ring.getRingId() + ".mp3";
        click(list, 0);
        wait(500);
        assertTrue(home.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(url), shadowOf(home.mediaPlayer).getDataSource());
        assertEquals("正在播放--" + ring.getRingName(),
                find(home.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text).getText().toString());

        // Long press then item4 enqueues one DownloadManager request, request 0, for the same URL.
        longClick(list, 0);
        RingSettingDialogUti.item4.performClick();
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(Uri.parse(url), shadowOf(shadowOf(downloads).getRequest(0)).getUri());

        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // With WRITE_SETTINGS allowed, item1 sets the ringtone instead of opening the settings
        // screen. The new ringtone URI lies under MediaStore's external audio URI.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        longClick(list, 0);
        RingSettingDialogUti.item1.performClick();
        ServerRule.idleUntil(() -> "铃声设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE).toString()
                .startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    @Test
    public void categoryListsTheServersRingsAndPagesWhileThereIsANextPage() throws Exception {
        Activity grid = open(new Intent(context, FenLeiRingXXActivity.class));
        // Position 2 of the category grid opens the calls list with its title.
        click(grid.findViewById(R.id.fl_gld), 2);
        FenLeiDetailRingActivity calls = open(next(grid, FenLeiDetailRingActivity.class));
        assertEquals("來電", ((TextView) calls.findViewById(R.id.tool_bar_title)).getText().toString());
        // 20 rows on the first page. One bottom refresh adds 5 (20 to 25), and the next finds no
        // next page.
        ListView list = ringList(calls, 20);
        assertTrue(rows(list, R.id.tv_title).stream().allMatch(name -> name.startsWith("來電鈴聲")));

        calls.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        ringList(calls, 25);
        calls.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
        // After half a second of looper time the count is still 25, so the last refresh appended
        // nothing late.
        wait(500);
        assertEquals(25, list.getAdapter().getCount());

        // Positions from 7 on are tags, read from ring_list.
        click(grid.findViewById(R.id.fl_gld), 10);
        Activity songs = open(next(grid, FenLeiDetailRing2Activity.class));
        // Position 10 opens the tag screen, which must list that tag's own rings.
        assertTrue(rows(ringList(songs, 20), R.id.tv_title).get(0).startsWith("情歌鈴聲"));
    }

    @Test
    public void rankingBoardOpensItsDetailWithTheBoardsId() throws Exception {
        RingsHomeAcitivty home = home();
        home.findViewById(R.id.ph_view).performClick();
        Activity boards = open(next(home, PaiHangBanRingActivity.class));
        // Row 1 of the board list carries CTID "1002". Opening that Intent gives the board's title
        // and 20 rows.
        click(boards.findViewById(R.id.listview), 1);
        Intent intent = next(boards, PHBDetailRingActivity.class);
        assertEquals("1002", intent.getStringExtra("CTID"));
        Activity board = open(intent);
        assertEquals("新歌榜", ((TextView) board.findViewById(R.id.tool_bar_title)).getText().toString());
        assertTrue(rows(ringList(board, 20), R.id.tv_title).get(0).startsWith("新歌榜铃声"));
    }

    @Test
    public void suggestionsFollowTheTypedText() throws Exception {
        RingsHomeAcitivty home = home();
        home.findViewById(R.id.search_ringview).performClick();
        SearchRingActivity search = open(next(home, SearchRingActivity.class));
        AdapterView<ListAdapter> hot = search.findViewById(R.id.gride);
        // The hot-word grid fills with 20 entries before any typing.
        ServerRule.idleUntil(() -> hot.getAdapter().getCount() == 20);

        EditText editText = search.findViewById(R.id.editText);
        RecyclerView suggestions = search.findViewById(R.id.listview);
        // The suggestion request follows the text change after a delay, hence the 300 ms of looper
        // time before polling. The extra 100 ms lets the RecyclerView lay out its child so
        // getChildAt(0) exists.
        editText.setText("陈星");
        wait(300);
        ServerRule.idleUntil(() -> suggestions.getAdapter().getItemCount() == 1);
        wait(100);
        assertEquals("陈星", ((TextView) suggestions.getChildAt(0)).getText().toString());
        // While suggestions show, the hot-word area is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.view_gridview).getVisibility());

        // An answer without suggestions empties the rows on screen.
        rule.server.on("api.ring.kugou.com/ring/search/tip", request -> "");
        // With the empty reply the adapter drops to 0 items, and after layout no child views are
        // left on screen.
        editText.setText("陈星星");
        wait(300);
        ServerRule.idleUntil(() -> suggestions.getAdapter().getItemCount() == 0);
        wait(100);
        assertEquals(0, suggestions.getChildCount());

        search.findViewById(R.id.iv_back).performClick();
        // The back button only finishes the search screen.
        assertTrue(search.isFinishing());
    }

    @Test
    public void searchListsMatchingRingsAndRefusesABlockedWord() throws Exception {
        SearchRingActivity search = open(new Intent(context, SearchRingActivity.class));
        ((EditText) search.findViewById(R.id.editText)).setText("闹铃");
        // On this screen the tv_share view starts the search.
        search.findViewById(R.id.tv_share).performClick();
        Activity results = open(next(search, SearchRingActivityItem.class));
        // Every result title starts with the traditional form of the query plus the ring suffix,
        // as ChineseUtil.toTrad gives it.
        assertTrue(rows(ringList(results, 25), R.id.tv_title).stream().allMatch(name -> name.startsWith(ChineseUtil.toTrad("闹铃铃声"))));

        Activity fallback = open(new Intent(context, SearchRingActivityItem.class).putExtra("position", "没有这首"));
        // A query the server finds nothing for still fills 30 rows from another source and shows
        // the toast.
        ringList(fallback, 30);
        assertEquals("抱歉！搜索系统出现异常，已为您推荐其他铃声", ShadowToast.getTextOfLatestToast());

        Activity blocked = open(new Intent(context, SearchRingActivityItem.class).putExtra("position", "赌博"));
        wait(500);
        assertEquals("抱歉~没有收录该搜索词", ShadowToast.getTextOfLatestToast());
        // For the blocked word no adapter is ever set, so the list's adapter stays null.
        assertTrue(((ListView) blocked.findViewById(R.id.left_listview)).getAdapter() == null);
    }

    @Test
    public void aSecondTapDuringAPrepareStillPlaysAndItsDownloadIsEnqueued() throws Exception {
        // A 500 ms prepare, so the second tap 100 ms after the first lands while the first is
        // still preparing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 500));
        FenLeiDetailRingActivity screen = open(new Intent(context, FenLeiDetailRingActivity.class)
                .putExtra("TAGID", "928").putExtra("TITLE", "闹铃").putExtra("MYURL", ""));
        ListView list = ringList(screen, 20);
        click(list, 0);
        wait(100);
        click(list, 1);
        wait(1000);
        // mlist0 holds this screen's rows; row 1's URL is what the shared player must end up on.
        String url = screen.mlist0.get(1).getUrl();
        assertTrue(screen.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(url), shadowOf(screen.mediaPlayer).getDataSource());

        View decor = screen.getWindow().getDecorView();
        assertEquals("正在播放--" + rows(list, R.id.tv_title).get(1),
                find(decor, com.google.android.material.R.id.snackbar_text).getText().toString());
        // The snackbar's action enqueues a download of the ring that is playing, not the first one
        // tapped.
        find(decor, com.google.android.material.R.id.snackbar_action).performClick();
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(Uri.parse(url), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
    }

    @Test
    public void ringMenuSetsTheRingtoneDownloadsAndFavourites() throws Exception {
        SplashActivity.istime = true;
        Activity screen = open(new Intent(context, FenLeiDetailRing2Activity.class)
                .putExtra("TAGID", "695").putExtra("TITLE", "轻音乐").putExtra("MYURL", "7"));
        ListView list = ringList(screen, 20);
        String name = ((FenLeiDetailRing2Activity) screen).mlist.get(0).getRingName();
        String url = ((FenLeiDetailRing2Activity) screen).mlist.get(0).getUrl();

        // Without the right to write settings the user is sent to grant it.
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // With WRITE_SETTINGS refused, item1 only sends the user to ACTION_MANAGE_WRITE_SETTINGS
        // and sets nothing.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        longClick(list, 0);
        RingSettingDialogUti.item1.performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        longClick(list, 0);
        RingSettingDialogUti.item1.performClick();
        ServerRule.idleUntil(() -> "铃声设置成功".equals(ShadowToast.getTextOfLatestToast()));
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        assertTrue(ringtone.toString().startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()));
        // The first MediaStore insert names the file after the ring plus ".mp3".
        assertEquals(name + ".mp3", shadowOf(screen.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Audio.Media.DISPLAY_NAME));
        // The alarm default stays unset, so item1 changed only the ringtone type.
        assertEquals(null, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM));

        longClick(list, 0);
        RingSettingDialogUti.item4.performClick();
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(Uri.parse(url), shadowOf(shadowOf(downloads).getRequest(0)).getUri());

        longClick(list, 0);
        // The favourite entry stores a type 4 row with the ring's name as title and its URL as
        // content. The store may happen off the main thread, hence the polling.
        RingSettingDialogUti.shoucang.performClick();
        ServerRule.idleUntil(() -> !MyApp.getFavoriteDao().getAllFavorites(4).isEmpty());
        FavoriteItem favourite = MyApp.getFavoriteDao().getAllFavorites(4).get(0);
        assertEquals(name, favourite.getTitle());
        assertEquals(url, favourite.getContentUrl());
    }

    @Test
    public void reviewModeShowsThePlainDownloadDialog() throws Exception {
        RingsHomeAcitivty home = home();
        ListView list = home.findViewById(R.id.listview);
        longClick(list, 0);
        // The home screen's long press shows a plain AlertDialog titled for download instead of
        // the ring menu.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("下载铃声", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted, so the looper is idled before the request is read.
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(Uri.parse(home.mlist.get(0).getUrl()), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
    }


    /** Taps row 0, then row 1 while row 0 still prepares: row 1 plays. */
    private static void secondTapPlays(ListView list, MediaPlayer player, String url) {
        // The caller has already set a 500 ms prepare delay. Row 0 is 100 ms into its prepare when
        // row 1 is tapped, and after 1000 ms the activity's single player must be playing row 1's
        // URL.
        click(list, 0);
        wait(100);
        click(list, 1);
        wait(1000);
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
    }

    @Test
    public void aSecondTapDuringAPrepareStillPlaysOnTheOtherRingScreens() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 500));
        // The same second-tap check runs on four screens, each with its own mediaPlayer and list.
        RingsHomeAcitivty home = home();
        secondTapPlays(home.findViewById(R.id.listview), home.mediaPlayer, home.mlist.get(1).getUrl());

        FenLeiDetailRing2Activity tag = open(new Intent(context, FenLeiDetailRing2Activity.class)
                .putExtra("TAGID", "695").putExtra("TITLE", "轻音乐").putExtra("MYURL", "7"));
        secondTapPlays(ringList(tag, 20), tag.mediaPlayer, tag.mlist.get(1).getUrl());

        PHBDetailRingActivity board = open(new Intent(context, PHBDetailRingActivity.class).putExtra("CTID", "1002").putExtra("TITLE", "新歌榜"));
        secondTapPlays(ringList(board, 20), board.mediaPlayer, board.mlist.get(1).getUrl());

        SearchRingActivityItem results = open(new Intent(context, SearchRingActivityItem.class).putExtra("position", "闹铃"));
        secondTapPlays(ringList(results, 25), results.mediaPlayer, results.mlist.get(1).getUrl());
    }

    @Test
    public void aLongPressOpensTheRingMenuWithoutPlayingTheRow() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        RingsHomeAcitivty home = home();
        // ServerRule.press goes through the list as a real long press would, so a row click fired
        // alongside it would show up. The player staying IDLE means no data source was set.
        ServerRule.press(home.findViewById(R.id.listview), 0);
        assertEquals("下载铃声", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(home.mediaPlayer).getState());

        PHBDetailRingActivity board = open(new Intent(context, PHBDetailRingActivity.class).putExtra("CTID", "1002").putExtra("TITLE", "新歌榜"));
        ServerRule.press(ringList(board, 20), 0);
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(board.mediaPlayer).getState());

        SearchRingActivityItem results = open(new Intent(context, SearchRingActivityItem.class).putExtra("position", "闹铃"));
        ServerRule.press(ringList(results, 25), 0);
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(results.mediaPlayer).getState());

        FenLeiDetailRingActivity calls = open(new Intent(context, FenLeiDetailRingActivity.class)
                .putExtra("TAGID", "928").putExtra("TITLE", "闹铃").putExtra("MYURL", ""));
        ServerRule.press(ringList(calls, 20), 0);
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(calls.mediaPlayer).getState());
    }

    @Test
    public void behindAWifiProxyTheRingListsDoNotStayBlocked() throws Exception {
        // HTTP proxy properties for the whole JVM, pointing at a host that is not reachable in the
        // test.
        System.setProperty("http.proxyHost", "10.0.0.2");
        System.setProperty("http.proxyPort", "8888");
        try {
            open(new Intent(context, FenLeiDetailRingActivity.class).putExtra("TAGID", "928").putExtra("TITLE", "闹铃").putExtra("MYURL", ""));
            // Each screen's loading dialog must be closed when open returns, and the board's
            // refresh indicator must be stopped.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            open(new Intent(context, FenLeiDetailRing2Activity.class).putExtra("TAGID", "695").putExtra("TITLE", "轻音乐").putExtra("MYURL", "7"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            Activity board = open(new Intent(context, PHBDetailRingActivity.class).putExtra("CTID", "1002").putExtra("TITLE", "新歌榜"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(((SwipyRefreshLayout) board.findViewById(R.id.srl_forum)).isRefreshing());
            open(new Intent(context, SearchRingActivityItem.class).putExtra("position", "闹铃"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Cleared in finally so later tests in the same JVM do not pick up the proxy.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void anUnreadableBoardFallbackIsIgnored() throws Exception {
        AtomicBoolean asked = new AtomicBoolean();
        // The board request fails and its fallback answers with text that is not the expected
        // format.
        rule.server.on("api.ring.kugou.com/ring/ctgdetails", request -> { throw new RuntimeException(); });
        rule.server.on("rings.example/myrings", request -> { asked.set(true); return "<html>"; });
        Activity board = open(new Intent(context, PHBDetailRingActivity.class).putExtra("CTID", "1002")
                .putExtra("TITLE", "新歌榜").putExtra("MYURL", "http://rings.example/myrings/phb/1002.txt"));
        // Waits until the fallback has been asked. The real sleep then gives the background reply
        // time to be handled, and wait(100) runs whatever it posted.
        ServerRule.idleUntil(asked::get);
        Thread.sleep(500);
        wait(100);
        // The unreadable fallback leaves the list with an adapter of zero rows.
        assertEquals(0, ((ListView) board.findViewById(R.id.left_listview)).getAdapter().getCount());
    }
}
