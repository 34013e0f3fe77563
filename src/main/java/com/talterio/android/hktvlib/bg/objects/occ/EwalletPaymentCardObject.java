/*
 * Holds one payment card's id, formatted number, holder name, card type and selected flag, set
 * from JSON or through the setters. To move it between Android components, writeToParcel flattens
 * the fields into a Parcel and CREATOR rebuilds an object through the protected Parcel
 * constructor. A Parcel carries no keys, so both methods must handle the same fields in the same
 * order.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Card entry carried both as a Parcelable between Android components and as a Serializable, with
 * each field mapped to the JSON key named in its SerializedName.
 */
public class EwalletPaymentCardObject implements Parcelable, Serializable {
    @SerializedName("cardId")
    @Expose
    private String mCardId;

    @SerializedName("cardNumberFormatted")
    @Expose
    private String mCardNumberFormatted;

    @SerializedName("cardHolder")
    @Expose
    private String mCardHolder;

    @SerializedName("cardType")
    @Expose
    private String mCardType;

    /**
     * Primitive, so it reads false until it is set or read from JSON.
     */
    @SerializedName("selected")
    @Expose
    private boolean mSelected;

    /**
     * Leaves every string null and mSelected false; callers fill it through the setters.
     */
    public EwalletPaymentCardObject(){};

    public String getCardId() {
        return mCardId;
    }

    public void setCardId(String mCardId) {
        this.mCardId = mCardId;
    }

    public String getCardNumberFormatted() {
        return mCardNumberFormatted;
    }

    public void setCardNumberFormatted(String mCardNumberFormatted) {
        this.mCardNumberFormatted = mCardNumberFormatted;
    }

    public String getCardHolder() {
        return mCardHolder;
    }

    public void setCardHolder(String mCardHolder) {
        this.mCardHolder = mCardHolder;
    }

    public String getCardType() {
        return mCardType;
    }

    public void setCardType(String mCardType) {
        this.mCardType = mCardType;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean mSelected) {
        this.mSelected = mSelected;
    }


    /**
     * Reads back in the exact order writeToParcel wrote: four strings, then one byte. Reordering
     * or adding a field on only one side shifts every later read, so a card id could land in the
     * number field.
     */
    protected EwalletPaymentCardObject(Parcel in) {
        mCardId = in.readString();
        mCardNumberFormatted = in.readString();
        mCardHolder = in.readString();
        mCardType = in.readString();
        mSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCardId);
        dest.writeString(mCardNumberFormatted);
        dest.writeString(mCardHolder);
        dest.writeString(mCardType);
        // The boolean goes out as one byte, 1 for true and 0 for false; the constructor treats any
        // nonzero byte as true.
        dest.writeByte((byte) (mSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields holds a file descriptor.
        return 0;
    }

    public static final Creator<EwalletPaymentCardObject> CREATOR = new Creator<EwalletPaymentCardObject>() {
        @Override
        public EwalletPaymentCardObject createFromParcel(Parcel in) {
            return new EwalletPaymentCardObject(in);
        }

        @Override
        public EwalletPaymentCardObject[] newArray(int size) {
            return new EwalletPaymentCardObject[size];
        }
    };


}
