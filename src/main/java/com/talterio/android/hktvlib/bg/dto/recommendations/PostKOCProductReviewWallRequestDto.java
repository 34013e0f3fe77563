/*
 * Request body holding only a list of variant product codes, serialized through its single exposed
 * field.
 */
package com.talterio.android.hktvlib.bg.dto.recommendations;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;

public class PostKOCProductReviewWallRequestDto {
  @Expose
  public ArrayList<String> variantProductCode;

  /**
   * Keeps the caller's list by reference; a null list is stored as given.
   */
  public PostKOCProductReviewWallRequestDto(ArrayList<String> variantProductCode) {
    this.variantProductCode = variantProductCode;
  }

  public ArrayList<String> getVariantProductCode() {
    return variantProductCode;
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
