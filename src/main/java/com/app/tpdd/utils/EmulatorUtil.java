/*
 * Combines several independent device checks into one verdict on whether the app runs in an
 * emulator or an altered environment. isProbablyEmulator ORs build-property strings, the
 * automatic-time setting, the ELF machine type of the system C library, known emulator file paths,
 * an active VPN transport and an empty network operator name. It stops at the first check that
 * returns true. Most checks wrap their work in try/catch and report false on failure, so an error
 * counts as "not an emulator" rather than aborting the whole test.
 */
package com.app.tpdd.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.RandomAccessFile;

public class EmulatorUtil {

    /**
     * The order of the OR chain matters: once one check is true, the later file reads and
     * system-service calls are skipped. A null activity gives false from the three context-based
     * checks instead of a crash.
     */
    public static boolean isProbablyEmulator(Activity activity) {
        return isEmulator() ||
                isTimeManual(activity) ||
                checkX86Architecture() || // 添加对x86架构的检查
                hasEmulatorFiles() ||     // 添加对模拟器特有文件的检查
                isVpnConnected(activity)||
                isTelephonyEmulator(activity);
    }


    /**
     * AUTO_TIME is 0 when the user has turned off network-provided time, which is reported as
     * true. A missing setting or any other error falls through to false.
     */
    public static boolean isTimeManual(Context context) {
        try {
            int autoTime = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME);
            return autoTime == 0;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    public static boolean isVpnConnected(Context context) {
        if (context == null) return false;

        try {
            // getAllNetworks lists every network, not only the default one, so a VPN that exists
            // but is not the active route still counts.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // 获取所有网络（包括 VPN）
            Network[] networks = cm.getAllNetworks();

            for (Network network : networks) {
                // The capabilities can be null for a network that went away between listing and
                // query, so such entries are skipped.
                NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }}

    /**
     * 检查系统库文件架构
     */

    public static boolean checkX86Architecture() {
        // 常见的系统库文件（32 位和 64 位）
        File[] librariesToCheck = {
                new File(Environment.getRootDirectory(), "lib/libc.so"),       // 32 位
                new File(Environment.getRootDirectory(), "lib64/libc.so")     // 64 位
        };

        // A missing file is skipped. The first file that opens decides the result, so on a device
        // with both libraries the 32-bit one is the one inspected.
        for (File lib : librariesToCheck) {
            if (!lib.exists()) continue;

            try (RandomAccessFile raf = new RandomAccessFile(lib, "r")) {
                // 读取 ELF 头的 e_machine 字段（偏移 0x12）
                raf.seek(0x12);
                byte[] machineBytes = new byte[2];
                raf.readFully(machineBytes);

                // 转换为整数（小端序）
                int machineType = ((machineBytes[1] & 0xFF) << 8) | (machineBytes[0] & 0xFF);

                // 0x03 (EM_386) 或 0x3E (EM_X86_64) 表示 x86 架构
                return machineType == 0x03 || machineType == 0x3E;
            } catch (Exception e) {
                // 忽略解析错误，继续检查下一个文件
            }
        }

        return false;
    }


    /**
     * Any single substring match returns true. contains() is case-sensitive, so "Generic" in BRAND
     * would not match "generic".
     */
    public static boolean isEmulator() {
        try {
            String model = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            String brand = Build.BRAND;
            String device = Build.DEVICE;
            String hardware = Build.HARDWARE;
            String product = Build.PRODUCT;
            String board = Build.BOARD;

            // 检查已知的模拟器标识
            return model.contains("Android SDK built for x86") ||
                   model.contains("Emulator") ||
                   model.contains("Google SDK") ||
                   manufacturer.contains("Genymotion") ||
                   brand.contains("generic") ||
                   device.contains("generic") ||
                   product.contains("sdk_google") ||
                   product.contains("google_sdk") ||
                   product.contains("sdk") ||
                   product.contains("sdk_x86") ||
                   product.contains("vbox86p") ||
                   hardware.contains("goldfish") ||
                   hardware.contains("ranchu") ||
                   board.contains("unknown") ||
                   board.contains("goldfish") ||
                   board.contains("ranchu");
        } catch (Exception e) {
            // A null Build field throws inside the chain and ends up here, which gives false.
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasEmulatorFiles() {
        try {
            String[] files = {
                "/system/lib/libc_malloc_debug_qemu.so",
                "/sys/qemu_trace",
                "/dev/socket/qemud",
                "/dev/qemu_pipe"
            };

            // Returns true as soon as any listed path exists. Paths the app cannot see report as
            // not existing.
            for (String file : files) {
                File f = new File(file);
                if (f.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isTelephonyEmulator(Activity activity) {
        try {
            TelephonyManager manager = (TelephonyManager) activity
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Only the operator name is tested: null or empty means true. A failure to get the
            // service returns false.
            String operatorName = manager.getNetworkOperatorName();
            return operatorName == null || operatorName.isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }
}
