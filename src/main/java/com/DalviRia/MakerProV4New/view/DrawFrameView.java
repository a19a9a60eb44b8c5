package com.DalviRia.MakerProV4New.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DalviRia.MakerProV4New.drawingview.DrawingView;

/**
 * The picture at its own size with a drawing layer over it, shown together fitted to the area
 * below the bar, to draw a frame by hand in the colour given; its own bar holds Cancel and Done
 * (static, for FrameActivity to wire). getBitmap merges the drawing onto a copy of the picture;
 * commitDrawing ends the session and clears the drawing.
 */
public class DrawFrameView extends LinearLayout {
    public static Bitmap filteredBitmap;
    public static TextView cancelTextView;
    public static TextView doneTextView;

    static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFFE91E63, 0xFFFFC107};

    private final Bitmap picture;
    private final DrawingView drawingView;

    public DrawFrameView(Context context, Bitmap picture, int colorIndex) {
        super(context);
        // A copy of its own: FrameActivity recycles the shared picture before it asks for the result.
        this.picture = picture.copy(Bitmap.Config.ARGB_8888, false);
        setOrientation(VERTICAL);
        TextView[] buttons = addBar(this);
        cancelTextView = buttons[0];
        doneTextView = buttons[1];

        ZoomLayout canvasHolder = new ZoomLayout(context);
        canvasHolder.setAllowZoom(false);
        ImageView image = new ImageView(context);
        image.setImageBitmap(this.picture);
        drawingView = new DrawingView(context, null);
        drawingView.setColor(COLORS[colorIndex]);
        FrameLayout.LayoutParams size = new FrameLayout.LayoutParams(picture.getWidth(), picture.getHeight());
        canvasHolder.addView(image, size);
        canvasHolder.addView(drawingView, new FrameLayout.LayoutParams(size));
        addView(canvasHolder, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** Adds the Cancel and Done bar on top of a frame view; answers the two buttons, in that order. */
    static TextView[] addBar(LinearLayout frameView) {
        Context context = frameView.getContext();
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFF212121);
        TextView cancel = barButton(context, "Cancel");
        TextView done = barButton(context, "Done");
        bar.addView(cancel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        frameView.addView(bar);
        return new TextView[] {cancel, done};
    }

    private static TextView barButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setPadding(16, 24, 16, 24);
        return button;
    }

    public Bitmap getBitmap() {
        filteredBitmap = picture.copy(Bitmap.Config.ARGB_8888, true);
        if (drawingView.getWidth() > 0 && drawingView.getHeight() > 0) {
            Bitmap drawing = drawingView.exportBitmap();
            new Canvas(filteredBitmap).drawBitmap(drawing, null, new android.graphics.Rect(0, 0, picture.getWidth(), picture.getHeight()), null);
        }
        return filteredBitmap;
    }

    public void commitDrawing() {
        drawingView.setTouchOff(true);
        drawingView.clearDrawing();
        filteredBitmap = null;
    }
}
