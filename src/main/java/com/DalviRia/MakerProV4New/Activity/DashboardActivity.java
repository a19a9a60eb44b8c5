/*
 * Shows the shared image held in AppData.currentBitmap and launches the editing screens that
 * change it. A tap on the image opens a tool panel. The panel buttons and the horizontal tool
 * strip start other activities. Some are started with request codes 13 to 17, whose results only
 * refresh the view; the rest are started plainly and are re-shown by onResume. Undo and redo
 * replace currentBitmap with bitmaps from AppData.history. Done, Cancel and Back first close an
 * open sticker frame, then the tool panel, and only with both hidden do they save and share the
 * image, drop it, or leave.
 */
package com.DalviRia.MakerProV4New.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker.Sticker2Activity;
import com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker.StickerActivity;
import com.DalviRia.MakerProV4New.ToolAdapter;
import com.DalviRia.MakerProV4New.crop.MainCropActivity;
import com.DalviRia.MakerProV4New.download.Go3_DownloadActivity;
import com.DalviRia.MakerProV4New.stickerlib.StickerView;
import com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Hosts the image being edited. Each tool screen reads and replaces AppData.currentBitmap, so
 * this screen only re-shows that shared bitmap when it comes back into view.
 */
public class DashboardActivity extends AppCompatActivity {

    public ImageView mainImage;
    RecyclerView recyclerView;
    ToolAdapter toolAdapter;
    Intent nextIntent;
    /**
     * toolNames and toolIcons are matched by index, and the strip's click handler switches on the
     * same positions 0 to 5, so adding or reordering a tool means changing all three together.
     */
    String[] toolNames = {"Emoji", "Filter", "Draw", "Text", "Crop", "Flip"};
    int[] toolIcons = {R.drawable.astickericon, R.drawable.afiltericon, R.drawable.abrushicon, R.drawable.atextbtn, R.drawable.acropbtn, R.drawable.aflipicon};
    /**
     * Set only by the compressor callback in onCreate, to the compressed copy of the picked image.
     */
    File cachedFile;
    /**
     * The visibility of toolbarArea and stickerFrame decides what Back, Done and Cancel do: an
     * open sticker frame is handled first, then the panel.
     */
    private LinearLayout toolbarArea;
    private FrameLayout stickerFrame;
    private StickerView stickerView;
    ImageView undoButton;
    ImageView redoButton;

