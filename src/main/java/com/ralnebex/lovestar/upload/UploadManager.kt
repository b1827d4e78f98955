/*
 * Uploads one local file through a fluent builder shared by the whole process: callers set the
 * path, the media type and any callbacks, then call startUpload. startUpload resolves and
 * validates the path on the calling thread, picks an upload route on an io thread, then acts on
 * that route on the main thread. The normal route hashes the file with MD5 and sends it with a
 * progress-reporting request body built by UploadRepository. All settings live in mutable fields
 * of the single instance, so they carry over to the next upload unless overwritten.
 */
package com.ralnebex.lovestar.upload

import android.net.Uri

import com.ralnebex.lovestar.common.rxjava.RxThreadSwitchUtil
import com.ralnebex.lovestar.modules.usercenter.bean.GlobalConfigBean
import com.ralnebex.lovestar.upload.UploadBean.UploadFailResult
import com.ralnebex.lovestar.upload.UploadBean.UploadMediaType
import com.ralnebex.lovestar.upload.UploadBean.UploadWay
import com.ralnebex.lovestar.utils.urlfilter.FileUtils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

class UploadManager private constructor() {

    private var uploadType: UploadMediaType = UploadMediaType.UNKNOWN
    private val DEFAULT_UPLOAD_SIZE = 10 * 1024 * 1024
    private var path: String? = null
    /**
     * Holds the last percentage passed to the progress callback; it is reset to 0 before each
     * normal upload and used to drop repeated values.
     */
    private var uploadProgress: Long = 0
    /**
     * Callbacks are optional: every call goes through an isInitialized check, so a callback that
     * was never set is skipped.
     */
    private lateinit var legal: () -> Unit
    private lateinit var success: (url: String, fileId: Int) -> Unit
    private lateinit var fail: (failResult: UploadFailResult) -> Unit
    private lateinit var progress: (progress: Int) -> Unit
    private val UPLOAD_IMAGE_TYPE = "image/png"

    fun legalCallBack(callback: () -> Unit): UploadManager {
        this.legal = callback
        return this
    }

    fun successCallBack(callback: (url: String, fileId: Int) -> Unit): UploadManager {
        this.success = callback
        return this
    }

    fun failCallBack(callback: (failResult: UploadFailResult) -> Unit): UploadManager {
        this.fail = callback
        return this
    }

    fun progressCallBack(callback: (progress: Int) -> Unit): UploadManager {
        this.progress = callback
        return this
    }

    /**
     * This is the only setter for the media type; without it, checkLawful fails with
     * UNKNOWN_MEDIA_TYPE.
     */
    fun uploadImage(): UploadManager {
        this.uploadType = UploadMediaType.IMAGE
        return this
    }

    fun path(path: String): UploadManager {
        this.path = path
        return this
    }

