/*
 * Holds integer request codes for one permission request and two checkout redirect pop-outs.
 */
package com.talterio.android.hktvmall.main;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class HKTVmallRequestCode {

	/**
	 * Source-only retention: the annotation is dropped at compile time.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface RequestCode {
	}

	public static final int PERMISSION_REQ_CODE_UPLOAD_IMAGE = 400;
	public static final int REQUEST_CODE_CHECKOUT_REDIRECT_POP_OUT = 3000;
	public static final int REQUEST_CODE_EXPRESS_CHECKOUT_REDIRECT_POP_OUT = 3001;
}
