package com.talterio.android.hktvmall.ui.utils.imageloader;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.PerformanceUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

import ma.k_2;

import oa.l_2;

import ql.c_2;

import rl.b_2;
import rl.d_2;
import rl.e_2;
import rl.g_2;

import com.facebook.imagepipeline.image.ImageInfo;

public class HKTVImageLoader {
    private static final String TAG = "HKTVImageLoader";

    /**
     * 1 MiB is 2^20 bytes, so the default disk cache is 100 * 1048576 = 104857600 bytes.
     */
    private static final int MiB = 1048576;

    /**
     * These limits are read once in initial(), so changes made after it runs have no effect on the
     * configured loader.
     */
    private static int DISK_CACHE_MAX_SIZE = 100 * MiB;
    private static int DISK_CACHE_MAX_FILES = 10000;

    public interface PreloadListener {
        void onFail();

        void onComplete();

        void onCompletedWithUrl(String url);
    }

    public interface EnhancedPreloadListener {
        void onFail();

        void onComplete(Bitmap bitmap);

        void onCompletedWithUrl(String url);
    }

    public interface LoadBitmapListener {
        void onFail();

        void onComplete(Bitmap bitmap);
    }

    public interface LoadAndSaveGifListener {
        void onComplete(File file);
    }

    public interface DraweeViewImageListener {
        void onImageFailed(String url);

        void onImageLoaded(String url, ImageInfo info);
    }

    public interface LoadImageByFrescoCache {
        void onComplete(File file);
    }

