/*
 * Bundles one flash-sale campaign's time window, date strings and promotion link with the SKU
 * entries shown for it. The constructor takes the numeric start and end stamps as arguments and
 * reads the dates and link from the campaign bean. It also copies the given SKU list. The nested
 * FlashSaleSkuExt pairs each flash-sale item bean with its product, so list code can reach both
 * through IFlashSaleSku.
 */
package com.talterio.android.hktvmall.bg.occ.flashsale.promotion;

import com.talterio.android.hktvlib.bg.dto.occ.flashsale.promotion.FlashSaleCampaignBean;
import com.talterio.android.hktvlib.bg.dto.occ.flashsale.promotion.FlashSaleSkuBean;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.ui.adapters.flashsale.IFlashSaleSku;

import java.util.ArrayList;
import java.util.List;

public class FlashSaleCampaignExt {

	private final long mStartStamp;
	private final long mEndStamp;
	private final String mStartDate;
	private final String mEndDate;
	private final String mPromotionLink;
	/**
	 * Filled once by the constructor's addAll, so later changes to the caller's list don't show
	 * here; the elements themselves are shared references.
	 */
	private final List<IFlashSaleSku> mProductExtList = new ArrayList<IFlashSaleSku>();
	
	public FlashSaleCampaignExt(long start, long end, FlashSaleCampaignBean campaignBean, List<IFlashSaleSku> productExtList) {
		mStartStamp = start;
		mEndStamp = end;
		mStartDate = campaignBean.getStartDate();
		mEndDate = campaignBean.getEndDate();
		mPromotionLink = campaignBean.getPromotionLink();
		mProductExtList.addAll(productExtList);
	}

	public String getEndDate() {
		return mEndDate;
	}

	public long getEndStamp() {
		return mEndStamp;
	}
	
	/**
	 * Returns the internal list rather than a copy, so a caller's changes to it change this
	 * campaign.
	 */
	public List<IFlashSaleSku> getProductExtList() {
		return mProductExtList;
	}	

	public String getPromotionLink() {
		return mPromotionLink;
	}

	public String getStartDate() {
		return mStartDate;
	}

	public long getStartStamp() {
		return mStartStamp;
	}

	public static class FlashSaleSkuExt implements IFlashSaleSku {
		private final FlashSaleSkuBean item;
		private final OCCProduct sku;

		public FlashSaleSkuExt(FlashSaleSkuBean item, OCCProduct sku) {
			this.item = item;
			this.sku = sku;
		}

		@Override
		public FlashSaleSkuBean getItem() {
			return item;
		}

		@Override
		public OCCProduct getSku() {
			return sku;
		}
		
		@Override
		public String toString() {
			return "FlashSaleSkuExt{" +
					"item=" + item +
					", sku=" + sku +
					'}';
		}
	}
}
