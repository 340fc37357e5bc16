package sk.brirelio.appupskuser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.swagger.client.model.Card;
import io.swagger.client.model.Person;
import io.swagger.client.model.Status;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Collection of static util functions that are needed in multiple places across
 * the application.
 */
public final class Utils {

    /**
     * Validates email address.
     *
     * @param target Target email address to be validated.
     * @return true if the email is valid and vice-versa.
     */
    public static final boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Obtains given setting value from the main config file.
     *
     * @param context Context to obtain resources from.
     * @param key Name of the setting to be obtained.
     * @return String containing setting value.
     */
    public static String getConfigValue(Context context, String key) {
        String ret = null;

        Resources resources = context.getResources();

        // The config file is opened and parsed again on every call, and closed after. A key that
        // is absent yields null, as do the two logged failures.
        try (InputStream rawResource = resources.openRawResource(R.raw.config)) {

            Properties properties = new Properties();

            properties.load(rawResource);

            ret = properties.getProperty(key);

        } catch (Resources.NotFoundException e) {
            Log.e("ContentValues", "Unable to find the config file: " + e.getMessage());
        } catch (IOException e) {
            Log.e("ContentValues", "Failed to open config file.");
        }

        return ret;
    }

    /**
     * Composes URL from given parts.
     *
     * @param context Context to obtain resources from.
     * @param url_key Name of the setting to be obtained.
     * @return String containing url.
     */
    public static String getRestUrl(Context context, String url_key){
        // The base "rest_url" value comes first, and the per-endpoint value is appended with no
        // separator.
        return Utils.getConfigValue(context, "rest_url") + Utils.getConfigValue(context, url_key);
    }


    /**
     * Returns RestServiceParams instance suitable for user/device login operation.
     */
    public static RestServiceParams getRestServiceParamsLogin(Context context, String username, String password){
        // Credentials are joined as "username:password" before Base64 encoding, as HTTP Basic
        // authentication expects. NO_WRAP: a line break is not allowed in a header value.
        String login = username + ":" + password;
        String base64login = new String(Base64.encode(login.getBytes(), Base64.NO_WRAP));

        return getRestServiceParams(
                context,
                "rest_login",
                "Basic " + base64login,
                Arrays.asList(new KeyValuePair("scope", Utils.getConfigValue(context, "scope")))
        );
    }

    /**
     * Returns RestServiceParams instance suitable for get token by refresh token operation.
     */
    public static RestServiceParams getRestServiceParamsRefreshToken(Context context){
        // The refresh token, not the access token, is sent as the Bearer value for the refresh
        // call.
        String refreshToken = ((UpApplication) context.getApplicationContext()).getTokenResponse().getRefreshToken();
        String bearerToken = "Bearer " + refreshToken;
        return getRestServiceParams(
                context,
                "rest_refresh_token",
                bearerToken,
                Arrays.asList(new KeyValuePair("scope", Utils.getConfigValue(context, "scope")))
        );
    }

    /**
     * Returns RestServiceParams instance.
     */
    public static RestServiceParams getRestServiceParams(Context context, String name){
        String token = ((UpApplication) context.getApplicationContext()).getTokenResponse().getAccessToken();
        String bearerToken = null;
        if(token != null){

            bearerToken = "Bearer " + token;
        }
        // A missing access token gives a null authorization, so the request is built without a
        // Bearer value.
        return getRestServiceParams(context, name, bearerToken, null);
    }

    /**
     * Returns RestServiceParams instance.
     */
    public static RestServiceParams getRestServiceParams(Context context, String name, List<KeyValuePair> entity){
        String token = ((UpApplication) context.getApplicationContext()).getTokenResponse().getAccessToken();
        // Unlike the two-argument overload, this one always prefixes "Bearer " and does not check
        // the token for null.
        return getRestServiceParams(context, name, "Bearer " + token, entity);
    }

    /**
     * Builds up RestServiceParams object.
     */
    public static RestServiceParams getRestServiceParams(Context context, String name, String authorization, List<KeyValuePair> entity){
        // Every request reads its URL, HTTP method and app token from the config file. A call
        // named "rest_login" reads the keys "rest_login" and "rest_login_method".
        RestServiceParams params = new RestServiceParams();

        params.setUrl(Utils.getConfigValue(context, "rest_url") + Utils.getConfigValue(context, name));
        params.setRequestMethod(Utils.getConfigValue(context, name + "_method"));
        params.setApptoken(Utils.getConfigValue(context, "rest_apptoken"));
        // A null authorization leaves the authorization unset, so no header value is assigned.
        if(authorization != null){
            params.setAuthorization(authorization);
        }
        params.setInputObject(entity);

        return params;
    }

    /**
     * Returns EURO character.
     */
    public static char getEuroSymbol() {
        return '\u20AC';
    }

    /**
     * Formats given parameter as EURO currency.
     */
    public static String getFormattedCurrencyEUR(double number) {
        // The currency is fixed to EUR, but the device locale decides the symbol position,
        // separators and decimals.
        NumberFormat nformat = NumberFormat.getCurrencyInstance(Locale.getDefault());
        nformat.setCurrency(Currency.getInstance("EUR"));
        return nformat.format(number);
    }

