/*
 * Keeps two local image caches under the app's cache directory. The splash set holds files named
 * by the keys of OCCSystemLocalization.SPLASH_SCREEN_MAP, and the eight-hour set holds the
 * add-to-cart delivery label image. executeDynamicSplashUpdateTask deletes splash files whose
 * names are no longer map keys, saves the map as JSON under the SPLASH_IMAGE_DATA preference,
 * downloads the missing entries through HKTVImageLoader and copies each result into the splash
 * folder. getRandomedCacheSplashImageObj later reads that JSON back, pairs it with the files on
 * disk and picks one image whose time window contains now. The file name equalling the map key
 * links both paths.
 */
package com.talterio.android.hktvmall.bg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.objects.occ.SplashImageObject;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CacheImageUtils {
    private static final String TAG = "CacheImageUtils";
    /**
     * Subfolder of getCacheDir() that holds splash files, each named after its SPLASH_SCREEN_MAP
     * key.
     */
    private static final String FILE_PATH = "/SplashImageSet/";
    /**
     * Subfolder for the add-to-cart delivery label image written by createEightHourCacheImage.
     */
    private static final String EIGHT_HOUR_FILE_PATH = "/EightHourImageSet/";
    private static final String GIF_EXTENSION = ".gif";
    /**
     * Parses the start and end strings of splash entries in the device's default time zone; one
     * static instance is shared by all callers.
     */
    private static SimpleDateFormat mSplashDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Copies an already downloaded file into the splash folder under fileName; any copy failure is
     * swallowed, which can leave no file or a partly written one.
     */
    private static void createCacheImage(Context context, File imageFile, String fileName) {
        File img_dir;
        File img_dir_base = context.getCacheDir();
        img_dir = new File(img_dir_base, FILE_PATH);
        // Creates the folder when it is missing; mkdir succeeds only if the cache directory itself
        // exists.
        if (!img_dir.exists() && img_dir.mkdir()) {
            img_dir.mkdirs();
        }
        File imgFile = new File(img_dir, fileName);
        try {
            copy(imageFile, imgFile);
        } catch (Exception e) {
        }
    }

    /**
     * Writes a Bitmap into the splash folder as JPEG at quality 100, whatever the extension of
     * fileName; open and write errors are printed, not thrown.
     */
    public static void createCacheImage(Context context, Bitmap gifImage, String fileName) {
        File img_dir;
        File img_dir_base = context.getCacheDir();
        img_dir = new File(img_dir_base, FILE_PATH);
        if (!img_dir.exists() && img_dir.mkdir()) {
            img_dir.mkdirs();
        }
        File imgFile = new File(img_dir, fileName);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(String.valueOf(imgFile));
            gifImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by the download callbacks; the stored name is the map key, so
     * getRandomedCacheSplashImageObj can look the file up later.
     */
    static void cacheSplashImage(Context context, File imageFile, String fileName) {
        createCacheImage(context, imageFile, fileName);
    }

    static void cacheEightHourImage(Context context, File imageFile, String fileName) {
        createEightHourCacheImage(context, imageFile, fileName);
    }


    /**
     * True only when both strings parse and now lies strictly between start and end. An empty or
     * unparseable bound yields false, and a start equal to the current instant is rejected.
     */
    private static boolean checkImageIsFulfillRequirement(String startDate, String endDate) {
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) return false;
        try {
            Date start, end;
            start = mSplashDateFormatter.parse(startDate);
            end = mSplashDateFormatter.parse(endDate);
            if (new Date().after(start) && new Date().before(end))
                return true;
        } catch (ParseException pe) {
        }
        return false;
    }

    /**
     * Streams src into dst in 1024-byte chunks, creating or truncating dst; a 2500-byte file is
     * written as 1024, 1024 and 452 bytes. The nested finally blocks close both streams even when
     * a read or write throws, and the exception still reaches the caller.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }

            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Same copy as the splash variant but into the eight-hour folder; failures are swallowed.
     */
    private static void createEightHourCacheImage(Context context, File imageFile, String fileName) {
        File imgDir;
        File img_dir_base = context.getCacheDir();
        imgDir = new File(img_dir_base, EIGHT_HOUR_FILE_PATH);
        if (!imgDir.exists() && imgDir.mkdir()) {
            imgDir.mkdirs();
        }
        File imgFile = new File(imgDir, fileName);
        try {
            copy(imageFile, imgFile);
        } catch (Exception e) {
        }
    }


    /**
     * Fetches the image through the loader's cache and, in the callback, copies it into the
     * eight-hour folder using the URL itself as the file name. A null context or a null or empty
     * URL returns without loading.
     */
    private static void downloadEightHourImageSet(final Context context, final String image_url) {
        if (context == null || image_url == null || TextUtils.isEmpty(image_url)) return;

        HKTVImageLoader.loadImage(context, OCCUtils.getImageLink(image_url), new HKTVImageLoader.LoadImageByFrescoCache() {
            @Override
            public void onComplete(File file) {
                cacheEightHourImage(context, file, image_url);
                // The preference keeps the path of the loader's file, not the path of the copy
                // made on the previous line.
                HKTVmallPreference.setAndCommit("EIGHT_HOUR_IMAGE_DATA", file.getAbsolutePath());
            }

        });
    }

    /**
     * Starts one asynchronous load per entry; each callback copies the loaded file into the splash
     * folder under the entry key. Returns early when the context, the map argument or
     * SPLASH_SCREEN_MAP is null.
     */
    private static void downloadSplashImageSet(final Context context, final HashMap<String, String> image_url_hashmap) {
        if (context == null || OCCSystemLocalization.SPLASH_SCREEN_MAP == null || image_url_hashmap == null)
            return;

        for (final Map.Entry<String, String> entry : image_url_hashmap.entrySet()) {

            // The extension is taken from the last dot and compared ignoring case, so banner.GIF
            // goes to the GIF loader and banner.jpg to the normal one. A URL without a dot makes
            // substring throw, and the caller's catch then empties SPLASH_IMAGE_DATA.
            if (!GIF_EXTENSION.equalsIgnoreCase(entry.getValue().substring(entry.getValue().lastIndexOf(".")))) {
                HKTVImageLoader.loadImage(context, OCCUtils.getImageLink(entry.getValue()), new HKTVImageLoader.LoadImageByFrescoCache() {
                    @Override
                    public void onComplete(File file) {
                        cacheSplashImage(context, file, entry.getKey());
                    }
                });
            } else {
                HKTVImageLoader.loadGifImage(context, OCCUtils.getImageLink(entry.getValue()),
                        new HKTVImageLoader.LoadAndSaveGifListener() {
                            @Override
                            public void onComplete(File gifFile) {
                                cacheSplashImage(context, gifFile, entry.getKey());
                            }
                        });
            }
        }
    }


    /**
     * Runs the splash refresh in a fixed order: clean, persist, then download. The file list is
     * taken before cleaning, so removeInvalidImageSet works on that snapshot, while
     * getRequireDownloadImageListMap lists the folder again after the deletions.
     */
    public static void executeDynamicSplashUpdateTask(Context context) {
        HashMap<String, String> imageList;
        List<String> cacheDirFileNameList = getCacheSplashDirFileName(context);

        try {
            removeInvalidImageSet(context, cacheDirFileNameList);
            // With no server map the stored JSON is cleared, so getRandomedCacheSplashImageObj
            // returns null and no splash is offered.
            if (OCCSystemLocalization.SPLASH_SCREEN_MAP == null) {
                HKTVmallPreference.setAndCommit("SPLASH_IMAGE_DATA", "");

                return;
            }

            // The map is stored before the downloads finish; at display time only entries that
            // have a file on disk are matched, so uncached ones are skipped.
            HKTVmallPreference.setAndCommit("SPLASH_IMAGE_DATA", new Gson().toJson(OCCSystemLocalization.SPLASH_SCREEN_MAP));

            imageList = getRequireDownloadImageListMap(context);
            downloadSplashImageSet(context, imageList);
        } catch (Exception e) {
            HKTVmallPreference.setAndCommit("SPLASH_IMAGE_DATA", "");
        }
    }

    /**
     * Looks up the delivery label for the add-to-cart delivery mode and caches its image; a
     * missing label does nothing, and every exception is swallowed.
     */
    public static void executeEightHourUpdateTask(Context context) {
        try {
            DeliveryLabel deliveryLabel = DeliveryLabelHelper.getDetailFromTable(HKTVmallHostConfig.ADD_TO_CART_DELIVERY_MODE);
            if (deliveryLabel != null)
                downloadEightHourImageSet(context, deliveryLabel.addToCartImageURL);
        } catch (Exception e) {
        }
    }

    private static File getCacheAddToCartDirFolder(Context context) {
        File imgDir;
        File imgDirBase = context.getCacheDir();
        imgDir = new File(imgDirBase, EIGHT_HOUR_FILE_PATH);
        return imgDir;
    }

    /**
     * Returns the file names in the eight-hour folder, or null when the context is null or the
     * folder is missing.
     */
    private static List<String> getCacheEightHourDirFileName(Context context) {
        List<String> cacheDirFileNameList;
        if (context == null) return null;
        File img_dir;
        File img_dir_base = context.getCacheDir();
        img_dir = new File(img_dir_base, EIGHT_HOUR_FILE_PATH);
        if (!img_dir.exists()) return null;

        File[] fileArray;
        fileArray = img_dir.listFiles();
        cacheDirFileNameList = new ArrayList<String>();
        String name_array[];
        for (int i = 0; i < fileArray.length; i++) {
            // The last segment after splitting the path on slashes is the bare file name.
            name_array = fileArray[i].toString().split("/");
            if (name_array.length > 0) {
                cacheDirFileNameList.add(name_array[name_array.length - 1]);
            }
        }

        return cacheDirFileNameList;
    }

    private static File getCacheSPlashDirFolder(Context context) {
        File img_dir;
        File img_dir_base = context.getCacheDir();
        img_dir = new File(img_dir_base, FILE_PATH);
        return img_dir;
    }

    /**
     * Returns the raw File entries of the splash folder, or null when the context is null or the
     * folder is missing.
     */
    private static File[] getCacheSplashDirFileList(Context context) {
        if (context == null) return null;
        File img_dir;
        File img_dir_base = context.getCacheDir();
        img_dir = new File(img_dir_base, FILE_PATH);
        if (!img_dir.exists()) return null;

        return img_dir.listFiles();
    }

    /**
     * Same name listing as for the eight-hour folder, applied to the splash folder: null means the
     * folder does not exist, and an empty list means it exists but holds nothing.
     */
    private static List<String> getCacheSplashDirFileName(Context context) {
        if (context == null) return null;
        File img_dir;
        File img_dir_base = context.getCacheDir();
        img_dir = new File(img_dir_base, FILE_PATH);
        if (!img_dir.exists()) return null;

        File[] fileArray;
        fileArray = img_dir.listFiles();
        List<String> cacheDirFileNameList = new ArrayList<String>();
        String name_array[];
        for (int i = 0; i < fileArray.length; i++) {
            name_array = fileArray[i].toString().split("/");
            if (name_array.length > 0) {
                cacheDirFileNameList.add(name_array[name_array.length - 1]);
            }
        }
        return cacheDirFileNameList;
    }

    /**
     * Maps each entry to its splash image URL and keeps the key, so {k1: object with url u1}
     * becomes {k1: u1}.
     */
    public static HashMap<String, String> getImageMapAllImageUrl(HashMap<String, SplashImageObject> map) {
        HashMap<String, String> result = new HashMap<>();
        for (Map.Entry<String, SplashImageObject> s : map.entrySet()) {
            result.put(s.getKey(), s.getValue().getSplashImageUrl());
        }
        return result;
    }

    /**
     * Chooses a splash to show from files already cached. Each file name is looked up in the JSON
     * map from preferences and kept only if its time window covers now, then one survivor is
     * picked at random. Returns null when the context, stored map, folder or files are missing, or
     * when nothing qualifies.
     */
    public static SplashImageObject getRandomedCacheSplashImageObj(Context context) {
        if (context == null) return null;
        HashMap<String, SplashImageObject> splashImageDic = getSplashImageDictionaryFromPreference();
        if (splashImageDic == null) return null;
        File img_dir;
        List<SplashImageObject> fulfillSplashList = new ArrayList<>();
        img_dir = getCacheSPlashDirFolder(context);
        if (!img_dir.exists()) return null;

        File[] fileList = getCacheSplashDirFileList(context);
        if (fileList == null) return null;
        if (fileList.length == 0) return null;

        for (int i = 0; i < fileList.length; i++) {
            String name_array[] = fileList[i].toString().split("/");
            if (name_array.length > 0) {
                String imageName = name_array[name_array.length - 1];
                SplashImageObject imageObj = splashImageDic.get(imageName);
                if (imageObj != null) {
                    if (checkImageIsFulfillRequirement(imageObj.getStartDateTime(), imageObj.getEndDateTime())) {
                        // Records the on-disk name so the chosen object can be turned into a local
                        // path below.
                        imageObj.setFileName(imageName);
                        fulfillSplashList.add(imageObj);
                    }
                }
            }
        }

        if (fulfillSplashList.size() > 0) {
            // nextInt(size) gives an index from 0 to size - 1, so with three qualifying files each
            // has a one in three chance.
            SplashImageObject result = fulfillSplashList.get(new Random().nextInt(fulfillSplashList.size()));
            if (result != null && !TextUtils.isEmpty(result.getSplashImageUrl())) {
                File imageFile = new File(img_dir, result.getFileName());
                // The url is replaced with the absolute local path, so callers show the cached
                // file instead of fetching the remote image.
                result.setUrl(imageFile.getAbsolutePath());
                return result;
            }
        }
        return null;
    }


    /**
     * Returns, as key to URL, the SPLASH_SCREEN_MAP entries that have no cached file yet. It
     * returns all of them when the folder cannot be listed, and null when nothing needs
     * downloading or the map is null.
     */
    private static HashMap<String, String> getRequireDownloadImageListMap(Context context) {
        if (OCCSystemLocalization.SPLASH_SCREEN_MAP == null) return null;

        File img_dir;

        img_dir = getCacheSPlashDirFolder(context);
        if (!img_dir.exists() && img_dir.mkdir()) {
            img_dir.mkdirs();
        }

        List<String> cacheDirFileNameList = getCacheSplashDirFileName(context);
        if (cacheDirFileNameList == null) {
            return getImageMapAllImageUrl(OCCSystemLocalization.SPLASH_SCREEN_MAP);
        }

        HashMap<String, SplashImageObject> requireDownloadImageUrlList = OCCSystemLocalization.SPLASH_SCREEN_MAP;
        HashMap<String, SplashImageObject> requireDownloadListTemp = new HashMap<>();
        boolean isSameName = false;
        for (final Map.Entry<String, SplashImageObject> entry : requireDownloadImageUrlList.entrySet()) {
            String key = entry.getKey();
            if (!TextUtils.isEmpty(key)) {
                for (final String imageName : cacheDirFileNameList) {

                    // Names are compared ignoring case, so with keys a and b and a cached file A,
                    // only b is returned. An empty key is never matched, so its entry is always
                    // returned.
                    if (key.equalsIgnoreCase(imageName)) {
                        isSameName = true;
                        break;
                    }
                }
            }
            if (!isSameName) {
                requireDownloadListTemp.put(entry.getKey(), entry.getValue());
            }
            // Reset for each entry so that a match on one key does not hide the next.
            isSameName = false;
        }

        if (!requireDownloadListTemp.isEmpty()) {

            return getImageMapAllImageUrl(requireDownloadListTemp);
        }

        return null;
    }

    /**
     * Deserializes the SPLASH_IMAGE_DATA JSON back into a key to SplashImageObject map, and an
     * empty preference gives null. Only ClassCastException is caught, so a JsonSyntaxException
     * from malformed text propagates to the caller.
     */
    public static HashMap<String, SplashImageObject> getSplashImageDictionaryFromPreference() {
        HashMap<String, SplashImageObject> myMap;
        Gson gson = new Gson();
        String preferenceKeyName =
                "SPLASH_IMAGE_DATA";
        String in = HKTVmallPreference.get(preferenceKeyName, "");

        if (TextUtils.isEmpty(in)) {
            return null;
        }
        try {
            myMap = gson.fromJson(in, new TypeToken<HashMap<String, SplashImageObject>>() {
            }.getType());
        } catch (ClassCastException e) {
            return null;
        }
        return myMap;
    }


    /**
     * Deletes each cached splash file whose name is not a key of SPLASH_SCREEN_MAP. The lookup is
     * exact and case-sensitive, unlike the case-insensitive match used when choosing downloads. A
     * null or empty map deletes nothing.
     */
    private static void removeInvalidImageSet(Context context, List<String> cacheDirFileNameList) {
        //check the splash map has any map
        if (OCCSystemLocalization.SPLASH_SCREEN_MAP == null || OCCSystemLocalization.SPLASH_SCREEN_MAP.isEmpty())
            return;

        File img_dir;
        img_dir = getCacheSPlashDirFolder(context);
        if (!img_dir.exists() && img_dir.mkdir()) {
            img_dir.mkdirs();
        }

        // A null list means the folder did not exist when the caller listed it, so there is
        // nothing to delete.
        if (cacheDirFileNameList == null || cacheDirFileNameList.size() == 0) return;

        HashMap<String, SplashImageObject> splashMap = OCCSystemLocalization.SPLASH_SCREEN_MAP;
        for (final String imageName : cacheDirFileNameList) {
            if (splashMap.get(imageName) == null) {
                File imgFile = new File(img_dir, imageName);
                if (imgFile.exists()) {
                    imgFile.delete();
                }
            }
        }
    }
}
