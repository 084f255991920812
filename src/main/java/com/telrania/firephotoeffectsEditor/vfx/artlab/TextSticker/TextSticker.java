/*
 * Measures the text with a TextPaint, lays it out in a StaticLayout as wide as its widest line,
 * and sizes the sticker to that plus padding and shadow on each side. Setters that change the
 * text's extent drop the layout, and the next getWidth, getHeight or draw rebuilds it through
 * resizeText, which also moves the matrix so the centre stays put. Drawing goes through
 * Sticker.transform, fills the whole size with the background, then draws the layout inset by the
 * edge.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A text sticker: the text laid out on its background drawable. Its size follows the text, and
 * changes keep the sticker's centre where it was.
 */
public class TextSticker extends Sticker {
    private final Context context;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    /**
     * 8 dp kept between the text and the sticker's edge, before the shadow radius is added.
     */
    private final int padding;
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private String typeFaceName;
    private int shadowRadius;
    private StaticLayout layout;
    private int width, height;

    public TextSticker(Context context) {
        this.context = context;
        padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        // Default of 24 sp; it also leaves layout null, so the first size query lays the text out.
        setTextSize(24);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        layout = null;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        // The shadow takes the text colour, so it is set again to pick up the new colour.
        setShadow(shadowRadius);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        layout = null;
    }

    /** Size in sp. */
    public void setTextSize(int size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics()));
        layout = null;
    }

    public Typeface getTypeFaceOfText() {
        return paint.getTypeface();
    }

    /** Null until a font is set. */
    public String getTypeFaceName() {
        return typeFaceName;
    }

    public void setTypeface(Typeface typeface, String name) {
        paint.setTypeface(typeface);
        typeFaceName = name;
        layout = null;
    }

    public void setUnderline(boolean underline) {
        paint.setUnderlineText(underline);
    }

    public void setBold(boolean bold) {
        paint.setFakeBoldText(bold);
        layout = null;
    }

    /** Text skew; negative leans the text right (italic). */
    public void setStyle(float skewX) {
        paint.setTextSkewX(skewX);
        layout = null;
    }

    /** A shadow of the text's colour; radius 0 clears it. */
    public void setShadow(int radius) {
        shadowRadius = radius;
        if (radius > 0) paint.setShadowLayer(radius, 0, 0, paint.getColor());
        else paint.clearShadowLayer();
        layout = null;
    }

    /** Lays the text out again and sizes the sticker to it, about the same centre. */
    public void resizeText() {
        int textWidth = 1;
        // Splitting with -1 keeps trailing empty lines. Each line's width adds the slant of the
        // skew, |skew| × text size: skew -0.25 at 48 px adds 12 px. The start value of 1 keeps the
        // layout width above zero for empty text.
        for (String line : text.split("\n", -1)) {
            textWidth = Math.max(textWidth, (int) Math.ceil(paint.measureText(line) + Math.abs(paint.getTextSkewX()) * paint.getTextSize()));
        }
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, textWidth).setAlignment(alignment).build();
        // The shadow radius is added to the padding so a blurred shadow still fits inside the
        // bounds.
        int edge = padding + shadowRadius;
        int oldWidth = width, oldHeight = height;
        width = textWidth + 2 * edge;
        height = layout.getHeight() + 2 * edge;
        // preTranslate works in the sticker's own coordinates, so scale and rotation are kept:
        // growing from 200 to 260 wide shifts it by -30 to hold the centre. Skipped on the first
        // layout, when there is no old size.
        if (oldWidth > 0) getMatrix().preTranslate((oldWidth - width) / 2f, (oldHeight - height) / 2f);
    }

    @Override
    public int getWidth() {
        if (layout == null) resizeText();
        return width;
    }

    @Override
    public int getHeight() {
        if (layout == null) resizeText();
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        int w = getWidth(), h = getHeight(), edge = padding + shadowRadius;
        canvas.save();
        transform(canvas);
        if (drawable != null) {
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        // getWidth above rebuilt the layout if it was dropped, so layout is set here; the text
        // starts inside the padding and shadow margin.
        canvas.translate(edge, edge);
        layout.draw(canvas);
        canvas.restore();
    }
}
