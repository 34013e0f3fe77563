/*
 * Uploads the image file at one path for a product review and reports back through Callback using
 * that same path. upload hands file name, path and content type to ReviewsImageCaller, which
 * stores its response in mBundle. When the request succeeds, ReviewsImageParser parses that
 * bundle, and a written file becomes onSuccess with url and messageId while any other outcome
 * becomes onException.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.ReviewsImageCaller;
import com.talterio.android.hktvlib.bg.parser.occ.ReviewsImageParser;

public class ProductReviewImageHelper implements HKTVCaller.CallerCallback  {
	private ReviewsImageCaller mReviewsImageCaller;
	private ReviewsImageParser mReviewsImageParser;
	/**
	 * File name and MIME type used by upload; change them with the setters before calling upload.
	 */
	private String mFileName = "image";
	private String mContentType = "image/jpeg";
	/**
	 * Response storage shared by the caller, which writes it, and parseLast, which reads it.
	 */
	private Bundle mBundle;
	private String mPath;
	private Callback mCallback;

	public ProductReviewImageHelper(String path, Callback callback) {
		mPath = path;
		mCallback = callback;
		mBundle = new Bundle();
		mReviewsImageCaller = new ReviewsImageCaller(mBundle);
		mReviewsImageCaller.setCallerCallback(this);
		mReviewsImageParser = new ReviewsImageParser();
		mReviewsImageParser.setCallback(new ReviewsImageParser.Callback() {
			@Override
			public void onFailure(Exception e) {
				if(mCallback!=null)
					mCallback.onException(mPath);
			}

			@Override
			public void onSuccess(boolean fileWritten, final String url, final String messageId) {
				if(mCallback!=null) {
					// Only a written file counts as success; a parsed result without one still
					// ends in onException.
					if(fileWritten) {
						mCallback.onSuccess(mPath, url, messageId);
					}else{
						mCallback.onException(mPath);
					}
				}
			}
		});
	}

	public void setContentType(String contentType) {
		mContentType = contentType;
	}

	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	public void upload() {
		mReviewsImageCaller.fetch(mFileName, mPath, mContentType);
	}

	@Override
	public void onFailure(HKTVCaller caller, Exception e) {
		// A request failure skips parsing and reports the path as failed.
		mCallback.onException(mPath);
	}

	@Override
	public void onSuccess(HKTVCaller caller) {
		mReviewsImageParser.parseLast(mBundle);
	}

	public interface Callback {
		public void onSuccess(final String path, final String url, final String messageId);
		public void onException(final String path);
	}
}
