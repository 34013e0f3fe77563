/*
 * One media item for GalleryAdapter: file path, optional duration label, unselected by default.
 */
package com.talterio.android.hktvmall.ui.views.luminous;

public class CustomGallery {
    public String sdcardPath;
    public String duration;

    public boolean isSeleted = false;
}
