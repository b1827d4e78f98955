/*
 * Puts plain text on the system clipboard under the label "message content" and can show a toast
 * afterwards. The three overloads differ only in whether the toast appears and which message it
 * shows.
 */
package com.ralnebex.lovestar.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ralnebex.lovestar.R;

/**
 * 剪切板相关工具方法
 */
public class ClipboardUtil {

  /**
   * 设置剪切板的文字
   */
  public static void setClipboardText(Context context, String text) {
    // Shorthand that always shows the default copy-success toast.
    setClipboardText(context, text, true);
  }

  /**
   * 设置剪切板的文字
   */
  public static void setClipboardText(Context context, String text, boolean isCopyToast) {
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("message content", text);
    clipboard.setPrimaryClip(clip);
    if (isCopyToast) {
      ToastUtil.show(context, context.getString(R.string.copy_content_success));
    }
  }

  /**
   * 设置剪切板的文字
   */
  public static void setClipboardText(Context context, String text, boolean isCopyToast, String content) {
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("message content", text);
    clipboard.setPrimaryClip(clip);
    if (isCopyToast) {
      // Shows the caller-supplied text instead of the default message.
      ToastUtil.show(context, content);
    }
  }
}
