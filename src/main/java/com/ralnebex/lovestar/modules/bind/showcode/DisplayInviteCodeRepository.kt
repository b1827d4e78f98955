/*
 * Wraps two jobs in RxJava Observables: fetching the couple-binding code through MeFacade, and
 * writing the QQ share logo drawable to external cache storage so that its local path can be
 * emitted. The binding request emits the packet that the facade callback delivers and then
 * completes. To produce the logo path, the bitmap is read from resources. saveImageToLocal then
 * picks a name with getFileName, clears any old file and writes a JPEG with saveBitmapToLocal. An
 * unmounted store or a failed write ends as an empty path instead of an error.
 */
package com.ralnebex.lovestar.modules.bind.showcode

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.base.BaseRepository
import com.ralnebex.lovestar.http.DownloadManager
import com.ralnebex.lovestar.utils.ViewUtils
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class DisplayInviteCodeRepository : BaseRepository() {

	/**
	 * 发送获取情侣绑定邀请码请求
	 *
	 * @return [HttpInboundPacketData]
	 */
	fun sendGetMyCoupleBindingCodeRequest(): Observable<HttpInboundPacketData> {
		// The create block runs only on subscription, so no request is sent until a subscriber
		// attaches; any onNext after onComplete is ignored by the emitter.
		return Observable.create { emitter ->
			MeFacade.sendGetMyCoupleBindingCodeRequest { packetData ->
				emitter.onNext(packetData)
				emitter.onComplete()
			}
		}
	}

	//----------------------------------------region QQ share images-------------------------------------------

	/**
	 * 获取QQ直角分享中要用到的图片（默认爱her的logo），保存到本地后返回其路径
	 *
	 */
	fun getAngleAppLogo(): Observable<String> {
		return Observable.create<String> { emitter ->
			val logoLocalFile = saveImageToLocal(getRightAngleAppLogo())
			// A null file (storage not mounted or write failed) becomes an empty string, so this
			// stream completes normally either way.
			val logoLocalPath: String = logoLocalFile?.absolutePath ?: ""
			emitter.onNext(logoLocalPath)
			emitter.onComplete()
		}
	}

	/**
	 * 获取QQ直角分享中要用到的图片（默认爱her的logo）
	 */
	private fun getRightAngleAppLogo(): Bitmap {
		// The cast assumes the resource decodes to a bitmap drawable; any other drawable type
		// throws inside the create block.
		val bitmapDrawable = ViewUtils.getDrawableResource(R.drawable.share_to_qq_logo) as BitmapDrawable
		return bitmapDrawable.bitmap
	}

	/**
	 * 保存Bitmap到本地
	 */
	private fun saveImageToLocal(bitmap: Bitmap): File? {
		val fileName = getFileName()
		// Only when the state is MEDIA_MOUNTED is anything written; otherwise the result stays
		// null.
		val isSDCardExist = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
		var result: File? = null
		if (isSDCardExist) {
			val imageLocalPath = DownloadManager.get().getCachePath(fileName)
			val imageToBeSavedToLocal = File(imageLocalPath)
			// A failed delete is only logged; writing still goes ahead, and FileOutputStream
			// truncates an existing file.
			if (imageToBeSavedToLocal.exists() && !imageToBeSavedToLocal.delete()) {
				println("delete local share image failed")
			}
			result = if (saveBitmapToLocal(bitmap, imageToBeSavedToLocal)) {
				imageToBeSavedToLocal
			} else {
				null
			}
		}
		return result
	}

	/**
	 * 获取文件名
	 * 如果文件名和之前的相同，先删除上一个文件
	 */
	private fun getFileName(): String {
		var fileName = COMMON_SHARE_IMAGE_NAME
		val isSDCardExist = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
		if (isSDCardExist) {
			val imageLocalPath = DownloadManager.get().getCachePath(fileName)
			val newImageLocalFile = File(imageLocalPath)
			// If the old file exists but cannot be deleted, the fixed name is kept and
			// saveImageToLocal tries the delete again.
			if (newImageLocalFile.exists()) {
				if (newImageLocalFile.delete()) {
					// Only taken after a successful delete. The current millisecond count is
					// inserted before the .jpg suffix.
					fileName = COMMON_SHARE_IMAGE_NAME.removeSuffix(".jpg") + System.currentTimeMillis() + ".jpg"
				}
			}
		}
		return fileName
	}

	/**
	 * 保存Bitmap到的本地的地址
	 */
	private fun saveBitmapToLocal(bitmap: Bitmap, saveImageToLocalFile: File): Boolean {
		var fileOutputStream: FileOutputStream? = null
		try {
			fileOutputStream = FileOutputStream(saveImageToLocalFile)
			// Quality 99 on a 0–100 scale; compress returning false becomes the result, and an
			// IOException from opening or flushing also leads to false.
			val compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 99, fileOutputStream)
			fileOutputStream.flush()
			return compressed
		} catch (e: IOException) {
			e.printStackTrace()
		} finally {
			// Closing in finally releases the stream on both the success and exception paths.
			try {
				fileOutputStream?.close()
			} catch (e: IOException) {
				e.printStackTrace()
			}
		}
		return false
	}

	companion object {
		/**
		 * Base name; for example, it becomes last_share_image<millis>.jpg when the old file was
		 * deleted.
		 */
		private const val COMMON_SHARE_IMAGE_NAME = "last_share_image.jpg"
	}
}
