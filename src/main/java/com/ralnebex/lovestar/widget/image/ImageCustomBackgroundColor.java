/*
 * Picks one of six top and bottom colour pairs for a name: the name's character codes are summed
 * and the sum is taken modulo the table size. Each pair here has the same value for top and
 * bottom. The table is a static map filled by the constructor; get returns one lazily created
 * instance.
 */
package com.ralnebex.lovestar.widget.image;

import java.util.HashMap;

/**
 * Description : 自定义控件的头像背景颜色
 */
public class ImageCustomBackgroundColor {

    /**
     * Static and shared, so every constructor call puts the same six keys again and the size stays
     * 6.
     */
    private static HashMap<Integer, ImageCustomBackgroundInfo> imageCustomBackgroundColors = new HashMap<>();

    public static ImageCustomBackgroundColor get() {
        return ImageCustomBackgroundInfoHolder.INSTANCE;
    }

    private static class ImageCustomBackgroundInfoHolder {
        private static final ImageCustomBackgroundColor INSTANCE = new ImageCustomBackgroundColor();
    }

    public ImageCustomBackgroundColor() {

        int orange = 0xffffa727;
        int red = 0xffef5350;
        int pink = 0xffec407a;
        int cyan = 0xff26c6da;
        int green = 0xff9ccc66;
        int blue = 0xff57c9fd;

        int topOrange = 0xffffa727;
        int topRed = 0xffef5350;
        int topPink = 0xffec407a;
        int topCyan = 0xff26c6da;
        int topGreen = 0xff9ccc66;
        int topBlue = 0xff57c9fd;


        imageCustomBackgroundColors.put(0, new ImageCustomBackgroundInfo(topOrange, orange));
        imageCustomBackgroundColors.put(1, new ImageCustomBackgroundInfo(topRed, red));
        imageCustomBackgroundColors.put(2, new ImageCustomBackgroundInfo(topPink, pink));
        imageCustomBackgroundColors.put(3, new ImageCustomBackgroundInfo(topCyan, cyan));
        imageCustomBackgroundColors.put(4, new ImageCustomBackgroundInfo(topGreen, green));
        imageCustomBackgroundColors.put(5, new ImageCustomBackgroundInfo(topBlue, blue));

    }

    public ImageCustomBackgroundInfo getInfoByName(String name) {
        return imageCustomBackgroundColors.get(getColorKeyFormName(name));
    }


    private int getColorKeyFormName(String colorKey) {
        // Example: "ab" gives 97 + 98 = 195, and 195 % 6 = 3, which is the cyan pair. An empty
        // name gives 0, the orange pair.
        return getStrASCII(colorKey) % imageCustomBackgroundColors.size();
    }


    private int getStrASCII(String string) {
        int asciiValue = 0;
        // A null name throws a NullPointerException here.
        char[] charList = string.toCharArray();
        for (char c : charList) {
            // If the sum overflowed to a negative number, the remainder would be negative and
            // getInfoByName would return null.
            asciiValue += c;
        }
        return asciiValue;
    }


    /**
     * Holds one pair of colours; as an inner class, each instance refers to the enclosing
     * ImageCustomBackgroundColor.
     */
    public class ImageCustomBackgroundInfo {


        private final int topColor;
        private final int bottomColor;

        public int getTopColor() {
            return topColor;
        }

        public int getBottomColor() {
            return bottomColor;
        }

        public ImageCustomBackgroundInfo(int topColor, int bottomColor) {
            this.topColor = topColor;
            this.bottomColor = bottomColor;
        }
    }


}
