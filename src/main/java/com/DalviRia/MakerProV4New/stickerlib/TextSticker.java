/*
 * Draws a wrapped, auto-shrinking text block over an optional background drawable as a sticker
 * item. The item's size always comes from the icon drawable's intrinsic size (a transparent
 * placeholder when none is given), and both the background and text bounds are set to that size.
 * Callers set the text, alignment, color, shader or typeface, then call fitText, which picks the
 * font size and builds the StaticLayout that draw and createBitmap both read. draw applies the
 * item's matrix and centers the laid-out text vertically within the bounds.
 */
package com.DalviRia.MakerProV4New.stickerlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.DalviRia.MakerProV4New.R;

public class TextSticker extends StickerItem {

    private final Context context;
    private final TextPaint textPaint;
    /**
     * Guide lines through the middle of the text bounds, reaching one fifth past each edge; built
     * by updateGuideLines.
     */
    Path verticalLine;
    Path horizontalLine;
    private Drawable backgroundDrawable;
    private Drawable iconDrawable;
    private float lineSpacingMultiplier = 1.0F;
    private float lineSpacingAdd = 0.0F;
    /**
     * Created only by fitText and null until it succeeds with non-empty text and positive bounds;
     * draw and createBitmap read it.
     */
    private StaticLayout layout;
    private String text;
    private final Rect drawableBounds;
    private final Rect textBounds;
    /**
     * Starting size in pixels for fitText; fitting works on a local copy, so each fitText call
     * starts again from this size.
     */
    private float textSize;
    private float minTextSize;
    private Layout.Alignment alignment;

    public TextSticker(Context context) {
        this(context, null);
    }

    public TextSticker(Context context, Drawable drawable) {
        this.context = context;
        iconDrawable = drawable;
        // With no drawable the size comes from the placeholder, but backgroundDrawable stays null
        // so nothing is painted behind the text.
        if (drawable == null) {
            iconDrawable = ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background);
        }
        backgroundDrawable = drawable;

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        drawableBounds = new Rect(0, 0, getWidth(), getHeight());
        textBounds = new Rect(0, 0, getWidth(), getHeight());

        // Converted with the scaled density, so they follow the user's font scale; at
        // scaledDensity 3, 32 sp is 96 px and 6 sp is 18 px.
        minTextSize = spToPx(6);
        textSize = spToPx(32);

        alignment = Layout.Alignment.ALIGN_CENTER;

        textPaint.setTextSize(textSize);

