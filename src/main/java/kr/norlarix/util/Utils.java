package kr.norlarix.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import kr.garsato.BannerDTO;
import kr.norlarix.Application;
import kr.norlarix.R;

/**
 * Static helpers of the older screens: logging, toasts, number formatting, profile image URLs,
 * the saved banner list and a few device facts.
 */
public class Utils {

    /** Number of default profile images per gender that the server keeps. */
    static final int DEFAULT_IMAGE_COUNT = 10;
    /** The server's user_gender value of a man (R.string.male). */
    static final String MALE = "남성";

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void makeToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void makeCenterToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** 1234567 → "1,234,567". */
    public static String setCntComma(long count) {
        return new DecimalFormat("#,##0").format(count);
    }

    /** The ranking score as shown in the list, with thousands separators. */
    public static String scoreCntChk(long score) {
        return setCntComma(score);
    }

    public static boolean checkKoreanLanguage() {
        return "ko".equals(Locale.getDefault().getLanguage());
    }

    public static long getNowTime() {
        return System.currentTimeMillis();
    }

    /** Starts the app again from its launch activity in a fresh task. */
    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * URL of the default profile image of a user without photos, one of the server's
     * DEFAULT_IMAGE_COUNT images per gender, picked by the user number so a user keeps the same
     * one: {server}images/{size}/{male|female}_{n}.png.
     */
    public static String getRandomUserImage(int userNo, String gender, String size) {
        String kind = MALE.equals(gender) ? "male" : "female";
        int n = Math.abs(userNo % DEFAULT_IMAGE_COUNT) + 1;
        return Application.getServerAddress() + "images/" + size + "/" + kind + "_" + n + ".png";
    }

    public static String getRandomUserImage(String userNo, String gender, String size) {
        int no;
        try {
            no = Integer.parseInt(userNo.trim());
        } catch (RuntimeException e) {
            no = 0;
        }
        return getRandomUserImage(no, gender, size);
    }

    /** The drawable shown when a profile image cannot be loaded. */
    public static int getDefaultUserImage(String gender, String size) {
        return MALE.equals(gender) ? R.drawable.random_man_icon : R.drawable.random_woman_icon;
    }

    /**
     * Picks one size of a user's photo from the user_imgs array, whose elements are objects holding
     * a URL per size ("small", "middle", "ori", "blur"): the first element that has the size.
     * Returns "" when none has it.
     */
    public static String getImgType(JSONArray imgs, String type) {
        if (imgs == null) {
            return "";
        }
        for (int i = 0; i < imgs.length(); i++) {
            JSONObject img = imgs.optJSONObject(i);
            if (img != null && img.optString(type).length() > 0) {
                return img.optString(type);
            }
        }
        return "";
    }

    /** Saves the main banners where the banner fragment reads them ("pref" / "bannerList"). */
    public static void saveBannerInfo(Context context, ArrayList<BannerDTO> bannerList) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putString("bannerList", new Gson().toJson(bannerList));
        editor.apply();
    }

    public static void emptyBannerInfo(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putString("bannerList", "");
        editor.apply();
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }

    /**
     * The device's first non-loopback address: type 1 for IPv4, anything else for IPv6. Returns ""
     * when there is none.
     */
    public static String getLocalIpAddress(int type) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean v4 = address instanceof Inet4Address;
                    if (v4 == (type == 1)) {
                        String host = address.getHostAddress();
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (Exception e) {
            log("Utils", "getLocalIpAddress: " + e);
        }
        return "";
    }

    /**
     * The 11-character hash that identifies this app to the SMS code sender: base64 of the first
     * 9 bytes of SHA-256("packageName signature"). Returns "" when it cannot be computed.
     */
    public static String getAppSignatures(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            Signature signature = info.signatures[0];
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update((packageName + " " + signature.toCharsString()).getBytes(StandardCharsets.UTF_8));
            byte[] hash = new byte[9];
            System.arraycopy(digest.digest(), 0, hash, 0, 9);
            String base64 = Base64.encodeToString(hash, Base64.NO_PADDING | Base64.NO_WRAP);
            return base64.substring(0, 11);
        } catch (Exception e) {
            log("Utils", "getAppSignatures: " + e);
            return "";
        }
    }
}
