/*
 * Response DTO that adds a list of header image entries to the fields inherited from
 * GetKOCResponseDto; the status and message used in toString come from that parent.
 */
package com.talterio.android.hktvlib.bg.dto.recommendations;

import com.talterio.android.hktvlib.bg.objects.recommendations.KOCHeaderImageData;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;

public class PostKOCProductReviewWallComponetResponseDto extends GetKOCResponseDto {
  @Expose
  public ArrayList<KOCHeaderImageData> headerImageList;

  /**
   * getData and setData read and replace headerImageList directly, without copying.
   */
  public ArrayList<KOCHeaderImageData> getData() {
    return headerImageList;
  }

  public void setData(ArrayList<KOCHeaderImageData> headerImageList) {
    this.headerImageList = headerImageList;
  }

  @Override
  public String toString() {
    return "PostKOCAffiliateRebateResponseDto{" +
            "status=" + status +
            ", message='" + message + '\'' +
            ", data=" + headerImageList +
            '}';
  }
}
