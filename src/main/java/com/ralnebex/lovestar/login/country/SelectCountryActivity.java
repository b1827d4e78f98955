/*
 * Shows loadCountries' list in a ListView built in code. Letter heading rows (TYPE_ALPHABET) show
 * their letter and are disabled. Country rows (TYPE_CONTENT) show the name and calling code.
 * Tapping a country puts its encoded string in the result with RESULT_OK and closes the screen.
 */
package com.ralnebex.lovestar.login.country;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.login.country.modle.Country;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Picks the country of a phone number: every region libphonenumber knows, by name in the
 * device's language with its calling code, under letter headings. The chosen country goes back
 * as the encoded Country in the extra INTENT_KEY_STRING.
 */
public class SelectCountryActivity extends ShanLiaoActivityWithBack {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShanliaoTitle(getString(R.string.select_country_title));
        final List<Country> countries = loadCountries();
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<Country>(this, android.R.layout.simple_list_item_1, countries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1's root is a TextView, so the cast holds; its text is replaced
                // for both row types.
                TextView view = (TextView) super.getView(position, convertView, parent);
                Country country = countries.get(position);
                view.setText(country.type == Country.TYPE_ALPHABET
                        ? country.category : country.getDescription() + "  " + country.getCode());
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                // ListView sends no item click for disabled rows, so the click handler only ever
                // sees country rows.
                return countries.get(position).type == Country.TYPE_CONTENT;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("INTENT_KEY_STRING", countries.get(position).encodeToString());
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(listView);
    }

    /** The countries sorted by name, each letter group headed by an alphabet row. */
    private static List<Country> loadCountries() {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        List<Country> entries = new ArrayList<>();
        for (String region : util.getSupportedRegions()) {
            // A locale with an empty language and the region code gives the region's name in the
            // device's language.
            String name = new Locale("", region).getDisplayCountry();
            // The heading is the upper-cased first letter, or "#" when the region has no display
            // name.
            String category = name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase(Locale.getDefault());
            // Calling codes get a "+" prefix; region US gives "+1".
            entries.add(new Country("+" + util.getCountryCodeForRegion(region), name, category, Country.TYPE_CONTENT));
        }
        // Sorted by name ignoring case, so names sharing a first letter sit together, and the loop
        // below adds one heading each time the letter changes.
        Collections.sort(entries, (a, b) -> a.name.compareToIgnoreCase(b.name));
        List<Country> result = new ArrayList<>();
        String lastCategory = null;
        for (Country country : entries) {
            if (!country.category.equals(lastCategory)) {
                lastCategory = country.category;
                // A heading row has an empty code and its letter as both name and category.
                result.add(new Country("", lastCategory, lastCategory, Country.TYPE_ALPHABET));
            }
            result.add(country);
        }
        return result;
    }
}
