/*
 * Contract for the user profile values that can be edited: id, avatar URL, nickname, typed
 * settings, gender, birthday, interests and mobile number, each with a setter except the id.
 * Extending Nullable lets callers tell a real record from the placeholder implementation through
 * isNull().
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.me;

import com.ralnebex.inno.client.common.base.model.Nullable;
import com.ralnebex.inno.lovestar.client.core.model.me.CrSettings;
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber;
import com.ralnebex.inno.lovestar.client.core.model.user.Gender;

import java.util.List;

/**
 * 用户可直接编辑或变更的个人信息集合。
 */
public interface MyUserData<S extends CrSettings> extends Nullable {

    long getUserId();

    String getAvatarUrlExPfx();

    void setAvatarUrlExPfx(String avatarUrlExPfx);

    String getNickname();

    void setNickname(String nickname);

    S getSettings();

    void setSettings(S settings);

    Gender getGender();

    void setGender(Gender gender);

    Long getBirthday();

    void setBirthday(Long birthday);

    List<Long> getInterests();

    void setInterests(List<Long> interests);

    MobileNumber getMobileNumber();

    void setMobileNumber(MobileNumber mobileNumber);
}
