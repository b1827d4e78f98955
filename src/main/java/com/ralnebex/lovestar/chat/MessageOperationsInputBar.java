/*
 * Bottom bar for message multi-select. It inflates a layout with a delete button and a
 * selected-count label, and forwards taps on the delete root to an IMessageMoreOperation.
 * setCheckSelectStatus switches between a disabled look that hides the count and an enabled look
 * that shows it, and it records whether taps should be ignored.
 */
package com.ralnebex.lovestar.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.popmenu.IMessageMoreOperation;

public class MessageOperationsInputBar extends FrameLayout implements View.OnClickListener {
	/**
	 * Mirrors the isOpen flag of the last setCheckSelectStatus call; while it is true, onClick
	 * does nothing.
	 */
	private boolean  isEmpty=true;
	private IMessageMoreOperation operation;
	private final View llDeleteRoot;
	private final TextView tvDelete,tvResult;
	private Context context;
	public MessageOperationsInputBar(Context context, IMessageMoreOperation operation) {
		this(context,null,operation);
	}

	public MessageOperationsInputBar(Context context) {
		// null resolves to the IMessageMoreOperation overload, so this bar has no operation and
		// taps do nothing.
		this(context,null);
	}
	public MessageOperationsInputBar(Context context, AttributeSet attrs,IMessageMoreOperation operation) {
		super(context, attrs);
		this.operation=operation;
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.chat_room_bottom_more_bar, this);
		llDeleteRoot=findViewById(R.id.llDeleteRoot);
		tvDelete=(TextView) findViewById(R.id.tvDelete);
		tvResult=(TextView) findViewById(R.id.tvSelectResult);
		llDeleteRoot.setOnClickListener(this);
		// Starts in the enabled state with a count of 0; callers pass true to disable it.
		setCheckSelectStatus(false, 0);
	}

	@Override
	public void onClick(View v) {
		// The click is reported to VdsAgent before the disabled check, so it is recorded either
		// way.
		VdsAgent.onClick(this, v);
		if(isEmpty)
			return;
		if (operation != null) {
			if (v == llDeleteRoot) {
				operation.onDeleted();
			}
		}
	}
	
	/**
	 * 设置底部状态
	 * @param isOpen 是否未选择（为 true 时禁用删除）
	 * @param checkedNum 已经选择数量
	 */
	public void setCheckSelectStatus(boolean isOpen,int checkedNum){
		isEmpty=isOpen;
		if(isOpen){
			tvDelete.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.disable_delete, 0,0);
			tvDelete.setTextColor(getResources().getColor(R.color.black30));
			tvResult.setVisibility(View.INVISIBLE);
			VdsAgent.onSetViewVisibility(tvResult, View.INVISIBLE);
		}else{
			tvDelete.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.delete, 0,0);
			tvDelete.setTextColor(getResources().getColor(R.color.black));
			tvResult.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(tvResult, View.VISIBLE);
			tvResult.setText(context.getString(R.string.chat_room_bottom_checked_num, checkedNum));
		}
	}
}
