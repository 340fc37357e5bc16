/*
 * Pairs a Person with the index of one of their cards and a flag marking whether that card is the
 * last one.
 */
package sk.brirelio.appupskuser;

import io.swagger.client.model.Card;
import io.swagger.client.model.Person;

public class PersonList {

    private Person mPerson;

    private int mCardIndex;

    private boolean mLastCard;


    public PersonList(Person person, int cardIndex, boolean lastCard) {
        mPerson = person;
        mCardIndex = cardIndex;
        mLastCard = lastCard;
    }

    public int getCardIndex() {
        return mCardIndex;
    }

    public void setCardIndex(int cardIndex) {
        mCardIndex = cardIndex;
    }

    public Person getPerson() {
        return mPerson;
    }

    public void setPerson(Person person) {
        mPerson = person;
    }

    /**
     * Looks the card up on each call, so it follows the person's current card list; mCardIndex
     * must be a valid index into that list.
     */
    public Card getCard() {
        return mPerson.getCards().get(mCardIndex);
    }

    public boolean isLastCard() {
        return mLastCard;
    }

    public void setLastCard(boolean lastCard) {
        mLastCard = lastCard;
    }
}
