/*
 * Shows a live camera preview on a surface and picks capture and preview sizes. Surface callbacks
 * drive the camera: creation attaches it to the surface. Each size or format change stops the
 * preview, rotates the display by 90 degrees, reattaches the surface, installs the frame callback,
 * restarts the preview and starts one autofocus pass. Camera errors in these steps are caught and
 * ignored. The static size helpers only read the size lists handed to them.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements
        SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";

    private final Camera mCamera;
    private final SurfaceHolder mHolder;
    private final Camera.PreviewCallback mPreviewCallback;
    private final Camera.AutoFocusCallback mAutoFocusCallback;

    public CameraPreview(Context context, Camera camera,
                         Camera.PreviewCallback previewCb,
                         Camera.AutoFocusCallback autoFocusCb) {
        super(context);

        mCamera = camera;
        mPreviewCallback = previewCb;
        mAutoFocusCallback = autoFocusCb;

        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {

            mCamera.setPreviewDisplay(holder);
        } catch (Exception e) {

        }
    }

    public static Camera.Size determineBestPictureSize(Camera.Parameters configuration) {
        return determineBestSize(configuration.getSupportedPictureSizes());
    }

    public static Camera.Size determineBestPreviewSize(Camera.Parameters configuration) {
        return determineBestSize(configuration.getSupportedPreviewSizes());
    }

    protected static Camera.Size determineBestSize(List<Camera.Size> sizes) {

        // Despite its name this holds heap already in use (total minus free), so remainHeapMem is
        // how far the heap can still grow.
        long freeHeapMem = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        long remainHeapMem = Runtime.getRuntime().maxMemory() - freeHeapMem;
        Camera.Size bestSize = null;
        for (Camera.Size currentSize : sizes) {
            int newArea = currentSize.width * currentSize.height;

            // 4:3 sizes only
            boolean isDesiredRatio = (currentSize.width / 4 == currentSize.height / 3) ? true : false;
            boolean isBetterSize = (bestSize == null) || (currentSize.width > bestSize.width);
            // A size fits when 16 bytes per pixel stay under the remaining heap; among fitting 4:3
            // sizes the widest wins, and the first listed wins a width tie.
            boolean isSafe = ((newArea * 16) < remainHeapMem);

            if (isDesiredRatio && isBetterSize && isSafe) {
                bestSize = currentSize;
            }
        }

        if (bestSize == null) {
            // With no fitting 4:3 size the first listed size is returned; an empty list throws
            // here.
            return sizes.get(0);
        }

        return bestSize;
    }

    /**
     * Picks the size whose height is closest to the view height among those whose height-to-width
     * ratio is within 0.1 of the view's; if none qualifies, it takes the closest height overall.
     * Example: for a 1080x1080 view, a 640x480 size (0.75 against 1.0) is skipped in the first
     * pass. A null or empty list gives null, and ties keep the earlier size.
     */
    public static Camera.Size getSquarePreviewSize(List<Camera.Size> previewSizes, int previewViewWidth, int previewViewHeight) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio=(double)previewViewHeight / previewViewWidth;

        if (previewSizes == null)
            return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = previewViewHeight;

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : previewSizes) {
            double ratio = (double) size.height / size.width;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : previewSizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (mHolder.getSurface() == null) {
            return;
        }

        try {
            // The preview is stopped before it is reconfigured; a failure here, such as when no
            // preview is running yet, is ignored.
            mCamera.stopPreview();
        } catch (Exception e) {

        }

        try {
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(mPreviewCallback);
            mCamera.startPreview();
            mCamera.autoFocus(mAutoFocusCallback);
        } catch (Exception e) {

        }
    }
}
