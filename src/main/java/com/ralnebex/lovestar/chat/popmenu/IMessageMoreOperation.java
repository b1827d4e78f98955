package com.ralnebex.lovestar.chat.popmenu;

public interface IMessageMoreOperation {
	/**
	 * Implemented to delete whatever messages are currently selected.
	 */
	void onDeleted();
}
