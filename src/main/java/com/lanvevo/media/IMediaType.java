/*
 * Declares a boolean filter check against a ChatMediaType and a getter for the current
 * ChatMediaType.
 */
package com.lanvevo.media;

import com.ralnebex.inno.lovestar.client.core.model.type.ChatMediaType;

/**
 * 类名: IMediaType
 * 用处: 音视频的统一接口
 */
public interface IMediaType {
	public boolean onFilterMediaPacket(ChatMediaType mediaType);
	ChatMediaType getCurrentMediaType();
}
