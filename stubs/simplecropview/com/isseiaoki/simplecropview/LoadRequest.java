/*
 * Stand-in for com.isseiaoki.simplecropview.LoadRequest (SimpleCropView, not served by the registry).
 */
package com.isseiaoki.simplecropview;

import android.net.Uri;

import com.isseiaoki.simplecropview.callback.LoadCallback;

/**
 * Offers only execute, without the library's initial-frame and thumbnail options.
 */
public class LoadRequest {

    private final CropImageView mView;
    private final Uri mSourceUri;

    LoadRequest(CropImageView view, Uri sourceUri) {
        mView = view;
        mSourceUri = sourceUri;
    }

    public void execute(LoadCallback callback) {
        mView.loadAsync(mSourceUri, callback);
    }
}
