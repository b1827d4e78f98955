/*
 * Merges a ServerChangedUserData for PARTNER into a new GeneralUser through
 * ServerHmGeneralUserDataSource.into, and both tests assert that into returns true. The first test
 * tracks a mood change from 3 to 5. The second checks that a pushed avatar path is stored with the
 * resource prefix added.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerChangedUserData;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.javabehind.JbTestRig;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The partner's data pushed by the server, merged into the cached partner. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ServerHmGeneralUserDataSourceTest {

    /**
     * Sets only the avatar path and the mood id; every other changed-data field is null.
     */
    private static ServerChangedUserData changed(String avatarUrlExPfx, Integer moodId) {
        return new ServerChangedUserData(JbTestRig.PARTNER, null, null, avatarUrlExPfx, null, null, null, null,
                moodId, null);
    }

    @Test
    public void thePartnersFirstMoodChangeIsFlagged() {
        GeneralUser partner = new GeneralUser(JbTestRig.PARTNER);
        partner.setCurrentMoodId(3);

        // With mood 3 in place and mood 5 pushed, the old id moves to getLastMoodId, the new id
        // becomes current, and isMoodChanged turns true.
        assertTrue(new ServerHmGeneralUserDataSource(changed(null, 5)).into(partner));

        assertTrue(partner.isMoodChanged());
        assertEquals(3, partner.getLastMoodId());
        assertEquals(5, partner.getCurrentMoodId());
    }

    @Test
    public void aNewAvatarIsTheOneShown() {
        // Only this test wires the client through JbTestRig, before the avatar merge and the call
        // to CoreUtil.addResourcePrefix.
        JbTestRig.get();
        GeneralUser partner = new GeneralUser(JbTestRig.PARTNER);

        assertTrue(new ServerHmGeneralUserDataSource(changed("avatar/2002.jpg", null)).into(partner));

        // The stored url is the pushed path with the prefix that CoreUtil.addResourcePrefix adds,
        // not the bare path.
        assertEquals(CoreUtil.addResourcePrefix("avatar/2002.jpg"), partner.getAvatarUrl());
    }
}
