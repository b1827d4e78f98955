/*
 * Names the states of a log upload, each paired with an integer code that getValue returns.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.type;

public enum UploadLogStatus {
    UNKNOWN(-1),
    NOT_UPLOADED(0),
    UPLOADING(1),
    UPLOAD_FINISHED(2),

    UPLOAD_FAILED(3),
    LOG_NOT_EXIST(4),

    ;

    private final int value;

    UploadLogStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
