/*
 * Exercises the card maker screen under Robolectric. Each test opens the screen on a 60×40 PNG
 * saved to the cache and passed as a FileProvider content Uri, then drives the save and preview
 * buttons, the exit dialog, the long-press picture menu, and pick and crop results. Save and
 * preview run a delayed capture, so capture gives the main looper 600 ms after the click. Outcomes
 * are read from Robolectric shadows: toasts, started intents, and an output stream registered for
 * the gallery Uri.
 */
package com.app.tpdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.app.tpdd.activity.MakePicActivity;
import com.app.tpdd.utils.PicSettingDialogUti;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MakePicTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider keeps the paths of the first test's data directory; each test has its own. */
    @Before
    public void forgetFileProviderPaths() {
        // Replacing the static cache makes getUriForFile read the path roots again; a cached root
        // from an earlier test's data directory would not match the new file.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** The card maker as the picture menu starts it: a cached PNG passed as a content Uri. */
    private MakePicActivity open() {
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // A solid colour fills the bitmap so that the PNG the app saves has real pixel content.
        picture.eraseColor(0xFF3366CC);
        Intent intent = new Intent(app, MakePicActivity.class).putExtra("urikey",
                FileProvider.getUriForFile(app, "com.app.tpdd.fileprovider", PicSettingDialogUti.saveBitmapToFile(app, picture)));
        return Robolectric.buildActivity(MakePicActivity.class, intent).setup().get();
    }

    /** Runs the capture, which waits 500 ms for the scroll to settle. */
    private static void capture() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void savesTheCardToTheGallery() {
        MakePicActivity card = open();
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // The save is expected to insert image row 1 of the external images table; writes to that
        // Uri go into file.
        shadowOf(app.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), file);
        card.findViewById(R.id.btnSave).performClick();
        capture();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A non-empty stream together with the "保存成功" toast shows the bitmap was written.
        assertTrue(file.size() > 0);
    }

    @Test
    public void previewOpensTheCardForViewing() {
        MakePicActivity card = open();
        card.findViewById(R.id.btnYulan).performClick();
        capture();
        Intent view = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        // The read grant lets the viewer app open the content Uri of the captured card.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void exitDialogFinishesOnlyOnQuit() {
        MakePicActivity card = open();
        card.findViewById(R.id.iv_back).performClick();
        // The positive button of the exit dialog keeps the screen open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(card.isFinishing());

        // The back key brings up the same dialog, and only its negative "退出" button finishes the
        // activity.
        card.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(card.isFinishing());
    }

    @Test
    public void longPressOnTheImageOpensThePictureOptions() {
        MakePicActivity card = open();
        card.findViewById(R.id.imageView).performLongClick();
        // item4 of the long-press dialog is "选择背景图片"; it starts a gallery pick with request code
        // 5.
        TextView background = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.item4);
        assertEquals("选择背景图片", background.getText().toString());
        background.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(5, pick.requestCode);
    }

    @Test
    public void aMainImageCroppedAfterACancelledBackgroundCropGoesToTheImage() throws Exception {
        MakePicActivity card = open();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        card.findViewById(R.id.imageView).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.item4).performClick();
        // The background pick returns a picture, and the crop started for it is then cancelled.
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        // A tap on the image starts a pick for the main image; its result starts a second crop.
        card.findViewById(R.id.imageView).performClick();
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(card).getNextStartedActivity();
        Uri output = UCrop.getOutput(crop);
        // A real PNG is written to the crop's output path before the result arrives, so the screen
        // has a file to decode.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView image = card.findViewById(R.id.imageView);
        Drawable shown = image.getDrawable();
        Drawable background = card.findViewById(R.id.carlayout).getBackground();
        // The new drawable lands on the image while the background keeps its old drawable, so the
        // cancelled background crop leaves no target pending.
        shadowOf(card).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        assertNotSame(shown, image.getDrawable());
        assertSame(background, card.findViewById(R.id.carlayout).getBackground());
    }
}
