/*
 * Kinds of page content; ItemPage uses it to pick a column count.
 */
package com.ralnebex.lovestar.chat.emoji.model;

public enum PageContentType {
    PNG, GIF, CUSTOM, EXPOSED_VIP
}
