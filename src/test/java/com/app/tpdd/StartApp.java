/*
 * Drives the app from launch through the main screen, each tab and each toolbar menu entry, under
 * Robolectric with native graphics and the ServerRule server. At each stop it prints the visible
 * text to standard output and writes a PNG under target/screens. open builds an activity from
 * whatever intent the previous screen started, and settle waits for replies and posted work before
 * each capture. show and collect turn a window into one text line and one image. The main screen
 * is opened from the intent the splash screen starts, so the order of opens follows the app's own
 * navigation.
 */
package com.app.tpdd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.app.tpdd.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The start command (see README): starts the app from its launcher intent with the stand-in
 * server running, prints what the main screen, each tab and each menu entry show, and writes
 * screenshots under target/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Opening the splash screen runs its start-up logic. The MainActivity intent is taken from
        // the splash shadow, not built here, and the cast on the next line fails if the splash
        // started anything else.
        Activity splash = open(launcher);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = (MainActivity) open(next);
        show("main screen", main, "main-screen");

        RadioGroup tabs = main.findViewById(R.id.radiogroup);
        // Each radio child is clicked and settled before capture, so each screenshot shows the tab
        // after its data has loaded. The child index names the file: tab-0, tab-1 and so on.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            settle();
            show("tab " + ((TextView) tabs.getChildAt(i)).getText(), main, "tab-" + i);
        }

        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // The handler is called directly with the item. This assumes every menu item starts an
            // activity, because the intent it starts is passed straight to open.
            main.onOptionsItemSelected(item);
            Intent started = shadowOf(main).getNextStartedActivity();
            Activity screen = open(started);
            show("menu " + item.getTitle(), screen, "menu-" + i);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's explicit component, so only explicit intents can be
        // opened. setup runs the activity through create, start and resume before settle lets its
        // loads finish.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets replies from the stand-in server and image loads arrive, and delayed work (1.5 s) run. */
    private static void settle() {
        // idleUntil gets a wall-clock deadline 1.5 s ahead. Afterwards the main looper's clock is
        // moved on by the same 1.5 s, so work posted with a delay up to that length also runs.
        long end = System.currentTimeMillis() + 1500;
        ServerRule.idleUntil(() -> System.currentTimeMillis() > end);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
    }

    private static void show(String title, Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A LinkedHashSet keeps texts in tree order and drops repeats, so a label shown twice is
        // printed once.
        Set<String> texts = new LinkedHashSet<>();
        collect(root, texts);
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + "): " + String.join(" | ", texts));
        // Math.max(…, 1) keeps both sizes positive when the decor view has not been laid out,
        // since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + file + ".png");
        // mkdirs creates target/screens on the first capture. Later calls find it already there.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    private static void collect(View view, Set<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree. Text views with
        // empty text add nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
