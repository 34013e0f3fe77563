package com.talterio.android.hktvlib.bg.utils.commons;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.WindowManager;

import com.talterio.android.hktvlib.main.HKTVLibPreference;

import java.util.UUID;

public class CommonUtils {

    private static final String KEY_DEVICE_UUID = "DEVICE_UUID";

    /**
     * The app's own id for this install: a random UUID made on first use and kept in
     * HKTVLibPreference under "DEVICE_UUID", where other screens read it too.
     */
    public static synchronized String getDeviceId(Context context) {
        // The method is synchronized so that two first calls at once can't each make and store a
        // different UUID. The id lives only in preferences, so clearing the app data gives a new
        // one.
        String id = HKTVLibPreference.get(KEY_DEVICE_UUID, "");
        if (StringUtils.isNullOrEmpty(id)) {
            id = UUID.randomUUID().toString();
            HKTVLibPreference.setAndCommit(KEY_DEVICE_UUID, id);
        }
        return id;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /** "" when the package can't be read. */
    public static String getAppVersionName(Context context) {
        try {
            String name = getPackageInfo(context).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The version name as the web pages and analytics take it: "major.minor.patch", the build part (a fourth
     * segment, as in "4.7.1.1") dropped unless withBuild.
     */
    public static String formatAppVersionName(String versionName, boolean withBuild) {
        // A null name gives "". With withBuild the name is returned whole, whatever its number of
        // parts.
        if (versionName == null || withBuild) {
            return versionName == null ? "" : versionName;
        }
        String[] parts = versionName.split("\\.");
        return parts.length <= 3 ? versionName : parts[0] + "." + parts[1] + "." + parts[2];
    }

    /** 0 when the package can't be read. */
    public static int getAppVersionCode(Context context) {
        try {
            return getPackageInfo(context).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static float convertDiptoPixel(Resources resources, float dip) {
        // For example, 16 dip at a display density of 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics());
    }

    /** Opens url in the browser (or whichever app takes a VIEW of it). */
    public static void openBrowser(Context context, String url) {
        openBrowser(context, Uri.parse(url));
    }

    public static void openBrowser(Context context, Uri uri) {
        // A null context or uri does nothing.
        if (context == null || uri == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting an activity from a non-Activity context (the application, a service) needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openIntentView(Activity activity, String url) {
        openBrowser(activity, url);
    }

    /** Whether some app on the device takes the intent action. */
    public static boolean checkIntentReceive(Context context, String action) {
        // A null context answers false.
        return context != null && !context.getPackageManager().queryIntentActivities(new Intent(action), 0).isEmpty();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text also serves as the clip's label.
        if (clipboard != null) clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    /** Holds the window at full brightness, or gives brightness back to the system setting. */
    public static void setBrightnessMax(Activity activity, boolean max) {
        if (activity == null) return;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE hands brightness back to the user's setting. Either way only
        // this activity's window is affected.
        params.screenBrightness = max ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(params);
    }
}
