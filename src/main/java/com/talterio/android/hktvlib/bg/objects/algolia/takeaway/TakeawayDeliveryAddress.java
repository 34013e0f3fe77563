/*
 * Top-level object for one page of takeaway address search results. Gson fills the hits list with
 * HitsItem elements and the other fields with paging counts, query echoes and timeout flags from
 * the same response. Each value is held exactly as sent: nbPages is never derived from nbHits and
 * hitsPerPage, and the size of hits is never checked against hitsPerPage. When the hits key is
 * missing, getHits returns null rather than an empty list, so check it before iterating.
 */
package com.talterio.android.hktvlib.bg.objects.algolia.takeaway;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TakeawayDeliveryAddress {
	@SerializedName("exhaustiveNbHits")
	@Expose
	private boolean exhaustiveNbHits;

	/**
	 * Element type is the takeaway HitsItem, whose realDistance is 0.0 on every element after
	 * parsing until setRealDistance is called on it.
	 */
	@SerializedName("hits")
	@Expose
	private List<HitsItem> hits;

	@SerializedName("hitsPerPage")
	@Expose
	private int hitsPerPage;

	@SerializedName("indexUsed")
	@Expose
	private String indexUsed;

	@SerializedName("nbHits")
	@Expose
	private int nbHits;

	@SerializedName("nbPages")
	@Expose
	private int nbPages;

	/**
	 * page, nbPages and hitsPerPage are independent primitive ints, so a response lacking any of
	 * them reads 0, the same as an explicit zero.
	 */
	@SerializedName("page")
	@Expose
	private int page;

	@SerializedName("params")
	@Expose
	private String params;

	@SerializedName("parsedQuery")
	@Expose
	private String parsedQuery;

	@SerializedName("processingTimeMS")
	@Expose
	private int processingTimeMS;

	@SerializedName("query")
	@Expose
	private String query;

	@SerializedName("serverUsed")
	@Expose
	private String serverUsed;

	/**
	 * Both timeout flags are primitive booleans, so a missing key reads false just as an explicit
	 * false does.
	 */
	@SerializedName("timeoutCounts")
	@Expose
	private boolean timeoutCounts;

	@SerializedName("timeoutHits")
	@Expose
	private boolean timeoutHits;

	public List<HitsItem> getHits(){
		return hits;
	}

	public int getHitsPerPage(){
		return hitsPerPage;
	}

	public String getIndexUsed(){
		return indexUsed;
	}

	public int getNbHits(){
		return nbHits;
	}

	public int getNbPages(){
		return nbPages;
	}

	public int getPage(){
		return page;
	}

	public String getParams(){
		return params;
	}

	public String getParsedQuery(){
		return parsedQuery;
	}

	public int getProcessingTimeMS(){
		return processingTimeMS;
	}

	public String getQuery(){
		return query;
	}

	public String getServerUsed(){
		return serverUsed;
	}

	public boolean isExhaustiveNbHits(){
		return exhaustiveNbHits;
	}

	public boolean isTimeoutCounts(){
		return timeoutCounts;
	}

	public boolean isTimeoutHits(){
		return timeoutHits;
	}

	public void setExhaustiveNbHits(boolean exhaustiveNbHits){
		this.exhaustiveNbHits = exhaustiveNbHits;
	}

	public void setHits(List<HitsItem> hits){
		this.hits = hits;
	}

	public void setHitsPerPage(int hitsPerPage){
		this.hitsPerPage = hitsPerPage;
	}

	public void setIndexUsed(String indexUsed){
		this.indexUsed = indexUsed;
	}

	public void setNbHits(int nbHits){
		this.nbHits = nbHits;
	}

	public void setNbPages(int nbPages){
		this.nbPages = nbPages;
	}

	public void setPage(int page){
		this.page = page;
	}

	public void setParams(String params){
		this.params = params;
	}

	public void setParsedQuery(String parsedQuery){
		this.parsedQuery = parsedQuery;
	}

	public void setProcessingTimeMS(int processingTimeMS){
		this.processingTimeMS = processingTimeMS;
	}

	public void setQuery(String query){
		this.query = query;
	}

	public void setServerUsed(String serverUsed){
		this.serverUsed = serverUsed;
	}

	public void setTimeoutCounts(boolean timeoutCounts){
		this.timeoutCounts = timeoutCounts;
	}

	public void setTimeoutHits(boolean timeoutHits){
		this.timeoutHits = timeoutHits;
	}
}
