/*
 * Base for the app's fragments: it inflates the layout the subclass names and resolves the
 * selected card from the position in its arguments. As in the activity, cards are counted over all
 * persons in order, so ARG_CARD_ID carries that running position. findCard fills mPerson, mCard
 * and the two inner indexes from it, and refreshCard lets the host switch cards later by the same
 * position.
 */
package sk.brirelio.appupskuser;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.swagger.client.model.Card;
import io.swagger.client.model.Person;

/**
 * Basic common Fragment for all Fragments used in aplication.
 */

public abstract class BaseFragment extends Fragment {

    protected static final String ARG_PERSON_ID = "person_id";
    protected static final String ARG_CARD_ID = "card_id";

    protected Person mPerson;

    protected Card mCard;

    protected int actualPersonIndex = 0;

    protected int actualCardIndex = 0;

    protected int actualTotalCardIndex = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The position is always kept, but the lookup runs only for a logged-in user;
            // otherwise mPerson and mCard stay null.
            actualTotalCardIndex = getArguments().getInt(ARG_CARD_ID);
            if (((UpApplication) getActivity().getApplicationContext()).isLogged()) {
                findCard(actualTotalCardIndex);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(getFragmentLayout(), viewGroup, false);
        return v;
    }

    protected abstract int getFragmentLayout();

    protected void setCard(Card card) {
        mCard = card;
    }

    public void refreshCard(int ind) {
        actualTotalCardIndex = ind;
        findCard(ind);
    }

    protected void findCard(int position) {
        int ind = 0;
        int personIndex = 0;
        // Persons are read through the host activity, so this needs the fragment attached; a
        // position past the last card leaves every field as it was.
        for (Person person : ((UpApplication) getActivity().getApplicationContext()).getPersons()) {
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

    protected ProgressDialog getProgressDialog() {
        return Utils.getProgressDialog(getContext());
    }
}
