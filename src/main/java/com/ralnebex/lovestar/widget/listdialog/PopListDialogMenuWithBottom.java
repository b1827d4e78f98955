/*
 * Shows a bottom-anchored dialog that lists how much storage four cache categories use and lets
 * the user tick which ones to clear. The constructor loads each category's folder names from
 * string-array resources. show() sums the folder sizes on the IOController queue, then posts the
 * results back to the UI thread, where updateCacheSize builds the rows and the dialog. Ticking a
 * row changes the running total shown on the clear row. The clear row passes the CLEAR_CACHE
 * action to the caller's listener, which is expected to call isSelectedEmpty and clearCache only
 * after the dialog has been built.
 */
package com.ralnebex.lovestar.widget.listdialog;

import android.content.Context;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.dialog.ShanLiaoBaseAlertDialog;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.setting.AppCacheCalculateUtil;
import com.ralnebex.lovestar.setting.row.ItemAction;
import com.ralnebex.lovestar.setting.row.callback.ItemClickListener;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.SettingCacheItem;
import com.ralnebex.lovestar.widget.SettingSingleItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopListDialogMenuWithBottom {

    private Context mContext;
    private ShanLiaoBaseAlertDialog dialog;
    private ItemClickListener listener;
    /**
     * Each category entry is a path relative to this root. For example, an entry "x" resolves to
     * the external storage directory followed by "/lovebank/x".
     */
    private final String rootPath = Environment.getExternalStorageDirectory() + "/lovebank/";
    private long totalSize;
    /**
     * These keys link the background size map to the rows built on the UI thread, so both sides
     * must use the same constants.
     */
    private final String IMAGE = "image";
    private final String SOUND = "sound";
    private final String AUDIO = "audio";
    private final String FILE = "file";

    private SettingSingleItem clearItem;
    private List<String> imagePathList = new ArrayList<>();
    private List<String> audioPathList = new ArrayList<>();
    private List<String> soundPathList = new ArrayList<>();
    private List<String> filePathList = new ArrayList<>();
    /**
     * Holds the rows of the most recently built dialog in the order image, audio, sound, file. The
     * selection and clearing methods read this list.
     */
    private List<SettingCacheItem> cacheItemList = new ArrayList<>();

    public PopListDialogMenuWithBottom(Context context, ItemClickListener listener){
        this.mContext = context;
        this.listener = listener;
        initPathData();
    }

    public void show(){
        loadingAllCacheSize(true);
    }

    /**
     * When showDlg is false, no progress dialog is shown, but updateCacheSize still calls hide on
     * it.
     */
    private void loadingAllCacheSize(boolean showDlg){
        if (showDlg) {
            LoadingProgressDialog.show(mContext, mContext.getResources().getString(R.string.setting_calculate_cache), false);
        }
        // Walking the folders can be slow, so it runs off the UI thread. Views are only touched
        // after posting back through UiHandlers.
        IOController.get().queueExecutTask(new Runnable() {
            @Override
            public void run() {
                long imageSize = getCacheSize(imagePathList);
                long audioSize = getCacheSize(audioPathList);
                long soundSize = getCacheSize(soundPathList);
                long fileSize = getCacheSize(filePathList);
                final Map<String,Long> sizeMap = new HashMap<>();
                sizeMap.put(IMAGE,imageSize);
                sizeMap.put(SOUND,soundSize);
                sizeMap.put(AUDIO,audioSize);
                sizeMap.put(FILE,fileSize);
                UiHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        updateCacheSize(sizeMap);
                    }
                });
            }
        });

    }

    /**
     * Every call inflates a new layout and creates a new dialog. All four keys must be present in
     * sizeMap, because unboxing a missing entry throws a NullPointerException.
     */
    private void updateCacheSize(Map<String,Long> sizeMap){
        final View popView = ViewUtils.inflateView(LayoutInflater.from(mContext), R.layout.alert_list_dialog_with_bottom);
        LinearLayout container = (LinearLayout)popView.findViewById(R.id.container);
        container.removeAllViews();
        // The total is rebuilt from scratch here, so it starts at the full size of every category.
        totalSize = 0;
        LoadingProgressDialog.hide();
        long sizeImage = sizeMap.get(IMAGE);
        totalSize += sizeImage;
        final SettingCacheItem imageItem = new SettingCacheItem(mContext, mContext.getResources().getString(R.string.image), sizeImage);
        container.addView(imageItem);
        long sizeAudio = sizeMap.get(AUDIO);
        totalSize += sizeAudio;
        // The row labelled with R.string.video shows the size of audioPathList. clearItem depends
        // on this same pairing.
        final SettingCacheItem audioItem = new SettingCacheItem(mContext, mContext.getResources().getString(R.string.video), sizeAudio);
        container.addView(audioItem);
        long sizeSound = sizeMap.get(SOUND);
        totalSize += sizeSound;
        final SettingCacheItem soundItem = new SettingCacheItem(mContext, mContext.getResources().getString(R.string.sound), sizeSound);
        container.addView(soundItem);
        long sizeFile = sizeMap.get(FILE);
        totalSize += sizeFile;
        final SettingCacheItem fileItem = new SettingCacheItem(mContext, mContext.getResources().getString(R.string.file), sizeFile);
        container.addView(fileItem);

        // Clearing the list first means isSelectedEmpty and clearCache only ever see the rows of
        // the current dialog.
        cacheItemList.clear();
        cacheItemList.add(imageItem);
        cacheItemList.add(audioItem);
        cacheItemList.add(soundItem);
        cacheItemList.add(fileItem);

        // A tap toggles the row's check state, then adds the row's getCheckSize value to the
        // total, which resetTotalSize clamps and displays.
        for (int i = 0; i < cacheItemList.size(); i++){
            final SettingCacheItem item = cacheItemList.get(i);
            item.getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    item.setCheck();
                    long checkSize = item.getCheckSize();
                    resetTotalSize(checkSize);
                }
            });
        }

        String totalSizeStr = "（" + FileUtil.formatFileSize(totalSize) + ")";
        SettingSingleItem.Builder builder = new SettingSingleItem.Builder();
        // The clear row sends the CLEAR_CACHE action to the listener passed in at construction, so
        // the caller decides when to delete.
        builder.content(mContext.getResources().getString(R.string.clear) + totalSizeStr).isMarginRight(true)
                .itemAction(ItemAction.CLEAR_CACHE).listener(listener);
        clearItem = builder.build(mContext);
        container.addView(clearItem);

        dialog = new ShanLiaoBaseAlertDialog(mContext, popView, R.style.MDStyleDialogRoundBg);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        showDialogWithAnim(dialog);
    }

    /**
     * Sums getFolderSize over every folder in the list. An empty list returns 0.
     */
    private long getCacheSize(List<String> pathList){
        long sizeImage = 0;
        for (int i = 0; i < pathList.size(); i++){
            String path = rootPath + pathList.get(i);
            sizeImage += AppCacheCalculateUtil.getFolderSize(new File(path));
        }
        return sizeImage;
    }

    /**
     * Chooses the folder list by comparing the row's display name with the label strings. A name
     * that matches none of them deletes nothing.
     */
    private void clearItem(SettingCacheItem cacheItem){
        String itemName = cacheItem.getName();
        if (itemName.equals(mContext.getResources().getString(R.string.image))){
            deleteCache(imagePathList);
        }else if (itemName.equals(mContext.getResources().getString(R.string.file))){
            deleteCache(filePathList);
        }else if (itemName.equals(mContext.getResources().getString(R.string.sound))){
            deleteCache(soundPathList);
        }else if (itemName.equals(mContext.getResources().getString(R.string.video))){
            deleteCache(audioPathList);
        }
    }

    /**
     * Every folder in the list is passed to deleteFolderFile with the flag true.
     */
    private void deleteCache(List<String> pathList){
        for (int i = 0; i < pathList.size(); i++){
            AppCacheCalculateUtil.deleteFolderFile(rootPath + pathList.get(i), true);
        }
    }

    /**
     * The videoCache array fills audioPathList, which matches the video-labelled row.
     */
    private void initPathData(){
        String[] fileCaches = mContext.getResources().getStringArray(R.array.imageCache);
        Collections.addAll(imagePathList,fileCaches);
        String[] filePath = mContext.getResources().getStringArray(R.array.fileCache);
        Collections.addAll(filePathList,filePath);
        String[] videoCaches = mContext.getResources().getStringArray(R.array.videoCache);
        Collections.addAll(audioPathList,videoCaches);
        String[] soundCaches = mContext.getResources().getStringArray(R.array.soundCache);
        Collections.addAll(soundPathList, soundCaches);
    }

    /**
     * Gravity, dimming, full width and the slide animation are all applied to the window
     * attributes before show(), so the dialog opens already in place at the bottom.
     */
    private void showDialogWithAnim(ShanLiaoBaseAlertDialog dialog){
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        setParams(params,Gravity.BOTTOM,0,0);
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.35f;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.dialog_show_to_bottom);
        window.setAttributes(params);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * Clamps the total so it never goes below zero. For example, a total of 500 plus a change of
     * -700 gives 0, and the label shows the formatted 0 size.
     */
    private void resetTotalSize(long size){
        totalSize += size;
        if (totalSize < 0){
            totalSize = 0;
        }
        String totalSizeStr = "（" + FileUtil.formatFileSize(totalSize) + ")";
        clearItem.setTextView(mContext.getResources().getString(R.string.clear) + totalSizeStr);
    }

    private void setParams(WindowManager.LayoutParams params, int gravity, int x, int y) {
        params.gravity = gravity;
        params.x = x;
        params.y = y;
    }

    /**
     * Returns true when no row is checked. It also returns true before the first dialog is built,
     * because the row list is still empty at that point.
     */
    public boolean isSelectedEmpty(){
        for (int i = 0; i < cacheItemList.size(); i++){
            if (cacheItemList.get(i).isChecked()){
                return false;
            }
        }
        return true;
    }

    /**
     * Deletes the checked categories on the calling thread. It needs updateCacheSize to have run
     * first, because dialog is only assigned there and dismiss would otherwise fail on null.
     */
    public void clearCache(){
        for (int i = 0; i < cacheItemList.size(); i++){
            if (cacheItemList.get(i).isChecked()){
                clearItem(cacheItemList.get(i));
            }
        }
        LoadingProgressDialog.hide();
        ToastUtil.show(mContext,mContext.getResources().getString(R.string.clear_suc));
        dialog.dismiss();
    }

}
