/*
 * Builds a greeting card on screen and turns it into one image. The card is a scrollable layout
 * holding a picture, editable text, a signature field and a date field, plus a lunar and solar
 * date. The user can restyle the card, then preview, share or save it. Picking a picture is
 * handled in onActivityResult: request code 1 sets the main picture and request code 5 sets the
 * background. Both go through a crop step, and the static isBgImg flag decides which target the
 * crop result belongs to. Every export follows the same order: post to the scroll view, scroll to
 * the bottom, wait 500 ms, capture with getScrollViewBitmap (which hides cursors and empty
 * fields), then call iniCursorVisible to restore them. defaultColor is shared by the background
 * colour picker and the capture, so the canvas fill under the card matches the chosen background.
 */
package com.app.tpdd.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.rings.TToast;
import com.app.tpdd.utils.BarUtils;
import com.app.tpdd.utils.DownloadManagerMusciUtil;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MakeTTDialogUti;
import com.app.tpdd.utils.PicSettingDialogUti;
import com.app.tpdd.utils.RingSettingDialogUti;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.views.TwoToneTextView;
import com.devilist.advancedtextview.VerticalTextView;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import yuku.ambilwarna.AmbilWarnaDialog;

public class MakePicActivity extends AdBaseActivity {

    private EditText editText;
    public TextView item1,item2,item3,item4,item5;
    /**
     * Holds the dialog most recently built by SelectPicDialog(); that dialog's item listeners
     * close it through this field, so it is only meaningful while that dialog is showing.
     */
    public AlertDialog SelectPicDialog;
    private ImageView imageView;
    /**
     * Most recent bitmap decoded from a crop result. It is overwritten on each crop, whether the
     * crop was for the main picture or the background.
     */
    private Bitmap selectedBitmap;
    /**
     * Corner radius passed to getRoundedCornerBitmap. At 0 the clip path is a plain rectangle, so
     * pictures are shown with square corners.
     */
    private float cornerRadiusNum = 0;
    /**
     * Picture passed in through the "urikey" extra. While it is non-null, the long-press dialog
     * offers to re-crop it instead of picking a new one. Every other way of changing the picture
     * sets it back to null.
     */
    private Uri imgUri;
    private String img_url;
    private Button btnSave;
    private Button btnSelectImage;
    private EditText shuming;
    private EditText shijian;
    private LinearLayout cardLayout;
    private ScrollView scrollView;
    /**
     * Last captured card image, replaced by each preview, share or save.
     */
    private Bitmap cardBitmap;
    private TwoToneTextView myTwoToneTextView;
    private View view_zuo,view_you;

    /**
     * Static, so the value is shared by every instance of this activity and survives while this
     * one is away in the picker or the cropper.
     */
    public static boolean isBgImg = false;

    /**
     * Default greeting. onCreate replaces it with the "TITLENAME" extra, which may be null when
     * the extra is missing.
     */
    String title = "清晨的第一缕阳光照亮了你的脸庞，也带来了我对你的深深祝福。愿你的一天充满阳光和温暖，每一个微笑都发自内心，每一步都走向成功。早安！";


    /**
     * Builds three newline-terminated lines from a Lunar created with no arguments. The lines are:
     * the year in stem-branch form with its zodiac animal, then the stem-branch month and day,
     * then the Chinese month and day names. onCreate puts the result in the vertical text view.
     */
    public  String getDatatoString(){
        Lunar lunar = new Lunar();
        // 获取年、月、日、干支
        String year = lunar.getYearInGanZhi(); // 年干支
        String shengxiao = lunar.getYearShengXiao(); // 年生肖
        String month = lunar.getMonthInGanZhi(); // 月干支
        String day = lunar.getDayInGanZhi(); // 日干支
        String chineseMonth = lunar.getMonthInChinese(); // 中文月
        String chineseDay = lunar.getDayInChinese(); // 中文日
        return year+shengxiao +"年\n"+month+"月"+day+"日\n"+chineseMonth+"月"+chineseDay+"日\n";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.makepic_activity);
        // Optional background picture URL. It is loaded into imageView first, as the initial
        // picture.
        String picBgImgUrl = getIntent().getStringExtra("PICBGIMGURL");


