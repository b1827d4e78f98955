package com.ralnebex.inno.lovestar.client.core.html;

/**
 * 反编译html，将&amp;nbsp;等转换维正常的字符.
 */
public interface HtmlUnescaperDef {

    /**
     * Turns entities such as &amp;nbsp; back into the characters they stand for.
     */
    String unescape(String html);
}
