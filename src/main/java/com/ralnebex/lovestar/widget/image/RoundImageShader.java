/*
 * Draws one avatar-like tile onto a Canvas: a bitmap clipped to a rounded rectangle when one is
 * set, otherwise a gradient-filled rounded or square background with the first characters of a
 * name, or the name's first drawable emoji, on top. Callers set the target rectangle with
 * setImageCoords and the corner radius with setRoundRadius, then call either setBitmap or
 * setName/setColor, and call draw for each frame. The bitmap path shares roundPaint, bitmapShader,
 * shaderMatrix and the two rects. The name path shares namePaint and roundColorPaint, whose
 * gradient depends on imageW and imageH and is therefore rebuilt whenever the coordinates change.
 */
package com.ralnebex.lovestar.widget.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.chat.chatinput.emoji.EmojiInfo;
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;
import com.ralnebex.lovestar.utils.EmotionUtils;
import com.ralnebex.lovestar.utils.ViewUtils;

public class RoundImageShader {
    private Bitmap bitmap;
    private String name = "";
    private int roundRadius;
    private Paint namePaint;
    private Paint roundColorPaint;
    private RectF bitmapRect;
    private RectF roundRect;
    private Matrix shaderMatrix;
    private Paint roundPaint;

    private BitmapShader bitmapShader;

    private Rect drawRegion = new Rect();
    private int margin;

    private int imageX, imageY, imageW, imageH;
    /**
     * When true the name background is drawn as a plain rectangle instead of with roundRadius
     * corners; the bitmap path ignores it.
     */
    private boolean isUseSquareBgByName = false;
    /**
     * Number of characters taken from the name's first non-emoji position; draw caps the shown
     * text at 4 characters.
     */
    private int showNameLength = 1;
    /**
     * -1 means no fixed background colour, so the colours are looked up by name; because
     * Color.WHITE is also -1, passing white gives the same result as passing nothing.
     */
    private int textBGColor = -1;
    /**
     * Turns the name background into a one-dip outline instead of a fill; draw then insets the
     * shape by half the stroke width so the outline stays inside the tile.
     */
    private boolean isStyleStroke = false;

    public void setShowNameLength(int showNameLength) {
        this.showNameLength = showNameLength;
    }

    public String getName() {
        return this.name;
    }

    public void setIsUseSquareBg(boolean isUseSquareBgByName) {
        this.isUseSquareBgByName = isUseSquareBgByName;
    }

    public void setStyleStroke(boolean isStyleStroke) {
        this.isStyleStroke = isStyleStroke;
    }

    public void setName(String name, int textBGColor) {
        this.setName(name, textBGColor, Color.WHITE);
    }

    /**
     * A null or empty name is only stored, so earlier paints stay in place. Each non-empty call
     * replaces both paints. The gradient is applied here only if setImageCoords has already given
     * a positive size; otherwise setImageCoords applies it later.
     */
    public void setName(String name, int textBGColor, int textColor) {
        this.name = name;
        if (!Strings.isNullOrEmpty(name)) {
            this.namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.namePaint.setColor(textColor);
            this.textBGColor = textBGColor;
            this.roundColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            if (textBGColor != -1) {
                setNamePaintColor(textBGColor, textBGColor);
            } else {
                setNamePaintColor();
            }
        }
    }

    public void setName(String name) {
        this.setName(name, -1);
    }

    public void setColor(int topColor, int bottomColor) {
        this.setColor(topColor, bottomColor, Color.WHITE);
    }

    /**
     * Sets fixed gradient colours regardless of the name. textBGColor is left untouched, so a
     * later setImageCoords reapplies the stored textBGColor, or the name lookup when a name is
     * set, replacing these colours.
     */
    public void setColor(int topColor, int bottomColor, int textColor) {
        this.namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.namePaint.setColor(textColor);
        this.roundColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setNamePaintColor(topColor, bottomColor);
    }

