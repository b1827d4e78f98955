/*
 * Implements a crop-selection overlay drawn on a host Android View. The crop rectangle is kept in
 * image coordinates, and a matrix maps it into view coordinates for drawing and hit testing. setup
 * must run first because it assigns the matrix, the image bounds and the crop rectangle that every
 * other method reads. A touch is classified by getHit into edge bits or MOVE, and that value is
 * then passed to handleMotion. handleMotion scales the view-pixel drag into image units and hands
 * it to moveBy or growByForType. Those methods keep the rectangle inside the image, recompute
 * mDrawRect and invalidate the view, and draw then dims the outside, outlines the selection and
 * adds corners and an optional grid.
 */
package com.ralnebex.lovestar.setting.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

import com.lanvevo.android.cache.AvqUtils;
import com.ralnebex.lovestar.utils.ViewUtils;

public class HighLightView {

    /**
     * Bit flags returned by getHit and tested by handleMotion. GROW_NONE is bit 0 rather than
     * zero, so an edge hit such as the left edge comes back as 1 | 2 = 3.
     */
    public static final int GROW_NONE        = (1 << 0);
    public static final int GROW_LEFT_EDGE   = (1 << 1);
    public static final int GROW_RIGHT_EDGE  = (1 << 2);
    public static final int GROW_TOP_EDGE    = (1 << 3);
    public static final int GROW_BOTTOM_EDGE = (1 << 4);
    public static final int MOVE             = 1 << 5;
    /**
     * Type codes for growByForType telling it which sides of the crop rectangle to move.
     * handleMotion also passes the literal codes 20 and 30, which growByForType handles
     * separately.
     */
    public static final int LEFT_UP          = 0;
    public static final int LEFT_DOWN        = 1;
    public static final int RIGHT_UP         = 2;
    public static final int RIGHT_DOWN       = 3;
    public static final int LEFT_BEGIN       = 4;
    public static final int RIGHT_BEGIN      = 5;
    public static final int UP_BEGIN         = 6;
    public static final int DOWN_BEGIN       = 7;
    /**
     * Maps image coordinates into view coordinates. setup stores a copy, and the field is public,
     * so a replaced matrix only takes effect after invalidate() or the next edit.
     */
    public Matrix            mMatrix;
    /**
     * Selection in image coordinates, held by reference from setup. Moves and grows therefore
     * change the caller's RectF in place.
     */
    public RectF mCropRect;
    /**
     * mCropRect mapped through mMatrix and rounded to whole view pixels, refreshed after every
     * change.
     */
    public Rect              mDrawRect;
    public boolean           isFocused;
    /**
     * Width/height of the crop rectangle at setup, applied only when mMaintainAspectRatio is true.
     */
    private float   mInitialAspectRatio;
    private ModifyMode mMode = ModifyMode.None;
    private boolean   mMaintainAspectRatio = false;
    private RectF mImageRect;
    /**
     * Length of each corner bracket, and also half the smallest width or height a shrinking drag
     * may reach.
     */
    private int cornerSize   = ViewUtils.dip2px(15.0F);
    private int    strokeWidth = ViewUtils.dip2px(2.0F);
    private int    cornerStrokeWidth = ViewUtils.dip2px(3.0F);
    private boolean mHidden;
    private final View  view;
    private final Paint mFocusPaint      = new Paint();
    private final Paint mNoFocusPaint      = new Paint();
    private final Paint mOutlinePaint    = new Paint();
    private final Paint cornerPaint      = new Paint();
    private final Paint cropGridBGPaint  = new Paint();
    private final Paint cropGridPaint    = new Paint();
    private int         cropType;
    /**
     * Ratios used as width per unit of height when cropType is 905, 907 or 906. They stay 0.0
     * until their setters are called.
     */
    private double cropImageWithScreenSizeScreenScale;
    private double cropImageWithWidthHeightScale;
    private double cropImageWithViewScale;
    /**
     * The 3x3 grid is drawn only when this is true.
     */
    private boolean     hiddenCropGrid   = false;


