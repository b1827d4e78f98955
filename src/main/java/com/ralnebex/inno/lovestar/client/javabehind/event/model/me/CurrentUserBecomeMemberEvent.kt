/*
 * Event payload carrying the MembershipType the current user has gained.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.model.me

import com.ralnebex.inno.lovestar.client.core.model.user.MembershipType

class CurrentUserBecomeMemberEvent(val membershipType: MembershipType)
