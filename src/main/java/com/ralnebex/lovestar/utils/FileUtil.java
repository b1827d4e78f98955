/*
 * Maps file names and extensions to chat and transfer icon drawables and to message types, formats
 * and parses byte sizes, and guesses image types from a file's first bytes. Remote URLs are
 * resolved to paths in the shared HTTP cache through CacheManager, so existence checks, deletion,
 * opening and saving all work on either a local path or its cached copy. Saving picks a public
 * Pictures subfolder or the Downloads folder by extension and finds a free numbered name there. It
 * then copies an already cached file, or starts a download and reports the result by toast.
 * Sticker packs bundled in assets are copied out, unzipped, moved into the cache and marked
 * permanent on a background thread.
 */
package com.ralnebex.lovestar.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.google.common.base.Strings;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.CacheDBHelper;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.model.CacheModel;
import com.ralnebex.inno.client.common.base.utils.Command;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.javabehind.facade.StickerFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.Sticker;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.io.IOController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FileUtil {
    public final static int DEFAULT_STICKER_ID = 19;
    /**
     * The three tables are keyed by lower-case extension without the dot and are filled once in
     * the static block below. Lookups are case-sensitive, so "PDF" is not found, and a missing key
     * makes the icon getters return -1.
     */
    private static Map<String, Integer> receiveFileIcons = new HashMap<>();
    private static Map<String, Integer> sendFileIcons = new HashMap<>();
    private static Map<String, Integer> chatFileIcons = new HashMap<>();

    static {
        // Several extensions share one drawable, e.g. both doc and docx map to the doc icon.
        receiveFileIcons.put("doc", R.drawable.receive_file_doc);
        receiveFileIcons.put("docx", R.drawable.receive_file_doc);
        receiveFileIcons.put("xls", R.drawable.receive_file_excel);
        receiveFileIcons.put("xlsx", R.drawable.receive_file_excel);
        receiveFileIcons.put("pdf", R.drawable.receive_file_pdf);
        receiveFileIcons.put("ppt", R.drawable.receive_file_ppt);
        receiveFileIcons.put("pptx", R.drawable.receive_file_ppt);
        receiveFileIcons.put("txt", R.drawable.receive_file_txt);
        receiveFileIcons.put("zip", R.drawable.receive_file_zip);

        sendFileIcons.put("doc", R.drawable.send_file_doc);
        sendFileIcons.put("docx", R.drawable.send_file_doc);
        sendFileIcons.put("xls", R.drawable.send_file_excel);
        sendFileIcons.put("xlsx", R.drawable.send_file_excel);
        sendFileIcons.put("pdf", R.drawable.send_file_pdf);
        sendFileIcons.put("ppt", R.drawable.send_file_ppt);
        sendFileIcons.put("pptx", R.drawable.send_file_ppt);
        sendFileIcons.put("txt", R.drawable.send_file_txt);
        sendFileIcons.put("zip", R.drawable.send_file_zip);

        chatFileIcons.put("doc", R.drawable.file_icon_doc);
        chatFileIcons.put("docx", R.drawable.file_icon_doc);
        chatFileIcons.put("xls", R.drawable.file_icon_excel);
        chatFileIcons.put("xlsx", R.drawable.file_icon_excel);
        chatFileIcons.put("pdf", R.drawable.file_icon_pdf);
        chatFileIcons.put("ppt", R.drawable.file_icon_ppt);
        chatFileIcons.put("pptx", R.drawable.file_icon_ppt);
        chatFileIcons.put("txt", R.drawable.file_icon_txt);
        chatFileIcons.put("zip", R.drawable.file_icon_zip);

        // Only the chat table also knows mp4 and mp3; getMessageContentByFileName relies on the
        // mp3 entry to recognise audio.
        chatFileIcons.put("mp4", R.drawable.file_icon_mp4);
        chatFileIcons.put("mp3", R.drawable.file_icon_mp3);
    }

    /**
     * The extension is taken after the last dot, so "report.final.PDF" yields "PDF", which is not
     * a key and gives -1; a null or empty name also gives -1 without calling getFileType.
     */
    public static int getReceiveFileIconByFileName(String fileName) {
        if (!Strings.isNullOrEmpty(fileName)) {
            String fileType = getFileType(fileName);
            return getReceiveFileIconByFileType(fileType);
        }

        return -1;
    }

    public static int getSendFileIconByFileName(String fileName) {
        if (!Strings.isNullOrEmpty(fileName)) {
            String fileType = getFileType(fileName);
            return getSendFileIconByFileType(fileType);
        }
        return -1;
    }

    /**
     * -1 is the not-found value shared by every icon getter, so callers must test for it before
     * using the result as a resource id.
     */
    public static int getReceiveFileIconByFileType(String fileType) {
        if (!Strings.isNullOrEmpty(fileType) && receiveFileIcons.containsKey(fileType)) {
            return receiveFileIcons.get(fileType);
        }
        return -1;
    }

    public static int getChatFileIconByFileType(String fileType) {
        if (!Strings.isNullOrEmpty(fileType) && chatFileIcons.containsKey(fileType)) {
            return chatFileIcons.get(fileType);
        }
        return -1;
    }

    public static int getSendFileIconByFileType(String fileType) {
        if (!Strings.isNullOrEmpty(fileType) && receiveFileIcons.containsKey(fileType)) {
            return sendFileIcons.get(fileType);
        }
        return -1;
    }

    /**
     * Audio is recognised by comparing the looked-up drawable with the mp3 icon, so only an mp3
     * extension gives AUDIO_FILE. Every other name, including unknown or missing extensions, falls
     * back to FILE. A null fileName is not checked here and throws inside getFileType.
     */
    public static MessageContent.Type getMessageContentByFileName(String fileName) {
        String fileType = getFileType(fileName);
        if (!Strings.isNullOrEmpty(fileType) && chatFileIcons.containsKey(fileType)) {
            if (chatFileIcons.get(fileType).intValue() == R.drawable.file_icon_mp3) {
                return MessageContent.Type.AUDIO_FILE;
            } else {
                return MessageContent.Type.FILE;
            }
        }
        return MessageContent.Type.FILE;
    }

    /**
     * Only the two paths are built on the calling thread: the asset named strOutFileName is to be
     * copied into the base cache folder under the same name. The method returns at once, and all
     * copying, unzipping and bookkeeping happen later on IOController's thread.
     */
    public static void copyBigDataToSD(List<Sticker> emotionList, long emotionId, String strOutFileName) throws IOException {
        final String outFileName = CacheManager.get().getBaseCacheFolderPath() + strOutFileName;
        final String assetName = strOutFileName;
        // Every step runs inside one Command with a single catch, so an exception in any step
        // skips the rest and only prints a message and stack trace; the completion flag is then
        // not saved.
        IOController.get().executeCommandOnThread(new Command() {
            @Override
            public void execute() {
                InputStream myInput = null;
                OutputStream myOutput = null;
                try {
                    myOutput = new FileOutputStream(outFileName);
                    myInput = getContext().getAssets().open(assetName);
                    // Copies in 1 KB chunks; the loop ends when read returns -1 at end of stream
                    // and would also stop on a zero-length read.
                    byte[] buffer = new byte[1024];
                    int length = myInput.read(buffer);
                    while (length > 0) {
                        myOutput.write(buffer, 0, length);
                        length = myInput.read(buffer);
                    }

                    // Extraction starts only after the whole asset is written. The returned map
                    // links names inside the zip to extracted file paths and is passed to
                    // getStickerList, which looks each sticker up by folder + "/" + filename.
                    Map<String, String> permanentFileList = AvqUtils.file.extractZipFile(outFileName, CacheManager.get().getZipFolderPath());
                    // The temporary copy of the zip is removed once its contents are extracted.
                    AvqUtils.file.deleteFile(outFileName);
                    StickerFacade.INSTANCE.storeDownloadedStickerPack(emotionId);
                    FileUtil.getStickerList(emotionList, permanentFileList);
                    // The flag is keyed by the pack id and written last, so it is set only when
                    // every earlier step finished without an exception.
                    UserDefaultUtils.saveBoolean("INTENT_KEY_DEFAULT_EMOTION_EXTRACT" + emotionId, true);

                } catch (Exception e) {
                    System.out.println("focus no exist zip in app");
                    e.printStackTrace();
                } finally {
                    // The streams are closed even after a failure, and the output is flushed
                    // before it is closed; a close error is only printed.
                    try {
                        if (myInput != null) {
                            myInput.close();
                        }
                        if (myOutput != null) {
                            myOutput.flush();
                            myOutput.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * For each sticker, the animation file and the still image are looked up in the extraction
     * map, copied to the HTTP cache path computed for resourceFolder + filename, and the extracted
     * copies deleted. Each cache path then gets a CacheModel record marked permanent, so these
     * files are kept as permanent cache entries. The cache name joins resourceFolder and filename
     * with no separator added, unlike the map key, which inserts "/".
     */
    public static void getStickerList(List<Sticker> emotionList, Map<String, String> permanentFileList) {
        for (Sticker sticker : emotionList) {
            String strAnimationFilePath = sticker.getAnimationFolder() + "/" + sticker.getAnimationFilename();
            String strAnimationFileName = sticker.getResourceFolder() + sticker.getAnimationFilename();

            String strImageFilePath = sticker.getImageFolder() + "/" + sticker.getImageFilename();
            String strImageFileName = sticker.getResourceFolder() + sticker.getImageFilename();

            String strInterImagePath = permanentFileList.get(strAnimationFilePath);
            String strOriImagePath = permanentFileList.get(strImageFilePath);

            String strInterSystemPath = CacheManager.get().getHttpCachPath(strAnimationFileName, false);
            String strOriSystemPath = CacheManager.get().getHttpCachPath(strImageFileName, false);
            AvqUtils.file.copyFile(strInterImagePath, strInterSystemPath);
            AvqUtils.file.copyFile(strOriImagePath, strOriSystemPath);
            AvqUtils.file.deleteFile(strInterImagePath);
            AvqUtils.file.deleteFile(strOriImagePath);

            // A new record is stamped with the current time; an existing record keeps its last
            // update time and only its permanent flag changes.
            CacheModel interModel = CacheDBHelper.get().getRecordByPath(strInterSystemPath);
            if (interModel == null) {
                CacheModel cacheModel = new CacheModel();
                cacheModel.setPath(strInterSystemPath);
                cacheModel.setLastUpdateTime(System.currentTimeMillis());
                cacheModel.setPermanent(true);
                cacheModel.save();
            } else {
                interModel.setPermanent(true);
                interModel.save();
            }
            CacheModel oriModel = CacheDBHelper.get().getRecordByPath(strOriSystemPath);
            if (oriModel == null) {
                CacheModel cacheModel = new CacheModel();
                cacheModel.setPath(strOriSystemPath);
                cacheModel.setLastUpdateTime(System.currentTimeMillis());
                cacheModel.setPermanent(true);
                cacheModel.save();
            } else {
                oriModel.setPermanent(true);
                oriModel.save();
            }
        }
    }

    /**
     * Thresholds are powers of 1024: below 1024 as whole bytes, below 1024² as KB, below 1024³ as
     * MB, otherwise GB, each shown with one decimal from float division. For example 1536 gives
     * "1.5 KB" and 5242880 gives "5.0 MB". The decimal separator follows the default locale,
     * because String.format is called without one.
     */
    public static String formatFileSize(long fileSize) {
        String fileSizeString = "";
        if (fileSize < 1024) {
            fileSizeString = String.format("%d B", fileSize);
        } else if (fileSize < 1048576) {
            fileSizeString = String.format("%.1f KB", (float) fileSize / 1024);
        } else if (fileSize < 1073741824) {
            fileSizeString = String.format("%.1f MB", (float) fileSize / 1024 / 1024);
        } else {
            fileSizeString = String.format("%.1f GB", (float) fileSize / 1024 / 1024 / 1024);
        }

        return fileSizeString;
    }

    /**
     * Expects the unit to be followed by a slash, as in "1.5MB/": the three-character suffix is
     * cut off and the number multiplied by 1024 per unit step, so "1.5MB/" becomes 1.5 × 1024 ×
     * 1024 = 1572864. Any other string loses just its last two characters, e.g. "512B/" leaves
     * "512". Arithmetic is in float and the result is truncated toward zero by the long cast.
     * Unparsable text throws NumberFormatException, and null throws NullPointerException.
     */
    public static long getOriginalWithB(String sFileSize) {
        float fSize = 0f;
        if (sFileSize.endsWith("GB/")) {
            float size = Float.parseFloat(sFileSize.substring(0, sFileSize.length() - 3));
            size *= 1024;
            size *= 1024;
            size *= 1024;
            fSize = size;
        } else if (sFileSize.endsWith("MB/")) {
            float size = Float.parseFloat(sFileSize.substring(0, sFileSize.length() - 3));
            size *= 1024;
            size *= 1024;
            fSize = size;
        } else if (sFileSize.endsWith("KB/")) {
            float size = Float.parseFloat(sFileSize.substring(0, sFileSize.length() - 3));
            size *= 1024;
            fSize = size;
        } else {
            fSize = Float.parseFloat(sFileSize.substring(0, sFileSize.length() - 2));
        }
        return (long) fSize;
    }

    /**
     * Returns the text after the last dot with its case kept, e.g. "a.tar.gz" gives "gz" and
     * ".bashrc" gives "bashrc". A name with no dot, or ending in a dot, gives "" because split
     * drops trailing empty strings. Full paths are split too, so "/dir.v2/file" gives "v2/file". A
     * null name throws.
     */
    public static String getFileType(String fileName) {
        String[] arrays = fileName.split("\\."); //.由于是特殊字符，需要转义！！！！！
        if (arrays.length > 1) {
            return arrays[arrays.length - 1];
        } else {
            return "";
        }
    }

    /**
     * Lazily filled caches of the save folders, with "" and null as the unset markers. Once set,
     * they are reused for the life of the process. Access is not synchronized, but concurrent
     * first calls compute the same value.
     */
    private static String MediaSavePath = "";
    private static File MediaSaveFile = null;
    private static String DocumentSavePath = "";
    private static File DocumentSaveFile = null;

    /**
     * On first use the path is derived from getMediaSaveFile, so both stay consistent.
     */
    public static String getMediaSavePath() {
        if (Strings.isNullOrEmpty(MediaSavePath)) {
            MediaSavePath = getMediaSaveFile().getAbsolutePath();
        }
        return MediaSavePath;
    }

    /**
     * Builds a "lovebank" subfolder path under the public Pictures directory, passes it to
     * checkAndCreateDirectory, and caches the File for later calls.
     */
    public static File getMediaSaveFile() {
        if (MediaSaveFile == null) {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() +
                    File.separatorChar + "lovebank";
            checkAndCreateDirectory(path);
            MediaSaveFile = new File(path);
        }
        return MediaSaveFile;
    }

    public static String getDocumentSavePath() {
        if (Strings.isNullOrEmpty(DocumentSavePath)) {
            DocumentSavePath = getDocumentSaveFile().getAbsolutePath();
        }
        return DocumentSavePath;
    }

    /**
     * The public Downloads directory, looked up once and cached; it is the target for documents,
     * for audio saves and for any extension that is neither image nor video.
     */
    public static File getDocumentSaveFile() {
        if (DocumentSaveFile == null) {
            DocumentSaveFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }
        return DocumentSaveFile;
    }

    /**
     * Creates only the missing parent directories of filePath, not filePath itself; for "/a/b/c"
     * it makes sure "/a/b" exists. A null path does nothing, and the result of mkdirs is ignored.
     */
    public static void checkAndCreateDirectory(String filePath) {
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null) {
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }
    }

    /**
     * A path counts as local when it contains "storage/" anywhere; every other string is treated
     * as a remote URL and mapped to a cache path by the callers below.
     */
    public static boolean isLocalFile(String path) {
        return path != null && path.contains("storage/");
    }

    /**
     * A remote URL gets CoreUtil's resource prefix and is mapped to a cache path with
     * CacheManager's flag set to true. The result is true only if a file exists at the local or
     * cached path.
     */
    public static boolean isDownLoadFile(String url) {
        if (Strings.isNullOrEmpty(url)) {
            return false;
        }
        String path = url;
        if (!isLocalFile(url)) {
            path = CacheManager.get().getHttpCachPath(CoreUtil.addResourcePrefix(url), true);
        }
        if (!Strings.isNullOrEmpty(path)) {
            File file = new File(path);
            return file.exists();
        }
        return false;
    }

    /**
     * Identical to isDownLoadFile except that getHttpCachPath receives false as its second
     * argument.
     */
    public static boolean isDownLoadVideo(String url) {
        if (Strings.isNullOrEmpty(url)) {
            return false;
        }
        String path = url;
        if (!isLocalFile(url)) {
            path = CacheManager.get().getHttpCachPath(CoreUtil.addResourcePrefix(url), false);
        }
        if (!Strings.isNullOrEmpty(path)) {
            File file = new File(path);
            return file.exists();
        }
        return false;
    }

    /**
     * For a remote URL, both the cached file and its partial download with ".tmp" appended are
     * deleted; a local path deletes only that file. The results are ANDed, so true means every
     * target is gone, and a file that never existed counts as success.
     */
    public static boolean deleteFile(String url) {
        if (Strings.isNullOrEmpty(url)) {
            return false;
        }
        boolean bSuccess = true;
        String partFilePath = null;
        if (!isLocalFile(url)) {
            String path = CacheManager.get().getHttpCachPath(CoreUtil.addResourcePrefix(url), true);
            partFilePath = path + ".tmp";
            url = path;
        }

        bSuccess = actualDeleteFile(url);
        if (!Strings.isNullOrEmpty(partFilePath)) {
            bSuccess &= actualDeleteFile(partFilePath);
        }

        return bSuccess;
    }

    /**
     * True when the file was absent or its deletion succeeded. False when the path is empty, the
     * deletion failed, or an exception was logged.
     */
    private static boolean actualDeleteFile(String path) {
        if (!Strings.isNullOrEmpty(path)) {
            try {
                File file = new File(path);
                if (file.exists()) {
                    if (file.delete()) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        return false;
    }

    /**
     * Each type check lower-cases the extension first, so "MP3" matches; a null fileType throws
     * NullPointerException.
     */
    public static boolean isAudioFile(String fileType) {
        return Objects.equals(fileType.toLowerCase(), "mp3");
    }

    /**
     * Only jpg, jpeg and png count as images; gif does not, so getSaveToPathByType sends gif files
     * to Downloads.
     */
    public static boolean isImageFile(String fileType) {
        final String lowerCaseFileType = fileType.toLowerCase();
        return Objects.equals(lowerCaseFileType, "jpg") || Objects.equals(lowerCaseFileType, "jpeg")
                || Objects.equals(lowerCaseFileType, "png");
    }

    public static boolean isVideoFile(String fileType) {
        return Objects.equals(fileType.toLowerCase(), "mp4");
    }

    /**
     * A remote URL is first mapped to its cached copy, and the file's existence is not checked
     * here. From Android N on, the file is shared through a FileProvider content URI with read and
     * write grants, because file URIs may not be passed to other apps there. Older versions use a
     * plain file URI.
     */
    public static void openFile(Context context, String url) {
        if (!isLocalFile(url)) {
            url = CacheManager.get().getHttpCachPath(CoreUtil.addResourcePrefix(url), true);
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, "com.ralnebex.lovestar.provider", new File(url));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(url));
            }
            // The MIME type comes from the lower-cased extension, e.g. "x.PDF" gives
            // application/pdf; an unknown or missing extension falls back to text/plain.
            MimeTypeMap mt = MimeTypeMap.getSingleton();
            String fileType = getFileType(url);
            String type = null;
            if (!Strings.isNullOrEmpty(fileType)) {
                type = mt.getMimeTypeFromExtension(fileType.toLowerCase());
                if (type != null) {
                    intent.setDataAndType(uri, type);
                } else {
                    intent.setDataAndType(uri, "text/plain");
                }
            } else {
                intent.setDataAndType(uri, "text/plain");
            }
            // A failed launch is retried as text/plain only when a real MIME type was found. In
            // the fallback case, and when the retry also fails, the exception reaches the outer
            // catch, which shows the cannot-open toast.
            if (type != null) {
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    intent.setDataAndType(uri, "text/plain");
                    context.startActivity(intent);
                }
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            ToastUtil.show(context, context.getResources().getString(R.string.can_not_open_file));
        }
    }

    // 根据文件流判断文件类型
    public static String getTypeByStream(FileInputStream is) {
        byte[] types = new byte[4]; // 这里检查前四个字节的值
        try {
            // The byte count of this single read is ignored, so a short read leaves the remaining
            // slots zero, and they are encoded as "00". A read error is only printed.
            is.read(types, 0, types.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String fileHead = bytesToHexString(types);
        fileHead = fileHead.toUpperCase();
        // The upper-case hex header is tested against each signature in turn with contains rather
        // than a prefix test, and the first hit decides. An unmatched header is returned as the
        // raw eight hex digits instead of a type name.
        if (fileHead.contains("FFD8FF")) {
            return "jpg";
        } else if (fileHead.contains("89504E47")) {
            return "png";
        } else if (fileHead.contains("47494638")) {
            return "gif";
        } else if (fileHead.contains("49492A00")) {
            return "tif";
        } else if (fileHead.contains("424D")) {
            return "bmp";
        } else {
            return fileHead;
        }
    }

    // 判断是否为gif图片
    public static boolean isGif(String url) {
        // A ".gif" suffix on the URL, in any case, answers true without any I/O. Otherwise the
        // file that ChaoXinGlideCache returns for the URL is read, and the result is true only if
        // getTypeByStream reports "gif". No cached file or an I/O error gives false.
        if (Strings.isNullOrEmpty(url)) {
            return false;
        }
        if (url.toLowerCase().endsWith(".gif")) {
            return true;
        }
        File file = ChaoXinGlideCache.getInstance().getCacheFile(url);
        if (file == null) {
            return false;
        }
        try (FileInputStream fis = new FileInputStream(file)) {
            boolean type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    ? Objects.equals(getTypeByStream(fis), "gif")
                    : getTypeByStream(fis).equals("gif");
            return type;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    // 将字节数组转换成十六进制字符串
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty input gives null rather than "". Each byte is masked to 0–255 and padded
        // to two lower-case hex digits, e.g. {0x0A, 0xFF} gives "0aff".
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    // 获取文件类型
    public static String checkType(String path) {
        // Returns "" for an empty path or a file that can't be opened, otherwise whatever
        // getTypeByStream reports; try-with-resources closes the stream.
        if (Strings.isNullOrEmpty(path)) {
            return "";
        }
        String res = "";
        try (FileInputStream fis = new FileInputStream(path)) {
            res = getTypeByStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Strips any directory part, so "a/b/c.txt" gives "c.txt"; null passes through unchanged.
     */
    private static String baseName(String filename) {
        return filename == null ? null : new File(filename).getName();
    }

    /**
     * Works in the folder chosen by extension: while a file with the candidate name exists,
     * name(1).ext, name(2).ext and so on are tried, and the first free name is returned without
     * the folder. For example, "pic.jpg" with pic.jpg and pic(1).jpg taken gives "pic(2).jpg". In
     * numbered names the part after the last dot is replaced by extension, and a name without a
     * dot gets only the number.
     */
    private static String generateFileName(String extension, String filename) {
        filename = baseName(filename);
        String checkname = filename;
        String path = getSaveToPathByType(extension) + File.separatorChar + filename;
        File destFile = new File(path);
        int index = 1;
        while (destFile.exists()) {
            if (filename.contains(".")) {
                checkname = filename.substring(0, filename.lastIndexOf(".")) + "(" + index + ")." + extension;
            } else {
                checkname = filename + "(" + index + ")";
            }
            index++;
            destFile = new File(getSaveToPathByType(extension) + File.separatorChar + checkname);
        }
        return checkname;
    }

    /**
     * 一般的文件保存, 支持图片和视频文件、各种文件
     *
     * @param fileUrl
     * @param extension 文件扩展名
     */
    public static void saveFileToLocal(String fileUrl, String extension, String filename) {
        if (Strings.isNullOrEmpty(fileUrl)) {
            return;
        }

        // Nothing is saved unless external storage is mounted; otherwise only the storage error
        // toast is shown.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // URIs and network URLs go straight to the cache lookup below. Any other string is
            // treated as a local path. An existing file is copied into the save folder under a
            // free name, announced by toast and passed to MediaScannerConnection so that media
            // listings pick it up. A missing one is converted to URI form and then handled like a
            // remote URL.
            if (CommonFunc.isURI(fileUrl) || CommonFunc.isNetworkUrl(fileUrl)) {
                //do nothing
            } else {
                File file = new File(fileUrl);
                String checkName = generateFileName(extension, filename);
                if (file.exists()) {
                    final String path = getSaveToPathByType(extension) + File.separatorChar + checkName;
                    AvqUtils.file.copyFile(fileUrl, path);
                    String template = getContext().getString(R.string.toast_file_save_dir_format);
                    ToastUtil.show(getContext(), String.format(template, path));
                    MediaScannerConnection.scanFile(getContext(), new String[]{path},
                            null, null);
                    return;
                } else {
                    fileUrl = CommonFunc.convertFilePathToURI(fileUrl);
                }
            }

            // 判断文件在本地存在
            final String destPath = DownloadManager.get().getCachePath(fileUrl);
            // DownloadManager's cache path is checked first, so a file fetched earlier is copied
            // out rather than downloaded again.
            File destFile = new File(destPath);
            // The free name is chosen before either the copy or the download starts.
            final String checkName = generateFileName(extension, filename);
            if (destFile.exists()) {
                final String saveToPath = getSaveToPathByType(extension) + File.separatorChar + checkName;
                AvqUtils.file.copyFile(destPath, saveToPath);
                String template = getContext().getString(R.string.toast_file_save_dir_format);
                ToastUtil.show(getContext(), String.format(template, saveToPath));
                MediaScannerConnection.scanFile(getContext(), new String[]{saveToPath},
                        null, null);
                return;
            } else {
                // Without a cached copy, a download is started and the downloading toast is shown
                // immediately. On success the callback shows a toast with the filePath the
                // downloader reports; otherwise it shows the download-failed toast.
                DownloadManager.get().load(fileUrl, null, null, 0,
                        new HttpDownloader.HttpDownloaderCallback() {
                            @Override
                            public void onFinish(String url, boolean success, Object extra, Object sliceInfo, int urlType,
                                                 String filePath, byte[] fileBytes, Object ex, Exception exception, boolean isCacheSource) {
                                if (success) {
                                    String template = getContext().getString(R.string.toast_file_save_dir_format);
                                    ToastUtil.show(getContext(), String.format(template, filePath));
                                } else {
                                    ToastUtil.show(getContext(), getContext().getString(R.string.toast_file_download_filed));
                                }
                            }

                            @Override
                            public void onProgress(String url, Object extra, Object sliceInfo, int urlType, long size, long max) {
                            }

                            @Override
                            public Object postExecute(String url, boolean success, String filePath, int urlType, byte[] fileBytes, Object ext) {
                                return null;
                            }
                        }, true);
                ToastUtil.show(getContext(), R.string.toast_downloading);
            }
        } else {
            ToastUtil.show(getContext(), R.string.toast_sdcard_error);
        }
    }

    /**
     * The result always ends in "." + extension: a matching suffix is stripped and added back, so
     * "song.mp3" and "song" both become "song.mp3". If that name is taken, song(1).mp3,
     * song(2).mp3 and so on are tried in Downloads. The suffix test is case-sensitive, so
     * "song.MP3" becomes "song.MP3.mp3".
     */
    private static String generateAudioFileName(String extension, String filename) {
        filename = baseName(filename);
        String checkName = filename;
        if (filename.endsWith("." + extension)) {
            filename = filename.substring(0, filename.lastIndexOf("." + extension));
        }
        checkName = filename + "." + extension;
        String path = getDocumentSavePath() + File.separatorChar + checkName;
        File destFile = new File(path);
        int index = 1;
        while (destFile.exists()) {
            checkName = filename + "(" + index + ")." + extension;
            index++;
            destFile = new File(getDocumentSavePath() + File.separatorChar + checkName);
        }
        return checkName;
    }

    /**
     * Follows the same cached-copy-or-download flow as the remote branch of saveFileToLocal. It
     * always targets the Downloads folder and does not check whether storage is mounted or whether
     * the URL is empty.
     */
    public static void saveAudioFileToLocal(String fileUrl, String extension, String filename) {
        // 判断文件在本地存在
        final String destPath = DownloadManager.get().getCachePath(fileUrl);
        File destFile = new File(destPath);
        final String checkName = generateAudioFileName(extension, filename);
        if (destFile.exists()) {
            final String saveToPath = getDocumentSavePath() + File.separatorChar + checkName;
            AvqUtils.file.copyFile(destPath, saveToPath);
            String template = getContext().getString(R.string.toast_file_save_dir_format);
            ToastUtil.show(getContext(), String.format(template, saveToPath));
            MediaScannerConnection.scanFile(getContext(), new String[]{saveToPath},
                    null, null);
            return;
        } else {
            DownloadManager.get().load(fileUrl, null, null, 0,
                    new HttpDownloader.HttpDownloaderCallback() {
                        @Override
                        public void onFinish(String url, boolean success, Object extra, Object sliceInfo, int urlType,
                                             String filePath, byte[] fileBytes, Object ex, Exception exception, boolean isCacheSource) {
                            if (success) {
                                String template = getContext().getString(R.string.toast_file_save_dir_format);
                                ToastUtil.show(getContext(), String.format(template, filePath));
                            } else {
                                ToastUtil.show(getContext(), getContext().getString(R.string.toast_file_download_filed));
                            }
                        }

                        @Override
                        public void onProgress(String url, Object extra, Object sliceInfo, int urlType, long size, long max) {
                        }

                        @Override
                        public Object postExecute(String url, boolean success, String filePath, int urlType, byte[] fileBytes, Object ext) {
                            return null;
                        }
                    }, true);
            ToastUtil.show(getContext(), R.string.toast_downloading);
        }
    }

    /**
     * Toasts, strings and media scans in this class use the shared context from ContextUtils, not
     * a caller's context.
     */
    private static Context getContext() {
        return ContextUtils.getSharedContext();
    }

    /**
     * mp4, jpg, jpeg and png go to the Pictures subfolder; everything else, including gif and mp3,
     * goes to Downloads. A null extension throws in the lower-case checks.
     */
    private static String getSaveToPathByType(String extension) {
        String path = "";
        if (FileUtil.isVideoFile(extension) || FileUtil.isImageFile(extension)) {
            path = getMediaSavePath();
        } else {
            path = getDocumentSavePath();
        }
        return path;
    }

    /**
     * Turns a content or file URI into a filesystem path. From KitKat on, document URIs are
     * dispatched by provider authority. External-storage documents on the primary volume map onto
     * the storage root, downloads documents are re-queried by numeric id, and media documents are
     * looked up by _id in the matching MediaStore table. Other content URIs are queried directly
     * for _data, and file URIs return their path. Exceptions are logged, and null is returned for
     * them, for non-primary volumes and for every unmatched case.
     */
    public static String getPath(final Uri uri) {
        try {
            final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

            // DocumentProvider
            if (isKitKat && DocumentsContract.isDocumentUri(ContextUtils.getSharedContext(), uri)) {
                // ExternalStorageProvider
                if (isExternalStorageDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    // A document id such as "primary:DCIM/a.jpg" splits into the volume "primary"
                    // and the relative path "DCIM/a.jpg", giving the external root +
                    // "/DCIM/a.jpg". A relative path that itself contains ':' keeps only its text
                    // up to that colon.
                    final String[] split = docId.split(":");
                    final String type = split[0];

                    if ("primary".equalsIgnoreCase(type)) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }

                } else if (isDownloadsDocument(uri)) {
                    // Long.parseLong throws for an id that is not a plain number; the outer catch
                    // logs it and null is returned.
                    final String id = DocumentsContract.getDocumentId(uri);
                    final Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));

                    return getDataColumn(ContextUtils.getSharedContext(), contentUri, null, null);

                } else if (isMediaDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    final String type = split[0];

                    Uri contentUri = null;
                    // A type other than image, video or audio leaves contentUri null, and that
                    // null is passed to getDataColumn.
                    switch (type) {
                        case "image":
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            break;

                        case "video":
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            break;

                        case "audio":
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            break;
                    }

                    // The id is bound through the ? placeholder as a selection argument rather
                    // than pasted into the selection text.
                    final String selection = "_id=?";
                    final String[] selectionArgs = {split[1]};

                    return getDataColumn(ContextUtils.getSharedContext(), contentUri, selection, selectionArgs);
                }

                // MediaStore (and general)
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                return getDataColumn(ContextUtils.getSharedContext(), uri, null, null);

                // File
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return null;
    }


    /**
     * These three checks match the authorities of the platform's external storage, downloads and
     * media document providers.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


    /**
     * Queries only the _data column and returns the first row's value. No row, a failed query or a
     * missing column gives null, with errors logged by message. The finally block closes the
     * cursor on every path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns a File for the local path, or CacheManager's cache file for a remote URL, but only
     * after isDownLoadFile has found the file present; otherwise null.
     */
    public static File getFile(String url) {
        if (isDownLoadFile(url)) {
            if (isLocalFile(url)) {
                return new File(url);
            } else {
                return CacheManager.get().getCacheFile(url);
            }
        } else {
            return null;
        }
    }

    /**
     * Copies an existing file into the Pictures subfolder. The name is kept when it already
     * contains fileType anywhere, and fileType is appended otherwise, so a fileType of ".jpg"
     * turns "abc" into "abc.jpg". No free numbered name is searched for. The toast shows the
     * folder rather than the full path, and a missing source file does nothing.
     */
    public static void saveFile(final Context context, File file, String fileType) {
        if (file.exists()) {
            final String path = getMediaSavePath();
            String checkName = file.getName();
            if (file.getName().contains(fileType)) {
                checkName = file.getName();
            } else {
                checkName = file.getName() + fileType;
            }
            final String newPath = path + File.separatorChar + checkName;
            AvqUtils.file.copyFile(file.getPath(), newPath);
            String template = context.getString(R.string.toast_image_save_dir_format);
            ToastUtil.show(getContext(), String.format(template, path));
            MediaScannerConnection.scanFile(getContext(), new String[]{newPath}, null, null);
        }
    }
}
