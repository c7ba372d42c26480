package net.belbetec.analytics.data;

/**
 * An error as the analytics events report it: its name (the exception class), code, source
 * ("Player", "CDN", "Restreaming") and description. Code and source stay null until set.
 */
public class ErrorItem {

    private String errorName;
    /**
     * An Integer, not an int, so an unset code can be told apart from code 0.
     */
    private Integer errorCode;
    private String errorSource;
    private String errorDescription;

    public String getErrorName() {
        return errorName;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorSource() {
        return errorSource;
    }

    public void setErrorSource(String errorSource) {
        this.errorSource = errorSource;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}
