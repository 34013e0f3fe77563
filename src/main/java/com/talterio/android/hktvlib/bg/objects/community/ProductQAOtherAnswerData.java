/*
 * Wraps a page of further answers as a CommunityBaseData.Pagination plus a list of DataItem. Its
 * shape matches ProductQABaseData, and either part is null when its key is absent.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import java.util.List;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData.Pagination;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ProductQAOtherAnswerData {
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
	 * This prints the label "Response", the same as ProductQABaseData, so log lines from the two
	 * cannot be told apart.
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
