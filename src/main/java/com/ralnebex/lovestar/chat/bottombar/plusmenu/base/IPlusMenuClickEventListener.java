/*
 * Declares the callbacks the plus menu raises: grid and list taps report an integer id, and the
 * top image strip reports the photo button, an image tap with its bitmap and list, checkbox
 * changes, and dismissal.
 */
package com.ralnebex.lovestar.chat.bottombar.plusmenu.base;

import android.graphics.Bitmap;

import com.ralnebex.lovestar.chat.bottombar.plusmenu.domain.RecentImageData;

import java.util.List;

public interface IPlusMenuClickEventListener {

    /**
     * 底部列表被点击
     */
    void onBottomListItemSelected(int id);

    /**
     * 底部按钮被点击
     */
    void onBottomGridItemSelected(int id);

    /**
     * 顶部拍照按钮被点击
     */
    void onTopClickTakePhoto();

    /**
     * 选中顶部图片
     */
    void onTopClickImage(int pos, Bitmap currentBitmap,List<RecentImageData> recentImageList);

    /**
     * 点击顶部checkbox
     */
    void onTopClickCheckBox(List<RecentImageData> recentImageList);

    /**
     * 底部拉起菜单消失
     */
    void onDismiss();

}
