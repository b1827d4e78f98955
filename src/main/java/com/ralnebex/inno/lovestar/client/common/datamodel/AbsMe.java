/*
 * Holds the current user's data under the object's lock, starting from and clearing back to the
 * subclass's null object. Each synchronized getter first calls loadFromCacheIfNotInitialized, and
 * each setter loads, changes one field, then writes the whole data back through store, so the
 * subclass decides what counts as loaded and where data is kept.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel;

import com.ralnebex.inno.lovestar.client.common.datamodel.me.MyUserData;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.model.me.CrSettings;
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber;

public abstract class AbsMe<D extends MyUserData<S>, S extends CrSettings> {

    protected D myUserData;

    protected AbsMe() {
        // getNullMyUserData runs here, inside the base constructor before subclass fields are set,
        // so it must not rely on them.
        this.myUserData = this.getNullMyUserData();
    }

    public final synchronized void clear() {
        // Drops back to the null object without writing anything to the cache.
        this.myUserData = this.getNullMyUserData();
    }

    public final synchronized String getAvatarUrl() {
        this.loadFromCacheIfNotInitialized();
        return CoreUtil.addResourcePrefix(this.myUserData.getAvatarUrlExPfx());
    }

    /**
     * 头像相对链接（不含本地资源前缀）
     */
    public final synchronized String getAvatarUrlExPfx() {
        this.loadFromCacheIfNotInitialized();
        return this.myUserData.getAvatarUrlExPfx();
    }

    /**
     * 头像相对链接（不含本地资源前缀）
     * 设置一个新的头像链接并存入cache
     *
     */
    public final synchronized void setAvatarUrlExPfx(final String avatarUrlExPrefix) {
        this.loadFromCacheIfNotInitialized();
        this.myUserData.setAvatarUrlExPfx(avatarUrlExPrefix);
        this.store();
    }

    /**
     * Neither synchronized nor loading: returns whatever object is held now, which may still be
     * the null object.
     */
    public final D getMyUserData() {
        return this.myUserData;
    }

    public final synchronized String getNickname() {
        this.loadFromCacheIfNotInitialized();
        return this.myUserData.getNickname();
    }

    public final synchronized void setNickname(final String nickname) {
        this.loadFromCacheIfNotInitialized();
        this.myUserData.setNickname(nickname);
        this.store();
    }

    public final synchronized S getSettings() {
        this.loadFromCacheIfNotInitialized();
        return this.myUserData.getSettings();
    }

    public final synchronized void setSettings(final S myInfo) {
        this.loadFromCacheIfNotInitialized();
        this.myUserData.setSettings(myInfo);
        this.store();
    }

    /**
     * 用于标识用户的ID
     */
    public final synchronized long getUserId() {
        this.loadFromCacheIfNotInitialized();
        return this.myUserData.getUserId();
    }

    public final synchronized boolean isLoggedIn() {
        this.loadFromCacheIfNotInitialized();
        // A userId of 0 counts as logged in; only negative ids do not.
        return 0 <= this.myUserData.getUserId();
    }

    public final synchronized void reset(final D newMyUserData) {
        // Replaces the data without loading first and writes it to the cache straight away.
        this.myUserData = newMyUserData;
        this.storeIntoCache(newMyUserData);
    }

    public final synchronized void setMobileNumber(final MobileNumber mobileNumber) {
        this.loadFromCacheIfNotInitialized();
        this.myUserData.setMobileNumber(mobileNumber);
        this.store();
    }

    /**
     * store内容到cache里
     */
    protected void store() {
        this.storeIntoCache(this.myUserData);
    }

    protected abstract D getNullMyUserData();

    protected abstract void loadFromCacheIfNotInitialized();

    protected abstract void storeIntoCache(final D myUserData);

}
