/*
 * Dialog inside a ChatActivity that previews an image in a ShowInputMethodImageView and lets the
 * user send or cancel it. It supplies its content from getAlertDialogView instead of a layout
 * resource. show(path) loads the image into that view and then shows the dialog.
 */
package com.ralnebex.lovestar.widget.alertdialog;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.chat.ChatActivity;
import com.ralnebex.lovestar.chat.bottombar.input.ShowInputMethodImageView;
import com.ralnebex.lovestar.utils.ImageUtils;

public class InputMethodDialog extends AbstractDialog {

    private ShowInputMethodImageView inputMethodImageView;

    public InputMethodDialog(ChatActivity content) {
        super(content);
    }

    private ChatActivity getContent() {
        // context holds the ChatActivity passed to the constructor, so this cast holds as long as
        // context has not been replaced.
        return (ChatActivity) context;
    }

    @Override
    protected int getAlertDialogViewRes() {
        // Returns 0 because the content view is built in getAlertDialogView instead.
        return 0;
    }


    @Override
    protected View getAlertDialogView() {
        inputMethodImageView = new ShowInputMethodImageView(getContent());
        inputMethodImageView.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                InputMethodDialog.this.dismiss();
            }
        });
        inputMethodImageView.getSendView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                // The image is sent only when the view has a non-null, non-empty path. The dialog
                // closes in either case.
                if(!Strings.isNullOrEmpty(inputMethodImageView.getSendPath())){
                    ImageUtils.setSendImage(inputMethodImageView.getSendPath(),getContent());
                }
                InputMethodDialog.this.dismiss();
            }
        });
        return inputMethodImageView;
    }

    public final void dismiss() {
        super.dismiss();
    }

    public void show(String path){
        // inputMethodImageView is assigned only in getAlertDialogView, so that method must have
        // run before show(path) is called.
        inputMethodImageView.setImage(path);
        show();
    }
}
