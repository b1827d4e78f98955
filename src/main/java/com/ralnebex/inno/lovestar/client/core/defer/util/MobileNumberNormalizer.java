/*
 * Platform-supplied normalizer that turns raw mobile number strings into MobileNumber values, one
 * number at a time or as a set mapped in one call, using a default region code.
 */
package com.ralnebex.inno.lovestar.client.core.defer.util;

import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber;

import java.util.Map;
import java.util.Set;

/**
 * Deferred implementation for mobile number normalizer.
 */
public interface MobileNumberNormalizer {

    MobileNumber normalize(String number, int defaultRegionCode);

    Map<String, MobileNumber> normalize(Set<String> numberList, int defaultRegionCode);
}
