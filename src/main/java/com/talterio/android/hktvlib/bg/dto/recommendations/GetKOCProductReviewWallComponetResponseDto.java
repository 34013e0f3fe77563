package com.talterio.android.hktvlib.bg.dto.recommendations;

import com.google.gson.annotations.Expose;

/**
 * The "get-form-from-product-review-wall" response: the review wall component (its header images)
 * as data, beside the status and message inherited from GetKOCResponseDto.
 */
public class GetKOCProductReviewWallComponetResponseDto extends GetKOCResponseDto {
    /**
     * Public as well, so callers can read or replace it without the accessors.
     */
    @Expose
    public PostKOCProductReviewWallComponetResponseDto data;

    public PostKOCProductReviewWallComponetResponseDto getData() {
        return data;
    }

    public void setData(PostKOCProductReviewWallComponetResponseDto dataIn) {
        data = dataIn;
    }

    @Override
    public String toString() {
        // Includes the inherited status and message. A null message prints quoted, e.g. status=0,
        // message='null'.
        return "GetKOCProductReviewWallComponetResponseDto{" +
                "data=" + data +
                ", status=" + status +
                ", message='" + message + '\'' +
                '}';
    }
}
