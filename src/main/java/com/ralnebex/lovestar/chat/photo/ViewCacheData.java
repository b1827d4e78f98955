/*
 * Immutable record of a view's id, its bucket id and whether it was pre-checked, with isSameView
 * matching a view only when both ids are equal.
 */
package com.ralnebex.lovestar.chat.photo;

public class ViewCacheData {
    private int id;
    private boolean isPreChecked;
    private int bucketId;


    public ViewCacheData(int id, int bucketId, boolean isPreChecked){
        this.id = id;
        this.isPreChecked = isPreChecked;
        this.bucketId = bucketId;
    }

    /**
     * The pre-checked flag plays no part in matching.
     */
    public boolean isSameView(int id, int bucketId){
        if(id == this.id && bucketId == this.bucketId){
            return true;
        }

        return false;
    }

    public int getId() {
        return id;
    }

    public int getBucketId() {
        return bucketId;
    }

    public boolean isPreChecked() {
        return isPreChecked;
    }

}
