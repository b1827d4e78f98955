/*
 * Holds the metadata of one video as a Serializable bean: real, original and cache paths, original
 * and converted dimensions, duration, bitrate, rotation, sizes, thumbnail path and the compress
 * and shoot flags, each with a plain getter and setter.
 */
package com.lanvevo.android.upload;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    private int id;
    private String realPath;
    private String originalPath;
    private String cachePath;

    private int originalWidth;
    private int originalHeight;
    private int convertWidth;
    private int convertHeight;

    private int duration;
    private int bitrate;
    private int rotation;

    private long size;
    /**
     * Set by UploadOperationExt.upload to the length of the file being uploaded.
     */
    private long sendSize;

    /**
     * Path that UploadOperationExt.cacheFile copies into the cache beside an uploaded video.
     */
    private String thumbnail;
    private boolean isCompress = false;
    private boolean isShoot;

    public long getSendSize() {
        return sendSize;
    }

    public void setSendSize(long sendSize) {
        this.sendSize = sendSize;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isCompress() {
        return isCompress;
    }

    public void setIsCompress(boolean compress) {
        isCompress = compress;
    }

    /**
     * Only the id is set here; every other field keeps its Java default, and isCompress is also
     * explicitly false.
     */
    public VideoInfo(int id) {
        this.id = id;
    }

    public int getConvertWidth() {
        return convertWidth;
    }

    public void setConvertWidth(int convertWidth) {
        this.convertWidth = convertWidth;
    }

    public int getConvertHeight() {
        return convertHeight;
    }

    public void setConvertHeight(int convertHeight) {
        this.convertHeight = convertHeight;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * getWidth and getHeight return the original dimensions, not the converted ones.
     */
    public int getWidth() {
        return originalWidth;
    }

    public void setWidth(int originalWidth) {
        this.originalWidth = originalWidth;
    }

    public int getHeight() {
        return originalHeight;
    }

    public void setHeight(int originalHeight) {
        this.originalHeight = originalHeight;
    }

    public String getThumb() {
        return thumbnail;
    }

    public void setThumb(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public boolean isShoot() {
        return isShoot;
    }

    public void setIsShoot(boolean isShoot) {
        this.isShoot = isShoot;
    }

}
