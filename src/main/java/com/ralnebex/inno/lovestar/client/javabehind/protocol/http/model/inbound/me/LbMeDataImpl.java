/*
 * Carries one user's profile record on top of AbsMyUserData, typed to LbSettings, as a plain
 * mutable holder with no checks or conversions between what is stored and what is returned. The
 * short constructor leaves every extra field at its default. The long one hands id, display name,
 * verbatim and settings to the base class and overwrites every default with the given arguments,
 * nulls included. The user type is fixed at construction, and the base class receives
 * NullSettings.INSTANCE through getNullSettings.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me;

import com.ralnebex.inno.lovestar.client.common.datamodel.me.AbsMyUserData;
import com.ralnebex.inno.lovestar.client.common.datamodel.user.LbSettings;
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber;
import com.ralnebex.inno.lovestar.client.core.model.user.Gender;
import com.ralnebex.inno.lovestar.client.core.model.user.User;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.NullSettings;

import java.util.ArrayList;
import java.util.List;

public final class LbMeDataImpl extends AbsMyUserData<LbSettings> implements LbMeData {
    /**
     * Final and without a setter, so the type chosen in the constructor stays for the object's
     * lifetime.
     */
    private final User.Type userType;
    private String signature = "";
    private boolean apAccountBound = false;
    private boolean weChatOfficialAccountFollowed;
    /**
     * The value -1 here and in lastChangeMoodTime is what the short constructor leaves before any
     * mood has been set.
     */
    private int moodId = -1;
    private long lastChangeMoodTime = -1L;
    /**
     * Both this and birthday stay null after the short constructor, so their getters return null
     * until a setter or the long constructor supplies a value.
     */
    private MobileNumber mobileNumber = null;
    private Long birthday;
    private Gender gender = Gender.UNKNOWN;
    /**
     * Starts as an empty list, but the long constructor and setInterests store the caller's own
     * list reference without copying, and getInterests hands that same list out, so a change made
     * through any holder shows everywhere.
     */
    private List<Long> interests = new ArrayList<>();

    public LbMeDataImpl(long userId, User.Type userType) {
        super(userId);
        this.userType = userType;
    }

    public LbMeDataImpl(long userId, User.Type aUserType, String displayName, String verbatim,
                        String aSignature, boolean isAnyPlanBind,
                        LbSettings settings, int moodId, long lastChangeMoodTime,
                        boolean weChatOfficialAccountFollowed,
                        MobileNumber mobileNumber, Long birthday, Gender gender, List<Long> interests) {
        super(userId, displayName, verbatim, settings);

        userType = aUserType;
        signature = aSignature;
        // The isAnyPlanBind argument is what isApAccountBound later reports.
        apAccountBound = isAnyPlanBind;
        this.moodId = moodId;
        this.lastChangeMoodTime = lastChangeMoodTime;
        this.weChatOfficialAccountFollowed = weChatOfficialAccountFollowed;
        this.mobileNumber = mobileNumber;
        this.birthday = birthday;
        this.gender = gender;
        this.interests = interests;
    }

    @Override
    public Long getBirthday() {
        return birthday;
    }

    @Override
    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    @Override
    public Gender getGender() {
        return gender;
    }

    @Override
    public void setGender(Gender gender) {
        this.gender = gender;
    }

    @Override
    public List<Long> getInterests() {
        return interests;
    }

    @Override
    public void setInterests(List<Long> interests) {
        this.interests = interests;
    }

    @Override
    public long getLastChangeMoodTime() {
        return lastChangeMoodTime;
    }

    @Override
    public void setLastChangeMoodTime(long lastChangeMoodTime) {
        this.lastChangeMoodTime = lastChangeMoodTime;
    }

    @Override
    public MobileNumber getMobileNumber() {
        return mobileNumber;
    }

    @Override
    public void setMobileNumber(MobileNumber mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @Override
    public int getMoodId() {
        return moodId;
    }

    @Override
    public void setMoodId(int moodId) {
        this.moodId = moodId;
    }

    @Override
    protected NullSettings getNullSettings() {
        return NullSettings.INSTANCE;
    }

    @Override
    public final String getSignature() {
        return signature;
    }

    @Override
    public final void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public final User.Type getUserType() {
        return userType;
    }

    @Override
    public boolean isApAccountBound() {
        return apAccountBound;
    }

    @Override
    public void setApAccountBound(boolean apAccountBound) {
        this.apAccountBound = apAccountBound;
    }

    @Override
    public boolean isWeChatOfficialAccountFollowed() {
        return weChatOfficialAccountFollowed;
    }

    @Override
    public void setWeChatOfficialAccountFollowed(boolean aFollowed) {
        weChatOfficialAccountFollowed = aFollowed;
    }
}
