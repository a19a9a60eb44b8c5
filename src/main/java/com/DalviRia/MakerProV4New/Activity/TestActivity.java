/*
 * Runs a filtered camera screen. GPUImage draws the live camera preview through the current filter
 * into the GL surface. A capture writes the JPEG to the pictures folder and shows the photo with
 * its filtered copy, and the seek bar sets how strongly that copy shows; saving uses the same
 * value as its blend alpha. A horizontal strip of category icons (shop, favourites, two built-in
 * groups, downloaded categories and a new-category entry) swaps a list of filters into view, and
 * choosing one builds GPUImage filters from FilterManager.filterConfigs plus asset or downloaded
 * bitmaps and hands them to applyGpuFilter after 100 ms. The inner CameraController owns the
 * single Camera object and rebuilds it for each parameter change, camera switch and resume,
 * FilterLoadTask reads a downloaded category off the main thread, and a GONE barLayout marks the
 * captured-photo screen that back and retake leave again.
 */
package com.DalviRia.MakerProV4New.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.ByteUtils;
import com.DalviRia.MakerProV4New.CameraSizePicker;
import com.DalviRia.MakerProV4New.DimensionUtils;
import com.DalviRia.MakerProV4New.EncryptedBitmapLoader;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.adapter.FilterThumbnailAdapter;
import com.DalviRia.MakerProV4New.camera.CameraHelper;
import com.DalviRia.MakerProV4New.database.FilterCategory;
import com.DalviRia.MakerProV4New.database.FilterCategoryAdapter;
import com.DalviRia.MakerProV4New.database.Sticker;
import com.DalviRia.MakerProV4New.database.SubFilterCategoryAdapter;
import com.DalviRia.MakerProV4New.download.Fiter_DownloadActivity;
import com.DalviRia.MakerProV4New.drag.FilterEditActivity;
import com.DalviRia.MakerProV4New.drawingview.DrawingView;
import com.DalviRia.MakerProV4New.filter.adapter.FilterAdapter;
import com.DalviRia.MakerProV4New.filter.adapter.FilterPreviewAdapter;
import com.DalviRia.MakerProV4New.filter.model.FilterEntry;
import com.DalviRia.MakerProV4New.filter.utils.FilterFactory;
import com.DalviRia.MakerProV4New.filter.utils.FilterManager;
import com.DalviRia.MakerProV4New.filter.utils.ThumbnailGenerator;
import com.DalviRia.MakerProV4New.preferences.FilterPreferences;
import com.nshmura.snappysmoothscroller.SnapType;
import com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * Acts as its own seek bar, click and category-thumbnail listener, so the onClick switch handles
 * the buttons registered with this in onCreate, and onThumbnailClick receives taps from the
 * strip's FilterThumbnailAdapter.
 */
public class TestActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, FilterThumbnailAdapter.OnThumbnailClickListener {
    /**
     * Static, so shared by every instance; it stays false until ThumbnailGenerator delivers the
     * built-in previews, and onThumbnailClick ignores category taps while it is false.
     */
    public static boolean canSelectFilter;
    /**
     * State the flash button last set: 1 after "on", 2 after "off", 0 after "auto" and at start,
     * before any flash value has been sent.
     */
    private int flashMode = 0;
    /**
     * Starts at 3, so the first exposure tap applies -3; the iv_exposure case flips it between the
     * two values.
     */
    private int exposureLevel = 3;
    // what 0: one countdown step elapsed, what 2: countdown over or interrupted
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Shows the seconds still left; onClick already showed the starting number
                    // before the thread began, so each message here shows the next value down.
                    if (TestActivity.this.timerSeconds > 0) {
                        TestActivity.this.countdownText.setVisibility(View.VISIBLE);
                        TestActivity.this.countdownText.setText("" + TestActivity.this.timerSeconds);
                        Log.e("delay_time", "" + TestActivity.this.timerSeconds);
                    }
                    try {
                        // The countdown thread sends message 0 right after decrementing to 0, so
                        // the shot fires here on the main thread; the thread then sees 0 on its
                        // next loop and sends message 2 as well.
                        if (TestActivity.this.timerSeconds == 0) {
                            TestActivity.this.takePicture();
                            TestActivity.this.isCountingDown = false;
                            TestActivity.this.countdownText.setVisibility(View.GONE);
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        return;
                    }
                // Sent when the countdown thread ends, normally or because its sleep was
                // interrupted; it only unlocks the capture button, so an interrupted countdown
                // takes no picture.
                case 2:
                    TestActivity.this.isCountingDown = false;
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Category keys of the downloaded categories shown in the strip, in strip order, filled by
     * loadCategories.
     */
    ArrayList<String> categoryKeys = new ArrayList<>();
    /**
     * FilterEntry last looked up by applyFilterToBitmap, applySingleFilter or applyBlendFilters;
     * for a chained pair it is the first of the two.
     */
    FilterEntry leftFilterItem;
    /**
     * Second FilterEntry of the last chained pair built by applyBlendFilters.
     */
    FilterEntry rightFilterItem;
    /**
     * Labels of the built-in filters; the index is the built-in id used by onFilterSelected,
     * previewBitmaps and the "filterpref" favourites. Filled in onCreate.
     */
    ArrayList<String> filterLabels = new ArrayList<>();
    ArrayList<String> filterColors = new ArrayList<>();
    /**
     * Icons of the category strip in the order loadCategories adds them; after it runs, the last
     * element is the new-category icon that onThumbnailClick tests for.
     */
    ArrayList<Bitmap> categoryIcons = new ArrayList<>();
    ArrayList<String> categoryNames = new ArrayList<>();
    ArrayList<String> categoryColors = new ArrayList<>();
    /**
     * Scratch list reused per category in loadCategories, holding every file path that category's
     * stickers need.
     */
    ArrayList<String> filterPaths = new ArrayList<>();
    /**
     * Per-path presence flags built from filterPaths (0 present, 1 missing), then reduced to their
     * distinct values.
     */
    ArrayList<Integer> filterStatuses = new ArrayList<>();
    FrameLayout filterContainer;
    ViewPager viewPager;
    /**
     * Stickers of the downloaded category last loaded through loadFilterItems; the field gets a
     * new list object on each load.
     */
    ArrayList<Sticker> subFilterItems = new ArrayList<>();
    /**
     * Preview bitmaps for sticker filters; loadFilterItems replaces the list object, while the
     * favourites branch of onCategorySelected clears and refills it in place.
     */
    List<Bitmap> subFilterBitmaps = new ArrayList<>();
    private CameraHelper cameraHelper;
    private RecyclerView categoryList;
    private ImageView showCategoriesButton;
    private boolean isCountingDown;
    /**
     * Persists the favourite built-in ids as an integer list under the "filterpref" key.
     */
    FilterPreferences preferences;
    /**
     * Self-timer seconds: the timer button cycles it through 0, 3, 5 and 10, and a countdown
     * decrements it to 0, so each timed shot consumes it.
     */
    private int timerSeconds = 0;
    /**
     * Working copy of the favourites that the long-press handlers read, toggle and save back.
     */
    ArrayList<Integer> selectedFilterIds = new ArrayList<>();
    /**
     * Favourite built-in ids as last read from preferences; the favourites click handler turns a
     * tapped position into a built-in id through it, so it must still match the list the adapter
     * was built from.
     */
    ArrayList<Integer> selectedFilterIdsCopy = new ArrayList<>();
    /**
     * Stickers with status 1 in database order, listed after the favourite built-ins in the
     * favourites list.
     */
    ArrayList<Sticker> favouriteStickers = new ArrayList<>();
    /**
     * Adapter of the built-in group opened last; the group click handlers and the ViewPager
     * listener call it.
     */
    private FilterPreviewAdapter toolAdapter;
    RecyclerView toolList;
    private String logTag;
    private CameraController cameraController;
    /**
     * Filter last passed to gpuImage through applyGpuFilter; compared by identity so the same
     * object is not applied twice.
     */
    private GPUImageFilter currentFilter;
    private GPUImage gpuImage;
    /**
     * Thumbnails of the built-in filters indexed by built-in id, as the sublists 0 to 3 and 3 to 6
     * read it; null until ThumbnailGenerator calls onFiltersReady.
     */
    private List<Bitmap> previewBitmaps;
    RelativeLayout barLayout;
    TextView retakeText;
    TextView saveText;
    RelativeLayout textLayout;
    /**
     * Its progress over its max sets both the view alpha of gpuImageDisplay and the alpha used to
     * blend the saved image.
     */
    SeekBar intensitySeekBar;
    LinearLayout upLayout;
    ImageView timerButton;
    ImageView moreButton;
    Button burstModeButton;
    LinearLayout burstOptionsLayout;
    LinearLayout whiteBalanceOptionsLayout;
    LinearLayout exposureOptionsLayout;
    LinearLayout screenModeOptionsLayout;
    /**
     * Shows the captured photo, flipped top to bottom when camera 1 took it.
     */
    ImageView displayImage;
    /**
     * Shows the filtered photo; onProgressChanged sets its view alpha from the seek bar.
     */
    ImageView gpuImageDisplay;
    ImageView flashButton;
    TextView countdownText;
    RelativeLayout moreLayout;
    PreviewSurfaceView previewView;
    Button whiteBalanceButton;
    Button exposureButton;
    Button screenModeButton;
    /**
     * Captured photo as decoded and rotated by loadBitmapWithRotation; null before the first
     * capture or when decoding fails, which the delayed renders check.
     */
    Bitmap originalBitmap;

    /**
     * Returns a timestamped path in a "MyCameraApp" folder under the public pictures directory:
     * type 1 gives IMG_<stamp>.jpg, type 2 gives VID_<stamp>.mp4, and any other type gives null,
     * as does a folder that neither exists nor can be created. The stamp has one-second
     * resolution, so two calls in the same second return the same path. The file itself is not
     * created here.
     */
    private static File createMediaFile(int type) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCameraApp");
        if (file.exists() || file.mkdirs()) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            if (type == 1) {
                return new File(file.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            } else if (type != 2) {
                return null;
            } else {
                return new File(file.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
            }
        } else {
            Log.d("MyCameraApp", "failed to create directory");
            return null;
        }
    }

    /**
     * Keeps the list object ThumbnailGenerator delivered; onCategorySelected reads it by built-in
     * id.
     */
    private void setPreviewBitmaps(List<Bitmap> bitmaps) {
        this.previewBitmaps = bitmaps;
        Log.e("bitmpa", bitmaps + ":");
    }

    /**
     * Renders the built-in filter thumbnails from the sample drawable. onPreparing blocks
     * selection and disables the strip, and onFiltersReady stores the thumbnails, shows the strip,
     * allows selection and switches to the strip with the tool list hidden. onBitmapReady does
     * nothing.
     */
    private void loadSamplePreviews() {
        new ThumbnailGenerator(this) {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
            }

            @Override
            public void onFiltersReady(List<Bitmap> bitmaps) {
                TestActivity.this.setPreviewBitmaps(bitmaps);
                TestActivity.this.categoryList.setVisibility(View.VISIBLE);
                TestActivity.canSelectFilter = true;
                TestActivity.this.showToolsOnly();
            }

            @Override
            public void onPreparing() {
                TestActivity.canSelectFilter = false;
                // Selection is blocked twice over: through canSelectFilter in onThumbnailClick and
                // by disabling the strip's current views.
                TestActivity.disableViewTree(TestActivity.this.categoryList);
            }
        }.generateThumbnails(BitmapFactory.decodeResource(getResources(), R.drawable.text5));
    }

