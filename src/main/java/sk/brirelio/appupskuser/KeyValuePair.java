package sk.brirelio.appupskuser;

import org.json.JSONObject;

/**
 * One request parameter: a URL placeholder, a query parameter or a member of the JSON body.
 */
public class KeyValuePair {
    private String mKey;
    private String mValue;

    public KeyValuePair(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * One JSON member, key and value quoted and escaped, for example "email": "a@b.sk".
     */
    @Override
    public String toString() {
        return JSONObject.quote(mKey) + ": " + JSONObject.quote(mValue);
    }
}
