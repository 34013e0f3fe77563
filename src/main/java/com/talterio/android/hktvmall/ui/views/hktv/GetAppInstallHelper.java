/*
 * Reports whether a package with the given name is installed by asking the activity's
 * PackageManager for its info and treating a not-found exception as not installed.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

import android.app.Activity;
import android.content.pm.PackageManager;

public class GetAppInstallHelper {
    public static boolean checkAppInstall (Activity activity, String uri) {
        PackageManager pm = activity.getPackageManager();
        boolean app_installed = false;
        try {
            // With no PackageManager the lookup is skipped and the result stays false.
            if (pm != null) {
                pm.getPackageInfo(uri, 0);
                app_installed = true;
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }
}
