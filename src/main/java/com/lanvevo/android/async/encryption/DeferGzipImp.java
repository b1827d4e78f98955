/*
 * GZIP helpers: compress turns a byte array into a GZIP stream in memory, decompress turns one
 * back into UTF-8 text, and compressBytesByGZIP gzips one file into another. Errors in decompress
 * and the file helper are logged, not thrown, so callers get an empty string or a missing or
 * partial output file rather than an exception.
 */
package com.lanvevo.android.async.encryption;

import com.ralnebex.inno.lovestar.client.core.defer.util.GzipUtil;
import com.ralnebex.inno.lovestar.client.core.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class DeferGzipImp implements GzipUtil {
    @Override
    public String decompress(byte[] zipData) {
        // Null or empty input returns an empty string without opening a GZIP stream.
        if (zipData == null || zipData.length == 0) {
            return "";
        } else {
            try {
                InputStream in = new ByteArrayInputStream(zipData);
                GZIPInputStream gzipArrayInput = new GZIPInputStream(in);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                // Reads the inflated bytes in chunks of up to 1024 until read returns -1 at the
                // end of the stream.
                while ((n = gzipArrayInput.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                byte[] data = out.toByteArray();
                out.close();
                gzipArrayInput.close();
                in.close();
                // The decompressed bytes are always decoded as UTF-8.
                return new String(data, "utf-8");
            } catch (Exception e) {
                Logger.log(e);
            }
            // Reached only when an exception was caught above.
            return "";
        }
    }

    /**
     * Streams the source file through a GZIPOutputStream into the destination file, 1024 bytes at
     * a time.
     */
    public static void compressBytesByGZIP(String sourceFilePath,
                                           String destFilePath) {
        FileInputStream fin = null;
        FileOutputStream fout = null;
        GZIPOutputStream gzout = null;

        try {
            fin = new FileInputStream(sourceFilePath);
            fout = new FileOutputStream(destFilePath);
            gzout = new GZIPOutputStream(fout);
            byte[] buf = new byte[1024];
            int num;
            // The loop stops once read returns -1 at end of file.
            while ((num = fin.read(buf)) > 0) {
                gzout.write(buf, 0, num);
            }
            // finish writes the GZIP trailer, which a reader needs to accept the file as complete.
            gzout.finish();
        } catch (Exception e) {
            Logger.log("compress bytes by gzip error: "
                    + e.getMessage());
        } finally {
            // Each stream is closed in its own try block, so a failure closing one still lets the
            // others close.
            if (gzout != null)
                try {
                    gzout.close();
                } catch (Exception e) {
                    Logger.log("GZIPOutputStream close by gzip error: "
                            + e.getMessage());
                }
            if (fin != null)
                try {
                    fin.close();
                } catch (Exception e) {
                    Logger.log("FileInputStream close by gzip error: "
                            + e.getMessage());
                }
            if (fout != null)
                try {
                    fout.close();
                } catch (Exception e) {
                    Logger.log("FileOutputStream close by gzip error: "
                            + e.getMessage());
                }
        }
    }


    @Override
    public byte[] compress(byte[] input) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Null or empty input gives an empty array, not an empty GZIP stream with header and
        // trailer.
        if (input == null || input.length == 0) {
            return out.toByteArray();
        } else {
            try {
                GZIPOutputStream gzout = new GZIPOutputStream(out);
                gzout.write(input);
                // Closing here writes the trailer into out, so it must come before toByteArray or
                // the result would be cut short.
                gzout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return out.toByteArray();
        }
    }
}
