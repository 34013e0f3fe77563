package com.talterio.android.hktvlib.bg.objects.community;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * A question inherits all DataItem fields and adds reference and hidden.
 */
public class ProductQNAQuestionData extends DataItem {
    @SerializationFlags
    @FieldAlias("reference")
    private Reference reference;

    @SerializationFlags
    @FieldAlias("hidden")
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
     * Prints only the two fields declared here; the inherited DataItem fields are left out.
     */
    @Override
    public String toString() {
        return "ProductQNAQuestionData{" +
                "reference=" + reference +
                ", hidden=" + hidden +
                '}';
    }
}
