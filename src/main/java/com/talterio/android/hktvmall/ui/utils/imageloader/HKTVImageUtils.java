/*
 * Routes image loading to HKTVImageLoader for SimpleDraweeView and ImageView targets, and uses
 * Glide directly for context-based loads, preloads with callbacks and size-capped loads. The many
 * overloads fill in DEFAULT_NO_IMAGE for any omitted placeholder, width or height, and default
 * cache to true. They end in a handful of HKTVImageLoader calls. Two pieces of static state are
 * shared: a map from original URL to thumbnail URL, written by loadImageForSkuThumbnail and read
 * by loadSkuThumbnail, and an event detector that gates onDemandInterrupt. initial must run before
 * onDemandInterrupt, because DemandInterruptEvent stays null until then and would throw a
 * NullPointerException.
 */
package com.talterio.android.hktvmall.ui.utils.imageloader;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.utils.commons.GCUtils;
import com.talterio.android.hktvlib.bg.utils.commons.MadEventDetector;
import com.bumptech.glide.Glide;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.HashMap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import com.bumptech.glide.request.target.CustomTarget;

public class HKTVImageUtils {

    /**
     * Passed to MadEventDetector in initial, together with DEMAND_INTERRUPT_EVENT_PERIOD and TAG.
     */
    private static final int DEMAND_INTERRUPT_EVENT_MAX = 5;

    private static final int DEMAND_INTERRUPT_EVENT_PERIOD = 10000;



    /**
     * Sentinel for "not given", passed to HKTVImageLoader for an omitted placeholder resource,
     * width or height.
     */
    public static final int DEFAULT_NO_IMAGE = Integer.MIN_VALUE;

    /**
     * Holds the same value as DEFAULT_NO_IMAGE, so the two cannot be told apart once passed along.
     */
    public static final int DEFAULT_NO_FADING = Integer.MIN_VALUE;

    private static final String TAG = "HKTVImageUtils";

    /**
     * Stays null until initial assigns it.
     */
    private static MadEventDetector DemandInterruptEvent;

    /**
     * Keyed by original URL; a second put for the same key replaces the earlier thumbnail URL.
     */
    private static HashMap<String,String> SkuThumbnailImageMap = new HashMap<>();

    /**
     * Fills in no placeholder and no size, turns caching on, and keeps the given listener.
     */
    public static void loadImage(String url, SimpleDraweeView draweeView, HKTVImageLoader.DraweeViewImageListener imageListener) {
        loadImage(url, draweeView, DEFAULT_NO_IMAGE, DEFAULT_NO_IMAGE, DEFAULT_NO_IMAGE, true, imageListener);
    }

    /**
     * Passes 0 as imageRes here rather than DEFAULT_NO_IMAGE.
     */
    public static void loadImageForSkuThumbnail(String originalUrl, String url, SimpleDraweeView draweeView) {
        loadImageForSkuThumbnail(originalUrl, url, draweeView, 0);
    }

    public static void loadImageSimple(String url, ImageView imageView) {
        loadImageSimple(url, imageView, true);
    }

    public static void loadImage(String url, SimpleDraweeView draweeView) {
        loadImage(url, draweeView, DEFAULT_NO_IMAGE, DEFAULT_NO_IMAGE, DEFAULT_NO_IMAGE, true, null);
    }

    public static void loadImageForSkuThumbnail(String originalUrl, String url, ImageView imageView) {
        loadImageForSkuThumbnail(originalUrl, url, imageView, 0);
    }

    /**
     * The cache flag goes straight to HKTVImageLoader.loadImageSimple with no other defaults
     * added.
     */
    public static void loadImageSimple(String url, ImageView imageView, boolean cache) {
        HKTVImageLoader.loadImageSimple(url, imageView, cache);
    }

    public static void loadImage(String url, SimpleDraweeView draweeView, boolean cache, HKTVImageLoader.DraweeViewImageListener imageListener) {
        loadImage(url, draweeView, DEFAULT_NO_IMAGE, DEFAULT_NO_IMAGE, DEFAULT_NO_IMAGE, cache, imageListener);
    }

    /**
     * Records the mapping before loading, so loadSkuThumbnail can later show url again given only
     * originalUrl; size is left unset and caching is on.
     */
    public static void loadImageForSkuThumbnail(String originalUrl, String url, SimpleDraweeView draweeView, int imageRes) {
        SkuThumbnailImageMap.put(originalUrl, url);
        HKTVImageLoader.loadImage(url, draweeView, imageRes, DEFAULT_NO_IMAGE, DEFAULT_NO_IMAGE, true);
    }

