package com.talterio.android.hktvmall.ui.utils.appinstalled;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talterio.android.hktvmall.bg.utils.ServerConfigUtils;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;

/**
 * Tells whether other apps (payment wallets, share targets) are installed on the device, and keeps
 * the payment-app flags of HKTVmallHostConfig that the checkout web pages read up to date.
 */
public class AppInstalledUtils {

    /**
     * From API 30, getPackageInfo sees only packages the manifest's queries declare. Others throw
     * NameNotFoundException and read as not installed.
     */
    public static final String PAYME_PACKAGE_NAME = "hk.com.hsbc.paymefromhsbc";
    public static final String OCTOPUS_PACKAGE_NAME = "com.octopuscards.nfc_reader";
    public static final String ALIPAY_HK_PACKAGE_NAME = "hk.alipay.wallet";
    public static final String WECHAT_PAY_PACKAGE_NAME = "com.tencent.mm";
    public static final String BOCPAY_PACKAGE_NAME = "com.bochk.bocpay";
    public static final String ATOME_PACKAGE_NAME_STAGING = "hk.atome.paylater.staging";
    public static final String ATOME_PACKAGE_NAME = "hk.atome.paylater";

    /** True when a package of that name is installed; false for a null context or name. */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // Flags 0: only whether the package exists matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Checks the app built for the server environment the app runs against: the production
     * package with the release config, the staging package with any other (debug) config.
     */
    public static boolean checkAppInstallViaEnvConfig(Context context, String stagingPackageName, String packageName) {
        // equals is called on the constant, so a null config URL counts as not release and checks
        // the staging package.
        boolean release = HKTVmallHostConfig.RELEASE_CONFIG.equals(ServerConfigUtils.getConfigURL());
        return isAppInstalled(context, release ? packageName : stagingPackageName);
    }

    /** Refreshes every payment-app flag of HKTVmallHostConfig. */
    public static void updatePaymentAppInstalled(Context context) {
        // A null context sets every flag to false.
        HKTVmallHostConfig.APP_PAYMENT_PAYME_INSTALLED = isAppInstalled(context, PAYME_PACKAGE_NAME);
        HKTVmallHostConfig.APP_PAYMENT_OCTOPUS_INSTALLED = isAppInstalled(context, OCTOPUS_PACKAGE_NAME);
        HKTVmallHostConfig.APP_PAYMENT_ALIPAY_INSTALLED = isAppInstalled(context, ALIPAY_HK_PACKAGE_NAME);
        HKTVmallHostConfig.APP_PAYMENT_WECHAT_INSTALLED = isAppInstalled(context, WECHAT_PAY_PACKAGE_NAME);
        HKTVmallHostConfig.APP_PAYMENT_BOCPAY_INSTALLED = isAppInstalled(context, BOCPAY_PACKAGE_NAME);
        // Only this flag depends on the server environment the app runs against.
        HKTVmallHostConfig.APP_PAYMENT_ATOME_INSTALLED = checkAppInstallViaEnvConfig(context, ATOME_PACKAGE_NAME_STAGING, ATOME_PACKAGE_NAME);
    }
}
