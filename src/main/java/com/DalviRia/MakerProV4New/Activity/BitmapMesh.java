/*
 * Shows AppData.currentBitmap full screen and bends it toward the finger. The bitmap is split into
 * a 20 by 20 grid, and its 21 by 21 corner points are kept twice, once unchanged and once warped.
 * Each touch is mapped back through the inverse of a 10-pixel offset, every warped point is
 * recomputed from its original point, and the bitmap is redrawn through the warped mesh. Warps do
 * not add up, because each one starts from the original grid, so only the latest touch shapes the
 * image.
 */
package com.DalviRia.MakerProV4New.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.DalviRia.MakerProV4New.AppData;

public class BitmapMesh extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new BitmapMeshView(this));
    }


    public static class BitmapMeshView extends View {
        private static final int WIDTH = 20;
        private static final int HEIGHT = 20;
        /**
         * 21 × 21 = 441 points, so each point array holds 882 floats stored as x, y pairs.
         */
        private static final int COUNT = (WIDTH + 1) * (HEIGHT + 1);
        
        private final Bitmap bitmap;
        private final float[] warpedPoints = new float[COUNT * 2];
        private final float[] originalPoints = new float[COUNT * 2];
        private final Matrix translateMatrix = new Matrix();
        private final Matrix inverseMatrix = new Matrix();
        /**
         * The sentinel makes the first touch register as a change, since no real touch is likely
         * to land at x = -9999.
         */
        private int lastX = -9999;
        private int lastY;

        public BitmapMeshView(Context context) {
            super(context);
            setFocusable(true);
            
            bitmap = AppData.currentBitmap;
            final float bitmapWidth = bitmap.getWidth();
            final float bitmapHeight = bitmap.getHeight();

            // Initialize the grid points of both meshes
            int index = 0;
            for (int y = 0; y <= HEIGHT; y++) {
                // Float division spreads rows evenly; for a 400-pixel-tall bitmap, row y = 5 sits
                // at 400 × 5 / 20 = 100.
                final float fy = bitmapHeight * y / HEIGHT;
                for (int x = 0; x <= WIDTH; x++) {
                    final float fx = bitmapWidth * x / WIDTH;
                    setPoint(warpedPoints, index, fx, fy);
                    setPoint(originalPoints, index, fx, fy);
                    index++;
                }
            }

            // onDraw shifts drawing by this matrix, and touches are mapped back through its
            // inverse, so the two must be changed together.
            translateMatrix.setTranslate(10, 10);
            translateMatrix.invert(inverseMatrix);
        }

        /**
         * index counts points, not floats; point 3 is written to slots 6 and 7.
         */
        private static void setPoint(float[] array, int index, float x, float y) {
            final int offset = index * 2;
            array[offset + 0] = x;
            array[offset + 1] = y;
        }

        /**
         * Pulls the mesh points towards the given point, more strongly the closer they are.
         */
        private void warpPoints(float mx, float my) {
            final float[] original = originalPoints;
            final float[] warped = warpedPoints;
            
            for (int i = 0; i < warped.length; i += 2) {
                final int xIndex = i + 0;
                final int yIndex = i + 1;
                
                final float ox = original[xIndex];
                final float oy = original[yIndex];
                
                final float dx = mx - ox;
                final float dy = my - oy;
                final float dd = dx * dx + dy * dy;
                
                final float d = (float) Math.sqrt(dd);
                
                // pullDivDistance works out to 10000 / d³. At d = 10 it is 10, so the point snaps;
                // at d = 100 it is 0.01, so the point moves 1 pixel. Points closer than about 21.5
                // pixels snap. The tiny constants prevent division by zero when the touch falls
                // exactly on a grid point.
                final float pull = 10000 / (dd + 0.000001f);
                final float pullDivDistance = pull / (d + 0.000001f);
                
                // Points close enough snap onto the touch point
                if (pullDivDistance >= 1) {
                    warped[xIndex] = mx;
                    warped[yIndex] = my;
                } else {
                    // Farther points move only that fraction of the way toward the touch.
                    warped[xIndex] = ox + dx * pullDivDistance;
                    warped[yIndex] = oy + dy * pullDivDistance;
                }
            }
        }

        /**
         * drawBitmapMesh expects (WIDTH + 1) × (HEIGHT + 1) × 2 floats, which matches the length
         * of warpedPoints.
         */
        @Override 
        protected void onDraw(Canvas canvas) {
            // Clear background
            canvas.drawColor(0xFFCCCCCC);
            
            // Apply transformation
            canvas.concat(translateMatrix);
            
            // Draw the warped mesh
            canvas.drawBitmapMesh(bitmap, WIDTH, HEIGHT, warpedPoints, 0, null, 0, null);
        }

        @Override 
        public boolean onTouchEvent(MotionEvent event) {
            // Transform touch coordinates
            final float[] touchPoints = {event.getX(), event.getY()};
            // This undoes the 10-pixel draw offset; a touch at (110, 60) becomes (100, 50) in
            // bitmap coordinates.
            inverseMatrix.mapPoints(touchPoints);
            
            // The values are truncated only for the change check; the warp uses the exact float
            // position.
            final int x = (int) touchPoints[0];
            final int y = (int) touchPoints[1];
            
            // Only update if position changed
            if (lastX != x || lastY != y) {
                lastX = x;
                lastY = y;
                warpPoints(touchPoints[0], touchPoints[1]);
                invalidate();
            }
            
            // Returning true claims the gesture so that move events keep arriving after the
            // initial down event.
            return true;
        }
    }
}
