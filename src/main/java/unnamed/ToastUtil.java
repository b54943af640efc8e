package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import kr.norlarix.Application;
import kr.norlarix.LoginActivity;
import kr.norlarix.R;

import org.json.JSONArray;

/**
 * App-wide helpers: toasts, locale and device checks, profile-image URLs, number and time text,
 * files.
 */
public final class ToastUtil {
    /** Returned by getImageUrl when the list holds no image of the asked size. */
    public static final String NONE = "NONE";

    private ToastUtil() {
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Korean is the app's own language; other locales get the English texts and layouts.
     */
    public static boolean isKorean() {
        return "ko".equals(Locale.getDefault().getLanguage());
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static String getCountryCode(Context context) {
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        return country.length() > 0 ? country : Locale.getDefault().getCountry();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean matchesRegex(String regex, String input) {
        return input != null && Pattern.matches(regex, input);
    }

    /**
     * Default picture for a user without uploaded images, by gender ("남성" is male) and kind
     * ("basic_profile_thumnail" or "index_thumbs_up_thumnail").
     */
    public static int getDefaultImageResId(String gender, String kind) {
        boolean male = "남성".equals(gender);
        if ("index_thumbs_up_thumnail".equals(kind)) {
            return male ? R.drawable.index_thumbs_up_thumnail_man : R.drawable.index_thumbs_up_thumnail_woman;
        }
        return male ? R.drawable.basic_profile_thumnail_man : R.drawable.basic_profile_thumnail_woman;
    }

    /**
     * URL of the default picture of a user without images: the older code's
     * Utils.getRandomUserImage, the one picked for this user number.
     */
    public static String getProfileImageUrl(Context context, int userNo, String gender, String kind) {
        return kr.norlarix.util.Utils.getRandomUserImage(userNo, gender, kind);
    }

    /**
     * user_imgs is a JSON array of objects, each holding the URL of one picture per size
     * ("small", "middle", "ori", "blur"). Gives the first picture's URL of that size, or NONE.
     */
    public static String getImageUrl(JSONArray images, String size) {
        String url = kr.norlarix.util.Utils.getImgType(images, size);
        return url.length() > 0 ? url : NONE;
    }

    /** 12345 → "12,345". */
    public static String formatNumber(int number) {
        return String.format(Locale.US, "%,d", number);
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatElapsed(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * A new empty JPEG file in the app's download folder (Application.downloadDir), the folder
     * that ApiClient.uploadFile reads from by file name.
     */
    public static File createImageFile(Context context) throws IOException {
        File dir = new File(((Application) context.getApplicationContext()).downloadDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return File.createTempFile("IMG_" + stamp + "_", ".jpg", dir);
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        kr.norlarix.util.Utils.copyStream(in, out);
    }

    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        size.x = metrics.widthPixels;
        size.y = metrics.heightPixels;
        return size;
    }

    /**
     * Opens the login screen as a new task (used when no user is signed in).
     */
    public static void redirectToLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens this app's system settings page; the result comes back with request code 0.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 0);
    }
}
