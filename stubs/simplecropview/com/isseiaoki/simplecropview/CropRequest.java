/*
 * Stand-in for com.isseiaoki.simplecropview.CropRequest (SimpleCropView, not served by the registry).
 */
package com.isseiaoki.simplecropview;

import android.net.Uri;

import com.isseiaoki.simplecropview.callback.CropCallback;

/**
 * Offers only execute, without the library's output-size options.
 */
public class CropRequest {

    private final CropImageView mView;
    private final Uri mSourceUri;

    CropRequest(CropImageView view, Uri sourceUri) {
        mView = view;
        mSourceUri = sourceUri;
    }

    public void execute(CropCallback callback) {
        mView.cropAsync(mSourceUri, callback);
    }
}
