package com.talterio.android.hktvmall.bg.object;

/**
 * PhotoPickerCallBack is notified with the file path when a photo has been selected
 */
public interface PhotoPickerCallBack {

    /**
     * when user has selected a photo, the file path would be returned here, for further implementation
     * @param path          photo file path
     */
    void onPhotoSelected(String path);

    /**
     * when user has cancel photo selection action it would be notified here, for further handling
     */
    void onPhotoSelectCanceled();

}
