/*
 * Holds one socket's progress through a length-prefixed message: the prefix size, the expected
 * payload length, the payload bytes counted so far, and the buffer they are copied into. A static
 * ConcurrentHashMap keyed by socket lets successive decode calls find that state.
 */
package com.lanvevo.android.connection.zip;

import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;

public class ZipDecoderInfo {
	
	public final static int DELIMA_SIZE = 2;
	public final static int ZIP_CONTENT_SIZE = 8000;
	
	/**
	 * Shared by all decoders; resetZipDecoderInfo removes a socket's entry.
	 */
	private static ConcurrentHashMap<Socket,ZipDecoderInfo> zipNettyDecoderInfoMap  = new ConcurrentHashMap<Socket,ZipDecoderInfo>();
	
	
	private Socket zipChannel = null;
	private int receiveBytes = 0;
	private ByteBuffer receiveByteBuffer = null;
	private int expectZipContentLen = 0;
	private int prefixLen = 0;

	public static ConcurrentHashMap<Socket, ZipDecoderInfo> getZipNettyDecoderInfoMap() {
		return zipNettyDecoderInfoMap;
	}
	
	public static void insertIntoGlobalMap(ZipDecoderInfo info){
		getZipNettyDecoderInfoMap().put(info.zipChannel, info);
	}

	public ZipDecoderInfo(Socket channel){
		setZipChannel(channel);
	}
	
	public int getExpectZipContentLen() {
		return expectZipContentLen;
	}

	public ByteBuffer getGlobalByteBuffer() {
		return receiveByteBuffer;
	}

	public int getPrefixLen() {
		return prefixLen;
	}

	public int getReceiveBytes() {
		return receiveBytes;
	}

	public Socket getZipChannel() {
		return zipChannel;
	}

	/**
	 * This also removes the map entry and clears the socket, so insertIntoGlobalMap must not be
	 * called after a reset, because ConcurrentHashMap rejects a null key. prefixLen is left
	 * unchanged.
	 */
	public void resetZipDecoderInfo(){
		receiveBytes = 0;
		expectZipContentLen = 0 ;
		receiveByteBuffer =  null;
		getZipNettyDecoderInfoMap().remove(zipChannel);
		zipChannel = null;
	}

	public void setExpectZipContentLen(int expectZipContentLen) {
		this.expectZipContentLen = expectZipContentLen;
	}

	public void setGlobalByteBuffer(ByteBuffer receiveByteBuffer) {
		this.receiveByteBuffer = receiveByteBuffer;
	}

	public void setPrefixLen(int prefixLen) {
		this.prefixLen = prefixLen;
	}

	public void setReceiveBytes(int receiveBytes) {
		this.receiveBytes = receiveBytes;
	}

	public void setZipChannel(Socket zipChannel) {
		this.zipChannel = zipChannel;
	}
	
}
