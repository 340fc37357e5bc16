package sk.brirelio.appupskuser;

/**
 * Describes one REST call. The Authorization and Application-token values are copied onto request
 * headers by RestServiceTask.
 */
public class RestServiceParams {
    private String mUrl;
    private Object mInputObject;
    private String mRequestMethod;

    private String mApptoken;
    private String mAuthorization;

    public RestServiceParams() {
    }

    /**
     * The two header values are not set here and must be set separately.
     */
    public RestServiceParams(String url, Object inputObject, String requestMethod) {
        mUrl = url;
        mInputObject = inputObject;
        mRequestMethod = requestMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Type simplified of the KeyValuePair (Key/Value) or List of KeyValuePairs
     *
     * @return Parameters as a KeyValuePair object (appended as "/rest?key=value") or List of KeyValuePair objects (URL placeholders, GET query parameters or body "{key : value}")
     */
    public Object getInputObject() {
        return mInputObject;
    }

    public void setInputObject(Object oInputObject) {
        mInputObject = oInputObject;
    }

    /**
     * Allowed methods: "GET", "POST", "PUT", "DELETE"
     */
    public String getRequestMethod() {
        return mRequestMethod;
    }

    public void setRequestMethod(String RequestMethod) {
        mRequestMethod = RequestMethod;
    }

    public String getApptoken() {
        return mApptoken;
    }

    public void setApptoken(String apptoken) {
        mApptoken = apptoken;
    }

    public String getAuthorization() {
        return mAuthorization;
    }

    public void setAuthorization(String authorization) {
        mAuthorization = authorization;
    }
}
