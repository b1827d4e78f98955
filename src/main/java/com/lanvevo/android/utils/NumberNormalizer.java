/*
 * Turns free-form phone numbers into a country calling code plus national number with
 * libphonenumber's parser, falling back instead of throwing. The set form calls the single form
 * once per entry and keys each result by the text it was given, so a null set entry maps to its
 * fallback.
 */
package com.lanvevo.android.utils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.ralnebex.inno.lovestar.client.core.defer.util.MobileNumberNormalizer;
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber;
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumberImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Mobile numbers to country code and national number (libphonenumber). A number without its own
 * country prefix takes the default one; one that cannot be parsed keeps its digits.
 */
public class NumberNormalizer implements MobileNumberNormalizer {

    @Override
    public MobileNumber normalize(String number, int defaultRegionCode) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        // defaultRegionCode is a calling code, for example 86, which maps to the region "CN". The
        // parser uses that region for a number written without a leading "+".
        String region = util.getRegionCodeForCountryCode(defaultRegionCode);
        try {
            Phonenumber.PhoneNumber parsed = util.parse(number, region);
            return new MobileNumberImpl(parsed.getCountryCode(), String.valueOf(parsed.getNationalNumber()));
        } catch (NumberParseException | NullPointerException e) {
            // For "(010) 1234" the fallback keeps "0101234" with the default code. A null number
            // gives no digits.
            String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
            return new MobileNumberImpl(defaultRegionCode, digits);
        }
    }

    @Override
    public Map<String, MobileNumber> normalize(Set<String> numberList, int defaultRegionCode) {
        Map<String, MobileNumber> result = new HashMap<>();
        for (String number : numberList) {
            result.put(number, normalize(number, defaultRegionCode));
        }
        return result;
    }
}
