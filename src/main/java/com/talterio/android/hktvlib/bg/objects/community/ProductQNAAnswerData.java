/*
 * Wraps a page of Q&A answers as a CommunityBaseData.Pagination plus a list of DataItem, the same
 * shape as the other Q&A wrappers. Each answer's text comes through DataItem's "answer" or
 * "content" mapping.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import java.util.List;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData.Pagination;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ProductQNAAnswerData {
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
	 * Unlike the sibling wrappers, this labels its output with its own class name.
	 */
	@Override
 	public String toString(){
		return 
			"ProductQNAAnswerData{" + 
			"pagination = '" + pagination + '\'' + 
			",data = '" + data + '\'' + 
			"}";
		}
}
