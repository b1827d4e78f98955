/*
 * Turns media-chat message content into JSON by dispatching on the content's exact runtime class
 * to one of the per-type audio and video serializer singletons registered in a map. The lookup
 * matches concrete classes only. Any class that is not registered, including a subclass of a
 * registered type, gets a new JsonObject from JsonFactory instead of an error. convertTo performs
 * an unchecked cast so that the content can be handed to the looked-up serializer without a
 * separate typed path for each subtype.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat;

import com.ralnebex.inno.client.common.json.JsonFactory;
import com.ralnebex.inno.client.common.json.JsonObject;
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.audio.AudioChatCanceledMessageContentCacheDataSerializer;
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.audio.AudioChatEndMessageContentCacheDataSerializer;
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.audio.AudioChatNoResponseMessageContentCacheDataSerializer;
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.audio.AudioChatRejectMessageContentCacheDataSerializer;
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.audio.StartAudioChatMessageContentCacheDataSerializer;
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.video.StartVideoChatMessageContentCacheDataSerializer;
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.video.VideoChatCanceledMessageContentCacheDataSerializer;
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.video.VideoChatEndMessageContentCacheDataSerializer;
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.video.VideoChatNoResponseMessageContentCacheDataSerializer;
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.video.VideoChatRejectMessageContentCacheDataSerializer;
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.AudioChatCanceledMessageContentCacheData;
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.AudioChatEndMessageContentCacheData;
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.AudioChatNoResponseMessageContentCacheData;
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.AudioChatRejectedMessageContentCacheData;
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.MediaChatMessageContentCacheData;
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.StartAudioChatMessageContentCacheData;
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.StartVideoChatMessageContentCacheData;
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.VideoChatCanceledMessageContentCacheData;
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.VideoChatEndMessageContentCacheData;
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.VideoChatNoResponseMessageContentCacheData;
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.VideoChatRejectedMessageContentCacheData;

import java.util.HashMap;

public final class MediaChatMessageContentCacheDataSerializer {
    /**
     * The map is built for each instance of this class by an instance initializer of an anonymous
     * HashMap subclass. It pairs ten content classes with their serializers.
     */
    private final HashMap<Class<? extends MediaChatMessageContentCacheData>,
            AbstractMediaChatMessageContentCacheDataSerializer> SERIALIZER_MAP =
            new HashMap<Class<? extends MediaChatMessageContentCacheData>, AbstractMediaChatMessageContentCacheDataSerializer>() {
                {
                    put(StartAudioChatMessageContentCacheData.class, StartAudioChatMessageContentCacheDataSerializer.INSTANCE);
                    put(AudioChatEndMessageContentCacheData.class, AudioChatEndMessageContentCacheDataSerializer.INSTANCE);
                    put(AudioChatCanceledMessageContentCacheData.class, AudioChatCanceledMessageContentCacheDataSerializer.INSTANCE);
                    put(AudioChatRejectedMessageContentCacheData.class, AudioChatRejectMessageContentCacheDataSerializer.INSTANCE);
                    put(AudioChatNoResponseMessageContentCacheData.class, AudioChatNoResponseMessageContentCacheDataSerializer.INSTANCE);
                    put(StartVideoChatMessageContentCacheData.class, StartVideoChatMessageContentCacheDataSerializer.INSTANCE);
                    put(VideoChatEndMessageContentCacheData.class, VideoChatEndMessageContentCacheDataSerializer.INSTANCE);
                    put(VideoChatCanceledMessageContentCacheData.class, VideoChatCanceledMessageContentCacheDataSerializer.INSTANCE);
                    put(VideoChatRejectedMessageContentCacheData.class, VideoChatRejectMessageContentCacheDataSerializer.INSTANCE);
                    put(VideoChatNoResponseMessageContentCacheData.class, VideoChatNoResponseMessageContentCacheDataSerializer.INSTANCE);
                }
            };

    public JsonObject serialize(MediaChatMessageContentCacheData content) {
        // getClass is an exact match, so the registered class must be the object's own class. A
        // null content throws NullPointerException here.
        AbstractMediaChatMessageContentCacheDataSerializer serializer = SERIALIZER_MAP.get(content.getClass());
        // For example, a VideoChatEndMessageContentCacheData instance is routed to
        // VideoChatEndMessageContentCacheDataSerializer. Content whose class is missing from the
        // map skips serialization and gets a fresh JsonObject.
        return null != serializer ? serializer.serialize(convertTo(content, content.getClass()))
                : JsonFactory.createJsonObject();
    }

    /**
     * The cast is erased at runtime and never throws here. tClass only steers the compile-time
     * type, and the result goes to the raw serializer type.
     */
    private <O, T> T convertTo(O object, Class<T> tClass) {
        return (T) object;
    }
}
