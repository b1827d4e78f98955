/*
 * Holds a coordinate in two plain double fields that start at the not-set values; setters return
 * this for chaining, and both validate() and toString() rely on the static check.
 */
package com.ralnebex.inno.lovestar.client.core.model.misc;

/**
 * 坐标
 */
public final class CoordinateImpl implements Coordinate {

    private double latitude = LATITUDE_NOT_SET;

    private double longitude = LONGITUDE_NOT_SET;

    public CoordinateImpl() {
        this.latitude = LATITUDE_NOT_SET;
        this.longitude = LONGITUDE_NOT_SET;
    }

    public CoordinateImpl(final double latitude, final double longitude) {
        setLatitude(latitude);
        setLongitude(longitude);
    }

    /**
     * Each double is boxed and compared with Double.equals, so for example (30.5, 179.0) is
     * invalid because its longitude equals LONGITUDE_NOT_SET.
     */
    public static boolean validate(final double latitude, final double longitude) {
        return !LATITUDE_NOT_SET.equals(latitude) && !LONGITUDE_NOT_SET.equals(longitude);
    }

    @Override
    public double getLatitude() {
        return this.latitude;
    }

    @Override
    public double getLongitude() {
        return this.longitude;
    }

    @Override
    public Coordinate setLatitude(final double latitude) {
        this.latitude = latitude;
        return this;
    }

    @Override
    public Coordinate setLongitude(final double longitude) {
        this.longitude = longitude;
        return this;
    }

    @Override
    public String toString() {
        // Longitude comes first: latitude 31.2 and longitude 121.5 give "121.5,31.2", and an
        // invalid coordinate gives an empty string.
        return validate() ? getLongitude() + "," + getLatitude() : "";
    }

    @Override
    public boolean validate() {
        return validate(getLatitude(), getLongitude());
    }

    @Override
    public boolean isNull() {
        return false;
    }

}