        verticalLine = new Path();
        updateGuideLines(textBounds.width(), textBounds.height());
    }

    private float spToPx(float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public String getText() {
        return text;
    }

    /**
     * Sets the shared paint's size as a side effect, so after fitting the paint keeps the last
     * size tried.
     */
    protected int calculateTextHeight(CharSequence text, int targetWidth, float textSize) {
        textPaint.setTextSize(textSize);
        StaticLayout staticLayout = new StaticLayout(text, textPaint, targetWidth, alignment, lineSpacingMultiplier, lineSpacingAdd, true);
        return staticLayout.getHeight();
    }

    // Shrinks the text size until the text fits the bounds; at the minimum size the text is ellipsized.
    public TextSticker fitText() {
        int boundsHeight = textBounds.height();
        int boundsWidth = textBounds.width();
        CharSequence text = getText();

        if (text != null && text.length() > 0 && boundsHeight > 0 && boundsWidth > 0) {
            float targetTextHeight = boundsHeight;
            float targetTextSize = textSize;

            if (targetTextSize <= 0) {
                return this;
            }

            // Steps down 2 px at a time, clamped at minTextSize: from 96 px with an 18 px floor it
            // tries 94, 92 and so on until the height fits or 18 is reached.
            int textHeight = calculateTextHeight(text, boundsWidth, targetTextSize);
            while (textHeight > targetTextHeight && targetTextSize > minTextSize) {
                targetTextSize = Math.max(targetTextSize - 2, minTextSize);
                textHeight = calculateTextHeight(text, boundsWidth, targetTextSize);
            }

            // Text is cut only when even the smallest size overflows, measured on a copy of the
            // paint with a layout that omits font padding.
            if (targetTextSize == minTextSize && textHeight > targetTextHeight) {
                TextPaint textPaint = new TextPaint(this.textPaint);
                textPaint.setTextSize(targetTextSize);
                StaticLayout staticLayout = new StaticLayout(text, textPaint, boundsWidth, alignment, lineSpacingMultiplier, lineSpacingAdd, false);

                if (staticLayout.getLineCount() > 0) {
                    // getLineForVertical finds the line holding the bottom edge, so the line above
                    // it is the last one kept whole; -1 means the bottom edge falls in the first
                    // line and nothing is cut.
                    int lastLine = staticLayout.getLineForVertical(boundsHeight) - 1;

                    if (lastLine >= 0) {
                        int start = staticLayout.getLineStart(lastLine);
                        int end = staticLayout.getLineEnd(lastLine);
                        float lineWidth = staticLayout.getLineWidth(lastLine);
                        float ellipseWidth = textPaint.measureText("\u2026");

                        // Drops one character at a time from the end of that line until its width
                        // plus the ellipsis fits the bounds width.
                        while (boundsWidth < lineWidth + ellipseWidth) {
                            lineWidth = textPaint.measureText(text.subSequence(start, --end + 1).toString());
                        }
                        // Replaces the stored text, so the ellipsized string is what gets laid out
                        // next and what later fitText calls start from.
                        setText(text.subSequence(0, end) + "\u2026");
                    }
                }
            }

            textPaint.setTextSize(targetTextSize);
            // Uses the field text rather than the local copy so any ellipsis from above is
            // included.
            layout = new StaticLayout(this.text, textPaint, textBounds.width(), alignment, lineSpacingMultiplier, lineSpacingAdd, true);
        }
        return this;
    }

    public TextSticker setBackgroundDrawable(Drawable drawable) {
        backgroundDrawable = drawable;
        // Bounds are reset to the icon's size, not the new drawable's.
        drawableBounds.set(0, 0, getWidth(), getHeight());
        textBounds.set(0, 0, getWidth(), getHeight());
        return this;
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    public TextSticker setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public TextSticker setTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public TextSticker setTextShader(Shader shader) {
        textPaint.setShader(shader);
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        return this;
    }

    public void setDrawableAlpha(int alpha) {
        if (backgroundDrawable != null)
            backgroundDrawable.setAlpha(alpha);
    }

    @Override
    public void draw(Canvas canvas) {
        float width = Math.min(720, 1280);

        Matrix matrix = getMatrix();

        canvas.save();
        // Background and text each get their own save and restore so the text translation does not
        // shift the background.
        canvas.concat(matrix);
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(drawableBounds);
            backgroundDrawable.draw(canvas);
        }
        canvas.restore();

        canvas.save();
        canvas.concat(matrix);
        // When the text box spans the full width it is centered in the item height: for height 200
        // and layout height 80 the offset is 100 - 40 = 60; both divisions are integer, so odd
        // heights round down.
        if (textBounds.width() == getWidth()) {
            canvas.translate(0, getHeight() / 2 - layout.getHeight() / 2);
        } else {
            canvas.translate(textBounds.left, textBounds.top + textBounds.height() / 2 - layout.getHeight() / 2);
        }
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        float scale = width / 120.0f;
        if (scale <= 0.0f) {
            scale = 5.0f;
        }

        paint.setStrokeWidth(scale);
        float dis = scale;
        paint.setPathEffect(new DashPathEffect(new float[]{dis, dis}, 0.0f));
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return iconDrawable;
    }

    @Override
    public int getHeight() {
        // Width and height read the icon, which release sets to null.
        return iconDrawable.getIntrinsicHeight();
    }

    @Override
    public int getWidth() {
        return iconDrawable.getIntrinsicWidth();
    }

    @Override
    public void release() {
        super.release();
        if (iconDrawable != null) {
            iconDrawable = null;
        }
    }

    void updateGuideLines(float screenWidth, float screenHeight) {

        // verticalLine is reset and reused, while horizontalLine is replaced with a new Path on
        // each call.
        verticalLine.reset();

        // Example: for 500x200 bounds at the origin the vertical line runs at x 250 from y -40 to
        // 240, and the horizontal line at y 100 from x -100 to 600.
        float shiftLeft = screenHeight / 5;
        float shiftRight = 6 * screenHeight / 5;

        float yForLine = screenWidth / 2;

        verticalLine.moveTo(textBounds.left + (yForLine), textBounds.top - (shiftLeft));
        verticalLine.lineTo(textBounds.left + (yForLine), textBounds.top + (shiftRight));

        shiftRight = 6 * screenWidth / 5;

        yForLine = screenHeight / 2;

        horizontalLine = new Path();
        horizontalLine.moveTo(textBounds.left + (-screenWidth / 5), textBounds.top + yForLine);
        horizontalLine.lineTo(textBounds.left + (shiftRight), textBounds.top + yForLine);
    }

    public Bitmap createBitmap() {

        // Width is the text bounds width and height the laid-out text height, so fitText must have
        // built the layout first; Bitmap.createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap
                .createBitmap(textBounds.width(), layout.getHeight(),
                        Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bitmap);

        if (backgroundDrawable != null) {
            // The background uses the full drawable bounds, so any part taller than the layout
            // height falls outside the bitmap; the text is drawn at the top-left without the
            // vertical centering used in draw.
            backgroundDrawable.setBounds(drawableBounds);
            backgroundDrawable.draw(canvas);
        }

        canvas.save();

        layout.draw(canvas);
        canvas.restore();


        return bitmap;
    }


    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }


}
