/*
 * Turns chat input text into a preview dialog of an input-method image. The first registered
 * InputMethod that recognizes the text resolves the image URL on the IO queue. Back on the UI
 * thread, Glide downloads the file, and a lazily created InputMethodDialog is shown with the URL.
 */
package com.ralnebex.lovestar.chat.bottombar.input;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.chat.ChatActivity;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.widget.alertdialog.InputMethodDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 输入法表情管理类(用户输入内容识别，内容变换)
 */
public class InputMethodImage {

    private final List<InputMethod> inputMethodList = new ArrayList<>();
    private InputMethodDialog inputMethodDialog;
    private ChatActivity chat;

    public InputMethodImage(ChatActivity chatActivity) {
        chat = chatActivity;
        // 添加其它输入法类型，比如微信输入法
        inputMethodList.add(new SogouInputMethod());
    }

    /**
     * Returns true as soon as a matching input method is found, before the URL is resolved; if the
     * URL later comes back empty, nothing is shown. Only the first match is used.
     */
    public boolean textChanged(final String text) {
        for (final InputMethod inputMethod : inputMethodList) {
            if (inputMethod.isInputImage(text)) {
                // Resolving the URL may fetch remote content, so it runs on the IO queue rather
                // than the UI thread.
                IOController.get().queueExecutTask(new Runnable() {
                    @Override
                    public void run() {
                        final String url = inputMethod.getImagePath(text);
                        if (!Strings.isNullOrEmpty(url)) {
                            UiHandlers.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadImage(url);
                                }
                            });
                        }
                    }
                });
                return true;
            }
        }
        return false;
    }

    public void loadImage(final String url) {
        // The activity is checked again in the download callback, because it may finish while the
        // file downloads.
        if (chat != null && !chat.isFinishing()) {
            // 加载图片: downloadOnly()只下载不显示
            Glide.with(ContextUtils.getSharedContext()).load(url).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                    if (chat != null && !chat.isFinishing()) {
                        try {
                            // The dialog is built once and reused for later images.
                            if (inputMethodDialog == null) {
                                inputMethodDialog = new InputMethodDialog(chat);
                                inputMethodDialog.setCancelable(true);
                            }
                            inputMethodDialog.show(url);
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                    }
                }
            });
        }
    }

}
