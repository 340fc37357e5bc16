/*
 * Lets a user change their password and then carries on with the session. newIntent puts a
 * username in the launching intent. onCreate fills the login field from that extra, or from the
 * username the application holds when the extra is absent, and that choice decides what happens
 * after success. The confirm button checks the fields locally, then sends a change-password
 * request, and the tokens from a successful response are stored in the application. Launched with
 * a username, the activity next loads the holders list and opens CardActivity; launched without
 * one, it simply finishes.
 */
package sk.brirelio.appupskuser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;

import io.swagger.client.model.Person;
import io.swagger.client.model.TokenResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

public class ChangePasswordActivity extends AppCompatActivity {

    private Button mButtonConfirm;
    protected static final String EXTRA_USERNAME = "sk.brirelio.androidupsk.username";
    private static final String TAG = "ChangePasswordActivity";

    private AutoCompleteTextView mEditTextEmail;
    private TextView mOldPassword, mNewPassword, mConfirmPassword;
    private TextView mErrorMessage;

    /**
     * Builds the intent for a caller that already knows the login, for example after a sign-in
     * that demands a password change. With this extra set, the activity goes on to the card screen
     * instead of finishing.
     */
    public static Intent newIntent(Context packageContext, String username) {
        Intent intent = new Intent(packageContext, ChangePasswordActivity.class);
        intent.putExtra(EXTRA_USERNAME, username);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String username = getIntent().getStringExtra(EXTRA_USERNAME);
        // Declared final and assigned once in each branch below so the anonymous listeners can
        // read it. True means the activity was opened without a username and should just close
        // after a successful change.
        final boolean destroy;

        setContentView(R.layout.activity_change_password);

        mEditTextEmail = findViewById(R.id.change_password_edittextEmail);

        mOldPassword = findViewById(R.id.change_password_oldPassword);
        mNewPassword = findViewById(R.id.change_password_newPassword);
        mConfirmPassword = findViewById(R.id.change_password_confirmPassword);
        mButtonConfirm = findViewById(R.id.change_password_buttonConfirm);
        mErrorMessage = findViewById(R.id.change_password_errorMessage);

        if (username != null)
        {
            mEditTextEmail.setText(username);
            destroy = false;
        }
        else {
            mEditTextEmail.setText(((UpApplication)getApplication()).getUsername());
            destroy = true;
        }

        // Focus goes to the old-password field because the login field is prefilled above.
        mOldPassword.requestFocus();

        // use emails gathered from previous users as auto suggest
        Set<String> emailSet = ((UpApplication)getApplication()).getLogins();

        // Suggestions come from the logins set held by the application, copied into a list for the
        // adapter.
        mEditTextEmail.setAdapter(new ArrayAdapter<>
            (this, android.R.layout.simple_dropdown_item_1line, new ArrayList<>(emailSet))
        );

        mButtonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any error from an earlier attempt before the checks run.
                mErrorMessage.setVisibility(View.GONE);

                // ak obsahuje @ forma email, skontroluj email
                if (mEditTextEmail.getText().toString().contains("@"))
                {
                    // Input without @ is not checked here and is sent as typed.
                    if (!Utils.isValidEmail(mEditTextEmail.getText()))
                    {
                        mErrorMessage.setVisibility(View.VISIBLE);
                        mErrorMessage.setText(getResources().getText(R.string.login_error_email));
                        return;
                    }
                }

                // The new password must be at least six characters: "abc12" (length 5) shows the
                // length error, while "abc123" (length 6) moves on to the match check.
                if (mNewPassword.getText().toString().length() < 6) {
                    mErrorMessage.setText(getResources().getText(R.string.change_password_error_newPassword));
                    mErrorMessage.setVisibility(View.VISIBLE);
                }
                else if (!mNewPassword.getText().toString().equals(mConfirmPassword.getText().toString())) {
                    // The new and confirmation texts must be exactly equal, compared
                    // case-sensitively.
                    mErrorMessage.setText(getResources().getText(R.string.change_password_error_confirmPassword));
                    mErrorMessage.setVisibility(View.VISIBLE);
                }
                else {
                    mErrorMessage.setVisibility(View.GONE);

                    // The dialog stays up across both requests and is dismissed in each path that
                    // ends the flow.
                    final ProgressDialog progressDialog = Utils.getProgressDialog(ChangePasswordActivity.this);
                    progressDialog.show();

                    // The request sends the login field as typed, while the username stored below
                    // has spaces removed. Scope comes from the app configuration.
                    new RestServiceTask() {
                        @Override
                        protected void onPostExecute(RestResult response) {
                            super.onPostExecute(response);

                            // prevod na kolekciu modelov
                            final Gson gson = new Gson();

                            if (response.isSuccess()) {

                                // ziskaj tokeny
                                final TokenResponse tokenResponse = gson.fromJson(response.getResult(), TokenResponse.class);

                                ((UpApplication)getApplication()).setUsername(mEditTextEmail.getText().toString().replace(" ", ""));
                                ((UpApplication)getApplication()).setTokenResponse(tokenResponse);

                                // Opened without a username: the tokens are stored and the
                                // activity closes.
                                if (destroy)
                                {
                                    progressDialog.dismiss();

                                    finish();
                                }
                                else {
                                    // Opened with a username: the holders list is loaded next, and
                                    // its callback opens the card screen.
                                    new RestServiceTask() {
                                        @Override
                                        protected void onPostExecute(RestResult result) {
                                            super.onPostExecute(result);

                                            progressDialog.dismiss();

                                            if (result.isSuccess()) {
                                                try {
                                                    // Parsing and navigation share one try, so a bad
                                                    // holders payload is logged and the user stays on
                                                    // this screen.
                                                    final Person[] persons = gson.fromJson(result.getResult(), Person[].class);
                                                    ((UpApplication) getApplication()).setPersons(persons);

                                                    // The card position comes from
                                                    // Utils.findCardTotalIndex applied to the last card
                                                    // id the application remembers.
                                                    final Intent i = CardActivity.newIntent(getApplicationContext(),
                                                            Utils.findCardTotalIndex(ChangePasswordActivity.this, ((UpApplication) getApplication()).getLastCardId()));

                                                    startActivity(i);

                                                } catch (Exception ex) {
                                                    Log.d(TAG, "Exception: " + ex.getLocalizedMessage());
                                                }
                                            }
                                        }
                                    }.execute(Utils.getRestServiceParams(ChangePasswordActivity.this, "rest_holders"));
                                }
                            }
                            else
                            {
                                // On failure the server's message is shown under the form, and the
                                // fields keep their contents.
                                progressDialog.dismiss();
                                mErrorMessage.setText(response.getMessage());
                                mErrorMessage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    .execute(
                         Utils.getRestServiceParams(ChangePasswordActivity.this, "rest_changepassword",
                            Arrays.asList(
                                new KeyValuePair("email", mEditTextEmail.getText().toString()),
                                new KeyValuePair("old_password", mOldPassword.getText().toString()),
                                new KeyValuePair("new_password", mNewPassword.getText().toString()),
                                new KeyValuePair("scope", Utils.getConfigValue(ChangePasswordActivity.this, "scope"))
                            )
                        )
                    );
                }
            }
        });
    }
}
