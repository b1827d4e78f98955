/*
 * Outbound data for a user-info request, carrying only a user id through UserIdContainerImpl.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound;

import com.ralnebex.inno.client.common.base.model.UserIdContainerImpl;

public abstract class AbsHttpOutboundGetUserInfoPacketData extends UserIdContainerImpl {

    public AbsHttpOutboundGetUserInfoPacketData(long userId) {
        super(userId);
    }
}
