/*
 * Re-renders emoji images in an EditText after every edit: the watcher added in the constructor
 * strips every ImageSpan from the text, then has LiaoEmoji.replaceEmoji rebuild them sized to the
 * box's font metrics and text size.
 */
package com.ralnebex.lovestar.widget.input;

import android.text.Editable;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;
import com.ralnebex.lovestar.setting.myself.mydetails.AbstractTextWatcher;

public class InputEmoji {
	private final EditText input;
	public InputEmoji(EditText inputBox) {
		input = inputBox;
		addListener();
	}
	private void addListener() {
		input.addTextChangedListener(new AbstractTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				ImageSpan[] ss = s.getSpans(0, s.length(), ImageSpan.class);
				for (ImageSpan span : ss) {
					s.removeSpan(span);
				}
				LiaoEmoji.replaceEmoji(s, input.getPaint().getFontMetricsInt(), (int) input.getTextSize());
			}
		});
	}
}
