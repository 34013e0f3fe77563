/*
 * Wraps one page of Q&A entries: Gson fills a Pagination, here CommunityBaseData.Pagination rather
 * than the one nested in CurrentUserReviewToken, and a list of DataItem. Either part is null when
 * its key is missing.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import java.util.List;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData.Pagination;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ProductQABaseData {
	@Expose
	@SerializedName("pagination")
	private Pagination pagination;

	@Expose
	@SerializedName("data")
	private List<DataItem> data;

	public void setPagination(Pagination pagination){
		this.pagination = pagination;
	}

	public Pagination getPagination(){
		return pagination;
	}

	public void setData(List<DataItem> data){
		this.data = data;
	}

	public List<DataItem> getData(){
		return data;
	}

	/**
	 * The label reads "Response", not the class name, so log output alone does not show which
	 * wrapper produced it.
	 */
	@Override
 	public String toString(){
		return 
			"Response{" + 
			"pagination = '" + pagination + '\'' + 
			",data = '" + data + '\'' + 
			"}";
		}
}
