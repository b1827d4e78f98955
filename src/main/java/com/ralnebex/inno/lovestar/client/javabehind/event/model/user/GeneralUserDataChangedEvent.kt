/*
 * Event carrying the GeneralUser object whose data has just changed.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.model.user

import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser

class GeneralUserDataChangedEvent(val user: GeneralUser)
