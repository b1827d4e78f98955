package com.ralnebex.inno.lovestar.client.core.exception;

/**
 * An exception to represent a room type is not recognized.
 */
public final class UnrecognizedRoomTypeException extends Exception {
}
