/*
 * Holds a share view's top title and a layout orientation; the nested enum maps each orientation
 * to an int code of 0 or 1 and back.
 */
package com.ralnebex.lovestar.share.webjs.modle.share.theme;

public class ShareViewTheme {
    private String topTitle;
    private LayoutOrientation layoutOrientation;

    public ShareViewTheme(String topTitle, LayoutOrientation layoutOrientation) {
        this.topTitle = topTitle;
        this.layoutOrientation = layoutOrientation;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public LayoutOrientation getLayoutOrientation() {
        return layoutOrientation;
    }

    public enum LayoutOrientation {
        HORIZONTAL(0),
        VERTICAL(1);
        /**
         * Integer code stored for each constant and matched by from.
         */
        private final int orientationType;

        LayoutOrientation(int orientationType) {
            this.orientationType = orientationType;
        }

        public int getOrientationType() {
            return orientationType;
        }

        /**
         * Scans values() for the matching code, and any unmatched code falls back to HORIZONTAL.
         * For example, from(1) gives VERTICAL while from(7) gives HORIZONTAL.
         */
        public static LayoutOrientation from(int orientationType){
            for (LayoutOrientation orientation: LayoutOrientation.values()){
                if (orientation.getOrientationType() == orientationType){
                    return orientation;
                }
            }
            return HORIZONTAL;
        }
    }
}
