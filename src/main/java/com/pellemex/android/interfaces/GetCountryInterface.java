package com.pellemex.android.interfaces;

import com.pellemex.android.json_request_array.GetAllowedCountriesData;

/**
 * Gets the allowed country picked from the list.
 */
public interface GetCountryInterface {

    void onGetCountry(GetAllowedCountriesData getCountryObject);
}