    /**
     * Writes AppData.currentBitmap to Pictures/<app_name>/IMG_<millis>.png and returns the
     * absolute path, or null (after a toast) when the file could not be written.
     */
    public String saveImage(Context ctx) {
        Toast.makeText(ctx, ctx.getString(R.string.saving), Toast.LENGTH_SHORT).show();
        // The folder is the app name under the shared Pictures directory. mkdir creates only this
        // last level; if the folder is still missing, opening the stream below throws
        // FileNotFoundException, an IOException, and the method returns null.
        String file_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + ctx.getString(R.string.app_name);
        File dir = new File(file_path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The name is the current time in milliseconds, so a save at time 123456789 writes
        // IMG_123456789.png.
        String file_name = "IMG_" + Calendar.getInstance().getTimeInMillis();
        File file = new File(dir, file_name + ".png");
        // try-with-resources closes the stream on both the success path and the IOException path.
        try (FileOutputStream stream = new FileOutputStream(file)) {

            // currentBitmap must be non-null here. A null throws NullPointerException, which the
            // IOException catch below does not handle.
            Log.e("bitmap...width", AppData.currentBitmap.getWidth()+"");
            Log.e("bitmap...height", AppData.currentBitmap.getHeight()+"");

            // PNG is lossless, so the encoder ignores the quality value of 100.
            AppData.currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(ctx, "Something went wrong!", Toast.LENGTH_LONG).show();
            return null;
        }
        // Scanned once written, so the gallery lists the finished picture.
        MediaScannerConnection.scanFile(
                ctx,
                new String[]{file.getPath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    // Nothing waits for the scan: the path is returned while the scan may still be
                    // running.
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });

        return file.getAbsolutePath();
    }

    /**
     * Used by the compressor's error callback to show the failure message.
     */
    public void showToast(String message) {
        Toast.makeText(DashboardActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each returning tool gets the same fade transition that onCreate uses on entry.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        Log.d("photocollage", "___##ACTIVITY_RESULT##___");
        Log.d("photocollage", requestCode + " - " + resultCode + " - " + data);

        // Codes 13 to 17 are handled the same way. The tool has already replaced
        // AppData.currentBitmap, so only the view is refreshed and resultCode and data are
        // ignored. Any other code shows a toast.
        switch (requestCode) {
            case 13:
            case 14:
            case 15:
            case 16:
            case 17: {
                mainImage.setImageBitmap(AppData.currentBitmap);
                break;
            }
            default: {
                Toast.makeText(DashboardActivity.this, "REQUEST CODE NOT IDENTIFIED", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Back closes layers in order: first the sticker frame, keeping its stickers through
     * commitStickers(true), then the tool panel, and only with both hidden does it leave the
     * screen.
     */
    @Override
    public void onBackPressed() {

        if (stickerFrame.getVisibility() == View.VISIBLE) {
            stickerFrame.setVisibility(View.GONE);
            stickerView.commitStickers(true);

        } else if (toolbarArea.getVisibility() == View.VISIBLE) {
            toolbarArea.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            // The edited image is dropped on this path; nothing is saved before the picker opens.
            AppData.currentBitmap = null;
            startActivity(new Intent(DashboardActivity.this, ImagePickerActivity.class));
            finish();
            this.finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // finish() does not stop this method, so the rest of onCreate still runs with a null
        // bitmap, which setImageBitmap accepts.
        if (AppData.currentBitmap == null) {
            finish();
            startActivity(new Intent(this, ImagePickerActivity.class));
        }
        // requestFeature has to come before setContentView, or Android throws; the action bar is
        // then hidden at once.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_dashboard);

        redoButton=findViewById(R.id.ivRedo);
        undoButton=findViewById(R.id.ivUndo);

        recyclerView = findViewById(R.id.recycler_view);

        // The tool strip scrolls horizontally and snaps to an item in 60 ms, slowing down toward
        // the end.
        SnappyLinearLayoutManager snappyLayoutManager = new SnappyLinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        snappyLayoutManager.setSnapDuration(60);
        snappyLayoutManager.setSnapInterpolator(new DecelerateInterpolator());
        recyclerView.setLayoutManager(snappyLayoutManager);
        toolAdapter = new ToolAdapter(this, toolNames, toolIcons);
        recyclerView.setAdapter(toolAdapter);

        ImageView doneBtn = findViewById(R.id.btnDone);
        ImageView cancelBtn = findViewById(R.id.btnCancel);

        mainImage = findViewById(R.id.mainImage);
        Button crop_image = findViewById(R.id.crop_image);
        ImageView paint_image = findViewById(R.id.paint_image);
        Button lighten = findViewById(R.id.Lighten);
        Button sticker_intent = findViewById(R.id.sticker);
        Button sticker_app = findViewById(R.id.sticker_app);
        ImageView orientation_image = findViewById(R.id.orientation_image);
        ImageView exposure_image = findViewById(R.id.exposure_image);
        ImageView text2_image = findViewById(R.id.text2_iamge);
        ImageView draw_image = findViewById(R.id.draw_image);

        stickerFrame = findViewById(R.id.sticker_framelayout);
        toolbarArea = findViewById(R.id.toolbar_area);


        Button go3 = findViewById(R.id.go3);
        Button btnFilter = findViewById(R.id.filters);

        // The font is loaded from assets once and applied to four of the panel buttons.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Anton.ttf");
        crop_image.setTypeface(typeface);
        sticker_app.setTypeface(typeface);
        go3.setTypeface(typeface);
        btnFilter.setTypeface(typeface);
        stickerView = findViewById(R.id.sticker_view);
        // The panel starts hidden; the mainImage tap below is what shows it.
        toolbarArea.setVisibility(View.GONE);
        // A tap on the picture opens the panel. Colour splash, lighten, beauty and filters return
        // through codes 13 to 16; flip, text, the effect editor, the frame modes and warp through
        // onResume.
        mainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarArea.setVisibility(View.VISIBLE);
            }
        });
        // One listener serves all twelve panel buttons and branches on the view id.
        View.OnClickListener panelListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.paint_image) {
                    startActivityForResult(new Intent(DashboardActivity.this, ColorActivity.class), 13);
                } else if (id == R.id.Lighten) {
                    startActivityForResult(new Intent(DashboardActivity.this, LightenActivity.class), 14);
                } else if (id == R.id.exposure_image) {
                    startActivityForResult(new Intent(DashboardActivity.this, BeautyActivity.class), 15);
                } else if (id == R.id.filters) {
                    startActivityForResult(new Intent(DashboardActivity.this, FiltersActivity.class), 16);
                } else if (id == R.id.warp) {
                    startActivity(new Intent(DashboardActivity.this, BitmapMesh.class));
                } else if (id == R.id.orientation_image) {
                    startActivity(new Intent(DashboardActivity.this, OrientationActivity.class));
                } else if (id == R.id.text2_iamge) {
                    startActivity(new Intent(DashboardActivity.this, TextActivity.class));
                } else if (id == R.id.sticker_app) {
                    startActivity(new Intent(DashboardActivity.this, Sticker2Activity.class));
                } else if (id == R.id.go3) {
                    startActivity(new Intent(DashboardActivity.this, Go3_DownloadActivity.class));
                } else {
                    // Any id other than crop_image or draw_image gets STICKER, so the sticker
                    // button lands here with FRAME set to STICKER.
                    String mode = id == R.id.crop_image ? "EDIT" : id == R.id.draw_image ? "DRAW" : "STICKER";
                    startActivity(new Intent(DashboardActivity.this, FrameActivity.class).putExtra("FRAME", mode));
                }
            }
        };
        // warp is looked up only here and is not stored in a field. A button in this array with no
        // branch of its own opens the frame screen in STICKER mode.
        for (View button : new View[]{paint_image, lighten, exposure_image, btnFilter, findViewById(R.id.warp), crop_image, draw_image, sticker_intent, orientation_image, text2_image, sticker_app, go3}) {
            button.setOnClickListener(panelListener);
        }

        // This check only logs; nothing else depends on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            Log.e("bababa", "ajajaj");

        }


        Log.e("Glob.selected_image", AppData.currentBitmap + ":");

        // Undo asks AppData.history for the previous bitmap. A null result leaves both the shared
        // image and the view unchanged.
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap= AppData.history(DashboardActivity.this).undo();
                if(bitmap!=null){
                    AppData.currentBitmap=bitmap;
                    mainImage.setImageBitmap(bitmap);
                }
            }
        });

        // Redo works the same way as undo in the other direction, and also ignores a null result.
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap= AppData.history(DashboardActivity.this).redo();
                if(bitmap!=null){
                    AppData.currentBitmap=bitmap;
                    mainImage.setImageBitmap(bitmap);
                }
            }
        });


        // Compress the picked image in the background and keep the decoded result
        if (AppData.imagePath != null) {
            // Compression runs on the io scheduler and delivers results on the main thread, so
            // both callbacks can show toasts and set fields directly.
            new id.zelory.compressor.Compressor(this)
                    .compressToFileAsFlowable(AppData.imagePath)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<File>() {
                        @Override
                        public void accept(File file) {
                            // Only decodedBitmap is filled here; currentBitmap, which the screen
                            // shows, is left as it is.
                            cachedFile = file;
                            AppData.decodedBitmap =
                                    BitmapFactory.decodeFile(file.getAbsolutePath());
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        // On failure the stack trace is printed and the throwable's message is
                        // shown as a toast.
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                            showToast(throwable.getMessage());
                        }
                    });
        }


        // The image is shown right away without waiting for the compression, because that step
        // does not change currentBitmap.
        mainImage.setImageBitmap(AppData.currentBitmap);

        // Done closes an open panel first. Only with no panel open does it save the image and pass
        // its path to the share screen as "imagePath"; a failed save stays here.
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stickerFrame.getVisibility() == View.VISIBLE) {
                    stickerFrame.setVisibility(View.GONE);
                    stickerView.commitStickers(true);
                } else if (toolbarArea.getVisibility() == View.VISIBLE) {
                    toolbarArea.setVisibility(View.GONE);
                } else {
                    String path = saveImage(DashboardActivity.this);
                    if (path == null) return;
                    Intent intent = new Intent(DashboardActivity.this, SaveNShareActivity.class);
                    intent.putExtra("imagePath", path);
                    startActivity(intent);
                }
            }


        });


        // Cancel follows the same order as Done but discards. An open sticker frame loses its
        // stickers through clearStickers, and an open panel just closes; in both cases undo and
        // redo are made visible again. With nothing open, the image is dropped and the picker
        // opens.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stickerFrame.getVisibility() == View.VISIBLE) {
                    stickerFrame.setVisibility(View.GONE);
                    stickerView.clearStickers();
                    undoButton.setVisibility(View.VISIBLE);
                    redoButton.setVisibility(View.VISIBLE);
                } else if (toolbarArea.getVisibility() == View.VISIBLE) {
                    toolbarArea.setVisibility(View.GONE);
                    undoButton.setVisibility(View.VISIBLE);
                    redoButton.setVisibility(View.VISIBLE);
                } else {
                    AppData.currentBitmap = null;
                    finish();
                    startActivity(new Intent(DashboardActivity.this, ImagePickerActivity.class));
                }
            }
        });

        getIntent().getStringExtra("selected_image_path");
        // Strip positions follow toolNames. Crop at position 4 is the only tool started for a
        // result, with code 17, and it returns early. The others fall through to the single
        // startActivity at the end, and their change is shown by onResume.
        toolAdapter.setOnItemClickListener(new ToolAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0: {
                        nextIntent = new Intent(getApplicationContext(), StickerActivity.class);
                        break;
                    }
                    case 1: {
                        nextIntent = new Intent(DashboardActivity.this, FilterActivity.class);
                        break;
                    }
                    case 2: {
                        nextIntent = new Intent(DashboardActivity.this, DrawActivity.class);
                        break;
                    }
                    case 3: {
                        nextIntent = new Intent(DashboardActivity.this, TextActivity.class);
                        break;
                    }
                    case 4: {
                        Intent intent = new Intent(DashboardActivity.this, MainCropActivity.class);
                        nextIntent = intent;

                        startActivityForResult(nextIntent, 17);

                        return;

                    }
                    case 5: {
                        nextIntent = new Intent(DashboardActivity.this, OrientationActivity.class);
                        break;
                    }
                    // A position past 5 starts nothing.
                    default: {
                        return;
                    }
                }

                startActivity(nextIntent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * onResume runs after each return, and after onActivityResult when there is one, so the image
     * is refreshed for tools started with a result code and for those started plainly.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("G0000000", AppData.currentBitmap + ":");
        mainImage.setImageBitmap(AppData.currentBitmap);
    }


}
