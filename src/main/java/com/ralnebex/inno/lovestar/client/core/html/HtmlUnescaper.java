/*
 * Static entry point for unescaping HTML. Each call fetches an implementation from the Toolbox
 * singleton's creator and delegates the work to it.
 */
package com.ralnebex.inno.lovestar.client.core.html;

import com.ralnebex.inno.lovestar.client.core.util.Toolbox;

/**
 * A util class to unescape html.
 */
public final class HtmlUnescaper {

    private HtmlUnescaper() {}

    public static String unescape(String html) {
        HtmlUnescaperDef unescaper = Toolbox.getInstance().getCreator().createHtmlUnescaper();
        return unescaper.unescape(html);
    }
}
