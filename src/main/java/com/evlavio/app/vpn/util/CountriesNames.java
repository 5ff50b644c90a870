package com.evlavio.app.vpn.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Country names from java.util.Locale.
 */
public class CountriesNames {

    /**
     * Maps each ISO country code to its English name, and each name back to its code.
     */
    public static Map<String, String> getCountries() {
        Map<String, String> countries = new HashMap<>();
        for (String code : Locale.getISOCountries()) {
            String name = new Locale("", code).getDisplayCountry(Locale.ENGLISH);
            countries.put(code, name);
            countries.put(name, code);
        }
        return countries;
    }
}
