/*
 * Gson model of one reason a user can choose when reporting a SKU. It holds the reason's code, its
 * full and shortened names, follow-up text, a minimum image count, and the answer options for a
 * special question. Every field is @Expose-annotated. Only the image minimum and the answer list
 * have setters, so callers can change those two fields after parsing.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportReason {

    @Expose
    @SerializedName("code")
    private String mCode;

    @Expose
    @SerializedName("displayName")
    private String mDisplayName;

    @Expose
    @SerializedName("followUp")
    private String mFollowUp;

    @Expose
    @SerializedName("followUpMessage")
    private String mFollowUpMessage;

    @Expose
    @SerializedName("minUploadImage")
    private Integer mMinUploadImage;

    @Expose
    @SerializedName("returnSpecialQuestionAnswer")
    private List<String> mReturnSpecialQuestionAnswer;

    @Expose
    @SerializedName("shortenName")
    private String mShortenName;

    public String getCode() {
        return mCode;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getFollowUp() {
        return mFollowUp;
    }

    public String getFollowUpMessage() {
        return mFollowUpMessage;
    }

    /**
     * A missing or null minUploadImage counts as 0, so a reason without that key needs no images.
     * Callers that compare image counts against this value also never unbox a null. The setter
     * accepts null, and this getter still returns 0 in that case.
     */
    public Integer getMinUploadImage() {
        return mMinUploadImage != null ? mMinUploadImage : 0;
    }

    public List<String> getReturnSpecialQuestionAnswer() {
        return mReturnSpecialQuestionAnswer;
    }

    public String getShortenName() {
        return mShortenName;
    }

    public void setMinUploadImage(Integer minUploadImage) {
        this.mMinUploadImage = minUploadImage;
    }

    public void setReturnSpecialQuestionAnswer(List<String> mReturnSpecialQuestionAnswer) {
        this.mReturnSpecialQuestionAnswer = mReturnSpecialQuestionAnswer;
    }
}
