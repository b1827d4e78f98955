/*
 * Fits an emotion preview's pixel size into a min/max box. Very wide or very tall images first get
 * a larger bound taken from the screen size. The size is then scaled up to the minimum or down to
 * the maximum, sizes filling most of the box are cut to 80%, and a final clamp caps each side.
 */
package com.ralnebex.lovestar.chat.emoji.util;

import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ViewUtils;

public class CustomEmotionPreviewSizeUtils {


    public static Result getShowSize(int width, int height, int minWidth, int minHeight, int maxWidth, int maxHeight) {
        float ratio = 1.0f;

        // An aspect ratio wider than maxWidth:minHeight cannot meet both limits, so the width
        // bound grows to screen width minus 80dp. For example, 1000x100 with max 200 and min 60
        // gives 10 > 3.33. In the mirror case, the height bound grows to a third of the screen.
        if ((float) width / height > ((float) maxWidth / minHeight)) {
            maxWidth = CommonFunc.getScreenWidth() - ViewUtils.dip2px(80f);
        } else if ((float) width / height < ((float) minWidth / maxHeight)) {
            maxHeight = CommonFunc.getScreenHeight() / 3;
        }

        if (!(width <= maxWidth && height <= maxHeight)
                || !(width >= minWidth && height >= minHeight)) {
            if (width < minWidth && height < minHeight) {
                // When both sides are under the minimum, the larger factor brings both up to it.
                // For example, 30x40 with min 60 gives max(2, 1.5)=2, so the result is 60x80.
                ratio = Math.max((float) minWidth / width, (float) minHeight / height);
                width = (int) (width * ratio);
                height = (int) (height * ratio);
            } else {
                // enlarging falls back to the original size, not the shrunk one
                float originalWidth = width;
                float originalHeight = height;
                // For example, 400x300 into max 200 uses min(0.5, 0.667)=0.5 and gives 200x150.
                // That meets the minimum and stays under 80% of 200*200, so it is kept.
                ratio = Math.min((float) maxWidth / width, (float) maxHeight / height);
                width = (int) (width * ratio);
                height = (int) (height * ratio);
                if (!(width >= minWidth && height >= minHeight)) {
                    ratio = Math.max(minWidth / originalWidth, minHeight / originalHeight);
                    width = (int) (originalWidth * ratio);
                    height = (int) (originalHeight * ratio);
                } else if (width * height > maxWidth * maxHeight * 0.8) {
                    width = (int) (width * 0.8);
                    height = (int) (height * 0.8);
                }
            }
        } else if (width * height > maxWidth * maxHeight * 0.8) {
            width = (int) (width * 0.8);
            height = (int) (height * 0.8);
        }

        // Upscaling by the larger factor can push one side past its max. Each side is therefore
        // clamped on its own, which can change the aspect ratio.
        if (width > maxWidth) {
            width = maxWidth;
        }

        if (height > maxHeight) {
            height = maxHeight;
        }
        return new Result(width, height);
    }

    public static class Result{
        private int width;
        private int height;

        public Result(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
