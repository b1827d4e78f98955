/*
 * Reassembles length-prefixed, compressed messages that arrive in chunks on a socket, then
 * inflates each whole message into a String and hands it to the current session. Each socket's
 * progress lives in a ZipDecoderInfo kept in a shared static map. The first chunk sets the 4-byte
 * prefix and the expected length, and later chunks are appended. When a chunk runs past one
 * message, its tail is parsed as the start of the next message.
 */
package com.lanvevo.android.connection.zip;

import com.ralnebex.inno.lovestar.client.core.connection.Connection;

import java.net.Socket;
import java.nio.ByteBuffer;

public class ZipDecoder {

	/**
	 * Returns the decoded text only when this chunk completes a message, and null otherwise; a
	 * buffer with one readable byte or fewer is left unread and yields null.
	 */
	public String doDecode(ChannelBuffer buffer, Socket channel){
		
		String decodedMsg = null;
		int recvedData = buffer.readableBytes();
		ZipDecoderInfo bytesInfo = ZipDecoderInfo.getZipNettyDecoderInfoMap().get(channel);
		if(bytesInfo == null){
			bytesInfo = new ZipDecoderInfo(channel);
			ZipDecoderInfo.insertIntoGlobalMap(bytesInfo);
		}
		
		if(recvedData > 1){
			
			boolean flipped = false;
			byte[] recvData = new byte[recvedData];
			ZipDecoderInfo bytesInfo2 = null;
			buffer.readBytes(recvData);
			
			int expectedRecvBytes  = bytesInfo.getExpectZipContentLen();
			int alreadyRecvBytes = bytesInfo.getReceiveBytes();
			
			// A zero count marks the first chunk of a message, so its leading bytes are read as
			// the length prefix.
			if(alreadyRecvBytes == 0){
				try {
					getPrefixInfo(recvData,bytesInfo,recvedData);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A rejected or unallocatable length leaves no buffer, so the state is dropped
				// along with this chunk.
				if(bytesInfo.getGlobalByteBuffer() == null){
					bytesInfo.resetZipDecoderInfo();
					return null;
				}
			}
			
			int prefixLen = bytesInfo.getPrefixLen();
			expectedRecvBytes  = bytesInfo.getExpectZipContentLen();

			// The payload received so far exceeds the expected length, so this chunk also holds
			// the start of another message. Example: with an expected length of 10 and a first
			// chunk of 20 bytes, 20-4=16 > 10, copyLen is 4+10=14, and remainLen 6 goes to a fresh
			// state.
			if(alreadyRecvBytes + recvedData -(alreadyRecvBytes == 0 ? prefixLen : 0) > expectedRecvBytes){
				flipped = true;
				bytesInfo2 = new ZipDecoderInfo(channel);
				int copyLen = alreadyRecvBytes == 0 ? prefixLen+expectedRecvBytes:expectedRecvBytes-alreadyRecvBytes;
				int remainLen =  recvedData - copyLen;
				
				ByteBuffer newByteBuffer = ByteBuffer.allocate(remainLen);
				newByteBuffer.put(recvData,copyLen,remainLen);
				byte[] tmpData = new byte[copyLen];
				System.arraycopy(recvData, 0, tmpData, 0, tmpData.length);
				// This marks the current message as exactly complete, so the equality branch below
				// decodes it.
				alreadyRecvBytes = expectedRecvBytes;                    
				getPrefixInfo(newByteBuffer,bytesInfo2,remainLen);
				recvData = tmpData;
			}else if(alreadyRecvBytes == 0){
				// The prefix bytes are not counted as payload.
				alreadyRecvBytes = recvedData-prefixLen;
			}else{
				alreadyRecvBytes = alreadyRecvBytes + recvedData;
			}

			bytesInfo.setReceiveBytes(alreadyRecvBytes);
			if(alreadyRecvBytes<=expectedRecvBytes){
				ByteBuffer globalByteBuffer = bytesInfo.getGlobalByteBuffer();
				globalByteBuffer.put(recvData);
			}else{
				bytesInfo.resetZipDecoderInfo();
				if(bytesInfo2!=null){
					bytesInfo2.resetZipDecoderInfo();
				}
				return decodedMsg;
			}

			// The message is incomplete, so its state stays in the map for the next chunk.
			if(alreadyRecvBytes < bytesInfo.getExpectZipContentLen()){
				return null;
			}
            //解完整包长度的解压逻辑在这里
			else if (alreadyRecvBytes == bytesInfo.getExpectZipContentLen()) {
				decodedMsg = doDecode(bytesInfo);
				// The leftover is handled only after doDecode has reset the current state. That
				// reset removes the socket's map entry, and if it ran later it would drop the
				// entry the leftover may add.
				if(flipped){
					handleRemainZipBytes(bytesInfo2);
				}
			}
		}

		if(decodedMsg!=null){
			fireMessageReceived(decodedMsg);
		}

		return decodedMsg;
	}

	/**
	 * Skips the prefix in the filled buffer, inflates the rest with the gzip flag off, and builds
	 * the String with the platform default charset. Both an empty result and a success reset the
	 * state; an exception is printed and yields null.
	 */
	private String doDecode(ZipDecoderInfo bytesInfo){
		String decodedMsg = null;
		
		try {
			byte[] receiveBytes = bytesInfo.getGlobalByteBuffer().array();
			byte[] zipContent = new byte[receiveBytes.length-bytesInfo.getPrefixLen()];
			System.arraycopy(receiveBytes, bytesInfo.getPrefixLen(), zipContent, 0, zipContent.length);
			byte[] decodedData = Zip.decompressBytesByInflater(zipContent,false);
			if(decodedData.length==0){
				bytesInfo.resetZipDecoderInfo();
				return null;
			}
			decodedMsg = new String(decodedData);
			bytesInfo.resetZipDecoderInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return decodedMsg;
	}


	private void fireMessageReceived(String decodedMsg){
		Connection.get().getSession().fireMessageReceived(decodedMsg);
	}
	
	private void getPrefixInfo(byte[] recvedBytes,ZipDecoderInfo bytesInfo, int recvedBytesLen){

		try {
			// The length comes from the chunk's leading bytes, and the buffer holds the prefix
			// plus the payload. An OutOfMemoryError for a huge length is caught, so the caller
			// sees a null buffer.
			int expectZipLen = Zip.bytes2int(recvedBytes);
			if(!isValidZipLen(expectZipLen)){
				return;
			}
			bytesInfo.setPrefixLen(4);
			bytesInfo.setExpectZipContentLen(expectZipLen);
			bytesInfo.setGlobalByteBuffer(ByteBuffer.allocate(expectZipLen+4));
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Unlike the array version, this one also copies the leftover bytes into the new buffer and
	 * counts them, so a leftover that already holds a whole message is complete. Example: 6
	 * leftover bytes with a length of 2 give copyLen 6 and a receive count of 2.
	 */
	private void getPrefixInfo(ByteBuffer buffer,ZipDecoderInfo bytesInfo, int recvedBytesLen){
		byte[] recvedBytes = buffer.array();
		int expectZipLen =bytesInfo.getExpectZipContentLen();
		
		try {
			expectZipLen = Zip.bytes2int(recvedBytes);
			if(!isValidZipLen(expectZipLen)){
				return;
			}
			bytesInfo.setPrefixLen(4);
			bytesInfo.setExpectZipContentLen(expectZipLen);
			ByteBuffer globalByteBuffer = ByteBuffer.allocate(expectZipLen+4);
			int copyLen = Math.min(recvedBytesLen, expectZipLen+4);
			globalByteBuffer.put(recvedBytes, 0, copyLen);
			bytesInfo.setGlobalByteBuffer(globalByteBuffer);
			bytesInfo.setReceiveBytes(copyLen-4);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	
	private static boolean isValidZipLen(int expectZipLen){
		// The upper bound keeps expectZipLen + 4 from overflowing int.
		return expectZipLen >= 0 && expectZipLen <= Integer.MAX_VALUE - 4;
	}
	
	/**
	 * Decodes the leftover at once if it is complete; otherwise registers it so the next chunk on
	 * the socket continues it.
	 */
	private void handleRemainZipBytes(ZipDecoderInfo zipDecoderInfo){
		String session = null;
		ByteBuffer globalByteBuffer = zipDecoderInfo.getGlobalByteBuffer();
		if(globalByteBuffer==null){
			return;
		}
		byte[] allBytes = globalByteBuffer.array();

		if(zipDecoderInfo.getReceiveBytes() == zipDecoderInfo.getExpectZipContentLen()){
			session =  doDecode(zipDecoderInfo);
			if(session!=null){
				fireMessageReceived(session);
			}
		}else{
			ZipDecoderInfo.insertIntoGlobalMap(zipDecoderInfo);
		}

	}

}
