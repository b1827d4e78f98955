/*
 * Pulls a page title and description out of raw HTML text by scanning characters and collecting
 * candidate meta and title elements into buffers. parse trims the text to the head section, then
 * walks it: each element start resets the buffers, a closing '>' hands the buffered element to
 * getDescription or getTitle, and the scan stops once both values are found. getDescription
 * accepts a meta element named description or an Open Graph description and reads its content
 * attribute through extractContent. Any exception is logged and the values found so far are kept;
 * both are HTML-unescaped before going into UrlMetadata with CoreUtil's server timestamp.
 */
package com.ralnebex.inno.lovestar.client.javabehind.util;

import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.html.HtmlUnescaper;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.model.common.UrlMetadata;

public final class LbUrlMetadataParser {

    private static final String COMMENT_END_TAG = "-->";

    private static final String COMMENT_START_TAG = "<!--";

    private static final String HEAD_END_TAG = "</head>";

    /**
     * Both description markers are matched against lowercased element text, so only this exact
     * double-quoted form matches; name='description' does not.
     */
    private static final String OPEN_GRAPH_DESCRIPTION_TAG = "property=\"og:description\"";

    private static final String TITLE_END_TAG = "</title>";

    private static final String TITLE_START_TAG = "<title>";

    private static final String W3C_DESCRIPTION_TAG = "name=\"description\"";

    private LbUrlMetadataParser() {
    }

