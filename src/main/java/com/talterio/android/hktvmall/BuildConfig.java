package com.talterio.android.hktvmall;

/**
 * Constants of this build (the class the Android build generates): ENV names the server
 * environment the build is made for; "prod" is the store build.
 */
public final class BuildConfig {
    public static final String ENV = "prod";
}
