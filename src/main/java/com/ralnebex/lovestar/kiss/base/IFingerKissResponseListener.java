/*
 * Callbacks for incoming finger kiss events: match, stop, finger moves, lifts and finish.
 */
package com.ralnebex.lovestar.kiss.base;

public interface IFingerKissResponseListener {
    void fingerMatch();

    void stopFingerKiss(boolean isInitiative);

    void fingerMoveTo(float percentX, float percentY);

    void fingerUp();

    void fingerOver();
}
