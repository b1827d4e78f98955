/*
 * Tracks the local photo files of an outgoing item and turns them, one path per call, into upload
 * operations. setPhotoPaths derives the local subset. autoCacheClean records cache references for
 * that subset, and getNextTaskString walks a queue over it, treating a path as done once photoUrls
 * holds an entry for it. executeNextTask wraps a chosen path in an operation that reports back to
 * the manager.
 */
package com.lanvevo.android.sendbox;

import com.lanvevo.android.cache.Operation;
import com.lanvevo.android.model.CacheModel;
import com.lanvevo.android.upload.IUpload;
import com.lanvevo.android.upload.UploadOperationExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SendboxUpload extends SendboxAbstract {

    @Override
    public void restoreFromSavedRecord(ISendboxManager manager){
        if( manager == null ){
            return ;
        }
        // The record is looked up by type and id; with no manager or no saved record, uuid and
        // URLs stay as they are.
        SendboxAbstract saved = manager.getRecord(getType(), getId());
        if( saved == null ){
            return ;
        }
        // restore saved info
        setUuid(saved.getUuid());
        setPhotoUrls(saved.getPhotoUrls());
    }

    @Override
    public void setPhotoPaths(List<String> paths){
        if( paths == null ){
            this.photoPaths = new ArrayList<>();
            this.photoPathsForUpload = getAllPhotoPathsForUpload();
            return ;
        }

        // Copying keeps later changes to the caller's list out of photoPaths, and the upload
        // subset is recomputed on both branches.
        this.photoPaths = new ArrayList<>(paths);
        this.photoPathsForUpload = getAllPhotoPathsForUpload();
    }

    /**
     * 获取当前需要上传到文图中心的资源地址列表（只上传本地文件）
     */
    private List<String> getAllPhotoPathsForUpload(){
        List<String> pathsForUpload = new ArrayList<>();

        if( this.photoPaths == null ){
            return pathsForUpload;
        }

        for( String path : photoPaths ){
            if( isLocalFile(path) ){
                pathsForUpload.add(path);
            }
        }

        return pathsForUpload;
    }

    @Override
    public void autoCacheClean(){
        // get all saved caches
        // 1. create new cache when there is no saved cache
        // 2. update cache's references when there is already saved cache
        long t = System.currentTimeMillis();
        // New cache entries from one call share timestamp t, while existing ones just gain this
        // item's uuid as a reference.
        if( photoPathsForUpload != null ){
            for( String path : photoPathsForUpload ){
                CacheModel model = CacheModel.load(path);
                if( model == null ){
                    model = new CacheModel();
                    model.setPath(path);
                    model.setLastUpdateTime(t);
                    model.getReference().add(getUuid());
                    model.save();
                }
                else {
                    model.saveReference(getUuid());
                }
            }
        }
    }

    @Override
    public synchronized String getNextTaskString(){
        return getNextUploadTaskPath();
    }

    private String getNextUploadTaskPath(){
        if( photoPathsForUpload == null  ){
            return null;
        }
        if( photoUrls == null ){
            photoUrls = new HashMap<>();
        }

        // Refilling an empty queue lets paths still lacking a URL come round again. With [a, b, c]
        // and a URL only for a, calls return b (queue [c]), then c (queue []), then refill and
        // return b again if it still has no URL.
        if( photoPathsForUploadQueque.size() == 0 ){
            photoPathsForUploadQueque = new ArrayList<>(photoPathsForUpload);
        }

        boolean found = false;
        String foundString = null;
        List<String> newQueque = new ArrayList<>();
        for( String string : photoPathsForUploadQueque ){
            if( photoUrls.get(string) != null ){
                continue;
            }
            if( !found ){
                found = true;
                foundString = string;
                continue;
            }
            newQueque.add(string);
        }

        // If every path has a URL, the queue ends empty and null is returned.
        photoPathsForUploadQueque = newQueque;

        if( found ){
            return foundString;
        }
        return null;
    }

    @Override
    public Operation executeNextTask(ISendboxManager manager, String path){
        if( manager == null ){
            return null;
        }
        UploadOperationExt operation = new UploadOperationExt();
        operation.setFilePath(path);
        operation.setUploadType(getUploadType());
        operation.setCallback(manager);
        operation.setParam(this);
        return operation;
    }

    protected IUpload.UploadType getUploadType(){
        return IUpload.UploadType.photocenter;
    }
}
