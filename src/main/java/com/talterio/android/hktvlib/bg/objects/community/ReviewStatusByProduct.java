/*
 * Gathers review statistics for one product code as Gson-mapped fields: counts, a mean rating,
 * recommendation figures, per-star counts in CountByRatings and a list of Filter entries. The
 * outer class has getters only, so its values come from deserialization. It and both nested types
 * implement Serializable, so a whole instance can be Java-serialized.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReviewStatusByProduct implements Serializable {

  /**
   * Wrapper types are used throughout, so a count or mean missing from the JSON is null, not 0,
   * and callers must null-check it before unboxing.
   */
  @Expose
  @SerializedName("count")
  private Integer count;

  /**
   * CountByRatings implements Serializable, so an instance with this field set can be
   * Java-serialized.
   */
  @Expose
  @SerializedName("countByRatings")
  private CountByRatings countByRatings;

  @Expose
  @SerializedName("countHasImages")
  private Integer countHasImages;

  @Expose
  @SerializedName("countHasReplies")
  private Integer countHasReplies;

  @Expose
  @SerializedName("countRecommended")
  private Integer countRecommended;

  @Expose
  @SerializedName("productCode")
  private String productCode;

  @Expose
  @SerializedName("ratingMean")
  private Double ratingMean;

  @Expose
  @SerializedName("recommendPercent")
  private Integer recommendPercent;

  @Expose
  @SerializedName("totalRecommendation")
  private Integer totalRecommendation;

  /**
   * Null until the JSON supplies a filter array; an empty array gives an empty list rather than
   * null.
   */
  @Expose
  @SerializedName("filter")
  private List<Filter> filter = null;

  /**
   * A static nested class, so it is created without an outer instance; each entry pairs a code and
   * a name with a count and an event string.
   */
  public static class Filter implements Serializable{

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("count")
    private Integer count;

    @Expose
    @SerializedName("gaEvent")
    private String gaEvent;

    @Expose
    @SerializedName("name")
    private String name;

    public void setCode(String code) {
      this.code = code;
    }

    public String getCode() {
      return code;
    }

    public Integer getCount() {
      return count;
    }

    public String getGaEvent() {
      return gaEvent;
    }

    public String getName() {
      return name;
    }

    public void setCount(Integer count) {
      this.count = count;
    }

    public void setGaEvent(String gaEvent) {
      this.gaEvent = gaEvent;
    }

    public void setName(String name) {
      this.name = name;
    }
  }

  /**
   * A non-static inner class, so a Java-serialized instance also carries its enclosing
   * ReviewStatusByProduct.
   */
  public class CountByRatings implements Serializable {

    /**
     * Java names cannot start with a digit, so the JSON keys 1 to 5 map to _1 to _5; for {"3":
     * 12}, get3 returns 12 and the other getters return null.
     */
    @Expose
    @SerializedName("1")
    private Integer _1;

    @Expose
    @SerializedName("2")
    private Integer _2;

    @Expose
    @SerializedName("3")
    private Integer _3;

    @Expose
    @SerializedName("4")
    private Integer _4;

    @Expose
    @SerializedName("5")
    private Integer _5;

    public Integer get1() {
      return _1;
    }

    public Integer get2() {
      return _2;
    }

    public Integer get3() {
      return _3;
    }

    public Integer get4() {
      return _4;
    }

    public Integer get5() {
      return _5;
    }
  }

  public Integer getCount() {
    return count;
  }

  public CountByRatings getCountByRatings() {
    return countByRatings;
  }

  public Integer getCountHasImages() {
    return countHasImages;
  }

  public Integer getCountHasReplies() {
    return countHasReplies;
  }

  public Integer getCountRecommended() {
    return countRecommended;
  }

  public List<Filter> getFilter() {
    return filter;
  }

  public String getProductCode() {
    return productCode;
  }

  public Double getRatingMean() {
    return ratingMean;
  }

  public Integer getRecommendPercent() {
    return recommendPercent;
  }

  public Integer getTotalRecommendation() {
    return totalRecommendation;
  }
}
