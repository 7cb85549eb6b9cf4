/* Stand-in for the ad service's SDK (an ad service is not rebuilt): why no ad came. */
package com.qq.e.comm.util;

public class AdError {
    private static AdError nextError;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** For a test's own call only: the next ad load answers with this error instead of an ad. */
    public static void failNextLoad(AdError error) {
        nextError = error;
    }

    /** The error that a load answers with, or null: the ad arrives. */
    public static AdError takeNextError() {
        AdError error = nextError;
        nextError = null;
        return error;
    }
}
