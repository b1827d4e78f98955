/*
 * Holds the fields of one share entry: an int id, an icon resource, and name and description
 * strings. Each field has a plain getter and setter; unset ints read as 0 and unset strings as
 * null.
 */
package com.ralnebex.lovestar.share.ui;

/**
 * One entry of a share view: the platform's id, icon, name and (vertical view only) description.
 */
public class ShareItem {
    private int platformId;
    private int platformIconRes;
    private String platformName;
    /**
     * May stay null, as no method here checks any field.
     */
    private String platformDescription;

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public int getPlatformIconRes() {
        return platformIconRes;
    }

    public void setPlatformIconRes(int platformIconRes) {
        this.platformIconRes = platformIconRes;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformDescription() {
        return platformDescription;
    }

    public void setPlatformDescription(String platformDescription) {
        this.platformDescription = platformDescription;
    }
}
