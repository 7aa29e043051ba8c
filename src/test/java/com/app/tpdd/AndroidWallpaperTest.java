/*
 * Drives the wallpaper screens under Robolectric against the local server that ServerRule holds,
 * and checks three things: what each screen lists, what a pull or a scroll to the end adds, and
 * which picture URL a tap passes on. Expected URLs are built from the server's own catalogue
 * through urls and category, so each assertion compares a screen with the data actually served.
 * The helpers open screens from the main menu, run the main looper until a list reaches an exact
 * size, and read row texts or pager pages. once and ERROR make a single request fail. The
 * "LLMODELKEY" value set before a tap decides what opens: with 1 a tap opens the pager on the
 * whole loaded list, and with 2 it opens PicActivity on one "url".
 */
package com.app.tpdd;

import static com.app.tpdd.ServerRule.next;
import static com.app.tpdd.ServerRule.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.tpdd.activity.MainActivity;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.androidbizhi.activity.Android360HPActivity;
import com.app.tpdd.androidbizhi.activity.Android360HPDetailActivity;
import com.app.tpdd.androidbizhi.activity.AndroidDouTuActivity;
import com.app.tpdd.androidbizhi.activity.AndroidFenleiActivity;
import com.app.tpdd.androidbizhi.activity.AndroidSecondActivity;
import com.app.tpdd.androidbizhi.activity.AndroidTouXiangActivity;
import com.app.tpdd.androidbizhi.activity.AndroidZhuanTiActivity;
import com.app.tpdd.androidbizhi.activity.AndroidZhuanTiDetailActivity;
import com.app.tpdd.androidbizhi.activity.AndroidZuiXinActivity;
import com.app.tpdd.androidbizhi.activity.SearchAndroidSPBZActivityNative;
import com.app.tpdd.androidbizhi.fragment.androidTXFragment;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.standin.Catalogue;
import com.app.tpdd.standin.StandInServer;
import com.app.tpdd.utils.SharedPreUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AndroidWallpaperTest {

    /**
     * JUnit needs the rule field public; its server supplies the catalogue and imageUrl for every
     * expected value below.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /** Opens the main screen and picks a menu entry; the intent it starts. */
    private Intent menu(int id, Class<?> expected) {
        // setup() takes the activity through create, start and resume, so the toolbar menu is
        // inflated before an item is looked up in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id));
        return next(main, expected);
    }

    /** The server's picture URLs of a list, from start, at most count. */
    private List<String> urls(List<Catalogue.Picture> pictures, int start, int count) {
        // Catalogue.page takes the slice, and each picture id becomes the URL the server serves
        // for it; for example, start 3 and count 1 give only the fourth picture's URL.
        return Catalogue.page(pictures, start, count).stream().map(p -> rule.server.imageUrl(p.id)).collect(Collectors.toList());
    }

    /**
     * hottest selects the server's hottest ordering of the category instead of its latest one; the
     * display name is mapped to a category by Catalogue.categoryOf.
     */
    private List<String> category(String name, boolean hottest, int start, int count) {
        return urls(rule.server.catalogue.category(Catalogue.categoryOf(name), hottest), start, count);
    }

    /** The texts of one view id in each row of a list or grid. */
    private static List<String> rows(AdapterView<ListAdapter> list, int id) {
        List<String> texts = new ArrayList<>();
        // getView is called with a null convertView, so every row is built fresh and all rows are
        // read, including those not on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static AdapterView<ListAdapter> count(AdapterView<ListAdapter> list, int count) {
        // The condition is exact equality, so a list that passes the wanted size keeps the wait
        // going; returning the list lets calls chain, as in count(grid, 120).
        ServerRule.idleUntil(() -> list.getAdapter().getCount() == count);
        return list;
    }

    private static RecyclerView cells(RecyclerView grid, int count) {
        ServerRule.idleUntil(() -> grid.getAdapter().getItemCount() == count);
        // The extra 100 ms of looper time lets pending layout run after the count is reached,
        // before a tap looks up a view holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return grid;
    }

    /** Scrolls the grid to its end and lets it come to rest, as a user does to load more. */
    private static void scrollToEnd(RecyclerView grid) {
        // Five seconds of looper time lets the smooth scroll finish, so the grid's end-of-list
        // loading can start and its request can be answered.
        grid.smoothScrollToPosition(grid.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** What a tap on a cell opens. */
    private static Intent tap(Activity activity, RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // without this scroll a tap on row 45 would throw NullPointerException.
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so each tap's intent is read once
        // and a later call sees only newer ones.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Answers the stand-in's next request on path with answer instead; later ones as before. */
    private void once(String path, StandInServer.Endpoint answer) {
        // The server's endpoint map is private, so the usual handler for the path is read by
        // reflection to keep it for later requests.
        StandInServer.Endpoint usual = ReflectionHelpers.<Map<String, StandInServer.Endpoint>>getField(rule.server, "endpoints").get(path);
        AtomicBoolean used = new AtomicBoolean();
        // getAndSet returns false only on the first call, so the first request on the path gets
        // answer and every later request gets the usual handler.
        rule.server.on(path, request -> (used.getAndSet(true) ? usual : answer).answer(request));
    }

    /**
     * Throws on every request it handles; used through once, it makes exactly one request on a
     * path fail.
     */
    private static final StandInServer.Endpoint ERROR = request -> {
        throw new RuntimeException();
    };

    /** Runs the main looper until the loading dialog is gone. */
    private static void loaded() {
        // Needs a dialog to have been shown already, since getLatestDialog is dereferenced
        // directly.
        ServerRule.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The pictures of the pager that an intent opens, in page order. */
    private static List<String> pager(Intent intent) {
        // Fails early when the tap opened anything other than the pager, before the activity is
        // built from the intent.
        assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
        ViewPager viewPager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get().findViewById(R.id.pager);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            // instantiateItem creates or returns each page's fragment, and its "url" argument is
            // the picture that page shows, read in adapter order.
            urls.add(((Fragment) viewPager.getAdapter().instantiateItem(viewPager, i)).getArguments().getString("url"));
        }
        return urls;
    }

    @Test
    public void landscapeCategoryListsThe360PageAndPullUpAddsTheNext() throws Exception {
        Activity categories = open(menu(R.id.menu_bz360, Android360HPActivity.class));
        AdapterView<ListAdapter> list = categories.findViewById(R.id.gride);
        // The 360 list shows 11 categories; its second row is "风景", and tapping it passes "9" as
        // ID1.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("风景", rows(list, R.id.list).get(1));
        list.performItemClick(list, 1, 0);
        Intent intent = next(categories, Android360HPDetailActivity.class);
        assertEquals("9", intent.getStringExtra("ID1"));

        Android360HPDetailActivity detail = open(intent);
        assertEquals("风景", ((TextView) detail.findViewById(R.id.tool_bar_title)).getText().toString());
        // The first page fills 99 cells, and a pull from the bottom appends 21 more, giving 120.
        AdapterView<ListAdapter> grid = count(detail.findViewById(R.id.gride), 99);
        detail.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        count(grid, 120);
        SharedPreUtils.putInt("LLMODELKEY", 1);
        // In mode 1 the pager gets all 120 loaded URLs in catalogue order, even though row 3 was
        // tapped.
        grid.performItemClick(grid, 3, 0);
        assertEquals(category("风景", false, 0, 120), pager(shadowOf(detail).getNextStartedActivity()));
        SharedPreUtils.putInt("LLMODELKEY", 2);
        // In mode 2 only the tapped picture is passed: row 3 is the category's fourth latest
        // picture.
        grid.performItemClick(grid, 3, 0);
        assertEquals(category("风景", false, 3, 1).get(0), next(detail, PicActivity.class).getStringExtra("url"));
    }

    @Test
    public void landscapeBeautyComesFromTheAssetAndPagesOnOnlyInFullMode() throws Exception {
        // The intent is built by hand with the extras that the 360 list would pass for the "美女"
        // row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Android360HPDetailActivity.class).putExtra("ID1", "6").putExtra("title", "美女");
        Android360HPDetailActivity detail = open(intent);
        AdapterView<ListAdapter> grid = count(detail.findViewById(R.id.gride), 6);
        SharedPreUtils.putInt("LLMODELKEY", 2);
        grid.performItemClick(grid, 0, 0);
        assertEquals("file:///android_asset/mntp/1.png", next(detail, PicActivity.class).getStringExtra("url"));

        // While istime is false, a pull only shows the "无更多数据~" toast and adds nothing.
        detail.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals("无更多数据~", ShadowToast.getTextOfLatestToast());
        SplashActivity.istime = true;
        // With istime true, the pull appends 21 server pictures after the six asset cells. Cell 6
        // is the first of them and matches the category's picture 99, because the first 99 form
        // the server's first page.
        detail.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        count(grid, 6 + 21);
        grid.performItemClick(grid, 6, 0);
        assertEquals(category("美女", false, 99, 1).get(0), next(detail, PicActivity.class).getStringExtra("url"));
    }

    @Test
    public void categoriesOpenACategoryWhoseTabsListItsLatestAndHottestWallpapers() throws Exception {
        Activity categories = open(menu(R.id.menu_bzfenlei, AndroidFenleiActivity.class));
        AdapterView<ListAdapter> grid = count(categories.findViewById(R.id.grideview), 16);
        List<String> names = rows(grid, R.id.list);
        // 美女 keeps a blank cell that opens nothing.
        assertEquals(15, names.stream().filter(name -> !name.isEmpty()).count());
        grid.performItemClick(grid, names.indexOf(""), 0);
        assertNull(shadowOf(categories).getNextStartedActivity());
        grid.performItemClick(grid, names.indexOf("汽车"), 0);
        Intent intent = next(categories, AndroidSecondActivity.class);
        // Tapping "汽车" passes "bz5" as toyxiangid to the category screen.
        assertEquals("bz5", intent.getStringExtra("toyxiangid"));

        // Mode 1 is set before opening so that taps in the latest tab open the pager.
        SharedPreUtils.putInt("LLMODELKEY", 1);
        AndroidSecondActivity second = open(intent);
        ViewPager pages = second.findViewById(R.id.id_content);
        // The latest tab starts with 30 cells, and scrolling to the end adds a second page, giving
        // 60, which the pager receives whole and in order.
        RecyclerView latest = cells(pages.getChildAt(0).findViewById(R.id.listview), 30);
        scrollToEnd(latest);
        cells(latest, 60);
        assertEquals(category("汽车", false, 0, 60), pager(tap(second, latest, 0)));

        // The rb_2 button switches the pager to page 1; the fragment on that page is reached
        // through instantiateItem to get its grid.
        second.findViewById(R.id.rb_2).performClick();
        assertEquals(1, pages.getCurrentItem());
        RecyclerView hot = cells(((Fragment) pages.getAdapter().instantiateItem(pages, 1)).getView().findViewById(R.id.gride), 30);
        // Taps in the hottest tab pass a single "url" even in mode 1.
        assertEquals(category("汽车", true, 0, 1).get(0), tap(second, hot, 0).getStringExtra("url"));
        scrollToEnd(hot);
        cells(hot, 60);
        // The second page is compared as a set, so only which pictures appear in cells 30 to 59
        // matters, not their order.
        Set<String> secondPage = new HashSet<>();
        for (int i = 30; i < 60; i++) {
            secondPage.add(tap(second, hot, i).getStringExtra("url"));
        }
        assertEquals(new HashSet<>(category("汽车", true, 30, 30)), secondPage);
    }

    @Test
    public void latestWallpapersOpenFromTheMenuOnItsCategory() throws Exception {
        Intent intent = menu(R.id.menu_bzzuixin, AndroidZuiXinActivity.class);
        // The latest screen is opened on MainActivity.LATEST_WALLPAPER_CATEGORY, and its first
        // cell matches the first latest picture of "风景".
        assertEquals(MainActivity.LATEST_WALLPAPER_CATEGORY, intent.getStringExtra("toyxiangid"));
        AndroidZuiXinActivity latest = open(intent);
        RecyclerView grid = cells(latest.findViewById(R.id.listview), 30);
        assertEquals(category("风景", false, 0, 1).get(0), tap(latest, grid, 0).getStringExtra("url"));
    }

    @Test
    public void everyAvatarTabShowsItsOwnCategory() throws Exception {
        AndroidTouXiangActivity avatars = open(menu(R.id.menu_touxiang, AndroidTouXiangActivity.class));
        ViewPager pages = avatars.findViewById(R.id.vp_ziLiao);
        // The avatar pager has 16 tabs, and the last one is titled "节日".
        assertEquals(16, pages.getAdapter().getCount());
        assertEquals("节日", pages.getAdapter().getPageTitle(15));
        pages.setCurrentItem(15);
        // Idling after setCurrentItem lets the last page's fragment be created, so instantiateItem
        // returns it with a view.
        shadowOf(Looper.getMainLooper()).idle();
        androidTXFragment last = (androidTXFragment) pages.getAdapter().instantiateItem(pages, 15);
        RecyclerView grid = cells(last.getView().findViewById(R.id.gride), 30);
        // A pull from the top puts the first page in place of the loaded one.
        AtomicInteger changes = new AtomicInteger();
        // onChanged counts every notifyDataSetChanged, so the wait below ends once the top pull
        // has redrawn the grid.
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes.incrementAndGet();
            }
        });
        last.onRefresh(SwipyRefreshLayoutDirection.TOP);
        ServerRule.idleUntil(() -> changes.get() > 0);
        // The count stays 30 after the change, which shows that the first page replaced the loaded
        // one rather than being appended to it.
        assertEquals(30, grid.getAdapter().getItemCount());
        last.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        cells(grid, 60);
        SharedPreUtils.putInt("LLMODELKEY", 1);
        // TITLESID[15] gives the last tab's category; its first 60 avatars must match the 60 pages
        // shown, compared as sets.
        List<String> own = rule.server.catalogue.avatars(AndroidTouXiangActivity.TITLESID[15]).stream()
                .map(a -> rule.server.imageUrl(a.id)).collect(Collectors.toList());
        List<String> shown = pager(tap(avatars, grid, 0));
        assertEquals(new HashSet<>(own.subList(0, 60)), new HashSet<>(shown));
    }

    @Test
    public void albumsPageOnAndAnAlbumListsItsWallpapers() throws Exception {
        AndroidZhuanTiActivity albums = open(menu(R.id.menu_bzzhuanti, AndroidZhuanTiActivity.class));
        // The album list pages by 10: the first load shows 10 and a bottom pull makes it 20, so
        // row 10 is the first album of the second page.
        AdapterView<ListAdapter> grid = count(albums.findViewById(R.id.grideview), 10);
        albums.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        count(grid, 20);
        List<Catalogue.Album> served = rule.server.catalogue.albums;
        assertEquals(served.get(0).name, rows(grid, R.id.list).get(0));
        assertEquals(served.get(10).name, rows(grid, R.id.list).get(10));
        grid.performItemClick(grid, 1, 0);
        Intent intent = next(albums, AndroidZhuanTiDetailActivity.class);
        assertEquals(served.get(1).id, intent.getStringExtra("zhuantiid"));

        AndroidZhuanTiDetailActivity album = open(intent);
        RecyclerView pictures = cells(album.findViewById(R.id.gride), 30);
        // Row 29 is the last cell of the album's first page of 30.
        assertEquals(urls(served.get(1).pictures, 29, 1).get(0), tap(album, pictures, 29).getStringExtra("url"));
    }

    @Test
    public void memesShowTheFirstTwentyGifs() throws Exception {
        Activity memes = open(menu(R.id.menu_doutu, AndroidDouTuActivity.class));
        count(memes.findViewById(R.id.grideview), 20);
    }

    @Test
    public void anEmptyOrUnreadableAnswerShowsNoDataOnMemesAndCategories() throws Exception {
        // An empty body and a body that is not JSON must each give the "暂无数据" toast and an empty
        // grid.
        for (String body : new String[]{"", "<html>"}) {
            // Resetting toasts first keeps an earlier toast from ending the wait below early.
            ShadowToast.reset();
            // on replaces the handler for every later request, unlike once.
            rule.server.on("api.jiefu.tv/app2/api/dt/shareItem/newList.html", request -> body);
            Activity memes = open(new Intent(RuntimeEnvironment.getApplication(), AndroidDouTuActivity.class));
            ServerRule.idleUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, ((AdapterView<?>) memes.findViewById(R.id.grideview)).getCount());

            // The category's hottest tab.
            ShadowToast.reset();
            rule.server.on("service.picasso.adesk.com/v1/vertical/category", request -> body);
            open(new Intent(RuntimeEnvironment.getApplication(), AndroidSecondActivity.class).putExtra("toyxiangid", "bz5"));
            ServerRule.idleUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void aPageThatFailsIsAskedForAgain() throws Exception {
        AndroidZhuanTiActivity albums = open(menu(R.id.menu_bzzhuanti, AndroidZhuanTiActivity.class));
        AdapterView<ListAdapter> grid = count(albums.findViewById(R.id.grideview), 10);
        // Only the next album request fails; the retries below get the usual answer.
        once("service.picasso.adesk.com/v2/vertical/album", ERROR);
        albums.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // Waiting for the loading dialog to close means the failed request has been handled before
        // pulling again.
        loaded();
        // A pull while the last request is still finishing sends nothing.
        ServerRule.idleUntil(() -> {
            // Pulls are repeated while fewer than 20 albums are shown; the wait ends when the
            // second page arrives.
            if (grid.getAdapter().getCount() < 20) albums.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
            return grid.getAdapter().getCount() >= 20;
        });
        assertEquals(20, grid.getAdapter().getCount());
        // Row 10 holds the eleventh album, so the failed page was asked for again rather than
        // skipped.
        assertEquals(rule.server.catalogue.albums.get(10).name, rows(grid, R.id.list).get(10));

        AndroidZuiXinActivity latest = open(menu(R.id.menu_bzzuixin, AndroidZuiXinActivity.class));
        RecyclerView pictures = cells(latest.findViewById(R.id.listview), 30);
        // The next latest-pictures request fails once, so the first scroll to the end loads
        // nothing.
        once("service.picasso.adesk.com/v1/vertical/category", ERROR);
        scrollToEnd(pictures);
        loaded();
        ServerRule.idleUntil(() -> {
            if (pictures.getAdapter().getItemCount() < 60) {
                // Scrolling back to the top and then to the end again reaches the end of the list
                // anew and repeats the load.
                pictures.scrollToPosition(0);
                scrollToEnd(pictures);
            }
            return pictures.getAdapter().getItemCount() >= 60;
        });
        SharedPreUtils.putInt("LLMODELKEY", 1);
        // All 60 pictures arrive in catalogue order, with no gap or duplicate left by the failed
        // page.
        assertEquals(category("风景", false, 0, 60), pager(tap(latest, pictures, 0)));
    }

    @Test
    public void searchTakesSuggestionsAndKeywordsAndEachNewSearchStartsFromItsFirstResult() throws Exception {
        // Full mode is switched on before the search screen opens.
        SplashActivity.istime = true;
        SearchAndroidSPBZActivityNative search = open(menu(R.id.menu_bzsearch, SearchAndroidSPBZActivityNative.class));
        // The search screen first shows 8 suggestions.
        AdapterView<ListAdapter> suggestions = count(search.findViewById(R.id.gride), 8);
        // tv_share is pressed before anything is typed: the toast says the term is not indexed,
        // and no loading dialog remains showing.
        search.findViewById(R.id.tv_share).performClick();
        assertEquals("抱歉~没有收录该搜索词", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("美女", rows(suggestions, R.id.title).get(0));
        // view_huanyipi asks for another batch of suggestions, whose first entry is "文字".
        search.findViewById(R.id.view_huanyipi).performClick();
        ServerRule.idleUntil(() -> rows(suggestions, R.id.title).get(0).equals("文字"));
        // Tapping a suggestion copies it into the edit text, hides the suggestion grid and lists
        // its first 30 results; a bottom pull then adds 30 more.
        suggestions.performItemClick(suggestions, 1, 0);
        EditText editText = search.findViewById(R.id.editText);
        assertEquals("简约", editText.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.view_gridview).getVisibility());
        RecyclerView list = cells(search.findViewById(R.id.list), 30);
        search.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        cells(list, 60);

        // clear empties the result list down to 0 cells.
        search.findViewById(R.id.clear).performClick();
        cells(list, 0);
        // The edit text is given focus before the Enter key-up is dispatched on it, and that key
        // event starts the search.
        shadowOf(search).setCurrentFocus(editText);
        editText.setText("汽车");
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        cells(list, 30);
        assertEquals(urls(rule.server.catalogue.search("汽车"), 0, 1).get(0), tap(search, list, 0).getStringExtra("url"));

        editText.setText("体育");
        search.findViewById(R.id.tv_share).performClick();
        // A new search shows 30 cells, not 90, and begins at the term's first result.
        cells(list, 30);
        assertEquals(urls(rule.server.catalogue.search("体育"), 0, 1).get(0), tap(search, list, 0).getStringExtra("url"));

        editText.setText("赌博");
        // A term the server has no results for, "赌博", gives the same not-indexed toast.
        search.findViewById(R.id.tv_share).performClick();
        assertEquals("抱歉~没有收录该搜索词", ShadowToast.getTextOfLatestToast());
        search.findViewById(R.id.iv_back).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void aTypedSearchAfterASuggestionSearchesTheTypedTermAndAnEmptyBatchEmptiesTheGrid() throws Exception {
        SplashActivity.istime = true;
        SearchAndroidSPBZActivityNative search = open(menu(R.id.menu_bzsearch, SearchAndroidSPBZActivityNative.class));
        AdapterView<ListAdapter> suggestions = count(search.findViewById(R.id.gride), 8);
        // The next suggestion request gets an empty body, so that batch has no entries.
        once("service.picasso.adesk.com/v1/push/keyword", request -> "");
        search.findViewById(R.id.view_huanyipi).performClick();
        ServerRule.idleUntil(() -> suggestions.getAdapter().getCount() == 0);
        // The grid itself was told, so it offers no suggestion that is gone.
        assertEquals(0, suggestions.getCount());
        // The second request gets the usual answer, so 8 suggestions return.
        search.findViewById(R.id.view_huanyipi).performClick();
        count(suggestions, 8);

        suggestions.performItemClick(suggestions, 0, 0);
        RecyclerView list = cells(search.findViewById(R.id.list), 30);
        EditText editText = search.findViewById(R.id.editText);
        shadowOf(search).setCurrentFocus(editText);
        editText.setText("汽车");
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        cells(list, 30);
        // The typed "汽车" stays in the edit text, and results come from searching it, not the
        // earlier suggestion.
        assertEquals("汽车", editText.getText().toString());
        assertEquals(urls(rule.server.catalogue.search("汽车"), 0, 1).get(0), tap(search, list, 0).getStringExtra("url"));
    }
}
