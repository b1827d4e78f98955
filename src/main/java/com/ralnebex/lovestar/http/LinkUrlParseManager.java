/*
 * Fetches and caches link-preview metadata for URLs in chat messages, and attaches a preview view
 * to chat rows. Callers register a callback per URL; the work runs on the IOController queue,
 * where loadData either reuses stored metadata from UrlMetadataFacade or downloads the start of
 * the page through getUrlContent (following redirects and detecting the charset) and parses it
 * with LbUrlMetadataParser. Results are applied in a UiHandlers.post block, which fills
 * urlMetadataMap and calls each waiting callback once with a LinkData. The singleton's maps are
 * changed by the caller of load/addCallback and by that posted block. filterMessageUrl/setLink
 * reset or create a LinkView inside a row and hand it the first link found in the message text,
 * while checkUrlDomain is a standalone static check of a URL's host part.
 */
package com.ralnebex.lovestar.http;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.core.util.Callback;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.UrlMetadataFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.common.UrlMetadata;
import com.ralnebex.inno.lovestar.client.javabehind.util.LbUrlMetadataParser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.cells.LinkView;
import com.ralnebex.lovestar.chat.popmenu.ChatRowPopupMenuFactory;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.utils.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkUrlParseManager {
    /**
     * Two alternatives: a dotted IPv4 address with optional scheme, port and path, or a
     * domain-like form with an optional path.
     */
    public static final String URL = "(http://|ftp://|https://){0,1}(((25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[1-9])\\.((25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[1-9]|0)\\.){2}(25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[0-9])(\\:[\\d]{1,7}){0,1}(\\/([a-zA-Z0-9]|[^\\u4e00-\\u9fa5\\s~，,。；;|:：“”\\*])*)*(\\.[a-zA-Z]{2,6})*)" +
            "|([a-zA-Z0-9]*\\.)*([^\\u4e00-\\u9fa5\\s\\/\\@]{1,}[@&=]{0,1}[a-zA-Z0-9]{0,15}\\.([a-zA-Z0-9]){2,8}(\\.[a-zA-Z0-9]+)*(\\/[^\\u4e00-\\u9fa5\\s。@，,~;；“”\\|]*)*))";

    private static final int MIN_IP_LENGTH = 7;
    private static final int MIN_URL_LENGTH = 4;
    /**
     * Keyed by URL; load skips scheduling when the URL is present, and the posted result block
     * removes it.
     */
    private Map<String, LinkUrlLoadAsyncTask> linkLoadedMap = new HashMap<>();
    /**
     * Callbacks waiting for each URL, in registration order; the posted result block clears a
     * URL's entry after delivering to it.
     */
    private Map<String, List<Callback<LinkData>>> linkLoadedCallbackMap = new HashMap<>();
    /**
     * Depth starts at 0 and a redirect is refused only when the depth is already above 5, so up to
     * six redirects are followed and a seventh yields "".
     */
    private static final int redirectMaxTimes = 5;
    /**
     * Last result per exact URL string, filled on the UI thread after every load, including
     * results with an empty description.
     */
    private Map<String, UrlMetadata> urlMetadataMap = new HashMap<>();
    /**
     * Byte cap used for the Range header and both read loops; the loops test it before adding, so
     * a read can overshoot by one line or one 1024-byte chunk.
     */
    private static final int READ_SIZE_LIMIT = 25600;

    private LinkUrlParseManager() {
    }

    /**
     * The nested holder class is initialized by the JVM on the first get(), which builds the
     * single instance lazily.
     */
    private static class Holder {
        private static final LinkUrlParseManager INSTANCE =
                new LinkUrlParseManager();
    }

    public static LinkUrlParseManager get() {
        return Holder.INSTANCE;
    }

    /**
     * The callback is registered before scheduling so it is already in the list when the posted
     * result block runs.
     */
    public void load(String url, Callback<LinkData> callback) {
        addCallback(url, callback);

        load(url);
    }

    /**
     * Null until a load of this exact string has finished.
     */
    public UrlMetadata getUrlMetadataFormCache(String url) {
        return this.urlMetadataMap.get(url);
    }

    private void load(final String url) {
        if (!linkLoadedMap.containsKey(url)) {
            // loadData does network I/O, so it runs on the IO queue; map updates and callbacks are
            // posted back to the UI thread.
            IOController.get().queueExecutTask(() -> {
                UrlMetadata urlMetadata = loadData(url);
                UiHandlers.post(() -> {
                    linkLoadedMap.remove(url);
                    urlMetadataMap.put(url, urlMetadata);
                    if (linkLoadedCallbackMap.containsKey(url)) {
                        List<Callback<LinkData>> callbacks = linkLoadedCallbackMap.get(url);
                        for (Callback<LinkData> callback : callbacks) {
                            callback.execute(new LinkData(url, urlMetadata));
                        }
                        // Removing the entry means each callback is called at most once per
                        // completed fetch.
                        linkLoadedCallbackMap.remove(url);
                    }
                });
            });
        }
    }

    /** 规则：<br/>
     * 1.域名部分只能是字母、数字以及{ . }<br/>
     * 2.如果是ip地址那么最小长度为 7（如 9.9.9.9），否则最小长度为 4<br/>
     * 3.开头的 http://、https://、ftp:// 不参与字符检查<br/>
     * 4.如果出现了 '/' 域名部分就结束<br/>
     * 5.如果在 '.' 之后出现了 ':' 号，域名部分也就结束
     *
     * @param url 待检查的url
     * @return 域名部分是否合法
     */
    public static boolean checkUrlDomain(String url) {
        // Null or empty input is rejected before any length or character checks.
        if (Strings.isNullOrEmpty(url)) {
            return false;
        }
        int minLength = getUrlMinLength(url);

        char a;
        int length = url.length();
        if (url.length() < minLength) {
            return false;
        }
        boolean cheackProtocol = true;
        boolean hasPoint = false;
        boolean checkEnd = false;
        for (int i = 0; i < length; i++) {
            a = url.charAt(i);
            if (cheackProtocol) {
                if (length > 9
                        && url.charAt(0) == 'h'
                        && url.charAt(1) == 't'
                        && url.charAt(2) == 't'
                        && url.charAt(3) == 'p') {
                    if (url.charAt(4) == 's'
                            && url.charAt(5) == ':') {
                        i = 8;
                    } else if (url.charAt(4) == ':') {
                        i = 7;
                    } else {
                        // Starts with "http" but neither "https:" nor "http:", so nothing is
                        // skipped and 'h' is checked as a normal character.
                        i = 0;
                    }
                    a = url.charAt(i);
                } else if (length > 7
                        && url.charAt(0) == 'f'
                        && url.charAt(1) == 't'
                        && url.charAt(2) == 'p'
                        && url.charAt(3) == ':') {
                    i = 6;
                    a = url.charAt(i);
                }
                cheackProtocol = false;
            }
            if (a == '.') {
                hasPoint = true;
            }
            //如果出现了 '/'  则全部截掉
            if (a == '/'
                    || (hasPoint && a == ':')) {
                checkEnd = true;
            }
            if (checkEnd) {
                break;
            }
            // Only ASCII letters, digits and '.' may appear before the host ends, so "a_b.com"
            // returns false.
            if (!((a >= 'A' && a <= 'Z') || (a >= 'a' && a <= 'z')
                    || (a >= '0' && a <= '9') || a == '.')) {
                return false;
            }
        }
        return true;
    }

    /**获取url的最小合法长度<br/>
     *
     * @param url 待检查的url
     * @return 含字母时为域名的最小长度，否则为ip的最小长度
     */
    private static int getUrlMinLength(String url) {
        // Example: "1.2.3" has no letters, so the minimum is 7 and checkUrlDomain rejects it at
        // length 5.
        boolean isIp = true;
        // All characters are scanned. Any scheme prefix
        // contains letters, so a URL starting with http gets the domain minimum of 4.
        int len = url.length();
        for (int i = 0; i < len; i++) {
            if (isEnglishChar(url.charAt(i))) {
                isIp = false;   //如果存在字母，则判定为域名
                break;
            }
        }
        return isIp ? MIN_IP_LENGTH : MIN_URL_LENGTH;
    }

    private UrlMetadata loadData(String url) {
        // Stored metadata is reused only if it is unexpired and has a non-empty description;
        // otherwise the page is fetched again.
        UrlMetadata urlMetadata = UrlMetadataFacade.INSTANCE.get(url);
        if (urlMetadata != null
                && !urlMetadata.isExpired()
                && !Strings.isNullOrEmpty(urlMetadata.getDesc())) {
            return urlMetadata;
        }

        // On an exception getUrlContent returns an error-message string, which is then passed to
        // the parser as if it were page text.
        String content = getUrlContent(url, 0);
        urlMetadata = LbUrlMetadataParser.parse(content);
        // Only results with a description are stored, so pages without one are downloaded on every
        // load.
        if (!Strings.isNullOrEmpty(urlMetadata.getDesc())) {
            UrlMetadataFacade.INSTANCE.store(url, urlMetadata);
        }
        return urlMetadata;
    }

    public String getUrlContent(final String url, int redirectTimes) {
        String html = "";
        InputStream is = null;
        BufferedReader rd = null;
        ByteArrayOutputStream bi = null;
        try {
            bi = new ByteArrayOutputStream();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Asks the server for just the first READ_SIZE_LIMIT bytes; a 206 response is
            // therefore treated as success below.
            conn.setRequestProperty("Range", "bytes=0-" + READ_SIZE_LIMIT);
            conn.setRequestProperty("Content-Type", "text/html");
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(5000);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_5_8; en-US) AppleWebKit/532.5 (KHTML, like Gecko) Chrome/4.0.249.0 Safari/532.5");
            int rspCode = conn.getResponseCode();
            // Only 302, 301 and 303 count as redirects; any other non-200/206 code leaves html
            // empty.
            boolean isRedirect = rspCode != HttpURLConnection.HTTP_OK
                    && (rspCode == HttpURLConnection.HTTP_MOVED_TEMP //重定向
                        || rspCode == HttpURLConnection.HTTP_MOVED_PERM
                        || rspCode == HttpURLConnection.HTTP_SEE_OTHER);
            if (isRedirect) {
                // The Location header is passed as the next URL, with the depth raised by one.
                String location = conn.getHeaderField("Location");
                conn.disconnect();
                if (redirectTimes > redirectMaxTimes) {
                    return "";
                } else {
                    return getUrlContent(location, redirectTimes + 1);
                }
            } else {
                boolean isSuccess = rspCode == HttpURLConnection.HTTP_OK
                        || rspCode == HttpURLConnection.HTTP_PARTIAL;
                if (isSuccess) {
                    String contenType = conn.getContentType();
                    is = conn.getInputStream();
                    // Either returns the header charset without reading, or consumes the body into
                    // bi to sniff a meta tag; it must run before getBufferedReader, which rereads
                    // from bi when it holds bytes.
                    String charset = getContentType(contenType, is, bi);
                    rd = getBufferedReader(charset == null ? "utf-8" : charset, bi, is);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    int curReadLen = 0;
                    // Line terminators are dropped, so the returned html is the lines
                    // concatenated; each line's length is counted in the platform default charset.
                    while ((line = rd.readLine()) != null) {
                        if (curReadLen > READ_SIZE_LIMIT) {
                            break;
                        }
                        curReadLen += line.getBytes().length;
                        sb.append(line);
                    }
                    html = sb.toString();
                }
            }
            return html;
        } catch (Exception e) {
            // Any failure, including a bad URL or timeout, returns this message text instead of
            // throwing.
            return "Fail to establish http connection!" + e.toString();
        } finally {
            // The input stream may already have been closed inside getContentType; it is closed
            // again here.
            try {
                if (is != null) {
                    is.close();
                }
                if (rd != null) {
                    rd.close();
                }
                if (bi != null) {
                    bi.close();
                }
            } catch (IOException e) {
                System.out.println("LinkUrlLoad IOException: " + e.getMessage());
            }
        }
    }

    /**
     * Returns a charset name, not a content type; e.g. "text/html; charset=gbk; x" becomes "gbk"
     * after cutting at ';' and then at a space.
     */
    private String getContentType(String contenType, InputStream is, ByteArrayOutputStream bi) {
        if (contenType != null && contenType.contains("charset=")) {
            String temp = contenType.substring(contenType.indexOf("charset=") + 8);
            int index = temp.indexOf(";");
            if (index > -1) {
                temp = temp.substring(0, index);
            }
            index = temp.indexOf(" ");
            if (index > -1) {
                temp = temp.substring(0, index);
            }

            return temp;
        }
        // The body is buffered in 1024-byte reads; since the cap is tested before writing, up to
        // 26624 bytes can end up in bi.
        byte[] buff = new byte[1024];
        int len = 0;
        int curReadLen = 0;
        try {
            while ((len = is.read(buff)) > -1) {
                if (curReadLen > READ_SIZE_LIMIT) {
                    break;
                }
                bi.write(buff, 0, len);
                curReadLen += len;
            }
            bi.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Decoded with the platform default charset only to locate a meta tag; lines are gathered
        // until at least 1024 bytes are collected.
        BufferedReader rd = new BufferedReader(new InputStreamReader(
                new ByteArrayInputStream(bi.toByteArray())));
        String line;
        StringBuilder sb = new StringBuilder();
        curReadLen = 0;
        try {
            while ((line = rd.readLine()) != null) {
                if (curReadLen >= 1024) {
                    break;
                }
                sb.append(line);
                curReadLen += line.getBytes().length;
            }

            return getContentTypeByMeta(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the stream here is why the caller must read the page from bi rather than
                // from the connection.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private BufferedReader getBufferedReader(String charset, ByteArrayOutputStream bi, InputStream is) {
        BufferedReader rd = null;
        ByteArrayInputStream in = null;
        try {
            // Bytes in bi mean the stream was already consumed while sniffing the meta charset.
            if (bi != null && bi.size() > 0) {
                in = new ByteArrayInputStream(bi.toByteArray());
                // Falls back to utf-8 if the charset name is not supported. Closing the
                // ByteArrayInputStream in the finally has no effect on it, so rd stays readable.
                rd = new BufferedReader(new InputStreamReader(in, charset));
            } else {
                // Reached when the header supplied the charset, so bi is empty and the live stream
                // is read directly.
                rd = new BufferedReader(new InputStreamReader(is, charset), READ_SIZE_LIMIT);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return getBufferedReader("utf-8", bi, is);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rd;
    }

    private String getContentTypeByMeta(String temp) {
        // Example: '<meta charset="utf-8">' gives str '<meta charset="utf-8"', the part after
        // "charset" is '="utf-8"', and stripping =, /, quotes and spaces leaves "utf-8".
        while (temp.contains("<meta")) {
            int index = temp.indexOf("<meta");
            // index1 is relative to the tag start, so it is also the length of str and the end
            // bound used below.
            int index1 = temp.substring(index).indexOf(">");
            if (index > -1 && index1 > -1) {
                String str = temp.substring(index, index + index1).toLowerCase();
                // Drops the examined tag so the next pass finds the following meta tag.
                temp = temp.substring(index + index1 + 1);
                index = str.indexOf("charset");
                if (index > -1) {
                    str = str.substring(index + 7, index1);
                    return str.replace("=", "").replace("/", "").replace("\"", "").replace("'", "").replace(" ", "");
                }
            } else {
                // unterminated meta tag
                break;
            }
        }
        return null;
    }

    public void clear() {
        // Drops every pending callback; fetches already queued still finish and fill
        // urlMetadataMap but notify nobody.
        linkLoadedCallbackMap.clear();
    }

    public void removeCallback() {
        linkLoadedCallbackMap.clear();
    }

    private void addCallback(String url, Callback<LinkData> callback) {
        // Callbacks are compared by identity, so the same instance registered twice is called
        // once, while distinct equal instances are both kept.
        List<Callback<LinkData>> callbacks = linkLoadedCallbackMap.get(url);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
            linkLoadedCallbackMap.put(url, callbacks);
        } else {
            for (Callback<LinkData> ca : callbacks) {
                if (ca == callback) {
                    return;
                }
            }
        }
        callbacks.add(callback);
    }

    private static boolean isEnglishChar(char c) {
        // ASCII letters only; other alphabets do not count as letters here.
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    public void filterMessageUrl(final Context activity, ChatMessage message, final AdapterViewHolder viewHolder, ViewGroup parent, LinkView.IonDrawCallback ionDrawCallback) {
        // A recycled row may still show a preview, so the view is hidden and given an empty URL
        // before the new message is checked.
        if (viewHolder.linkView != null) {
            viewHolder.linkView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewHolder.linkView, View.GONE);
            viewHolder.linkView.setUrl("", ionDrawCallback);
        }

        // Only the first link in the message text gets a preview.
        if (viewHolder.text != null
                && !Strings.isNullOrEmpty(viewHolder.text.getFirstLinkUrl())) {
            setLink(viewHolder.text.getFirstLinkUrl(), activity, message, viewHolder, parent, ionDrawCallback);
        }
    }

    private void setLink(final String url, Context activity, ChatMessage message, final AdapterViewHolder viewHolder, ViewGroup parent, LinkView.IonDrawCallback ionDrawCallback) {
        // Only URLs accepted by StringUtil.checkHtmlUrl get a preview; others leave the reset view
        // hidden.
        if (StringUtil.checkHtmlUrl(url)) {
            if (viewHolder.linkView == null) {
                // The view is created once per holder, colored by message direction; unknown
                // directions use the same settings as MESSAGE_FROM.
                switch (message.getDirection()) {
                    case MESSAGE_FROM:
                        viewHolder.linkView = new LinkView(activity, R.color.default_color, true);
                        break;
                    case MESSAGE_TO:
                        viewHolder.linkView = new LinkView(activity, R.color.while_a_60, false);
                        break;
                    default:
                        viewHolder.linkView = new LinkView(activity, R.color.default_color, true);
                        break;
                }
                viewHolder.linkView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(viewHolder.linkView, View.GONE);
                final ViewGroup pt = parent;
                // addView must run on the main thread, so it is posted when called elsewhere; the
                // parent check keeps the view from being added to the same parent twice.
                if (UiHandlers.isMainThread()) {
                    if (viewHolder.linkView.getParent() == null
                            || viewHolder.linkView.getParent() != pt) {
                        pt.addView(viewHolder.linkView, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                } else {
                    UiHandlers.post(() -> {
                        if (viewHolder.linkView.getParent() == null
                                || viewHolder.linkView.getParent() != pt) {
                            pt.addView(viewHolder.linkView, new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        }
                    });
                }
                addPopupMenuViewTag(viewHolder.linkView);
            }
            // Runs immediately, even when the addView above was posted and has not happened yet.
            viewHolder.linkView.setUrl(url, ionDrawCallback);
        }
    }

    private void addPopupMenuViewTag(View view) {
        if (view == null) {
            return;
        }

        // The tag id comes from ChatRowPopupMenuFactory and the value is the string "true",
        // marking the view for the chat popup menu.
        view.setTag(
                ChatRowPopupMenuFactory.getPopupMenuViewTagId(),
                String.valueOf(true));
    }
}