    public static void loadImage(String url, SimpleDraweeView draweeView, boolean cache) {
        loadImage(url, draweeView, DEFAULT_NO_IMAGE, DEFAULT_NO_IMAGE, DEFAULT_NO_IMAGE, cache, null);
    }

    /**
     * Only the placeholder is defaulted; the given width and height go through unchanged.
     */
    public static void loadImage(String url, SimpleDraweeView draweeView, int width, int height, boolean cache, HKTVImageLoader.DraweeViewImageListener imageListener) {
        loadImage(url, draweeView, DEFAULT_NO_IMAGE, width, height, cache, imageListener);
    }

    /**
     * ImageView twin of the SimpleDraweeView version above; it stores the same mapping in the same
     * map.
     */
    public static void loadImageForSkuThumbnail(String originalUrl, String url, ImageView imageView, int imageRes) {
        SkuThumbnailImageMap.put(originalUrl, url);
        HKTVImageLoader.loadImage(url, imageView, imageRes, DEFAULT_NO_IMAGE, DEFAULT_NO_IMAGE, true);
    }

    public static void loadImage(String url, SimpleDraweeView draweeView, int width, int height, boolean cache) {
        loadImage(url, draweeView, DEFAULT_NO_IMAGE, width, height, cache, null);
    }

    public static void loadImage(String url, SimpleDraweeView draweeView, int imageRes, int width, int height, boolean cache) {
        loadImage(url, draweeView, imageRes, width, height, cache, null);
    }

    /**
     * Every SimpleDraweeView overload ends here and forwards all seven arguments.
     */
    public static void loadImage(String url, SimpleDraweeView draweeView, int imageRes, int width, int height, boolean cache, HKTVImageLoader.DraweeViewImageListener imageListener) {
        HKTVImageLoader.loadImage(url, draweeView, imageRes, width, height, cache, imageListener);
    }

    public static void loadImage(String url, ImageView imageView) {
        loadImage(url, imageView, DEFAULT_NO_IMAGE, DEFAULT_NO_IMAGE, true);
    }

    public static void loadImage(String url, ImageView imageView, boolean cache) {
        loadImage(url, imageView, DEFAULT_NO_IMAGE, DEFAULT_NO_IMAGE, cache);
    }

    /**
     * Uses the five-argument HKTVImageLoader call, which takes no placeholder resource.
     */
    public static void loadImage(String url, ImageView imageView, int width, int height, boolean cache) {
        HKTVImageLoader.loadImage(url, imageView, width, height, cache);
    }

    public static void loadImage(String url, ImageView imageView, int imageRes) {
        loadImage(url, imageView, imageRes, DEFAULT_NO_IMAGE, DEFAULT_NO_IMAGE, true);
    }

    public static void loadImage(String url, ImageView imageView, int imageRes, boolean cache) {
        loadImage(url, imageView, imageRes, DEFAULT_NO_IMAGE, DEFAULT_NO_IMAGE, cache);
    }

    /**
     * The ImageView overloads that take a placeholder end here.
     */
    public static void loadImage(String url, ImageView imageView, int imageRes, int width, int height, boolean cache) {
        HKTVImageLoader.loadImage(url, imageView, imageRes, width, height, cache);
    }

    public static void loadImage(int drawableRes, ImageView imageView) {
        loadImage(drawableRes, imageView, DEFAULT_NO_IMAGE, DEFAULT_NO_IMAGE, true);
    }

    public static void loadImage(int drawableRes, ImageView imageView, boolean cache) {
        loadImage(drawableRes, imageView, DEFAULT_NO_IMAGE, DEFAULT_NO_IMAGE, cache);
    }

    public static void loadImage(int drawableRes, ImageView imageView, int width, int height, boolean cache) {
        loadImage("drawable://" + drawableRes, imageView, width, height, cache);
    }

    public static void loadImage(int drawableRes, ImageView imageView, int imageRes) {
        loadImage(drawableRes, imageView, imageRes, DEFAULT_NO_IMAGE, DEFAULT_NO_IMAGE, true);
    }

    public static void loadImage(int drawableRes, ImageView imageView, int imageRes, boolean cache) {
        loadImage(drawableRes, imageView, imageRes, DEFAULT_NO_IMAGE, DEFAULT_NO_IMAGE, cache);
    }

    public static void loadImage(int drawableRes, ImageView imageView, int imageRes, int width, int height, boolean cache) {
        loadImage("drawable://" + drawableRes, imageView, imageRes, width, height, cache);
    }



