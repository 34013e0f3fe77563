/*
 * Uploads the image file at one path for product QNA and reports the outcome through Callback,
 * keyed by that path. upload starts ProductQNAImageCaller, which writes its response into the
 * shared mBundle. On success the parser reads that bundle, and its callback turns a written file
 * into onSuccess with url and messageId and anything else into onException.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.ProductQNAImageCaller;
import com.talterio.android.hktvlib.bg.parser.occ.ProductQNAImageParser;

public class ProductQNAImageHelper implements HKTVCaller.CallerCallback  {
	private ProductQNAImageCaller mProductQNAImageCaller;
	private ProductQNAImageParser mProductQNAImageParser;
	/**
	 * Defaults sent with the upload unless setFileName or setContentType change them before upload
	 * is called.
	 */
	private String mFileName = "image";
	private String mContentType = "image/jpeg";
	/**
	 * Shared by caller and parser: the caller fills it and parseLast reads it.
	 */
	private Bundle mBundle;
	private String mPath;
	private Callback mCallback;

	public ProductQNAImageHelper(String path, Callback callback) {
		mPath = path;
		mCallback = callback;
		mBundle = new Bundle();
		mProductQNAImageCaller = new ProductQNAImageCaller(mBundle);
		mProductQNAImageCaller.setCallerCallback(this);
		mProductQNAImageParser = new ProductQNAImageParser();
		mProductQNAImageParser.setCallback(new ProductQNAImageParser.Callback() {
			@Override
			public void onFailure(Exception e) {
				if(mCallback!=null)
					mCallback.onException(mPath);
			}

			@Override
			public void onSuccess(boolean fileWritten, final String url, final String messageId) {
				if(mCallback!=null) {
					// A result with fileWritten false is reported as an exception even though
					// parsing succeeded.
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
		mProductQNAImageCaller.fetch(mFileName, mPath, mContentType);
	}

	@Override
	public void onFailure(HKTVCaller caller, Exception e) {
		// A failed request goes straight to onException with the original path, so the parser is
		// never run.
		mCallback.onException(mPath);
	}

	@Override
	public void onSuccess(HKTVCaller caller) {
		mProductQNAImageParser.parseLast(mBundle);
	}

	public interface Callback {
		public void onSuccess(final String path, final String url, final String messageId);
		public void onException(final String path);
	}
}
