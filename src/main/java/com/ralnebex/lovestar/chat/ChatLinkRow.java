/*
 * A RelativeLayout row that shows a URL, switching between plain centred text and a rich link
 * preview. It inflates chat_item_link_row into itself and configures the LinkView. setLinkUrl
 * registers this row as the LinkView draw callback. onShowLinkView reveals the preview layout and
 * hides the middle text, while onShowFailLinkView and setFirstView bring back the text-only state.
 */
package com.ralnebex.lovestar.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.cells.LinkView;
import com.ralnebex.lovestar.utils.ViewUtils;

public final class ChatLinkRow extends RelativeLayout implements LinkView.IonDrawCallback{
    private RelativeLayout visibleLayout; //链接正常预览时候的布局
    private LinkView linkView;  //预览链接的view
    private TextView linkText,middleLinkText;  //预览连接加载完毕后的布局
    private Context context;
    private LayoutInflater inflater;

    public ChatLinkRow(Context context) {
        super(context, null);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initView();
    }

    public ChatLinkRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        View view = inflater.inflate(R.layout.chat_item_link_row,this);
        visibleLayout = view.findViewById(R.id.linkVisibleLayout);
        linkView = view.findViewById(R.id.linkivLinkView);
        linkText = view.findViewById(R.id.linkivurl);
        middleLinkText = view.findViewById(R.id.linkmidivurl);

        // The preview shows at most three content lines, with a 7dp gap between title and
        // description and no left line.
        linkView.setMaxContentLine(3);
        linkView.setTitleDecDistance(ViewUtils.dip2px(7));
        linkView.setLeftLineVisible(false);
        setFirstView();
        view.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(view, VISIBLE);
    }

    public void setLinkUrl(String url) {
        // Resets to the text-only state first, so a reused row does not keep the previous URL's
        // preview while the new one loads.
        setFirstView();
        linkView.setUrl(url, this);
        linkText.setText(url);
        middleLinkText.setText(url);
    }

    private void setFirstView() {
        visibleLayout.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(visibleLayout, GONE);
        middleLinkText.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(middleLinkText, VISIBLE);
    }

    @Override
    public void onShowLinkView() {
        // Called by LinkView once the preview can be drawn: the preview layout replaces the
        // centred URL text.
        visibleLayout.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(visibleLayout, VISIBLE);
        middleLinkText.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(middleLinkText, GONE);
    }

    @Override
    public void onShowFailLinkView() {
        visibleLayout.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(visibleLayout, GONE);
        middleLinkText.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(middleLinkText, VISIBLE);
    }
}
