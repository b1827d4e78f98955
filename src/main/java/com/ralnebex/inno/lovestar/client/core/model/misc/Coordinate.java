/*
 * Describes a mutable latitude/longitude pair that can report whether it is set; the two constants
 * are the values that mark each axis as not set.
 */
package com.ralnebex.inno.lovestar.client.core.model.misc;

import com.ralnebex.inno.client.common.base.model.Nullable;

/**
 * 坐标
 */
public interface Coordinate extends Nullable {

    Double LATITUDE_NOT_SET = -90D;

    Double LONGITUDE_NOT_SET = 179D;

    double getLatitude();

    double getLongitude();

    Coordinate setLatitude(double latitude);

    Coordinate setLongitude(double longitude);

    /**
     * @return Whether the coordinate is valid.
     */
    boolean validate();
}
