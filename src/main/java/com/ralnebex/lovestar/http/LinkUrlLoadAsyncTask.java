/*
 * Builds the metadata for a link preview off the main thread and hands the result to a callback in
 * onPostExecute. A stored entry from UrlMetadataFacade is used when its description is non-empty.
 * Otherwise the page is fetched with HttpURLConnection, following up to six redirects, and the
 * text is parsed with LbUrlMetadataParser. The charset comes from the Content-Type header or, when
 * the header has none, from a meta tag near the start of the body. In that case the sniffed bytes
 * are buffered in cacheByteArrayOutputStream and replayed to the reader. Any failure while
 * fetching produces an empty string instead of an exception.
 */
package com.ralnebex.lovestar.http;

import android.os.AsyncTask;

import com.ralnebex.inno.lovestar.client.core.util.Callback;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.UrlMetadataFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.common.UrlMetadata;
import com.ralnebex.inno.lovestar.client.javabehind.util.LbUrlMetadataParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

public class LinkUrlLoadAsyncTask extends AsyncTask<Void, Void, UrlMetadata> {
    /**
     * The check runs before the counter is incremented, so redirect counts 0 through 5 are
     * followed: six redirects in all. A seventh redirect response returns an empty string.
     */
    private static final int redirectMaxTimes = 5;
    /**
     * The 25 KB cap applies both to body text read in getUrlContent and to the bytes buffered
     * while looking for a meta charset.
     */
    private static final int contentByteLimit = 25 * 1024;
    private final String url;
    private final Callback<UrlMetadata> callback;
    private int redirectTimes = 0;
    /**
     * Becomes non-null only when getContentType has to sniff the body. getBufferedReader then
     * reads these bytes, because the original stream has already been consumed and closed. It is
     * reset to null after reading.
     */
    private ByteArrayOutputStream cacheByteArrayOutputStream = null;

