/* Stand-in for QuadFlask's color picker: a wheel of hue (around) and saturation (outwards) cells; a touch selects one. */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** density rings of cells: ring 0 is the white centre, the outer ring fully saturated. */
public class ColorPickerView extends View {

    /** Only the circle wheel is drawn here. */
    public enum WHEEL_TYPE {
        CIRCLE
    }

    private static class Cell {
        final float x;
        final float y;
        final int color;

        Cell(float x, float y, int color) {
            this.x = x;
            this.y = y;
            this.color = color;
        }
    }

    private final float dp = getResources().getDisplayMetrics().density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Cell> cells = new ArrayList<>();
    private float cellRadius;
    private int density = 8;
    private int selectedColor = Color.WHITE;
    private Cell selected;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        buildCells();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        buildCells();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private void buildCells() {
        cells.clear();
        selected = null;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float step = size / 2 / (density - 0.5f);
        cellRadius = step / 2 * 0.9f;
        for (int ring = 0; ring < density; ring++) {
            int count = ring == 0 ? 1 : (int) (2 * Math.PI * ring);
            float saturation = (float) ring / (density - 1);
            for (int k = 0; k < count; k++) {
                double angle = 2 * Math.PI * k / count;
                int color = Color.HSVToColor(new float[]{(float) Math.toDegrees(angle), saturation, 1f});
                Cell cell = new Cell(cx + (float) (ring * step * Math.cos(angle)),
                        cy - (float) (ring * step * Math.sin(angle)), color);
                cells.add(cell);
                // The ring marks a cell only when its colour equals the initial colour exactly;
                // otherwise no cell is ringed until a touch, though getSelectedColor still returns
                // the initial colour, whereas the library marks the cell nearest to the initial
                // colour.
                if (color == selectedColor && selected == null) {
                    selected = cell;
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Math.round(240 * dp) : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width : MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildCells();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        for (Cell cell : cells) {
            paint.setColor(cell.color);
            canvas.drawCircle(cell.x, cell.y, cellRadius, paint);
        }
        if (selected != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * dp);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(selected.x, selected.y, cellRadius + 2 * dp, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Cell nearest = null;
        double best = Double.MAX_VALUE;
        for (Cell cell : cells) {
            double d = Math.hypot(event.getX() - cell.x, event.getY() - cell.y);
            if (d < best) {
                best = d;
                nearest = cell;
            }
        }
        if (nearest != null) {
            selected = nearest;
            selectedColor = nearest.color;
            invalidate();
        }
        return true;
    }
}
