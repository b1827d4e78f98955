/*
 * Defines the base for queued upload and download tasks and a factory that picks a concrete task
 * class from an integer type code. Every instance hands out one static OperationQueue, so all
 * tasks share it. A manager drives each task through abstract steps: executeNextTask returns the
 * next Operation, executeTaskFinalStep turns upload responses into a CancellableFuture, and
 * restoreFromSavedRecord rebuilds a task from saved state. The response hooks and onDownloadFinish
 * do nothing by default, and subclasses override the ones they need.
 */
package com.lanvevo.android.sendbox;

import com.lanvevo.android.cache.HttpOperation;
import com.lanvevo.android.cache.Operation;
import com.lanvevo.android.cache.OperationQueue;
import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;

import java.util.List;

/**
 * Task strategy class.
 *
 */

public abstract class ISendbox {

	public static final int STATUS_IDLE = 96;
	public static final int STATUS_EXECUTING = 97;
	public static final int STATUS_EXECUTEFINISHED = 98;
	public static final int STATUS_FAILURE = 99;
	public static final int STATUS_SUCCESS = 100;
	public static final int STATUS_EXECUTINGPROGRESS = 101;
	public static final int STATUS_USELESS = 102;
	public static final int STATUS_UPLOAD_HOME_BACKGROUND = 104;
	public static final int STATUS_START = 105;

	public static final int TYPE_EDIT_PERSON = 1797;
	public static final int TYPE_CHATROOM_UPLOADIMAGE = 1799;
	public static final int TYPE_DOWNLOAD_EMOTIONSHOP = 1800;
	public static final int TYPE_EDIT_LOVE_LIST_BG = 1801;
	public static final int TYPE_UPLOAD_LOG = 1805;
	public static final int TYPE_NEW_MOMENTS = 1807;
	public static final int TYPE_UPLOAD_START_IMG = 1808;
	public static final int TYPE_UPLOAD_ARTICLE = 1809;
	public static final int TYPE_UPLOAD_MOMENT_BG = 1823;
	public static final int TYPE_UPLOAD_PORTRAIT = 1824;
	public static final int TYPE_EDIT_ANNIVERSARY_BG = 1839;

	/**
	 * Static and built once at class load, so this one queue is shared by every instance of every
	 * subclass.
	 */
	private static final OperationQueue m_defaultQueque = new OperationQueue();

	/**
	 * 上传文件失败统一提示
	 */
	public  String getUploadFileErrorMessage() {
		// Not final, so a subclass can override this fixed upload failure message.
		return "上传失败，请检查网络";
	}

	public  String getDownloadFileErrorMessage() {
		return "下载失败，请检查网络";
	}

	/**
	 * The switch mixes TYPE_ constants with STATUS_UPLOAD_HOME_BACKGROUND (104), so passing 104
	 * yields a SendBoxUploadBackground.
	 */
	public static SendboxAbstract newInstance(int type) {
		switch (type) {
		case TYPE_EDIT_PERSON:
			return new SendBoxUploadEditPerson();
		case TYPE_CHATROOM_UPLOADIMAGE:
			return new SendBoxUploadChatRoomImage();
		case TYPE_DOWNLOAD_EMOTIONSHOP:
			return new SendboxDownloadEmotion();
		case TYPE_EDIT_LOVE_LIST_BG:
			return new SendBoxUploadLoveListBackground();
		case TYPE_UPLOAD_LOG:
			return new SendBoxUploadLog();
		case STATUS_UPLOAD_HOME_BACKGROUND:
			return new SendBoxUploadBackground();
		case TYPE_NEW_MOMENTS:
			return new SendBoxUploadNewMoment();
		case TYPE_UPLOAD_START_IMG:
			return new SendBoxUploadCustomStartImg();
		case TYPE_UPLOAD_ARTICLE:
			return new SendBoxUploadArticle();
		case TYPE_UPLOAD_MOMENT_BG:
			return new SendBoxUploadMomentBg();
		case TYPE_UPLOAD_PORTRAIT:
			return new SendBoxUploadPortrait();
		case TYPE_EDIT_ANNIVERSARY_BG:
			return new SendBoxUploadAnniversaryBg();
		default:
			break;
		}

		// An unmatched code, such as any STATUS_ value other than 104, returns null, so callers
		// must check the result.
		return null;
	}

	public OperationQueue getOperationQueue() {
		return m_defaultQueque;
	}

	/**
	 * Its return type matches the value type of the manager's m_runningOperationTask map.
	 */
	public abstract  Operation executeNextTask(ISendboxManager sendboxManager,
			String tag);

	public abstract  void autoCacheClean();

	/**
	 * Its return type matches the value type of the manager's m_runningJavaBehindTask map.
	 */
	public abstract  CancellableFuture executeTaskFinalStep(
			ISendboxManager sendboxManager, List<String> photoUploadResponse);

	public abstract  void restoreFromSavedRecord(
			ISendboxManager sendboxManager);
	
	public abstract  int getType();

	public  void onJavaBehindResponse(ISendboxManager sendboxManager,
			HttpInboundPacketData javabehindRes) {
	}

	/**
	 * The default returns null, so a subclass that does not override this hands null on to
	 * postExecuteAfterJavabehindResponse.
	 */
	public  ISendboxManager.MyResult doingInBackgroundAfterJavabehindResponse(
			ISendboxManager sendboxManager, HttpInboundPacketData javabehindRes) {
		return null;
	}

	public  void postExecuteAfterJavabehindResponse(
			ISendboxManager sendboxManager, ISendboxManager.MyResult result) {
	}

	public abstract  String getNextTaskString();

	public abstract  void setPhotoPaths(List<String> photoPaths);

	/**
	 * The default ignores every argument, including the failure exception and the retry flag.
	 */
	public  void onDownloadFinish(ISendboxManager sendboxManager,
			HttpOperation running, boolean isSuccess, byte[] httpResponse,
			Object userObject, Exception exception, boolean retryAfterFail) {
	}
}
