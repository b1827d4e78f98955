/*
 * Shows a search position out of a total and highlights one message model, or none when the
 * Optional is absent.
 */
package com.lanvevo.view.def;

import com.google.common.base.Optional;
import com.lanvevo.chat.model.ChatMessageViewModel;

public interface ChatMessageSearchPresenterViewDef {

    void showSearchResult(int currentPosition, int total);

    void highlightViewModel(Optional<ChatMessageViewModel> viewModel);
}
