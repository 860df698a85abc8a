package com.pellemex.android.json_request_array;

import android.text.TextUtils;

/**
 * One country of the city details reply: its name, calling code (e.g. "+971"), flag image URL
 * and the cities an address may use. Gson fills the fields from the keys of the same names.
 */
public class GetAllowedCountriesData {
    String[] cities;
    String country_name, country_calling_code, country_flag;

    public String[] getCities() {
        return cities;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getCountry_calling_code() {
        return country_calling_code;
    }

    /**
     * Null and "" both return "", since callers compare the flag with "" before loading it.
     */
    public String getCountry_flag() {
        if (TextUtils.isEmpty(country_flag)) {
            return "";
        } else {
            return country_flag;
        }
    }
}
