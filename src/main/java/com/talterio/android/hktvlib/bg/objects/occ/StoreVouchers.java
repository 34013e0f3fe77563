package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Voucher section of a landing page: one banner plus the voucher list. The JSON keys are given by
 * FieldAlias, not by these m-prefixed names.
 */
@SuppressWarnings("serial")
public class StoreVouchers{
	
	@SerializationFlags
	@FieldAlias("bannerImage")
	public ImageComponent mStoreVoucherBanner;
	
	@FieldAlias("voucherContents")
	@SerializationFlags
	public List<VoucherContent> mVoucherContents;
	
}
