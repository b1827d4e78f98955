/*
 * Holds the current user's own profile (LbMeData) as a lazily loaded singleton. Each public
 * accessor is synchronized on the instance and first calls loadFromCacheIfNotInitialized, which
 * replaces placeholder data with the copy stored as JSON in the shared registry, then reads one
 * field; setters change the field and then call the inherited store. storeIntoCache and the loader
 * both go through MyUserDataSerializer, so saved data round-trips through the same JSON form.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model;

import com.ralnebex.inno.client.common.json.JsonException;
import com.ralnebex.inno.client.common.json.JsonFactory;
import com.ralnebex.inno.lovestar.client.common.datamodel.AbsMe;
import com.ralnebex.inno.lovestar.client.common.datamodel.user.LbSettings;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber;
import com.ralnebex.inno.lovestar.client.core.model.user.Gender;
import com.ralnebex.inno.lovestar.client.core.model.user.User;
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy;
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.SharedRegistry;
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.me.MyUserDataSerializer;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.LbMeData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.NullMeData;

import java.util.List;

public final class Me extends AbsMe<LbMeData, LbSettings> {

    private Me() {
    }

    public static Me get() {
        return Holder.INSTANCE;
    }

    public synchronized void clearMood() {
        loadFromCacheIfNotInitialized();
        // Writes -1 as the mood id, so getMoodId returns -1 afterward.
        myUserData.setMoodId(-1);
        store();
    }

    public synchronized Long getBirthday() {
        loadFromCacheIfNotInitialized();
        return myUserData.getBirthday();
    }

    public final synchronized void setBirthday(Long birthday) {
        loadFromCacheIfNotInitialized();
        myUserData.setBirthday(birthday);
        store();
    }

    public synchronized Gender getGender() {
        loadFromCacheIfNotInitialized();
        return myUserData.getGender();
    }

    public final synchronized void setGender(Gender gender) {
        loadFromCacheIfNotInitialized();
        myUserData.setGender(gender);
        store();
    }

    public synchronized List<Long> getInterestId() {
        loadFromCacheIfNotInitialized();
        return myUserData.getInterests();
    }

    public synchronized long getLastChangeMoodTime() {
        loadFromCacheIfNotInitialized();
        return myUserData.getLastChangeMoodTime();
    }

    public synchronized MobileNumber getMobileNumber() {
        loadFromCacheIfNotInitialized();
        return myUserData.getMobileNumber();
    }

    public synchronized int getMoodId() {
        loadFromCacheIfNotInitialized();
        return myUserData.getMoodId();
    }

    @Override
    protected LbMeData getNullMyUserData() {
        return NullMeData.INSTANCE;
    }

    public synchronized String getSignature() {
        loadFromCacheIfNotInitialized();
        return myUserData.getSignature();
    }

    public synchronized User.Type getUserType() {
        loadFromCacheIfNotInitialized();
        return myUserData.getUserType();
    }

    public synchronized boolean isApAccountBound() {
        loadFromCacheIfNotInitialized();
        return myUserData.isApAccountBound();
    }

    public synchronized boolean isWeChatOfficialAccountFollowed() {
        loadFromCacheIfNotInitialized();
        return myUserData.isWeChatOfficialAccountFollowed();
    }

    @Override
    protected void loadFromCacheIfNotInitialized() {
        // Reloads only while the current data reports isNull; once real data is loaded, later
        // calls skip the registry read and JSON parsing.
        if (myUserData.isNull()) {
            try {
                myUserData = MyUserDataSerializer.deserialize(
                        JsonFactory.createJsonObject(getRegistryCache().getMyUserData())
                );
            } catch (JsonException ex) {
                // If the stored string is not valid JSON the error is only logged and myUserData
                // keeps its placeholder value, so getters read from it, setters write into it, and
                // the next call tries the registry again.
                Logger.log(ex);
            }
        }
    }

    public final synchronized void setInterests(List<Long> interests) {
        loadFromCacheIfNotInitialized();
        myUserData.setInterests(interests);
        store();
    }

    @Override
    protected void storeIntoCache(LbMeData data) {
        // Serializes the whole profile to a JSON string and overwrites the registry entry that
        // loadFromCacheIfNotInitialized reads back.
        getRegistryCache().storeMyUserData(MyUserDataSerializer.serialize(data).toString());
    }

    private SharedRegistry getRegistryCache() {
        return CacheProxy.INSTANCE.getRegistryCache();
    }

    private static class Holder {
        public static final Me INSTANCE = new Me();
    }
}
