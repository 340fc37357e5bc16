/*
 * Decides at start-up whether a stored session can be resumed. When the application reports a
 * login, it refreshes the token, loads messages through MessagesList, then loads the holders list
 * and opens CardActivity. Each step starts only from the previous step's callback. Any failed or
 * empty step falls back to setIntroActivity, which shows the intro layout with a login button. No
 * layout is set while the requests run.
 */
package sk.brirelio.appupskuser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;

import io.swagger.client.model.Message;
import io.swagger.client.model.Person;
import io.swagger.client.model.TokenResponse;

import java.util.List;

public class IntroActivity extends AppCompatActivity {

    private Button mButtonLogin;
    private static final String TAG = "IntroActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // isLogged gates the whole resume chain; when it is false, the intro screen shows at once.
        if (((UpApplication)getApplication()).isLogged())
        {
            final Gson gson = new Gson();

            // The first request asks for a token refresh, using parameters from
            // Utils.getRestServiceParamsRefreshToken.
            new RestServiceTask() {
                @Override
                protected void onPostExecute(RestResult result) {
                    super.onPostExecute(result);

                    if (result.isSuccess())
                    {
                        final TokenResponse tokenResponse = gson.fromJson(result.getResult(), TokenResponse.class);
                        // A successful response that parses to null falls back to the intro.
                        if (tokenResponse != null) {
                            ((UpApplication) getApplication()).setTokenResponse(tokenResponse);

                            // This catch covers only exceptions thrown while MessagesList.get is
                            // being called; anything thrown later inside the listener is outside
                            // it.
                            try {
                                MessagesList.get(IntroActivity.this, new MessagesList.onMessagesLoadedListener() {
                                    @Override
                                    public void onMessagesLoaded(List<Message> messages) {

                                        // The holders request is started from the messages
                                        // callback, so it runs only after messages have loaded.
                                        // The list passed in is not read here.
                                        new RestServiceTask() {
                                            @Override
                                            protected void onPostExecute(RestResult result) {
                                                super.onPostExecute(result);

                                                if (result.isSuccess()) {
                                                    try {
                                                        // A parse or navigation exception falls back to the
                                                        // intro screen, unlike LoginActivity, which only
                                                        // logs it.
                                                        final Person[] persons = gson.fromJson(result.getResult(), Person[].class);

                                                        ((UpApplication) getApplication()).setPersons(persons);
                                                        final Intent i = CardActivity.newIntent(getApplicationContext(),
                                                                Utils.findCardTotalIndex(IntroActivity.this, ((UpApplication) getApplication()).getLastCardId()));

                                                        // The intro layout is never set on this path, so the
                                                        // card screen is the first visible content.
                                                        startActivity(i);
                                                    } catch (Exception ex) {
                                                        Log.d(TAG, "Exception: " + ex.getLocalizedMessage());
                                                        setIntroActivity();
                                                    }
                                                }
                                                else {
                                                    setIntroActivity();
                                                }
                                            }
                                        }.execute(Utils.getRestServiceParams(IntroActivity.this, "rest_holders"));
                                    }
                                });
                            } catch (Exception ex) {
                                Log.d(TAG, "Exception: " + ex.getLocalizedMessage());
                                setIntroActivity();
                            }
                        } else {
                            setIntroActivity();
                        }
                    }
                    else
                    {
                        setIntroActivity();
                    }
                }
            }.execute(Utils.getRestServiceParamsRefreshToken(this));
        }
        else
        {
            setIntroActivity();
        }
    }

    /**
     * Reached from any failure step of the chain, and it sets the layout only then. The button
     * opens LoginActivity without finishing this one.
     */
    private void setIntroActivity()
    {
        setContentView(R.layout.activity_intro);

        mButtonLogin = findViewById(R.id.intro_buttonLogin);

        mButtonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // launch login activity
                final Intent intent = new Intent(getApplicationContext(), LoginActivity.class);

                startActivity(intent);
            }
        });
    }
}
