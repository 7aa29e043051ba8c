/*
 * Covers the Me tab, settings, the about and feedback pages, the review dialog, the camera live
 * wallpaper and the articles tab. Most tests open MainActivity with openTab, click an entry and
 * build the activity it started with next. Dialogs are taken from ShadowDialog and driven with
 * choose or by clicking their buttons. Where data comes from the ServerRule server, tests wait
 * with ServerRule.idleUntil. The main looper is idled or moved on explicitly where the app posts
 * delayed work such as toasts. The @After method restores the default night mode, because it is
 * static and one test changes it.
 */
package com.app.tpdd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tpdd.R;
import com.app.tpdd.ServerRule;
import com.app.tpdd.activity.ArticleDetailActivity;
import com.app.tpdd.activity.FaTeiActivity;
import com.app.tpdd.activity.MainActivity;
import com.app.tpdd.activity.SettingActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.livewallpaper.CameraWallpaper;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.utils.htpp.PathInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Semaphore;

/** The Me tab, settings, about, camera wallpaper, feedback and the articles tab. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetModes() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void clearCacheEmptiesFoldersAndRecreatesRoot() throws Exception {
        // With external storage mounted, getExternalCacheDir and getExternalFilesDir return real
        // directories that the clear action can reach.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = openTab(R.string.home_tab4);
        // One marker file is put in each cache location, including the pic folder under PathInfo's
        // root, so the test can tell which folders were emptied.
        File[] dirs = {app.getCacheDir(), app.getFilesDir(), app.getExternalCacheDir(),
                app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), new File(PathInfo.getRootPath(), "pic")};
        for (File dir : dirs) {
            dir.mkdirs();
            assertTrue(new File(dir, "f.png").createNewFile());
        }
        main.findViewById(R.id.view_qchc).performClick();
        for (File dir : dirs) {
            assertFalse(new File(dir, "f.png").exists());
        }
        // The pic folder itself must be removed, while the root path must still exist as a
        // directory after clearing.
        assertFalse(new File(PathInfo.getRootPath(), "pic").exists());
        assertTrue(new File(PathInfo.getRootPath()).isDirectory());
        // The success toast is posted with a delay, so the looper clock is moved on 2 s before
        // reading it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("清除图片缓存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browseAndNightModeChoicesAreSaved() {
        MainActivity main = openTab(R.string.home_tab4);
        main.findViewById(R.id.view_llxz).performClick();
        choose("单图浏览模式");
        // The single-image option is stored as 2 under LLMODELKEY.
        assertEquals(2, SharedPreUtils.getInt("LLMODELKEY"));

        main.findViewById(R.id.view_yjms).performClick();
        choose("深色模式");
        // The dark choice must be saved under MODELKEY and also applied at once as the default
        // night mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, SharedPreUtils.getInt("MODELKEY"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void aboutOpensPrivacyPolicyAndDisclaimerFromAssets() {
        MainActivity main = openTab(R.string.home_tab4);
        main.findViewById(R.id.view_xx).performClick();
        Activity about = next(main);
        // The version text is compared exactly here and again in the settings test, so a version
        // change needs both assertions updated.
        assertEquals("版本号： 1.3.1", text(about, R.id.tv_version));
        about.findViewById(R.id.yinsi).performClick();
        // The privacy page must show yinsi.txt from the assets unchanged. The disclaimer page only
        // has to start with its heading.
        assertEquals(TimeControlUtils.readAssets(app, "yinsi.txt"), text(next(about), R.id.zwxx));
        about.findViewById(R.id.yhxy).performClick();
        assertTrue(text(next(about), R.id.zwxx).startsWith("免责声明"));
    }

    @Test
    public void feedbackAndUpdateEntries() {
        MainActivity main = openTab(R.string.home_tab4);
        main.findViewById(R.id.view_jcgx).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.view_tj).performClick();
        Activity feedback = next(main);
        assertTrue(feedback instanceof FaTeiActivity);
        WebView web = feedback.findViewById(R.id.webView);
        assertEquals(SplashModle.getSplashModle().getYijianfkurl(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void fullModeFiveStarReviewTurnsAdsOffAndSettingsShowsTheBanner() {
        // istime is static and stays true after this test, since the @After method resets only the
        // night mode.
        SplashActivity.istime = true;
        MainActivity main = openTab(R.string.home_tab4);
        main.findViewById(R.id.adclose_view).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog review = ShadowDialog.getLatestDialog();
        RatingBar stars = review.findViewById(R.id.mRatingBar);
        // The listener is called directly with 5 stars and fromUser true, because a click on the
        // RatingBar would not set a rating.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 5, true);
        assertEquals("五星好评去除广告!", text(review.getWindow().getDecorView(), R.id.tv_fk));
        review.findViewById(R.id.btn_px).performClick();
        // The rate button starts a market URI for this package and stores closead as true.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(SharedPreUtils.getBoolean("closead"));

        shadowOf(main).clickMenuItem(R.id.menu_setting);
        // With istime still set, the settings screen fills its contant container, and the first
        // child there carries the ad label.
        ViewGroup banner = next(main).findViewById(R.id.contant);
        assertEquals("广告", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void articlesTabShowsServerArticlesAndOpensTappedOne() {
        MainActivity main = openTab(R.string.home_tab3);
        RecyclerView list = main.findViewById(R.id.listview);
        // Articles arrive in the background. The count must equal the catalogue's list, so every
        // served article appears as a row.
        ServerRule.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(rule.server.catalogue.articles.size(), list.getAdapter().getItemCount());
        // RecyclerView creates child views only after measure and layout. The 1080×4000 pass gives
        // enough room for the third row to exist as child 2.
        View row = layout(list).getChildAt(2);
        String content = text(row, R.id.tv_title);
        // The row's title view holds an article's content field, which the detail screen must then
        // show in full.
        assertTrue(rule.server.catalogue.articles.stream().anyMatch(a -> a.content.equals(content)));
        row.performClick();
        Activity detail = next(main);
        assertTrue(detail instanceof ArticleDetailActivity);
        assertEquals(content, text(detail, R.id.tv_content));
        assertEquals(text(row, R.id.tv_name), text(detail, R.id.tv_name));
        assertEquals(text(row, R.id.tv_time), text(detail, R.id.tv_time));
    }

    @Test
    public void leavingTheArticlesWhileTheyLoadLeavesNoSpinnerAndNoCrash() {
        // Every articles request blocks on the semaphore until the test releases it, so the
        // request is still open while MainActivity is torn down.
        Semaphore reply = new Semaphore(0);
        rule.server.on("server.example/DesolateV2/getNewTheme", request -> {
            reply.acquireUninterruptibly();
            // Once released, the handler fails with an IOException, which sends the app down its
            // load-failure path.
            throw new IOException("down");
        });
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            ((RadioGroup) main.get().findViewById(R.id.radiogroup)).getChildAt(2).performClick();
            // MainActivity is destroyed while its request is still waiting. Its loading dialog
            // must not remain for the next screen.
            main.pause().stop().destroy();
            // The next screen's loading dialog is its own and goes when its work is done.
            Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            settings.findViewById(R.id.clear_app).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_remind_yes).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The latest dialog is now the settings screen's own loading dialog, and it must have
            // closed within the 2 s.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Ten permits let up to ten blocked or later requests finish. Releasing in finally
            // keeps a failed assertion from leaving server threads waiting.
            reply.release(10);
        }
        // After release the failure toast still arrives, even though the activity that made the
        // request is gone.
        ServerRule.idleUntil(() -> "抱歉！数据加载失败或者服务器异常".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsClearsCacheOnlyAfterYes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_setting);
        Activity settings = next(main);
        assertEquals("当前版本： 1.3.1", text(settings, R.id.check_update_status));
        File file = new File(app.getCacheDir(), "f.png");
        assertTrue(file.createNewFile());

        settings.findViewById(R.id.clear_app).performClick();
        // Cancel must keep the file. The same 2 s are waited first, so a late deletion would still
        // be caught.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_remind_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(file.exists());

        settings.findViewById(R.id.clear_app).performClick();
        // The file is removed only after Yes, and the success toast follows within the same 2 s.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_remind_yes).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(file.exists());
        assertEquals("清除緩存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraWallpaperOffersChooserForCameraPreviewService() throws Exception {
        MainActivity main = openTab(R.string.home_tab4);
        main.findViewById(R.id.iv_xiangjibizhi).performClick();
        // The camera permission is granted before the started screen is built, so that screen
        // starts with the permission in place.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity camera = next(main);
        Intent chooser = shadowOf(camera).getNextStartedActivity();
        // The screen asks the system to change the live wallpaper, naming CameraWallpaper as the
        // component.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName service = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(new ComponentName(app, CameraWallpaper.class), service);
        // The manifest must protect the service with BIND_WALLPAPER, which the system requires
        // before it binds a wallpaper service.
        assertEquals(Manifest.permission.BIND_WALLPAPER, app.getPackageManager().getServiceInfo(service, 0).permission);

        // The engine is driven directly. Becoming visible opens the camera and starts preview on
        // the engine's surface holder, and becoming hidden releases the camera.
        WallpaperService.Engine engine = Robolectric.setupService(CameraWallpaper.class).onCreateEngine();
        engine.onVisibilityChanged(true);
        // camera is a private field of the engine and is read by reflection.
        Camera preview = ReflectionHelpers.getField(engine, "camera");
        assertTrue(shadowOf(preview).isPreviewing());
        assertEquals(engine.getSurfaceHolder(), shadowOf(preview).getPreviewDisplay());
        engine.onVisibilityChanged(false);
        assertTrue(shadowOf(preview).isReleased());
    }

    /** Starts the main screen and clicks the tab with the title. */
    private MainActivity openTab(int title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.radiogroup);
        // Tabs are matched by their title, not their position. If no title matches, no tab is
        // clicked and the default tab stays.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getText().equals(app.getString(title))) {
                tabs.getChildAt(i).performClick();
            }
        }
        // Idling runs the fragment change and any other work the tab click posted.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Opens the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        try {
            // Only explicit intents can be opened. A class that cannot be found becomes an
            // AssertionError, which fails the test.
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks the option of the latest choice dialog and confirms. */
    private static void choose(String option) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The option is found by its visible text anywhere in the dialog, clicked, and then
        // committed with the positive button. If no view has that text, find returns null.
        find(dialog.getWindow().getDecorView(), option).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // Depth-first search: a view is checked before its children, and the first TextView whose
        // text equals the string is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecyclerView layout(RecyclerView list) {
        // Exact measure specs force the list to the fixed size no matter how its parent would size
        // it, and layout then places the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String text(Activity activity, int id) {
        // The lookup goes through the decor view, so the same helper works for activities here and
        // for dialog windows through the View overload.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