        BarUtils.setStatusBarColor(this, R.color.colorPrimary1);
        imgUri = getIntent().getParcelableExtra("urikey");
        // May set title to null; the check further down falls back to the built-in greeting.
        title = getIntent().getStringExtra("TITLENAME");//名字
        img_url = getIntent().getStringExtra("IMGIRL");//图片

        cardLayout = findViewById(R.id.carlayout);
        VerticalTextView tvLtr = findViewById(R.id.vtv_text_ltr);
        tvLtr.setText(getDatatoString());

        imageView = findViewById(R.id.imageView);
        // The "urikey" branch below replaces this picture; if there is no uri, a non-null "IMGIRL"
        // URL replaces it.
        ImageLoader.LoaderNet(this,R.drawable.space_changfanxing,picBgImgUrl,imageView);

        myTwoToneTextView = findViewById(R.id.TwoToneTextView);
        editText = findViewById(R.id.editText);
        shuming = findViewById(R.id.shuming);
        shijian = findViewById(R.id.shijian);
        Solar solar = new Solar();
        // The large two-tone view shows only the day of the month. The date field below gets
        // year.month.day, with month and day not zero-padded, then three spaces and the weekday.
        myTwoToneTextView.setText(solar.getDay()+"");
        shijian.setText(solar.getYear() + "."+solar.getMonth()+"."+solar.getDay()+"   "+"星期"+solar.getWeekInChinese());

        scrollView =  findViewById(R.id.scrollView);
        view_zuo =  findViewById(R.id.view_zuo);
        view_you =  findViewById(R.id.view_you);
        btnSelectImage = findViewById(R.id.btnSelectImage);
        btnSave = findViewById(R.id.btnSave);