    /**
     * Switches the host view to a software layer when AvqUtils.context.isAboveVersionHONEYCOMB()
     * is true. draw depends on clipPath with Region.Op.DIFFERENCE.
     */
    public HighLightView(View ctx, int cropType) {
        if (AvqUtils.context.isAboveVersionHONEYCOMB()) {
            ctx.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        view = ctx;
        this.cropType = cropType;
    }

    public void setHiddenCropGrid(boolean val) {hiddenCropGrid = val;}

    public boolean hasFocus() {return isFocused;}

    public void setFocus(boolean b) {isFocused = b;}

    public void setHidden(boolean hidden) {mHidden = hidden;}

    /**
     * offset shifts every drawn rectangle equally on both axes; the no-argument overload passes 0.
     * Nothing is drawn while hidden.
     */
    protected void draw(Canvas canvas, int offset) {
        if (mHidden) {
            return;
        }
        canvas.save();
        Path path = new Path();
        if (!hasFocus()) {
            // Without focus, the outline is drawn with zero alpha, so no dimming, corners or grid
            // appear.
            mOutlinePaint.setColor(0x00FFFFFF);
            canvas.drawRect(mDrawRect, mOutlinePaint);
        } else {
            mOutlinePaint.setColor(0xBBFFFFFF);
            Rect viewDrawingRect = new Rect();
            view.getDrawingRect(viewDrawingRect);
            // The crop rectangle is copied before offsetting so that mDrawRect, which hit testing
            // also reads, stays unchanged.
            final Rect dRFbeta = new Rect(mDrawRect);
            final RectF rectF = new RectF(dRFbeta);
            rectF.left += offset;
            rectF.top += offset;
            rectF.bottom += offset;
            rectF.right += offset;
            path.addRect(rectF, Path.Direction.CW);
            // Clipping out the crop area lets the following fill cover the whole view except the
            // selection, so only the outside is dimmed.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            viewDrawingRect.left += offset;
            viewDrawingRect.top += offset;
            viewDrawingRect.bottom += offset;
            viewDrawingRect.right += offset;
            canvas.drawRect(viewDrawingRect, hasFocus() ? mFocusPaint : mNoFocusPaint);
            // Restoring removes the DIFFERENCE clip before the outline is stroked. Otherwise the
            // stroke lying on the crop border would be partly clipped away.
            canvas.restore();
            canvas.drawPath(path, mOutlinePaint);

            // draw corner
            drawCorner(canvas, offset);
        }
    }

    protected void draw(Canvas canvas) {
        draw(canvas, 0);
    }

    /**
     * Strokes four L-shaped brackets, each cornerSize long, into one Path, then optionally adds
     * the grid lines inside mDrawRect.
     */
    private void drawCorner(Canvas canvas, int offset) {
        int cornerWidth = cornerSize;
        int left = mDrawRect.left + offset;
        int top = mDrawRect.top + offset;
        float width = mDrawRect.width();
        float height = mDrawRect.height();
        cornerPaint.setColor(Color.WHITE);
        // draw corner
        float space = (float) (cornerStrokeWidth - ViewUtils.dip2px(2.0F)) / 2;
        Path cornerPath = new Path();
        cornerPath.moveTo(left - space, top + cornerWidth - space);
        cornerPath.lineTo(left - space, top - space);
        cornerPath.lineTo(left + cornerWidth - space, top - space);

        cornerPath.moveTo(left + width - cornerWidth - space, top - space);
        cornerPath.lineTo(left + width + space, top - space);
        cornerPath.lineTo(left + width + space, top + cornerWidth + space);

        cornerPath.moveTo(left + width + space, top + height - cornerWidth - space);
        cornerPath.lineTo(left + width + space, top + height + space);
        cornerPath.lineTo(left + width - cornerWidth - space, top + height + space);

        cornerPath.moveTo(left + cornerWidth - space, top + height + space);
        cornerPath.lineTo(left - space, top + height + space);
        cornerPath.lineTo(left - space, top + height - cornerWidth - space);
        canvas.drawPath(cornerPath, cornerPaint);

        if (hiddenCropGrid) {
            // draw crop grid
            Path cropGirdPath = new Path();
            int cropGridXSplitCount = 3;
            int cropGridYSplitCount = 3;
            // Integer division puts the lines at one-third and two-thirds. With width 100 the step
            // is 33, so the lines fall at left+33 and left+66 and the last column is 34 wide.
            int cropGridXSplitLength = (int) (width / cropGridXSplitCount);
            int cropGridYSplitLength = (int) (height / cropGridYSplitCount);
            for (int i = 1; i < cropGridXSplitCount; i++) {
                float moveToX = left + cropGridXSplitLength * i;
                cropGirdPath.moveTo(moveToX, top);
                cropGirdPath.lineTo(moveToX, top + height);
            }
            for (int i = 1; i < cropGridYSplitCount; i++) {
                float moveToY = top + cropGridYSplitLength * i;
                cropGirdPath.moveTo(left, moveToY);
                cropGirdPath.lineTo(left + width, moveToY);
            }
            // The same path is stroked twice: first with the wider translucent grey paint, then
            // with the thin white paint on top.
            canvas.drawPath(cropGirdPath, cropGridBGPaint);
            canvas.drawPath(cropGirdPath, cropGridPaint);
        }
    }

    /**
     * Repaints only when the mode actually changes.
     */
    public void setMode(ModifyMode mode) {
        if (mode != mMode) {
            mMode = mode;
            view.invalidate();
        }
    }

    /**
     * Tests the touch against the current layout, not mDrawRect. Each edge is matched within
     * hysteresis on both sides of its line, and only within the rectangle's extent widened by the
     * same margin. A corner sets two bits. If hysteresis were 30 and the rectangle spanned
     * 100..400 by 100..300, then (105, 200) would give 1 | 2 = 3, (250, 200) would give MOVE, and
     * (500, 500) would give GROW_NONE.
     */
    public int getHit(float x, float y) {
        Rect r = computeLayout();
        final float hysteresis = ViewUtils.dip2px(15);
        int retVal = GROW_NONE;
        boolean verticalCheck = (y >= r.top - hysteresis)
                && (y < r.bottom + hysteresis);
        boolean horizCheck = (x >= r.left - hysteresis)
                && (x < r.right + hysteresis);
        if ((Math.abs(r.left - x) < hysteresis) && verticalCheck) {
            retVal |= GROW_LEFT_EDGE;
        }
        if ((Math.abs(r.right - x) < hysteresis) && verticalCheck) {
            retVal |= GROW_RIGHT_EDGE;
        }
        if ((Math.abs(r.top - y) < hysteresis) && horizCheck) {
            retVal |= GROW_TOP_EDGE;
        }
        if ((Math.abs(r.bottom - y) < hysteresis) && horizCheck) {
            retVal |= GROW_BOTTOM_EDGE;
        }
        // MOVE replaces the result only when no edge matched, so a touch near a border always
        // resizes instead of dragging.
        if (retVal == GROW_NONE && r.contains((int) x, (int) y)) {// 触摸发生在中心区域
            retVal = MOVE;
        }
        return retVal;
    }

    /**
     * @param edge 待修改区域 x,y方向,相对于上一个点的变化量
     */
    void handleMotion(int edge, float dx, float dy) {
        // dx and dy are view-pixel deltas. Multiplying by mCropRect size over layout size converts
        // them to image units: a 1000-unit crop shown 500 px wide turns a 10 px drag into 20.
        Rect r = computeLayout();
        if (edge == GROW_NONE) {
            return;
        } else if (edge == (MOVE)) {
            moveBy(dx * (mCropRect.width() / r.width()),
                    dy * (mCropRect.height() / r.height()));
        } else if (cropType == 902) {
            float scaledDx = dx * (mCropRect.width() / r.width());
            float scaledDy = dy * (mCropRect.height() / r.height());

            if ((edge & GROW_LEFT_EDGE) != 0
                    && ((edge & GROW_TOP_EDGE) != 0)) {
                growByForType(scaledDx * -1, scaledDy * -1, LEFT_UP);
            } else if ((edge & GROW_RIGHT_EDGE) != 0
                    && ((edge & GROW_TOP_EDGE) != 0)) {
                growByForType(scaledDx, scaledDy * -1, RIGHT_UP);
            } else if ((edge & GROW_BOTTOM_EDGE) != 0
                    && (edge & GROW_RIGHT_EDGE) != 0) {
                growByForType(scaledDx, scaledDy, RIGHT_DOWN);
            } else if ((edge & GROW_LEFT_EDGE) != 0
                    && (edge & GROW_BOTTOM_EDGE) != 0) {
                growByForType(scaledDx * -1, scaledDy, LEFT_DOWN);
            } else {
                // 单边拖动只保留对应方向的变化量
                if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) {
                    dx = 0F;
                } else {
                    dy = 0F;
                }
                dx *= mCropRect.width() / r.width();
                dy *= mCropRect.height() / r.height();
                if ((edge & GROW_LEFT_EDGE) != 0) {
                    growByForType(dx * -1, dy * -1, LEFT_BEGIN);
                } else if ((edge & GROW_TOP_EDGE) != 0) {
                    growByForType(dx * -1, dy * -1, UP_BEGIN);
                } else if ((edge & GROW_RIGHT_EDGE) != 0) {
                    growByForType(dx, dy, RIGHT_BEGIN);
                } else if ((edge & GROW_BOTTOM_EDGE) != 0) {
                    growByForType(dx, dy, DOWN_BEGIN);
                }
            }
        } else {
            // For other crop types the two deltas are tied. A drag with no left or right bit is
            // driven by dy, and any other drag is driven by dx. With a scale of 1.5, dx = 30 gives
            // dy = 20, while types without a scale use a 1:1 ratio.
            boolean bWHAsp = (edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0;
            float growDx;
            float growDy;
            if (bWHAsp) {
                // 保持w/h
                growDy = dy;
                if (cropType == 905) {
                    growDx = (float) (dy * cropImageWithScreenSizeScreenScale);
                } else if (cropType == 907) {
                    growDx = (float) (dy * cropImageWithWidthHeightScale);
                } else if (cropType == 906) {
                    growDx = (float) (dy * cropImageWithViewScale);
                } else {
                    growDx = dy;
                }
            } else {
                growDx = dx;
                if (cropType == 905) {
                    growDy = (float) (dx / cropImageWithScreenSizeScreenScale);
                } else if (cropType == 907) {
                    growDy = (float) (dx / cropImageWithWidthHeightScale);
                } else if (cropType == 906) {
                    growDy = (float) (dx / cropImageWithViewScale);
                } else {
                    growDy = dx;
                }
            }
            // 四边不同的成比例缩放
            growDx *= mCropRect.width() / r.width();
            growDy *= mCropRect.height() / r.height();
            if ((edge & GROW_LEFT_EDGE) != 0
                    && ((edge & GROW_TOP_EDGE) != 0)) {
                growByForType(growDx * -1, growDy * -1, LEFT_UP);
            } else if ((edge & GROW_RIGHT_EDGE) != 0
                    && ((edge & GROW_TOP_EDGE) != 0)) {
                // Passed without sign flips, so dragging right by 30 at ratio 1.5 moves the right
                // side out by 30 and the top up by 20, growing the box while keeping its ratio.
                growByForType(growDx, growDy, RIGHT_UP);
            } else if ((edge & GROW_BOTTOM_EDGE) != 0
                    && (edge & GROW_RIGHT_EDGE) != 0) {
                growByForType(growDx, growDy, RIGHT_DOWN);
            } else if ((edge & GROW_LEFT_EDGE) != 0
                    && (edge & GROW_BOTTOM_EDGE) != 0) {
                growByForType(growDx * -1, growDy * -1, LEFT_DOWN);
            } else {
                // Single sides recompute the tied pair from the driving delta using the same ratio
                // table as above, then scale it to image units.
                float dxOrdy = bWHAsp ? dy : dx;
                if (bWHAsp) {
                    if (cropType == 905) {
                        dx = (float) (dxOrdy * cropImageWithScreenSizeScreenScale);
                    } else if (cropType == 906) {
                        dx = (float) (dxOrdy * cropImageWithViewScale);
                    } else if (cropType == 907) {
                        dx = (float) (dxOrdy * cropImageWithWidthHeightScale);
                    } else {
                        dx = dxOrdy;
                    }
                } else {
                    if (cropType == 905) {
                        dy = (float) (dxOrdy / cropImageWithScreenSizeScreenScale);
                    } else if (cropType == 907) {
                        dy = (float) (dxOrdy / cropImageWithWidthHeightScale);
                    } else if (cropType == 906) {
                        dy = (float) (dxOrdy / cropImageWithViewScale);
                    } else {
                        dy = dxOrdy;
                    }
                }
                dx *= mCropRect.width() / r.width();
                dy *= mCropRect.height() / r.height();
                if ((edge & GROW_LEFT_EDGE) != 0) {
                    growByForType(dx * -1, dy * -1, LEFT_BEGIN);
                } else if ((edge & GROW_TOP_EDGE) != 0) {
                    // Code 30 has growByForType move the top and right sides together, and code 20
                    // moves the right and bottom sides.
                    growByForType(dx * -1, dy * -1, 30);
                } else if ((edge & GROW_RIGHT_EDGE) != 0) {
                    growByForType(dx, dy, 20);
                } else if ((edge & GROW_BOTTOM_EDGE) != 0) {
                    growByForType(dx, dy, DOWN_BEGIN);
                }
            }
        }
    }

    /**
     * Shifts by the full delta, then pushes back inside mImageRect: first right or down if past
     * the left or top, then left or up if past the right or bottom. With image 0..1000 and crop
     * 900..1000, moving +50 gives 950..1050, and the second offset of -50 restores it.
     */
    void moveBy(float dx, float dy) {
        Rect invalRect = new Rect(mDrawRect);
        mCropRect.offset(dx, dy);
        mCropRect.offset(Math.max(0, mImageRect.left - mCropRect.left),
                Math.max(0, mImageRect.top - mCropRect.top));
        mCropRect.offset(Math.min(0, mImageRect.right - mCropRect.right),
                Math.min(0, mImageRect.bottom - mCropRect.bottom));

        mDrawRect = computeLayout();
        invalRect.union(mDrawRect);
        // The union of the old and new layout, widened by 10 px, so brackets and outline drawn
        // just past the rectangle are also repainted.
        invalRect.inset(-10, -10);
        view.invalidate(invalRect);
    }

    /**
     * Grows or shrinks symmetrically about the centre: inset(-dx, -dy) moves each side by dx or
     * dy, which is why the limits test 2 * dx and 2 * dy. With a locked ratio of 1.5, dx = 15
     * forces dy = 10, so 300x200 becomes 330x220.
     */
    void growBy(float dx, float dy) {
        if (mMaintainAspectRatio) {
            if (dx != 0) {
                dy = dx / mInitialAspectRatio;
            } else if (dy != 0) {
                dx = dy * mInitialAspectRatio;
            }
        }
        RectF r = new RectF(mCropRect);
        // Any step that would exceed the image size or fall below two corner lengths is dropped
        // entirely, leaving the rectangle as it was.
        if (dx > 0F && r.width() + 2 * dx > mImageRect.width()) {
            return;
        }
        if (dy > 0F && r.height() + 2 * dy > mImageRect.height()) {
            return;
        }
        if (dx < 0F && r.width() + 2 * dx < cornerSize * 2) {
            return;
        }
        if (dy < 0F && r.height() + 2 * dy < cornerSize * 2) {
            return;
        }
        r.inset(-dx, -dy);
        // Enforces a 25-unit minimum width, and a minimum height of 25 divided by the ratio when
        // the ratio is locked, by widening about the centre.
        final float widthCap = 25F;
        if (r.width() < widthCap) {
            r.inset(-(widthCap - r.width()) / 2F, 0F);
        }
        float heightCap = mMaintainAspectRatio ? (widthCap / mInitialAspectRatio) : widthCap;
        if (r.height() < heightCap) {
            r.inset(0F, -(heightCap - r.height()) / 2F);
        }
        // Only one horizontal and one vertical shift is applied. Since growth past the image size
        // is rejected above, a single shift is enough to bring the rectangle back inside.
        if (r.left < mImageRect.left) {
            r.offset(mImageRect.left - r.left, 0F);
        } else if (r.right > mImageRect.right) {
            r.offset(-(r.right - mImageRect.right), 0F);
        }
        if (r.top < mImageRect.top) {
            r.offset(0F, mImageRect.top - r.top);
        } else if (r.bottom > mImageRect.bottom) {
            r.offset(0F, -(r.bottom - mImageRect.bottom));
        }
        mCropRect.set(r);
        mDrawRect = computeLayout();
        view.invalidate();
    }

    /**
     * 缩放后的坐标偏移，因为是成比例的所以，为了简单，包括等比放大缩小，都做统一计算处理。
     */
    @SuppressWarnings("SuspiciousNameCombination")
    void growByForType(float dx, float dy, int type) {
        // Moves only the sides chosen by type, so size limits use the delta once rather than
        // twice. With a locked ratio, a nonzero dx always decides dy, otherwise dy decides dx.
        if (mMaintainAspectRatio) {
            if (dx != 0) {
                dy = dx / mInitialAspectRatio;
            } else if (dy != 0) {
                dx = dy * mInitialAspectRatio;
            }
        }
        RectF r = new RectF(mCropRect);
        if (dx > 0F && r.width() + 1 * dx > mImageRect.width()) {
            return;
        }
        if (dy > 0F && r.height() + 1 * dy > mImageRect.height()) {
            return;
        }
        if (dx < 0F && r.width() + 1 * dx < cornerSize * 2) {
            return;
        }
        if (dy < 0F && r.height() + 1 * dy < cornerSize * 2) {
            return;
        }
        // Each branch adds the delta to the selected sides' outward movement. Callers have already
        // flipped signs so that positive values enlarge the rectangle.
        if (type == RIGHT_DOWN) {
            r.right -= (-dx);
            r.bottom -= (-dy);
        } else if (type == LEFT_UP) {
            r.left -= dx;
            r.top -= dy;
        } else if (type == RIGHT_UP) {
            r.top -= dy;
            r.right += dx;
        } else if (type == LEFT_DOWN) {
            r.left -= dx;
            r.bottom += dy;
        } else if (type == LEFT_BEGIN) {
            r.left -= dx;
            r.bottom += dy;
        } else if (type == RIGHT_BEGIN) {
            r.top -= dy;
            r.right += dx;
        } else if (type == UP_BEGIN) {
            r.left -= dx;
            r.top -= dy;
        } else if (type == DOWN_BEGIN) {
            r.right -= (-dx);
            r.bottom -= (-dy);
        } else if (type == 30) {
            // 按比例裁剪时拖动上边
            r.top -= dy;
            r.right += dx;
        } else if (type == 20) {
            // 按比例裁剪时拖动右边
            r.right += dx;
            r.bottom += dy;
        }
        // After the sides move, the same minimum-size widening and single-shift clamping as in
        // growBy are applied before storing.
        final float widthCap = 25F;
        if (r.width() < widthCap) {
            r.inset(-(widthCap - r.width()) / 2F, 0F);
        }
        float heightCap = mMaintainAspectRatio ? (widthCap / mInitialAspectRatio) : widthCap;
        if (r.height() < heightCap) {
            r.inset(0F, -(heightCap - r.height()) / 2F);
        }
        if (r.left < mImageRect.left) {
            r.offset(mImageRect.left - r.left, 0F);
        } else if (r.right > mImageRect.right) {
            r.offset(-(r.right - mImageRect.right), 0F);
        }
        if (r.top < mImageRect.top) {
            r.offset(0F, mImageRect.top - r.top);
        } else if (r.bottom > mImageRect.bottom) {
            r.offset(0F, -(r.bottom - mImageRect.bottom));
        }
        mCropRect.set(r);
        mDrawRect = computeLayout();
        view.invalidate();
    }

    /**
     * 返回裁剪区域
     */
    public Rect getCropRect() {
        // The casts truncate toward zero, so a side at 10.9 becomes 10.
        return new Rect((int) mCropRect.left, (int) mCropRect.top,
                (int) mCropRect.right, (int) mCropRect.bottom);
    }

    /**
     * Maps a copy of the crop rectangle through mMatrix and rounds each side to the nearest pixel.
     * Throws if called before setup assigns mMatrix and mCropRect.
     */
    private Rect computeLayout() {
        RectF r = new RectF(mCropRect.left, mCropRect.top, mCropRect.right, mCropRect.bottom);
        mMatrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right),
                Math.round(r.bottom));
    }

    /**
     * Recomputes mDrawRect only; it does not ask the host view to redraw.
     */
    public void invalidate() {mDrawRect = computeLayout();}

    /**
     * The matrix and image bounds are copied, while cropRect is kept by reference. The initial
     * ratio is read from cropRect, so it must have nonzero height when the ratio is locked.
     */
    public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
        mMatrix = new Matrix(m);
        mCropRect = cropRect;
        mImageRect = new RectF(imageRect);
        mMaintainAspectRatio = maintainAspectRatio;
        // Ratio of the crop rectangle passed in, used by growBy and growByForType to derive one
        // delta from the other.
        mInitialAspectRatio = mCropRect.width() / mCropRect.height();
        mDrawRect = computeLayout();
        // Both dimming paints get the same translucent dark grey, so focus state does not change
        // the shade.
        mFocusPaint.setARGB(50, 50, 50, 50);
        mNoFocusPaint.setARGB(50, 50, 50, 50);
        mOutlinePaint.setStrokeWidth(strokeWidth);
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setAntiAlias(true);
        cornerPaint.setStrokeWidth(cornerStrokeWidth);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setAntiAlias(true);
        cropGridBGPaint.setARGB(50, 50, 50, 50);
        cropGridBGPaint.setStrokeWidth(ViewUtils.dip2px(2.0F));
        cropGridBGPaint.setStyle(Paint.Style.STROKE);
        cropGridBGPaint.setAntiAlias(true);
        cropGridPaint.setColor(Color.WHITE);
        cropGridPaint.setStrokeWidth(ViewUtils.dip2px(1.0F));
        cropGridPaint.setStyle(Paint.Style.STROKE);
        cropGridPaint.setAntiAlias(true);

        // Resets the mode silently; unlike setMode, this does not invalidate the view.
        mMode = ModifyMode.None;
        init();
    }

    public void setCropImageWithScreenSizeScreenScale(double scale) {
        cropImageWithScreenSizeScreenScale = scale;
    }

    public void setCropImageWithWidthHeightScale(double scale) {
        cropImageWithWidthHeightScale = scale;
    }

    public void setCropImageWithViewSizeScale(double scale) {
        cropImageWithViewScale = scale;
    }

    private void init() {}

    enum ModifyMode { None, Move, Grow }
}
