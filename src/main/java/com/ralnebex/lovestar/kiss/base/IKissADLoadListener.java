/*
 * Receives the view state to show while the ad config loads.
 */
package com.ralnebex.lovestar.kiss.base;

import com.ralnebex.lovestar.kiss.model.KissViewState;

public interface IKissADLoadListener {

    void updateUIState(KissViewState state);
}
