package com.ralnebex.inno.lovestar.client.common.datamodel

/**
 * A form field of the request body.
 */
class BodyRequestParameter(key: String, value: String) : RequestParameter(key, value)
