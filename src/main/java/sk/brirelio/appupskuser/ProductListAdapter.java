/*
 * Feeds a list of products to a spinner and writes each product's name into a text view of both
 * the closed row and the drop-down row. The base ArrayAdapter builds or reuses the row, and
 * setName then overwrites the text it put there.
 */
package sk.brirelio.appupskuser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import io.swagger.client.model.Product;

import java.util.ArrayList;

/**
 * Adapter for the products spinner, showing the name of each product.
 */
public class ProductListAdapter extends ArrayAdapter<Product> {
    private final int textViewResourceId;

    public ProductListAdapter(Context context, int layoutResourceId, int textViewResourceId, ArrayList<Product> data) {
        super(context, layoutResourceId, textViewResourceId, data);
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setName(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return setName(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * Needs the stored text view id to exist in the row and a non-null item at that position,
     * otherwise it throws.
     */
    private View setName(View row, int position) {
        ((TextView) row.findViewById(textViewResourceId)).setText(getItem(position).getName());
        return row;
    }
}
