/*
 * Marker class with no fields or methods; only its type carries meaning.
 */
package com.ralnebex.lovestar.chat.photo.event;

public class FullScreenPreviewSelectedImageEvent {
}
