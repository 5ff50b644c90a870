/*
 * Lets the user pick a country from the servers in the database and returns its code to the
 * caller. populateCountryList turns each unique-country server into a Country with a display name
 * and a lower-case flag code, preferring entries from CountriesNames. The list view shows these
 * through CountryListAdapter. A tap returns the chosen code with RESULT_OK and closes the screen.
 */
package com.evlavio.app.vpn.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evlavio.app.vpn.App;
import com.evlavio.app.vpn.R;
import com.evlavio.app.vpn.adapter.CountryListAdapter;
import com.evlavio.app.vpn.model.Server;
import com.evlavio.app.vpn.util.CountriesNames;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Activity allows to select country from server list.
 */

public class CountryListActivity extends AppCompatActivity  {

    /**
     * Extra key under which the chosen country code is put in the result intent.
     */
    public static String RESULT_CONTRYCODE = "countrycode";
    private ListView listView;
    private List<Server> countryList;
    private List<Country> countryListBoth;
    Map<String, String> localeCountries;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countrylist);

        toolbar = findViewById(R.id.countrylistToolbar);
        toolbar.setTitle("Select region");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must run before the adapter is built, because it is what creates countryListBoth.
        populateCountryList();

        listView = findViewById(R.id.list);
        CountryListAdapter adapter = new CountryListAdapter(this,
                countryListBoth);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions match countryListBoth indexes because the adapter was given this
                // same list.
                Country country = countryListBoth.get(position);
                Intent resultIntent = new Intent();
                resultIntent.putExtra(RESULT_CONTRYCODE, country.getCode());
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    private void populateCountryList() {
        countryListBoth = new ArrayList<>();
        localeCountries = CountriesNames.getCountries();
        countryList = App.getInstance().dbHelper.getUniqueCountries();
        for (Server server : countryList) {
            // The name comes from the map keyed by the short code, otherwise from the server's
            // long name. The flag comes from the map keyed by the long name, otherwise from the
            // short code. With no map entries, short "US" and long "United States" give the name
            // "United States" and the flag code "us".
            String key = localeCountries.get(server.getCountryShort());
            String countryName = key != null? key: server.getCountryLong();
            key = localeCountries.get(server.getCountryLong());
            String flag = (key != null) ? key: server.getCountryShort();
            String flagCode = flag.toLowerCase();
            // An entry is dropped only when both the name and the flag code are empty; if just one
            // of them is empty, the entry is kept.
            if (countryName.equalsIgnoreCase("") && flagCode.equalsIgnoreCase("")) {
                continue;
            }
            countryListBoth.add(new Country(countryName, flagCode));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Holder that pairs a display name with the code returned to the caller.
     */
    public class Country {
        private String name;
        private String code;

        public Country(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
