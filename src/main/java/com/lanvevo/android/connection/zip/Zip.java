/*
 * Static helpers for compressing data with GZIP, single-entry ZIP and Deflate (raw or
 * zlib-wrapped) and for decompressing ZIP and Deflate data, plus conversion between an int and
 * four big-endian bytes. The compress methods pass their output through addHeader, which prefixes
 * it with the compressed length as 4 big-endian bytes. The decompress methods read their input as
 * is, so that prefix must be removed before calling them. Errors are logged rather than thrown:
 * the methods return null, except the inflater, which returns an empty array.
 */
package com.lanvevo.android.connection.zip;

import com.ralnebex.inno.lovestar.client.core.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Zip {

  public static byte[] compressBytesByGZIP(byte[] b) {
    GZIPOutputStream gzip = null;
    ByteArrayOutputStream bos = null;
    try {
      bos = new ByteArrayOutputStream();
      gzip = new GZIPOutputStream(bos);
      gzip.write(b);
      // finish writes the GZIP trailer; without it, toByteArray would return an incomplete stream.
      gzip.finish();
      return addHeader(bos.toByteArray());
    } catch (Exception e) {
      Logger.log("compress bytes by gzip error: " + e.getMessage());
      return null;
    } finally {
      try {
        if (gzip != null) {
          gzip.close();
        }
      } catch (Exception e) {
        // ignored
      }
      try {
        if (bos != null) {
          bos.close();
        }
      } catch (Exception e) {
        // ignored
      }
    }
  }

  // big-endian, the inverse of int2bytes
  public static int bytes2int(byte[] b) {
    // Masks stop sign extension from negative bytes; (b[1] << 24) >>> 8 moves b[1] into bits 16-23
    // with the upper bits cleared. For b = {0, 0, 1, 2}, res is 258.
    int res = b[3] & 0xff | (b[2] << 8) & 0xff00 | (b[1] << 24) >>> 8;
    // The sign of the result comes only from b[0].
    return b[0] << 24 | res;
  }

  public static byte[] compressStringByZIP(String str) {
    if (str == null) {
      return null;
    }
    ByteArrayOutputStream bos = null;
    ZipOutputStream zos = null;

    try {
      bos = new ByteArrayOutputStream();
      zos = new ZipOutputStream(bos);
      ZipEntry entry = new ZipEntry("0"); // entry name
      zos.putNextEntry(entry);
      // Encoded with the platform default charset, and decompressBytesByZIP decodes with the
      // default charset too.
      zos.write(str.getBytes());
      zos.closeEntry();
      return addHeader(bos.toByteArray());
    } catch (Exception e) {
      Logger.log("compress string by gzip error: " + e.getMessage());
      return null;
    } finally {
      try {
        if (zos != null) {
          zos.close();
        }
      } catch (Exception e) {
        // ignored
      }
      try {
        if (bos != null) {
          bos.close();
        }
      } catch (Exception e) {
        // ignored
      }
    }
  }

  /**
   * Null or empty input is returned unchanged, without a header. A 100-byte pack becomes 104 bytes
   * that start with 00 00 00 64.
   */
  private static byte[] addHeader(byte[] pack) {
    if (pack != null && pack.length > 0) {
      int len = pack.length;
      byte[] header = int2bytes(len);
      byte[] data = new byte[header.length + len];
      System.arraycopy(header, 0, data, 0, header.length);
      System.arraycopy(pack, 0, data, header.length, len);
      pack = data;
    }

    return pack;
  }

  public static String decompressBytesByZIP(byte[] b) {
    if (b == null) {
      return null;
    }
    ByteArrayOutputStream baos = null;
    ByteArrayInputStream bais = null;
    ZipInputStream zin = null;
    try {
      baos = new ByteArrayOutputStream();
      bais = new ByteArrayInputStream(b);
      zin = new ZipInputStream(bais);
      // Only the first entry is read, which matches the single entry that compressStringByZIP
      // writes.
      zin.getNextEntry();
      byte[] buffer = new byte[1024];
      int readCount = -1;
      while ((readCount = zin.read(buffer)) != -1) {
        baos.write(buffer, 0, readCount);
      }
      return baos.toString();
    } catch (Exception e) {
      Logger.log("decompress bytes by zip error: " + e.getMessage());
      return null;
    } finally {
      try {
        if (zin != null) {
          zin.close();
        }
      } catch (Exception e) {
        // ignored
      }
      try {
        if (bais != null) {
          bais.close();
        }
      } catch (Exception e) {
        // ignored
      }
      try {
        if (baos != null) {
          baos.close();
        }
      } catch (Exception e) {
        // ignored
      }
    }
  }

  public static byte[] compressBytesByDeflater(byte[] in, boolean nowrap) {
    // nowrap true produces raw Deflate data without the zlib header and checksum, so the reader
    // must use the same setting.
    Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, nowrap);
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DeflaterOutputStream dos = new DeflaterOutputStream(bos, deflater);
    byte[] result = null;

    try {
      dos.write(in);
      dos.finish();
      result = bos.toByteArray();
      result = addHeader(result);
    } catch (Exception e) {
      Logger.log("compress bytes by deflater error: " + e.getMessage());
    } finally {
      try {
        // end frees the deflater's native memory, and the finally block makes it run even when
        // writing fails.
        deflater.end();
      } catch (Exception e) {
        // ignored
      }
      try {
        dos.close();
      } catch (Exception e) {
        // ignored
      }
      try {
        bos.close();
      } catch (Exception e) {
        // ignored
      }
    }
    return result;
  }

  /**
   * unzip is passed to Inflater as its nowrap flag, so it must match the nowrap value the data was
   * compressed with.
   */
  public static byte[] decompressBytesByInflater(byte[] in, boolean unzip) {
    // Starts empty, so a failure returns a zero-length array rather than null.
    byte[] outByte = new byte[0];
    Inflater inflater = new Inflater(unzip);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    InflaterOutputStream inflaterOutputStream =
        new InflaterOutputStream(out, inflater);
    try {
      inflaterOutputStream.write(in);
      inflaterOutputStream.finish();
      outByte = out.toByteArray();
    } catch (Exception e) {
      Logger.log("decompress bytes by inflater error: " + e.getMessage());
    } finally {
      try {
        inflater.end();
      } catch (Exception e) {
        // ignored
      }
      try {
        inflaterOutputStream.close();
      } catch (Exception e) {
        // ignored
      }
      try {
        out.close();
      } catch (Exception e) {
        // ignored
      }
    }
    return outByte;
  }

  /**
   * Writes big-endian bytes: 258 becomes {0, 0, 1, 2}. The unsigned shift for the top byte keeps
   * its value independent of the sign.
   */
  public static byte[] int2bytes(int num) {
    byte[] byteNum = new byte[4];
    byteNum[3] = (byte) (num & 0xFF);
    byteNum[2] = (byte) ((num >> 8) & 0xFF);
    byteNum[1] = (byte) ((num >> 16) & 0xFF);
    byteNum[0] = (byte) (num >>> 24);
    return byteNum;
  }
}
