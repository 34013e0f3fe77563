package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Voucher section of a landing page: one banner plus the voucher list. The JSON keys are given by
 * SerializedName, not by these m-prefixed names.
 */
@SuppressWarnings("serial")
public class StoreVouchers{
	
	@Expose
	@SerializedName("bannerImage")
	public ImageComponent mStoreVoucherBanner;
	
	@SerializedName("voucherContents")
	@Expose
	public List<VoucherContent> mVoucherContents;
	
}