    public LinkUrlLoadAsyncTask(String url, Callback<UrlMetadata> callback) {
        this.url = url;
        this.callback = callback;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlContent(String url) {
        try {
            StringBuffer result = new StringBuffer();
            URL aURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) aURL
                    .openConnection();
            conn.setRequestProperty("Content-Type", "text/html");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_5_8; en-US) AppleWebKit/532.5 (KHTML, like Gecko) Chrome/4.0.249.0 Safari/532.5");

            int responseCode = conn.getResponseCode();
            // Only 301, 302 and 303 are followed. Any other non-200 code, 307 for example, returns
            // an empty string at the next check.
            boolean needReDirect = responseCode != HttpURLConnection.HTTP_OK && (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_SEE_OTHER);
            if (needReDirect) {
                if (redirectTimes > redirectMaxTimes) {
                    conn.disconnect();
                    return "";
                }

                // The Location header is followed recursively with the same counter. A missing
                // header gives a null URL, which makes the URL constructor throw, and the catch
                // then returns an empty string.
                String redirectUrl = conn.getHeaderField("Location");
                conn.disconnect();
                redirectTimes++;
                return getUrlContent(redirectUrl);
            }

            if (responseCode != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return "";
            }

            String contentType = conn.getContentType();
            InputStream inputStream = conn.getInputStream();
            // Detecting the charset may consume and close inputStream, so the body is always read
            // through getBufferedReader.
            String encoding = getContentType(contentType, inputStream);
            // UTF-8 is assumed when neither the header nor a meta tag names a charset.
            String validEncoding = (encoding == null) ? "utf-8" : encoding;
            BufferedReader htmlBuffer = getBufferedReader(validEncoding, cacheByteArrayOutputStream, inputStream);
            int limit = contentByteLimit;
            int byteSum = 0;
            String line;
            try {
                // The 25 KB cap is checked after each line, so the last line read can take the
                // total past the limit. Line breaks are dropped when the lines are appended.
                while (((line = htmlBuffer.readLine()) != null) && byteSum < limit) {
                    byteSum += line.getBytes().length;
                    result.append(line);
                }
            } finally {
                inputStream.close();
                htmlBuffer.close();
                if (cacheByteArrayOutputStream != null) {
                    cacheByteArrayOutputStream.close();
                    cacheByteArrayOutputStream = null;
                }
            }

            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * When cached bytes exist, the reader reads them instead of the consumed stream. Closing a
     * ByteArrayInputStream has no effect, so the reader returned still works after the finally
     * block. An unsupported encoding name falls back to UTF-8 over the same source.
     */
    BufferedReader getBufferedReader(String encoding, ByteArrayOutputStream cacheByteArrayOutputStream, InputStream inputStream) {
        BufferedReader resourceBufferReader = null;
        ByteArrayInputStream bais = null;
        try {
            if (cacheByteArrayOutputStream == null) {
                resourceBufferReader = new BufferedReader(
                        new InputStreamReader(
                                inputStream, encoding));
            } else {
                bais = new ByteArrayInputStream(
                        cacheByteArrayOutputStream.toByteArray());
                resourceBufferReader = new BufferedReader(
                        new InputStreamReader(bais,
                                encoding));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            resourceBufferReader = new BufferedReader(
                    new InputStreamReader(bais != null ? bais : inputStream, Charset.forName("utf-8")));
        } finally {
            try {
                if (bais != null) bais.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return resourceBufferReader;
    }

    /**
     * The header is matched case-sensitively on "charset=". For "text/html; charset=gbk; x" the
     * text after it is "gbk; x", cut at ";" to give "gbk", and any text after a space is cut the
     * same way.
     */
    private String getContentType(String contentType, InputStream inputStream) {
        /* 从contentType取*/
        String typeName = "charset=";
        if (contentType != null && contentType.contains(typeName)) {
            int i = contentType.indexOf(typeName);
            contentType = contentType.substring(i + typeName.length());
            int j = contentType.indexOf(";");
            if (j > -1) {
                contentType = contentType.substring(0, j);
            }
            j = contentType.indexOf(" ");
            if (j > -1) {
                contentType = contentType.substring(0, j);
            }
            return contentType;
        }

        /* 从html取*/
        cacheByteArrayOutputStream = new ByteArrayOutputStream();
        // Reads in chunks of at most 1024 bytes, shrinking the last read so the total never
        // exceeds 25 KB. Only about the first 1 KB of lines is then scanned for meta tags, decoded
        // with the platform default charset.
        byte[] data = new byte[1024];
        int count;
        int total = 0;
        try {
            while (total < contentByteLimit
                    && (count = inputStream.read(data, 0, Math.min(data.length, contentByteLimit - total))) > -1) {
                cacheByteArrayOutputStream.write(data, 0, count);
                total += count;
            }
            cacheByteArrayOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(cacheByteArrayOutputStream.toByteArray());
        BufferedReader br = new BufferedReader(new InputStreamReader(bais));
        String line;
        StringBuilder htmlSB = new StringBuilder();
        int bytes = 0;
        try {
            while (((line = br.readLine()) != null) && bytes < 1024) {
                htmlSB.append(line);
                bytes += line.getBytes().length;
            }
            String html = htmlSB.toString();
            contentType = getContentTypeByMeta(html);
        } catch (IOException e) {
            e.printStackTrace();
            // A read error returns null, so the caller falls back to UTF-8. The input stream is
            // closed either way, which is why only the buffered bytes can be read afterwards.
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return contentType;
    }

    /**
     * Scans each meta tag in order and returns the text after the first "charset" it finds, with
     * =, /, quotes and spaces stripped. For <meta charset="utf-8"> the text after "charset" is
     * ="utf-8", which becomes utf-8. A tag without a charset is skipped, and scanning continues
     * after its ">".
     */
    String getContentTypeByMeta(String html) {
        while (html.indexOf("<meta") > -1) {
            int metaBegin = html.indexOf("<meta");
            int metaEnd = html.substring(metaBegin).indexOf(">");
            if (metaBegin > -1 && metaEnd > -1) {
                String meta = html.substring(metaBegin, metaBegin + metaEnd);
                html = html.substring(metaBegin + metaEnd + 1);
                meta = meta.toLowerCase();
                int charEnd = meta.indexOf("charset");
                if (charEnd > -1) {
                    return meta.substring(charEnd + 7, metaEnd)
                            .replace("=", "").replace("/", "").replace("\"", "")
                            .replace("'", "").replace(" ", "");


                }
            } else {
                // unterminated meta tag, nothing more to parse
                break;
            }
        }
        return null;
    }

    /**
     * The stored metadata is reused only when its description is non-empty. An entry without one
     * causes the page to be fetched and parsed again.
     */
    @Override
    protected UrlMetadata doInBackground(Void... params) {
        UrlMetadata urlMetadata = UrlMetadataFacade.INSTANCE.get(url);
        if (urlMetadata != null && !Strings.isNullOrEmpty(urlMetadata.getDesc())) {
            return urlMetadata;
        }

        String content = getUrlContent(url);
        return LbUrlMetadataParser.parse(content);
    }

    /**
     * Runs on the main thread. callback must be non-null, and it receives either the stored entry
     * or the parser's result.
     */
    @Override
    protected void onPostExecute(UrlMetadata result) {
        callback.execute(result);
    }
}
