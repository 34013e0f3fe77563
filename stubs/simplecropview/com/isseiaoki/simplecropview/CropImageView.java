/*
 * Stand-in for com.isseiaoki.simplecropview.CropImageView (SimpleCropView, not served by the registry):
 * shows an image loaded from a Uri with a centred crop frame of the set ratio, and crops that frame's part
 * of the source image.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows an image from a Uri with a fixed, centred crop frame and cuts that frame's part from the
 * decoded bitmap on one shared background thread, posting results to the main thread; unlike
 * SimpleCropView, which lets the user drag and resize the frame, this stub has no touch handling,
 * so the frame can never move.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, FREE, CUSTOM, CIRCLE, CIRCLE_SQUARE
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Paint mOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CropMode mCropMode = CropMode.SQUARE;
    private int mRatioX = 1;
    private int mRatioY = 1;
    private Bitmap mBitmap;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
        mOverlayPaint.setColor(0xAA1C1C1C);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public LoadRequest load(Uri sourceUri) {
        return new LoadRequest(this, sourceUri);
    }

    public CropRequest crop(Uri sourceUri) {
        return new CropRequest(this, sourceUri);
    }

    public void setCropMode(CropMode mode) {
        mCropMode = mode;
        invalidate();
    }

    /** Sets the frame's ratio and switches to the custom mode, as the library does. */
    public void setCustomRatio(int ratioX, int ratioY) {
        if (ratioX <= 0 || ratioY <= 0) {
            return;
        }
        mRatioX = ratioX;
        mRatioY = ratioY;
        mCropMode = CropMode.CUSTOM;
        invalidate();
    }

    void loadAsync(final Uri uri, final LoadCallback callback) {
        EXECUTOR.execute(() -> {
            try {
                final Bitmap bitmap = decode(uri);
                mMainHandler.post(() -> {
                    mBitmap = bitmap;
                    setImageBitmap(bitmap);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                });
            } catch (final Exception e) {
                if (callback != null) {
                    mMainHandler.post(() -> callback.onError(e));
                }
            }
        });
    }

    void cropAsync(final Uri uri, final CropCallback callback) {
        final Bitmap shown = mBitmap;
        EXECUTOR.execute(() -> {
            try {
                Bitmap source = uri != null ? decode(uri) : shown;
                if (source == null) {
                    throw new IllegalStateException("No image to crop");
                }
                RectF frame = frameRect(source.getWidth(), source.getHeight());
                final Bitmap cropped = Bitmap.createBitmap(source, Math.round(frame.left), Math.round(frame.top),
                        Math.max(1, Math.round(frame.width())), Math.max(1, Math.round(frame.height())));
                mMainHandler.post(() -> {
                    if (callback != null) {
                        callback.onSuccess(cropped);
                    }
                });
            } catch (final Exception e) {
                if (callback != null) {
                    mMainHandler.post(() -> callback.onError(e));
                }
            }
        });
    }

    private Bitmap decode(Uri uri) throws Exception {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            // Decodes at full size and ignores the photo's EXIF orientation, unlike the library,
            // which rotates the image to match it.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IllegalArgumentException("Cannot decode " + uri);
            }
            return bitmap;
        }
    }

    private float[] ratio(int width, int height) {
        switch (mCropMode) {
            case RATIO_4_3: return new float[]{4, 3};
            case RATIO_3_4: return new float[]{3, 4};
            case RATIO_16_9: return new float[]{16, 9};
            case RATIO_9_16: return new float[]{9, 16};
            case SQUARE:
            case CIRCLE:
            case CIRCLE_SQUARE: return new float[]{1, 1};
            case CUSTOM: return new float[]{mRatioX, mRatioY};
            // FIT_IMAGE and FREE both take the image's own ratio here, so the frame covers the
            // whole image; in the library FREE lets the user resize the frame to any ratio.
            default: return new float[]{width, height};
        }
    }

    /** The largest centred rectangle of the mode's ratio inside a width x height area. */
    private RectF frameRect(float width, float height) {
        float[] r = ratio(Math.round(width), Math.round(height));
        float w = width;
        float h = width * r[1] / r[0];
        if (h > height) {
            h = height;
            w = height * r[0] / r[1];
        }
        float left = (width - w) / 2;
        float top = (height - h) / 2;
        return new RectF(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            return;
        }
        RectF image = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        RectF frame = frameRect(image.width(), image.height());
        getImageMatrix().mapRect(image);
        getImageMatrix().mapRect(frame);
        image.offset(getPaddingLeft(), getPaddingTop());
        frame.offset(getPaddingLeft(), getPaddingTop());
        Path overlay = new Path();
        overlay.addRect(image, Path.Direction.CW);
        if (mCropMode == CropMode.CIRCLE || mCropMode == CropMode.CIRCLE_SQUARE) {
            overlay.addOval(frame, Path.Direction.CCW);
            canvas.drawPath(overlay, mOverlayPaint);
            canvas.drawOval(frame, mFramePaint);
        } else {
            overlay.addRect(frame, Path.Direction.CCW);
            canvas.drawPath(overlay, mOverlayPaint);
            canvas.drawRect(frame, mFramePaint);
        }
    }
}
