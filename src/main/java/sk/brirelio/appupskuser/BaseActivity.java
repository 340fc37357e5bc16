/*
 * Common base for the app's screens: it decides at start whether the user may stay, shows either a
 * login button or the bottom bar with a card spinner, and tracks the selected card. The selection
 * is one position counted over every card of every person. It is held in actualTotalCardIndex,
 * passed between screens as an int extra, and turned by findCard into mPerson, mCard and their
 * indexes. Switching tabs starts the next screen with that position and finishes this one. A new
 * spinner choice stores the card's id in the application and lets the subclass react through
 * onCardChange.
 */
package sk.brirelio.appupskuser;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import io.swagger.client.model.Card;
import io.swagger.client.model.Person;

/**
 * Base Activity which is used for all Activities.
 * For switching beetween bottom side bar Activitites and Settings
 */

public abstract class BaseActivity extends SingletonFragmentActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemSelectedListener {

    /**
     * Despite its name, the extra carries the flattened card position, not a card's id;
     * createFragment reads it with 0 as the default.
     */
    protected static final String EXTRA_CARD_ID = "sk.brirelio.androidupsk.card_id";

    protected BottomNavigationView bottomNavigationView;

    protected Person mPerson;

    protected Card mCard;

    private Spinner mSpinnerCards;

    private Button mButtonLogin;
    private Button mButtonProfile;
    private Button mButtonChangePassword;
    private Button mButtonLogout;

    /**
     * findCard sets these three together: the person's place in the person list, the card's place
     * within that person, and the position over all cards.
     */
    protected int actualPersonIndex = 0;

    protected int actualCardIndex = 0;

    protected int actualTotalCardIndex = 0;

    @Override
    protected void onStart() {
        super.onStart();

        // A user who is neither logged in nor anonymous leaves the screen; otherwise this screen's
        // bottom bar item is marked checked on every start.
        if (!((UpApplication) getApplication()).isLogged() && !((UpApplication) getApplication()).isAnonymous()) {
            finish();
        } else {
            updateNavigationBarState();
        }
    }

