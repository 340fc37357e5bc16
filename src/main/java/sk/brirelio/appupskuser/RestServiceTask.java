/*
 * Runs one REST call in the background and returns a RestResult. It reads only the first params
 * object. A single KeyValuePair becomes a query string. A list of pairs fills "{key}" placeholders
 * in the URL, is added as encoded GET query parameters, or is collected into a body for other
 * methods. Authorization and Application-token headers are always set. The response body is read
 * from the input or the error stream, and success depends on the method and the status code. A 422
 * response is turned into a message in the device language.
 */
package sk.brirelio.appupskuser;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import io.swagger.client.model.ErrorDescription;
import io.swagger.client.model.ErrorResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class RestServiceTask extends AsyncTask<RestServiceParams, Integer, RestResult> {
    private static final String TAG = "RestServiceTask";

    @Override
    protected RestResult doInBackground(RestServiceParams... urlValues) {
        HttpURLConnection conn = null;
        RestResult result = new RestResult();

        try {
            boolean bReturn = false;

            String sUrl = urlValues[0].getUrl();

            Object inputObject = urlValues[0].getInputObject();

            String requestMethod = urlValues[0].getRequestMethod();

            // A single pair is added as "?key=value" without URL encoding.
            if (inputObject instanceof KeyValuePair) {
                KeyValuePair kvp = (KeyValuePair) inputObject;
                sUrl += "?" + kvp.getKey() + "=" + kvp.getValue();
            }
            List<KeyValuePair> toWrite = new ArrayList<>();

            // For example, the URL ".../cards/{card_id}/x" with card_id=5 and name="a b" under GET
            // becomes ".../cards/5/x?name=a+b", because URLEncoder encodes a space as '+'.
            if (inputObject instanceof List) {
                for (int i = 0; i < ((List) (inputObject)).size(); i++) {
                    KeyValuePair kvp = (KeyValuePair) ((List) (inputObject)).get(i);
                    if (sUrl.contains(kvp.getKey())) {
                        sUrl = sUrl.replace("{" + kvp.getKey() + "}", kvp.getValue().toString());
                    } else {
                        if (requestMethod.equals("GET")) {
                            // The first added parameter starts with '?' and each later one with
                            // '&', so a query already in the URL is kept.
                            if (!(sUrl.contains("?"))) sUrl = sUrl + "?";
                            else sUrl = sUrl + "&";
                            sUrl = sUrl + kvp.getKey() + "=" + URLEncoder.encode(kvp.getValue(), "UTF-8");
                        } else {
                            toWrite.add(kvp);
                        }
                    }
                }
            }

            URL url = new URL(sUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(requestMethod);
            conn.setRequestProperty("Authorization", urlValues[0].getAuthorization());
            conn.setRequestProperty("Application-token", urlValues[0].getApptoken());
            int ret = 0;
            // POST, PUT and DELETE share the JSON content type. DELETE never opens an output
            // stream, so it sends no body.
            if (requestMethod.equals("POST") || requestMethod.equals("PUT") || requestMethod.equals("DELETE")) {
                if (!requestMethod.equals("DELETE")) {
                    conn.setDoOutput(true);
                }

                conn.setRequestProperty("Content-Type", "application/json");
                if (!requestMethod.equals("DELETE")) {
                    // A body is written only when pairs are left over after placeholder filling.
                    // It is the pairs' toString values joined by ", " inside braces.
                    if (toWrite.size() > 0) {
                        OutputStream os = conn.getOutputStream();
                        String writeString = "{";
                        for (KeyValuePair kvp : toWrite) {
                            if (!writeString.equals("{")) writeString += ", ";
                            writeString += kvp.toString();
                        }
                        writeString += "}";
                        os.write(writeString.getBytes("UTF-8"));
                        os.flush();
                    }
                }
                ret = conn.getResponseCode();
                // For POST, PUT and DELETE, either 200 or 201 counts as success.
                if (ret == HttpURLConnection.HTTP_CREATED || ret == HttpURLConnection.HTTP_OK) {
                    bReturn = true;
                }
            }
            // For GET, only 200 counts as success. For any other method ret stays 0, so the input
            // stream below is read and the result is a failure.
            if (requestMethod.equals("GET")) {

                conn.setRequestProperty("Accept", "application/json");
                conn.setDoInput(true);
                ret = conn.getResponseCode();
                if (ret == HttpURLConnection.HTTP_OK) {
                    bReturn = true;
                }
            }

            InputStream stream;

            // Codes below 400 are read from the normal stream and all others from the error
            // stream.
            if (ret < HttpURLConnection.HTTP_BAD_REQUEST) {
                stream = conn.getInputStream();
            } else {
                stream = conn.getErrorStream();
            }

            // The reader uses the platform default charset, and the lines are joined without
            // newlines.
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));

            String resultpom = "";

            // The body is not printed: it can carry tokens and other credentials.
            String output;
            while ((output = br.readLine()) != null) {
                resultpom += output;
            }

            if (bReturn) {
                result.setSuccess(true);
                result.setResult(resultpom);
                // The message is set only when the trimmed body is longer than two characters, so
                // "{}" or "[]" leave it unset.
                if (resultpom.trim().length() > 2) {
                    result.setMessage(resultpom);
                }
            } else {
                // 422 Unprocessable Entity carries localized error descriptions
                if (ret == 422) {
                    Gson gson = new Gson();
                    ErrorResponse errorResponse = gson.fromJson(resultpom, ErrorResponse.class);
                    String msg = "";
                    Iterator<ErrorDescription> iterator = errorResponse.getErrorDescriptioms().iterator();
                    while (iterator.hasNext()) {
                        ErrorDescription description = iterator.next();
                        if (description.getLanguage().equals(Locale.getDefault().getLanguage())) {
                            msg = description.getErrorDescriptiom();
                            break;
                        }
                    }
                    result.setMessage(msg);
                    result.setSuccess(false);
                } else {
                    result.setSuccess(false);
                }
            }
        } catch (MalformedURLException e) {
            Log.d(TAG, "MalformedURLException: " + e.getLocalizedMessage());
        } catch (IOException e) {
            Log.d(TAG, "IOException: " + e.getLocalizedMessage());
        } catch (Exception e) {
            Log.d(TAG, "Exception: " + e.getLocalizedMessage());
        } finally {
            // Runs on every path, so the connection is released even after an exception.
            if (conn != null)
                conn.disconnect();
        }
        return result;
    }

}
