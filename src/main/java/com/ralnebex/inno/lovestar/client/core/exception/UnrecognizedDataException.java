package com.ralnebex.inno.lovestar.client.core.exception;

/**
 * Exception when we cannot recognize the data of a packet.
 */
public final class UnrecognizedDataException extends Exception {
}
