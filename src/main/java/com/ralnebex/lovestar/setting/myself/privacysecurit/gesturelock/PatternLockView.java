/*
 * Draws a 3 x 3 grid of dots and turns a touch drag across them into an ordered list of Cells.
 * onTouchEvent starts a fresh pattern on down, appends each newly hit dot on move through hit and
 * addCell, and hands the finished list to the listener on up. onDraw paints lines between the
 * chosen dots, a trailing line to the finger while drawing, and the dots themselves, in white or
 * red by displayMode. The pattern stays on screen after the finger lifts until clearPattern or the
 * next touch resets it.
 */
package com.ralnebex.lovestar.setting.myself.privacysecurit.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The 3 x 3 dots of the gesture lock. The user draws a pattern through the dots; the listener
 * is told when drawing starts, as each dot is added and when the finger lifts. The pattern then
 * shows in the display mode the screen sets (correct or wrong) until it is cleared.
 */
public class PatternLockView extends View {

    public enum DisplayMode {
        Correct,
        Wrong
    }

    /** One dot, by its row and column (0 to 2). */
    public static final class Cell {
        private final int row;
        private final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /** The dot's number from 0 (top left) to 8 (bottom right). */
        public int getIndex() {
            return row * 3 + column;
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private static final int SIZE = 3;
    /**
     * Built once in the constructor with one Cell per dot, so the same objects are reused and
     * pattern.contains matches them by identity, since Cell does not override equals.
     */
    private final Cell[][] cells = new Cell[SIZE][SIZE];
    /**
     * The dots in the order they were touched, each at most once.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * True from a down to its up or cancel; only then are moves added to the pattern and the
     * trailing line drawn.
     */
    private boolean drawing;
    /**
     * The last touch point, kept for the trailing line in onDraw.
     */
    private float touchX;
    private float touchY;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                cells[r][c] = new Cell(r, c);
            }
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /**
     * Resets to an empty pattern in Correct mode and tells the listener; a cancelled touch goes
     * through here too.
     */
    public void clearPattern() {
        pattern.clear();
        displayMode = DisplayMode.Correct;
        invalidate();
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    /**
     * The side of one cell is a third of the shorter view side, so the grid stays square; a 900 x
     * 1200 view gets 300 px cells.
     */
    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / (float) SIZE;
    }

    /**
     * Centers the square grid horizontally; in the 900 x 1200 example column 0 lies at (900 - 900)
     * / 2 + 150 = 150.
     */
    private float centerX(int column) {
        return (getWidth() - cellSize() * SIZE) / 2f + cellSize() * (column + 0.5f);
    }

    /**
     * The same for rows: in that example row 0 lies at (1200 - 900) / 2 + 150 = 300.
     */
    private float centerY(int row) {
        return (getHeight() - cellSize() * SIZE) / 2f + cellSize() * (row + 0.5f);
    }

    /** The dot under the point, when the point is within a third of a cell from its center. */
    private Cell hit(float x, float y) {
        // Only a circle of a third of a cell counts, so a drag passing between dots picks none;
        // with 300 px cells the radius is 100 px.
        float radius = cellSize() / 3f;
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                float dx = x - centerX(c);
                float dy = y - centerY(r);
                if (dx * dx + dy * dy <= radius * radius) {
                    return cells[r][c];
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        // A miss or a dot already in the pattern is ignored, and dots crossed between two hits are
        // not filled in.
        if (cell != null && !pattern.contains(cell)) {
            pattern.add(cell);
            if (listener != null) {
                // The listener gets an unmodifiable copy, so later touches do not change a list it
                // kept.
                listener.onPatternCellAdded(Collections.unmodifiableList(new ArrayList<>(pattern)));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view takes no touches, so setEnabled(false) locks drawing out.
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch starts over, dropping any pattern still shown from the last
                // attempt, a wrong one included.
                pattern.clear();
                displayMode = DisplayMode.Correct;
                drawing = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCell(hit(touchX, touchY));
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    addCell(hit(touchX, touchY));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    // Lifting without having touched any dot counts as cleared rather than as a
                    // detected pattern.
                    if (pattern.isEmpty()) {
                        if (listener != null) {
                            listener.onPatternCleared();
                        }
                    } else if (listener != null) {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                clearPattern();
                break;
            default:
                break;
        }
        // Redrawn on every event so the trailing line follows the finger.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Red in Wrong mode and white otherwise; dots not in the pattern use half-transparent
        // white.
        int color = displayMode == DisplayMode.Wrong ? 0xFFE53935 : 0xFFFFFFFF;
        // The dot radius is an eighth of a cell and the line width half of that: with 300 px
        // cells, 37.5 px dots and 18.75 px lines.
        float radius = cellSize() / 8f;
        linePaint.setColor(color);
        linePaint.setStrokeWidth(radius / 2f);
        // Lines join consecutive dots, so drawing starts at the second dot.
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), linePaint);
        }
        if (drawing && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, linePaint);
        }
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                dotPaint.setColor(pattern.contains(cells[r][c]) ? color : 0x80FFFFFF);
                canvas.drawCircle(centerX(c), centerY(r), radius, dotPaint);
            }
        }
    }
}
