/*
 * An upload operation that stores photo uploads as photocenter and passes every other type,
 * including null, through unchanged.
 */
package com.lanvevo.android.upload;

public class UploadOperation extends UploadOperationExt {


    @Override
    public void setUploadType(IUpload.UploadType uploadType) {
        if (uploadType != null && uploadType == IUpload.UploadType.photo) {
            this.uploadType = UploadType.photocenter;
        } else {
            this.uploadType = uploadType;
        }
    }
}
