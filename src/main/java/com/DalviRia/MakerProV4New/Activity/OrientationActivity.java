package com.DalviRia.MakerProV4New.Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;

/**
 * Screen for rotating and mirroring AppData.currentBitmap. The result replaces AppData.currentBitmap only when
 * Done is pressed.
 */
public class OrientationActivity extends AppCompatActivity {
    ImageView doneButton, imageView;
    View cancelButton;
    Bitmap originalBitmap, currentBitmap;

    /**
     * Angle of currentBitmap relative to originalBitmap, in degrees. It only ever holds 0, 90, 180
     * or 270.
     */
    int rotation = 0;

    /**
     * Mirrors top to bottom into a new bitmap of the same size.
     */
    public static Bitmap flipVertical(Bitmap source) {
        // A Matrix used to transform the coordinates of the image
        Matrix matrix = new Matrix();
        // This is to flip the image upside down.
        matrix.postScale(1, -1);
        // This will apply the matrix to the original bitmap image to
        // create the new flipped bitmap image.
        source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

        return source;
    }

    /**
     * Mirrors left to right into a new bitmap of the same size.
     */
    public static Bitmap flipHorizontal(Bitmap source) {
        // A Matrix used to transform the coordinates of the image
        Matrix matrix = new Matrix();
        // This is to mirror the image from left to right.
        matrix.postScale(-1, 1);
        // This will apply the matrix to the original bitmap image to
        // create the new flipped bitmap image.
        source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

        return source;
    }

    /**
     * At 90 or 270 degrees, width and height swap: a 400x300 bitmap becomes 300x400.
     */
    public static Bitmap rotateBitmap(Bitmap original, float degrees ) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap bitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        return bitmap;
    }

    /**
     * Rotations rebuild currentBitmap from originalBitmap at an absolute angle, so a rotation
     * replaces any earlier flip. Flips work on currentBitmap, so they stack on the current
     * rotation.
     */
    public void myClickHandler(View view) {

        // Steps the angle 0 -> 90 -> 180 -> 270 -> 0. From 270 it asks for 360, which draws the
        // same as 0.
        if (view.getId() == R.id.left) {
            if (rotation == 0) {
                currentBitmap = rotateBitmap(originalBitmap, rotation + 90);
                imageView.setImageBitmap(currentBitmap);
                rotation = 90;
            } else if (rotation == 90) {
                currentBitmap = rotateBitmap(originalBitmap, rotation + 90);
                imageView.setImageBitmap(currentBitmap);
                rotation = 180;
            } else if (rotation == 180) {
                currentBitmap = rotateBitmap(originalBitmap, rotation + 90);
                imageView.setImageBitmap(currentBitmap);
                rotation = 270;
            } else if (rotation == 270) {
                currentBitmap = rotateBitmap(originalBitmap, rotation + 90);
                imageView.setImageBitmap(currentBitmap);
                rotation = 0;
            }

        }

        // Steps the angle the other way: 0 -> 270 -> 180 -> 90 -> 0.
        if (view.getId() == R.id.right) {
            if (rotation == 0) {
                currentBitmap = rotateBitmap(originalBitmap, 270);
                imageView.setImageBitmap(currentBitmap);
                rotation = 270;
            } else if (rotation == 270) {
                currentBitmap = rotateBitmap(originalBitmap, 180);
                imageView.setImageBitmap(currentBitmap);
                rotation = 180;
            } else if (rotation == 180) {
                currentBitmap = rotateBitmap(originalBitmap, 90);
                imageView.setImageBitmap(currentBitmap);
                rotation = 90;
            } else if (rotation == 90) {
                currentBitmap = rotateBitmap(originalBitmap, 0);
                imageView.setImageBitmap(currentBitmap);
                rotation = 0;
            }

        }

        // The id "horizontal" calls flipVertical and "vertical" calls flipHorizontal. Keep this
        // pairing together with the layout.
        if (view.getId() == R.id.horizontal) {
            // currentBitmap stays null until the first rotation or flip, so a first flip starts
            // from originalBitmap.
            if (currentBitmap == null) {
                currentBitmap = originalBitmap;
            }

            currentBitmap = flipVertical(currentBitmap);
            imageView.setImageBitmap(currentBitmap);

        }

        if (view.getId() == R.id.vertical) {
            if (currentBitmap == null) {
                currentBitmap = originalBitmap;
            }

            currentBitmap = flipHorizontal(currentBitmap);
            imageView.setImageBitmap(currentBitmap);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or the window rejects it.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_orientation);
        imageView = findViewById(R.id.orientationimage);
        Button left = findViewById(R.id.left);
        Button right = findViewById(R.id.right);
        Button horizontal = findViewById(R.id.horizontal);
        Button vertical = findViewById(R.id.vertical);
        cancelButton = findViewById(R.id.btnCancel);
        doneButton = findViewById(R.id.btnDone);

        originalBitmap = AppData.currentBitmap;
        imageView.setImageBitmap(originalBitmap);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done before any change keeps originalBitmap as the result.
                if (currentBitmap == null) {
                    currentBitmap = originalBitmap;
                }
                // The image as it was before this screen is pushed to AppData's history first. Only
                // then does the edited bitmap replace it.
                AppData.history(OrientationActivity.this).push(AppData.currentBitmap);
                AppData.currentBitmap = currentBitmap;
                setResult(Activity.RESULT_OK);
                finish();

            }
        });

        // Closes without setResult, so AppData.currentBitmap is unchanged and the caller sees
        // RESULT_CANCELED.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
