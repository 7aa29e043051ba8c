/*
 * Lists the installed apps that are not system apps and copies the tapped app's APK into this
 * app's external Downloads folder. onCreate fills mlist once, MyAdapter renders that same list,
 * and the click listener indexes it by position. extract then copies sourceDir on a new thread and
 * posts the outcome back to the UI thread as a toast.
 */
package com.app.tpdd.apk;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.rings.TToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * APK extractor: lists the installed apps and copies the tapped app's APK into the app's Downloads
 * folder.
 */
public class ApkActivity extends AdBaseActivity {

    List<ApplicationInfo> mlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("APK提取器");
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        PackageManager pm = getPackageManager();
        // Flag 0 asks for no extra metadata. The FLAG_SYSTEM bit test drops system apps, and
        // entries without a source path are dropped because both the size column and the copy read
        // that file.
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && info.sourceDir != null) {
                mlist.add(info);
            }
        }
        ListView listview = findViewById(R.id.listview);
        listview.setAdapter(new MyAdapter());
        listview.setOnItemClickListener((parent, view, i, id) -> extract(mlist.get(i)));
    }

    /** Copies on a worker thread and says where the copy went. */
    private void extract(ApplicationInfo info) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The copy is named label_package.apk. For example, a label Notes and a package
        // com.example.notes give Notes_com.example.notes.apk, and an existing file of that name is
        // overwritten.
        File out = new File(dir, info.loadLabel(getPackageManager()) + "_" + info.packageName + ".apk");
        TToast.makeText(this, "正在提取...");
        new Thread(() -> {
            String msg;
            // The folder is created before the output stream opens, because FileOutputStream does
            // not create missing parent folders.
            dir.mkdirs();
            try (InputStream in = new FileInputStream(info.sourceDir); OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the file, which stops the loop, and each pass
                // writes only the n bytes actually read.
                while ((n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
                msg = "已提取到：" + out.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed copy removes any partly written file, so no truncated APK is left
                // behind.
                out.delete();
                msg = "提取失败";
            }
            // msg is assigned in two branches and so is not effectively final; the lambda needs
            // this single-assignment copy.
            String text = msg;
            runOnUiThread(() -> TToast.makeTextLong(ApkActivity.this, text));
        }).start();
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int i) {
            return mlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row when ListView passes one and inflates a new row only
            // otherwise.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_list_apk, viewGroup, false);
            }
            ApplicationInfo info = mlist.get(i);
            PackageManager pm = getPackageManager();
            ((ImageView) view.findViewById(R.id.imgIcon)).setImageDrawable(info.loadIcon(pm));
            ((TextView) view.findViewById(R.id.tvName)).setText(info.loadLabel(pm));
            ((TextView) view.findViewById(R.id.pname)).setText(info.packageName);
            ((TextView) view.findViewById(R.id.tvDesc)).setText(Formatter.formatFileSize(ApkActivity.this, new File(info.sourceDir).length()));
            return view;
        }
    }
}
