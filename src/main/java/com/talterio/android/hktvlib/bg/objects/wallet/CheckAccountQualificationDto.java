/*
 * Gson-mapped result of an account qualification check: a status, a message, a wallet reference, a
 * list of QualificationCheckListItem entries and a disclaimer text. Values are stored and returned
 * as given, and toString joins all five for logging.
 */
package com.talterio.android.hktvlib.bg.objects.wallet;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckAccountQualificationDto {
    @Expose
    private Status status;

    @Expose
    private String message;

    @Expose
    private String walletRef;


    /**
     * Read from the snake_case key "qualification_checklist"; null when the key is absent.
     */
    @Expose
    @SerializedName("qualification_checklist")
    private List<QualificationCheckListItem> qualificationCheckList;

    @Expose
    @SerializedName("disclaimer_text")
    private String disclaimerText;

    public String getDisclaimerText() {
        return disclaimerText;
    }

    public String getMessage() {
        return message;
    }

    public List<QualificationCheckListItem> getQualificationCheckList() {
        return qualificationCheckList;
    }

    public Status getStatus() {
        return status;
    }

    public String getWalletRef() {
        return walletRef;
    }

    public void setDisclaimerText(String disclaimerText) {
        this.disclaimerText = disclaimerText;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQualificationCheckList(List<QualificationCheckListItem> qualificationCheckList) {
        this.qualificationCheckList = qualificationCheckList;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setWalletRef(String walletRef) {
        this.walletRef = walletRef;
    }

    @Override
    public String toString() {
        return "CheckAccountQualificationDto{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", walletRef='" + walletRef + '\'' +
                ", qualificationCheckList=" + qualificationCheckList +
                ", disclaimerText='" + disclaimerText + '\'' +
                '}';
    }

    public enum Status {
        UNQUALIFIED,
        QUALIFIED,
        WALLET_DISABLED,
        WALLET_ENABLED,
        NEW_DEVICE,
        @Expose
        @SerializedName("unexpected_error")
        UNEXPECTED_ERROR
    }
}
