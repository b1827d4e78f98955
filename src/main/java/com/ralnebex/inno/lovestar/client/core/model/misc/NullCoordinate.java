/*
 * Provides one shared coordinate that represents an absent value; the private constructor keeps
 * INSTANCE the only object, reached through singleton().
 */
package com.ralnebex.inno.lovestar.client.core.model.misc;

/**
 * 空坐标
 */
public final class NullCoordinate implements Coordinate {

    private static final NullCoordinate INSTANCE = new NullCoordinate();

    private NullCoordinate() {
    }

    public static NullCoordinate singleton() {
        return INSTANCE;
    }

    @Override
    public double getLatitude() {
        return LATITUDE_NOT_SET;
    }

    @Override
    public double getLongitude() {
        return LONGITUDE_NOT_SET;
    }

    @Override
    public boolean isNull() {
        return true;
    }

    @Override
    public Coordinate setLatitude(final double latitude) {
        // Setters ignore their argument and return the same instance, so chained calls leave the
        // getters on the not-set values and validate() false.
        return this;
    }

    @Override
    public Coordinate setLongitude(final double longitude) {
        return this;
    }

    @Override
    public boolean validate() {
        return false;
    }

}
