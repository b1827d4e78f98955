/*
 * Writes files and directories into one zip archive, walking directories recursively so entry
 * paths start at each top-level item. A stop flag set by stopCompress is checked between top-level
 * items, between directory children and between buffer reads. The archive stream is closed in
 * every case.
 */
package com.ralnebex.lovestar.chat.file;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileZipper {
    /**
     * 1 MiB, used for both buffered streams and the copy buffer.
     */
    private static final int BUFF_SIZE = 1024 * 1024;
    /**
     * This flag is never reset, so once stopped, later zipFiles calls on this instance add no
     * entries.
     */
    private AtomicBoolean stop = new AtomicBoolean(false);

    public void stopCompress() {
        stop.set(true);
    }

    public void zipFiles(Collection<File> resFileList, File zipFile) throws IOException {
        ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(zipFile), BUFF_SIZE));
        try {
        for (File resFile : resFileList) {
            if (stop.get()) {
                break;
            }
            zipFile(resFile, zipout, "");
        }
        } finally {
            zipout.close();
        }
    }

    private void zipFile(File resFile, ZipOutputStream zipout, String rootpath)
            throws IOException {
        // Entry paths are joined with the platform separator. Top-level "docs" stays "docs", and
        // its child "a.txt" becomes "docs/a.txt" where the separator is "/".
        rootpath = rootpath
                + (rootpath.trim().length() == 0 ? "" : File.separator)
                + resFile.getName();
        if (resFile.isDirectory()) {
            File[] fileList = resFile.listFiles();
            // When listFiles returns null, the IOException aborts the whole archive.
            if (fileList == null) {
                throw new IOException("Cannot list directory " + resFile);
            }
            for (File file : fileList) {
                if (stop.get()) {
                    break;
                }
                zipFile(file, zipout, rootpath);
            }
        } else {
            byte buffer[] = new byte[BUFF_SIZE];
            BufferedInputStream in = new BufferedInputStream(
                    new FileInputStream(resFile), BUFF_SIZE);
            try {
            zipout.putNextEntry(new ZipEntry(rootpath));
            // 将源文件的内容循环读入到缓冲区，然后输出到目标文件中去
            int realLength;
            while ((realLength = in.read(buffer)) != -1) {
                // Stopping mid-file leaves a truncated entry, which is still closed below.
                if (stop.get()) {
                    break;
                }
                zipout.write(buffer, 0, realLength);
            }
            } finally {
                in.close();
            }
            zipout.flush();
            zipout.closeEntry();
        }
    }

}