    /**
     * The gradient runs vertically from y 0 to y imageH at the horizontal centre, in canvas
     * coordinates, and MIRROR reflects it outside that band. Nothing changes until a positive size
     * is set and a colour paint exists.
     */
    private void setNamePaintColor(int topColor, int bottomColor) {
        if (imageW <= 0 || imageH <= 0 || roundColorPaint == null) {
            return;
        }
        // 竖直方向线性渐变生成器
        Shader shader = new LinearGradient(imageW / 2, 0, imageW / 2, imageH,
                topColor, bottomColor, Shader.TileMode.MIRROR);
        // 绘制线性渐变图.
        this.roundColorPaint.setShader(shader);
        // 描边样式
        if (isStyleStroke) {
            // 填充风格为STROKE
            this.roundColorPaint.setStyle(Paint.Style.STROKE);
            // Integer halving keeps the width even and equal to twice the inset draw uses: a
            // dip2px(1) of 3 gives stroke 1 and width 2, with a 1 px inset on each side, so the
            // outer edge of the line meets the tile edge.
            int stroke = ViewUtils.dip2px(1) / 2;
            this.roundColorPaint.setStrokeWidth(2 * stroke);
            this.roundColorPaint.setAntiAlias(true);
        }
    }


    private void setNamePaintColor() {
        if (imageW <= 0 || imageH <= 0 || roundColorPaint == null || Strings.isNullOrEmpty(name)) {
            return;
        }
        // Colours come from ImageCustomBackgroundColor, keyed by the name string rather than by
        // any bitmap.
        ImageCustomBackgroundColor.ImageCustomBackgroundInfo colorInfo = ImageCustomBackgroundColor.get().getInfoByName(name);
        setNamePaintColor(colorInfo.getTopColor(), colorInfo.getBottomColor());
    }


    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * A non-null bitmap creates the shared paint objects if needed and builds a new shader. Null
     * drops roundPaint and the shader, so draw falls through to the name path.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;

