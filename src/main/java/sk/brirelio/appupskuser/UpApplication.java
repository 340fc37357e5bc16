/*
 * Holds app-wide user session state and persists part of it in a private SharedPreferences file.
 * onCreate restores the refresh token, its lifetime, expiry date, username, last card, last login
 * and known logins, then derives the logged-in flag; setTokenResponse writes a new token set back,
 * records the user among the logins and derives the flag again. Persons, authorisations, products
 * and restaurants live only in memory through plain setters and getters.
 */
package sk.brirelio.appupskuser;

import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;

import io.swagger.client.model.Person;
import io.swagger.client.model.TokenResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class UpApplication extends MultiDexApplication {

    private static final String UP_USER_PREFERENCES = "BrireLio_User";
    private static final String REFRESH_TOKEN = "RefreshToken";
    private static final String EXPIRES_IN = "ExpiresIn";
    private static final String EXPIRE_DATE = "ExpireDate";
    private static final String LAST_CARD_ID = "LastCard";
    private static final String USERNAME = "Username";
    private static final String LAST_LOGIN = "LastLogin";
    private static final String LOGINS = "Logins";


    // Shared Preferences
    private SharedPreferences mSharedPreferences;
    // Token response
    private TokenResponse mTokenResponse;
    // Persons
    private Person[] mPersons;
    //Payments
    private AuthorisationsList mAuthorisationsList;
    // Date of token expiration
    private Date mExpireDate;
    // Name of user
    private String mUsername;
    // User is logged
    private boolean mLogged;
    // User is anonymous
    private boolean mAnonymous;
    // Last login
    private String mLastLogin;
    // Previous logins
    private Set<String> logins;
    private ProductsList mProductsList;
    private RestaurantList mRestaurantList;
    /**
     * Mirrors the LAST_CARD_ID preference; 0 when it was never stored.
     */
    private long mLastCardId;

    @Override
    public void onCreate() {
        super.onCreate();

        mSharedPreferences = getSharedPreferences(UP_USER_PREFERENCES, MODE_PRIVATE);
        mTokenResponse = new TokenResponse();
        if (mSharedPreferences.contains(REFRESH_TOKEN)) {
            mTokenResponse.setRefreshToken(mSharedPreferences.getString(REFRESH_TOKEN,null));
        }
        if (mSharedPreferences.contains(EXPIRES_IN)) {
            mTokenResponse.setExpiresIn(mSharedPreferences.getInt(EXPIRES_IN,0));
        }
        if (mSharedPreferences.contains(USERNAME)){
            mUsername = mSharedPreferences.getString(USERNAME,null);
        }
        if (mSharedPreferences.contains(EXPIRE_DATE)){
            long expdateLong = mSharedPreferences.getLong(EXPIRE_DATE,0);
            mExpireDate = new Date(expdateLong);
        }

        if (mSharedPreferences.contains(LAST_CARD_ID)){
            mLastCardId = mSharedPreferences.getLong(LAST_CARD_ID,0);
        }

        if (mSharedPreferences.contains(LAST_LOGIN)){
            mLastLogin = mSharedPreferences.getString(LAST_LOGIN,"");
        }
        // SharedPreferences documents that the returned set must not be modified: a login adds
        // to a copy.
        logins = mSharedPreferences.getStringSet(LOGINS, new HashSet<String>());
        // Must follow the loading of the token and expiry date, as the flag depends on both.
        checkLogged();
    }
    public TokenResponse getTokenResponse() {
        return mTokenResponse;
    }

    public void setTokenResponse(TokenResponse tokenResponse) {
        mTokenResponse = tokenResponse;
        // The expiry is counted from this call, not from when the server issued the token.
        long curTimeInMs = new Date().getTime();
        // expiresIn is in seconds. For example, 3600 at time T gives T + 3,600,000 ms. The
        // multiply is done in long, so long lifetimes do not overflow.
        Date expired = new Date(curTimeInMs + (tokenResponse.getExpiresIn()*1000L));

        mExpireDate = expired;

        SharedPreferences.Editor editor = mSharedPreferences.edit();

        editor.putString(REFRESH_TOKEN,tokenResponse.getRefreshToken());
        editor.putInt(EXPIRES_IN,tokenResponse.getExpiresIn());
        // The username is written as it stands, so an empty value replaces the stored one.
        editor.putString(USERNAME,mUsername);
        editor.putLong(EXPIRE_DATE,expired.getTime());
        // Only a non-empty username joins the login history and becomes the last login; clearData
        // passes through here with "" and so leaves both unchanged.
        if (mUsername != null && mUsername.length() != 0) {
            logins = new HashSet<String>(logins);
            logins.add(mUsername);
            editor.putStringSet(LOGINS, logins);
            mLastLogin = mUsername;
            editor.putString(LAST_LOGIN,mLastLogin);
        }
        // commit writes synchronously and blocks until the preferences are saved.
        editor.commit();
        checkLogged();
    }

    public Person[] getPersons() {
        // Returns an empty array before setPersons has been called, so callers can iterate without
        // a null check; setPersons(null) brings that back.
        if (mPersons == null){
            mPersons = new Person[0];
        }
        return mPersons;
    }

    /**
     * Flattens persons into one entry per card, with the flag true on each person's last card; a
     * person with two cards gives (person,0,false) and (person,1,true).
     */
    public ArrayList<PersonList> getPersonsAsList(){
        ArrayList<PersonList> persons = new ArrayList<PersonList>();
        for (Person person : mPersons) {
            for(int i = 0 ; i < person.getCards().size(); i++)
                persons.add(new PersonList(person,i, person.getCards().size()-1 == i));
        }
        return persons;
    }

    public void setPersons(Person[] persons) {
        mPersons = persons;
    }

    public AuthorisationsList getAuthorisationsList() {
        return mAuthorisationsList;
    }

    public void setAuthorisationsList(AuthorisationsList authorisationsList) {
        mAuthorisationsList = authorisationsList;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    /**
     * Ends the session: with expiresIn 0 the stored expiry becomes the current time, which
     * checkLogged inside setTokenResponse does not treat as future, so the user is logged out; the
     * empty refresh token and username are persisted too.
     */
    public void clearData(){
        mUsername = "";
        mLogged = false;
        mTokenResponse.setExpiresIn(0);
        mTokenResponse.setRefreshToken("");
        mTokenResponse.setAccessToken("");
        setTokenResponse(mTokenResponse);
    }



    public Date getExpireDate() {
        return mExpireDate;
    }

    public void setExpireDate(Date expireDate) {
        mExpireDate = expireDate;
    }

    /**
     * An empty refresh token still counts as present here; the outcome then rests on the expiry
     * being strictly later than now.
     */
    private void checkLogged(){
       if (mTokenResponse.getRefreshToken() != null && mExpireDate != null && mExpireDate.after(new Date())) {
           mLogged = true;
       }else{
           mLogged = false;
       }
    }

    public boolean isLogged() {
        return mLogged;
    }

    /**
     * Overrides the derived flag only until the next checkLogged, which onCreate and
     * setTokenResponse run.
     */
    public void setLogged(boolean logged) {
        mLogged = logged;
    }

    /**
     * Returns the set held in memory, which after onCreate may be the one SharedPreferences
     * returned.
     */
    public Set<String> getLogins() {
        return logins;
    }

    public String getLastLogin() {
        return mLastLogin;
    }

    public ProductsList getProductsList() {
        return mProductsList;
    }

    public void setProductsList(ProductsList productsList) {
        mProductsList = productsList;
    }

    public RestaurantList getRestaurantList() {
        return mRestaurantList;
    }

    public void setRestaurantList(RestaurantList restaurantList) {
        mRestaurantList = restaurantList;
    }

    public long getLastCardId() {
        return mLastCardId;
    }

    /**
     * Writes the preference only when the id changes, saving a disk commit when the same card is
     * selected again.
     */
    public void setLastCardId(long lastCardId) {

        if (mLastCardId != lastCardId) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();

            editor.putLong(LAST_CARD_ID,lastCardId);
            editor.commit();
        }
        mLastCardId = lastCardId;
    }

    public boolean isAnonymous() {
        return mAnonymous;
    }

    public void setAnonymous(boolean anonymous) {
        mAnonymous = anonymous;
    }
}
