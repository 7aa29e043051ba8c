/*
 * Static helpers that gate ad and launch behaviour on the current time, the device and the server
 * settings held by SplashModle.getSplashModle(). VersionControll and isgdtsphqp decide by matching
 * the lowercase device brand inside setting strings. LunchNumAD keeps a launch counter in
 * SharedPreUtils and says when to show an ad. getTimes, getisEffectiveDate and isEffectiveDate
 * make the time checks. The remaining methods read text from assets, streams or responses, build
 * random strings, check proxy settings and show a dialog that opens an ad page.
 */
package com.app.tpdd.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.app.tpdd.R;
import com.app.tpdd.activity.MyADWebActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.modle.SplashModle;

import cz.msebera.android.httpclient.util.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class TimeControlUtils {

    /**
     * Holds a static array of ints shared by all callers.
     */
    private static int[] numble1;

    public static boolean b1 = false;
    public static String LUNACHAPPLICATION2 = "LUNACHAPPLICATION2";

    /**
     * Reads the asset line by line and trims each line, but keeps blank lines, unlike readLines.
     * If a read fails partway, the lines read so far are returned.
     */
    public static List<String> readLinesFromAsset(Context context, String assetFileName) {
        List<String> lines = new ArrayList<>();
        AssetManager assetManager = context.getAssets();

        try (InputStream inputStream = assetManager.open(assetFileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {

            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line.trim());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lines;
    }

    /**
     * Splits on "\n", and trim also strips a trailing "\r", so CRLF text works. Blank lines are
     * dropped. A null response throws inside the try and gives an empty list.
     */
    public static List<String> readLines(String response) {
        List<String> lines = new ArrayList<>();

        try {
            String[] split = response.split("\n");
            for (String s : split) {
                if (!s.trim().isEmpty()) {
                    lines.add(s.trim());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return lines;
    }


    /**
     * 白名单控制
     */
    public static boolean VersionControll(Context context) {
        String version = String.valueOf(VersionUtils.getCurrVersion(context));
        String versionInfo = SplashModle.getSplashModle().getVersion();
        boolean bln = false;
        if (versionInfo.contains("all")) {
            return true;
        }

        if (versionInfo.contains(version) && versionInfo.contains(getDeviceBrand())) {
            bln = true;
        }

        return bln;
    }

    /**
     * Needs the setting to contain both the "gdtqp" token and the lowercase device brand.
     */
    public static boolean isgdtsphqp(Context context) {
        boolean bln = false;
        String info = SplashModle.getSplashModle().getClosespashnativead();
        if (info.contains("gdtqp") && info.contains(getDeviceBrand())) {
            bln = true;
        }
        return bln;
    }

    /**
     * 获取手机品牌
     */
    public static String getDeviceBrand() {
        // Lowercased so it matches the lowercase brand text expected inside the setting strings.
        String brand = android.os.Build.BRAND;
        return brand.toLowerCase();
    }

    public static boolean getOpen() {
        return SplashActivity.istime;
    }

    /**
     * 签到弹框
     */
    public static void HBDialog(final Context context, int type) {
        final Dialog dialog = new Dialog(context, R.style.edit_AlertDialog_style);
        dialog.setContentView(R.layout.layout_qiandao);
        ImageView adimage = dialog.findViewById(R.id.start_img);
        adimage.setBackgroundResource(R.drawable.qdlg);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        //设置悬浮框位置
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.x = 0;//设置x坐标
        layoutParams.y = 40;//设置y坐标
        dialog.onWindowAttributesChanged(layoutParams);
        adimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    Intent intent = new Intent(context, MyADWebActivity.class);
                    intent.putExtra("web", SplashModle.getSplashModle().getAdurl());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MyADWebActivity.class);
                    intent.putExtra("web", SplashModle.getSplashModle().getAdurlbb());
                    context.startActivity(intent);
                }
            }
        });

    }

    /**
     * Each character is picked from 62 letters and digits. A length of zero or less gives an empty
     * string.
     */
    public static String getRandomString(int length) { //length表示生成字符串的长度
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Builds a new random 15-character string on every call, so repeated calls give different
     * values. The context is not used.
     */
    public static String getDevicesID(Context context) {
        String deviceId = null;
        deviceId = getRandomString(15);
        return deviceId;
    }

    /**
     * Reads only the JVM http.proxyHost and http.proxyPort properties. A missing port becomes -1,
     * which gives false. A non-numeric port throws, is caught, and also gives false.
     */
    public static boolean isSetWifiProxy(Context context) {
        if (context == null) return false;
        try {
            String ip = System.getProperty("http.proxyHost");
            String port = System.getProperty("http.proxyPort");
            int p = Integer.parseInt((port != null ? port : "-1"));
            if (!TextUtils.isEmpty(ip) && p != -1) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void isWifiProxy(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            TextUtils.isEmpty(activeNetworkInfo.getExtraInfo());
        }
    }

    /**
     * Returns whole seconds since the epoch, with the milliseconds truncated.
     */
    public static long getCurrentTime() {
        Date date = new Date(System.currentTimeMillis());
        long since = date.getTime() / 1000;
        return since;
    }

    /**
     * Returns "" when the context is null or the asset cannot be opened. It can return null when
     * getStringByInputStream fails while reading.
     */
    public static String readAssets(Context context, String filePath) {
        String json = "";
        if (context != null) {
            try (InputStream is = context.getAssets().open(filePath)) {
                json = getStringByInputStream(is);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static List<String> readLinesFromNetJson(String response) {
        List<String> lines = new ArrayList<>();

        try {
            String[] split = response.split("\n");
            for (String s : split) {
                if (!s.trim().isEmpty()) {
                    lines.add(s.trim());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return lines;
    }

    /**
     * Drains the stream and decodes the bytes with the platform default charset. It returns null
     * when the stream is null or an IOException occurs. The stream is closed in the try and again
     * in finally.
     */
    public static String getStringByInputStream(InputStream is) {
        String content = null;
        if (is != null) {
            try {
                // a zero-length buffer would make read() return 0 forever
                byte[] buffer = new byte[Math.max(is.available(), 1024)];
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                int len = 0;
                while (-1 != (len = is.read(buffer))) {
                    outputStream.write(buffer, 0, len);
                }
                is.close();
                outputStream.close();
                content = new String(outputStream.toByteArray());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return content;
    }

    /**
     * @param startTime 时间戳
     * @param dayinfo   多少天
     */
    public static boolean getTimes(int startTime, int dayinfo) {
        boolean islunch = false;
        long currentTime = getCurrentTime();
        if (currentTime >= startTime + dayinfo * 86400) {
            islunch = true;
        }
        return islunch;

    }


    /**
     * Returns 1 or 2 with equal chance.
     */
    public static int randAdNum() {
        int[] numbers = {1, 2};
        int index = (int) (Math.random() * numbers.length);
        int ranNum = numbers[index];
        return ranNum;
    }


    /**
     * Returns false without counting when SplashActivity.istime is off or "closead" is set.
     * Otherwise it increments and stores the counter before checking it, so every counted call is
     * persisted.
     */
    public static boolean LunchNumAD(Activity activity) {
        if (!SplashActivity.istime) {
            return false;
        }
        if (SharedPreUtils.getBoolean("closead")) {
            return false;
        }
        int integer = SharedPreUtils.getInt(LUNACHAPPLICATION2, 0);

        integer++;
        SharedPreUtils.putInt(LUNACHAPPLICATION2, integer);
        // Falls back to 20 when getInteridnum cannot be parsed as an int.
        int numble = 20;
        try {
            numble = Integer.parseInt(SplashModle.getSplashModle().getInteridnum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true and resets the counter to 0 when the count equals the threshold or 38, 50
        // or 70. With a threshold of 5, the fifth call returns true. With a threshold of 100, the
        // counter resets at 38 and never reaches 100.
        if (integer == numble) {
            Log.e("广告展示"+numble, "广告展示"+integer);
            SharedPreUtils.putInt(LUNACHAPPLICATION2, 0);
            return true;
        } else if (integer == 38) {
            SharedPreUtils.putInt(LUNACHAPPLICATION2, 0);//重置
            Log.e("广告展示"+numble, "广告展示"+integer);
            return true;

        } else if (integer == 50) {
            SharedPreUtils.putInt(LUNACHAPPLICATION2, 0);//重置
            Log.e("广告展示"+numble, "广告展示"+integer);
            return true;

        } else if (integer == 70) {
            SharedPreUtils.putInt(LUNACHAPPLICATION2, 0);//重置
            Log.e("广告展示"+numble, "广告展示"+integer);
            return true;

        } else {
            Log.e("广告展示"+numble, "广告展示"+integer);
            return false;
        }

    }


    /**
     * after() and before() are strict, so the equality check makes both boundaries count as inside
     * the range.
     */
    public static boolean isEffectiveDate(Date nowTime, Date startTime, Date endTime) {
        if (nowTime.getTime() == startTime.getTime()
                || nowTime.getTime() == endTime.getTime()) {
            return true;
        }
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(startTime);

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否是夜间模式
     */
    public static boolean getisEffectiveDate(Context context) {
        boolean islunch = false;
        // Formatting to HH:mm and parsing back puts all three Dates on the same reference day, so
        // only the time of day is compared. For example, 03:15 and 06:00 give true, while 06:01
        // gives false.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date nowTime = new Date();
        String currentTime = sdf.format(nowTime);
        try {
            islunch = isEffectiveDate(sdf.parse(currentTime), sdf.parse("00:00"), sdf.parse("6:00"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return islunch;

    }

    /**
     * Returns true when the setting is 1. It also returns true when the setting cannot be read, so
     * a failure counts as automatic time being on.
     */
    public static boolean isAutoTimeEnabled(Context context) {
        try {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME) == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


}
