package com.talterio.android.hktvlib.bg.exception;

/**
 * Both fields default to the empty string, so the getters return null only if null was passed in
 * explicitly.
 */
public class PBIProductException extends Exception{
    String mErrorType = "";

    public PBIProductException(){

    }

    public PBIProductException(String errorType, String errorMSG){
        this.mErrorType = errorType;
        this.mErrorMSG = errorMSG;
    }

    /**
     * @return the mErrorMSG
     */
    public String getmErrorMSG() {
        return mErrorMSG;
    }

    /**
     * @return the mErrorType
     */
    public String getmErrorType() {
        return mErrorType;
    }

    /**
     * @param mErrorMSG the mErrorMSG to set
     */
    public void setmErrorMSG(String mErrorMSG) {
        this.mErrorMSG = mErrorMSG;
    }

    /**
     * @param mErrorType the mErrorType to set
     */
    public void setmErrorType(String mErrorType) {
        this.mErrorType = mErrorType;
    }

    /**
     * Field initializers run before the constructor body, so constructor arguments override this
     * default even though it is declared last.
     */
    String mErrorMSG = "";
}
