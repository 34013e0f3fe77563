/*
 * Holds a promotion's banner URL, dates and default description taken from a PromotionDto,
 * together with its flash-sale campaigns. The constructor reads the DTO once and copies the
 * campaign list; the getters and toString only read those fields.
 */
package com.talterio.android.hktvmall.bg.occ.flashsale.promotion;

import com.talterio.android.hktvlib.bg.dto.occ.flashsale.promotion.PromotionDto;

import java.util.ArrayList;
import java.util.List;

public class PromotionVo {

	final String startDate;
	final String endDate;
	final String bannerUrl;
	private final String defaultDescription;
	/**
	 * Filled by copying the constructor's list, so the caller can change its own list freely;
	 * getCampaignList hands out this list directly, not a copy.
	 */
	final List<FlashSaleCampaignExt> campaignExtList = new ArrayList<FlashSaleCampaignExt>();

	public PromotionVo(PromotionDto dto, List<FlashSaleCampaignExt> list) {
		this.bannerUrl =  dto.getBannerUrl();
		this.startDate = dto.getStartDate();
		this.endDate = dto.getEndDate();
		this.defaultDescription = dto.getDefaultDescription();
		this.campaignExtList.addAll(list);
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public List<FlashSaleCampaignExt> getCampaignList() {
		return campaignExtList;
	}

	public String getDefaultDescription() {
		return defaultDescription;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getStartDate() {
		return startDate;
	}

	@Override
	public String toString() {
		return "PromotionVo{" +
				"bannerUrl='" + bannerUrl + '\'' +
				", startDate='" + startDate + '\'' +
				", endDate='" + endDate + '\'' +
				", defaultDescription='" + defaultDescription + '\'' +
				", campaignExtList=" + campaignExtList +
				'}';
	}
}
