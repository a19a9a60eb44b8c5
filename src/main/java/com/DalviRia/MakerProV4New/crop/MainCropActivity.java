package com.DalviRia.MakerProV4New.crop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;

/**
 * Crop screen, opened by the editor's Crop tool for a result (code 17). A drag over the picture
 * chooses the rectangle; Done crops AppData.currentBitmap to it, keeping the picture before in
 * the history for undo. Done with no rectangle chosen, or Cancel, leaves the picture as it was.
 */
public class MainCropActivity extends AppCompatActivity {

    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_crop);
        cropView = new CropView(this, AppData.currentBitmap);
        ((FrameLayout) findViewById(R.id.cropFrame)).addView(cropView);

        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rect crop = cropView.crop;
                if (!crop.isEmpty()) {
                    AppData.history(MainCropActivity.this).push(AppData.currentBitmap);
                    AppData.currentBitmap = Bitmap.createBitmap(AppData.currentBitmap, crop.left, crop.top, crop.width(), crop.height());
                }
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Draws the picture fitted and centred in the view, and the chosen rectangle over it. The
     * rectangle is kept in the picture's pixels, clipped to the picture.
     */
    static class CropView extends View {
        final Bitmap bitmap;
        final Rect crop = new Rect();
        final Matrix matrix = new Matrix();
        final Paint paint = new Paint();
        float startX, startY;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            float[] point = {event.getX(), event.getY()};
            inverse.mapPoints(point);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = point[0];
                startY = point[1];
            }
            crop.set(Math.round(Math.min(startX, point[0])), Math.round(Math.min(startY, point[1])),
                    Math.round(Math.max(startX, point[0])), Math.round(Math.max(startY, point[1])));
            if (!crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
                crop.setEmpty();
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, matrix, null);
            RectF shown = new RectF(crop);
            matrix.mapRect(shown);
            canvas.drawRect(shown, paint);
        }
    }
}
