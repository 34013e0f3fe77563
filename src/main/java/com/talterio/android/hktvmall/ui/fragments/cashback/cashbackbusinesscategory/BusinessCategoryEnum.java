/*
 * Lists the cashback business categories, each pairing a string resource for its display name with
 * a fixed affiliate word; getEntries exposes all constants in declaration order, starting with
 * Recommend.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackbusinesscategory;

import com.talterio.android.hktvmall.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BusinessCategoryEnum {
	Recommend(R.string.cashback_business_category_recommend_name, "pewcqanuootearhjxdxr"),
	Travel(R.string.cashback_business_category_recommend_travel, "jtgfufjbqaeaqesdexfn"),
	Fashion(R.string.cashback_business_category_recommend_fashion, "gdydaxrxrxvfhqmgqdrj"),
	Beauty(R.string.cashback_business_category_recommend_beauty, "zntxzuzynecjrtgegryd"),
	Gadgets(R.string.cashback_business_category_recommend_gadgets, "uqyhrphnswzbgxggbpdh"),
	Others(R.string.cashback_business_category_recommend_others, "ccumcqvrmyfnhnvotceh");

	private final int categoryNameId;
	/**
	 * Per-category token set in each constant above, returned unchanged by getAffiliateWord.
	 */
	private final String affiliateWord;

	BusinessCategoryEnum(int categoryNameId, String affiliateWord) {
		this.categoryNameId = categoryNameId;
		this.affiliateWord = affiliateWord;
	}

	public final String getAffiliateWord() {
		return affiliateWord;
	}

	public final int getCategoryNameId() {
		return categoryNameId;
	}

	public static EnumEntries<BusinessCategoryEnum> getEntries() {
		return $ENTRIES;
	}

	/**
	 * Built after the constants exist, since enum constants initialise before later static fields,
	 * so values() already holds all six.
	 */
	private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
