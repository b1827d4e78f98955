/*
 * Banner view that sums up one incoming event as a single coloured line of text. The constructor
 * inflates a 48dp-high layout into this RelativeLayout and keeps its text view and root.
 * ChatBarController then attaches the bar, animates getRoot() and calls one of the two
 * setChatBarText overloads. Each overload builds "name + separator + two spaces + body", colours
 * the name through the current skin, and replaces the whole text, so the last call wins.
 */
package com.ralnebex.lovestar.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.lanvevo.android.model.VibrateModel;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.PredefinedMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.TextMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.AudioFileMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.StickerMessageContent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.message.system.RevokeMessageTextAssembler;
import com.ralnebex.lovestar.message.system.ScreenshotTakenMessageTextAssembler;
import com.ralnebex.lovestar.message.system.SelfDestructModeDisabledMessageTextAssembler;
import com.ralnebex.lovestar.message.system.SelfDestructModeEnabledMessageTextAssembler;
import com.ralnebex.lovestar.message.system.SystemMessageTextAssembler;
import com.ralnebex.lovestar.message.vibration.VibrationMessageTextAssembler;
import com.ralnebex.lovestar.skin.SkinManager;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.CreateMessageUtil;
import com.ralnebex.lovestar.utils.Definition;
import com.ralnebex.lovestar.utils.ViewUtils;

public class ChatBar extends RelativeLayout {
	private View     m_root;
	private TextView mTextView;

