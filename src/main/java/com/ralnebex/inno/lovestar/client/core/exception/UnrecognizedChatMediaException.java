package com.ralnebex.inno.lovestar.client.core.exception;

/**
 * Unable to identify the chat media.
 */
public final class UnrecognizedChatMediaException extends Exception {
}
