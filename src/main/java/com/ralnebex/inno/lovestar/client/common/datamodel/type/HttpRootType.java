/*
 * Names the categories of HTTP root, with UNKNOWN as a catch-all value.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.type;

public enum HttpRootType {
    UNKNOWN,
    SERVICE,
    RESOURCE_UPLOAD,
    RESOURCE_DOWNLOAD
}
