/*
 * Represents an address-book contact: a name, labelled phone and email lists exposed to Gson, and
 * flags for an existing user, an invitation in progress, a sent invitation and a title row.
 * addPhone and addEmail turn numeric type codes into text labels. Phones are kept only when
 * normalizePhone accepts them, while emails are always stored, with an empty one stored as "". The
 * Parcelable form carries only the name and the four flags, so a Contact rebuilt from a Parcel has
 * empty phone and email lists.
 */
package com.talterio.android.hktvlib.bg.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class Contact implements Parcelable {

    /**
     * Pairs a label with a phone number; Gson names the number field "number".
     */
    public static class LabelData {
        @Expose
        @SerializedName("label")
        public final String label;
        @Expose
        @SerializedName("number")
        public final String data;

        public LabelData(String label, String data) {
            this.label = label;
            this.data = data;
        }
    }

    /**
     * Same shape as LabelData, but Gson maps the value to "address".
     */
    public static class LabelDataEmail {
        @Expose
        @SerializedName("label")
        public final String label;
        @Expose
        @SerializedName("address")
        public final String data;

        public LabelDataEmail(String label, String data) {
            this.label = label;
            this.data = data;
        }
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    /**
     * Final and not annotated for Gson, so only the constructors set it.
     */
    public final String name;
    @Expose
    @SerializedName("phoneNumber")
    private List<LabelData> mPhonesData = new ArrayList<>();
    @Expose
    @SerializedName("email")
    private List<LabelDataEmail> mEmailsData = new ArrayList<>();
    /**
     * Flag that indicates if the user exists
     */
    private boolean mExistsUser;
    /**
     * Flag that indicates if the invitation is being sent or not
     */
    private boolean mInviting;
    private boolean mInvited;
    /**
     * Flag that indicates if is a title
     */
    private boolean mIsTitle;

    /**
     * Reassigns the lists already created by the field initializers and clears the flags; mInvited
     * keeps its default of false.
     */
    public Contact(String name) {
        this.name = name;
        mPhonesData = new ArrayList<>();
        mEmailsData = new ArrayList<>();
        mExistsUser = false;
        mInviting = false;
        mIsTitle = false;
    }

    public Contact(String name, boolean isTitle) {
        this(name);
        mIsTitle = isTitle;
    }

    /**
     * A number that normalizePhone rejects adds no phone, but an email entry is always added, so
     * isEmptyData is false afterwards even with null inputs.
     */
    public Contact(String name, String phoneType, String phoneData, String emailData) {
        this(name);
        addPhone(phoneType, phoneData);
        addEmail(phoneType, emailData);
    }

    /**
     * Reads in the exact order that writeToParcel writes: name, then the existsUser, inviting,
     * invited and title bytes; the lists keep their empty initial values.
     */
    protected Contact(Parcel in) {
        name = in.readString();
        mExistsUser = in.readByte() != 0;
        mInviting = in.readByte() != 0;
        mInvited = in.readByte() != 0;
        mIsTitle = in.readByte() != 0;
    }

    /**
     * A null or empty type becomes "" and maps to "unknown", as does any code outside "0" to "4",
     * including a padded one such as " 1". Returns the stored email, which is "" in place of null.
     */
    public String addEmail(String type, String email) {
        type = StringUtils.isNullOrEmpty(type) ? "" : type;
        email = StringUtils.isNullOrEmpty(email) ? "" : email;

        String typeString;
        switch (type) {
            case "0":
                typeString = "custom";
                break;
            case "1":
                typeString = "home";
                break;
            case "2":
                typeString = "work";
                break;
            case "3":
                typeString = "other";
                break;
            case "4":
                typeString = "mobile";
                break;
            default:
                typeString = "unknown";
                break;
        }

        mEmailsData.add(new LabelDataEmail(typeString, email));
        return email;
    }

    /**
     * Codes run from "0" to "20"; any other code gives "unknown". The entry is added only when
     * normalization succeeds, and the normalized number or null is returned, so callers can check
     * whether it was accepted.
     */
    public String addPhone(String type, String number) {
        type = StringUtils.isNullOrEmpty(type) ? "" : type;
        number = StringUtils.isNullOrEmpty(number) ? "" : number;

        String typeString;
        switch (type) {
            case "0":
                typeString = "custom";
                break;
            case "1":
                typeString = "home";
                break;
            case "2":
                typeString = "mobile";
                break;
            case "3":
                typeString = "work";
                break;
            case "4":
                typeString = "fax_work";
                break;
            case "5":
                typeString = "fax_home";
                break;
            case "6":
                typeString = "pager";
                break;
            case "7":
                typeString = "other";
                break;
            case "8":
                typeString = "callback";
                break;
            case "9":
                typeString = "car";
                break;
            case "10":
                typeString = "company_main";
                break;
            case "11":
                typeString = "isdn";
                break;
            case "12":
                typeString = "main";
                break;
            case "13":
                typeString = "other_fax";
                break;
            case "14":
                typeString = "radio";
                break;
            case "15":
                typeString = "telex";
                break;
            case "16":
                typeString = "tty_tdd";
                break;
            case "17":
                typeString = "work_mobile";
                break;
            case "18":
                typeString = "work_pager";
                break;
            case "19":
                typeString = "assistant";
                break;
            case "20":
                typeString = "mms";
                break;
            default:
                typeString = "unknown";
                break;
        }

        String normalized = normalizePhone(number);
        if (!StringUtils.isNullOrEmpty(normalized)) {
            mPhonesData.add(new LabelData(typeString, normalized));
        }

        return normalized;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns a copy, so adding to or removing from it leaves this contact unchanged; the
     * LabelDataEmail objects are shared, but their fields are final.
     */
    public List<LabelDataEmail> getEmails() {
        return new ArrayList<>(mEmailsData);
    }

    @SuppressWarnings("unused")
    public String getFirstPhone() {
        if (mPhonesData != null && !mPhonesData.isEmpty()) {
            return mPhonesData.get(0).data;
        }
        return "";
    }

    public List<LabelData> getPhones() {
        return new ArrayList<>(mPhonesData);
    }

    /**
     * Compares ignoring case and skips null entries and empty addresses, so the "" stored for a
     * missing email never matches.
     */
    public boolean hasEmail(String email) {
        if (!StringUtils.isNullOrEmpty(email) && !getEmails().isEmpty()) {
            for (LabelDataEmail data : mEmailsData) {
                if (data != null && !StringUtils.isNullOrEmpty(data.data) && data.data.equalsIgnoreCase(email)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares exactly, so the argument must already be in the 8-digit form normalizePhone stores;
     * "+852 9123 4567" would not match "91234567".
     */
    public boolean hasPhone(String phone) {
        if (!StringUtils.isNullOrEmpty(phone) && !getPhones().isEmpty()) {
            for (LabelData data : mPhonesData) {
                if (data != null && !StringUtils.isNullOrEmpty(data.data) && data.data.equals(phone)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isEmptyData() {
        return mPhonesData.isEmpty() && mEmailsData.isEmpty();
    }

    public boolean isExistsUser() {
        return mExistsUser;
    }

    public boolean isInvited() {
        return mInvited;
    }

    public boolean isInviting() {
        return mInviting;
    }

    public boolean isTitle() {
        return mIsTitle;
    }

    /**
     * Example: "+852 9123-4567" loses its prefix, then its space and dash, giving "91234567",
     * which passes. "852 9123 4567" has no plus, keeps all digits as "85291234567" and fails the
     * 8-digit check; so does "(+852) 91234567", because the prefix is stripped only at the very
     * start.
     */
    public String normalizePhone(String number) {
        if (number != null) {
            if (number.startsWith("+852")) {
                number = number.substring(4);
            }

            number = number.replaceAll("\\D+", "");
        }

        if (!StringUtils.isNullOrEmpty(number) && number.length() == 8) {
            char firstChar = number.charAt(0);
            // Only 8-digit numbers whose first digit is 4 to 9 are accepted; "21234567" returns
            // null.
            if (firstChar == '9' || firstChar == '8' || firstChar == '7' ||
                    firstChar == '6' || firstChar == '5' || firstChar == '4') {
                return number;
            }
        }

        return null;
    }

    public void setExistsUser(boolean existsUser) {
        mExistsUser = existsUser;
    }

    public void setInvited(boolean invited) {
        mInvited = invited;
    }

    public void setInviting(boolean inviting) {
        mInviting = inviting;
    }

    /**
     * Writes only the name and the flags; phones and emails are left out of the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (mExistsUser ? 1 : 0));
        dest.writeByte((byte) (mInviting ? 1 : 0));
        dest.writeByte((byte) (mInvited ? 1 : 0));
        dest.writeByte((byte) (mIsTitle ? 1 : 0));
    }
}