    public static void preload(final String url, e_2 options, final PreloadListener listener) {
        ql.d_2.g().l(url, options, new wl.a_2() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            // A null listener is allowed, and every callback checks for it.
            @Override
            public void onLoadingFailed(String imageUri, View view, b_2 failReason) {
                if (listener != null) {
                    listener.onFail();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null) {
                    listener.onComplete();
                }
            }

            // Cancellation is reported as onFail, so callers see only success or failure.
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }

    public static void preload(final String url, e_2 options, final EnhancedPreloadListener listener) {
        ql.d_2.g().l(url, options, new wl.a_2() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, b_2 failReason) {
                if (listener != null) {
                    listener.onFail();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null) {
                    listener.onComplete(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }

    public static void preload(final String url, final PreloadListener listener) {
        ql.d_2.g().m(url, new wl.a_2() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, b_2 failReason) {
                if (listener != null) {
                    listener.onFail();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // This overload reports success through onCompletedWithUrl with the loaded URI. It
                // never calls onComplete().
                if (listener != null) {
                    listener.onCompletedWithUrl(imageUri);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }

    public static void loadImage(String url, final ImageView imageView, int width, int sizeRef, boolean cache) {
        c_2.b_2 cb = new c_2.b_2();
        cb.A(true);
        // The single cache flag drives both v and w, so they are always on or off together.
        cb.v(cache);
        cb.w(cache);
        cb.z(d_2.IN_SAMPLE_POWER_OF_2);
        cb.t(Bitmap.Config.RGB_565);

        // Integer.MIN_VALUE means "not given". Any other value, including 0 or negatives, is
        // passed on.
        if (width != Integer.MIN_VALUE) {
            cb.D(width);
        }

        // The same sizeRef feeds both C and B. Both are skipped together when it is MIN_VALUE.
        if (sizeRef != Integer.MIN_VALUE) {
            cb.C(sizeRef);
        }

        if (sizeRef != Integer.MIN_VALUE) {
            cb.B(sizeRef);
        }

        c_2 options = cb.u();

        ql.d_2.g().d(url, imageView, options);
    }

    public static void loadImage(String url, final ImageView imageView, int width, int sizeRef, int cornerRadius, boolean cache) {
        c_2.b_2 cb = new c_2.b_2();
        cb.A(true);
        cb.v(cache);
        cb.w(cache);
        cb.z(d_2.IN_SAMPLE_POWER_OF_2);
        cb.t(Bitmap.Config.RGB_565);

        // In this overload, width goes to ul.b_2 and is not guarded by the MIN_VALUE check.
        // Instead sizeRef goes to D and cornerRadius goes to C and B.
        cb.y(new ul.b_2(width));

        if (sizeRef != Integer.MIN_VALUE) {
            cb.D(sizeRef);
        }

        if (cornerRadius != Integer.MIN_VALUE) {
            cb.C(cornerRadius);
        }

        if (cornerRadius != Integer.MIN_VALUE) {
            cb.B(cornerRadius);
        }

        c_2 options = cb.u();

        ql.d_2.g().d(url, imageView, options);
    }

    public static void loadImage(final String url, final com.facebook.drawee.view.d_2 draweeView, int failureImageResId, int retryImageResId, int placeholderImageResId, boolean fadeEnabled, DraweeViewImageListener listener) {
        if (draweeView == null) {
            return;
        }

        s9.a_2 hierarchy = (s9.a_2) draweeView.getHierarchy();
        if (retryImageResId > 0) {
            hierarchy.y(retryImageResId);
        }
        if (placeholderImageResId > 0) {
            hierarchy.w(placeholderImageResId);
        }
        if (failureImageResId > 0) {
            hierarchy.v(failureImageResId);
        }
        // The hierarchy is applied before the empty-URL check, so placeholder, retry and failure
        // drawables are set even when nothing is loaded. A resource id of 0 or less leaves that
        // slot unchanged.
        draweeView.setHierarchy(hierarchy);

        // An empty or null URL returns without setting a controller, so the view keeps whatever
        // controller it had.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        xa.a_2 imageRequest = xa.b_2.b(xa.a_2.b(url))
                .a();

        draweeView.setController(
                j9.c_2.g()
                        .B(imageRequest)
                        .A(
                                new o9.c_2<ImageInfo>() {

                                    private boolean failedImage = false;

                                    @Override
                                    public void onFinalImageSet(
                                            String id,
                                            ImageInfo imageInfo,
                                            Animatable anim) {
                                        super.onFinalImageSet(id, imageInfo, anim);
                                        // Intermediate and final images both resize, so a
                                        // progressive image shapes the view before the final frame
                                        // arrives.
                                        updateViewSize(imageInfo);

                                        if (listener != null) {
                                            listener.onImageLoaded(id, imageInfo);
                                        }
                                    }

                                    @Override
                                    public void onIntermediateImageSet(
                                            String id, ImageInfo imageInfo) {
                                        super.onIntermediateImageSet(id, imageInfo);
                                        updateViewSize(imageInfo);
                                    }

                                    // Derives the aspect ratio from the image when the view has none set
                                    private void updateViewSize(ImageInfo imageInfo) {
                                        if (imageInfo != null && draweeView.getAspectRatio() <= 0) {
                                            int w = imageInfo.getWidth();
                                            int h = imageInfo.getHeight();
                                            // The ratio is width over height, for example 800x600
                                            // gives 1.333f. It is set only while the view's ratio
                                            // is not positive, so a ratio the caller set is never
                                            // overwritten.
                                            draweeView.setAspectRatio(w * 1.0f / h);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String id, Throwable throwable) {
                                        super.onFailure(id, throwable);
                                        if (listener != null) {
                                            listener.onImageFailed(id);
                                        }
                                    }
                                })
                        .y(fadeEnabled)
                        .build());
    }


    public static void loadImage(Context context, String url, final LoadBitmapListener loadBitmapListener) {
        xa.b_2 bd = xa.b_2.b(xa.a_2.b(url));
        // The requests are marked HIGH priority and use FULL_FETCH, so they may go past the caches
        // to the network.
        bd.G(na.d_2.HIGH);
        xa.a_2 imageRequest = bd.C(xa.a_2.c_2.FULL_FETCH).a();
        f9.c_2 dataSource =
                j9.c_2.a().a(imageRequest, context, xa.a_2.c_2.FULL_FETCH);
        dataSource.h(new f9.b_2() {
                    @Override
                    protected void onNewResultImpl(f9.c_2 dataSource) {
                        // The result is read only when f() holds. Otherwise the callback returns
                        // without notifying the listener.
                        if (!dataSource.f()) {
                            return;
                        }
                        z8.a_2 result = (z8.a_2) dataSource.a();
                        if (result != null) {
                            try {
                                ta.c_2 pic = (ta.c_2) result.z0();
                                if (pic instanceof ta.b_2) {
                                    Bitmap bitmap = ((ta.b_2) pic).j();
                                    // The listener is called only for a ta.b_2 image with a
                                    // non-null bitmap. Other image types, exceptions and failures
                                    // never reach it.
                                    if (loadBitmapListener != null && bitmap != null) {
                                        loadBitmapListener.onComplete(bitmap);
                                    }
                                }

                            } catch (Exception e) {

                            } finally {
                                // The result reference is released in finally, so it is freed even
                                // when the cast, the lookup or the listener throws.
                                z8.a_2.m0(result);
                            }
                        }

                    }

                    @Override
                    protected void onFailureImpl(f9.c_2 dataSource) {

                    }
                }, t8.a_2.a()
        );
    }

    public static void loadImage(Context context, String url, final LoadImageByFrescoCache loadImageByFrescoCache) {
        xa.b_2 bd = xa.b_2.b(xa.a_2.b(url));
        bd.G(na.d_2.HIGH);
        final xa.a_2 imageRequest = bd.C(xa.a_2.c_2.FULL_FETCH).a();
        f9.c_2 dataSource =
                j9.c_2.a().a(imageRequest, context, xa.a_2.c_2.FULL_FETCH);
        dataSource.h(new f9.b_2() {
                    @Override
                    protected void onNewResultImpl(f9.c_2 dataSource) {
                        if (!dataSource.f()) {
                            return;
                        }
                        z8.a_2 result = (z8.a_2) dataSource.a();
                        if (result != null) {
                            try {
                                ta.c_2 pic = (ta.c_2) result.z0();
                                if (pic instanceof ta.b_2) {
                                    // The file is looked up from the disk cache under the key of
                                    // the same request. The listener is called only for a ta.b_2
                                    // image, and any exception, such as a missing entry, ends the
                                    // callback silently.
                                    o8.d_2 cacheKey = k_2.e().a(imageRequest, null);
                                    n8.b_2 resource = (n8.b_2) l_2.l().n().a(cacheKey);
                                    File file = resource.d();
                                    loadImageByFrescoCache.onComplete(file);
                                }

                            } catch (Exception e) {

                            } finally {
                                z8.a_2.m0(result);
                            }
                        }

                    }

                    @Override
                    protected void onFailureImpl(f9.c_2 dataSource) {

                    }
                }, t8.a_2.a()
        );
    }

    public static void loadGifImage(Context context, String url, final LoadAndSaveGifListener loadAndSaveGifListener) {
        xa.b_2 bd = xa.b_2.b(xa.a_2.b(url));
        bd.G(na.d_2.HIGH);
        final xa.a_2 imageRequest = bd.C(xa.a_2.c_2.FULL_FETCH).a();
        f9.c_2 dataSource =
                j9.c_2.a().a(imageRequest, context, xa.a_2.c_2.FULL_FETCH);
        dataSource.h(new f9.b_2() {
                    @Override
                    protected void onNewResultImpl(f9.c_2 dataSource) {
                        if (!dataSource.f()) {
                            return;
                        }
                        z8.a_2 result = (z8.a_2) dataSource.a();
                        if (result != null) {
                            try {
                                ta.c_2 pic = (ta.c_2) result.z0();
                                // Unlike the static-image version, the cached file is handed over
                                // whatever the decoded image type is.
                                o8.d_2 cacheKey = k_2.e().a(imageRequest, null);
                                n8.b_2 resource = (n8.b_2) l_2.l().n().a(cacheKey);
                                File file = resource.d();
                                loadAndSaveGifListener.onComplete(file);

                            } catch (Exception e) {

                            } finally {
                                z8.a_2.m0(result);
                            }
                        }

                    }

                    @Override
                    protected void onFailureImpl(f9.c_2 dataSource) {

                    }
                }, t8.a_2.a()
        );
    }

    public static void loadImageSimple(String url, final ImageView imageView, boolean cache) {
        c_2.b_2 cb = new c_2.b_2();
        cb.A(true);
        cb.v(cache);
        cb.w(cache);
        cb.z(d_2.IN_SAMPLE_POWER_OF_2);
        cb.t(Bitmap.Config.RGB_565);

        c_2 options = cb.u();

        // The bitmap is set on the view by hand in the completion callback, rather than by binding
        // the view to the request.
        ql.d_2.g().i(url, options, new wl.d_2() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);

                if (imageView != null) {
                    imageView.setImageBitmap(loadedImage);
                }
            }
        });
    }

    public static void loadImageWithBitmap(Context context, String url, final LoadBitmapListener loadBitmapListener) {
        xa.b_2 bd = xa.b_2.b(xa.a_2.b(url));
        bd.G(na.d_2.HIGH);
        xa.a_2 imageRequest = bd.C(xa.a_2.c_2.FULL_FETCH).a();
        f9.c_2 dataSource = j9.c_2.a().a(imageRequest, context, xa.a_2.c_2.FULL_FETCH);
        // Here pa.b_2 supplies the Bitmap directly, and failure is forwarded to onFail, unlike the
        // f9.b_2-based loaders above.
        dataSource.h(new pa.b_2() {
            @Override
            protected void onFailureImpl(f9.c_2 dataSource) {
                if (loadBitmapListener != null) {
                    loadBitmapListener.onFail();
                }
            }

            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // A null bitmap is reported as onFail, so onComplete always receives a non-null
                // bitmap.
                if (loadBitmapListener != null)
                    if (bitmap != null) {
                        loadBitmapListener.onComplete(bitmap);
                    } else {
                        loadBitmapListener.onFail();
                    }
            }
        }, t8.a_2.a());
    }

    public static wl.c_2 getPauseOnScrollListener() {
        return new wl.c_2(ql.d_2.g(), false, true);
    }

    /**
     * This configures the global loader instance once. The values are chosen from the device
     * performance index.
     */
    public static void initial(Application application) {
        int deviceQuality = PerformanceUtils.getDevicePerformanceIndex();

        // Higher performance index gets more loader threads and a larger memory cache
        int threadPoolSize = 1;

        // An index that matches none of these branches keeps one thread. 1002 also maps to one
        // thread and only 1003 to 1005 raise it, so 1005 gives 3 threads.
        if (deviceQuality == 1005) {
            threadPoolSize = 3;
        }
        if (deviceQuality == 1004) {
            threadPoolSize = 2;
        }
        if (deviceQuality == 1003) {
            threadPoolSize = 2;
        }
        if (deviceQuality == 1002) {
            threadPoolSize = 1;
        }

        // Only 1003 to 1005 get a sized memory cache, for example 1005 gives 48 * 1048576 =
        // 50331648 bytes. Any other index leaves 0, which selects the unsized cache below.
        int memoryCacheSize = 0;

        if (deviceQuality == 1005) {
            memoryCacheSize = 48 * MiB;
        }

        if (deviceQuality == 1004) {
            memoryCacheSize = 24 * MiB;
        }

        if (deviceQuality == 1003) {
            memoryCacheSize = 12 * MiB;
        }

        ql.e_2.b_2 cb = new ql.e_2.b_2(application);
        // Tasks are taken in LIFO order, so the most recently queued image is loaded first.
        cb.z(g_2.LIFO);
        cb.A(threadPoolSize);
        cb.v(DISK_CACHE_MAX_SIZE);
        cb.u(DISK_CACHE_MAX_FILES);

        // A size of 0 picks pl.d_2 rather than passing 0 as a limit to pl.b_2.
        if (memoryCacheSize == 0) {
            cb.y(new pl.d_2());
        } else {
            cb.y(new pl.b_2(memoryCacheSize));
        }

        cb.w(new BaseImageDownloader(application) {

            @Override
            protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
                // Every download built by this loader goes through here, so the cookie header is
                // set on all image requests, and any Cookie value set earlier is replaced.
                HttpURLConnection connection = super.createConnection(url, extra);
                StringBuilder cookieBuilder = new StringBuilder();
                cookieBuilder.append("inapp=true");
                // The fence cookie is added only when the fence name is non-empty and a token
                // package exists. Otherwise the request carries just "inapp=true", for example
                // "inapp=true;<FENCE>=<level>" versus plain "inapp=true".
                boolean fencedProductsSameAsVideo = !StringUtils.isNullOrEmpty(HKTVLibHostConfig.FENCE) && TokenUtils.getInstance().getOCCTokenPackage() != null;
                if (fencedProductsSameAsVideo) {
                    cookieBuilder.append(";").append(HKTVLibHostConfig.FENCE).append("=")
                            .append(TokenUtils.getInstance().getOCCTokenPackage().getMemberLimitLevel());
                }
                connection.setRequestProperty("Cookie", cookieBuilder.toString());
                return connection;
            }
        });

        ql.e_2 config = cb.t();

        ql.d_2.g().h(config);

        // The log shows the chosen memory cache bytes, disk cache bytes and thread count, for
        // example 50331648, 104857600 and 3 on a 1005 device.
        LogUtils.i(TAG, String.format("Memcache Limit: %d , Diskcache Max: %d , Threadpool %d", memoryCacheSize, DISK_CACHE_MAX_SIZE, threadPoolSize));
    }
}
