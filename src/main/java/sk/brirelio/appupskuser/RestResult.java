package sk.brirelio.appupskuser;

/**
 * Outcome of one RestServiceTask call: success flag, response body and message for the user.
 */
public class RestResult {
    /**
     * Check isSuccess before using the result. On failure, the message is the text to show the
     * user.
     */
    private boolean mSuccess;
    private String mResult;
    private String mMessage;

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }

    public String getResult() {
        return mResult;
    }

    public void setResult(String result) {
        mResult = result;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}