        if (bitmap != null) {
            createRoundPaint();
            setPaintShader(bitmap);
        } else {
            resetPaintShader();
        }
    }

    /**
     * createRoundPaint keys on roundPaint alone, so clearing it here makes the next bitmap get
     * fresh rects and a fresh matrix as well.
     */
    private void resetPaintShader() {
        if (roundPaint != null) {
            this.roundPaint = null;
        }

        if (bitmapShader != null) {
            this.bitmapShader = null;
        }
    }

    /**
     * Callers must have run createRoundPaint first. bitmapRect is the source area: the bitmap's
     * full size less twice the margin, anchored at the top-left. For example, a 100x100 bitmap
     * with margin 5 gives 0,0,90,90, so only that top-left 90x90 part is stretched onto the tile.
     * The margin is read here, so setImageCoords must come before setBitmap or setRoundRadius for
     * a new margin to take effect.
     */
    private void setPaintShader(Bitmap bitmap) {
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        roundPaint.setShader(bitmapShader);
        bitmapRect.set(0, 0, bitmap.getWidth() - (2 * margin), bitmap.getHeight() - (2 * margin));
    }

    public boolean draw(Canvas canvas, int topColor, int bottomColor) {
        return this.draw(canvas, topColor, bottomColor, Color.WHITE);
    }

    /**
     * Rebuilds both name paints and the gradient on every call, then draws; the colours only show
     * when no bitmap is set.
     */
    public boolean draw(Canvas canvas, int topColor, int bottomColor, int nameColor) {
        this.setColor(topColor, bottomColor, nameColor);
        return draw(canvas);
    }

    /**
     * Returns true whenever a bitmap is set, even if no shader exists and nothing is drawn.
     * Returns false on every name path and on any exception, which is only logged.
     */
    public boolean draw(Canvas canvas) {
        try {
            if (bitmap != null) {
                if (bitmapShader != null) {
                    // The shader matrix is recomputed on every draw, so changes to the coordinates
                    // or the bitmap since the last frame are picked up. FILL stretches bitmapRect
                    // onto the tile without keeping its aspect ratio.
                    drawRegion.set(imageX, imageY, imageX + imageW, imageY + imageH);

                    roundRect.set(drawRegion);

                    shaderMatrix.reset();
                    shaderMatrix.setRectToRect(bitmapRect, roundRect, Matrix.ScaleToFit.FILL);

                    bitmapShader.setLocalMatrix(shaderMatrix);

                    // set paint shader due to it can be reset in some case
                    if (roundPaint.getShader() == null) {
                        setPaintShader(bitmap);
                    }

                    canvas.drawRoundRect(roundRect, roundRadius, roundRadius, roundPaint);
                }
                return true;
            } else if (namePaint != null) {
                float offset = 0;
                if (isStyleStroke) {
                    offset = ViewUtils.dip2px(1) / 2;
                }
                RectF drawrect = new RectF(
                        imageX + offset,
                        imageY + offset,
                        imageX + imageW - offset,
                        imageY + imageH - offset);

                if (!isUseSquareBgByName) {
                    canvas.drawRoundRect(drawrect, roundRadius, roundRadius, roundColorPaint);
                } else {
                    canvas.drawRect(drawrect, roundColorPaint);
                }

                if (Strings.isNullOrEmpty(name)) {
                    return false;
                }

                // index counts emojis already tried and count is the char position in name. Both
                // are capped at 100, so a long run of emojis that cannot be drawn ends the loop.
                // The loop stops at the first emoji that yields a bitmap or at the first other
                // character, and each of those returns false.
                int index = 0;
                int count = 0;
                while (index < name.length() && count < name.length() && index < 100 && count < 100) {
                    int zi_int = name.codePointAt(count);
                    if (EmotionUtils.isEmojiCharacter(zi_int)) {
                        int len = EmotionUtils.getEmojiLength(zi_int);
                        // An emoji whose length is not positive is skipped one char at a time,
                        // without counting toward index.
                        if (len <= 0) {
                            count++;
                            continue;
                        }
                        // 获取emoji表情
                        EmojiInfo info = LiaoEmoji.getNickNameFirstEmoji(name.substring(count, count + len));
                        ++index; // 是表情的话,只能显示一位
                        if (info != null) {
                            // 得到bitmap
                            Bitmap bitmap = getBitmapWithInfo(info);
                            if (bitmap != null) {
                                //描绘bitmap
                                canvas.drawBitmap(bitmap, imageX + (float) (roundRadius - (bitmap
                                        .getWidth() / 2)), imageY + (float) (roundRadius - (bitmap
                                        .getHeight() / 2)), null);
                                return false;
                            }
                        }
                        count += len;
                    } else {
                        Rect boundRect = new Rect();
                        // Text is 0.8 of the radius, dropping to 0.7 when four or more characters
                        // are taken. For example, showNameLength 6 on "abcdefg" gives size 6,
                        // which is cut to 4 and draws "ABCD", while showNameLength 1 on "abc"
                        // draws "A".
                        namePaint.setTextSize((int) (roundRadius * 0.8));
                        int size = count + showNameLength > name.length() ? name.length() : (count + showNameLength);
                        String topLetter;
                        if (size > count) {

                            if (size - count >= 4) {
                                size = count + 4;
                                namePaint.setTextSize((int) (roundRadius * 0.7));
                            }
                            topLetter = name.substring(count, size)
                                    .toUpperCase();
                            namePaint.getTextBounds(topLetter, 0, topLetter.length(), boundRect);
                            // w and h centre the text in a 2*roundRadius square using its measured
                            // bounds. With roundRadius 40, bounds 20 wide with left 2 give w = (80
                            // - 20) / 2 - 1 = 29, and bounds 24 high with bottom 0 give the
                            // baseline h = 28 + 24 = 52.
                            int w = (2 * roundRadius - boundRect.width()) / 2 - boundRect.left / 2;
                            int h = 1 * (2 * roundRadius - boundRect.height()) / 2 + boundRect.height() - boundRect.bottom / 2;
                            // Text wider than the tile is ellipsized to 2*roundRadius and drawn
                            // from the tile's left edge; the TextPaint is used only for measuring,
                            // and namePaint still does the drawing.
                            if ((2 * roundRadius - boundRect.width()) < 0) {
                                TextPaint paint = new TextPaint();
                                paint.setColor(Color.WHITE);//字体颜色
                                paint.setStyle(Paint.Style.FILL);//文字样式
                                paint.setAntiAlias(true);//是否抗锯齿
                                paint.setTextSize(namePaint.getTextSize());    //字体大小
                                paint.setTextAlign(Paint.Align.LEFT);//设置基准点
                                paint.setLinearText(true);//开启线性文本

                                CharSequence charSequence = TextUtils.ellipsize(topLetter, paint, 2 * roundRadius,
                                        TextUtils.TruncateAt.END);
                                canvas.drawText(charSequence, 0, charSequence.length(), imageX, imageY + h, namePaint);
                                return false;
                            }
                            canvas.drawText(topLetter, imageX + w, imageY + h, namePaint);
                        }
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("RoundImage Error!");
        }
        return false;
    }

    /**
     * 此方法用于获取表情对应的bitmap
     *
     * @param info 要得到的bitmap的info类型
     * @return 获取info对应的bitmap
     */
    private Bitmap getBitmapWithInfo(EmojiInfo info) {
        // Scales the emoji's drawable to a roundRadius-by-roundRadius bitmap with filtering,
        // ignoring its aspect ratio. Returns null if the drawable or its bitmap is null or a
        // NullPointerException occurs. Other exceptions, such as a drawable that is not a
        // BitmapDrawable, reach the catch in draw.
        int width = roundRadius;// 宽度
        int height = roundRadius;
        Bitmap bitmap = null;
        try {
            BitmapDrawable bd = (BitmapDrawable) ContextUtils.getSharedContext().getResources()
                    .getDrawable((info.resId));
            if (bd != null && bd.getBitmap() != null) {
                int emojiWidth = bd.getBitmap().getWidth();
                int emojiHeight = bd.getBitmap().getHeight();
                Matrix matrix = new Matrix();//定义一个矩阵
                float scaleWidth = ((float) width / emojiWidth);//计算缩放比例
                float scaleHeight = ((float) height / emojiHeight);
                matrix.postScale(scaleWidth, scaleHeight);//设置图片的宽高
                // 得到新的图片
                bitmap = Bitmap.createBitmap(bd.getBitmap(), 0, 0, emojiWidth, emojiHeight, matrix,
                        true);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void setImageCoords(int x, int y, int w, int h) {
        this.setImageCoords(x, y, w, h, 0);
    }

    /**
     * m is the margin used for the bitmap's source rect on the next setPaintShader. The name
     * gradient depends on the size, so it is rebuilt here from the fixed colour or from the name
     * lookup.
     */
    public void setImageCoords(int x, int y, int w, int h, int m) {
        this.imageX = x;
        this.imageY = y;
        this.imageW = w;
        this.imageH = h;
        this.margin = m;

        if (textBGColor != -1) {
            setNamePaintColor(textBGColor, textBGColor);
        } else {
            setNamePaintColor();
        }
    }

    public int getWidth() {
        return imageW;
    }

    public int getHeight() {
        return imageH;
    }

    public void setRoundRadius(int radius) {
        this.roundRadius = radius;
        // A zero radius keeps the paint, rects and matrix, so the bitmap is drawn with square
        // corners.
        createRoundPaint();
        if (bitmap != null) {
            setPaintShader(bitmap);
        }
    }

    /**
     * All four objects are created together once and then reused; a null roundPaint is the only
     * signal to recreate them.
     */
    private void createRoundPaint() {
        if (roundPaint == null) {
            roundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            roundRect = new RectF();
            shaderMatrix = new Matrix();
            bitmapRect = new RectF();
        }
    }
}