    /**
     * Get readable transaction name from transaction code.
     */
    public static String getTransactionNameFromTrCode(Resources resources, String trCode, BigDecimal other_holderid) {
        String ret = null;
        switch(trCode) {
            case "LOAD":
                ret = resources.getString(R.string.transaction_type_LOAD);
                break;
            case "UNLD":
            // AVOI shares UNLD's labels.
            case "AVOI":
                // The check uses intValue(), so only a holder id whose int value is nonzero counts
                // as another holder. The id itself is appended in full, for example "<CRTR text>
                // 1234".
                if(other_holderid != null && other_holderid.intValue() != 0) {
                    ret = resources.getString(R.string.transaction_type_CRTR) + " " + other_holderid;
                }
                else {
                    ret = resources.getString(R.string.transaction_type_UNLD);
                }
                break;
            case "TRAU":
                ret = resources.getString(R.string.transaction_type_TRAU);
                break;
            case "TRNA":
                ret = resources.getString(R.string.transaction_type_TRNA);
                break;
            case "REDR":
                ret = resources.getString(R.string.transaction_type_REDR);
                break;
            case "ORDE":
                if(other_holderid != null && other_holderid.intValue() != 0) {
                    ret = resources.getString(R.string.transaction_type_CRRC) + " " + other_holderid;
                }
                else {
                    ret = resources.getString(R.string.transaction_type_ORDE);
                }
                break;
            case "RDNA":
                ret = resources.getString(R.string.transaction_type_RDNA);
                break;
            // Unknown codes are shown as the raw code rather than left null.
            default:
                ret = trCode;
                break;
        }
        return ret;
    }

    /**
     * Get status in a language selected on the device.
     */
    public static String getStatusByLanguage(List<Status> arr){
        for (Status item:
                arr) {
            // Only the language part of the locale is compared. On an "sk_SK" device, only an item
            // with code "sk" matches.
            if(item.getLanguageCode().equals(Locale.getDefault().getLanguage())){
                return item.getValue();
            }
        }
        // Without a match, the first entry is used, so the list must not be empty. An empty list
        // throws IndexOutOfBoundsException.
        return arr.get(0).getValue();
    }

    /**
     * Priprav datum transakcie
     */
    public static String getDateFromAs400DateString(String date) {
        String ret = date;
        // When parsing fails, the input string is returned unchanged instead of null.
        Date d = parseAs400Date(date);
        if(d != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("d.M.yyyy");
            ret = sdf.format(d);
        }

        return ret;
    }

    /**
     * Priprav datum a cas transakcie
     */
    public static String getDateTimeFromAs400DateString(String date) {
        String ret = date;
        Date d = parseAs400Date(date);
        if(d != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("d.M.yyyy, HH:mm");
            ret = sdf.format(d);
        }

        return ret;
    }


    /**
     * Parses an AS400 timestamp; returns null if it cannot be parsed.
     */
    public static Date parseAs400Date(String date) {
        Date d = null;
        // The input must start with this pattern, with dashes between date and time and dots
        // inside the time. The six fraction digits after it are microseconds, which "SSSSSS" would
        // read as milliseconds (up to 16 minutes more), so they are left unparsed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss");
        try {
            d = sdf.parse(date);
        } catch (ParseException ex) {
            // Failures are logged and swallowed. The caller sees null and must handle it.
            Logger.getLogger(Utils.class.getName()).log(Level.SEVERE, null, ex);
        }
        return d;
    }

    /**
     * Finds index of card in total list of cards.
     *
     * @param context Context to obtain the application from.
     * @param card_id card id to search for.
     * @return zero-based index of the card.
     */
    public static int findCardTotalIndex(Context context, long card_id){
        // The index runs across the cards of all persons in list order. With two cards on the
        // first person, the first card of the second person has index 2.
        int ind = 0;
        for(Person person: ((UpApplication)context.getApplicationContext()).getPersons()){
            for(Card card: person.getCards()){
                if(card.getId().longValue() == card_id){
                    return ind;
                }
                ind++;
            }
        }
        // A card that is not found also returns 0, which is the same as the first card.
        return 0;
    }

    /**
     * Returns universal app-wide progress dialog.
     */
    public static ProgressDialog getProgressDialog(final Context context){
        final ProgressDialog dialog = new ProgressDialog(context);
        // The progress bar and message views exist only once the dialog is shown, so they are
        // styled in the show listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ProgressBar progressBar = (ProgressBar)dialog.findViewById(android.R.id.progress);
                progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                TextView text = (TextView) dialog.findViewById(android.R.id.message);
                text.setTextColor(ContextCompat.getColor(context, R.color.grayText));
            }
        });
        dialog.setMessage(context.getResources().getText(R.string.progress_info));
        dialog.setIndeterminate(true);
        return dialog;
    }
}
