/*
 * Lets the user paint on a DrawingView laid over AppData.currentBitmap and sized to the bitmap's
 * pixel width and height. draw_click handles the buttons: it switches between the size and colour
 * panels, undoes strokes through DrawState.history, cancels, or finishes. On Done the exported
 * drawing is scaled to the image size and merged on top of it; the old image is pushed to
 * AppData.history and the merged one becomes currentBitmap. Back closes an open panel first and
 * otherwise asks before discarding. onDestroy sets the static DrawState fields to null.
 */
package com.DalviRia.MakerProV4New.Activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.drawingview.DrawingView;
import com.DalviRia.MakerProV4New.view.ColorSeekBar;
import com.DalviRia.MakerProV4New.view.DrawState;
import com.DalviRia.MakerProV4New.view.LocalizedStrings;
import com.DalviRia.MakerProV4New.view.PaintTool;
import com.DalviRia.MakerProV4New.view.ZoomLayout;

/**
 * Draws over AppData.currentBitmap. Done merges the drawing into a new bitmap that replaces the
 * shared one.
 */
public class DrawActivity extends AppCompatActivity {
    ImageView orientationImage;
    DrawingView drawingView;
    ZoomLayout zoomLayout;
    LinearLayout sizeLayout, colorLayout;
    /**
     * Taken from AppData.currentBitmap in onCreate and used as the base of the merge on Done.
     */
    Bitmap originalBitmap;
    private RelativeLayout drawLayout;
    BrushPanelView brushOverlay;

    /**
     * Draws base at its own size, then overlay at the top-left corner, into a new bitmap with
     * base's size and config. Any part of overlay beyond base's bounds is cut off, and neither
     * input is changed.
     */
    public static Bitmap combineBitmaps(Bitmap base, Bitmap overlay) {
        Bitmap combined = Bitmap.createBitmap(base.getWidth(), base.getHeight(), base.getConfig());
        Canvas canvas = new Canvas(combined);
        canvas.drawBitmap(base, new Matrix(), null);
        canvas.drawBitmap(overlay, 0.0f, 0.0f, null);
        return combined;
    }

    /**
     * Asks the runtime to finalize objects and collect garbage. These calls are only hints, so
     * memory is not guaranteed to be released.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Scales to exactly newWidth by newHeight, so the aspect ratio can change. For example, 1080x1920 to 540x960
     * uses a scale of 0.5 on both axes. The input is recycled, so callers must not draw it
     * afterwards.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth) / ((float) width), ((float) newHeight) / ((float) height));
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        bitmap.recycle();
        return scaled;
    }

    /**
     * Needs drawingView to be found first, as onCreate does. It calls setTouchOff(true), adds the
     * brush panel to layout_draw and brings that layout to the front. The panel's done callback
     * calls setTouchOff(true) again and hides the layout.
     */
    public void setupDrawView() {
        drawLayout = findViewById(R.id.layout_draw);
        drawingView.setTouchOff(true);
        brushOverlay = new BrushPanelView(this);
        brushOverlay.setup(drawingView, new BrushPanelView.OnDoneListener() {
            @Override
            public void onDone() {
                drawingView.setTouchOff(true);
                drawLayout.setVisibility(View.GONE);
            }
        });

        drawLayout.addView(brushOverlay);
        drawLayout.bringToFront();
    }