    @Override
    protected Fragment createFragment() {
        // Only a logged-in user has persons to search, so the lookup is skipped otherwise and
        // mPerson and mCard stay null.
        actualTotalCardIndex = getIntent().getIntExtra(EXTRA_CARD_ID, 0);
        if (((UpApplication) getApplicationContext()).isLogged()) {
            findCard(actualTotalCardIndex);
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        mSpinnerCards = (Spinner) findViewById(R.id.spinner_cards);
        mButtonLogin = (Button) findViewById(R.id.spinner_login_button);

        // Without a login, only a button to the login screen is shown; the bottom bar and card
        // spinner are hidden.
        if (!((UpApplication) getApplicationContext()).isLogged()) {
            bottomNavigationView.setVisibility(View.GONE);
            mSpinnerCards.setVisibility(View.GONE);
            mButtonLogin.setVisibility(View.VISIBLE);
            mButtonLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            bottomNavigationView.setVisibility(View.VISIBLE);
            mSpinnerCards.setVisibility(View.VISIBLE);
            mButtonLogin.setVisibility(View.GONE);
            // Use the adapter to bind the cards of all persons to the spinner
            CardListAdapter list = new CardListAdapter(BaseActivity.this, R.layout.spinner_item, R.layout.spinner_item_selected, R.id.spinner_name, ((UpApplication) getApplication()).getPersonsAsList());
            mSpinnerCards.setAdapter(list);
            mSpinnerCards.setOnItemSelectedListener(BaseActivity.this);
            // setSelection uses the position read in createFragment, or 0 if none was set;
            // onItemSelected ignores a selection equal to the current position, so this call does
            // not count as a card change.
            mSpinnerCards.setSelection(actualTotalCardIndex);
        }

    }

    private void updateNavigationBarState() {
        int actionId = getNavigationMenuItemId();
        selectBottomNavigationBarItem(actionId);
    }

    /**
     * Manually check the BottomNavigationView's menu items to update the seleted item.
     *
     * @param itemId
     */
    void selectBottomNavigationBarItem(int itemId) {
        Menu menu = bottomNavigationView.getMenu();
        // The loop stops at the first item whose id matches; when none matches, no item is
        // changed.
        for (int i = 0, size = menu.size(); i < size; i++) {
            MenuItem item = menu.getItem(i);
            boolean shouldBeChecked = item.getItemId() == itemId;
            if (shouldBeChecked) {
                item.setChecked(true);
                break;
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Intent i;
        // Each tab starts its screen with the current card position and then this activity
        // finishes, so tabs replace one another instead of stacking; the settings entry only opens
        // a dialog and keeps this screen.
        switch (item.getItemId()) {
            case R.id.action_search:
                i = SearchActivity.newIntent(getApplicationContext(), actualTotalCardIndex);
                break;
            case R.id.action_card:
                i = CardActivity.newIntent(getApplicationContext(), actualTotalCardIndex);
                break;
            case R.id.action_messages:
                i = MessagesActivity.newIntent(getApplicationContext(), actualTotalCardIndex);
                break;
            case R.id.action_setttings:
                showSettingsMenu();
                return true;
            default:
                i = CardActivity.newIntent(getApplicationContext(), actualTotalCardIndex);
        }
        startActivity(i);
        finish();

        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
        // The guard skips reselection of the current card, including the initial setSelection. The
        // card's id is saved before onCardChange runs, so the subclass sees mPerson and mCard
        // already updated.
        if (position != actualTotalCardIndex) {
            actualTotalCardIndex = position;
            findCard(position);
            ((UpApplication) getApplication()).setLastCardId(mCard.getId());
            onCardChange(position,id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }

    protected abstract void onCardChange(int position, long id);

    protected abstract int getNavigationMenuItemId();

    /**
     * Walks the cards of all persons in order with one running counter. For persons with 2 and 3
     * cards, position 3 stops at the second person's second card, giving personIndex 1 and
     * cardIndex 1. A position past the last card returns without changing any field, so it must
     * count cards in the same order the spinner lists them.
     */
    private void findCard(int position) {
        int ind = 0;
        int personIndex = 0;
        for (Person person : ((UpApplication) getApplication()).getPersons()) {
            int cardIndex = 0;
            for (Card card : person.getCards()) {
                if (position == ind) {
                    mPerson = person;
                    mCard = card;
                    actualCardIndex = cardIndex;
                    actualPersonIndex = personIndex;
                    return;
                }
                ind++;
                cardIndex++;
            }
            personIndex++;
        }
    }

    private void showSettingsMenu() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_settings);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // Get the current window attributes

        lp.copyFrom(dialog.getWindow().getAttributes()); // Copy the attributes to a new WindowManager.LayoutParams

        // Anchors the dialog to the left edge at full height, with no dimming and a transparent
        // background so only its layout shows.
        lp.gravity = Gravity.LEFT | Gravity.FILL_VERTICAL; // the position

        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND; // Remove the flag which dim the background

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.show();

        dialog.getWindow().setAttributes(lp); // Set the new attributes to the window
        mButtonProfile = (Button) dialog.findViewById(R.id.dialog_settings_button_profile);
        mButtonChangePassword = (Button) dialog.findViewById(R.id.dialog_settings_button_changePassword);
        mButtonLogout = (Button) dialog.findViewById(R.id.dialog_settings_button_logout);

        mButtonProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ProfileActivity.newIntent(getApplicationContext(), actualTotalCardIndex);
                startActivity(intent);
            }
        });

        mButtonChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ChangePasswordActivity.newIntent(getApplicationContext(), null);
                startActivity(intent);
            }
        });

        mButtonLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout dismisses the dialog first, clears the application's data and the
                // messages list, then opens the intro screen and finishes this one.
                dialog.dismiss();
                ((UpApplication) getApplication()).clearData();
                MessagesList.clear();
                Intent intent = new Intent(getApplicationContext(), IntroActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


}
