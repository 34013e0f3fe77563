package com.talterio.android.hktvlib.bg.exception;

/**
 * The onError value starts out equal to getMessage().
 */
public class HybrisMaintenanceException extends Exception {
    private String mOnError;

    /**
     * Constructor
     * @param onError
     */
    public HybrisMaintenanceException(String onError) {
        super(onError);
        this.mOnError = onError;
    }

    /**
     * Get OnError field
     * @return string for onError field
     */
    public String getOnError() {
        return mOnError;
    }

    /**
     * Set OnError field
     * @param onError string for onError field
     */
    public void setOnError(String onError) {
        // Changes only the onError field. getMessage() keeps the value passed to the constructor.
        this.mOnError = onError;
    }

}
