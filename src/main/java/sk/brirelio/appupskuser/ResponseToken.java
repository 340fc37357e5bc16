package sk.brirelio.appupskuser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds an OAuth-style token response parsed from JSON.
 */
public class ResponseToken {
    private String mAcces_token;
    private String mToken_type;
    private int mExpires_in;
    private String mRefresh_token;
    private boolean mForce_change_password;

    public ResponseToken() {
    }

    public ResponseToken(String itemAsJson) {
        parseFromJson(itemAsJson);
    }

    public String getAcces_token() {
        return mAcces_token;
    }

    public void setAcces_token(String acces_token) {
        mAcces_token = acces_token;
    }

    public int getExpires_in() {
        return mExpires_in;
    }

    public void setExpires_in(int expires_in) {
        mExpires_in = expires_in;
    }

    public boolean getForce_change_password() {
        return mForce_change_password;
    }

    public void setForce_change_password(boolean force_change_password) {
        mForce_change_password = force_change_password;
    }

    public String getRefresh_token() {
        return mRefresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        mRefresh_token = refresh_token;
    }

    public String getToken_type() {
        return mToken_type;
    }

    public void setToken_type(String token_type) {
        mToken_type = token_type;
    }

    /**
     * All five keys are required. If any key is missing or has the wrong type, the exception is
     * swallowed and the fields set before it keep their values while the rest keep their old ones.
     */
    public void parseFromJson(String itemAsJson) {

        try {
            JSONObject obj = new JSONObject(itemAsJson);
            this.setAcces_token(obj.getString("access_token"));
            this.setToken_type(obj.getString("token_type"));
            this.setExpires_in(obj.getInt("expires_in"));
            this.setRefresh_token(obj.getString("refresh_token"));
            this.setForce_change_password(obj.getBoolean("force_change_password"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
