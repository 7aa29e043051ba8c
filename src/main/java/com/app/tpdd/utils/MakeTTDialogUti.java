/*
 * Builds two dialogs for editing text fields. The menu restyles three EditTexts to one of four
 * sans-serif typefaces, puts the current date in one of five formats into the second field, or
 * opens a font-size dialog for the first field. The menu dialog and its date labels live in static
 * fields, so each showCustomMenu call overwrites them and every menu action dismisses the latest
 * dialog. getCurrentTime formats both the label previews and the inserted text, so the two match
 * for the same index. showFontSizeDialog links a SeekBar to the first field's text size.
 */
package com.app.tpdd.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.tpdd.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MakeTTDialogUti {
    /**
     * These static labels keep pointing at the last menu's views after that dialog closes.
     */
    public static TextView time1;
    public static TextView time2;
    public static TextView time3;
    public static TextView time4;
    public static TextView time5;

    /**
     * Assigned just before show(), so it is set before any click can happen. The lambdas read this
     * field when clicked, not when created.
     */
    public static AlertDialog textTypeDialog;
    public static void showCustomMenu(Activity activity, final EditText textView1, final EditText textView2, final EditText textView3, View anchor) {
        // The three EditTexts are not checked here, so a null one throws only when a menu item
        // that touches it is clicked.
        if (activity==null || anchor==null) return;
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_menu, null);

        // Get TextViews from this dialog
        TextView item1 = dialogView.findViewById(R.id.item1);
        TextView item2 = dialogView.findViewById(R.id.item2);
        TextView item3 = dialogView.findViewById(R.id.item3);
        TextView item4 = dialogView.findViewById(R.id.item4);
        TextView zitidaxiao=dialogView.findViewById(R.id.zitidaxiao);
         time1 = dialogView.findViewById(R.id.time1);
         time2 = dialogView.findViewById(R.id.time2);
         time3 = dialogView.findViewById(R.id.time3);
         time4 = dialogView.findViewById(R.id.time4);
         time5 = dialogView.findViewById(R.id.time5);
        // Previews are formatted once, when the menu opens. A click formats the time again, so the
        // inserted text can differ if the date changes while the menu is open.
        time1.setText(getCurrentTime(1));
        time2.setText(getCurrentTime(2));
        time3.setText(getCurrentTime(3));
        time4.setText(getCurrentTime(4));
        time5.setText(getCurrentTime(5));

        // Each item's own label is styled as a preview of the typeface it applies.
        item1.setTypeface(null, Typeface.NORMAL);
        item2.setTypeface(null, Typeface.BOLD);
        item3.setTypeface(null, Typeface.ITALIC);
        item4.setTypeface(null, Typeface.BOLD_ITALIC);
        item1.setOnClickListener((v) -> {
            // Typeface.create with SANS_SERIF replaces any other font family the fields had, not
            // only the style.
            textView1.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.NORMAL));
            textView2.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.NORMAL));
            textView3.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.NORMAL));
            textTypeDialog.dismiss();
        });
        item2.setOnClickListener((v) -> {
            textView1.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD));
            textView2.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD));
            textView3.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD));
            textTypeDialog.dismiss();
        });
        item3.setOnClickListener((v) -> {
            textView1.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.ITALIC));
            textView2.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.ITALIC));
            textView3.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.ITALIC));
            textTypeDialog.dismiss();
        });
        item4.setOnClickListener((v) -> {
            textView1.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD_ITALIC));
            textView2.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD_ITALIC));
            textView3.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD_ITALIC));
            textTypeDialog.dismiss();
        });
        zitidaxiao.setOnClickListener((v) -> {
            // Only the first field gets a font-size control, and the menu closes while the size
            // dialog stays open.
            showFontSizeDialog(activity, textView1);
            textTypeDialog.dismiss();
        });
        time1.setOnClickListener((v) -> {
            // Replaces the whole text of the second field rather than inserting at the cursor.
            textView2.setText(getCurrentTime(1));
            textTypeDialog.dismiss();
        });
        time2.setOnClickListener((v) -> {
            textView2.setText(getCurrentTime(2));
            textTypeDialog.dismiss();
        });
        time3.setOnClickListener((v) -> {
            textView2.setText(getCurrentTime(3));
            textTypeDialog.dismiss();
        });
        time4.setOnClickListener((v) -> {
            textView2.setText(getCurrentTime(4));
            textTypeDialog.dismiss();
        });
        time5.setOnClickListener((v) -> {
            textView2.setText(getCurrentTime(5));
            textTypeDialog.dismiss();
        });

        // Build the dialog
        builder.setView(dialogView);
         textTypeDialog = builder.create();
        textTypeDialog.show();
    }

    /**
     * Indices 1 to 5 pick a pattern, and any other value returns an empty string. Case 2 drops
     * leading zeros in month and day, while cases 3 and 4 append the short weekday name via E.
     * With the default locale, that name follows the device language.
     */
    public static String getCurrentTime(int i) {
        String time="";
        SimpleDateFormat formatter=null;
        switch (i) {
            case 1:
                formatter = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
                break;
            case 2:
                formatter = new SimpleDateFormat("yyyy年M月d日",Locale.getDefault());
                break;
            case 3:
                formatter = new SimpleDateFormat("yyyy年MM月dd日 E",Locale.getDefault());
                break;
            case 4:
                formatter = new SimpleDateFormat("yyyy.MM.dd E",Locale.getDefault());
                break;
            case 5:
                formatter = new SimpleDateFormat("yyyy年MM月",Locale.getDefault());
                break;
            default:
                return time;
        }
        Date curDate = new Date();
        time = formatter.format(curDate);
        return time;
    }

    public static void showFontSizeDialog(Activity activity, EditText textView1) {
        if (activity==null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.font_size_dialog, null);
        SeekBar seekBar = dialogView.findViewById(R.id.fontSizeSeekBar);
        TextView tvfont=dialogView.findViewById(R.id.tvfont);
        builder.setView(dialogView)
                .setTitle("字体大小")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNeutralButton("重置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // setProgress fires the listener attached below, which updates tvfont and
                        // sets the size, and then the next line sets 20 again.
                        seekBar.setProgress(20);
                        textView1.setTextSize(20);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel sets the size to 20, not to the size the field had before the
                        // dialog opened.
                        textView1.setTextSize(20);
                    }
                });
        builder.create().show();

        // Attached after show(), which still comes before any user drag. The SeekBar's starting
        // value and range come from the layout.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                // onProgressChanged already runs on the UI thread, so runOnUiThread runs this
                // Runnable at once.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvfont.setText("" + progress);
                        // The progress value is used directly as a size in sp, so progress 0 sets
                        // a size of 0.
                        textView1.setTextSize(progress);
                    }
                });

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }
}
