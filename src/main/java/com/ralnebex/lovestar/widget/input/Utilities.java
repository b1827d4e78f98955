/*
 * Holds independent static helpers with no shared state. copyFile streams an InputStream into a
 * file in 4 KB chunks, and blurBitmap produces a blurred copy of a bitmap with the RenderScript
 * blur intrinsic. The class also declares two native methods.
 */
package com.ralnebex.lovestar.widget.input;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class Utilities {
    /**
     * Only the output file is closed here; the caller keeps ownership of sourceFile. The method
     * returns true on success, and any read or write failure surfaces as an IOException rather
     * than a false result.
     */
    public static boolean copyFile(InputStream sourceFile, File destFile) throws IOException {
        OutputStream out = new FileOutputStream(destFile);
        try {
            byte[] buf = new byte[4096];
            int len;
            while ((len = sourceFile.read(buf)) > 0) {
                Thread.yield();
                out.write(buf, 0, len);
            }
        } finally {
            out.close();
        }
        return true;
    }

    public static Bitmap blurBitmap(Bitmap myBitmap, Context ctx) {
        // Below API 17 the same bitmap object is returned unchanged.
        if(Build.VERSION.SDK_INT >= 17) {
            Bitmap outputBitmap = Bitmap.createBitmap(myBitmap.getWidth(), myBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            RenderScript rs = RenderScript.create(ctx);

            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation tmpIn = Allocation.createFromBitmap(rs, myBitmap);
            Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
            // A radius of 15 lies inside the intrinsic's allowed range, which is above 0 and up to
            // 25.
            theIntrinsic.setRadius(15);

            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(outputBitmap);
            rs.destroy();
            return outputBitmap;
        } else {
            return myBitmap;
        }
    }

    public static native int convertVideoFrame(ByteBuffer inYBuffer, ByteBuffer outYBuffer, int sourceStride, int dstStride, int width, int height, int rotation);
    public static native void blurBitMap(Bitmap bitmap, int level);
}
