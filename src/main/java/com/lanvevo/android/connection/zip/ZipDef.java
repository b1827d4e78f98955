/*
 * Declares inflating a byte array, with a flag named isUseGzip.
 */
package com.lanvevo.android.connection.zip;

public interface ZipDef {

    byte[] decompressBytesByInflater(byte[] input , boolean isUseGzip);

}
