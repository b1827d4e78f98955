/*
 * Outgoing finger kiss actions toward a target user: request, end, accept and reject, plus updates
 * for finger moves and lifts.
 */
package com.ralnebex.lovestar.kiss.base;

public interface IFingerKissOperation {

    void sendFingerKissRequest(long targetUserId);

    void sendFingerKissEnd(long targetUserId);

    void acceptFingerKissRequest(long targetUserId);

    void rejectFingerKiss(long targetUserId);

    void sendFingerMove(float percentX, float percentY);

    void sendFingerUp();

}
