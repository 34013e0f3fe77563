package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for creating a question: the question text plus a reference that names only the
 * base product code.
 */
public class QuestionCreationRequestDto {

    @Expose
    @SerializedName("content")
    private String content;

    /**
     * Typed as QuestionCreationRequestReference, which carries just baseProductCode, not the
     * fuller QuestionCreationReference.
     */
    @Expose
    @SerializedName("reference")
    private QuestionCreationRequestReference reference;

    /**
     * 提問的內容
     * Question content.
     *
     * @return String
     */
    public String getContent() {
        return content;
    }

    /**
     * A COMMUNITY DATA REFERENCE OBJECT
     *
     * @return QuestionCreationRequestReference
     */
    public QuestionCreationRequestReference getReference() {
        return reference;
    }

    /**
     * 提問的內容
     * Question content.
     *
     * @param content String
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A COMMUNITY DATA REFERENCE OBJECT
     *
     * @param reference QuestionCreationRequestReference
     */
    public void setReference(QuestionCreationRequestReference reference) {
        this.reference = reference;
    }

    /**
     * Labelled "CreateQuestionRequestDto", which differs from the class name; a null reference
     * prints as the text null inside quotes.
     */
    @Override
    public String toString() {
        return "CreateQuestionRequestDto{"
                + "reference = '"
                + reference
                + '\''
                + ",content = '"
                + content
                + '\''
                + "}";
    }
}
