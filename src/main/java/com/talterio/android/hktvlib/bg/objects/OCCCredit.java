/*
 * Holds a mall-dollar balance with rebate and refund breakdowns, each with a total, plus recent
 * activities. All three lists start empty rather than null.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.ArrayList;
import java.util.List;

public class OCCCredit {

	public double totalMallDollar;
	public List<OCCCreditBreakdown> breakdownRebateItems = new ArrayList<OCCCreditBreakdown>();
	public double breakdownRebateTotal;
	public List<OCCCreditBreakdown> breakdownRefundItems = new ArrayList<OCCCreditBreakdown>();
	public double breakdownRefundTotal;
	public List<OCCCreditRecentActivities> recentActivities = new ArrayList<OCCCreditRecentActivities>();

	/**
	 * Amounts in these nested records are strings, while the outer totals are doubles.
	 */
	@SuppressWarnings("unused")
	public static class OCCCreditBreakdown {
		public String mallDoller;
		public String status;
		
	}

	@SuppressWarnings("unused")
	public static class OCCCreditRecentActivities {
		public String date;
		public String description;
		public String mallDollar;
		public String type;

	}

}
