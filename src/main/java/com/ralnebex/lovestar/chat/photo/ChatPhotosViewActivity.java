/*
 * Preview activity keeping PhotosViewActivity behaviour; both overrides only call the superclass.
 */
package com.ralnebex.lovestar.chat.photo;

public class ChatPhotosViewActivity extends PhotosViewActivity {

    @Override
    protected void onPhotoViewPageSelected(int position){
        super.onPhotoViewPageSelected(position);
    }

    @Override
    protected void initIntent(){
        super.initIntent();
    }

}
