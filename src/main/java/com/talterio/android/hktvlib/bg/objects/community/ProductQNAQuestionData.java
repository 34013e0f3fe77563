/*
 * Extends DataItem for a question entry, adding a reference and a hidden flag read from JSON.
 * Reference resolves to a type in this package, not the class nested in CurrentUserReviewToken.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ProductQNAQuestionData extends DataItem {
    @Expose
    @SerializedName("reference")
    private Reference reference;

    /**
     * This is read from the JSON key "hidden" and is separate from the inherited isHiddenUGC flag,
     * which is set only on the client. A missing key reads as false.
     */
    @Expose
    @SerializedName("hidden")
    private boolean hidden;

    public void setReference(Reference reference) {
        this.reference = reference;
    }

    public boolean isHidden() {
        return hidden;
    }

    public Reference getReference() {
        return reference;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Only the two subclass fields are printed. The inherited content, user and other DataItem
     * values do not appear.
     */
    @Override
    public String toString() {
        return "ProductQNAQuestionData{" +
                "reference=" + reference +
                ", hidden=" + hidden +
                '}';
    }
}
