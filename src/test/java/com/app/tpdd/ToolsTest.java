/*
 * Exercises the games-and-tools grid and the screens it leads to, against the ServerRule server.
 * Covered are the song-guessing game, the APK extractor, the random sentence screens, two web
 * search screens, the grid's routing and its proxy check. open builds an activity from a plain
 * explicit intent, and text reads a TextView by id. playing ties the game's MediaPlayer back to a
 * catalogue ring through the file URL the server serves. Where a screen fills from replies or
 * background work, the test waits with ServerRule.idleUntil.
 */
package com.app.tpdd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tpdd.activity.MainActivity;
import com.app.tpdd.activity.MyUtilWebActivity;
import com.app.tpdd.activity.SougoudoutuwebActivity;
import com.app.tpdd.activity.SuijiEnglishActivity;
import com.app.tpdd.activity.SuijiTextActivity;
import com.app.tpdd.activity.XiaoYouXiActivity;
import com.app.tpdd.activity.YitusoutuwebActivity;
import com.app.tpdd.activity.caige.CaigeActivity;
import com.app.tpdd.androidbizhi.activity.SearchAndroidSPBZActivityNative;
import com.app.tpdd.apk.ApkActivity;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.standin.Catalogue;
import com.app.tpdd.utils.TimeControlUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** The games and tools screen and its tool screens. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The explicit intent gives the screen its own component. setup takes it to the resumed state.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void guessGameJudgesARightAndAWrongPickAndStartsTheNextRound() {
        // Every media source gets a 20000 ms duration and a preparation delay of 0, so the game's
        // player can prepare, start and report isPlaying.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        CaigeActivity screen = open(CaigeActivity.class);
        int[] names = {R.id.name1, R.id.name2, R.id.name3, R.id.name4};
        // Waiting for the first option name makes sure the round's data has arrived before the
        // stage label is checked.
        ServerRule.idleUntil(() -> !text(screen, R.id.name1).isEmpty());
        assertEquals("第1关    答对0首", text(screen, R.id.current_stage));

        String answer = playing(screen);
        // Only one of the four names matches the answer. The loop leaves right on that option and
        // wrong on the last option that does not match.
        TextView right = null, wrong = null;
        for (int id : names) {
            TextView name = screen.findViewById(id);
            if (name.getText().toString().equals(answer)) right = name; else wrong = name;
        }
        // A right pick raises both the stage and the count of correct answers. The wrong pick
        // below raises only the stage, from 2 to 3.
        right.performClick();
        assertEquals("回答正确！", ShadowToast.getTextOfLatestToast());
        assertEquals("第2关    答对1首", text(screen, R.id.current_stage));

        // The second round has its own song, so wrong is chosen again from the new names.
        answer = playing(screen);
        for (int id : names) {
            if (!text(screen, id).equals(answer)) wrong = screen.findViewById(id);
        }
        wrong.performClick();
        assertEquals("回答错误，正确答案是：" + answer, ShadowToast.getTextOfLatestToast());
        assertEquals("第3关    答对1首", text(screen, R.id.current_stage));
    }

    /** The name of the ring the player plays, found in the catalogue by its file. */
    private String playing(Activity screen) {
        // mediaPlayer is a private field of the screen and is read by reflection.
        MediaPlayer player = ReflectionHelpers.getField(screen, "mediaPlayer");
        ServerRule.idleUntil(player::isPlaying);
        DataSource source = shadowOf(player).getDataSource();
        // Each ring in category 920 has its served URL built from its id plus .mp3, turned into a
        // DataSource and compared with the player's source. For a ring with id 7 that is
        // fileUrl("7.mp3").
        for (Catalogue.Ring ring : rule.server.catalogue.ringCategory("920")) {
            if (DataSource.toDataSource(rule.server.fileUrl(ring.id + ".mp3")).equals(source)) return ring.name;
        }
        throw new AssertionError("not a ring of the board: " + source);
    }

    @Test
    public void apkExtractorListsAnInstalledAppAndCopiesItsApk() throws Exception {
        // A seven-byte file that begins with the zip signature serves as the package's APK. Its
        // length of 7 is what the row's size text must show through formatFileSize.
        File apk = File.createTempFile("notes", ".apk");
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4, 1, 2, 3});
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "便签";
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        // Installing the PackageInfo puts the app into the installed list the screen reads. Its
        // label comes from nonLocalizedLabel and its file from sourceDir.
        shadowOf(context.getPackageManager()).installPackage(info);

        ApkActivity screen = open(ApkActivity.class);
        ListView list = screen.findViewById(R.id.listview);
        int position = 0;
        while (!((ApplicationInfo) list.getAdapter().getItem(position)).packageName.equals(info.packageName)) position++;
        // getView with a null convertView inflates a fresh row straight from the adapter, without
        // laying out the list.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals("便签", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("com.example.notes", ((TextView) row.findViewById(R.id.pname)).getText().toString());
        assertEquals(Formatter.formatFileSize(context, 7), ((TextView) row.findViewById(R.id.tvDesc)).getText().toString());

        list.performItemClick(row, position, position);
        // The copy is expected in the app's external Downloads folder, named after the label and
        // the package as label_package.apk.
        File out = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "便签_com.example.notes.apk");
        // The copy finishes in the background. String.valueOf turns a missing toast into the text
        // "null", so startsWith never sees null while waiting.
        ServerRule.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已提取到"));
        assertEquals("已提取到：" + out.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // Equal bytes show that the source APK itself was copied.
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(out.toPath()));
    }

    @Test
    public void randomSentenceScreensShowALineOfTheirAssetAndAnotherOnTheButton() {
        for (Class<? extends Activity> type : List.of(SuijiTextActivity.class, SuijiEnglishActivity.class)) {
            Activity screen = open(type);
            // Each screen is checked against its own asset: suiji.txt for the Chinese screen and
            // english.txt for the English one.
            List<String> lines = TimeControlUtils.readLinesFromAsset(context, type == SuijiTextActivity.class ? "suiji.txt" : "english.txt");
            String first = text(screen, R.id.tv_content);
            assertTrue(first, lines.contains(first));
            screen.findViewById(R.id.btn_qh).performClick();
            String second = text(screen, R.id.tv_content);
            assertTrue(second, lines.contains(second));
            // The button must change the line, so the second line has to differ from the first,
            // not merely come from the same asset.
            assertNotEquals(first, second);
        }
    }

    @Test
    public void webToolScreensLoadTheirPages() {
        // The first search screen loads the URL held by SplashModle. The second builds a search
        // URL with a query parameter.
        WebView yitu = open(YitusoutuwebActivity.class).findViewById(R.id.webView);
        assertEquals(SplashModle.getSplashModle().getYitusoutuurl(), shadowOf(yitu).getLastLoadedUrl());
        WebView doutu = open(SougoudoutuwebActivity.class).findViewById(R.id.webView);
        assertTrue(shadowOf(doutu).getLastLoadedUrl().startsWith("https://pic.sogou.com/pics?query="));
    }

    @Test
    public void gamesGridFromTheMenuOpensEachCellsScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The games screen is reached through the main menu entry, so its intent comes from
        // MainActivity, as a user would get it.
        shadowOf(main).clickMenuItem(R.id.menu_youxi);
        XiaoYouXiActivity screen = Robolectric.buildActivity(XiaoYouXiActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("小游戏/工具", text(screen, R.id.tool_bar_title));
        GridView grid = screen.findViewById(R.id.gride);
        // 74 cells in all: 6 open their own screens, 19 open http pages and 49 open bundled asset
        // pages, as the counts after the loop require.
        assertEquals(74, grid.getCount());
        // Cells 8, 9, 10, 22, 23 and 24 open their own activities. Every other cell must open
        // MyUtilWebActivity with a "web" extra.
        Map<Integer, Class<?>> tools = Map.of(8, CaigeActivity.class, 9, YitusoutuwebActivity.class, 10, SougoudoutuwebActivity.class,
                22, SuijiTextActivity.class, 23, SuijiEnglishActivity.class, 24, ApkActivity.class);
        int web = 0, bundled = 0;
        for (int i = 0; i < grid.getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            String title = ((TextView) cell.findViewById(R.id.text)).getText().toString();
            grid.performItemClick(cell, i, i);
            Intent started = shadowOf(screen).getNextStartedActivity();
            // url is read before the branch, but only the web-page cells use it.
            String url = started.getStringExtra("web");
            if (tools.containsKey(i)) {
                assertEquals(tools.get(i).getName(), started.getComponent().getClassName());
                continue;
            }
            assertEquals(MyUtilWebActivity.class.getName(), started.getComponent().getClassName());
            if (url.startsWith("http")) {
                web++;
            } else {
                bundled++;
                String page = url.substring("file:///android_asset/".length());
                try (InputStream in = context.getAssets().open(page)) {
                    assertTrue(page, new String(in.readAllBytes(), "UTF-8").contains("<title>" + title + "</title>"));
                }
            }
        }
        assertEquals(19, web);
        assertEquals(49, bundled);
        // Clicking position 0 with a null view checks that the handler picks the URL from the
        // position alone.
        grid.performItemClick(null, 0, 0);
        assertEquals("http://zgxq.gametools.example/", shadowOf(screen).getNextStartedActivity().getStringExtra("web"));

        // tv_share2 leads to SearchAndroidSPBZActivityNative.
        screen.findViewById(R.id.tv_share2).performClick();
        assertEquals(SearchAndroidSPBZActivityNative.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void behindAWifiProxyTheGamesGridStaysEmpty() {
        // The http proxy system properties make the screen treat the network as proxied. finally
        // clears them so later tests run without a proxy.
        System.setProperty("http.proxyHost", "10.0.0.2");
        System.setProperty("http.proxyPort", "8888");
        try {
            XiaoYouXiActivity screen = open(XiaoYouXiActivity.class);
            assertEquals("当前网络异常！！", ShadowToast.getTextOfLatestToast());
            // Behind a proxy the screen shows the network toast, sets no grid adapter and hides
            // tv_share2.
            assertNull(((GridView) screen.findViewById(R.id.gride)).getAdapter());
            assertEquals(View.GONE, screen.findViewById(R.id.tv_share2).getVisibility());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
