/*
 * Drives the Meizu screens of the app against the local server that ServerRule holds: the specials
 * tab of the main screen, a special's pictures, the category with newest and hottest tabs, the
 * "more" list and the album grid. Each test starts from MainActivity, opens the next screen from
 * the intent it started, waits for exact list sizes, and compares the URL a tap passes on with the
 * server's catalogue. SplashActivity.istime decides between full mode, which pages in specials
 * from the server, and a mode that lists six bundled specials and sends no request.
 */
package com.app.tpdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.tpdd.activity.MainActivity;
import com.app.tpdd.activity.MeizuZhuanTiDetailActivity;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.activity.SearchPicActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.fragment.MeizuZuiXinFragment;
import com.app.tpdd.standin.Catalogue;
import com.app.tpdd.utils.SharedPreUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The specials tab, a special's pictures, the Meizu category, "more" and album screens. */
@RunWith(RobolectricTestRunner.class)
public class MeizuScreensTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Set by specialsTab or at the start of a test, so open(main) can read the intent the main
     * screen started.
     */
    private MainActivity main;

    private RecyclerView specialsTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.radiogroup);
        // The second radio button selects the specials tab; idling lets the fragment transaction
        // commit before its "tab1" fragment is looked up.
        tabs.getChildAt(1).performClick();
        assertEquals(main.getString(R.string.home_tab2), ((TextView) tabs.getChildAt(1)).getText());
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.listview);
    }

    /** The number of the special a row shows ("风景专题1" is special 1). */
    private static int special(RecyclerView list, int row) {
        // Scrolling first makes sure a view holder exists for the row before its text is read.
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        String name = ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.text)).getText().toString();
        // For "风景专题1", indexOf finds "专题" at index 2, and skipping its two characters leaves "1".
        return Integer.parseInt(name.substring(name.indexOf("专题") + 2));
    }

    private static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Fifty steps of 100 ms give five seconds of looper time in small slices, so the smooth
        // scroll and the load it triggers can both run.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private Activity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The target class is loaded from the intent's component name; a missing class fails
            // the test as an AssertionError.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private String url(Catalogue.Picture picture) {
        return rule.server.imageUrl(picture.id);
    }

    private static String openedUrl(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Also asserts that the tap opened PicActivity, before its "url" extra is read.
        assertEquals(PicActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    @Test
    public void fullModeListsServerSpecialsFrom90AndScrollingToTheEndAsksForTheNext() {
        SplashActivity.istime = true;
        RecyclerView list = specialsTab();
        ServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 30);
        // Rows 0, 7, 14, 21 and 28 are sampled; in full mode the first page covers specials 90 to
        // 119.
        for (int row = 0; row < 30; row += 7) {
            int n = special(list, row);
            assertTrue(n >= 90 && n < 120);
        }
        scrollToEnd(list);
        ServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 60);
        // Row 45 lies on the second page, which covers specials 120 to 149.
        int n = special(list, 45);
        assertTrue(n >= 120 && n < 150);
    }

    @Test
    public void reviewModeListsTheAssetWithoutRequestAndASpecialOpensItsPictures() {
        boolean[] asked = {false};
        // The handler only records that the specials layout was asked for, so asked[0] shows
        // whether any request was made.
        rule.server.on("api-theme.meizu.com/wallpapers/public/v4.1/special/layout", request -> {
            asked[0] = true;
            return "{}";
        });
        RecyclerView list = specialsTab();
        // Without istime, six bundled specials are listed, scrolling adds none, and the server is
        // never asked.
        assertEquals(6, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(6, list.getAdapter().getItemCount());
        assertFalse(asked[0]);

        int n = special(list, 2);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity detail = open(main);
        assertEquals(MeizuZhuanTiDetailActivity.class, detail.getClass());
        // The special's number from the row text is passed as the "id" extra, and its grid shows
        // 12 pictures.
        assertEquals(String.valueOf(n), detail.getIntent().getStringExtra("id"));
        RecyclerView grid = detail.findViewById(R.id.gride);
        ServerRule.idleUntil(() -> grid.getAdapter().getItemCount() == 12);
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(url(rule.server.catalogue.album(n).get(3)), openedUrl(detail));
    }

    @Test
    public void categoryShowsNewestAndHottestAndTheRadioButtonsFollowThePager() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_meizu_category);
        Activity category = open(main);
        ViewPager pager = category.findViewById(R.id.id_content);
        // Category 1 of the catalogue is what the category screen shows, in newest and hottest
        // order.
        List<Catalogue.Picture> newest = rule.server.catalogue.category(1, false);
        List<Catalogue.Picture> hottest = rule.server.catalogue.category(1, true);

        RecyclerView newGrid = grid(pager, 0);
        ServerRule.idleUntil(() -> newGrid.getAdapter().getItemCount() == 30);
        newGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(url(newest.get(0)), openedUrl(category));

        ((RadioButton) category.findViewById(R.id.rb_2)).performClick();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView hotGrid = grid(pager, 1);
        ServerRule.idleUntil(() -> hotGrid.getAdapter().getItemCount() == 30);
        hotGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(url(hottest.get(0)), openedUrl(category));

        ((MeizuZuiXinFragment) pager.getAdapter().instantiateItem(pager, 1)).onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        ServerRule.idleUntil(() -> hotGrid.getAdapter().getItemCount() == 60);
        hotGrid.scrollToPosition(30);
        shadowOf(Looper.getMainLooper()).idle();
        hotGrid.findViewHolderForAdapterPosition(30).itemView.performClick();
        assertEquals(url(hottest.get(30)), openedUrl(category));

        // Moving the pager back to page 0 checks rb_1, so the radio buttons follow the pager.
        pager.setCurrentItem(0);
        assertTrue(((RadioButton) category.findViewById(R.id.rb_1)).isChecked());

        // tv_share on the category screen opens the picture search.
        category.findViewById(R.id.tv_share).performClick();
        assertEquals(SearchPicActivity.class.getName(), shadowOf(category).getNextStartedActivity().getComponent().getClassName());
    }

    private static RecyclerView grid(ViewPager pager, int page) {
        // instantiateItem returns the fragment on that page, and its view holds the page's grid.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView().findViewById(R.id.gride);
    }

    @Test
    public void moreListsThePathsPicturesAndATapOpensItsUrl() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_meizu_more);
        Activity more = open(main);
        // The "more" screen is titled "动漫壁纸" and lists category 2 in newest order, so row 4 opens
        // that category's fifth picture.
        assertEquals("动漫壁纸", ((TextView) more.findViewById(R.id.tool_bar_title)).getText().toString());
        RecyclerView list = more.findViewById(R.id.list);
        ServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 30);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(url(rule.server.catalogue.category(2, false).get(4)), openedUrl(more));
    }

    @Test
    public void albumListsItsPicturesAndATapOpensTheRightUrl() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_album);
        Activity album = open(main);
        // The album screen shows album 16's 12 pictures; mode 2 is set so that a tap opens
        // PicActivity with a single "url".
        assertEquals("美女精选图片详情", ((TextView) album.findViewById(R.id.tool_bar_title)).getText().toString());
        GridView grid = album.findViewById(R.id.gridview);
        ServerRule.idleUntil(() -> grid.getAdapter().getCount() == 12);
        SharedPreUtils.putInt("LLMODELKEY", 2);
        grid.performItemClick(null, 5, 0);
        assertEquals(url(rule.server.catalogue.album(16).get(5)), openedUrl(album));
    }

    @Test
    public void moreSaysNoDataWhenTheServerAnswersWithoutJson() {
        // A non-JSON answer on the "more" path must give the "暂无数据" toast and leave the list
        // empty.
        rule.server.on("api-theme.meizu.com/wallpapers/public/more", request -> "<html>");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_meizu_more);
        Activity more = open(main);
        ServerRule.idleUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) more.findViewById(R.id.list)).getAdapter().getItemCount());
    }
}
