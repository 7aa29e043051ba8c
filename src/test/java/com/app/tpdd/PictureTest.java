/*
 * Exercises the picture tab of MainActivity, its pager and the single viewer's actions under
 * Robolectric, against the server that ServerRule starts. openTab builds the main screen and waits
 * for 30 rows, tap returns the intent a row fires, and pages builds ImagePagerActivity from that
 * intent and reads each page's url argument. Expected URLs come from the server's catalogue
 * search, compared as sets so order within a page does not matter. The main, pager and pic fields
 * carry the screen under test between helpers, so openTab or a direct build must come first.
 * Saving, wallpaper, sharing and downloads are checked through Robolectric shadows of the system
 * services and broadcasts.
 */
package com.app.tpdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.tpdd.activity.MainActivity;
import com.app.tpdd.activity.MakePicActivity;
import com.app.tpdd.activity.MeinvPicDetailActivity;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.fragment.MeizuFragment;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.standin.Catalogue;
import com.app.tpdd.utils.SharedPreUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PictureTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The content resolver, wallpaper, download and broadcast shadows below are all read from this
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The big URLs of the server's Meizu search for 美女, one page of 30. */
    private Set<String> served(int start) {
        Set<String> urls = new HashSet<>();
        // Catalogue.page cuts the ordered results at start for 30 items, so served(0) is rows 0 to
        // 29 and served(30) is rows 30 to 59.
        for (Catalogue.Picture p : Catalogue.page(rule.server.catalogue.search("美女"), start, 30)) {
            urls.add(rule.server.imageUrl(p.id));
        }
        return urls;
    }

    /**
     * Set by openTab or by a test; tap reads the started intent from it.
     */
    private MainActivity main;

    private RecyclerView openTab() {
        // The tab loads by itself when the activity starts, and its first page is 30 rows.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.gride);
        ServerRule.idleUntil(() -> grid.getAdapter().getItemCount() == 30);
        return grid;
    }

    private Intent tap(RecyclerView grid, int position) {
        // Only laid-out rows have holders, which covers the low positions tapped here without
        // scrolling.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The pager that the intent opens, and the picture URL of each of its pages. */
    private ImagePagerActivity pager;

    private List<String> pages(Intent intent) {
        assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
        // Kept in pager so tests can reach the pager's views and fragments after reading the URLs.
        pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        ViewPager viewPager = pager.findViewById(R.id.pager);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            // Each page's fragment is reached through the adapter, so every URL is read even for
            // pages the ViewPager has not shown.
            urls.add(page(viewPager, i).getArguments().getString("url"));
        }
        return urls;
    }

    private static Fragment page(ViewPager viewPager, int i) {
        // instantiateItem returns the page's fragment for that position, creating it if it does
        // not exist yet.
        return (Fragment) viewPager.getAdapter().instantiateItem(viewPager, i);
    }

    /** What the gallery's first new picture receives. */
    private ByteArrayOutputStream gallery() {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // Registers the stream behind the first inserted gallery row, id 1, so whatever the app
        // writes there lands in this buffer; it must be registered before the save.
        shadowOf(app.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), file);
        return file;
    }

    @Test
    public void tabShowsFirstPageAndPullUpAppendsNext() {
        RecyclerView grid = openTab();
        assertEquals("美女图片精选", ((TextView) main.findViewById(R.id.tool_bar_title)).getText().toString());
        // LLMODELKEY selects the browse mode; 1 here and 2 in the next test both lead a row tap to
        // ImagePagerActivity.
        SharedPreUtils.putInt("LLMODELKEY", 1);
        assertEquals(served(0), new HashSet<>(pages(tap(grid, 0))));

        // The tab is found by the tag tab0, and its bottom refresh is called directly, as a
        // pull-up would.
        MeizuFragment tab = (MeizuFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        tab.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // The second page makes 30 + 30 = 60 rows.
        ServerRule.idleUntil(() -> grid.getAdapter().getItemCount() == 60);
        List<String> shown = pages(tap(grid, 0));
        // The pager holds all 60 loaded rows: the first 30 match page 0 and the rest page 30, so
        // appended rows keep their page order.
        assertEquals(served(0), new HashSet<>(shown.subList(0, 30)));
        assertEquals(served(30), new HashSet<>(shown.subList(30, 60)));
    }

    @Test
    public void tabOpensThePagerAtTheTappedPictureInEitherBrowseMode() {
        RecyclerView grid = openTab();
        SharedPreUtils.putInt("LLMODELKEY", 2);
        // Tapping row 2 opens the pager with a URL from the first page at index 2.
        assertTrue(served(0).contains(pages(tap(grid, 2)).get(2)));
        ViewPager viewPager = pager.findViewById(R.id.pager);
        assertEquals(2, viewPager.getCurrentItem());
        // The indicator counts from 1: item 2 of 30 reads 3/30.
        assertEquals("3/30", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
    }

    @Test
    public void pagerPageSavesSetsWallpaperAndLongPressDownloads() throws Exception {
        RecyclerView grid = openTab();
        SharedPreUtils.putInt("LLMODELKEY", 1);
        // The URL of row 1's page is kept to find that page's fragment and later to match the
        // download request.
        String url = pages(tap(grid, 1)).get(1);
        View page = pager.getSupportFragmentManager().getFragments().stream()
                .filter(f -> url.equals(f.getArguments().getString("url"))).findFirst().get().getView();
        // The wait ends when the page hides its progress bar, once the picture has loaded.
        ServerRule.idleUntil(() -> page.findViewById(R.id.progress).getVisibility() == View.GONE);

        View image = page.findViewById(R.id.image);
        image.performClick();
        image.performClick();
        // After two clicks on the picture, lan_view must be hidden.
        assertEquals(View.GONE, page.findViewById(R.id.lan_view).getVisibility());

        ByteArrayOutputStream file = gallery();
        page.findViewById(R.id.img_down).performClick();
        ContentValues saved = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The inserted row puts the picture under Pictures in a folder named after the app's
        // title.
        assertEquals("Pictures/美女图片精选", saved.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        // Bytes in the registered stream prove the picture was written, not just the row inserted.
        assertTrue(file.size() > 0);

        page.findViewById(R.id.img_setpic).performClick();
        // Confirming the dialog must close it and set the system wallpaper.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_remind_yes).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The grid asked for downloads, so a long press offers the download menu.
        image.performLongClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // Choosing this entry must enqueue a DownloadManager request for the page URL and dismiss
        // the menu.
        menu.getContentView().findViewById(R.id.tv_pick_phone).performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals(url, request.getUri().toString());
        // The pager names its download .jpg, unlike the single viewer's .png below.
        assertTrue(request.getTitle().toString().endsWith(".jpg"));
        assertFalse(menu.isShowing());
    }

    /**
     * The single viewer under test, used by menu.
     */
    private PicActivity pic;

    /** Clicks the viewer's menu button, then the entry. */
    private void menu(int item) {
        // Every action is two clicks: the menu button opens a dialog, then the entry inside it.
        pic.findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    @Test
    public void singleViewerMenuActions() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_album);
        // ServerRule.next checks that the album screen was started, and open builds it from that
        // intent.
        Activity album = ServerRule.open(ServerRule.next(main, MeinvPicDetailActivity.class));
        GridView grid = album.findViewById(R.id.gridview);
        // The album is ready once 12 entries have loaded.
        ServerRule.idleUntil(() -> grid.getAdapter().getCount() == 12);
        SharedPreUtils.putInt("LLMODELKEY", 2);
        // In mode 2, tapping item 0 must start PicActivity, as next checks.
        grid.performItemClick(null, 0, 0);
        Intent intent = ServerRule.next(album, PicActivity.class);
        String url = intent.getStringExtra("url");
        pic = Robolectric.buildActivity(PicActivity.class, intent).setup().get();
        // The viewer shows its menu button once the picture has loaded.
        ServerRule.idleUntil(() -> pic.findViewById(R.id.tv_share).getVisibility() == View.VISIBLE);

        menu(R.id.item5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The gallery stream is registered before item 4 saves into it.
        ByteArrayOutputStream file = gallery();
        menu(R.id.item4);
        assertTrue(file.size() > 0);
        assertEquals("保存到相册成功", ShadowToast.getTextOfLatestToast());

        menu(R.id.item3);
        // Item 3 starts a chooser, whose wrapped intent is ACTION_SEND with a stream attached.
        Intent share = shadowOf(pic).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Item 6 downloads the viewer's own URL, named .png.
        menu(R.id.item6);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals(url, request.getUri().toString());
        assertTrue(request.getTitle().toString().endsWith(".png"));

        // The favourite entry toggles: the first press stores the URL, read back through
        // getAllFavorites(1), and the second removes it, each reported by a toast.
        menu(R.id.shoucan);
        ServerRule.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(url, MyApp.getFavoriteDao().getAllFavorites(1).get(0).getContentUrl());
        menu(R.id.shoucan);
        ServerRule.idleUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(MyApp.getFavoriteDao().getAllFavorites(1).isEmpty());

        menu(R.id.item1);
        Intent crop = shadowOf(pic).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // Item 1 starts UCropActivity; the test plays the cropper by writing a 30 by 20 PNG to the
        // output URI and returning RESULT_OK.
        Bitmap cropped = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        Uri output = UCrop.getOutput(crop);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(pic).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // The viewer then shows the cropped bitmap, 30 pixels wide.
        assertEquals(30, ((BitmapDrawable) ((ImageView) pic.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());

        menu(R.id.item2);
        Intent card = shadowOf(pic).getNextStartedActivity();
        assertEquals(MakePicActivity.class.getName(), card.getComponent().getClassName());
        // Item 2 opens MakePicActivity with the picture passed as a content URI under urikey.
        assertEquals("content", ((Uri) card.getParcelableExtra("urikey")).getScheme());
    }

    @Test
    public void tabSaysNoDataWhenTheServerAnswersWithoutJson() {
        // The tab's first load gets a non-JSON reply and must report no data by toast.
        rule.server.on("api-theme.meizu.com/wallpapers/public/search", request -> "<html>");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerRule.idleUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));

        rule.server.on("api-theme.meizu.com/wallpapers/public/search", request -> "");
        // Resetting the toasts means the wait can only end on a toast from the empty-body reply.
        ShadowToast.reset();
        ((MeizuFragment) main.getSupportFragmentManager().findFragmentByTag("tab0")).onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        ServerRule.idleUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // Both failed loads leave the grid empty.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.gride)).getAdapter().getItemCount());
    }

    @Test
    public void gifSavedFromThePagerIsAGifEvenAfterThePagerIsLeft() throws Exception {
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch left = new CountDownLatch(1);
        // Any request on the gif path is held until the pager is destroyed, then answered with the
        // 6 bytes of "GIF89a".
        rule.server.on("gif", request -> {
            asked.countDown();
            try {
                left.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return "GIF89a".getBytes();
        });
        ArrayList<String> urls = new ArrayList<>();
        urls.add(rule.server.url() + "/gif/moving.gif");
        // The pager is built directly from a config listing one .gif URL, with needDownload set.
        Intent intent = new Intent(app, ImagePagerActivity.class).putExtra("config", new PictureConfig.Builder().setListData(urls).needDownload(true).build());
        ActivityController<ImagePagerActivity> viewer = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup();
        viewer.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.img_down).performClick();
        assertTrue(asked.await(30, TimeUnit.SECONDS));
        // Destroying the pager before releasing the reply makes the save finish after its screen
        // is gone.
        viewer.pause().stop().destroy();
        left.countDown();

        // The save announces the file with a media-scanner broadcast, and its data URI gives the
        // saved path.
        ServerRule.idleUntil(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
        File saved = new File(shadowOf(app).getBroadcastIntents().stream().filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get().getData().getPath());
        // The file keeps the .gif extension and holds exactly the 6 bytes served.
        assertTrue(saved.getName().endsWith(".gif"));
        assertEquals(6, saved.length());
        shadowOf(Looper.getMainLooper()).idle();
        // The success toast still appears once the main looper runs the posted callback.
        assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
    }
}