    /**
     * The id checks are separate ifs rather than else-ifs, but a view has one id, so at most one
     * branch runs per click.
     */
    public void draw_click(View view) {
        int id = view.getId();
        if (id == R.id.size_btn) {
            sizeLayout.setVisibility(View.VISIBLE);
            colorLayout.setVisibility(View.GONE);
        }
        if (id == R.id.color_btn) {
            colorLayout.setVisibility(View.VISIBLE);
            sizeLayout.setVisibility(View.GONE);
        }
        if (id == R.id.btnDone) {
            Bitmap canvasBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(canvasBitmap);
            // Ratio of the longer side to the shorter side of the image
            float longSide;
            int shortSide;
            if (originalBitmap.getWidth() > originalBitmap.getHeight()) {
                longSide = originalBitmap.getWidth();
                shortSide = originalBitmap.getHeight();
            } else {
                longSide = originalBitmap.getHeight();
                shortSide = originalBitmap.getWidth();
            }
            // longSide is a float, so the division keeps its fraction: a 1080x1920 image gives
            // 1920 / 1080, about 1.78.
            double ratio = longSide / shortSide;
            Bitmap exportBitmap = drawingView.exportBitmap();
            Matrix matrix = new Matrix();
            float scale = (float) ratio;
            matrix.postScale(scale, scale);
            canvas.setMatrix(matrix);
            canvas.drawBitmap(exportBitmap, matrix, null);
            try {
                // Lay the drawing, scaled to the image size, over the original image
                Bitmap merged = combineBitmaps(originalBitmap, scaleBitmap(exportBitmap, originalBitmap.getWidth(), originalBitmap.getHeight()));
                // The pre-drawing image is pushed, so undo on the dashboard can return to it.
                AppData.history(this).push(AppData.currentBitmap);
                AppData.currentBitmap = merged;
            } catch (OutOfMemoryError e) {
                // After an OutOfMemoryError the image and the history stay as they were, and the
                // screen stays open with the drawing, so it isn't lost.
                freeMemory();
                Toast.makeText(this, "Not enough memory to save the drawing", Toast.LENGTH_LONG).show();
                return;
            }
            Log.e("draw_click", "draw_click: " + AppData.currentBitmap.getWidth() + "  " + AppData.currentBitmap.getHeight() + " ::::  " + ratio + originalBitmap.getWidth() + " " + originalBitmap.getHeight() + " : " + exportBitmap.getWidth() + " " + exportBitmap.getHeight() + " : " + canvasBitmap.getWidth() + " " + canvasBitmap.getHeight());
            finish();
        }
        if (id == R.id.btnCancel) {
            // Cancel leaves AppData.currentBitmap and the history untouched.
            finish();
        }
        // Stroke undo here goes through DrawState.history, which is separate from the
        // AppData.history used for whole-image undo on the dashboard.
        if (id == R.id.undo_btn) {
            Log.e("click", "click");
            DrawState.history.undo();
        }
    }

    /**
     * Back hides the size panel, or else the colour panel, and only with both hidden asks whether
     * to discard. OK finishes without touching currentBitmap or the history; Cancel only closes
     * the dialog.
     */
    @Override
    public void onBackPressed() {
        if (sizeLayout.getVisibility() == View.VISIBLE) {
            sizeLayout.setVisibility(View.GONE);

        } else if (colorLayout.getVisibility() == View.VISIBLE) {
            colorLayout.setVisibility(View.GONE);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setMessage(LocalizedStrings.getString("DiscardChanges", R.string.DiscardChanges));
            builder.setPositiveButton(LocalizedStrings.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton(LocalizedStrings.getString("Cancel", R.string.Cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();

        }
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_draw);
        new PaintTool("Paint");
        orientationImage = findViewById(R.id.orientationimage);
        sizeLayout = findViewById(R.id.seekbar_layout);
        colorLayout = findViewById(R.id.color_layout);
        zoomLayout = findViewById(R.id.imagedisplay);
        ColorSeekBar colorSeekBar = findViewById(R.id.colorSeekBar);
        drawingView = findViewById(R.id.drawing_view);
        SeekBar brushBar = findViewById(R.id.brushsize_seekbar);
        // originalBitmap and bitmap are the same object here. A null bitmap fails
        // at the next size lookup.
        Bitmap bitmap = originalBitmap = AppData.currentBitmap;
        orientationImage.setImageBitmap(bitmap);
        // The drawing view is given the bitmap's width and height in pixels, matching the base
        // image shown in orientationImage.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) drawingView.getLayoutParams();
        layoutParams.height = bitmap.getHeight();
        layoutParams.width = bitmap.getWidth();
        drawingView.setLayoutParams(layoutParams);
        drawingView.requestLayout();
        setupDrawView();
        final ImageView zoomButton = findViewById(R.id.btnZoom);
        // Zoom starts locked. The button switches ZoomLayout between allowing zoom, shown with the
        // unlock icon, and not allowing it, shown with the lock icon.
        zoomLayout.setAllowZoom(false);
        zoomButton.setImageResource(R.drawable.lock);
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zoomLayout.isZoomEnabled()) {
                    zoomLayout.setAllowZoom(false);
                    zoomButton.setImageResource(R.drawable.lock);
                } else {
                    zoomLayout.setAllowZoom(true);
                    zoomButton.setImageResource(R.drawable.unlock);

                }
            }
        });

    }

    /**
     * The DrawState fields are static, so they are set to null here; a later DrawActivity then
     * does not find this session's brush, colour, size or history state in them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DrawState.brushState = null;
        DrawState.colorState = null;
        DrawState.sizeState = null;
        DrawState.history = null;

    }
}
