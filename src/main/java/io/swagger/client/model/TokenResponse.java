/*
 * Holds the token fields of an authentication response. Gson can fill it through the
 * SerializedName annotations, or parseFromJson can fill it through org.json. Both paths read the
 * same five JSON keys. The getters and setters only copy values in and out, with no checks.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenResponse {
    @SerializedName("access_token")
    private String mAccess_token;
    @SerializedName("token_type")
    private String mToken_type;
    @SerializedName("expires_in")
    private int mExpires_in;
    @SerializedName("refresh_token")
    private String mRefresh_token;
    @SerializedName("force_change_password")
    private boolean mForce_change_password;

    public TokenResponse() {
    }

    /**
     * Parses at once. If the text is not valid JSON, every field keeps its default: null, 0 or
     * false.
     */
    public TokenResponse(String itemAsJson) {
        parseFromJson(itemAsJson);
    }

    public String getAccessToken() {
        return mAccess_token;
    }

    public void setAccessToken(String access_token) {
        mAccess_token = access_token;
    }

    public int getExpiresIn() {
        return mExpires_in;
    }

    public void setExpiresIn(int expires_in) {
        mExpires_in = expires_in;
    }

    public boolean getForceChangePassword() {
        return mForce_change_password;
    }

    public void setForceChangePassword(boolean force_change_password) {
        mForce_change_password = force_change_password;
    }

    public String getRefreshToken() {
        return mRefresh_token;
    }

    public void setRefreshToken(String refresh_token) {
        mRefresh_token = refresh_token;
    }

    public String getTokenType() {
        return mToken_type;
    }

    public void setTokenType(String token_type) {
        mToken_type = token_type;
    }

    public void parseFromJson(String itemAsJson) {

        // Each get call throws JSONException when its key is missing or has the wrong type. The
        // setters run in order, so fields read before the failing key keep their values and later
        // ones stay at their defaults. For example, JSON without "refresh_token" sets the access
        // token, type and expiry, but leaves the refresh token null and the force flag false.
        try {
            JSONObject obj = new JSONObject(itemAsJson);
            this.setAccessToken(obj.getString("access_token"));
            this.setTokenType(obj.getString("token_type"));
            this.setExpiresIn(obj.getInt("expires_in"));
            this.setRefreshToken(obj.getString("refresh_token"));
            this.setForceChangePassword(obj.getBoolean("force_change_password"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