    /**
     * Walks the tree depth first, disabling and unclicking the group itself, each nested group and
     * each leaf; views added after this call keep their own state.
     */
    private static void disableViewTree(ViewGroup viewGroup) {
        viewGroup.setEnabled(false);
        viewGroup.setClickable(false);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                disableViewTree((ViewGroup) child);
            } else {
                child.setEnabled(false);
                child.setClickable(false);
            }
        }
    }

    /**
     * Shows a saving toast, creates a folder named after the app at the external storage root if
     * it is missing, names the file IMG_ plus the current time in milliseconds, requests a media
     * scan of that path and hands the bitmap to writeBitmapAsync. It returns before the bytes are
     * written.
     */
    public static void saveBitmap(Context context, Bitmap bmp) {
        Toast.makeText(context, context.getString(R.string.saving), Toast.LENGTH_SHORT).show();
        File f = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        if (!f.exists()) {
            f.mkdir();
        }
        String fileName = "IMG_" + Calendar.getInstance().getTimeInMillis();
        File file = new File(f, fileName + ".png");
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        writeBitmapAsync(file, bmp);
    }

    /**
     * Compresses bmp at quality 100 into file on a new thread and closes the stream; an
     * IOException is only printed. The log lines read AppData.currentBitmap, which saveEditedImage
     * sets to this same bitmap before calling saveBitmap.
     */
    private static void writeBitmapAsync(final File file, final Bitmap bmp) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    Log.e("bitmap...width", AppData.currentBitmap.getWidth() + "");
                    Log.e("bitmap...height", AppData.currentBitmap.getHeight() + "");
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Renders originalBitmap through gpuImage's current filter and draws the result at the seek
     * bar's alpha over a mutable copy of the photo. For camera 1 the base is flipped top to
     * bottom, as displayImage shows it, and the filtered layer is not, as gpuImageDisplay shows
     * it. The result becomes AppData.currentBitmap and is saved through saveBitmap, then
     * DashboardActivity opens and this activity finishes. A captured originalBitmap is required.
     */
    private void saveEditedImage() {
        Bitmap filteredBitmap = this.gpuImage.getBitmapWithFilterApplied(this.originalBitmap);
        Bitmap mutableOriginalBitmap = this.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas;

        if (this.cameraController.cameraId == 1) {
            Bitmap flippedBitmap = flipBitmapVertically(mutableOriginalBitmap);
            AppData.currentBitmap = flippedBitmap;
            canvas = new Canvas(flippedBitmap);
        } else {
            canvas = new Canvas(mutableOriginalBitmap);
            AppData.currentBitmap = mutableOriginalBitmap;
        }

        // the filtered layer is blended over the original with the seek bar's intensity
        Paint paint = new Paint();
        // Example: progress 50 of max 100 gives 255 × 0.5 = 127.5, cast to 127; progress 100 draws
        // the filtered layer fully opaque and 0 leaves the original alone.
        int alpha = (int) (255.0f * (((float) this.intensitySeekBar.getProgress()) / (((float) this.intensitySeekBar.getMax()) * 1.0f)));
        paint.setAlpha(alpha);
        canvas.drawBitmap(filteredBitmap, 0.0f, 0.0f, paint);
        Log.e("save....", "save....");
        saveBitmap(this, AppData.currentBitmap);
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }

    /**
     * Slides toolList down 126 dp in 200 ms, then hides it, shows categoryList 126 dp lower and
     * slides it back to 0 in another 200 ms. The second animation is built in onAnimationEnd, so
     * the two run one after the other, and the show-categories button hides when the first ends.
     */
    private void showFilterList() {
        AnimatorSet toolsHideSet = new AnimatorSet();
        toolsHideSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.toolList, "translationY", new float[]{0.0f, DimensionUtils.dp(126.0f)})});
        toolsHideSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                TestActivity.this.toolList.setVisibility(View.GONE);
                TestActivity.this.categoryList.setVisibility(View.VISIBLE);
                TestActivity.this.showCategoriesButton.setVisibility(View.GONE);
                TestActivity.this.categoryList.setTranslationY(DimensionUtils.dp(126.0f));
                AnimatorSet categoriesShowSet = new AnimatorSet();
                categoriesShowSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(TestActivity.this.categoryList, "translationY", new float[]{0.0f})});
                categoriesShowSet.setDuration(200);
                categoriesShowSet.start();
            }
        });
        toolsHideSet.setDuration(200);
        toolsHideSet.start();
    }

    /**
     * Switches to the category strip at once with no animation, hiding the tool list and the
     * show-categories button.
     */
    private void showToolsOnly() {
        this.toolList.setVisibility(View.GONE);
        this.categoryList.setVisibility(View.VISIBLE);
        this.showCategoriesButton.setVisibility(View.GONE);
    }

    /**
     * The reverse of showFilterList: the strip slides down and hides, then toolList appears 126 dp
     * lower and slides up to 0. The show-categories button appears at once, before the animations
     * end.
     */
    private void showCategoryList() {
        AnimatorSet categoriesHideSet = new AnimatorSet();
        categoriesHideSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.categoryList, "translationY", new float[]{0.0f, DimensionUtils.dp(126.0f)})});
        categoriesHideSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                TestActivity.this.categoryList.setVisibility(View.GONE);
                TestActivity.this.toolList.setVisibility(View.VISIBLE);
                TestActivity.this.toolList.setTranslationY(DimensionUtils.dp(126.0f));
                AnimatorSet toolsShowSet = new AnimatorSet();
                toolsShowSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(TestActivity.this.toolList, "translationY", new float[]{0.0f})});
                toolsShowSet.setDuration(200);
                toolsShowSet.start();
            }
        });
        categoriesHideSet.setDuration(200);
        categoriesHideSet.start();
        this.showCategoriesButton.setVisibility(View.VISIBLE);
    }

    /**
     * The filter is replaced when there is no current filter, or by any other non-null filter, also
     * one of the same class built with other bitmaps or types (e.g. one blend after another). A
     * null filter is ignored once a current filter exists.
     */
    private void applyGpuFilter(GPUImageFilter filter) {
        if (this.currentFilter == null || (filter != null && filter != this.currentFilter)) {
            this.currentFilter = filter;
            this.gpuImage.setFilter(this.currentFilter);
            // On the captured-photo screen (barLayout GONE) the still photo is re-rendered 100 ms
            // later with the new filter and intensity goes back to full. During live preview,
            // setFilter alone changes the filtered camera preview.
            if (barLayout.getVisibility() == View.GONE) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (originalBitmap != null) {
                            Bitmap filtered = gpuImage.getBitmapWithFilterApplied(originalBitmap);
                            Log.e("bb", filtered + "  :");
                            // Full strength; onProgressChanged then sets gpuImageDisplay's alpha
                            // to 100 over the seek bar's max.
                            intensitySeekBar.setProgress(100);
                            Bitmap flippedBitmap = null;
                            if (cameraController.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                flippedBitmap = flipBitmapVertically(originalBitmap);
                                displayImage.setImageBitmap(flippedBitmap);
                            } else {
                                displayImage.setImageBitmap(originalBitmap);
                            }
                            gpuImageDisplay.setImageBitmap(filtered);
                        }
                    }
                }, 100);
            }
            new FilterFactory.FilterHolder(this.currentFilter);
        }
    }

    /**
     * Asks the driver for a 90-degree JPEG rotation and shoots with only a JPEG callback. The
     * callback writes the bytes to a new file from createMediaFile and records it in
     * AppData.capturedFile; a null file is recorded too and ends the callback. It then decodes the
     * file with loadBitmapWithRotation and, 100 ms later, switches to the captured-photo layout.
     * Write errors are only logged, and decoding is still tried.
     */
    private void takePicture() {
        Camera.Parameters params = this.cameraController.camera.getParameters();
        // A camera honours setRotation either by rotating the pixels or only by writing the EXIF
        // orientation tag, which is why loadBitmapWithRotation reads that tag.
        params.setRotation(90);
        this.cameraController.camera.setParameters(params);
        for (Camera.Size size : params.getSupportedPictureSizes()) {
            Log.i("ASDF", "Supported: " + size.width + "x" + size.height);
        }
        this.cameraController.camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                Log.e("ori", "ori: " + ByteUtils.describe(data));
                File pictureFile = TestActivity.createMediaFile(1);
                AppData.capturedFile = pictureFile;
                if (pictureFile == null) {
                    Log.e("ASDF", "Error creating media file, check storage permissions");
                    return;
                }
                try {
                    FileOutputStream fos = new FileOutputStream(pictureFile);
                    fos.write(data);
                    fos.close();
                } catch (FileNotFoundException e) {
                    Log.e("ASDF", "File not found: " + e.getMessage());
                } catch (IOException e2) {
                    Log.e("ASDF", "Error accessing file: " + e2.getMessage());
                }
                new BitmapFactory.Options().inSampleSize = 0;
                originalBitmap = loadBitmapWithRotation(pictureFile.getAbsolutePath());
                ((GLSurfaceView) findViewById(R.id.surfaceView)).setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                // Same render as applyGpuFilter's delayed block, plus the layout switch: barLayout
                // goes GONE, which back, retake and applyGpuFilter read, the seek bar is reset to
                // 100 of 100 and shown, upLayout is hidden and textLayout shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (originalBitmap != null) {
                            Bitmap filtered = gpuImage.getBitmapWithFilterApplied(originalBitmap);
                            Log.e("bb", filtered + "  : " + cameraController.cameraId);
                            Bitmap flippedBitmap = null;
                            if (cameraController.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                flippedBitmap = flipBitmapVertically(originalBitmap);
                                displayImage.setImageBitmap(flippedBitmap);
                            } else {
                                displayImage.setImageBitmap(originalBitmap);
                            }
                            displayImage.setVisibility(View.VISIBLE);
                            gpuImageDisplay.setVisibility(View.VISIBLE);
                            gpuImageDisplay.setImageBitmap(filtered);
                            barLayout.setVisibility(View.GONE);
                            intensitySeekBar.setMax(100);
                            intensitySeekBar.setProgress(100);
                            intensitySeekBar.setVisibility(View.VISIBLE);
                            filterContainer.setVisibility(View.VISIBLE);
                            upLayout.setVisibility(View.GONE);
                            textLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, 100);
            }
        });
    }

    /**
     * When isLoaded is false, both lists are replaced by new ones filled in step, so
     * subFilterBitmaps[i] is the preview for subFilterItems[i]; a missing file yields a null entry.
     * When it is true, only the items are replaced and the bitmaps are kept. It runs off the UI
     * thread, so the lists an adapter on screen holds are never changed here.
     */
    private void loadFilterItems(String query, Bitmap thumbnail, boolean isLoaded) {
        if (!isLoaded) {
            List<Bitmap> bitmaps = new ArrayList<>();
            ArrayList<Sticker> items = new ArrayList<>();
            // Selects each Sticker whose category key equals query, in the order the database
            // returns them.
            List<Sticker> stickers = (List<Sticker>) SQLite.select().from(Sticker.class).where(SubFilterCategoryAdapter.CAT_KEY.eq(query)).queryList();
            for (int i = 0; i < stickers.size(); i++) {
                items.add(stickers.get(i));
                // decodeFile returns null for a missing or undecodable file; the null is still
                // added, so both lists stay the same length.
                bitmaps.add(BitmapFactory.decodeFile(stickers.get(i).getPreviewUrl()));
            }
            this.subFilterBitmaps = bitmaps;
            this.subFilterItems = items;
            return;
        }
        this.subFilterItems = new ArrayList<>();
        List<Sticker> stickers = (List<Sticker>) SQLite.select().from(Sticker.class).where(SubFilterCategoryAdapter.CAT_KEY.eq(query)).queryList();
        for (int i = 0; i < stickers.size(); i++) {
            this.subFilterItems.add(stickers.get(i));
        }
    }

    /**
     * Scaling y by -1 around the centre mirrors top to bottom: for a height of 400, row 0 ends up
     * as row 399. The result has the same size, and the last argument turns on bilinear filtering.
     */
    public static Bitmap flipBitmapVertically(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * Stretches to exactly newWidth × newHeight without keeping the aspect ratio: a 200 × 400
     * source becomes 100 × 100 with x scaled by 0.5 and y by 0.25.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas scaledCanvas = new Canvas(scaledBitmap);
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(((float) newWidth) / ((float) bitmapToScale.getWidth()), ((float) newHeight) / ((float) bitmapToScale.getHeight()));
        scaledCanvas.drawBitmap(bitmapToScale, scaleMatrix, new Paint());
        return scaledBitmap;
    }

    /**
     * filterIndex is 1-based within the first five FilterManager.filterConfigs, so 3 picks entry
     * 2, and values outside 1 to 5 throw IndexOutOfBoundsException. It sets gpuImage's filter
     * directly without updating currentFilter and returns the filtered copy of inputBitmap.
     * resourceBitmap and a float of 0 go to FilterFactory.createFilter.
     */
    private Bitmap applyFilterToBitmap(int filterIndex, Bitmap resourceBitmap, Bitmap inputBitmap) {
        this.leftFilterItem = FilterManager.filterConfigs.subList(0, 5).get(filterIndex - 1);
        GPUImageFilter filter = FilterFactory.createFilter(this, this.leftFilterItem.getFilterType(), 0.0f, resourceBitmap);
        this.gpuImage.setFilter(filter);
        return this.gpuImage.getBitmapWithFilterApplied(inputBitmap);
    }

    /**
     * Builds the filter at once but hands it to applyGpuFilter 100 ms later on the calling
     * thread's looper; indexing is the same 1-based lookup as in applyFilterToBitmap.
     */
    private void applySingleFilter(int filterIndex, Bitmap resourceBitmap) {
        this.leftFilterItem = FilterManager.filterConfigs.subList(0, 5).get(filterIndex - 1);
        final GPUImageFilter filter = FilterFactory.createFilter(this, this.leftFilterItem.getFilterType(), 0.0f, resourceBitmap);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TestActivity.this.applyGpuFilter(filter);
            }
        }, 100);
    }

    /**
     * Chains two filters in a GPUImageFilterGroup, so the image passes through the left filter
     * first and its output through the right one. Both indices are 1-based within the first five
     * configs, and the group goes to applyGpuFilter 100 ms later.
     */
    private void applyBlendFilters(int leftIndex, int rightIndex, Bitmap leftBitmap, Bitmap rightBitmap) {
        List<FilterEntry> configs = FilterManager.filterConfigs.subList(0, 5);
        this.leftFilterItem = configs.get(leftIndex - 1);
        this.rightFilterItem = configs.get(rightIndex - 1);
        final GPUImageFilterGroup blend = new GPUImageFilterGroup();
        blend.addFilter(FilterFactory.createFilter(this, this.leftFilterItem.getFilterType(), 0.0f, leftBitmap));
        blend.addFilter(FilterFactory.createFilter(this, this.rightFilterItem.getFilterType(), 0.0f, rightBitmap));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TestActivity.this.applyGpuFilter(blend);
            }
        }, 100);
    }

    /**
     * Handles the four fixed strip positions: 0 opens Fiter_DownloadActivity, 1 fills the tool
     * list with favourites, and 2 and 3 fill it with the two built-in groups of three. Any other
     * index does nothing.
     */
    private void onCategorySelected(int index) {
        if (index != 0) {
            if (index == 1) {
                showCategoryList();
                // Favourites are the built-in ids stored in preferences, followed by every sticker
                // whose status is 1. Each such sticker gets a 100 × 100 preview made by running
                // its filter over the sample drawable. Width 0 means one filter, with its index
                // from height and its bitmap from imagePath. Width 1 means two chained filters,
                // with indices from height and frameCount and bitmaps from imagePath and
                // thumbPath.
                List<Sticker> stickers = (List<Sticker>) SQLite.select().from(Sticker.class).queryList();
                this.favouriteStickers.clear();
                this.subFilterBitmaps.clear();
                for (int i = 0; i < stickers.size(); i++) {
                    if (stickers.get(i).getStatus() == 1) {
                        this.favouriteStickers.add(stickers.get(i));
                        Bitmap bitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.text5), 100, 100);
                        if (stickers.get(i).getWidth() == 0 && stickers.get(i).getImagePath().length() != 0) {
                            Bitmap filterBitmap = EncryptedBitmapLoader.loadFromFile(this, stickers.get(i).getImagePath());
                            if (filterBitmap != null) {
                                this.subFilterBitmaps.add(applyFilterToBitmap(stickers.get(i).getHeight(), filterBitmap, bitmap));
                                Log.e("name", stickers.get(i).getWidth() + ":");
                            }
                        }
                        if (stickers.get(i).getWidth() == 1 && (stickers.get(i).getImagePath().length() != 0 || stickers.get(i).getThumbPath().length() != 0)) {
                            Bitmap leftBitmap = EncryptedBitmapLoader.loadFromFile(this, stickers.get(i).getImagePath());
                            Bitmap rightBitmap = EncryptedBitmapLoader.loadFromFile(this, stickers.get(i).getThumbPath());
                            // The second filter runs on the first filter's output, the same order
                            // applyBlendFilters uses.
                            Bitmap leftApplied = applyFilterToBitmap(stickers.get(i).getHeight(), leftBitmap, bitmap);
                            this.subFilterBitmaps.add(applyFilterToBitmap(stickers.get(i).getFrameCount(), rightBitmap, leftApplied));
                        }
                    }
                }
                final ArrayList<Bitmap> categoryBitmaps = new ArrayList<>();
                List<String> categoryLabels = new ArrayList<>();
                // Stored ids pick labels and thumbnails by built-in id: stored [4, 0] gives
                // "Softlight" then "Screen", with previewBitmaps[4] and previewBitmaps[0].
                this.selectedFilterIdsCopy = this.preferences.getIntegerList("filterpref");
                for (int i = 0; i < this.selectedFilterIdsCopy.size(); i++) {
                    categoryLabels.add(this.filterLabels.get(this.selectedFilterIdsCopy.get(i).intValue()));
                    categoryBitmaps.add(this.previewBitmaps.get(this.selectedFilterIdsCopy.get(i).intValue()));
                }
                final FilterAdapter filterAdapter = new FilterAdapter(this, categoryBitmaps, categoryLabels, this.filterColors, this.selectedFilterIdsCopy, true, this.subFilterBitmaps, this.favouriteStickers);
                this.toolList.setAdapter(filterAdapter);
                filterAdapter.setOnFilterClickListener(new FilterAdapter.OnFilterClickListener() {
                    @Override
                    public void onFilterClick(View v, int position) {
                        TestActivity.this.toolList.smoothScrollToPosition(position);
                        // favourites come first, downloaded filters follow them
                        if (position < categoryBitmaps.size()) {
                            filterAdapter.setFilterType(position);
                            filterAdapter.setSelectedPosition(position);
                            // Turns the list position back into a built-in id; onFilterSelected
                            // maps that id to its filter.
                            TestActivity.this.onFilterSelected(TestActivity.this.selectedFilterIdsCopy.get(position).intValue());
                            return;
                        }
                        // Downloaded filters are indexed after the favourites. For example, with 2
                        // favourites, position 3 maps to favouriteStickers[1].
                        Sticker subFilter = TestActivity.this.favouriteStickers.get(position - categoryBitmaps.size());
                        // The tapped sticker's filter recipe is read as in the previews above:
                        // width 0 is a single filter, any other width a chained pair.
                        if (subFilter.getWidth() == 0) {
                            TestActivity.this.applySingleFilter(subFilter.getHeight(), EncryptedBitmapLoader.loadFromFile(TestActivity.this, subFilter.getImagePath()));
                        } else {
                            TestActivity.this.applyBlendFilters(subFilter.getHeight(), subFilter.getFrameCount(), EncryptedBitmapLoader.loadFromFile(TestActivity.this, subFilter.getImagePath()), EncryptedBitmapLoader.loadFromFile(TestActivity.this, subFilter.getThumbPath()));
                        }
                        TestActivity.this.toolList.invalidate();
                    }
                });
            } else if (index == 2) {
                showCategoryList();
                List<String> groupOneLabels = this.filterLabels.subList(0, 3);
                ArrayList<Integer> groupOneFlags = getFilterPrefsGroupOne();
                this.toolAdapter = new FilterPreviewAdapter(this, this.previewBitmaps.subList(0, 3), groupOneLabels, this.filterColors, groupOneFlags, false);
                this.toolList.setAdapter(this.toolAdapter);
                this.toolAdapter.setOnItemClickListener(new FilterPreviewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Log.e("viewclick", position + "   :::");
                        TestActivity.this.toolList.smoothScrollToPosition(position);
                        FilterPreviewAdapter.isSelectionEnabled = true;
                        TestActivity.this.toolAdapter.setDefaultSelection(position);
                        TestActivity.this.toolAdapter.setSelectedPosition(position);
                        // Position here equals the built-in id, and the branches repeat
                        // onFilterSelected for ids 0 to 2.
                        if (position == 2) {
                            TestActivity.this.applyBlendFilters(1, 3, EncryptedBitmapLoader.loadFromAssets(TestActivity.this, "overlay.jpg.e", "filter"), EncryptedBitmapLoader.loadFromAssets(TestActivity.this, "screen.jpg.e", "filter"));
                        } else if (position == 1) {
                            TestActivity.this.applySingleFilter(1, EncryptedBitmapLoader.loadFromAssets(TestActivity.this, "overlay.jpg.e", "filter"));
                        } else if (position == 0) {
                            TestActivity.this.applySingleFilter(3, EncryptedBitmapLoader.loadFromAssets(TestActivity.this, "screen.jpg.e", "filter"));
                        }
                    }
                });
                this.toolList.invalidate();
                this.toolAdapter.setOnItemLongClickListener(new FilterPreviewAdapter.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(View view, int position) {
                        Log.e("long viewclick", position + "   :::");
                        TestActivity.this.toolList.smoothScrollToPosition(position);
                        TestActivity.this.selectedFilterIds = TestActivity.this.preferences.getIntegerList("filterpref");
                        Log.e("shared", TestActivity.this.selectedFilterIds + ":::");
                        // long press toggles the filter in the favourites
                        if (TestActivity.this.selectedFilterIds.contains(Integer.valueOf(position))) {
                            // remove(Object) drops the stored value; remove(int) would remove by
                            // index and could drop a different id or throw.
                            TestActivity.this.selectedFilterIds.remove(new Integer(position));
                        } else {
                            TestActivity.this.selectedFilterIds.add(position);
                        }
                        TestActivity.this.preferences.saveIntegerList("filterpref", TestActivity.this.selectedFilterIds);
                        Log.e("newcity", position + "   " + TestActivity.this.selectedFilterIds);
                        TestActivity.this.getFilterPrefsGroupOne();
                        TestActivity.this.toolAdapter.notifyDataSetChanged();
                    }
                });
            } else if (index == 3) {
                showCategoryList();
                List<String> groupTwoLabels = this.filterLabels.subList(3, 6);
                ArrayList<Integer> groupTwoFlags = getFilterPrefsGroupTwo();
                this.toolAdapter = new FilterPreviewAdapter(this, this.previewBitmaps.subList(3, 6), groupTwoLabels, this.filterColors, groupTwoFlags, false);
                this.toolList.setAdapter(this.toolAdapter);
                this.toolAdapter.setOnItemClickListener(new FilterPreviewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        TestActivity.this.toolList.smoothScrollToPosition(position);
                        FilterPreviewAdapter.isSelectionEnabled = true;
                        TestActivity.this.toolAdapter.setDefaultSelection(position);
                        TestActivity.this.toolAdapter.setSelectedPosition(position);
                        // The branches repeat onFilterSelected for ids 3 to 5: position 0 is id 3,
                        // 1 is id 4 and 2 is id 5.
                        if (position == 2) {
                            TestActivity.this.applyBlendFilters(2, 5, EncryptedBitmapLoader.loadFromAssets(TestActivity.this, "multiply.jpg.e", "filter"), EncryptedBitmapLoader.loadFromAssets(TestActivity.this, "softlight.jpg.e", "filter"));
                        } else if (position == 1) {
                            TestActivity.this.applySingleFilter(5, EncryptedBitmapLoader.loadFromAssets(TestActivity.this, "softlight.jpg.e", "filter"));
                        } else if (position == 0) {
                            TestActivity.this.applySingleFilter(2, EncryptedBitmapLoader.loadFromAssets(TestActivity.this, "multiply.jpg.e", "filter"));
                        }
                    }
                });
                this.toolList.invalidate();
                this.toolAdapter.setOnItemLongClickListener(new FilterPreviewAdapter.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(View view, int position) {
                        // the second group starts at filter index 3
                        int filterIndex = position + 3;
                        TestActivity.this.toolList.smoothScrollToPosition(position);
                        TestActivity.this.selectedFilterIds = TestActivity.this.preferences.getIntegerList("filterpref");
                        if (TestActivity.this.selectedFilterIds.contains(Integer.valueOf(filterIndex))) {
                            TestActivity.this.selectedFilterIds.remove(new Integer(filterIndex));
                        } else {
                            TestActivity.this.selectedFilterIds.add(Integer.valueOf(filterIndex));
                        }
                        TestActivity.this.preferences.saveIntegerList("filterpref", TestActivity.this.selectedFilterIds);
                        TestActivity.this.getFilterPrefsGroupTwo();
                        Log.e("newcity", filterIndex + "   " + TestActivity.this.selectedFilterIds);
                    }
                });
            }
        } else {
            startActivity(new Intent(this, Fiter_DownloadActivity.class));
        }
    }

    /**
     * Returns three 0/1 flags for ids 0, 1 and 2: stored [2, 0] gives [1, 0, 1]. As a side effect,
     * selectedFilterIdsCopy is replaced by a fresh read from preferences.
     */
    public ArrayList<Integer> getFilterPrefsGroupOne() {
        ArrayList<Integer> flags = new ArrayList<>();
        flags.add(0);
        flags.add(0);
        flags.add(0);
        this.selectedFilterIdsCopy = this.preferences.getIntegerList("filterpref");
        if (this.selectedFilterIdsCopy.contains(0)) {
            flags.set(0, 1);
        }
        if (this.selectedFilterIdsCopy.contains(1)) {
            flags.set(1, 1);
        }
        if (this.selectedFilterIdsCopy.contains(2)) {
            flags.set(2, 1);
        }
        return flags;
    }

    /**
     * Builds the category strip in a fixed order. Positions 0-3 are shop, favourites, group one
     * and group two. They are followed by each complete downloaded category sorted by position,
     * and finally the "new category" icon. categoryKeys holds only the downloaded keys, so it is
     * offset by 4 from the icon positions. categoryNames and categoryColors carry no entry for
     * the final icon.
     */
    public void loadCategories() {
        this.categoryIcons.clear();
        this.categoryKeys.clear();
        this.categoryNames.clear();
        this.categoryColors.clear();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Values below 1 are treated as 1, so the icons decode at full size.
        options.inSampleSize = 0;
        this.categoryIcons.add(BitmapFactory.decodeResource(getResources(), R.drawable.shop_icon, options));
        this.categoryIcons.add(BitmapFactory.decodeResource(getResources(), R.drawable.favorite, options));
        this.categoryIcons.add(BitmapFactory.decodeResource(getResources(), R.drawable.cat1, options));
        this.categoryIcons.add(BitmapFactory.decodeResource(getResources(), R.drawable.cat2, options));
        this.categoryNames.add("");
        this.categoryNames.add("");
        this.categoryNames.add("");
        this.categoryNames.add("");
        this.categoryColors.add("");
        this.categoryColors.add("");
        this.categoryColors.add("");
        this.categoryColors.add("");
        // Only categories flagged complete are read, then sorted by position in ascending order.
        List<FilterCategory> categories = (List<FilterCategory>) SQLite.select().from(FilterCategory.class).where(FilterCategoryAdapter.COMPLETE.eq(1)).queryList();
        Collections.sort(categories, new Comparator<FilterCategory>() {
            @Override
            public int compare(FilterCategory lhs, FilterCategory rhs) {
                return lhs.getPosition().compareTo(rhs.getPosition());
            }
        });
        for (int i = 0; i < categories.size(); i++) {
            // A category whose thumbnail file is missing is skipped entirely.
            if (new File(categories.get(i).getCatThumbPath()).exists()) {
                List<Sticker> filterItems = (List<Sticker>) SQLite.select().from(Sticker.class).where(SubFilterCategoryAdapter.CAT_KEY.eq(categories.get(i).getCatKey())).queryList();
                this.filterPaths.clear();
                // Every sticker needs its imagePath; two-filter stickers (width 1) also need their
                // thumbPath.
                for (int j = 0; j < filterItems.size(); j++) {
                    this.filterPaths.add(filterItems.get(j).getImagePath());
                    if (filterItems.get(j).getWidth() == 1) {
                        this.filterPaths.add(filterItems.get(j).getThumbPath());
                    }
                }
                this.filterStatuses.clear();
                for (int k = 0; k < this.filterPaths.size(); k++) {
                    if (new File(this.filterPaths.get(k)).exists()) {
                        this.filterStatuses.add(0);
                    } else {
                        this.filterStatuses.add(1);
                    }
                }
                // a category is shown only when all of its files are present
                Set<Integer> distinctStatuses = new HashSet<>();
                distinctStatuses.addAll(this.filterStatuses);
                this.filterStatuses.clear();
                this.filterStatuses.addAll(distinctStatuses);
                // The set must be exactly {0}: one missing file gives {1} or {0, 1}, and a
                // category without stickers gives an empty set, so neither is shown.
                if (this.filterStatuses.size() == 1 && this.filterStatuses.get(0).intValue() == 0) {
                    // The category thumbnail is decoded and stretched to 100 × 100, like the
                    // sticker previews.
                    Bitmap originalImage = BitmapFactory.decodeFile(categories.get(i).getCatThumbPath(), options);
                    this.categoryIcons.add(scaleBitmap(originalImage, 100, 100));
                    this.categoryKeys.add(categories.get(i).getCatKey());
                    this.categoryNames.add(categories.get(i).getCatName());
                    this.categoryColors.add(categories.get(i).getCatColor());
                }
            }
        }
        this.categoryIcons.add(BitmapFactory.decodeResource(getResources(), R.drawable.new_category, options));
        SnappyLinearLayoutManager layoutManager = new SnappyLinearLayoutManager(this, SnappyLinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSnapDuration(60);
        layoutManager.setSnapInterpolator(new DecelerateInterpolator());
        this.categoryList.setLayoutManager(layoutManager);
        // This activity is the click listener, so taps on any icon arrive in onThumbnailClick.
        this.categoryList.setAdapter(new FilterThumbnailAdapter(this, this.categoryIcons, this.categoryNames, this.categoryList, this, this.categoryColors));
    }

    /**
     * Maps a built-in id to its filter. Id 0 is single filter 3 with "screen.jpg.e" and id 1
     * single filter 1 with "overlay.jpg.e", while id 2 chains filters 1 and 3. Id 3 is single
     * filter 2 with "multiply.jpg.e", id 4 single filter 5 with "softlight.jpg.e", and id 5 chains
     * 2 and 5. Any other id does nothing. The group click handlers and the ViewPager listener
     * repeat this table, so each copy must change with it.
     */
    public void onFilterSelected(int position) {
        int filterIndex;
        Bitmap lutBitmap;
        if (position == 2) {
            applyBlendFilters(1, 3, EncryptedBitmapLoader.loadFromAssets(this, "overlay.jpg.e", "filter"), EncryptedBitmapLoader.loadFromAssets(this, "screen.jpg.e", "filter"));
        } else if (position == 1) {
            filterIndex = 1;
            lutBitmap = EncryptedBitmapLoader.loadFromAssets(this, "overlay.jpg.e", "filter");
            applySingleFilter(filterIndex, lutBitmap);
        } else if (position == 0) {
            filterIndex = 3;
            lutBitmap = EncryptedBitmapLoader.loadFromAssets(this, "screen.jpg.e", "filter");
            applySingleFilter(filterIndex, lutBitmap);
        } else if (position == 5) {
            applyBlendFilters(2, 5, EncryptedBitmapLoader.loadFromAssets(this, "multiply.jpg.e", "filter"), EncryptedBitmapLoader.loadFromAssets(this, "softlight.jpg.e", "filter"));
        } else if (position == 4) {
            filterIndex = 5;
            lutBitmap = EncryptedBitmapLoader.loadFromAssets(this, "softlight.jpg.e", "filter");
            applySingleFilter(filterIndex, lutBitmap);
        } else if (position == 3) {
            filterIndex = 2;
            lutBitmap = EncryptedBitmapLoader.loadFromAssets(this, "multiply.jpg.e", "filter");
            applySingleFilter(filterIndex, lutBitmap);
        }
    }

    /**
     * Returns three 0/1 flags for ids 3, 4 and 5: stored [5] gives [0, 0, 1]. Like the group-one
     * version, it replaces selectedFilterIdsCopy with a fresh read.
     */
    public ArrayList<Integer> getFilterPrefsGroupTwo() {
        ArrayList<Integer> flags = new ArrayList<>();
        flags.add(0);
        flags.add(0);
        flags.add(0);
        this.selectedFilterIdsCopy = this.preferences.getIntegerList("filterpref");
        if (this.selectedFilterIdsCopy.contains(3)) {
            flags.set(0, 1);
        }
        if (this.selectedFilterIdsCopy.contains(4)) {
            flags.set(1, 1);
        }
        if (this.selectedFilterIdsCopy.contains(5)) {
            flags.set(2, 1);
        }
        return flags;
    }

    @Override
    public void onThumbnailClick(int position, RecyclerView caller) {
        // Taps are ignored until the built-in previews exist, and whenever they come from a list
        // other than the category strip.
        if (canSelectFilter && caller == this.categoryList) {
            // The last icon is the "new category" entry appended in loadCategories. Positions
            // above 3 are downloaded categories whose keys are stored from index 0 in categoryKeys,
            // so position 5 reads categoryKeys[1] but categoryIcons[5].
            if (position == this.categoryIcons.size() - 1) {
                startActivity(new Intent(this, FilterEditActivity.class));
            } else if (position > 3) {
                // the first four entries are built-in, downloaded categories follow
                new FilterLoadTask(this.categoryKeys.get(position - 4), this.categoryIcons.get(position)).execute(new String[0]);
            } else {
                onCategorySelected(position);
            }
        }
    }

    /**
     * On the captured-photo screen back discards the photo views and reopens the camera instead of
     * leaving, the same steps as the retake handler; otherwise the default back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        if (this.barLayout.getVisibility() == View.GONE) {
            this.barLayout.setVisibility(View.VISIBLE);
            this.displayImage.setVisibility(View.GONE);
            this.gpuImageDisplay.setVisibility(View.GONE);
            this.gpuImageDisplay.setImageBitmap(null);
            this.displayImage.setImageBitmap(null);
            this.upLayout.setVisibility(View.VISIBLE);
            this.textLayout.setVisibility(View.GONE);
            this.intensitySeekBar.setVisibility(View.GONE);
            this.cameraController.resumeCamera();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Dispatches by view id. Every camera-parameter case goes through setCameraParameter, which
     * rebuilds the camera each time.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_capture:
                // A timed shot runs a background thread that sleeps a second, decrements
                // timerSeconds and posts message 0. The handler shoots when it reaches 0. For
                // example, a timer of 3 shows 3, 2, 1 and shoots about 3 s after the tap. The
                // countdown consumes timerSeconds, so the next shot is immediate unless the timer
                // is set again. A tap while a countdown runs is ignored.
                if (this.isCountingDown) {
                    break;
                }
                if (this.timerSeconds != 0) {
                    this.isCountingDown = true;
                    this.countdownText.setVisibility(View.VISIBLE);
                    this.countdownText.setText(String.valueOf(this.timerSeconds));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (true) {
                                if (TestActivity.this.timerSeconds > 0) {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        TestActivity.this.countdownHandler.sendEmptyMessage(2);
                                        return;
                                    }
                                    TestActivity.this.timerSeconds--;
                                    TestActivity.this.countdownHandler.sendEmptyMessage(0);
                                } else {
                                    TestActivity.this.countdownHandler.sendEmptyMessage(2);
                                    return;
                                }
                            }
                        }
                    }).start();
                } else if (this.cameraController.camera.getParameters().getFocusMode().equals("continuous-picture")) {
                    takePicture();
                } else {
                    this.cameraController.camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            TestActivity.this.takePicture();
                        }
                    });
                }
                break;
            case R.id.button_choose_filter:
                // Toggles the filter panel; the seek bar is hidden both when it opens and when it
                // closes.
                if (this.filterContainer.getVisibility() == View.VISIBLE) {
                    this.filterContainer.setVisibility(View.GONE);
                    this.intensitySeekBar.setVisibility(View.GONE);
                    return;
                }
                this.intensitySeekBar.setVisibility(View.GONE);
                this.filterContainer.setVisibility(View.VISIBLE);
                return;
            case R.id.more_opsn:
                // Closing the more panel also closes all four option panels.
                if (this.moreLayout.getVisibility() == View.VISIBLE) {
                    this.moreLayout.setVisibility(View.GONE);
                    this.whiteBalanceOptionsLayout.setVisibility(View.GONE);
                    this.burstOptionsLayout.setVisibility(View.GONE);
                    this.exposureOptionsLayout.setVisibility(View.GONE);
                    this.screenModeOptionsLayout.setVisibility(View.GONE);
                    return;
                }
                this.moreLayout.setVisibility(View.VISIBLE);
                return;
            // setCameraParameter keeps only one key/value pair, so this scene mode replaces any
            // flash, white balance or exposure value sent before it at the next camera setup.
            case R.id.mode_auto:
                this.cameraController.setCameraParameter("scene-mode", "auto");
                break;
            case R.id.mode_beach:
                this.cameraController.setCameraParameter("scene-mode", "beach");
                break;
            case R.id.mode_candlight:
                this.cameraController.setCameraParameter("scene-mode", "candlelight");
                break;
            case R.id.mode_firework:
                this.cameraController.setCameraParameter("scene-mode", "fireworks");
                break;
            case R.id.mode_hdr:
                this.cameraController.setCameraParameter("scene-mode", "hdr");
                break;
            case R.id.mode_landscape:
                this.cameraController.setCameraParameter("scene-mode", "landscape");
                break;
            case R.id.mode_night:
                this.cameraController.setCameraParameter("scene-mode", "night");
                break;
            case R.id.mode_nightportrait:
                this.cameraController.setCameraParameter("scene-mode", "night-portrait");
                break;
            case R.id.mode_party:
                this.cameraController.setCameraParameter("scene-mode", "party");
                break;
            case R.id.mode_portrait:
                this.cameraController.setCameraParameter("scene-mode", "portrait");
                break;
            case R.id.mode_snow:
                this.cameraController.setCameraParameter("scene-mode", "snow");
                break;
            case R.id.mode_sports:
                this.cameraController.setCameraParameter("scene-mode", "sports");
                break;
            case R.id.mode_steadyphoto:
                this.cameraController.setCameraParameter("scene-mode", "steadyphoto");
                break;
            case R.id.mode_sunset:
                this.cameraController.setCameraParameter("scene-mode", "sunset");
                break;
            case R.id.mode_theatre:
                this.cameraController.setCameraParameter("scene-mode", "theatre");
                break;
            // White balance values go under the "whitebalance" key and replace the remembered pair
            // the same way.
            case R.id.wb_auto:
                this.cameraController.setCameraParameter("whitebalance", "auto");
                break;
            case R.id.wb_cloudy_daylight:
                this.cameraController.setCameraParameter("whitebalance", "cloudy-daylight");
                break;
            case R.id.wb_daylight:
                this.cameraController.setCameraParameter("whitebalance", "daylight");
                break;
            case R.id.wb_fluorescent:
                this.cameraController.setCameraParameter("whitebalance", "fluorescent");
                break;
            case R.id.wb_incandescent:
                this.cameraController.setCameraParameter("whitebalance", "incandescent");
                break;
            // Opening or closing one option panel closes the other three; the white balance and
            // screen mode cases follow the same pattern.
            case R.id.iv_brust_mode:
                if (this.burstOptionsLayout.getVisibility() == View.VISIBLE) {
                    this.burstOptionsLayout.setVisibility(View.GONE);
                } else {
                    this.burstOptionsLayout.setVisibility(View.VISIBLE);
                }
                this.whiteBalanceOptionsLayout.setVisibility(View.GONE);
                this.exposureOptionsLayout.setVisibility(View.GONE);
                this.screenModeOptionsLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_white_balance:
                if (this.whiteBalanceOptionsLayout.getVisibility() == View.VISIBLE) {
                    this.whiteBalanceOptionsLayout.setVisibility(View.GONE);
                } else {
                    this.whiteBalanceOptionsLayout.setVisibility(View.VISIBLE);
                }
                this.burstOptionsLayout.setVisibility(View.GONE);
                this.exposureOptionsLayout.setVisibility(View.GONE);
                this.screenModeOptionsLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_exposure: {
                // toggles exposure compensation between +3 and -3
                switch (exposureLevel) {
                    case -3:
                        this.cameraController.setCameraParameter("exposure-compensation", String.valueOf(3));
                        // The top compound drawable is tinted with the app colour while +3 is
                        // active and white while -3 is active.
                        Drawable exposureIcon = exposureButton.getCompoundDrawables()[1];
                        exposureIcon.setColorFilter(getResources().getColor(R.color.app_color), PorterDuff.Mode.MULTIPLY);
                        exposureButton.setCompoundDrawablesWithIntrinsicBounds(null, exposureIcon, null, null);
                        exposureLevel = 3;
                        break;
                    case 3:
                        Drawable exposureIcon2 = exposureButton.getCompoundDrawables()[1];
                        exposureIcon2.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                        exposureButton.setCompoundDrawablesWithIntrinsicBounds(null, exposureIcon2, null, null);
                        this.cameraController.setCameraParameter("exposure-compensation", String.valueOf(-3));
                        exposureLevel = -3;
                        break;
                }
                whiteBalanceOptionsLayout.setVisibility(View.GONE);
                burstOptionsLayout.setVisibility(View.GONE);
                screenModeOptionsLayout.setVisibility(View.GONE);
            }
            break;
            case R.id.iv_screen_mode:
                if (this.screenModeOptionsLayout.getVisibility() == View.VISIBLE) {
                    this.screenModeOptionsLayout.setVisibility(View.GONE);
                } else {
                    this.screenModeOptionsLayout.setVisibility(View.VISIBLE);
                }
                this.whiteBalanceOptionsLayout.setVisibility(View.GONE);
                this.exposureOptionsLayout.setVisibility(View.GONE);
                this.burstOptionsLayout.setVisibility(View.GONE);
                break;
            case R.id.flash:
                // Each tap moves to the next setting, on, off, auto, and back to on, and swaps the
                // icon to match.
                switch (this.flashMode) {
                    case 0:
                        this.flashMode = 1;
                        this.cameraController.setCameraParameter("flash-mode", "on");
                        this.flashButton.setImageResource(R.drawable.btn_camera_flash_on);
                        return;
                    case 1:
                        this.flashMode = 2;
                        this.cameraController.setCameraParameter("flash-mode", "off");
                        this.flashButton.setImageResource(R.drawable.btn_camera_flash_off);
                        return;
                    case 2:
                        this.flashMode = 0;
                        this.cameraController.setCameraParameter("flash-mode", "auto");
                        this.flashButton.setImageResource(R.drawable.btn_camera_flash_auto);
                        return;
                    default:
                        return;
                }
            case R.id.img_switch_camera:
                // runOnUiThread runs the action immediately when called on the UI thread, as
                // onClick is.
                TestActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cameraController.switchCamera();
                    }
                });
                break;
            case R.id.timer:
                // Cycles 0, 3, 5, 10 and back to 0. During a countdown timerSeconds holds the
                // remaining seconds, so a tap changes it only when that value is 0, 3, 5 or 10; at
                // 5 it jumps to 10 and lengthens the countdown.
                switch (this.timerSeconds) {
                    case 0:
                        this.timerSeconds = 3;
                        this.timerButton.setImageResource(R.drawable.btn_camera_timing_3);
                        return;
                    case 3:
                        this.timerSeconds = 5;
                        this.timerButton.setImageResource(R.drawable.btn_camera_timing_5);
                        return;
                    case 5:
                        this.timerSeconds = 10;
                        this.timerButton.setImageResource(R.drawable.btn_camera_timing_10);
                        return;
                    case 10:
                        this.timerSeconds = 0;
                        this.timerButton.setImageResource(R.drawable.btn_camera_timing_0);
                        return;
                    default:
                        return;
                }
        }
    }

    /**
     * Binds views and listeners and attaches gpuImage to the GL surface before CameraController
     * exists, since setUpCamera hands the camera to gpuImage. It then builds the category strip
     * and starts thumbnail generation. showCategoriesButton is assigned only after
     * loadSamplePreviews, yet onFiltersReady reaches it through showToolsOnly. The camera itself
     * opens from onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_);
        this.retakeText = findViewById(R.id.txtretake);
        this.saveText = findViewById(R.id.txtsave);
        this.textLayout = findViewById(R.id.layout_text);
        this.upLayout = findViewById(R.id.layout_up);
        this.intensitySeekBar = findViewById(R.id.seekBar);
        this.intensitySeekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.button_choose_filter).setOnClickListener(this);
        findViewById(R.id.button_capture).setOnClickListener(this);
        this.barLayout = findViewById(R.id.bar);
        this.filterContainer = findViewById(R.id.seek);
        this.categoryList = findViewById(R.id.ip_categories);
        this.toolList = findViewById(R.id.list_tools);
        // The tool list snaps items to its centre with a 60 ms overshoot animation.
        SnappyLinearLayoutManager layoutManager = new SnappyLinearLayoutManager(this, SnappyLinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSnapType(SnapType.CENTER);
        layoutManager.setSnapDuration(60);
        layoutManager.setSnapInterpolator(new OvershootInterpolator());
        this.toolList.setLayoutManager(layoutManager);
        this.viewPager = findViewById(R.id.viewpager);
        this.flashButton = findViewById(R.id.flash);
        DrawingView drawView = findViewById(R.id.drawingview);
        this.gpuImage = new GPUImage(this);
        displayImage = findViewById(R.id.imagedispaly);
        gpuImageDisplay = findViewById(R.id.imagedispalyGPUIMAge);
        this.preferences = new FilterPreferences(this);
        previewView = findViewById(R.id.surfaceView);
        // From here on gpuImage renders into previewView; setUpCamera later passes it the open
        // camera.
        this.gpuImage.setGLSurfaceView(previewView);
        this.timerButton = findViewById(R.id.timer);
        this.countdownText = findViewById(R.id.textView);
        moreButton = findViewById(R.id.more_opsn);
        this.burstModeButton = findViewById(R.id.iv_brust_mode);
        LinearLayout moreLayout = findViewById(R.id.more);
        this.whiteBalanceButton = findViewById(R.id.iv_white_balance);
        this.burstOptionsLayout = findViewById(R.id.lay_brust_mode);
        this.exposureOptionsLayout = findViewById(R.id.lay_exposure);
        this.screenModeOptionsLayout = findViewById(R.id.lay_screen_mode);
        this.whiteBalanceOptionsLayout = findViewById(R.id.lay_white_balance);
        this.screenModeButton = findViewById(R.id.iv_screen_mode);
        this.exposureButton = findViewById(R.id.iv_exposure);
        this.moreLayout = findViewById(R.id.more_relative);
        ImageView autoMode = findViewById(R.id.captred_image);
        this.flashButton.setOnClickListener(this);
        this.timerButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        this.burstModeButton.setOnClickListener(this);
        this.whiteBalanceButton.setOnClickListener(this);
        this.exposureButton.setOnClickListener(this);
        this.screenModeButton.setOnClickListener(this);
        this.cameraHelper = new CameraHelper(this);
        this.cameraController = new CameraController();
        this.previewView.setListener(cameraController);
        this.saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("save", "takesave");
                saveEditedImage();
            }
        });
        // Retake returns to live preview: both photo views are cleared and hidden, the bars are
        // restored, the seek bar is hidden and the camera reopens after 100 ms.
        this.retakeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestActivity.this.barLayout.setVisibility(View.VISIBLE);
                TestActivity.this.displayImage.setVisibility(View.GONE);
                TestActivity.this.gpuImageDisplay.setVisibility(View.GONE);
                TestActivity.this.gpuImageDisplay.setImageBitmap(null);
                TestActivity.this.displayImage.setImageBitmap(null);
                TestActivity.this.upLayout.setVisibility(View.VISIBLE);
                TestActivity.this.textLayout.setVisibility(View.GONE);
                TestActivity.this.intensitySeekBar.setVisibility(View.GONE);
                TestActivity.this.cameraController.resumeCamera();
            }
        });
        this.saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEditedImage();
            }
        });
        View switchCamera = findViewById(R.id.img_switch_camera);
        switchCamera.setOnClickListener(this);
        // The switch button stays visible only when cameraHelper reports both a camera and a front
        // camera.
        if (!this.cameraHelper.hasCamera() || !this.cameraHelper.hasFrontCamera()) {
            switchCamera.setVisibility(View.GONE);
        }
        loadCategories();
        loadSamplePreviews();
        this.showCategoriesButton = findViewById(R.id.ip_show_categories);
        this.showCategoriesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterPreviewAdapter.isSelectionEnabled = false;
                TestActivity.this.showFilterList();
            }
        });
        this.toolList.setVisibility(View.INVISIBLE);
        // The list index is the built-in id, so the order here must match onFilterSelected and the
        // two group sublists.
        this.filterLabels.add("Screen");
        this.filterLabels.add("Overlay");
        this.filterLabels.add("Mix");
        this.filterLabels.add("Multiply");
        this.filterLabels.add("Softlight");
        this.filterLabels.add("Mix");
        this.filterColors.add("#d83d3d");
        this.filterColors.add("#d83d3d");
        this.filterColors.add("#d83d3d");
        this.filterColors.add("#d83d3d");
        this.filterColors.add("#d83d3d");
        this.filterColors.add("#d83d3d");
        // While the tool list is visible, selecting page 0, 1 or 2 applies built-in ids 0 to 2 and
        // marks the position through toolAdapter, which must already exist from opening a built-in
        // group.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("position", position + ":");
                if (TestActivity.this.toolList.getVisibility() == View.VISIBLE) {
                    FilterPreviewAdapter.isSelectionEnabled = true;
                    TestActivity.this.toolAdapter.setDefaultSelection(position);
                    TestActivity.this.toolAdapter.setSelectedPosition(position);
                    if (position == 2) {
                        TestActivity.this.applyBlendFilters(1, 3, EncryptedBitmapLoader.loadFromAssets(TestActivity.this, "overlay.jpg.e", "filter"), EncryptedBitmapLoader.loadFromAssets(TestActivity.this, "screen.jpg.e", "filter"));
                    } else if (position == 1) {
                        TestActivity.this.applySingleFilter(1, EncryptedBitmapLoader.loadFromAssets(TestActivity.this, "overlay.jpg.e", "filter"));
                    } else if (position == 0) {
                        TestActivity.this.applySingleFilter(3, EncryptedBitmapLoader.loadFromAssets(TestActivity.this, "screen.jpg.e", "filter"));
                    }
                }
            }
        });
        // The display size is only logged.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Log.e("surfaceview", metrics.widthPixels + "  " + metrics.heightPixels);
    }

    /**
     * Releasing the camera in onPause frees it while the activity is paused; onResume opens it
     * again.
     */
    @Override
    protected void onPause() {
        cameraController.pauseCamera();
        super.onPause();
    }

    /**
     * Example: progress 30 of max 100 gives alpha 0.3. Only the view fades; saveEditedImage works
     * its alpha out again from the same progress.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float f = (((float) progress) / ((float) seekBar.getMax())) * 1.0f;
        this.gpuImageDisplay.setAlpha(f);
    }

    /**
     * resumeCamera sets the camera up 100 ms later rather than at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.cameraController.resumeCamera();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Decodes the photo and applies its EXIF orientation: 3 rotates by 180°, 6 by 90° and 8 by
     * 270°, and any other value returns the decoded bitmap unchanged. A null path gives null, and
     * a file that cannot be read or decoded also ends in null.
     */
    public Bitmap loadBitmapWithRotation(String photoPath) {
        if (photoPath == null) {
            return null;
        }
        try {
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            int width = boundsOptions.outWidth;
            int height = boundsOptions.outHeight;
            int sampleSize = 0;
            while ((width / 2) >= 70 && (height / 2) >= 70) {
                width = width / 2;
                height = height / 2;
                sampleSize++;
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath, decodeOptions);
            // Reads the standard "Orientation" tag, falling back to 1 when the tag is absent.
            int rotation = new ExifInterface(photoPath).getAttributeInt("Orientation", 1);
            Log.e("ExifInteface .........", "rotation =" + rotation);
            Log.e("orientation", rotation + "");
            Matrix matrix = new Matrix();
            if (rotation == 3) {
                matrix.postRotate(180.0f);
                Log.e("in orientation", rotation + "");
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } else if (rotation == 6) {
                matrix.postRotate(90.0f);
                Log.e("in orientation", rotation + "");
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } else if (rotation != 8) {
                return bitmap;
            } else {
                matrix.postRotate(270.0f);
                Log.e("in orientation", rotation + "");
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Owns the single Camera of the activity. Each change (parameter, switch, resume) releases it
     * and runs setUpCamera again. That call opens camera cameraId, sizes the preview, reapplies
     * focus and the remembered parameter pair, and hands the camera to gpuImage. takePicture and
     * onClick use camera directly, so it must be open when they run.
     */
    public class CameraController {
        public Camera camera;
        private int previewHeight;
        private int screenWidth;
        private Camera.Parameters cameraParameters;
        /**
         * Index passed to cameraHelper.getCamera; elsewhere id 1 is compared with
         * CAMERA_FACING_FRONT to decide whether the photo is flipped.
         */
        public int cameraId = 0;
        /**
         * This pair and flashValue are the single key/value pair reapplied on every setup; they
         * start as flash off.
         */
        String flashKeyValue = "flash-mode";
        String flashValue = "off";

        /**
         * Any exception while opening, such as the camera being held elsewhere, is printed and
         * gives null.
         */
        private Camera openCamera(int id) {
            try {
                return TestActivity.this.cameraHelper.getCamera(id);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Clears the preview callback before release and nulls the field, so a second call returns
         * at once.
         */
        private void releaseCamera() {
            if (this.camera == null) {
                return;
            }
            camera.setPreviewCallback(null);
            this.camera.release();
            this.camera = null;
        }

        /**
         * Preview and picture sizes are fixed before the other parameters. facing == 1 is
         * CAMERA_FACING_FRONT and tells GPUImage to mirror the preview. A camera still open (retake
         * or back after a capture) is released first, or the new open would fail.
         */
        private void setUpCamera(int id) {
            releaseCamera();
            camera = openCamera(id);
            setUpPreviewSize(camera);
            if (this.camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getSupportedFocusModes().contains("continuous-picture")) {
                    Log.e("key...", flashKeyValue + "  " + flashValue + "  :  ");
                    parameters.setFocusMode("continuous-picture");
                }
                // the last parameter set through setCameraParameter is reapplied on every setup
                parameters.set(flashKeyValue, flashValue);
                Log.e("setUpCamera", TestActivity.this.logTag + ":" + cameraId);
                if (parameters.getSupportedFocusModes().contains("continuous-picture")) {
                    parameters.setFocusMode("continuous-picture");
                }
                camera.setParameters(parameters);
                int orientation = TestActivity.this.cameraHelper.getDisplayOrientation(TestActivity.this, cameraId);
                CameraHelper.CameraInfoHolder cameraInfoHolder = new CameraHelper.CameraInfoHolder();
                TestActivity.this.cameraHelper.getCameraInfo(this.cameraId, cameraInfoHolder);
                TestActivity.this.gpuImage.setUpCamera(camera, orientation, cameraInfoHolder.facing == 1, false);
            }
        }

        /**
         * Asks CameraSizePicker for preview and picture sizes with 800 as the target and applies
         * them. previewView is then resized to the screen width by screenWidth × pictureWidth /
         * pictureHeight. Camera sizes are landscape, so this keeps the photo's aspect in portrait:
         * a 1080 px wide screen with an 800 × 600 picture gives 1440 px.
         */
        private void setUpPreviewSize(Camera mCamera) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            if (mCamera != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                if (parameters.getSupportedFocusModes().contains("continuous-picture")) {
                    parameters.setFocusMode("continuous-picture");
                }
                Camera.Size previewSize = CameraSizePicker.getInstance().findClosestSize(parameters.getSupportedPreviewSizes(), 800);
                Log.e("previewSize e", previewSize.width + " : " + previewSize.height);
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                Camera.Size pictureSize = CameraSizePicker.getInstance().findClosestSize(parameters.getSupportedPictureSizes(), 800);
                Log.e("height & width", pictureSize.width + " : " + pictureSize.height);
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
                mCamera.setParameters(parameters);
                this.previewHeight = (this.screenWidth * pictureSize.width) / pictureSize.height;
                Log.e("pictrueSize", pictureSize.width + "...." + pictureSize.height);
                Log.e("picHeight", this.previewHeight + "....");
                // New RelativeLayout.LayoutParams carry no rules or margins, so those from the
                // layout XML are replaced.
                TestActivity.this.previewView.setLayoutParams(new RelativeLayout.LayoutParams(this.screenWidth, (pictureSize.width * this.screenWidth) / pictureSize.height));
            }
        }

        /**
         * Maps fractions of the view (0 to 1) to the driver's -1000 to 1000 area coordinates,
         * clamping edges to ±1000. With x = y = 0.5 and size 0.2 the side is 200, left and top are
         * -200, and right and bottom are 0, so the area ends at the point. With metering areas
         * supported it cancels any focus run and sets "auto" focus mode with that area at weight
         * 800 before starting autofocus; otherwise it only starts autofocus. Failures are logged.
         */
        public synchronized void focusAtPoint(float xPercentage, float yPercentage, float sizePercentage, Camera.AutoFocusCallback callback) {
            String message;
            if (this.camera == null) {
                Log.e("...", "Error: focus after release.");
                return;
            }
            this.cameraParameters = this.camera.getParameters();
            if (this.cameraParameters.getMaxNumMeteringAreas() > 0) {
                // camera area coordinates run from -1000 to 1000
                int newSize = (int) (sizePercentage * 1000.0f);
                int left = ((int) ((xPercentage * 2000.0f) - 1000.0f)) - newSize;
                int top = ((int) ((yPercentage * 2000.0f) - 1000.0f)) - newSize;
                Rect meteringRect = new Rect();
                meteringRect.left = Math.max(left, -1000);
                meteringRect.top = Math.max(top, -1000);
                meteringRect.right = Math.min(left + newSize, 1000);
                meteringRect.bottom = Math.min(top + newSize, 1000);
                List<Camera.Area> meteringAreaList = new ArrayList<>();
                meteringAreaList.add(new Camera.Area(meteringRect, 800));
                try {
                    this.camera.cancelAutoFocus();
                    this.cameraParameters.setFocusMode("auto");
                    this.cameraParameters.setFocusAreas(meteringAreaList);
                    this.camera.setParameters(this.cameraParameters);
                    this.camera.autoFocus(callback);
                    return;
                } catch (Exception e) {
                    message = "Error: focusAtPoint failed: " + e.toString();
                }
            } else {
                Log.i("...", "The device does not support metering areas...");
                try {
                    this.camera.autoFocus(callback);
                    return;
                } catch (Exception e2) {
                    message = "Error: focusAtPoint failed: " + e2.toString();
                }
            }
            Log.e("...", message);
        }

        /**
         * Uses a size of 0.2, a 200-unit square in area coordinates.
         */
        public void focusAtPoint(float xPercent, float yPercent, Camera.AutoFocusCallback callback) {
            focusAtPoint(xPercent, yPercent, 0.2f, callback);
        }

        public void pauseCamera() {
            releaseCamera();
        }

        /**
         * setUpCamera runs 100 ms later on the calling thread's looper and releases any camera
         * still open first.
         */
        public void resumeCamera() {
            Log.e("onResume", "onResume" + cameraId);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setUpCamera(cameraId);
                }
            }, 100);
        }

        /**
         * Replaces the remembered key/value pair, since only one is kept, and rebuilds the camera
         * so that setUpCamera applies it. A camera opened here when none was open is released
         * again straight away.
         */
        public void setCameraParameter(String key, String value) {
            if (this.camera == null) {
                this.camera = openCamera(this.cameraId);
            }
            this.flashKeyValue = key;
            this.flashValue = value;
            releaseCamera();
            setUpCamera(this.cameraId);
        }

        /**
         * Updates cameraParameters only when the mode is supported; an unsupported mode or a
         * closed camera leaves it unchanged.
         */
        public synchronized void setFocusMode(String mode) {
            if (this.camera != null) {
                this.cameraParameters = this.camera.getParameters();
                if (this.cameraParameters.getSupportedFocusModes().contains(mode)) {
                    this.cameraParameters.setFocusMode(mode);
                }
            }
        }

        /**
         * Accepts x and y in the driver's -1000 to 1000 range and sets one 80 × 80 focus area of
         * weight 1000 with that corner; values outside are only logged, and a failing
         * setParameters is ignored.
         */
        public void setFocusPoint(int x, int y) {
            if (x >= -1000 && x <= 1000 && y >= -1000 && y <= 1000) {
                Camera.Parameters parameters = this.camera.getParameters();
                if (parameters != null && parameters.getMaxNumFocusAreas() > 0) {
                    List<Camera.Area> areas = new ArrayList<>();
                    areas.add(new Camera.Area(new Rect(x, y, x + 80, y + 80), 1000));
                    parameters.setFocusAreas(areas);
                    try {
                        this.camera.setParameters(parameters);
                    } catch (Exception e) {
                    }
                }
            } else {
                Log.e("..'''", "setFocusPoint: values are not ideal x= " + x + " y= " + y);
            }
        }

        /**
         * Moves to the next camera id modulo the camera count, so with two cameras the id goes 0,
         * 1, 0. The old camera is released before setUpCamera opens the new one.
         */
        public void switchCamera() {
            if (this.camera == null) {
                this.camera = openCamera(this.cameraId);
            }
            releaseCamera();
            this.cameraId = (this.cameraId + 1) % TestActivity.this.cameraHelper.getNumberOfCameras();
            Log.e("switchCamera", "switchCamera: " + cameraId);
            setUpCamera(this.cameraId);
        }
    }

    /**
     * Loads a downloaded category's stickers and preview bitmaps in doInBackground, off the main
     * thread. onPostExecute then runs on the main thread and opens the tool list with a new
     * adapter over subFilterBitmaps and subFilterItems. The query is the category key passed from
     * onThumbnailClick.
     */
    private class FilterLoadTask extends AsyncTask<String, String, String> {
        com.DalviRia.MakerProV4New.adapter.FilterAdapter subFilterAdapter;
        String filterQuery;
        Bitmap filterBitmap;

        FilterLoadTask(String query, Bitmap bitmap) {
            this.filterQuery = query;
            this.filterBitmap = bitmap;
        }

        @Override
        protected String doInBackground(String... params) {
            TestActivity.this.loadFilterItems(this.filterQuery, this.filterBitmap, false);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String s) {
            TestActivity.this.showCategoryList();
            // The old adapter is detached before the new one is built over the lists just loaded.
            TestActivity.this.toolList.setAdapter(null);
            this.subFilterAdapter = new com.DalviRia.MakerProV4New.adapter.FilterAdapter(TestActivity.this, TestActivity.this.subFilterBitmaps, TestActivity.this.subFilterItems);
            TestActivity.this.toolList.setAdapter(this.subFilterAdapter);
            Log.e("get_SubFilterCategory", TestActivity.this.subFilterItems.size() + "::");
            this.subFilterAdapter.setOnFilterClickListener(new com.DalviRia.MakerProV4New.adapter.FilterAdapter.FilterClickListener() {
                @Override
                public void onFilterClick(View view, int position) {
                    TestActivity.this.toolList.smoothScrollToPosition(position);
                    Log.e("click", position + " " + TestActivity.this.subFilterItems.get(position).getWidth() + " " + TestActivity.this.subFilterItems.get(position).getName());
                    TestActivity.this.intensitySeekBar.setMax(TestActivity.this.intensitySeekBar.getMax());
                    Sticker subFilter = TestActivity.this.subFilterItems.get(position);
                    // Each sticker carries its own filter recipe: width 0 is one filter indexed by
                    // height over imagePath, any other width a chained pair indexed by height and
                    // frameCount over imagePath and thumbPath.
                    if (subFilter.getWidth() == 0) {
                        TestActivity.this.applySingleFilter(subFilter.getHeight(), EncryptedBitmapLoader.loadFromFile(TestActivity.this, subFilter.getImagePath()));
                    } else {
                        TestActivity.this.applyBlendFilters(subFilter.getHeight(), subFilter.getFrameCount(), EncryptedBitmapLoader.loadFromFile(TestActivity.this, subFilter.getImagePath()), EncryptedBitmapLoader.loadFromFile(TestActivity.this, subFilter.getThumbPath()));
                    }
                    TestActivity.this.toolList.invalidate();
                }
            });
        }

        @Override
        protected void onPreExecute() {
        }
    }
}
