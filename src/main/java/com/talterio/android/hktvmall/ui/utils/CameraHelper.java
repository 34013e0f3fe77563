/*
 * Hands camera capture and gallery picking to helper activities and relays their outcome to one
 * stored Callback. It also turns a picked image into a size-limited JPEG in the app cache, rotated
 * upright when asked. startCamera or startImage must run first, so that cameraReturn, called once
 * a result comes back, has a callback to reach. Each start call replaces the previous callback.
 * compressImage is static but uses the shared instance to name its output, which lands in the same
 * cache subfolder as capture files.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import com.talterio.android.hktvmall.ui.activities.StartCameraActivity;
import com.talterio.android.hktvmall.ui.activities.StartImageChooserActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraHelper {

    private static CameraHelper _instance;
    private Callback mCallback;

    public interface Callback{
        void onCatpured(Uri fileUri, int sampleSize, Intent returnedIntent);
        void onCancel();
    }

    private void CameraHelper()
    {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * user shares one stored callback.
     */
    public static CameraHelper getInstance(){
        CameraHelper inst = _instance ;

        if (inst == null)
        {
            inst = new CameraHelper();
        }

        _instance = inst ;
        return inst ;
    }

    /**
     * Returns a "HKTVmall" folder under the app cache directory, creating it when absent; if it
     * cannot be created the result is null, and both file-name methods pass that null on.
     */
    private File getImageStorageDir(Context mContext){
        File mediaStorageDir = new File(mContext.getCacheDir(), "HKTVmall");
        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }
        return mediaStorageDir;
    }

    public File getCameraMediaFile(Context mContext){
        File mediaStorageDir = getImageStorageDir(mContext);
        if(mediaStorageDir == null)
            return null;

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault()).format(new Date());
        // Names carry the time to the second, so two calls within the same second give the same
        // File; only the path is built here and nothing is written.
        return new File(mediaStorageDir, "img_"+ timeStamp + ".jpg");
    }

    public File getResizeMediaFile(Context mContext){
        File mediaStorageDir = getImageStorageDir(mContext);
        if(mediaStorageDir == null)
            return null;

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault()).format(new Date());
        return new File(mediaStorageDir, "img_"+ timeStamp + ".resize");
    }

    public void startCamera(Activity activity, final Callback callback){
        mCallback = callback;
        // startImage uses the same request code 400, so the result cannot be told apart by code
        // alone; the outcome reaches the callback through cameraReturn.
        activity.startActivityForResult(new Intent(activity, StartCameraActivity.class), 400);
    }

    public void startImage(Activity activity, Intent chooserIntent, final Callback callback){
        mCallback = callback;
        Intent intent = new Intent(activity, StartImageChooserActivity.class);
        intent.putExtra("extra_file_chooser", chooserIntent);
        activity.startActivityForResult(intent, 400);
    }

    /**
     * A capture passes the uri, imageSize as the sample size and the returned intent to
     * onCatpured; anything else calls onCancel. With no callback stored the result is dropped, and
     * the callback is not cleared, so a repeated call reaches it again.
     */
    public void cameraReturn(boolean isCaptured,Uri uri, int imageSize, Intent returnedIntent){
        if(isCaptured){
            if(mCallback != null)
                mCallback.onCatpured( uri, imageSize, returnedIntent);
        } else {
            if(mCallback != null)
                mCallback.onCancel();
        }
    }

    /**
     * Decodes the image, shrinks it to fit maxWidth by maxHeight while keeping its aspect ratio,
     * optionally rotates it by its EXIF orientation, and writes it as JPEG at jpegQuality into a
     * new ".resize" cache file. Returns that file's absolute path on success. Returns null when
     * the folder is missing or any exception is thrown, and an empty string when the image cannot
     * be decoded.
     */
    public static String compressImage(Context context, String imageUri, int maxWidth, int maxHeight, int jpegQuality, boolean fixRotation) {

        try {
            imageUri = imageUri.replace("file://","");
            Bitmap scaledBitmap = null;
            final BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bmp;
            InputStream is = null;

            // 1. Decode image from store
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
                bmp = BitmapFactory.decodeFile(imageUri, options);
            } else {
                if(context == null)
                    bmp = null;
                else {
                    ContentResolver resolver = context.getContentResolver();
                    if (resolver != null && Uri.parse(imageUri) != null) {
                        is = resolver.openInputStream(Uri.parse(imageUri));
                        bmp = BitmapFactory.decodeStream(is, null, options);
                    } else {
                        bmp = null;
                    }
                }
            }
            File newFile = null;
            FileOutputStream out = null;

            if(CameraHelper.getInstance() == null){
                return "";
            }

            newFile = CameraHelper.getInstance().getResizeMediaFile(context);
            if(newFile == null){
                return null;
            } else {
                out = new FileOutputStream(newFile);
            }

            if(bmp == null){
                return "";
            }

            // 2. Maintain the aspect ratio of the image
            int actualWidth = bmp.getWidth();
            int actualHeight = bmp.getHeight();

            float newWidth = actualWidth, newHeight = actualHeight;

            // Each pass pins the oversize side to its limit and scales the other side by the same
            // factor. Example: 4000x3000 with limits 1280x1280 becomes 1280x960 in one pass.
            // 1000x3000 keeps its width in that check and becomes about 426.7x1280, which is
            // truncated to 426x1280 when the bitmap is scaled.
            while(newWidth > maxWidth || newHeight > maxHeight){
                if(newWidth > maxWidth){
                    newHeight = newHeight * ((float) maxWidth / newWidth);
                    newWidth = maxWidth;
                } else if (newHeight > maxHeight){
                    newWidth = newWidth * ((float) maxHeight / newHeight);
                    newHeight = maxHeight;
                }
            }

            // 3. Transform the image
            Matrix matrix = new Matrix();

            // The orientation is read from the source a second time, as a path below API 33 or as
            // a fresh resolver stream otherwise; EXIF values other than the three rotations leave
            // the matrix untouched.
            if(fixRotation){
                int fixRotationDegree = 0;
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                    fixRotationDegree = getFixRotation(imageUri);
                else
                    fixRotationDegree = getFixRotation(context.getContentResolver().openInputStream(Uri.parse(imageUri)));

                if(fixRotationDegree!=0)
                    matrix.postRotate(fixRotationDegree);
            }

            scaledBitmap = Bitmap.createScaledBitmap(bmp,  (int)newWidth, (int)newHeight,true);

            // Rotation runs after scaling, so the limits apply to the unrotated size: a 1280x960
            // result turned 90 degrees is saved as 960x1280.
            Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);

            return newFile.getAbsolutePath();
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps the EXIF orientation of the file at this path to 90, 180 or 270 degrees for the
     * matching tags. A null path, a missing tag (read as 1) or a mirrored orientation gives 0.
     */
    private static int getFixRotation(String imageUri) throws IOException
    {
        if(imageUri == null){
            return 0;
        }
        ExifInterface exif = new ExifInterface(imageUri);
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
        switch (orientation)
        {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
        }
        return 0;
    }

    /**
     * Same mapping as the path overload, read from an open stream; a null stream gives 0.
     */
    private static int getFixRotation(InputStream is) throws IOException
    {
        if(is == null){
            return 0;
        }
        ExifInterface exif = new ExifInterface(is);
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
        switch (orientation)
        {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
        }
        return 0;
    }

}
