/*
 * Signs a user in with an email or phone number and a password, and also requests a password
 * reset. The login button validates the input, shows a progress dialog and sends a login request;
 * the returned tokens and the space-free login are stored in the application. A token response
 * flagged for a forced password change opens ChangePasswordActivity; otherwise the holders list is
 * loaded and CardActivity opens. The forgot-password button asks for confirmation, then posts a
 * reset request and shows the server's reply in the same message view, red on failure and green on
 * success.
 */
package sk.brirelio.appupskuser;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import io.swagger.client.model.Person;
import io.swagger.client.model.TokenResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class LoginActivity extends AppCompatActivity {

    private Button mButtonLogin, mButtonForgotPassword;

    private AutoCompleteTextView mEditTextEmail;
    private EditText mEditTextPassword;
    /**
     * One view serves for validation errors, server errors and the reset-password reply, so its
     * text and colour are reset before each login attempt.
     */
    private TextView login_errorMessage;

    private static final String TAG = "LoginActivity";

    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);

    /**
     * Shared by the login callbacks. It is set when a login request starts and cleared to null by
     * the holders callback after dismissal.
     */
    ProgressDialog progressDialog;
    /**
     * Set to true when the dialog is shown for a login, and back to false when the holders
     * callback closes it or fails to.
     */
    boolean isShowingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        mEditTextEmail = findViewById(R.id.login_edittextEmail);
        mEditTextPassword = findViewById(R.id.login_edittextPassword);
        mButtonLogin = findViewById(R.id.login_buttonLogin);
        mButtonForgotPassword = findViewById(R.id.login_buttonForgotPassword);
        login_errorMessage = findViewById(R.id.login_errorMessage);

        // Past logins held by the application feed the autocomplete list.
        final Set<String> emailSet = ((UpApplication)getApplication()).getLogins();

        mEditTextEmail.setAdapter(new ArrayAdapter<>(
                this,android.R.layout.simple_dropdown_item_1line, new ArrayList<>(emailSet))
        );

        // With a remembered last login, the field is prefilled and the cursor moves to the
        // password.
        if (((UpApplication)getApplication()).getLastLogin() != null)
        {
            mEditTextEmail.setText(((UpApplication)getApplication()).getLastLogin());
            mEditTextPassword.requestFocus();
        }

        mButtonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login_errorMessage.setVisibility(View.GONE);
                // The default error text is the email message; the phone branch below shows the
                // same text.
                login_errorMessage.setText(getResources().getText(R.string.login_error_email));
                // The colour goes back to red because a successful reset request turns this view
                // green.
                login_errorMessage.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.redText));

                // Spaces are removed for the checks, the request and the stored username. For
                // example, "0905 123 456" becomes "0905123456".
                final String loginText = mEditTextEmail.getText().toString().replace(" ", "");

                // ak obsahuje @ forma email, skontroluj email
                if (loginText.contains("@"))
                {
                    // Failing the check shows the error view with the email error text set above.
                    if (!Utils.isValidEmail(loginText))
                    {
                        login_errorMessage.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // inak musi ist o telefonne cislo
                else if (loginText.isEmpty() || !TextUtils.isDigitsOnly(loginText.replace("+", "")))
                {
                    // A phone number must be non-empty and contain only digits once any plus signs
                    // are removed. For example, "+421905123456" becomes "421905123456" and passes,
                    // while "0905-123" fails on the dash.
                    login_errorMessage.setVisibility(View.VISIBLE);
                    return;
                }

                // The dialog is kept in a field rather than a local, so the nested holders
                // callback can dismiss it and clear it.
                progressDialog = Utils.getProgressDialog(LoginActivity.this);
                isShowingDialog = true;
                progressDialog.show();

                // Login parameters are built by Utils.getRestServiceParamsLogin from the
                // space-free login and the raw password.
                new RestServiceTask() {
                    @Override
                    protected void onPostExecute(RestResult result) {
                        super.onPostExecute(result);

                        // prevod na kolekciu modelov
                        final Gson gson = new Gson();

                        if (result.isSuccess()) {
                            try
                            {
                                // ziskaj tokeny
                                final TokenResponse tokenResponse = gson.fromJson(result.getResult(), TokenResponse.class);

                                ((UpApplication) getApplication()).setUsername(loginText);
                                ((UpApplication)getApplication()).setTokenResponse(tokenResponse);

                                // A forced change opens ChangePasswordActivity with the login as
                                // typed, spaces included. Because a username is passed, that
                                // screen goes on to the cards after the change. This activity is
                                // not finished here.
                                if (tokenResponse.getForceChangePassword()) {
                                    if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss(); }
                                    final Intent intent = ChangePasswordActivity.newIntent(getApplicationContext(), mEditTextEmail.getText().toString());

                                    startActivity(intent);
                                }
                                else {

                                    // Otherwise the holders list is fetched, and its callback
                                    // closes the dialog and opens the card screen.
                                    new RestServiceTask() {
                                        @Override
                                        protected void onPostExecute(RestResult result) {
                                            super.onPostExecute(result);

                                            try {
                                                // All three conditions must hold before dismissing.
                                                // Afterwards the field is nulled and the flag
                                                // cleared, so a later check sees no open dialog.
                                                if (progressDialog != null && progressDialog.isShowing() && isShowingDialog) {
                                                    progressDialog.dismiss();
                                                    progressDialog = null;
                                                    isShowingDialog = false;
                                                }
                                            }
                                            catch (IllegalArgumentException ex) {
                                                // Dismissing can throw IllegalArgumentException; it
                                                // is logged, the flag is cleared, and the result
                                                // below is still handled.
                                                Log.e(TAG, "progressDialog:" + ex.getLocalizedMessage() + " :: " + ex.getMessage());
                                                isShowingDialog = false;
                                            }

                                            if (result.isSuccess()) {
                                                try {
                                                    // A parse or navigation exception is only logged
                                                    // here, leaving the user on the login form with the
                                                    // dialog closed.
                                                    final Person[] persons = gson.fromJson(result.getResult(), Person[].class);

                                                    ((UpApplication) getApplication()).setPersons(persons);
                                                    final Intent i = CardActivity.newIntent(getApplicationContext(),
                                                            Utils.findCardTotalIndex(LoginActivity.this, ((UpApplication) getApplication()).getLastCardId()));

                                                    startActivity(i);
                                                } catch (Exception ex) {
                                                    Log.d(TAG, "Exception: " + ex.getLocalizedMessage());
                                                }
                                            } else {
                                                // A failed holders request shows the server message,
                                                // or the generic server error when the message is
                                                // null.
                                                if (result.getMessage() != null) {
                                                    login_errorMessage.setText(result.getMessage());
                                                } else {
                                                    login_errorMessage.setText(getResources().getText(R.string.login_server_error));
                                                }
                                                login_errorMessage.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }.execute(Utils.getRestServiceParams(LoginActivity.this, "rest_holders"));
                                }
                            }
                            catch (Exception ex)
                            {
                                // A null token response or a parse error lands here: the dialog
                                // closes and a server error shows.
                                Log.d(TAG, "Exception: " + ex.getLocalizedMessage());
                                if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss(); }
                                login_errorMessage.setText(getResources().getText(R.string.login_server_error));
                                login_errorMessage.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            // A failed login closes the dialog and shows the server's message,
                            // falling back to the generic text when that message is null.
                            if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss(); }
                            if (result.getMessage() != null)
                            {
                                login_errorMessage.setText(result.getMessage());
                            }
                            else {
                                login_errorMessage.setText(getResources().getText(R.string.login_server_error));
                            }
                            login_errorMessage.setVisibility(View.VISIBLE);
                        }
                    }
                }.execute(Utils.getRestServiceParamsLogin(LoginActivity.this, loginText, mEditTextPassword.getText().toString()));
            }
        });

        // Only input containing @ is checked before the reset; a phone number or an empty field
        // goes straight to confirmation and is sent as typed.
        mButtonForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ak obsahuje @ forma email, skontroluj email
                if (mEditTextEmail.getText().toString().contains("@"))
                {
                    if (!Utils.isValidEmail(mEditTextEmail.getText().toString()))
                    {
                        login_errorMessage.setVisibility(View.VISIBLE);
                        login_errorMessage.setText(getResources().getText(R.string.login_error_email));
                        return;
                    }
                }

                // potvrdenie
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                // Nothing is sent until the user confirms in this dialog; cancel just closes it.
                builder.setMessage(LoginActivity.this.getResources().getText(R.string.login_forgottenPasswordConfirm));
                builder.setNegativeButton(getResources().getText(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // The reset request carries the login as typed, the configured scope, and the
                    // device's default language code, such as "en" for an English locale.
                    public void onClick(DialogInterface dialog, int id) {

                        // zresetuj heslo
                        new RestServiceTask() {
                            @Override
                            protected void onPostExecute(RestResult response) {
                                super.onPostExecute(response);

                                // The server message is shown either way; only the colour tells
                                // failure (red) from success (green).
                                if (!response.isSuccess())
                                {
                                    login_errorMessage.setText(response.getMessage());
                                    login_errorMessage.setVisibility(View.VISIBLE);
                                    login_errorMessage.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.redText));
                                }
                                else
                                {
                                    login_errorMessage.setVisibility(View.VISIBLE);
                                    login_errorMessage.setText(response.getMessage());
                                    login_errorMessage.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.greenText));
                                }
                            }
                        }.execute(Utils.getRestServiceParams(LoginActivity.this, "rest_newpassword",

                                        Arrays.asList(
                                                new KeyValuePair("email", mEditTextEmail.getText().toString()),
                                                new KeyValuePair("scope", Utils.getConfigValue(LoginActivity.this, "scope")),
                                                new KeyValuePair("language", Locale.getDefault().getLanguage())
                                        )
                                )
                        );
                    }
                });

                // The confirmation dialog is shown only after the email check passes.
                builder.show();
            }
        });
    }
}
