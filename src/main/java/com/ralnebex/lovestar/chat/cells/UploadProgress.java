/*
 * Bundles what an upload progress update needs: the chat adapter, the row's view holder, the
 * upload operation and the latest progress text. The adapter, holder and upload are held through
 * weak references, so this object does not keep them alive. Each getter reads its object back
 * through AvqUtils.Weak.get, and by then the object may already have been collected.
 */
package com.ralnebex.lovestar.chat.cells;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.upload.AbstractUpload;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.ChattingAdapter;

import java.lang.ref.WeakReference;

public final class UploadProgress {
    private WeakReference<ChattingAdapter> adapter;
    private WeakReference<AdapterViewHolder> holder;
    /**
     * Unlike the other three fields, the progress is held strongly and stored as text, not as a
     * number.
     */
    private String progress;
    private WeakReference<AbstractUpload> uploadOperation;

    public ChattingAdapter getAdapter() {
        return AvqUtils.Weak.get(adapter);
    }

    public void setAdapter(ChattingAdapter adapter) {
        this.adapter = new WeakReference<>(adapter);
    }

    public AdapterViewHolder getHolder() {
        return AvqUtils.Weak.get(holder);
    }

    public void setHolder(AdapterViewHolder holder) {
        this.holder = new WeakReference<>(holder);

    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public AbstractUpload getUploadOperation() {
        return AvqUtils.Weak.get(uploadOperation);
    }

    public void setUploadOperation(AbstractUpload uploadOperation) {
        this.uploadOperation = new WeakReference<>(uploadOperation);
    }
}
