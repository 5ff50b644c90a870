/*
 * ArrayAdapter that shows each country as two lines, name above code, in the platform's two-line
 * row.
 */
package com.evlavio.app.vpn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evlavio.app.vpn.activity.CountryListActivity;

import java.util.List;

/**
 * A row shows the country's name and code.
 */
public class CountryListAdapter extends ArrayAdapter<CountryListActivity.Country> {

    public CountryListAdapter(Context context, List<CountryListActivity.Country> countries) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, countries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses the row and fills text1 from toString; both lines are
        // then overwritten with the country's own fields.
        View view = super.getView(position, convertView, parent);
        CountryListActivity.Country country = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(country.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(country.getCode());
        return view;
    }
}