        // Tapping the picture starts a gallery pick with request code 1; a long press opens the
        // picture options dialog.
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectImage();
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SelectPicDialog(MakePicActivity.this);
                return true;
            }
        });

        // A passed-in uri wins over an image URL. It is decoded locally and drawn with the current
        // corner radius.
        if(imgUri!=null){
            setRoundedImageUri(imageView, imgUri, cornerRadiusNum);
        }else if(img_url!=null){
                ImageLoader.LoaderNet(this,R.drawable.space_changfanxing,img_url,imageView);
        }

        // An empty title is treated like a missing one, so the text field always starts non-empty.
        if(title!=null&& !title.isEmpty()) {
            editText.setText(title);
        }else {
            editText.setText("清晨的第一缕阳光照亮了你的脸庞，也带来了我对你的深深祝福。愿你的一天充满阳光和温暖，每一个微笑都发自内心，每一步都走向成功。早安！");
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveCardToGallery();
            }
        });

        // The share button renders the card and opens the system share sheet.
        btnSelectImage.setOnClickListener(v -> share());

        findViewById(R.id.tpxz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the passed-in uri before picking, so afterwards the long-press dialog
                // offers to select a picture rather than re-crop the old one.
                imgUri = null;
                selectImage();
            }
        });

        findViewById(R.id.btnYulan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TToast.makeText(MakePicActivity.this,"正在合成图片 请稍后~");
                // Posting runs the scroll after pending layout. The 500 ms delay then lets the
                // scroll and the hidden-field changes settle before the card is captured.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cardBitmap = getScrollViewBitmap(scrollView);
                                if (cardBitmap == null) {
                                    TToast.makeText(MakePicActivity.this, "暂无图片获取~");
                                } else {
                                    // Refuses to preview captures larger than a quarter of the
                                    // heap limit; see isBitmapTooLargeForMemory.
                                    if (isBitmapTooLargeForMemory(cardBitmap)) {
                                        TToast.makeText(MakePicActivity.this, "您制作的图片过大,不支持预览~");
                                    } else {
                                        try {
                                            // Writes the capture as a PNG into the cache
                                            // directory; null means the write failed and a message
                                            // was already shown.
                                            File imageFile = saveBitmapToFile(MakePicActivity.this, cardBitmap);
                                            if (imageFile == null) {
                                                return;
                                            }
                                            // The authority is the package name plus
                                            // ".fileprovider" and must match the provider declared
                                            // for this app, or getUriForFile throws and the catch
                                            // below shows the message.
                                            Uri imageUri = FileProvider.getUriForFile(
                                                    MakePicActivity.this,
                                                    getPackageName() + ".fileprovider",
                                                    imageFile
                                            );
                                            // Opens the PNG in an external viewer and grants it
                                            // temporary read access to the content uri.
                                            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(imageUri, "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            TToast.makeText(MakePicActivity.this, e.getMessage());
                                        }
                                    }
                                }
                                // Puts back the cursors and the fields that getScrollViewBitmap
                                // hid for the capture.
                                iniCursorVisible();
                            }
                        }, 500);
                    }
                });
            }
        });

        findViewById(R.id.ziti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The font menu receives the main text, date and signature fields together so it
                // can restyle all three.
                MakeTTDialogUti.showCustomMenu(MakePicActivity.this,editText,shijian,shuming,v);
            }
        });

        findViewById(R.id.ghyl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showZaoAnTextMenu(MakePicActivity.this,v);
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OUT();
            }
        });

        findViewById(R.id.ysxz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContextMenu(MakePicActivity.this,v);
            }
        });

        findViewById(R.id.fanyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the trimmed card text to the clipboard and shows it in a toast. It then
                // opens an in-app web page through MyUtilWebActivity's "web" extra, where the
                // copied text can be pasted.
                String message = editText.getText().toString().trim();
                // 获取剪贴板管理器
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建剪贴板数据
                ClipData clip = ClipData.newPlainText("复制", message);
                // 将数据放入剪贴板
                clipboard.setPrimaryClip(clip);

                // 显示提示消息
                Toast.makeText(MakePicActivity.this, "已为你复制好语录~~~" + message, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(MakePicActivity.this, MyUtilWebActivity.class);
                intent.putExtra("web", "https://fanyi.sogou.com/text");
                startActivity(intent);
            }

        });

    }

    /**
     * Uses a quarter of the heap limit as the threshold and compares it with the bitmap's byte
     * count. Example: with a 268,435,456-byte limit the threshold is 67,108,864. An ARGB_8888
     * capture of 1080 x 16000 needs 1080 * 16000 * 4 = 69,120,000 bytes, so it is rejected; one of
     * 1080 x 8000 (34,560,000 bytes) passes.
     */
    public boolean isBitmapTooLargeForMemory(Bitmap bitmap) {
        long maxMemory = Runtime.getRuntime().maxMemory(); // 获取最大内存
        long availableMemory = maxMemory / 4; // 使用最大内存的四分之一

        return bitmap.getByteCount() > availableMemory;
    }


    /**
     * Titles set here override the ones in the menu resource. The first item opens the colour
     * picker for text (type 0) and the second for the background (type 1). Any other item is left
     * unhandled by returning false.
     */
    public void showContextMenu(Activity context, View anchor) {
        if (context == null || anchor == null) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        popupMenu.getMenuInflater().inflate(R.menu.context_menu, popupMenu.getMenu());

        Menu menu = popupMenu.getMenu();
        MenuItem item1 = menu.findItem(R.id.action_item1);
        MenuItem item2 = menu.findItem(R.id.action_item2);

        // findItem returns null if the resource lacks these ids, and then setTitle would throw.
        item1.setTitle("设置文字颜色");
        item2.setTitle("设置背景颜色");

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.action_item1) {
                    openColorPicker(0);
                    return true;
                } else if (id == R.id.action_item2) {
                    openColorPicker(1);
                    return true;
                }
                return false;
            }
        });

        popupMenu.show();
    }

    /**
     * Each handled item opens a search page of phrases in MyUtilWebActivity; other items return
     * false.
     */
    public void showZaoAnTextMenu(Activity context, View anchor) {
        if (context == null || anchor == null) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        popupMenu.getMenuInflater().inflate(R.menu.zao_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();

                if (id == R.id.zao_item1) {
                    // 处理新年语录
                    Intent intent = new Intent(MakePicActivity.this, MyUtilWebActivity.class);
                    // This URL has its query percent-encoded; the next one passes the query as raw
                    // characters.
                    intent.putExtra("web", "https://hanyu.baidu.com/sentence/search?wd=%E6%96%B0%E5%B9%B4%E7%A5%9D%E7%A6%8F%E8%AF%AD&ret_type=blessing-multi");
                    startActivity(intent);
                    return true;
                } else if (id == R.id.zao_item4) {
                    Intent intent = new Intent(MakePicActivity.this, MyUtilWebActivity.class);
                    intent.putExtra("web", "https://hanyu.baidu.com/sentence/search?wd=心情语录&ret_type=blessing-multi");
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });

        popupMenu.show();
    }


    /**
     * Starting colour shown by the picker and colour painted under the card when it is captured.
     * Only a background choice updates it, so the text-colour picker also opens at the current
     * background colour.
     */
    private int defaultColor = Color.WHITE; // 初始颜色为白色

    /**
     * pickerType 0 recolours the main text, date and signature fields. Any other value recolours
     * the scroll view background and records it in defaultColor, so later captures fill with the
     * same colour. Cancelling changes nothing.
     */
    private void openColorPicker(final int pickerType) {
        // 切换颜色选择器类型
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, defaultColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // 选择取消时的处理
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                try {
                    if(pickerType == 0){
                        // 更改 EditText 的文字颜色
                        editText.setTextColor(color);
                        shijian.setTextColor(color);
                        shuming.setTextColor(color);
                    } else {
                        defaultColor = color;
                        // 更改背景颜色
                        scrollView.setBackgroundColor(color);
                    }
                }catch (Exception e){
                    TToast.makeText(MakePicActivity.this,""+e.getMessage());
                    e.printStackTrace();
                }
            }
        });

        dialog.show();
    }

    /**
     * Uses the same capture sequence as the preview, but has no size check before sharing.
     */
    private void share() {
        TToast.makeText(MakePicActivity.this,"正在合成图片 请稍后~");
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // 将 ScrollView 滚动到最下方
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                // 延时等待界面更新后再获取 Bitmap
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 获取 ScrollView 的 Bitmap
                        cardBitmap = getScrollViewBitmap(scrollView);
                        if (cardBitmap == null) {
                            TToast.makeText(MakePicActivity.this,"正在获取资源~");
                        } else {
                            // 调用分享方法
                            shareBitmap(MakePicActivity.this, cardBitmap);
                        }
                        iniCursorVisible();
                    }
                }, 500); // 延时 500 毫秒，根据需要调整
            }
        });
    }

    /**
     * The file name is the current time in milliseconds plus ".png", inside the app cache
     * directory. PNG is lossless, so the quality value 100 has no effect. Returns the file on
     * success; on any exception it returns null, and only non-IO failures also show a toast.
     */
    public File saveBitmapToFile(Context context, Bitmap bitmap) {
        // 生成唯一文件名
        String fileName = System.currentTimeMillis() + ".png";

        // 获取缓存目录
        File directory = context.getCacheDir();

        // 创建文件
        File file = new File(directory, fileName);

        // 将 Bitmap 保存到文件中
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
            TToast.makeText(MakePicActivity.this, e.getMessage());
        }
        return null;
    }

    /**
     * Saves the bitmap, wraps it in a FileProvider content uri and sends it through a chooser with
     * ACTION_SEND. A failed save returns quietly, because saveBitmapToFile has already reported
     * it.
     */
    public void shareBitmap(Context context, Bitmap bitmap) {
        try {
            File imageFile = saveBitmapToFile(context, bitmap);
            if (imageFile == null) {
                return;
            }

            // 使用 FileProvider 获取 URI
            Uri imageUri = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".fileprovider", // 确保包名与 AndroidManifest.xml 中定义的相匹配
                    imageFile
            );

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*"); // 设置 MIME 类型为图片
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 授予读取权限

            // 启动分享界面
            context.startActivity(Intent.createChooser(shareIntent, "分享图片"));
        } catch (Exception e) {
            e.printStackTrace();
            TToast.makeText(MakePicActivity.this, e.getMessage());
        }
    }



    /**
     * Request code 1 tells onActivityResult that the picked image is for the main picture.
     */
    public void selectImage() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 1);
        }catch (Exception e) {
            TToast.makeText(MakePicActivity.this, ""+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Request code 5 tells onActivityResult that the picked image is for the background, which
     * sets isBgImg before cropping.
     */
    public void selectBgImage() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 5);
        }catch (Exception e) {
            TToast.makeText(MakePicActivity.this, ""+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Uses the real display size, including system bars, and integer division. Type 0 gives the
     * full width. Type 1 gives half the width plus a twelfth of that half: a width of 1080 gives
     * 540 + 45 = 585. Any other type gives three quarters of the height: a height of 2400 gives
     * 1200 + 600 = 1800.
     */
    private int getScreen(int type) {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics); // 使用getRealMetrics()获取真实屏幕尺寸
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        if(type==0){
            return screenWidth;
        }else if(type==1){
            int newScreenWidth =  screenWidth/2;
            return newScreenWidth + (newScreenWidth /12);
        }else {
            int newScreenWidth =  screenHeight/2;
            return newScreenWidth + (newScreenWidth /2);
        }
    }

    /**
     * Hides the cursors so they are not drawn. An empty date field becomes INVISIBLE and keeps its
     * space, while an empty signature or main text field becomes GONE. The bitmap is the scroll
     * view's width by the summed height of its children, so it covers the whole scrolled content
     * rather than just the visible part. It is filled with defaultColor before the view draws over
     * it. A zero width or height makes createBitmap throw; that is caught, shown as a toast and
     * returned as null. Callers must call iniCursorVisible afterwards.
     */
    public Bitmap getScrollViewBitmap(ScrollView scrollView) {
        try{
            editText.setCursorVisible(false);
            shuming.setCursorVisible(false);
            shijian.setCursorVisible(false);
            if(shijian.getText().toString().isEmpty()) {
                shijian.setVisibility(View.INVISIBLE);
            }
            if(shuming.getText().toString().isEmpty()) {
                shuming.setVisibility(View.GONE);
            }
            if (editText.getText().toString().isEmpty()) {
                editText.setVisibility(View.GONE);
            }
            int totalHeight = 0;
            for (int i = 0; i < scrollView.getChildCount(); i++) {
                totalHeight +=  scrollView.getChildAt(i).getHeight();
            }

            Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), totalHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(defaultColor);
            scrollView.draw(canvas);
            return bitmap;
        }catch (Exception e) {
            e.printStackTrace();
            TToast.makeText(MakePicActivity.this, e.getMessage());
            return  null;
        }
    }

    public void cropImage(Uri sourceUri) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarTitle("裁剪图片");
        // false keeps the bottom controls visible.
        options.setHideBottomControls(false);  // 设置隐藏底部容器，但现在保持显示
        options.setFreeStyleCropEnabled(true); // 允许自由比例裁剪

        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary)); // 设置工具栏颜色
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary)); // 设置状态栏颜色
        options.setToolbarWidgetColor(Color.WHITE); // 设置工具栏按钮的颜色
        options.setShowCropFrame(true); // 显示裁剪框
        options.setCropFrameColor(Color.WHITE); // 设置裁剪框颜色
        options.setShowCropGrid(true); // 显示网格线
        options.setCropGridColor(Color.LTGRAY); // 设置网格线颜色
        options.setCropFrameStrokeWidth(3); // 设置裁剪框宽度
        // Every crop writes to the same "cropped.jpg" in the cache, replacing the previous one.
        // The result comes back to onActivityResult under UCrop.REQUEST_CROP.
        UCrop.of(sourceUri, Uri.fromFile(new File(getCacheDir(), "cropped.jpg")))
                .withOptions(options)
                .start(MakePicActivity.this);
    }

    /**
     * Decodes only the bounds first, to read the size without loading pixels, then decodes the
     * full bitmap. The aspect ratio chooses the getScreen type: equal sides use 0, wider-than-tall
     * uses 1 and taller-than-wide uses 2. For example, 1200 x 800 gives getScreen(1). The bitmap
     * is then shown with the current corner radius.
     */
    public void getCroppedImageDimensions(Uri croppedUri) {
        try {
            InputStream inputStream = getContentResolver().openInputStream(croppedUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // 设置为true以只获取图像的尺寸信息
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            int width = options.outWidth;
            int height = options.outHeight;
            // 使用宽度和高度处理你的逻辑
            Log.e("CroppedImage", "Width: " + width + ", Height: " + height);
            selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), croppedUri);
            if (width == height) {
                imgView(getScreen(0));
            } else if (width > height) {
                imgView(getScreen(1));
            } else if (width < height) {
                imgView(getScreen(2));
            }
            imageView.setImageBitmap(getRoundedCornerBitmap(selectedBitmap, cornerRadiusNum));
        } catch (IOException e) {
            e.printStackTrace();
            TToast.makeText(MakePicActivity.this, e.getMessage());
            // 处理图像打开失败的情况
        }  catch (Exception e) {
            e.printStackTrace();
            TToast.makeText(MakePicActivity.this, e.getMessage());
        }
    }

    /**
     * Clips the canvas to a rounded rectangle the size of the source and draws the source into it,
     * so pixels outside the corners stay transparent. With radius 0 the result is a plain copy. If
     * anything throws, the original bitmap is returned unchanged.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float cornerRadius) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final Path path = new Path();
            RectF rectF = new RectF(0, 0, width, height);
            path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);

            canvas.clipPath(path);
            canvas.drawBitmap(bitmap, 0, 0, null);

            return output;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Falls back to letting the ImageView load the uri itself when decoding it here throws an
     * IOException. The fallback drawing has no rounded corners.
     */
    private void setRoundedImageUri(ImageView imageView, Uri imageUri, float cornerRadius) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            Bitmap roundedBitmap = getRoundedCornerBitmap(bitmap, cornerRadius);
            imageView.setImageBitmap(roundedBitmap);
        } catch (IOException e) {
            e.printStackTrace();
            imageView.setImageURI(imageUri);
        }
    }

    private void imgView(int colW) {

    }

    /**
     * On Android 10 and below, the capture runs only when the stored SETRINGSPERMISSION flag is
     * true; otherwise a permission notice is shown and nothing is captured. Newer versions capture
     * straight away. Both branches use the same capture sequence. If saving to the gallery fails,
     * the share sheet opens instead so the user can still keep the image.
     */
    private void saveCardToGallery() {
        // 检查 SDK 版本并请求权限
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) { // Android 10 及以下
            if (SharedPreUtils.getBoolean(RingSettingDialogUti.SETRINGSPERMISSION)){
                TToast.makeText(MakePicActivity.this,"正在合成图片 请稍后~");
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 将 ScrollView 滚动到最下方
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        // 延时等待界面更新后再获取 Bitmap
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 获取 ScrollView 的 Bitmap
                                cardBitmap = getScrollViewBitmap(scrollView);
                                if(DownloadManagerMusciUtil.saveImageToGallery(MakePicActivity.this,cardBitmap)){
                                    TToast.makeText(MakePicActivity.this,"保存成功");
                                }else {
                                    shareBitmap(MakePicActivity.this,cardBitmap);
                                    TToast.makeText(MakePicActivity.this,"抱歉图片保存失败,请尝试通过分享保存");
                                }
                                iniCursorVisible();
                            }
                        }, 500); // 延时 500 毫秒，根据需要调整
                    }
                });
            }else {
                DownloadManagerMusciUtil.PermissionNotices(MakePicActivity.this);
            }
        } else { // Android 11 及以上
            TToast.makeText(MakePicActivity.this,"正在合成图片 请稍后~");
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // 将 ScrollView 滚动到最下方
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    // 延时等待界面更新后再获取 Bitmap
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 获取 ScrollView 的 Bitmap
                            cardBitmap = getScrollViewBitmap(scrollView);
                            if(DownloadManagerMusciUtil.saveImageToGallery(MakePicActivity.this,cardBitmap)){
                                TToast.makeText(MakePicActivity.this,"保存成功");
                            }else {
                                shareBitmap(MakePicActivity.this,cardBitmap);
                                TToast.makeText(MakePicActivity.this,"抱歉图片保存失败,请尝试通过分享保存");
                            }
                            iniCursorVisible();
                        }
                    }, 500); // 延时 500 毫秒，根据需要调整
                }
            });
        }
    }

    /**
     * Sets all three fields back to VISIBLE and shows their cursors, undoing what
     * getScrollViewBitmap did whether or not each field was hidden.
     */
    private  void iniCursorVisible(){
        editText.setCursorVisible(true);
        shuming.setCursorVisible(true);
        shijian.setCursorVisible(true);
        shijian.setVisibility(View.VISIBLE);
        shuming.setVisibility(View.VISIBLE);
        editText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the permission request with code 2 is granted, the gallery pick is retried.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectImage();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sends a main-picture pick to the cropper. imgUri is cleared because the cropped copy now
        // replaces the passed-in picture.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            try {
                Uri pickedUri = data.getData();
                if (pickedUri != null) {
                    imageView.setVisibility(View.VISIBLE);
                    isBgImg = false;
                    // 启动裁剪界面
                    PicSettingDialogUti.cropImage(MakePicActivity.this, pickedUri);
                    imgUri = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                TToast.makeText(MakePicActivity.this, e.getMessage());
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            // 获取裁剪后的图像URI
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                try {
                    // The static isBgImg flag is the only thing that tells a shared UCrop result
                    // which target it belongs to. It is set to true just before the background
                    // crop starts (request 5) and cleared once the background is applied. Any
                    // other crop result goes to imageView.
                    // A main-image crop clears it before it starts, in case a background crop
                    // was cancelled.
                    if(isBgImg) {
                        // The background is fitted inside the current window size before it
                        // becomes the card layout's drawable; see scaleBitmap.
                        selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int screenWidth = displayMetrics.widthPixels;
                        int screenHeight = displayMetrics.heightPixels;
                        selectedBitmap = scaleBitmap(selectedBitmap, screenWidth, screenHeight);
                        // 将缩放后的Bitmap转换为Drawable
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), selectedBitmap);
                        // 设置背景图片
                        cardLayout.setBackground(drawable);
                        // Cleared after use, so the next crop result goes to the main picture
                        // unless a background pick sets it again.
                        isBgImg = false;
                    }else {
                        imageView.setVisibility(View.VISIBLE);
                        selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                        imageView.setImageBitmap(getRoundedCornerBitmap(selectedBitmap, cornerRadiusNum));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TToast.makeText(MakePicActivity.this, e.getMessage());
                }
            }
        }else if (requestCode == 3 && resultCode == RESULT_OK && data != null){
            try {
                // Request code 3 returns a chosen greeting and picture URL. These replace the text
                // and the picture, and imgUri is cleared so the old passed-in picture is no longer
                // offered for cropping.
                String selecteditem = data.getStringExtra("selecteditem");
                String selecteditempic = data.getStringExtra("selecteditempic");
                editText.setText(selecteditem);
                ImageLoader.LoaderNet(this,R.drawable.space_changfanxing,selecteditempic,imageView);
                imgUri = null;
            } catch (Exception e) {
                e.printStackTrace();
                TToast.makeText(MakePicActivity.this, e.getMessage());
            }
        }else if (requestCode == 4 && resultCode == RESULT_OK && data != null){
            try {

            } catch (Exception e) {
                e.printStackTrace();
                TToast.makeText(MakePicActivity.this, e.getMessage());
            }
        }else if(requestCode == 5 && resultCode == RESULT_OK && data != null){
            try {
                // A background pick sets isBgImg before the crop starts, so the crop result is
                // applied to the card layout.
                Uri bgUri = data.getData();
                if (bgUri != null) {
                    isBgImg = true;
                    PicSettingDialogUti.cropImage(MakePicActivity.this, bgUri);
                }
            } catch (Exception e) {
                e.printStackTrace();
                TToast.makeText(MakePicActivity.this, e.getMessage());
            }
        }
    }

    /**
     * Scales by the smaller of the two ratios, keeping the aspect ratio and fitting inside the
     * given box; smaller images are enlarged. Example: 3000 x 2000 on a 1080 x 2340 screen gives
     * ratios 0.36 and 1.17, so it becomes 1080 x 720. A 500 x 500 image gives scale 2.16 and
     * becomes 1080 x 1080.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int screenWidth, int screenHeight) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        float scaleWidth = ((float) screenWidth) / originalWidth;
        float scaleHeight = ((float) screenHeight) / originalHeight;
        float scale = Math.min(scaleWidth, scaleHeight);
        int newWidth = Math.round(originalWidth * scale);
        int newHeight = Math.round(originalHeight * scale);
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Confirms before leaving: the positive button only closes the dialog so editing continues,
     * and the negative button finishes the activity, discarding the card.
     */
    private void OUT() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MakePicActivity.this);
        builder.setTitle("退出制作")
                .setPositiveButton("继续制作", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // 取消按钮的操作
                        dialog.cancel();
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // 退出按钮的操作，关闭当前页面
                        finish();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key here so it shows the exit confirmation instead of closing the
        // screen at once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 在这里添加你希望执行的逻辑
            OUT();
            // 返回true表示已经处理完按键事件，不再调用默认的返回键的处理流程
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a new dialog on every long press and stores its text views in the public item fields.
     * Item 1 picks a picture, or re-crops the passed-in uri when there is one. Item 2 hides the
     * picture and the day number. Item 4 picks a background. Item 5 hides the two side views.
     * Nothing in this class makes the views hidden here visible again. Each listener closes the
     * dialog through SelectPicDialog.
     */
    public void SelectPicDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        // 创建一个对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // 获取布局填充器
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.pic_setting_layout_dialog, null);
        // 初始化TextView
        item1 = dialogView.findViewById(R.id.item1);
        item2 = dialogView.findViewById(R.id.item2);
        item3 = dialogView.findViewById(R.id.item3);
        item4 = dialogView.findViewById(R.id.item4);
        item5 = dialogView.findViewById(R.id.item5);
        // The layout is the picture menu's; this dialog names its own items and hides the rest.
        item1.setText("选择图片");
        item2.setText("隐藏图片");
        item3.setVisibility(View.GONE);
        item4.setText("选择背景图片");
        item5.setText("隐藏两侧边栏");
        dialogView.findViewById(R.id.item6).setVisibility(View.GONE);
        dialogView.findViewById(R.id.shoucan).setVisibility(View.GONE);
        if(imgUri!=null){
            item1.setText("查看或裁剪图片");
        }

        item1.setOnClickListener(v -> {
            if(imgUri==null){
                selectImage();
            }else {
                // Clears the flag before re-cropping, so the result goes to the main picture.
                isBgImg = false;
                PicSettingDialogUti.cropImage(MakePicActivity.this, imgUri);
            }
            SelectPicDialog.dismiss();
        });

        item2.setOnClickListener(v -> {
            imageView.setVisibility(View.GONE);
            myTwoToneTextView.setVisibility(View.GONE);
            SelectPicDialog.dismiss();
        });

        item3.setOnClickListener(v -> {
        });

        item4.setOnClickListener(v -> {
            selectBgImage();
            SelectPicDialog.dismiss();
        });

        item5.setOnClickListener(v -> {
            view_zuo.setVisibility(View.GONE);
            view_you.setVisibility(View.GONE);
            SelectPicDialog.dismiss();
        });

        // 将布局填充器中的自定义布局设置给对话框
        builder.setView(dialogView);
        SelectPicDialog = builder.create();
        SelectPicDialog.show();
    }
}