    fun startUpload() {
        // This must run before checkLawful: for images the path arrives as a URI string and is
        // replaced here by a file system path, which the isFile check then tests.
        createImagePathIfNeed()
        if (!checkLawful()) {
            return
        }
        Observable
                .create<UploadWay> { emitter: ObservableEmitter<UploadWay> ->
                    emitter.onNext(checkIsNormalUpload())
                    emitter.onComplete()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { uploadWay ->
                    when (uploadWay) {
                        UploadWay.NORMAL -> doNormalUpload()
                        // chunked upload is not handled
                        UploadWay.CHUNK -> {
                        }
                        UploadWay.FILE_EMPTY -> failAction(UploadFailResult.UNKNOWN_PATH)
                        UploadWay.SIZE_LARGE -> failAction(UploadFailResult.SIZE_LARGE)
                        else -> failAction(UploadFailResult.UNKNOWN_PATH)
                    }
                }
    }

    private fun doNormalUpload() {
        // The file is resolved and hashed on an io thread because computing the MD5 reads the
        // whole file; the upload request is started from that same thread.
        Observable.create { emitter: ObservableEmitter<File> ->
            emitter.onNext(getRealFile())
        }
                .subscribeOn(Schedulers.io())
                .subscribe { file ->
                    val fileMD5 = FileUtils.getFileMD5(file)
                    normalUpload(file, fileMD5)
                }
    }

    private fun createImagePathIfNeed() {
        path?.let {
            if (uploadType == UploadMediaType.IMAGE) {
                val uri = Uri.parse(it)
                path = FileUtils.getRealFilePath(uri)
            }
        }
    }

    private fun getRealFile(): File {
        if (uploadType == UploadMediaType.IMAGE) {
            val uri = Uri.parse(path)
            val realPath = FileUtils.getRealFilePath(uri)
            return File(realPath)
        }
        return File(path)
    }

    /**
     * Checks run in order: null path, unset media type, then a path that is not an existing
     * regular file. The first failure is reported through the fail callback and returns false.
     */
    private fun checkLawful(): Boolean {
        if (path == null) {
            failAction(UploadFailResult.UNKNOWN_PATH)
            return false
        }
        if (uploadType == UploadMediaType.UNKNOWN) {
            failAction(UploadFailResult.UNKNOWN_MEDIA_TYPE)
            return false
        }
        val file = File(path)
        if (!file.isFile) {
            failAction(UploadFailResult.UNKNOWN_PATH)
            return false
        }
        return true
    }

    private fun checkIsNormalUpload(): UploadWay {
        // Example: with no global config the limit is 10 * 1024 * 1024 = 10485760 bytes, so a 12
        // MB file returns SIZE_LARGE. A file of exactly the limit passes because the test is
        // strictly greater.
        if (FileUtils.getLocalFileSize(path) > getMaxUploadSize()) {
            return UploadWay.SIZE_LARGE
        }
        if (legalInit()) {
            // This method runs on the io thread, so the legal callback is posted to the main
            // thread; it fires only after the size check passes.
            AndroidSchedulers.mainThread().scheduleDirect { legal.invoke() }
        }
        return UploadWay.NORMAL
    }

    private fun getMaxUploadSize(): Int {
        // The limit from GlobalConfigBean is used whenever that config is loaded.
        return if (!GlobalConfigBean.isEmpty()) GlobalConfigBean.normalLimitUploadSize else DEFAULT_UPLOAD_SIZE
    }

    private fun normalUpload(file: File, md5: String) {
        initStartProgress()
        val requestBody = UploadRepository.createProgressRequestBody(
                getMediaTye(uploadType), file, object : UploadManager.ProgressListener {
            override fun onProgress(totalBytes: Long, currentBytes: Long) {
                if (progressInit()) {
                    // The percentage uses integer division; for example, 3 of 8 bytes gives 300 /
                    // 8 = 37. It is capped at 99, so 100 is reported only after the server reports
                    // success.
                    var progress: Long = 100 * currentBytes / totalBytes
                    progress = Math.min(99, progress)
                    // Only a strictly higher percentage passes, so several chunks at the same
                    // percentage produce a single callback.
                    if (checkProgressGroupUp(progress)) {
                        this@UploadManager.progress.invoke(progress.toInt())
                    }
                }
            }
        })
        val fileName = FileUtils.getLocalFileName(file.toString())
        UploadRepository
                .requestNormalUpload(fileName = fileName, md5 = md5, requestBody = requestBody)
                .compose(RxThreadSwitchUtil.observableThreadToMain())
                .subscribe({ data ->
                    if (data.isOperationSuccessful) {
                        if (progressInit()) {
                            progress.invoke(100)
                        }
                        successAction(data.url, data.fileId)
                    } else {
                        // A response that is not marked successful and a thrown error both report
                        // OTHER.
                        failAction(UploadFailResult.OTHER)
                    }
                }, {
                    failAction(UploadFailResult.OTHER)
                })
    }

    private fun initStartProgress() {
        uploadProgress = 0
    }

    private fun successInit(): Boolean {
        return this::success.isInitialized
    }

    private fun failInit(): Boolean {
        return this::fail.isInitialized
    }

    private fun progressInit(): Boolean {
        return this::progress.isInitialized
    }

    private fun legalInit(): Boolean {
        return this::legal.isInitialized
    }

    private fun successAction(url: String, fileId: Int) {
        if (successInit()) {
            success.invoke(url, fileId)
        }
    }

    private fun failAction(failResult: UploadFailResult) {
        if (failInit()) {
            fail.invoke(failResult)
        }
    }

    /**
     * Records the value and returns true only when it rises above the last reported one; for
     * example, 37 after 37 is dropped, while 38 passes.
     */
    private fun checkProgressGroupUp(progress: Long): Boolean {
        if (progress - uploadProgress > 0) {
            uploadProgress = progress
            return true
        }
        return false
    }

    // only images are uploaded, so every type maps to the image media type
    private fun getMediaTye(uploadType: UploadMediaType): MediaType {
        // toMediaTypeOrNull returns null only for a malformed string, and this constant is a
        // well-formed type, so the non-null assertion holds.
        val mediaTye = UPLOAD_IMAGE_TYPE.toMediaTypeOrNull()
        return mediaTye!!
    }

    /**
     * Receives raw byte counts from the request body; normalUpload turns them into percentages.
     */
    interface ProgressListener {
        fun onProgress(totalBytes: Long, currentBytes: Long)
    }

    companion object {
        /**
         * The getter creates the instance on first access, so get() always receives a non-null
         * value and every caller shares one object.
         */
        private var instance: UploadManager? = null
            get() {
                if (field == null) {
                    field = UploadManager()
                }
                return field
            }
            private set

        @Synchronized
        fun get(): UploadManager {
            return instance!!
        }
    }
}