    public static UrlMetadata parse(String rawContent) {
        String filtered = rawContent;

        // 抽取 description 和 title
        String description = "";
        String title = "";
        try {
            if (rawContent != null) {
                // 只处理 head 里内容， 这样可以减少处理的数据量
                int ix = rawContent.indexOf(HEAD_END_TAG);
                int commentEnd = rawContent.indexOf(COMMENT_END_TAG);
                int commentStart = rawContent.indexOf(COMMENT_START_TAG);
                // A first comment that opens before the first </head> and closes after it is cut
                // out, from its start up to but not including the -->, so a commented-out </head>
                // cannot end the head early. Example: in <head><!-- </head>
                // --><title>x</title></head> the fake tag goes and ix moves to the real one.
                if (commentEnd > ix && commentStart < ix) {
                    filtered = rawContent.substring(0, commentStart) + rawContent.substring(commentEnd);
                    ix = filtered.indexOf(HEAD_END_TAG);
                }
                // Without a </head> the scan covers at most the first 5000 characters of the whole
                // text; when one is found past the first character, the text is cut just after it
                // and headLen becomes that length.
                int headLen = 5000;
                if (ix > 0) {
                    headLen = ix + HEAD_END_TAG.length();
                    filtered = filtered.substring(0, headLen);
                }

                char[] chars = filtered.toCharArray();
                StringBuffer metaChars = new StringBuffer();
                StringBuffer titleChars = new StringBuffer();
                for (int i = 0, len = chars.length; i < len && i < headLen; ++i) {
                    // Every character except an opening '<' lands here; a '<' that starts a
                    // closing tag also lands here, which is how </title> gets appended to the
                    // title buffer.
                    if (
                        chars[i] != '<'
                        || chars[i + 1] == '/'
                    ) {
                        if (
                            chars[i] == '>' && metaChars.length() > 0
                        ) {
                            metaChars.append(chars[i]);
                            description = getDescription(metaChars.toString());
                            if (Strings.isNullOrEmpty(description)) {
                                metaChars = new StringBuffer();
                                continue;
                            }
                            // 只要前300个字符
                            description = description.trim();
                            // A 450-character description is cut to its first 300 and trimmed
                            // again, so it may end up shorter than 300.
                            if (description.length() > 300) {
                                description = description.substring(0, 300).trim();
                            }
                            // With the description found but no title yet, the scan goes on; the
                            // meta buffer is not cleared here, but the next element start clears
                            // it.
                            if (Strings.isNullOrEmpty(title)) {
                                continue;
                            }
                            break;
                        } else if (
                            chars[i] == '>' && titleChars.length() > 9
                        ) {
                            // The length check skips the '>' of the opening tag (the buffer then
                            // holds "<title", 6 characters), so collection runs on to the closing
                            // tag; for <title>Hi</title> the buffer reaches "<title>Hi</title" and
                            // getTitle returns Hi.
                            titleChars.append(chars[i]);
                            title = getTitle(titleChars.toString());
                            // A title found before the description is kept while the buffer is
                            // cleared; since title is no longer empty, no later title element
                            // starts a new buffer.
                            if (Strings.isNullOrEmpty(title) || Strings.isNullOrEmpty(description)) {
                                titleChars = new StringBuffer();
                                continue;
                            }
                            break;
                        } else if (metaChars.length() > 0) {
                            metaChars.append(chars[i]);
                        } else if (titleChars.length() > 0) {
                            titleChars.append(chars[i]);
                        }
                        continue;
                    }
                    // A new element start abandons any unfinished buffer; a buffer restarts only
                    // for <meta or <title, matched case-insensitively, and only while its value is
                    // still empty.
                    metaChars = new StringBuffer();
                    titleChars = new StringBuffer();
                    if (
                            i < chars.length - 10
                                    && ((chars[i + 1] == 'm' || chars[i + 1] == 'M') &&
                                    (chars[i + 2] == 'e' || chars[i + 2] == 'E') &&
                                    (chars[i + 3] == 't' || chars[i + 3] == 'T') &&
                                    (chars[i + 4] == 'a' || chars[i + 4] == 'A')) &&
                                    Strings.isNullOrEmpty(description)
                            ) {
                        metaChars.append(chars[i]);
                    }
                    if (
                            i < chars.length - 10
                                    && ((chars[i + 1] == 't' || chars[i + 1] == 'T') &&
                                    (chars[i + 2] == 'i' || chars[i + 2] == 'I') &&
                                    (chars[i + 3] == 't' || chars[i + 3] == 'T') &&
                                    (chars[i + 4] == 'l' || chars[i + 4] == 'L') &&
                                    (chars[i + 5] == 'e' || chars[i + 5] == 'E')) &&
                                    Strings.isNullOrEmpty(title)
                            ) {
                        titleChars.append(chars[i]);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }

        String descriptionUnescaped = description;
        String titleUnescaped = title;
        if (!Strings.isNullOrEmpty(descriptionUnescaped)) {
            descriptionUnescaped = HtmlUnescaper.unescape(descriptionUnescaped);
        }
        if (!Strings.isNullOrEmpty(titleUnescaped)) {
            titleUnescaped = HtmlUnescaper.unescape(titleUnescaped);
        }

        return new UrlMetadata(titleUnescaped, descriptionUnescaped, CoreUtil.getServerTimestamp());
    }

    /**
     * Searches a lowercased copy for content=" but cuts from the original, so case is kept;
     * content=" Hello " yields Hello, while a missing closing quote or a single-quoted attribute
     * yields an empty string.
     */
    private static String extractContent(String element) {
        String ret = "";
        String elementLower = element.toLowerCase();
        String contentTag = "content=\"";
        int ix = elementLower.indexOf(contentTag);
        if (-1 < ix) {
            int start = ix + contentTag.length();
            int endQuote = elementLower.indexOf('\"', start);
            if (-1 < endQuote) {
                ret = element.substring(start, endQuote).trim();
            }
        }
        return ret;
    }

    private static String getDescription(String element) {
        String ret = "";
        if (isDescriptionElement(element)) {
            ret = extractContent(element);
        }
        return ret;
    }

    /**
     * Requires the text to begin exactly with <title>, so <title lang="en"> yields an empty
     * string; the text between the tags is returned in its original case, trimmed.
     */
    private static String getTitle(String str) {
        String ret = "";
        String strLower = str.toLowerCase();
        if (strLower.indexOf(TITLE_START_TAG) == 0) {
            int endTag = strLower.toLowerCase().indexOf(TITLE_END_TAG);
            if (endTag > 0) {
                ret = str.substring(TITLE_START_TAG.length(), endTag).trim();
            }
        }
        return ret;
    }

    private static boolean isDescriptionElement(String element) {
        return isW3cDescriptionElement(element) || isOpenGraphDescriptionElement(element);
    }

    private static boolean isOpenGraphDescriptionElement(String element) {
        return element.toLowerCase().contains(OPEN_GRAPH_DESCRIPTION_TAG);
    }

    private static boolean isW3cDescriptionElement(String element) {
        return element.toLowerCase().contains(W3C_DESCRIPTION_TAG);
    }
}
