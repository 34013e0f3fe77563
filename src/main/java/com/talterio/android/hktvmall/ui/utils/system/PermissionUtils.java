package com.talterio.android.hktvmall.ui.utils.system;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class is the helper to get permission and send user to permission system settings
 */
public class PermissionUtils {

    /**
     *
     * @param activity The target activity
     * @param permsReq Keep this for permission check
     */
    public static void goToPermission(Activity activity, int permsReq){
        goToPermission(activity, null, permsReq);
    }

    /**
     *
     * @param activity The target activity
     * @param permsReq Keep this for permission check
     * @param messageId Message to remind user why need this permission
     * @param onGranted If permission granted , run this code
     * @param onDenied If permission denied, run this code
     * @param perms Permission to check
     */
    public static void permissionGrantedFor(Activity activity, int permsReq, @StringRes int messageId, Runnable onGranted, Runnable onDenied, String... perms){
        permissionGrantedFor(activity, null, permsReq, messageId, onGranted, onDenied, perms);
    }

    /**
     *
     * @param fragment The target fragment
     * @param permsReq Keep this for permission check
     */
    public static void goToPermission(Fragment fragment, int permsReq){
        if(fragment != null && fragment.getActivity() != null) {
            goToPermission(fragment.getActivity(), fragment, permsReq);
        }
    }


    /**
     *
     * @param fragment The target fragment
     * @param permsReq Keep this for permission check
     * @param messageId Message to remind user why need this permission
     * @param onGranted If permission granted , run this code
     * @param onDenied If permission denied, run this code
     * @param perms Permission to check
     */
    public static void permissionGrantedFor(Fragment fragment, int permsReq, @StringRes int messageId, Runnable onGranted, Runnable onDenied, String... perms){
        if(fragment != null && fragment.getActivity() != null) {
            permissionGrantedFor(fragment.getActivity(), fragment, permsReq, messageId, onGranted, onDenied, perms);
        }
    }


    /**
     *
     * @param activity The target activity
     * @param fragment The target fragment (If you have)
     * @param permsReq Keep this for permission check
     */
    private static void goToPermission(Activity activity, Fragment fragment, int permsReq){
        if(activity != null) {
            try {
                Intent localIntent = new Intent();
                // Opens this app's system details page, where the user can grant permissions the
                // dialog can no longer request.
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                localIntent.setData(Uri.parse("package:" + activity.getPackageName()));
                localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                if(fragment != null){
                    // Starting from the fragment routes the result to the fragment's
                    // onActivityResult with permsReq as request code.
                    fragment.startActivityForResult(localIntent, permsReq);
                }else {
                    activity.startActivityForResult(localIntent, permsReq);
                }
            }catch (Exception e){
            }
        }

    }

    /**
     *
     * @param activity The target activity
     * @param fragment The target fragment (If you have)
     * @param permsReq Keep this for permission check
     * @param messageId Message to remind user why need this permission
     * @param onGranted If permission granted , run this code
     * @param onDenied If permission denied, run this code
     * @param perms Permission to check
     */
    private static void permissionGrantedFor(Activity activity, Fragment fragment, int permsReq, @StringRes int messageId, Runnable onGranted, Runnable onDenied, String... perms){
        if(activity == null) return;
        // Only permissions not yet granted are considered further.
        String[] needCheckPerms = missingPermissions(activity, perms);
        boolean skipPermission = false;
        if (needCheckPerms == null || needCheckPerms.length == 0) {
            skipPermission = true;
        } else if (Arrays.asList(perms).contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                && !Arrays.asList(needCheckPerms).contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
            int apiLevel = Build.VERSION.SDK_INT;
            if (apiLevel >= 34) {
                skipPermission = true;
            }
        }

        if (skipPermission) {
            // runs all need to run onGranted
            if(onGranted != null){
                activity.runOnUiThread(onGranted);
            }
        } else {

            // onDenied runs before the system request or the guide dialog, so it reflects the
            // state at the time of the call, not the user's answer.
            if (onDenied != null) {
                activity.runOnUiThread(onDenied);
            }

            String[] explainPerms = needToShowExplain(activity, needCheckPerms);
            // No rationale needed means the system dialog can still appear, so it is requested
            // directly; otherwise the user is guided to settings.
            if(explainPerms.length == 0){
                askForSystemPermissions(activity, permsReq, needCheckPerms);
            }else {
                try {
                    // An invalid messageId throws NotFoundException, which is ignored so no dialog
                    // is shown.
                    showPermissionGuideDialog(activity, fragment, activity.getString(messageId), permsReq);
                }catch (Resources.NotFoundException notFoundException){
                }
            }
        }
    }


    static void goToPermissionSettings(Activity activity, Fragment fragment, int permsReq){
        goToPermission(activity, fragment, permsReq);
    }

    public static void askForSystemPermissions(@NonNull Activity activity, int permsReq, @NonNull String... perms){
        if(activity == null || perms == null) return;
        ActivityCompat.requestPermissions(activity, perms, permsReq);
    }

    public static String[] missingPermissions(@NonNull Context context, @NonNull String... perms) {
        if(context == null || perms == null){
            // With a null context or list the input is returned unchanged, which may be null.
            return perms;
        }
        List<String> missingperms = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm)
                    != PackageManager.PERMISSION_GRANTED) {
                missingperms.add(perm);
            }
        }
        // An empty array means every permission is granted.
        return missingperms.toArray(new String[missingperms.size()]);
    }

    public static String[] needToShowExplain(@NonNull Activity activity, @NonNull String... perms){
        if(activity == null || perms == null){
            return perms;
        }
        List<String> explainPerms = new ArrayList<>();
        for (String perm : perms) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)){
                explainPerms.add(perm);
            }
        }
        return explainPerms.toArray(new String[explainPerms.size()]);
    }

    private static void showPermissionGuideDialog(final Activity activity, final Fragment fragment, final CharSequence message, final int reqCode){
        if(activity == null) return;
        // Only one guide dialog at a time, and none for an empty message.
        if(!YesNoHUD.IsShowing() && !TextUtils.isEmpty(message)) {
            YesNoHUD.show(activity, message, activity.getString(R.string._common_button_cancel), activity.getString(R.string._common_button_ok), false, false, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            YesNoHUD.hide();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Settings are opened first, then the dialog is closed.
                            goToPermissionSettings(activity, fragment, reqCode);
                            YesNoHUD.hide();
                        }
                    }
            );
        }
    }
}
