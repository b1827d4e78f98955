/*
 * Plain holder for the fields of a WX prepay order, all read-only strings.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.payment

class LbWXOrder(val appId: String, val partnerId: String, val prepayId: String, val extField: String, val nonceString: String, val timeStamp: String, val sign: String)
