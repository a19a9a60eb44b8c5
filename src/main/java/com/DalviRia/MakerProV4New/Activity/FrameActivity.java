/*
 * Hosts one of three full-screen editors chosen by the "FRAME" intent extra: EditFrameView for
 * "EDIT", DrawFrameView for "DRAW", and StickerFrameView for anything else. Each is built on
 * AppData.currentBitmap. The done handlers recycle the shared bitmap and replace it with the
 * editor's rendered one; cancel leaves it alone. Every exit, whether done, cancel or a confirmed
 * back, starts DashboardActivity and finishes. Static views and layouts held by the three editor
 * classes are wired here when present and cleared in onDestroy.
 */
package com.DalviRia.MakerProV4New.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.view.DrawFrameView;
import com.DalviRia.MakerProV4New.view.EditFrameView;
import com.DalviRia.MakerProV4New.view.LocalizedStrings;
import com.DalviRia.MakerProV4New.view.StickerFrameView;

public class FrameActivity extends AppCompatActivity {

    String frameMode;
    TextView cancelTextView;
    TextView doneTextView;
    FrameLayout actionContainer;
    FrameLayout frameContainer;
    EditFrameView editFrameView;
    StickerFrameView stickerFrameView;
    DrawFrameView drawFrameView;
    /**
     * Volatile so writes from any thread are visible here; this class only reads it, for logging.
     */
    public static volatile Bitmap filteredBitmap = null;
    @Override
    public void onBackPressed()
    {
        // The static activeLayout decides what back does: null or not visible asks whether to
        // discard, and visible undoes the last edit.
        FrameLayout frameLayout = EditFrameView.activeLayout;
        if (frameLayout == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setMessage(LocalizedStrings.getString("DiscardChanges", R.string.DiscardChanges));
            builder.setPositiveButton(LocalizedStrings.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming the discard opens DashboardActivity and closes this screen
                    // without touching AppData.currentBitmap.
                    Intent intent = new Intent(FrameActivity.this,DashboardActivity.class);
                    startActivity(intent);
                    FrameActivity.this.finish();
                }
            });
            builder.setNegativeButton(LocalizedStrings.getString("Cancel", R.string.Cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();

        } else if (EditFrameView.activeLayout.getVisibility() == View.VISIBLE) {
            // A visible layout makes back undo the last edit instead of
            // leaving.
            editFrameView.undoLastEdit();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setMessage(LocalizedStrings.getString("DiscardChanges", R.string.DiscardChanges));
            builder.setPositiveButton(LocalizedStrings.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(FrameActivity.this,DashboardActivity.class);
                    startActivity(intent);
                    FrameActivity.this.finish();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_frame);
        this.frameContainer = findViewById(R.id.addre);
        this.cancelTextView = findViewById(R.id.canceltextview);
        this.doneTextView = findViewById(R.id.donetextview);
        this.actionContainer = findViewById(R.id.action);
        getSupportActionBar().hide();
        System.gc();


        // frameMode stays null when the intent carries no extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            frameMode = extras.getString("FRAME");
            Log.e("newString",frameMode);
        } else {
            Log.e("jdoe", "bundle Null");
        }
        // The Anton font from assets is applied to both the cancel and done labels.
        Typeface antonTypeface = Typeface.createFromAsset(getAssets(), "fonts/Anton.ttf");
        this.cancelTextView.setTypeface(antonTypeface);
        this.doneTextView.setTypeface(antonTypeface);
         // In the DRAW and sticker branches actionContainer is hidden, and editFrameView is
         // created only in this branch.
         if(frameMode.toString().equals("EDIT")){
            Log.e("jdoe", "edit1");
            Log.e("jdoe", "edit2");
            this.editFrameView = new EditFrameView(this, AppData.currentBitmap,0);
            this.frameContainer.addView(this.editFrameView);
        }else if(frameMode.toString().equals("DRAW")){
             Log.e("jdoe", "draw");
             this.drawFrameView = new DrawFrameView(this,AppData.currentBitmap,0);
             this.actionContainer.setVisibility(View.GONE);
             this.frameContainer.addView(this.drawFrameView);
         }else{
             Log.e("jdoe", "else");
             this.stickerFrameView = new StickerFrameView(this,AppData.currentBitmap,0);
             this.actionContainer.setVisibility(View.GONE);
             this.frameContainer.addView(this.stickerFrameView);
             Log.e("jdoe", "else");
         }
        // Reads editFrameView, which only the EDIT branch sets.
        this.doneTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The current shared bitmap is recycled through AppData and then replaced by the
                // editor's output.
                AppData.getInstance(FrameActivity.this).recycleBitmap(AppData.currentBitmap);
                AppData.currentBitmap = editFrameView.getBitmap();
                Log.e("bmp...filter", "" + filteredBitmap);
                Intent intent = new Intent(FrameActivity.this, DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });
        this.cancelTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(FrameActivity.this, DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // These static buttons are wired only if they are non-null at this point in onCreate;
        // otherwise the sticker editor's done and cancel get no handlers here.
        if(StickerFrameView.doneTextView != null) {
            StickerFrameView.doneTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AppData.getInstance(FrameActivity.this).recycleBitmap(AppData.currentBitmap);
                    AppData.currentBitmap = stickerFrameView.getBitmap();
                    stickerFrameView.commitChanges();
                    Intent intent = new Intent(FrameActivity.this, DashboardActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            StickerFrameView.cancelTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // Cancel still calls commitChanges, but unlike done it does not replace
                    // AppData.currentBitmap.
                    stickerFrameView.commitChanges();
                    Intent intent = new Intent(FrameActivity.this, DashboardActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
        if(DrawFrameView.doneTextView != null){
            DrawFrameView.doneTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AppData.getInstance(FrameActivity.this).recycleBitmap(AppData.currentBitmap);
                    AppData.currentBitmap = drawFrameView.getBitmap();
                    drawFrameView.commitDrawing();
                    Intent intent = new Intent(FrameActivity.this, DashboardActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            DrawFrameView.cancelTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    drawFrameView.commitDrawing();;
                    Intent intent = new Intent(FrameActivity.this, DashboardActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

        }
    }
    /**
     * Nulls the static layouts, bitmaps and buttons on all three editor classes, so they no longer
     * point at this screen's views and the next instance starts from null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EditFrameView.activeLayout = null;
        EditFrameView.tertiaryLayout = null;
        EditFrameView.secondaryLayout = null;
        EditFrameView.quaternaryLayout = null;
        StickerFrameView.filteredBitmap = null;
        StickerFrameView.cancelTextView = null;
        StickerFrameView.doneTextView = null;
        DrawFrameView.filteredBitmap = null;
        DrawFrameView.cancelTextView = null;
        DrawFrameView.doneTextView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume", "onResume");
        Log.e("Intent", "Intent");
    }
}