    /**
     * Glide
     */
    public static void loadImage(Context context, String uri, ImageView imageView){
        // Goes straight to Glide, so neither HKTVImageLoader's cache flag nor the sentinels apply.
        Glide.with(context).load(uri).into(imageView);
    }
    /**
     * defaultImageRes is shown while loading and errorRes if the load fails.
     */
    public static void loadImage(Context context, String uri, int defaultImageRes, int errorRes, ImageView imageView){
        Glide.with(context).load(uri).placeholder(defaultImageRes).error(errorRes).into(imageView);
    }



    /**
     * Sets up the loader first, then creates the detector that onDemandInterrupt needs.
     */
    public static void initial(Application application) {
        HKTVImageLoader.initial(application);
        DemandInterruptEvent = new MadEventDetector(TAG, DEMAND_INTERRUPT_EVENT_MAX, DEMAND_INTERRUPT_EVENT_PERIOD, null);
    }

    /**
     * Returns without changing the view when no thumbnail URL was recorded for originalUrl, or
     * when the recorded one is empty.
     */
    public static void loadSkuThumbnail(String originalUrl,ImageView imageView) {
        String url = SkuThumbnailImageMap.get(originalUrl);
        if(StringUtils.isNullOrEmpty(url)){
            return;
        }
        HKTVImageLoader.loadImage(url, imageView, DEFAULT_NO_IMAGE, DEFAULT_NO_IMAGE, true);
    }

    public static void onDemandInterrupt() {
        // Goes on only when the detector's onEvent returns true; otherwise the caches are left
        // alone.
        if (!DemandInterruptEvent.onEvent(null)) return;

        try {
            // Clears the Universal Image Loader memory cache, stops that loader, then calls
            // GCUtils.GC. Any exception is printed and swallowed, so the caller continues
            // normally.
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().stop();
            GCUtils.GC();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void preload(String uri, int width, int height, final HKTVImageLoader.PreloadListener listener) {
        // Wraps the size in a Universal Image Loader ImageSize. preload and preloadBitmap differ
        // only in listener type, which picks the HKTVImageLoader.preload overload.
        ImageSize imageSize = new ImageSize(width, height);
        HKTVImageLoader.preload(uri, imageSize, listener);
    }

    public static void preloadBitmap(String uri, int width, int height, final HKTVImageLoader.EnhancedPreloadListener listener) {
        ImageSize imageSize = new ImageSize(width, height);
        HKTVImageLoader.preload(uri, imageSize, listener);
    }

    /**
     * Glide圖片預加載
     */
    public static void preloadImage(Context context, String uri, ImageView imageView, final PreloadImageListener listener) {
        // listener must be non-null, since both callbacks call it directly.
        Glide.with(context)
                .load(uri)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        listener.onComplete();
                        // Returning false lets Glide still put the drawable into imageView after
                        // notifying the listener.
                        return false;
                    }
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        listener.onFail();
                        // Returning false leaves Glide's normal failure handling for imageView in
                        // place.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * 圖片超過limitSize時, 將imageView的高、寬設為limitSize
     * @param limitSize  最大的高、寬
     */
    public static void resizeAndLoadImage(Context context, String uri, final ImageView imageView, final int limitSize) {

        // Decodes the image as a Bitmap first so its size can be checked before display.
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        int ivWidth = limitSize;
                        int ivHeight = limitSize;
                        // If either side is larger than limitSize, the view becomes a limitSize
                        // square. For example, limit 300 and a 400x200 bitmap give a 300x300 view,
                        // while a 200x200 bitmap leaves the layout params untouched.
                        if(bitmap.getHeight() > limitSize || bitmap.getWidth() > limitSize){
                            imageView.getLayoutParams().height =  ivHeight;
                            imageView.getLayoutParams().width = ivWidth;
                        }

                        // Shows the decoded bitmap through a second Glide request into imageView.
                        Glide.with(context)
                                .load(bitmap)
                                .into(imageView);
                    }
                    // Nothing is kept from the bitmap beyond the handoff above, so there is
                    // nothing to release.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }


    /**
     * Hands out HKTVImageLoader's pause-on-scroll listener for attaching to scrolling lists.
     */
    public static PauseOnScrollListener smoothScrollListener() {
        return HKTVImageLoader.getPauseOnScrollListener();
    }

    /**
     * Callbacks for preloadImage: onComplete when the image is ready, onFail when Glide reports a
     * failure.
     */
    public interface PreloadImageListener {
        void onComplete();
        void onFail();
    }
}
