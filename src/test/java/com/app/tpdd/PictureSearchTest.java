/*
 * Drives the picture search screens end to end under Robolectric, against the server that
 * ServerRule starts for each test. Activities are built from the intents the app fires, a keyword
 * is typed and submitted, and the grid of each result tab is awaited until it holds the expected
 * row count. The helpers share the current screen and the last viewer intent, so open or a direct
 * build must run before search, grid and tap. Expected picture URLs come from the server's
 * catalogue search for the same keyword, which ties each result row to a catalogue position.
 */
package com.app.tpdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.tpdd.activity.MainActivity;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.activity.SearchFenleiActivity;
import com.app.tpdd.activity.SearchPicActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.fragment.searchfragment.SearchDuiTangFragment;
import com.app.tpdd.fragment.searchfragment.SearchHuaBanFragment;
import com.app.tpdd.fragment.searchfragment.SearchMeizuFragment;
import com.app.tpdd.fragment.searchfragment.SearchMeizuFragmentNative;
import com.app.tpdd.modle.BaiduPicModel;
import com.app.tpdd.standin.Catalogue;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.TimeControlUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class PictureSearchTest {

    /**
     * Gives each test a fresh server; after the test it cancels pending requests and tears down
     * Glide, so late replies cannot reach the next test.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The activity every helper works on; it is set by open or by tests that build
     * SearchPicActivity directly.
     */
    private AppCompatActivity screen;

    private void open(Intent intent, Class<? extends AppCompatActivity> type) {
        // Checks that the started intent names the expected screen before building the activity
        // from that same intent, so the extras the app put in reach it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Types the keyword and clicks the search icon, then returns the pager holding the result
     * tabs; it does not wait for results, which is left to grid.
     */
    private ViewPager search(String keyword) {
        ((EditText) screen.findViewById(R.id.editText)).setText(keyword);
        screen.findViewById(R.id.iv_search).performClick();
        return screen.findViewById(R.id.vp_ziLiao);
    }

    /** The grid of the shown tab of the given type, once it holds count rows. */
    private RecyclerView grid(Class<? extends Fragment> type, int count) {
        // Idling first lets the pager attach the tab's fragment; without it the type may not yet
        // be among the fragments and findFirst().get() throws.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
        RecyclerView grid = tab.getView().findViewById(R.id.list);
        // Replies arrive on HTTP threads, so the main looper is pumped until the adapter reaches
        // count; with count 0 this returns as soon as the grid is empty.
        ServerRule.idleUntil(() -> grid.getAdapter().getItemCount() == count);
        return grid;
    }

    /** The single viewer's intent that the last tap started. */
    private Intent opened;

    /** The picture that a tap on the row opens in the single viewer. */
    private String tap(RecyclerView grid, int position) {
        // Only laid-out rows have a view holder, so the grid scrolls and idles first; otherwise
        // findViewHolderForAdapterPosition can return null for a row off screen.
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Kept in opened so a test can build the viewer from the very intent the tap produced.
        opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(PicActivity.class.getName(), opened.getComponent().getClassName());
        return opened.getStringExtra("url");
    }

    /** The stand-in's copy of a picture of Huaban's image host. */
    private String huaban(String id) {
        // Rows of this tab are expected under the server's URL plus the image host's path, not
        // under imageUrl as in the other tabs.
        return rule.server.url() + "/img.hb.aicdn.com/" + id;
    }

    private List<Catalogue.Picture> found(String keyword) {
        // The server's own results for the keyword, in order, so index n is the picture expected
        // at row n of a tab that starts at offset 0.
        return rule.server.catalogue.search(keyword);
    }

    @Test
    public void searchButtonOfPictureTabOpensSearchAndKeywordGivesResultTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The toolbar item must start SearchPicActivity; that intent is only checked, and the test
        // goes on from the page's share button instead.
        shadowOf(main).clickMenuItem(R.id.menu_search);
        assertEquals(SearchPicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tv_share).performClick();
        open(shadowOf(main).getNextStartedActivity(), SearchPicActivity.class);

        ViewPager pager = search("风景");
        // A keyword yields three result tabs.
        assertEquals(3, pager.getAdapter().getCount());
        // SplashModle's searchindex "huaban" picks the first tab shown.
        assertEquals(2, pager.getCurrentItem());
        List<Catalogue.Picture> found = found("风景");
        // 36 rows are the first page of this tab, so row 5 maps to catalogue position 5.
        RecyclerView huaban = grid(SearchHuaBanFragment.class, 36);
        assertEquals(huaban(found.get(5).id), tap(huaban, 5));

        // Switching tabs makes the pager create the tab, which sends its own request; grid then
        // waits for that reply.
        pager.setCurrentItem(1);
        // Duitang's first request asks from offset 1.
        assertEquals(rule.server.imageUrl(found.get(1 + 4).id), tap(grid(SearchDuiTangFragment.class, 47), 4));
        pager.setCurrentItem(0);
        // This tab starts at offset 0 and fills 30 rows, so its last row, 29, maps straight to
        // catalogue position 29.
        assertEquals(rule.server.imageUrl(found.get(29).id), tap(grid(SearchMeizuFragmentNative.class, 30), 29));
    }

    @Test
    public void scrollingHuabanToTheEndAsksForItsNextPage() {
        // Built without an intent, since only the search screen itself is under test.
        screen = Robolectric.buildActivity(SearchPicActivity.class).setup().get();
        search("美女");
        RecyclerView huaban = grid(SearchHuaBanFragment.class, 36);
        // After scrolling to row 35, the last of 36, a one-pixel scroll and a stop give the grid's
        // scroll listeners both movement and a state change at the end of the list.
        huaban.scrollToPosition(35);
        shadowOf(Looper.getMainLooper()).idle();
        huaban.smoothScrollBy(0, 1);
        huaban.stopScroll();
        // The next page adds another 36 rows, 36 + 36 = 72, and row 36 maps to catalogue position
        // 36, so pages continue the same ordered results.
        ServerRule.idleUntil(() -> huaban.getAdapter().getItemCount() == 72);
        assertEquals(huaban(found("美女").get(36).id), tap(huaban, 36));
    }

    @Test
    public void huabanThumbnailsAndViewerShowTheServersPictures() {
        screen = Robolectric.buildActivity(SearchPicActivity.class).setup().get();
        search("萌宠");
        RecyclerView huaban = grid(SearchHuaBanFragment.class, 36);
        // Row 0 is on screen after grid's layout, so its holder exists without scrolling.
        ImageView thumb = huaban.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img);
        // The placeholder's intrinsic height tells an unloaded thumbnail from a loaded picture;
        // the wait ends once the drawable's height differs.
        int placeholder = screen.getDrawable(R.drawable.space_shuxing).getIntrinsicHeight();
        ServerRule.idleUntil(() -> thumb.getDrawable().getIntrinsicHeight() != placeholder);

        assertEquals(huaban(found("萌宠").get(0).id), tap(huaban, 0));
        PicActivity viewer = Robolectric.buildActivity(PicActivity.class, opened).setup().get();
        // The menu button shows once the picture has loaded.
        ServerRule.idleUntil(() -> viewer.findViewById(R.id.tv_share).getVisibility() == View.VISIBLE);
    }

    @Test
    public void blockedWordAndEmptyKeywordAreRefusedAndANewKeywordRebuildsTheTabs() {
        screen = Robolectric.buildActivity(SearchPicActivity.class).setup().get();
        EditText input = screen.findViewById(R.id.editText);
        // Submits through the keyboard's search action rather than the icon.
        input.setText("色情");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        // The blocked word is answered with this toast.
        assertEquals("抱歉~没有收录该搜索词", ShadowToast.getTextOfLatestToast());
        // With count 0, grid returns at once and the check is that the tab stayed empty.
        assertEquals(0, grid(SearchHuaBanFragment.class, 0).getAdapter().getItemCount());

        // A single space is refused with the empty-keyword toast.
        search(" ");
        assertEquals("请输入搜索内容~", ShadowToast.getTextOfLatestToast());

        // A valid keyword after the refusals still builds the tabs, and the first page of 36
        // arrives.
        search("汽车");
        grid(SearchHuaBanFragment.class, 36);
    }

    @Test
    public void meizuTabClearsAndReloadsItsResults() {
        screen = Robolectric.buildActivity(SearchPicActivity.class).setup().get();
        // Tab 0 holds SearchMeizuFragmentNative; setCurrentItem makes the pager create it.
        search("美女").setCurrentItem(0);
        RecyclerView meizu = grid(SearchMeizuFragmentNative.class, 30);
        // The grid's grandparent is the tab's root view, which holds the clear and reload buttons.
        View tab = (View) meizu.getParent().getParent();
        tab.findViewById(R.id.clear).performClick();
        // Clearing takes effect at once, with no looper pass.
        assertEquals(0, meizu.getAdapter().getItemCount());
        // The reload button asks the server again, and the first page of 30 comes back.
        tab.findViewById(R.id.tv_share).performClick();
        ServerRule.idleUntil(() -> meizu.getAdapter().getItemCount() == 30);
    }

    @Test
    public void fullModeAdInTheMeizuTabStaysApartFromItsPictures() {
        // istime and the brand set here switch on the ad row checked below; ServerRule resets
        // istime after the test.
        SplashActivity.istime = true;
        ShadowBuild.setBrand("Xiaomi");
        screen = Robolectric.buildActivity(SearchPicActivity.class).setup().get();
        search("美女").setCurrentItem(0);
        // 31 rows are the 30 pictures plus one ad row.
        RecyclerView meizu = grid(SearchMeizuFragmentNative.class, 31);
        // The ad takes row 2, so row 3 shows the third picture.
        assertEquals(rule.server.imageUrl(found("美女").get(2).id), tap(meizu, 3));
        // Clearing the results leaves no ad row over an empty list.
        ((View) meizu.getParent().getParent()).findViewById(R.id.clear).performClick();
        // The looper pass lets any work posted by the clear run before the count is taken.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, meizu.getAdapter().getItemCount());
    }

    @Test
    public void categoryTabsShowTheBundledPicturesAndATapOpensTheViewer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The category item opens SearchFenleiActivity, which open builds from the intent.
        shadowOf(main).clickMenuItem(R.id.menu_fenlei);
        open(shadowOf(main).getNextStartedActivity(), SearchFenleiActivity.class);
        // The tab strip's first child holds one title view per category, 8 in all.
        ViewGroup titles = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tabs_ziLiao)).getChildAt(0);
        assertEquals(8, titles.getChildCount());
        assertEquals("古风", ((TextView) titles.getChildAt(2)).getText().toString());

        titles.getChildAt(2).performClick();
        // Expected rows come from the bundled asset, read with TimeControlUtils and parsed with
        // the app's own Gson, so this tab needs no server.
        BaiduPicModel gufeng = GsonUtil.buildGson().fromJson(TimeControlUtils.readAssets(screen, "bd/gufeng.txt"), BaiduPicModel.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Tab 2 is found by its position argument.
        Fragment tab = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("position") == 2).findFirst().get();
        RecyclerView grid = tab.getView().findViewById(R.id.list);
        assertEquals(gufeng.getData().size(), grid.getAdapter().getItemCount());
        // In this tab the viewer receives the thumbnail URL of the tapped item.
        assertEquals(gufeng.getData().get(4).getThumbURL(), tap(grid, 4));
    }

    @Test
    public void duitangAndMeizuTabsSayNoDataWhenTheServerAnswersWithoutJson() {
        // Overrides this path so the reply is not JSON; the tab must show the toast and stay
        // empty.
        rule.server.on("www.duitang.com/napi/blog/list/by_search", request -> "<html>");
        screen = Robolectric.buildActivity(SearchPicActivity.class).setup().get();
        search("美女");
        ServerRule.idleUntil(() -> "抱歉！暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, grid(SearchDuiTangFragment.class, 0).getAdapter().getItemCount());

        rule.server.on("api-theme.meizu.com/wallpapers/public/search", request -> "");
        // SearchMeizuFragment is added directly with commitNow, so its request goes to the
        // empty-body handler and must end in its own toast.
        screen.getSupportFragmentManager().beginTransaction().add(SearchMeizuFragment.newInstance("美女"), "meizu").commitNow();
        ServerRule.idleUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void duitangFailingAfterTheSearchIsLeftIsDropped() throws Exception {
        // asked signals that the request reached the server; left holds the reply until the screen
        // is destroyed.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch left = new CountDownLatch(1);
        rule.server.on("www.duitang.com/napi/blog/list/by_search", request -> {
            asked.countDown();
            try {
                left.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // The handler then fails, so the request's failure callback comes after the activity
            // is gone.
            throw new RuntimeException("down");
        });
        ActivityController<SearchPicActivity> search = Robolectric.buildActivity(SearchPicActivity.class).setup();
        screen = search.get();
        search("美女");
        shadowOf(Looper.getMainLooper()).idle();
        // A bounded wait, so a request that never arrives fails the test instead of hanging it.
        assertTrue(asked.await(30, TimeUnit.SECONDS));
        // Destroying before releasing the server makes the failure land on a destroyed screen,
        // which is the case under test.
        search.pause().stop().destroy();
        left.countDown();
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncHttpClientUtil.getInstance().getAsyncHttpClient().getThreadPool();
        // An idle thread pool means the failure callback has been posted; the last idle runs it on
        // the main looper, where a crash would fail the test.
        ServerRule.idleUntil(() -> requests.getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
