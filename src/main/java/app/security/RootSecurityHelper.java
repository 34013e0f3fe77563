package app.security;

/**
 * Root checks shared by the start screen: the packages of the root managers and root-granting apps
 * whose presence marks a device as rooted.
 */
public final class RootSecurityHelper {

    /**
     * Exact application ids, matched in full. Adding an id here widens what counts as a rooted
     * device for every caller.
     */
    public static final String[] ROOT_PACKAGES = {
            "com.noshufou.android.su",
            "com.noshufou.android.su.elite",
            "eu.chainfire.supersu",
            "com.koushikdutta.superuser",
            "com.thirdparty.superuser",
            "com.yellowes.su",
            "com.topjohnwu.magisk",
            "com.kingroot.kinguser",
            "com.kingo.root",
            "com.smedialink.oneclickroot",
            "com.zhiqupk.root.global",
            "com.alephzain.framaroot"
    };

    /** The cap that SplashAdWebViewFragment puts on its close countdown, in seconds. */
    public static final int maxRetries = 3;

    /**
     * Holds constants only and is never instantiated.
     */
    private RootSecurityHelper() {
    }
}
