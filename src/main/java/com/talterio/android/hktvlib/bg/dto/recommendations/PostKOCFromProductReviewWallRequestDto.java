/*
 * Request body carrying variant product codes, a title, body text and image entries, built through
 * the constructor and then read or changed through its accessors before it is serialized. The
 * @Expose marks mean a Gson instance set to include only exposed fields will still write all four
 * fields.
 */
package com.talterio.android.hktvlib.bg.dto.recommendations;

import com.talterio.android.hktvlib.bg.objects.recommendations.KOCPostFromProductReviewWallImageData;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;

public class PostKOCFromProductReviewWallRequestDto {
  @Expose
  public ArrayList<String> variantProductCode;
  @Expose
  public String title;
  @Expose
  public ArrayList<KOCPostFromProductReviewWallImageData> images;
  @Expose
  public String content;

  /**
   * The lists are stored by reference, so later changes to the caller's lists show up here. The
   * parameter order puts content before images, unlike the field order.
   */
  public PostKOCFromProductReviewWallRequestDto(ArrayList<String> variantProductCode, String title, String content, ArrayList<KOCPostFromProductReviewWallImageData> images) {
    this.variantProductCode = variantProductCode;
    this.title = title;
    this.images = images;
    this.content = content;
  }

  public String getContent() {
    return content;
  }

  public ArrayList<KOCPostFromProductReviewWallImageData> getImages() {
    return images;
  }

  public String getTitle() {
    return title;
  }

  public ArrayList<String> getVariantProductCode() {
    return variantProductCode;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setImages(ArrayList<KOCPostFromProductReviewWallImageData> images) {
    this.images = images;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setVariantProductCode(ArrayList<String> variantProductCode) {
    this.variantProductCode = variantProductCode;
  }

  @Override
  public String toString() {
    return "PostKOCAffiliateRebateRequestDto{" +
            ", variantProductCode='" + variantProductCode + '\'' +
            '}';
  }
}
