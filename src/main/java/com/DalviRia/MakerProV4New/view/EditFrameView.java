/*
 * Shows a bordered preview of a private copy of the picture and lets the user change the border's
 * colour and width. The constructor builds the preview and an initially hidden panel holding two
 * option rows. Each option click sets colorIndex or widthIndex and re-renders the preview through
 * getBitmap. A tap on the preview records the current indices before showing the panel, and
 * undoLastEdit restores them. The four layouts are static and reassigned by each new instance, so
 * they refer to the view built most recently.
 */
package com.DalviRia.MakerProV4New.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The picture inside a plain border. Tapping the picture opens the edit panel (activeLayout) with
 * a row of border colours (secondaryLayout) and of border widths (tertiaryLayout); undoLastEdit
 * puts back the border the panel opened on and closes it. getBitmap draws the border on a copy.
 */
public class EditFrameView extends FrameLayout {
    public static FrameLayout activeLayout;
    public static FrameLayout secondaryLayout;
    public static FrameLayout tertiaryLayout;
    public static FrameLayout quaternaryLayout;

    static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFFE91E63, 0xFFFFC107};
    /** Border widths as parts of the picture's shorter side. */
    static final float[] WIDTHS = {0.03f, 0.06f, 0.1f};

    private final Bitmap picture;
    private final ImageView preview;
    private int colorIndex, widthIndex, savedColorIndex, savedWidthIndex;

    public EditFrameView(Context context, Bitmap picture, int colorIndex) {
        super(context);
        // A copy of its own: FrameActivity recycles the shared picture before it asks for the result.
        this.picture = picture.copy(Bitmap.Config.ARGB_8888, false);
        // colorIndex must be a valid index into COLORS, because getBitmap reads it at the end of
        // this constructor.
        this.colorIndex = colorIndex;
        // quaternaryLayout holds only the preview and fills the view; the panel is added after it
        // so that it draws on top.
        quaternaryLayout = new FrameLayout(context);
        preview = new ImageView(context);
        quaternaryLayout.addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(quaternaryLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        preview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the indices as they are when the panel opens, and undoLastEdit returns to
                // these. Before any tap, both saved indices are 0.
                savedColorIndex = EditFrameView.this.colorIndex;
                savedWidthIndex = widthIndex;
                activeLayout.setVisibility(VISIBLE);
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xCC212121);
        secondaryLayout = optionRow(context, COLORS.length, true);
        tertiaryLayout = optionRow(context, WIDTHS.length, false);
        panel.addView(secondaryLayout);
        panel.addView(tertiaryLayout);
        activeLayout = new FrameLayout(context);
        activeLayout.addView(panel);
        activeLayout.setVisibility(GONE);
        // Anchored to the bottom and only as tall as its rows, the panel covers just the lower
        // part of the preview.
        addView(activeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Renders the starting border; widthIndex starts at 0, which is 3% of the shorter side.
        preview.setImageBitmap(getBitmap());
    }

    /**
     * Builds one row of equal-width options, COLORS.length or WIDTHS.length of them depending on
     * the flag, and returns the row inside a FrameLayout holder.
     */
    private FrameLayout optionRow(Context context, int count, final boolean colors) {
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView option = new TextView(context);
            option.setGravity(Gravity.CENTER);
            option.setPadding(24, 24, 24, 24);
            if (colors) {
                option.setBackgroundColor(COLORS[i]);
                // Dark text on the white swatch and light text on the others keeps each label
                // readable.
                option.setTextColor(COLORS[i] == Color.WHITE ? Color.BLACK : Color.WHITE);
                option.setText("Colour");
            } else {
                option.setTextColor(Color.WHITE);
                option.setText("Width " + (i + 1));
            }
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click changes only one index and redraws; it neither closes the panel nor
                    // touches the saved indices.
                    if (colors) colorIndex = index;
                    else widthIndex = index;
                    preview.setImageBitmap(getBitmap());
                }
            });
            row.addView(option, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        FrameLayout holder = new FrameLayout(context);
        holder.addView(row);
        return holder;
    }

    public void undoLastEdit() {
        colorIndex = savedColorIndex;
        widthIndex = savedWidthIndex;
        preview.setImageBitmap(getBitmap());
        // Hides the panel after restoring; if no tap came before, both indices return to 0.
        activeLayout.setVisibility(GONE);
    }

    public Bitmap getBitmap() {
        // Each call makes a fresh mutable copy, so the stored picture is never drawn on, and
        // callers get a new bitmap every time.
        Bitmap framed = picture.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(COLORS[colorIndex]);
        // The stroke is centred on the picture's edge, so half of it falls outside the bitmap and
        // doubling it leaves the chosen width visible. For example, 1000x800 at index 1 gives
        // 800*0.06 = 48, a stroke 96 wide that shows 48 pixels inside.
        float width = Math.min(picture.getWidth(), picture.getHeight()) * WIDTHS[widthIndex];
        paint.setStrokeWidth(width * 2);
        new Canvas(framed).drawRect(0, 0, picture.getWidth(), picture.getHeight(), paint);
        return framed;
    }
}
