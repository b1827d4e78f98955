/*
 * A request parameter that carries a raw byte array besides its key and value.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel

class AttachmentRequestParameter(key: String, value: String, val byteArray: ByteArray) :
    RequestParameter(key, value)
