package com.talterio.android.hktvmall.main;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's way into Glide, the class Glide's annotation processor generates for the app's
 * {@link MyAppGlideModule}: each with() hands back the request manager for that context, bound to
 * its lifecycle.
 */
public final class GlideApp {

    private GlideApp() {
    }

    /**
     * An application context gives a manager bound to the app's lifetime; an Activity context is
     * resolved to that Activity's lifecycle.
     */
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(FragmentActivity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    /**
     * Uses the Fragment or Activity that holds the view.
     */
    public static RequestManager with(View view) {
        return Glide.with(view);
    }
}
