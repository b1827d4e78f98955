/*
 * Converts between stored article JSON and the outbound packet objects used to create or edit an
 * article. getCreateArticleData reads the article type, title, cover image with its width and
 * height, catalog id and content array. It then picks the video, mixed-image or common packet
 * class from the type and parses the content with the matching ArticleContentParser method.
 * serialize turns a create packet into a string through the packet serializer, and the other
 * static builders forward their arguments to each create or edit packet constructor, with the edit
 * variants also carrying the article id and version.
 */
package com.lanvevo.android.sendbox.databuilder;

import com.google.common.collect.ImmutableList;
import com.ralnebex.inno.client.common.json.JsonArray;
import com.ralnebex.inno.client.common.json.JsonFactory;
import com.ralnebex.inno.client.common.json.JsonObject;
import com.ralnebex.inno.client.common.json.JsonObject_IntegerKt;
import com.ralnebex.inno.client.common.json.JsonObject_LongKt;
import com.ralnebex.inno.client.common.json.JsonParser;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundCreateArticlePacketData;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundCreateCommonArticleData;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundCreateMixImageArticleData;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundCreateVideoArticleData;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundEditCommonArticlePacketData;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundEditMixImageArticlePacketData;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundEditVideoArticlePacketData;
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundCreateArticlePacketDataSerializer;
import com.ralnebex.inno.lovestar.client.common.datamodel.article.ImageMixArticleContentElement;
import com.ralnebex.inno.lovestar.client.common.datamodel.article.LbDonutArticleContentElement;
import com.ralnebex.inno.lovestar.client.common.datamodel.article.VideoArticleContentElement;
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article.ArticleContentParser;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SendBoxArticleDataBuilder {


    /**
     * Any create packet subtype can be passed, since the serializer takes the shared base type;
     * its result is rendered with toString.
     */
    public static String serialize(HttpOutboundCreateArticlePacketData data) {
        return HttpOutboundCreateArticlePacketDataSerializer.INSTANCE.serialize(data).toString();
    }


    /**
     * Returns null instead of throwing: any exception during parsing or construction is logged at
     * WARNING and swallowed, so callers must check the result.
     */
    public static HttpOutboundCreateArticlePacketData getCreateArticleData(String jsonStr) {
        try {
            // createJsonObject sits inside the try, so malformed JSON also ends in the logged null
            // return.
            JsonObject jsonObject = JsonFactory.createJsonObject(jsonStr);
            int ttlptw = 0;
            int ttlpth = 0;
            JsonObject coverObject = null;
            // Missing text fields become empty strings and missing sizes become 0, so a record
            // without ttlptw and ttlpth yields a 0 by 0 cover size rather than an error; the
            // catalog id falls back to the helper's not-set value.
            int articleType = JsonObject_IntegerKt.getIntegerOrZero(jsonObject, "actp");
            String articleTitle = JsonParser.INSTANCE.getStringOrEmpty(jsonObject, "ttl");
            String articleMainImage = JsonParser.INSTANCE.getStringOrEmpty(jsonObject, "ttlpt");
            ttlptw = JsonObject_IntegerKt.getIntegerOrZero(jsonObject, "ttlptw");
            ttlpth = JsonObject_IntegerKt.getIntegerOrZero(jsonObject, "ttlpth");
            ImageSize coverImageSize = new ImageSize(ttlptw, ttlpth);
            long articleCatalog = JsonObject_LongKt.getLongOrNotSet(jsonObject, "artclctgryid");
            // The content array is read once here and interpreted differently per type below.
            JsonArray content = JsonParser.INSTANCE.getJsonArray(jsonObject, "cntnt");
            // If ArticleType.Companion.from returns null, the switch throws NullPointerException
            // and the catch turns that into a null result; any type other than VIDEO or MIX_IMAGE
            // takes the common path.
            switch (ArticleType.Companion.from(articleType)) {
                case VIDEO:
                    // The whole content array is parsed as one video element, which is then
                    // wrapped in a single-item list.
                    VideoArticleContentElement element = ArticleContentParser.parseVideo(content);
                    ImmutableList.Builder<VideoArticleContentElement> videoContent = new ImmutableList.Builder<>();
                    videoContent.add(element);
                    return new HttpOutboundCreateVideoArticleData(articleTitle, articleMainImage, coverImageSize, articleCatalog, videoContent.build());
                case MIX_IMAGE:
                    // Only the first content object is read: for cntnt [{desc: "x", pts: [...]},
                    // {...}] the description is "x", the images come from that object's pts array,
                    // and later objects are ignored.
                    coverObject = JsonParser.INSTANCE.getJsonObject(content, 0);
                    String desc = JsonParser.INSTANCE.getStringOrEmpty(coverObject, "desc");
                    JsonArray images = JsonParser.INSTANCE.getJsonArray(coverObject,"pts");
                    ImmutableList<ImageMixArticleContentElement> imageMixArticleContentElements = ArticleContentParser.parseMix(images);
                    return new HttpOutboundCreateMixImageArticleData(articleTitle, articleMainImage, coverImageSize, articleCatalog, imageMixArticleContentElements, desc);
                default:
                    // Common articles pass the full content array to the generic parser unchanged.
                    ImmutableList<LbDonutArticleContentElement> contentElementList = ArticleContentParser.parse(content);
                    return new HttpOutboundCreateCommonArticleData(articleTitle, articleMainImage, coverImageSize, articleCatalog, contentElementList);
            }
        } catch (Exception e) {
            // The logger name is fixed, so every failure from this method goes to the same logger.
            Logger.getLogger("sendbox json error").log(Level.WARNING, "Failed to build create-article data from stored JSON", e);
            return null;
        }
    }






    /**
     * Forwards to the common create packet constructor in the same argument order, with no checks
     * made here.
     */
    public static HttpOutboundCreateCommonArticleData buildCommon(
            String articleTitle,
            String articleMainImage,
            ImageSize imageSize,
            long articleCatalog,
            ImmutableList<LbDonutArticleContentElement> content
    )
    {
        return new HttpOutboundCreateCommonArticleData(
                articleTitle,
                articleMainImage,
                imageSize,
                articleCatalog,
                content
        );
    }

    /**
     * Same as buildCommon but for video content; getCreateArticleData builds this packet type with
     * a one-element list.
     */
    public static HttpOutboundCreateVideoArticleData buildVideo(
            String articleTitle,
            String articleMainImage,
            ImageSize imageSize,
            long articleCatalog,
            ImmutableList<VideoArticleContentElement> content
    )
    {
        return new HttpOutboundCreateVideoArticleData(
                articleTitle,
                articleMainImage,
                imageSize,
                articleCatalog,
                content
        );
    }

    /**
     * desc comes after the content list, matching the mixed-image packet, which
     * getCreateArticleData fills from the first content object.
     */
    public static HttpOutboundCreateMixImageArticleData buildMixImage(
            String articleTitle,
            String articleMainImage,
            ImageSize imageSize,
            long articleCatalog,
            ImmutableList<ImageMixArticleContentElement> content,
            String desc
    )
    {
        return new HttpOutboundCreateMixImageArticleData(
                articleTitle,
                articleMainImage,
                imageSize,
                articleCatalog,
                content,
                desc
        );
    }

    /**
     * Edit builders put articleId and version first and otherwise pass the same fields as the
     * create builder for that type; getCreateArticleData returns only create packets, so stored
     * JSON never yields an edit packet through this class.
     */
    public static HttpOutboundEditCommonArticlePacketData buildEditCommon(
            long articleId,
            long version,
            String articleTitle,
            String articleMainImage,
            ImageSize imageSize,
            long articleCatalog,
            ImmutableList<LbDonutArticleContentElement> content
    )
    {
        return new HttpOutboundEditCommonArticlePacketData(
                articleId,
                version,
                articleTitle,
                articleMainImage,
                imageSize,
                articleCatalog,
                content
        );
    }

    /**
     * Video counterpart of buildEditCommon with the same argument order.
     */
    public static HttpOutboundEditVideoArticlePacketData buildEditVideo(
            long articleId,
            long version,
            String articleTitle,
            String articleMainImage,
            ImageSize imageSize,
            long articleCatalog,
            ImmutableList<VideoArticleContentElement> content
    )
    {
        return new HttpOutboundEditVideoArticlePacketData(
                articleId,
                version,
                articleTitle,
                articleMainImage,
                imageSize,
                articleCatalog,
                content
        );
    }

    /**
     * Mixed-image edit packet: desc trails the content list, as in buildMixImage.
     */
    public static HttpOutboundEditMixImageArticlePacketData buildEditMixImage(
            long articleId,
            long version,
            String articleTitle,
            String articleMainImage,
            ImageSize imageSize,
            long articleCatalog,
            ImmutableList<ImageMixArticleContentElement> content,
            String desc
    )
    {
        return new HttpOutboundEditMixImageArticlePacketData(
                articleId,
                version,
                articleTitle,
                articleMainImage,
                imageSize,
                articleCatalog,
                content,
                desc
        );
    }
}