	public ChatBar(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the layout's own root params are discarded; the params
		// built next decide its size.
		View inflate = inflater.inflate(R.layout.chat_bar, null);
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				ViewUtils.dip2px(48)
		);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);

		// Must come before the findViewById calls, which only search views already attached under
		// this bar.
		addView(inflate, lp);

		mTextView = (TextView) findViewById(R.id.textView);
		m_root = findViewById(R.id.rlRoot);
		// The background is set here whatever the layout file declares.
		m_root.setBackgroundResource(R.drawable.chat_bar_bg);

	}

	public View getRoot() {
		return m_root;
	}

	/**
	 * Each case casts getContent() to the class matching its content type, so a type and class
	 * that disagree throw ClassCastException.
	 */
	public void setChatBarText(LbMessage lbMessage) {
		String senderName = lbMessage.getSenderNickname();
		String open = getResources().getString(R.string.openbracket);
		String close = getResources().getString(R.string.closebracket);
		String content;
		switch (lbMessage.getContent().getContentType()) {
			case TEXT:
				content = ((TextMessageContent) lbMessage.getContent()).getText();
				break;
			case SOUND:
				// Media messages become a bracketed label: the openbracket and closebracket
				// strings around a resource word or, for audio files and stickers, the content's
				// own filename or description.
				content = open + getResources().getString(R.string.sound) + close;
				break;
			case IMAGE:
			case GIF:
				content = open + getResources().getString(R.string.image) + close;
				break;
			case FILE:
				content = open + getResources().getString(R.string.file) + close;
				break;
			case AUDIO_FILE:
				content = open + ((AudioFileMessageContent) lbMessage.getContent()).getFilename() + close;
				break;
			case VIDEO:
				content = open + getResources().getString(R.string.video) + close;
				break;
			case LOCATION:
				content = open + getResources().getString(R.string.location) + close;
				break;
			case STICKER:
				content = open + ((StickerMessageContent) lbMessage.getContent()).getDesc() + close;
				break;
			case SYSTEM:
				content = SystemMessageTextAssembler.INSTANCE.assemble(lbMessage);
				break;
			case PREDEFINED:
				final PredefinedMessageContent predefinedMessageContent = (PredefinedMessageContent) lbMessage.getContent();
				// Only the POKE type names the sender inside the body; every other predefined type
				// gets one fixed string.
				content = predefinedMessageContent.getType() == PredefinedMessageContent.Type.POKE
						? senderName + getResources().getString(R.string.poke)
						: getResources().getString(R.string.chatbar_content_predefined);
				break;
			case UNKNOWN:
				content = CommonFunc.getUnknownMessageText(CreateMessageUtil.getUnknownMessageDisplayLabel(lbMessage));
				break;
			case VIBRATION:
				// Vibrations of unknown type fall back to the message's alternative text instead
				// of the assembler.
				content = ((VibrationMessageContent) lbMessage.getContent()).getVibrationMessageType() == VibrationMessageContent.Type.UNKNOWN
						? CommonFunc.getUnknownMessageText(lbMessage.getAlternativeMessage())
						: VibrationMessageTextAssembler.INSTANCE.assemble(lbMessage);
				break;
			default:
				content = Definition.UNKNOWN_MESSAGE_TYPE_TEXT_CONTENT;
				break;
		}
		SpannableStringBuilder spanText = new SpannableStringBuilder(
				senderName + getResources().getString(R.string.chatbar_content_separate) + "  " + content
		);
		// The span runs from 0 to senderName.length() + 1: for a sender "Ann" that is 0..4,
		// covering the name and the first separator character. EXCLUSIVE_INCLUSIVE means text
		// later inserted right at the span's end would take the colour too. senderName must be
		// non-null for length().
		spanText.setSpan(
				new ForegroundColorSpan(SkinManager.get().getCurrent().getChatBarSenderNameColor()),
				0,
				senderName.length() + 1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE
		);
		mTextView.setText(spanText);
	}

	/**
	 * Maps each system-message subtype to its own assembler; subtypes not listed keep the
	 * unknown-type text set below.
	 */
	private String getSystemMessageContentText(LbMessage lbMessage) {
		final SystemMessageContent systemMessageContent = (SystemMessageContent) lbMessage.getContent();
		String text = Definition.UNKNOWN_MESSAGE_TYPE_TEXT_CONTENT;
		switch (systemMessageContent.getSystemMessageType()) {
			case REVOKE_MESSAGE:
				text = RevokeMessageTextAssembler.INSTANCE.assemble(lbMessage);
				break;
			case SCREENSHOT_TAKEN_IN_SELF_DESTRUCT_MODE:
				text = ScreenshotTakenMessageTextAssembler.INSTANCE.assemble(lbMessage);
				break;
			case SELF_DESTRUCT_MODE_ENABLED:
				text = SelfDestructModeEnabledMessageTextAssembler.INSTANCE.assemble(lbMessage);
				break;
			case SELF_DESTRUCT_MODE_DISABLED:
				text = SelfDestructModeDisabledMessageTextAssembler.INSTANCE.assemble(lbMessage);
				break;
			case UNKNOWN:
				text = CommonFunc.getUnknownMessageText(CreateMessageUtil.getUnknownMessageDisplayLabel(lbMessage));
				break;
			default:
				break;
		}
		return text;
	}

	public void setChatBarText(VibrateModel vibrateModel) {
		String targetName;
		String content = getResources().getString(R.string.be_vibrated_by_friend_without_reason_message);
		// The name falls back from target nickname to owner nickname to a fixed placeholder,
		// treating null and empty alike.
		if (Strings.isNullOrEmpty(vibrateModel.getTargetNickname())) {
			if (Strings.isNullOrEmpty(vibrateModel.getOwnerNickname())) {
				targetName = "有人";
			} else {
				targetName = vibrateModel.getOwnerNickname();
			}
		} else {
			targetName = vibrateModel.getTargetNickname();
		}
		// Fills the #1 slot of the template; e.g. with an empty target, owner "Bo" and content
		// "hi", #1 becomes "Bo" and ":hi" is appended.
		content = content.replace("#1", targetName);
		if (!Strings.isNullOrEmpty(vibrateModel.getContent())) {
			content = content +":"+ vibrateModel.getContent();
		}

		SpannableStringBuilder spannableString = new SpannableStringBuilder(
				targetName + getResources().getString(R.string.chatbar_content_separate) + "  " + content
		);
		spannableString.setSpan(
				new ForegroundColorSpan(SkinManager.get().getCurrent().getChatBarSenderNameColor()),
				0,
				targetName.length() + 1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE
		);
		mTextView.setText(spannableString);
	}
}
