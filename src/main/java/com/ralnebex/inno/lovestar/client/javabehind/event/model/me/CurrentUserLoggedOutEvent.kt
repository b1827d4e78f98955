/*
 * Marker event with no fields, so only its type carries meaning.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.model.me

class CurrentUserLoggedOutEvent
