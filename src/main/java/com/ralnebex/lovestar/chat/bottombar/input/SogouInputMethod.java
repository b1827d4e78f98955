/*
 * Recognizes text holding a link that starts with URL_PREFIX and cuts the link out at the first
 * following space. It fetches the link's page content through LinkUrlParseManager and pulls out
 * the first http or https address ending in .gif or .png after the first <img tag. The result is
 * an empty string when the page yields no such address.
 */
package com.ralnebex.lovestar.chat.bottombar.input;

import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.http.LinkUrlParseManager;

/**
 * 搜狗输入法
 */
public class SogouInputMethod implements InputMethod {

    private static final String URL_PREFIX = "http://pinyin.cn/";

    @Override
    public boolean isInputImage(String text) {
        return !Strings.isNullOrEmpty(text) && text.contains(URL_PREFIX);
    }

    @Override
    public String getImagePath(String text) {
        // Callers must check isInputImage first. Otherwise indexOf returns -1 and substring
        // throws. The result always starts with URL_PREFIX, so it is never empty here.
        String url = text.substring(text.indexOf(URL_PREFIX));
        if (!Strings.isNullOrEmpty(url)) {
            // 链接后没有空格时取整段
            int end = url.indexOf(" ");
            // Example: for "see " + URL_PREFIX + "ab cd", urlText is URL_PREFIX + "ab".
            String urlText = end > -1 ? url.substring(0, end) : url;
            url = parserUrl(LinkUrlParseManager.get().getUrlContent(urlText, 3));
        }
        return url;
    }

    /**
     * 搜狗图片无法直接获取，所以采用搜索图片路径的方式进行查找。
     */
    private String parserUrl(String text) {
        String url = "";

        // A null page body makes toLowerCase throw; the exception is logged and the empty string
        // is returned.
        try {
            // 搜狗表情格式类似如下
            /*<img align="left" src="http://imgkiwi7.sogoucdn.com/product/0000/51/63/10/569e254540753266.gif"
            style="; max-width: 200px;"/>*/
            int index = text.toLowerCase().indexOf("<img ");
            if (index > -1) {
                text = text.substring(index);
                // Searches run to the end of the text, so the address found may lie past the first
                // img tag; https is tried only when no http address follows.
                index = text.toLowerCase().indexOf("http://");
                if (index <= -1) {
                    index = text.toLowerCase().indexOf("https://");
                }
                if (index > -1) {
                    text = text.substring(index);
                    index = text.toLowerCase().indexOf(".gif");
                    if (index <= -1) {
                        index = text.toLowerCase().indexOf(".png");
                    }
                    if (index > -1) {
                        // index points at the dot of the extension, so index + 4 keeps the whole
                        // four-character extension and drops what follows, such as a closing
                        // quote.
                        url = text.substring(0, index + 4);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }

        return url;
    }

}
