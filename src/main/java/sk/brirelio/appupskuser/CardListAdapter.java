/*
 * Binds PersonList entries to a spinner. getView builds the closed spinner's text from the holder
 * name and the last four card digits. getDropDownView builds each list row: the holder name only
 * for card index 0, a separator after a person's last card, and an active or inactive icon chosen
 * by card status. Both methods reuse recycled rows through a ViewHolder stored in the row tag. The
 * context must be an Activity, because it is cast to one to get the inflater.
 */
package sk.brirelio.appupskuser;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.swagger.client.model.Card;

import java.util.ArrayList;

/**
 * Adaptor for Spinner
 * 
 * An custom Adapter for implementing customization of individual spinner items
 */

public class CardListAdapter extends ArrayAdapter<PersonList> {
	private final Context context;
	private final ArrayList<PersonList> data;
	/**
	 * Layout for the dropdown rows; layoutSelectedResourceId is the layout for the closed spinner.
	 */
	private final int layoutResourceId;
	private final int layoutSelectedResourceId;

	public CardListAdapter(Context context, int layoutResourceId,
			int layoutSelectedResourceId, int textViewResourceId, ArrayList<PersonList> data) {
		super(context, layoutResourceId, textViewResourceId, data);
		this.context = context;
		this.data = data;
		this.layoutResourceId = layoutResourceId;
		this.layoutSelectedResourceId = layoutSelectedResourceId;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		// Only new rows are inflated and looked up; recycled rows get their holder back from the
		// tag set below, so that setTag call must stay.
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			holder.mName = (TextView) row.findViewById(R.id.spinner_name);
			holder.mLine = row.findViewById(R.id.spinner_line);
			holder.mCardNumber1 = (TextView) row.findViewById(R.id.spinner_cardnumber1);

			holder.mLinePersonSeparator = row
					.findViewById(R.id.spinner_line_person_separator);
			holder.mImageCardActive = (ImageView) row
					.findViewById(R.id.spinner_image_cardactive);
			holder.mImageCardDeactivated = (ImageView) row
					.findViewById(R.id.spinner_image_carddeactivated);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// object item based on the position
		PersonList person = data.get(position);
		int cardIndex = person.getCardIndex();
		Card selcard = person.getCard();
		// set value
		if (cardIndex == 0) {
			holder.mName.setVisibility(View.VISIBLE);
			holder.mName.setText(selcard.getHolderName());
		} else {
			holder.mName.setVisibility(View.GONE);
		}
		// The separator is shown only under a person's last card, dividing one person's cards from
		// the next.
		if (!person.isLastCard()) {
			holder.mLinePersonSeparator.setVisibility(View.GONE);
		} else {
			holder.mLinePersonSeparator.setVisibility(View.VISIBLE);
		}
		holder.mCardNumber1.setText("**** " + selcard.getPan4() + "  ");
		// Any status other than "A", including "C", shows the deactivated icon.
		if (selcard.getStatus().equals("A")) {
			holder.mImageCardActive.setVisibility(View.VISIBLE);
			holder.mImageCardDeactivated.setVisibility(View.GONE);
		} else {
			holder.mImageCardDeactivated.setVisibility(View.VISIBLE);
			holder.mImageCardActive.setVisibility(View.GONE);
		}
		return row;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutSelectedResourceId, parent, false);
			holder = new ViewHolder();
			holder.mName = (TextView) row.findViewById(R.id.spinner_name);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		// object item based on the position
		PersonList person = data.get(position);
		Card selcard = person.getCard();
		// For card digits 1234 this gives the holder name, two spaces, then "**** 1234".
		holder.mName.setText(selcard.getHolderName() + "  **** " + selcard.getPan4());
		return row;
	}

	/**
	 * getView fills only mName here; the dropdown rows fill every field.
	 */
	static class ViewHolder {
		TextView mName;
		View mLine;
		View mLinePersonSeparator;
		TextView mCardNumber1;
		ImageView mImageCardActive;
		ImageView mImageCardDeactivated;
	}
}
