/*
 * Runs the filter screen: it shows the current image, lets the user pick a built-in blend preset,
 * a favourite or a downloaded pack filter, and renders the pick with one shared GPUImage into a
 * full-strength preview. The flow starts in onCreate, which builds the category strip
 * (reloadThumbnails) and starts ThumbnailGenerator (loadSourceImage). That generator supplies
 * sourceBitmap and the six preset previews. Category taps go through onThumbnailClick to
 * selectTool or FilterLoadTask. Filter taps end in applySingleFilter or applyDualFilter, which
 * render off the UI thread and clear the shared busy flag when done. The seek bar fades the
 * filtered view over the plain one, and applyAndFinish bakes that blend into
 * AppData.currentBitmap.
 */
package com.DalviRia.MakerProV4New.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.DimensionUtils;
import com.DalviRia.MakerProV4New.EncryptedBitmapLoader;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.adapter.FilterThumbnailAdapter;
import com.DalviRia.MakerProV4New.api.StickerSync;
import com.DalviRia.MakerProV4New.database.FilterCategory;
import com.DalviRia.MakerProV4New.database.FilterCategoryAdapter;
import com.DalviRia.MakerProV4New.database.Sticker;
import com.DalviRia.MakerProV4New.database.SubFilterCategoryAdapter;
import com.DalviRia.MakerProV4New.drag.FilterEditActivity;
import com.DalviRia.MakerProV4New.filter.adapter.FilterAdapter;
import com.DalviRia.MakerProV4New.filter.adapter.FilterPreviewAdapter;
import com.DalviRia.MakerProV4New.filter.model.FilterEntry;
import com.DalviRia.MakerProV4New.filter.utils.FilterFactory;
import com.DalviRia.MakerProV4New.filter.utils.FilterManager;
import com.DalviRia.MakerProV4New.filter.utils.ThumbnailGenerator;
import com.DalviRia.MakerProV4New.preferences.FilterPreferences;
import com.DalviRia.MakerProV4New.view.LocalizedStrings;
import com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Update;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.droidsonroids.gif.GifImageView;

/**
 * Lets the user pick a preset (Screen, Overlay, Mix, Multiply, Softlight) or a downloaded filter
 * pack and preview it over the unfiltered image at an adjustable strength. On "go on" the blended
 * result is written back to AppData.currentBitmap.
 */
public class FiltersActivity extends EmptyActivity implements FilterThumbnailAdapter.OnThumbnailClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static so that background callbacks can reach the bar. onDestroy sets it to null, which is
     * why each UI-thread callback checks isDestroyed before touching it. Its progress over its max
     * is the filter strength, used both as the preview alpha and as the paint alpha in
     * applyAndFinish.
     */
    public static SeekBar strengthSeekBar;
    /**
     * Stays false from ThumbnailGenerator's onPreparing until onFiltersReady. onThumbnailClick
     * ignores every tap while it is false.
     */
    public static boolean filtersReady;
    /**
     * Adapter for the preset groups, replaced on each selectTool(1) or selectTool(2).
     * releaseToolBitmaps recycles the bitmaps it holds.
     */
    private FilterPreviewAdapter toolAdapter;
    private Activity hostActivity;
    ImageView gpuImageView;
    ViewGroup drawingViewContainer;
    ImageView goOnButton;
    ImageView backgroundImageView;
    View backButton;
    RecyclerView toolsList;
    private RecyclerView categoriesList;
    private ImageView showCategoriesButton;
    /**
     * Preview thumbnails of the six presets from ThumbnailGenerator, indexed by preset number. The
     * groups read subList(0, 3) and subList(3, 6), and favourites read it by the saved preset
     * index, so it needs at least six entries.
     */
    private List<Bitmap> categoryBitmaps;
    /**
     * One GPUImage instance shared by preview rendering, pack thumbnails and the final render.
     * Each use sets its own filter first, so the filter left on it is whatever ran last.
     */
    private jp.co.cyberagent.android.gpuimage.GPUImage gpuImage;
    private ProgressDialog loadingDialog;
    /**
     * The reduced image from ThumbnailGenerator. Filter previews and thumbnails are rendered from
     * it, not from AppData.currentBitmap.
     */
    public Bitmap sourceBitmap;
    /**
     * Set to sourceBitmap once the filters are ready and shown unfiltered in backgroundImageView,
     * underneath the faded filtered view.
     */
    Bitmap previewBitmap;
    FilterPreferences filterPreferences;
    GifImageView loadingGif;
    /**
     * The FilterEntry from the first five FilterManager.filterConfigs chosen by the last
     * applyFilter or apply*Filter call. The background render threads read it after the call
     * returns.
     */
    FilterEntry selectedFilter;
    FilterEntry secondFilter;
    /**
     * The category strip in order: favourites, first preset group, second preset group, one
     * thumbnail per complete downloaded pack, then the editor icon. Positions here drive the
     * branching in onThumbnailClick.
     */
    ArrayList<Bitmap> thumbnailBitmaps = new ArrayList();
    ArrayList<String> thumbnailNames = new ArrayList();

    ArrayList<String> thumbnailColors = new ArrayList<>();
    /**
     * Scratch list, rebuilt for each pack in reloadThumbnails. It holds every LUT file path the
     * pack's stickers reference.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    /**
     * One entry per path in filePaths (0 if the file exists, 1 if not), then reduced to its
     * distinct values.
     */
    ArrayList<Integer> packStates = new ArrayList<>();
    ArrayList<Integer> effectStates = new ArrayList<>();
    /**
     * Preview bitmaps for the current tool list. FilterLoadTask fills it for a pack, and the
     * favourites tool fills it for favourite stickers. Both clear it first.
     */
    List<Bitmap> filterBitmaps = new ArrayList();
    ArrayList<String> filterNames = new ArrayList();
    ArrayList<String> filterTitles = new ArrayList();
    /**
     * Sticker rows of the pack being shown, in query order. The long-press handler reads each
     * row's getStatus to decide which way to toggle.
     */
    ArrayList<Sticker> filterRecords = new ArrayList();
    /**
     * Stickers whose getStatus is 1, in query order. The favourites list shows them after the
     * saved presets.
     */
    ArrayList<Sticker> lutRecords = new ArrayList();
    /**
     * True after applyDualFilter and false after applySingleFilter. applyAndFinish uses it to
     * choose between reusing resultBitmap and re-rendering with chosenFilter.
     */
    Boolean isDualFilter = Boolean.valueOf(false);
    /**
     * Keys of the packs that got a strip thumbnail, in strip order. The pack at strip position p
     * has key packKeys.get(p - 3).
     */
    ArrayList<String> packKeys = new ArrayList();
    /**
     * Sticker keys of the loaded pack by position. A pack filter click uses the key at the clicked
     * position to re-query its row.
     */
    ArrayList<String> filterIds = new ArrayList();
    /**
     * Names of the six presets. The index of each name is the preset number used by
     * applyFilterByIndex and stored in the "filterpref" list.
     */
    ArrayList<String> filterLabels = new ArrayList();
    /**
     * One text colour per preset, handed to the preview adapters alongside filterLabels.
     */
    ArrayList<String> colorHexes = new ArrayList();
    /**
     * Set when a filter click or a pack load starts work and cleared on the UI thread when the
     * result is shown. Filter and category clicks are ignored while it is true.
     */
    boolean busy = false;
    /**
     * Category keys that reloadThumbnails never shows as pack thumbnails, even when they are
     * complete.
     */
    ArrayList<String> excludedPacks = new ArrayList();
    /**
     * Working copy of the saved "filterpref" list during a long press. It is re-read from
     * preferences each time, then toggled and saved back.
     */
    ArrayList<Integer> favoriteIndexes = new ArrayList<>();
    /**
     * Saved preset numbers (0–5) in "filterpref" order. The favourites tool lists them first, and
     * position i of that list applies preset selectedIndexes.get(i).
     */
    ArrayList<Integer> selectedIndexes = new ArrayList<>();
    /**
     * Latest filtered preview, shown in gpuImageView. It starts each render as sourceBitmap and is
     * replaced by GPUImage's output.
     */
    Bitmap resultBitmap = null;
    /** The single filter last picked; applyAndFinish renders with it, since previews reuse gpuImage. */
    jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter chosenFilter = new jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter();

    /**
     * Shows the category strip and hides both the tool list and the button that brings the
     * categories back. The switch is instant, unlike the animated swaps.
     */
    private void showCategories() {
        this.toolsList.setVisibility(View.GONE);
        this.categoriesList.setVisibility(View.VISIBLE);
        this.showCategoriesButton.setVisibility(View.GONE);
    }

    /**
     * Swaps the category strip for the tool list. The categories slide down 126 dp over 200 ms.
     * When that ends they are hidden, and the tool list is shown, placed 126 dp down and slid back
     * to 0.
     */
    private void animateCategoriesIn() {
        AnimatorSet slideOut = new AnimatorSet();
        slideOut.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.categoriesList, "translationY", new float[]{0.0f, DimensionUtils.dp(126.0f)})});
        slideOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                FiltersActivity.this.categoriesList.setVisibility(View.GONE);
                FiltersActivity.this.toolsList.setVisibility(View.VISIBLE);
                FiltersActivity.this.toolsList.setTranslationY(DimensionUtils.dp(126.0f));
                AnimatorSet slideIn = new AnimatorSet();
                slideIn.playTogether(new Animator[]{ObjectAnimator.ofFloat(FiltersActivity.this.toolsList, "translationY", new float[]{0.0f})});
                slideIn.setDuration(200);
                slideIn.start();
            }
        });
        slideOut.setDuration(200);
        slideOut.start();
        // Shown at once, not after the animation, so the user can return to the categories while
        // the tools slide in.
        this.showCategoriesButton.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the preview data for one pack and runs on FilterLoadTask's background thread. With
     * refresh false it rebuilds all the per-filter lists and renders a 100×100 preview per sticker
     * through gpuImage. With refresh true it only re-reads filterRecords, so a status change made
     * by a long press is picked up without redrawing previews. selectedPackBitmap is not read.
     */
    private void loadFilterItems(final String selectedPackKey, Bitmap selectedPackBitmap, boolean refresh) {
        if (!refresh) {
            this.effectStates.clear();
            this.filterBitmaps.clear();
            this.filterIds.clear();
            this.filterNames.clear();
            this.filterTitles.clear();
            this.filterRecords.clear();
            // Every sticker whose category key equals the pack key. An unknown key gives an empty
            // list, leaving all the lists empty.
            List<Sticker> stickers = SQLite.select().from(Sticker.class).where(SubFilterCategoryAdapter.CAT_KEY.eq(selectedPackKey)).queryList();
            for (int l = 0; l < stickers.size(); l++) {

                this.filterTitles.add(stickers.get(l).getDescription());
                this.filterNames.add(stickers.get(l).getName());
                this.filterIds.add(stickers.get(l).getKey());
                this.filterRecords.add(stickers.get(l));
                // A fresh 100×100 copy of sourceBitmap for each sticker, since a LUT pass returns
                // a new bitmap from this input.
                Bitmap filterSourceBitmap = scaleBitmap(this.sourceBitmap, 100, 100);
                // A sticker with getWidth 0 is one LUT pass: the image at getImagePath with config
                // number getHeight. A failed load adds no preview. Titles, names, ids and records
                // gain one entry per sticker, but filterBitmaps gains one only when a preview is
                // made.
                if (stickers.get(l).getWidth() == 0 && stickers.get(l).getImagePath().length() != 0) {
                    Bitmap lutBitmap = EncryptedBitmapLoader.loadFromFile(this, stickers.get(l).getImagePath());
                    if (lutBitmap != null) {
                        this.filterBitmaps.add(applyFilter(stickers.get(l).getHeight(), lutBitmap, filterSourceBitmap));
                        Log.e("name", stickers.get(l).getWidth() + ":");
                    }
                }
                // A sticker with getWidth 1 is two passes in sequence: getImagePath with config
                // getHeight, then getThumbPath with config getFrameCount on that output.
                if (stickers.get(l).getWidth() == 1 && (stickers.get(l).getImagePath().length() != 0 || stickers.get(l).getThumbPath().length() != 0)) {
                    Bitmap firstLut = EncryptedBitmapLoader.loadFromFile(this, stickers.get(l).getImagePath());
                    Bitmap secondLut = EncryptedBitmapLoader.loadFromFile(this, stickers.get(l).getThumbPath());
                    Bitmap firstPass = applyFilter(stickers.get(l).getHeight(), firstLut, filterSourceBitmap);
                    this.filterBitmaps.add(applyFilter(stickers.get(l).getFrameCount(), secondLut, firstPass));
                }
            }
        } else {
            // Refresh path: only the records are re-read. Previews and ids keep their earlier
            // order, which matches as long as the query returns rows in the same order.
            this.filterRecords.clear();
            List<Sticker> stickers = SQLite.select().from(Sticker.class).where(SubFilterCategoryAdapter.CAT_KEY.eq(selectedPackKey)).queryList();
            for (int k = 0; k < stickers.size(); k++) {
                this.filterRecords.add(stickers.get(k));
            }
        }
    }

    /**
     * Stretches source to exactly width×height by scaling each axis on its own, so the aspect
     * ratio is not kept. Example: a 400×200 source to 100×100 uses scale (0.25, 0.5). The result
     * is always a new ARGB_8888 bitmap, and the source is left untouched.
     */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        Bitmap scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        Matrix matrix = new Matrix();
        matrix.setScale(((float) width) / ((float) source.getWidth()), ((float) height) / ((float) source.getHeight()));
        canvas.drawBitmap(source, matrix, new Paint());
        return scaledBitmap;
    }

    /**
     * Renders targetBitmap through one LUT, synchronously on the calling thread. filterIndex is
     * 1-based over the first five filterConfigs, so 3 picks element 2, and values outside 1–5
     * throw. It also overwrites selectedFilter and the filter set on gpuImage.
     */
    private Bitmap applyFilter(int filterIndex, Bitmap lutBitmap, Bitmap targetBitmap) {
        this.selectedFilter = FilterManager.filterConfigs.subList(0, 5).get(filterIndex - 1);
        this.gpuImage.setFilter(FilterFactory.createFilter(this.hostActivity, this.selectedFilter.getFilterType(), 0.0f, lutBitmap));
        return this.gpuImage.getBitmapWithFilterApplied(targetBitmap);
    }

    /**
     * Renders sourceBitmap through one LUT on a new thread, then shows the result on the UI thread
     * and clears busy. lutIndex follows the 1-based rule of applyFilter. The seek bar is hidden
     * while rendering and shown again at the end. lutBitmap must not be null, since it is recycled
     * after the render.
     */
    private void applySingleFilter(final int lutIndex, final Bitmap lutBitmap) {
        isDualFilter = false;
        this.loadingGif.setVisibility(View.VISIBLE);
        strengthSeekBar.setVisibility(View.INVISIBLE);
        this.selectedFilter = FilterManager.filterConfigs.subList(0, 5).get(lutIndex - 1);
        // Each render starts from the unfiltered preview, so filters never stack on earlier picks.
        resultBitmap = sourceBitmap;
        new Thread(new Runnable() {
            @Override
            public void run() {
                jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter filter = FilterFactory.createFilter(FiltersActivity.this.hostActivity, FiltersActivity.this.selectedFilter.getFilterType(), 0.0f, lutBitmap);
                FiltersActivity.this.gpuImage.setFilter(filter);
                // Remembered so that applyAndFinish can render the full image with the same
                // filter, after pack or favourite previews have changed the one on gpuImage.
                FiltersActivity.this.chosenFilter = filter;
                FiltersActivity.this.resultBitmap = FiltersActivity.this.gpuImage.getBitmapWithFilterApplied(FiltersActivity.this.resultBitmap);
                // Safe to recycle here because getBitmapWithFilterApplied has already returned its
                // output. The caller must not reuse this bitmap.
                lutBitmap.recycle();
                FiltersActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once the screen is gone its views and strengthSeekBar are released.
                        if (FiltersActivity.this.isDestroyed()) return;
                        FiltersActivity.this.gpuImageView.setImageBitmap(FiltersActivity.this.resultBitmap);
                        FiltersActivity.this.loadingGif.setVisibility(View.GONE);
                        FiltersActivity.strengthSeekBar.setVisibility(View.VISIBLE);
                        System.gc();
                        FiltersActivity.this.busy = false;
                    }
                });
            }
        }).start();
    }

    /**
     * Like applySingleFilter, but chains two LUT filters in a GPUImageFilterGroup, so the second
     * runs on the output of the first. The 1-based indexes pick configs from the first five
     * entries. The result is kept in resultBitmap, which applyAndFinish reuses, because
     * chosenFilter is left unchanged here.
     */
    private void applyDualFilter(final int firstLutIndex, final int secondLutIndex, final Bitmap firstBitmap, final Bitmap secondBitmap) {
        isDualFilter = true;
        this.loadingGif.setVisibility(View.VISIBLE);
        List<FilterEntry> filterEntries = FilterManager.filterConfigs.subList(0, 5);
        this.selectedFilter = filterEntries.get(firstLutIndex - 1);
        this.secondFilter = filterEntries.get(secondLutIndex - 1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The group applies its filters in the order they are added: first the
                // firstLutIndex config with firstBitmap, then the secondLutIndex config with
                // secondBitmap.
                jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup compositeFilter = new jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup();
                compositeFilter.addFilter(FilterFactory.createFilter(FiltersActivity.this.hostActivity, FiltersActivity.this.selectedFilter.getFilterType(), 0.0f, firstBitmap));
                compositeFilter.addFilter(FilterFactory.createFilter(FiltersActivity.this.hostActivity, FiltersActivity.this.secondFilter.getFilterType(), 0.0f, secondBitmap));
                // Reset inside the thread, so the chain always starts from the unfiltered preview.
                resultBitmap = sourceBitmap;
                gpuImage.setFilter(compositeFilter);
                resultBitmap = gpuImage.getBitmapWithFilterApplied(resultBitmap);
                // Both LUT bitmaps are recycled after rendering, so callers pass freshly loaded
                // ones each time.
                firstBitmap.recycle();
                secondBitmap.recycle();
                FiltersActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once the screen is gone its views and strengthSeekBar are released.
                        if (FiltersActivity.this.isDestroyed()) return;
                        FiltersActivity.this.gpuImageView.setImageBitmap(FiltersActivity.this.resultBitmap);
                        // Dismissing a ProgressDialog that is not showing is allowed. The dual
                        // path never shows it, so this call only matters if something else does.
                        FiltersActivity.this.loadingDialog.dismiss();
                        FiltersActivity.this.loadingGif.setVisibility(View.GONE);
                        FiltersActivity.strengthSeekBar.setVisibility(View.VISIBLE);
                        System.gc();
                        FiltersActivity.this.busy = false;
                    }
                });
            }
        }).start();
    }

    /**
     * Opens one of the three fixed categories in the tool list. Case 0 lists saved presets
     * followed by favourite stickers. Cases 1 and 2 list presets 0–2 and 3–5, where a tap previews
     * the preset and a long press toggles it in the "filterpref" list. Every tap handler sets busy
     * before rendering, and the render callback clears it.
     */
    private void selectTool(int toolIndex) {
        switch (toolIndex) {
            case 0:
                animateCategoriesIn();
                // All stickers are queried, and only those with getStatus 1 (the favourite flag
                // the pack long press writes) are kept.
                List<Sticker> stickers = SQLite.select().from(Sticker.class).queryList();
                this.lutRecords.clear();
                this.filterBitmaps.clear();
                for (int k = 0; k < stickers.size(); k++) {
                    if (stickers.get(k).getStatus() == 1) {
                        this.lutRecords.add(stickers.get(k));
                        // Each favourite gets a 100×100 preview rendered synchronously on the UI
                        // thread, following the same getWidth 0 or 1 rules as loadFilterItems.
                        Bitmap smallThumb = scaleBitmap(this.sourceBitmap, 100, 100);
                        if (stickers.get(k).getWidth() == 0 && stickers.get(k).getImagePath().length() != 0) {
                            Bitmap lutBitmap = EncryptedBitmapLoader.loadFromFile(this, stickers.get(k).getImagePath());
                            if (lutBitmap != null) {
                                this.filterBitmaps.add(applyFilter(stickers.get(k).getHeight(), lutBitmap, smallThumb));
                                Log.e("name", stickers.get(k).getWidth() + ":");
                            }
                        }
                        if (stickers.get(k).getWidth() == 1 && (stickers.get(k).getImagePath().length() != 0 || stickers.get(k).getThumbPath().length() != 0)) {
                            Bitmap firstLut = EncryptedBitmapLoader.loadFromFile(this, stickers.get(k).getImagePath());
                            Bitmap secondLut = EncryptedBitmapLoader.loadFromFile(this, stickers.get(k).getThumbPath());
                            Bitmap firstPass = applyFilter(stickers.get(k).getHeight(), firstLut, smallThumb);
                            this.filterBitmaps.add(applyFilter(stickers.get(k).getFrameCount(), secondLut, firstPass));
                        }
                    }
                }
                final ArrayList<Bitmap> bitmaps = new ArrayList<>();
                List<String> categoryLabels = new ArrayList<>();
                // The saved preset numbers pick both the label and the preview bitmap, so each
                // stored number must be within 0–5. Example: saved [4, 0] shows Softlight then
                // Screen.
                this.selectedIndexes = this.filterPreferences.getIntegerList("filterpref");
                for (int i = 0; i < this.selectedIndexes.size(); i++) {
                    categoryLabels.add(this.filterLabels.get(this.selectedIndexes.get(i).intValue()));
                    bitmaps.add(this.categoryBitmaps.get(this.selectedIndexes.get(i).intValue()));
                }
                // bitmaps holds only the saved presets. The favourite previews come in through
                // filterBitmaps and lutRecords, which is why click positions past bitmaps.size()
                // map into lutRecords.
                final FilterAdapter filterAdapter = new FilterAdapter(this.hostActivity, bitmaps, categoryLabels, this.colorHexes, this.selectedIndexes, true, this.filterBitmaps, this.lutRecords);
                this.toolsList.setAdapter(filterAdapter);
                filterAdapter.setOnFilterClickListener(new FilterAdapter.OnFilterClickListener() {
                    @Override
                    public void onFilterClick(View view, final int position) {
                        if (!busy) {
                            busy = true;
                            toolsList.smoothScrollToPosition(position);
                            // Positions past the saved presets belong to favorite stickers
                            if (position < bitmaps.size()) {
                                filterAdapter.setFilterType(position);
                                filterAdapter.setSelectedPosition(position);
                                // The strength resets to full for each new pick, matching the
                                // fully opaque preview.
                                strengthSeekBar.setProgress(strengthSeekBar.getMax());
                                applyFilterByIndex(FiltersActivity.this.selectedIndexes.get(position));

                                return;
                            }
                            strengthSeekBar.setVisibility(View.VISIBLE);
                            strengthSeekBar.setProgress(strengthSeekBar.getMax());
                            // Example: with two saved presets, position 3 opens lutRecords.get(1).
                            Sticker sticker = FiltersActivity.this.lutRecords.get(position - bitmaps.size());
                            if (sticker.getWidth() == 0) {
                                applySingleFilter(sticker.getHeight(), EncryptedBitmapLoader.loadFromFile(FiltersActivity.this, sticker.getImagePath()));
                            } else {
                                applyDualFilter(sticker.getHeight(), sticker.getFrameCount(), EncryptedBitmapLoader.loadFromFile(FiltersActivity.this, sticker.getImagePath()), EncryptedBitmapLoader.loadFromFile(FiltersActivity.this, sticker.getThumbPath()));
                            }
                            toolsList.invalidate();
                        }
                    }
                });
                return;
            case 1:
                animateCategoriesIn();
                // Position p in this group is preset p, and the tap handler below repeats
                // applyFilterByIndex's mapping for 0–2. Changing one mapping without the other
                // would make favourites apply a different filter than the group list.
                List<String> firstLabels = this.filterLabels.subList(0, 3);
                ArrayList<Integer> firstGroupStates = getFirstGroupStates();
                this.toolAdapter = new FilterPreviewAdapter(this.hostActivity, this.categoryBitmaps.subList(0, 3), firstLabels, this.colorHexes, firstGroupStates, false);
                this.toolsList.setAdapter(this.toolAdapter);
                this.toolAdapter.setOnItemClickListener(new FilterPreviewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (!busy) {
                            busy = true;
                            Log.e("viewclick", position + "   :::");
                            toolsList.smoothScrollToPosition(position);
                            FilterPreviewAdapter.isSelectionEnabled = true;
                            toolAdapter.setDefaultSelection(position);
                            toolAdapter.setSelectedPosition(position);
                            strengthSeekBar.setProgress(strengthSeekBar.getMax());
                            // 2 chains configs 1 and 3 over the overlay and screen assets, 1 is
                            // config 1 with the overlay asset, and 0 is config 3 with the screen
                            // asset.
                            if (position == 2) {
                                applyDualFilter(1, 3, EncryptedBitmapLoader.loadFromAssets(FiltersActivity.this, "overlay.jpg.e", "filter"), EncryptedBitmapLoader.loadFromAssets(FiltersActivity.this, "screen.jpg.e", "filter"));
                            } else if (position == 1) {
                                applySingleFilter(1, EncryptedBitmapLoader.loadFromAssets(FiltersActivity.this, "overlay.jpg.e", "filter"));
                            } else if (position == 0) {
                                applySingleFilter(3, EncryptedBitmapLoader.loadFromAssets(FiltersActivity.this, "screen.jpg.e", "filter"));
                            }
                        }
                    }
                });
                this.toolsList.invalidate();
                this.toolAdapter.setOnItemLongClickListener(new FilterPreviewAdapter.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(View view, int position) {
                        Log.e("long viewclick", position + "   :::");
                        toolsList.smoothScrollToPosition(position);
                        favoriteIndexes = filterPreferences.getIntegerList("filterpref");
                        Log.e("shared", favoriteIndexes + ":::");
                        // remove(new Integer(...)) removes by value. remove(position) with a plain
                        // int would remove by index and drop the wrong entry.
                        if (favoriteIndexes.contains(position)) {
                            favoriteIndexes.remove(new Integer(position));
                        } else {
                            favoriteIndexes.add(position);
                        }
                        filterPreferences.saveIntegerList("filterpref", favoriteIndexes);
                        Log.e("newcity", position + "   " + favoriteIndexes);
                        // Copies the fresh flags into the same list the adapter holds, so
                        // notifyDataSetChanged shows the new star state. Both lists always have
                        // three entries, which Collections.copy requires.
                        Collections.copy(firstGroupStates, getFirstGroupStates());
                        toolAdapter.notifyDataSetChanged();
                    }
                });
                return;
            case 2:
                animateCategoriesIn();
                List<String> labels = this.filterLabels.subList(3, 6);
                ArrayList<Integer> secondGroupStates = getSecondGroupStates();
                this.toolAdapter = new FilterPreviewAdapter(this.hostActivity, this.categoryBitmaps.subList(3, 6), labels, this.colorHexes, secondGroupStates, false);
                this.toolsList.setAdapter(this.toolAdapter);
                this.toolAdapter.setOnItemClickListener(new FilterPreviewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (!busy) {
                            busy = true;
                            toolsList.smoothScrollToPosition(position);
                            FilterPreviewAdapter.isSelectionEnabled = true;
                            toolAdapter.setDefaultSelection(position);
                            toolAdapter.setSelectedPosition(position);
                            strengthSeekBar.setProgress(strengthSeekBar.getMax());
                            if (position == 2) {
                                // Mirrors applyFilterByIndex for presets 3–5: position 2 (preset
                                // 5) chains configs 2 and 5, position 1 (preset 4) is config 5,
                                // and position 0 (preset 3) is config 2.
                                applyDualFilter(2, 5, EncryptedBitmapLoader.loadFromAssets(FiltersActivity.this, "multiply.jpg.e", "filter"), EncryptedBitmapLoader.loadFromAssets(FiltersActivity.this, "softlight.jpg.e", "filter"));
                            } else if (position == 1) {
                                applySingleFilter(5, EncryptedBitmapLoader.loadFromAssets(FiltersActivity.this, "softlight.jpg.e", "filter"));
                            } else if (position == 0) {
                                applySingleFilter(2, EncryptedBitmapLoader.loadFromAssets(FiltersActivity.this, "multiply.jpg.e", "filter"));
                            }
                        }
                    }
                });
                this.toolsList.invalidate();
                this.toolAdapter.setOnItemLongClickListener(new FilterPreviewAdapter.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(View view, int position) {
                        toolsList.smoothScrollToPosition(position);
                        // The second group's presets are stored after the first three
                        int index = position + 3;
                        favoriteIndexes = filterPreferences.getIntegerList("filterpref");
                        if (favoriteIndexes.contains(index)) {
                            favoriteIndexes.remove(new Integer(index));
                        } else {
                            favoriteIndexes.add(index);
                        }
                        filterPreferences.saveIntegerList("filterpref", favoriteIndexes);
                        // Same in-place refresh as the first group, built from
                        // getSecondGroupStates.
                        Collections.copy(secondGroupStates, getSecondGroupStates());
                        toolAdapter.notifyDataSetChanged();
                        Log.e("newcity", index + "   " + favoriteIndexes);
                    }
                });
                return;
            default:
                return;
        }
    }

    /**
     * Recycles the current preset group's preview bitmaps and empties the adapter's list. It runs
     * before leaving the screen, and a screen that never opened a preset group has no toolAdapter,
     * so only the gc hint runs.
     */
    private void releaseToolBitmaps() {
        if (this.toolAdapter != null && this.toolAdapter.getBitmaps() != null) {
            for (Bitmap bitmap : this.toolAdapter.getBitmaps()) {
                FilterManager.recycleBitmap(bitmap);
            }
            this.toolAdapter.getBitmaps().clear();
        }
        System.gc();
    }

    private void setCategoryBitmaps(List<Bitmap> newBitmaps) {
        this.categoryBitmaps = newBitmaps;
    }

    /**
     * Creates the shared GPUImage and has ThumbnailGenerator prepare sourceBitmap and the preset
     * previews from AppData.currentBitmap. The categories stay disabled and filtersReady stays
     * false until onFiltersReady.
     */
    private void loadSourceImage() {
        this.gpuImage = new jp.co.cyberagent.android.gpuimage.GPUImage(this);
        this.loadingGif.setVisibility(View.VISIBLE);
        new ThumbnailGenerator(this) {
            @Override
            public void onBitmapReady(Bitmap previewBitmap) {
                // The reduced working copy all previews render from. It must be set before
                // onFiltersReady copies it into previewBitmap.
                FiltersActivity.this.sourceBitmap = previewBitmap;
                FiltersActivity.this.goOnButton.setEnabled(true);
            }

            @Override
            public void onFiltersReady(List<Bitmap> filterBitmaps) {
                // The six preset previews that selectTool and the favourites list index by preset
                // number.
                FiltersActivity.this.setCategoryBitmaps(filterBitmaps);
                FiltersActivity.this.goOnButton.setEnabled(true);
                // The filtered view first shows the unfiltered full image until a filter is
                // picked.
                FiltersActivity.this.gpuImageView.setImageBitmap(AppData.currentBitmap);
                FiltersActivity.this.previewBitmap = FiltersActivity.this.sourceBitmap;
                FiltersActivity.this.backgroundImageView.setImageBitmap(FiltersActivity.this.previewBitmap);
                FiltersActivity.this.loadingGif.setVisibility(View.GONE);
                FiltersActivity.this.categoriesList.setVisibility(View.VISIBLE);
                FiltersActivity.filtersReady = true;
                FiltersActivity.this.showCategories();
            }

            @Override
            public void onPreparing() {
                FiltersActivity.this.loadingGif.setVisibility(View.VISIBLE);
                FiltersActivity.this.goOnButton.setEnabled(false);
                FiltersActivity.filtersReady = false;
                FiltersActivity.disableViewTree(categoriesList);
            }
        }.generateThumbnails(AppData.currentBitmap);
    }

    /**
     * Disables a whole view tree depth-first, clearing enabled and clickable on every group and
     * leaf.
     */
    private static void disableViewTree(ViewGroup vg) {
        vg.setEnabled(false);
        vg.setClickable(false);
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof ViewGroup) {
                disableViewTree((ViewGroup) child);
            } else {
                child.setEnabled(false);
                child.setClickable(false);
            }
        }
    }

    /**
     * Bakes the chosen filter into AppData.currentBitmap at the strength set on the seek bar, then
     * returns RESULT_OK and closes. The filtered bitmap is drawn at the origin over a mutable
     * ARGB_8888 copy of the current image, with its alpha scaled by the strength.
     */
    private void applyAndFinish() {
        this.loadingGif.setVisibility(View.VISIBLE);
        // Cleared before the render, so the filtered view no longer refers to the preview bitmap.
        this.gpuImageView = null;
        releaseToolBitmaps();
        Bitmap originalBitmap;
        // Dual filters reuse the resultBitmap built from the preview. Otherwise the output comes
        // from gpuImage with AppData.currentBitmap, under the filter last picked: the favourite and
        // pack previews leave theirs on gpuImage.
        if (this.isDualFilter.booleanValue()) {
            originalBitmap = this.resultBitmap;
        } else {
            this.gpuImage.setFilter(this.chosenFilter);
            originalBitmap = this.gpuImage.getBitmapWithFilterApplied(AppData.currentBitmap);
        }
        // A mutable copy is needed because a Canvas cannot draw into an immutable bitmap, and the
        // old AppData.currentBitmap is left as it was.
        Bitmap mutableBitmap = AppData.currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        Paint alphaPaint = new Paint();
        // Strength to alpha is progress / max × 255, truncated. Example: 50 of 100 gives 127.5, so
        // 127. At full strength the filtered image fully covers the original, and at 0 the
        // original stays unchanged.
        alphaPaint.setAlpha((int) ((((float) strengthSeekBar.getProgress()) / (((float) strengthSeekBar.getMax()) * 1.0f)) * 255.0f));
        canvas.drawBitmap(originalBitmap, 0.0f, 0.0f, alphaPaint);
        AppData.currentBitmap = mutableBitmap;
        this.loadingGif.setVisibility(View.GONE);
        // The result travels through AppData.currentBitmap, so the caller only gets a RESULT_OK
        // code.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The reverse of animateCategoriesIn: the tool list slides down 126 dp and hides, then the
     * categories return from 126 dp below. The show-categories button is hidden once the
     * categories are back.
     */
    private void animateToolsOut() {
        AnimatorSet slideOut = new AnimatorSet();
        slideOut.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.toolsList, "translationY", new float[]{0.0f, DimensionUtils.dp(126.0f)})});
        slideOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                FiltersActivity.this.toolsList.setVisibility(View.GONE);
                FiltersActivity.this.categoriesList.setVisibility(View.VISIBLE);
                FiltersActivity.this.showCategoriesButton.setVisibility(View.GONE);
                FiltersActivity.this.categoriesList.setTranslationY(DimensionUtils.dp(126.0f));
                AnimatorSet slideIn = new AnimatorSet();
                slideIn.playTogether(new Animator[]{ObjectAnimator.ofFloat(FiltersActivity.this.categoriesList, "translationY", new float[]{0.0f})});
                slideIn.setDuration(200);
                slideIn.start();
            }
        });
        slideOut.setDuration(200);
        slideOut.start();
    }

    @Override
    public void onThumbnailClick(int position, RecyclerView caller) {
        // Taps are ignored until ThumbnailGenerator reports the filters ready, and while a filter or
        // a pack renders with gpuImage.
        if (filtersReady && !this.busy) {
            if (AppData.currentBitmap != null) {
                if (caller == this.categoriesList) {
                    // The last thumbnail opens the editor, later ones are downloaded packs
                    if (position == this.thumbnailBitmaps.size() - 1) {
                        startActivity(new Intent(this, FilterEditActivity.class));
                    } else if (position > 2) {
                        // Example: with two packs the strip has six thumbnails. Positions 3 and 4
                        // load packKeys 0 and 1, and position 5 opens the editor.
                        new FilterLoadTask(this.packKeys.get(position - 3), this.thumbnailBitmaps.get(position)).execute(new String[0]);
                    } else {
                        // the three fixed thumbnails: favourites and the two preset groups
                        selectTool(position);
                    }
                }
            } else {
                Toast.makeText(this, R.string.select_image_first, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * When the tool list is up, Back only returns to the categories. Otherwise it asks before
     * discarding, and the dialog's OK runs the default Back, which closes the screen without
     * touching AppData.currentBitmap.
     */
    @Override
    public void onBackPressed() {
        FilterPreviewAdapter.isSelectionEnabled = false;
        if (this.toolsList.getVisibility() == View.VISIBLE) {
            strengthSeekBar.setVisibility(View.INVISIBLE);
            animateToolsOut();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setMessage(LocalizedStrings.getString("DiscardChanges", R.string.DiscardChanges));
        builder.setPositiveButton(LocalizedStrings.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FiltersActivity.super.onBackPressed();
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

    /**
     * Click handler bound to the back and go-on views by id. The back view closes at once with no
     * discard prompt.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                return;
            case R.id.tv_go_on:
                // Disabled first so a second tap cannot start applyAndFinish again.
                this.goOnButton.setEnabled(false);
                applyAndFinish();
                return;
            default:
                return;
        }
    }


    /**
     * Wires the views, builds the category strip and preset tables, and starts thumbnail
     * generation. With no current image the screen finishes and opens the image picker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        if (AppData.currentBitmap == null) {
            finish();
            startActivity(new Intent(this, ImagePickerActivity.class));
        }
        // A window feature must be requested before setContentView, as done here.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_filters_layout);
        filterPreferences = new FilterPreferences(this);
        gpuImageView = findViewById(R.id.gpu_image);
        drawingViewContainer = findViewById(R.id.drawing_view_container);
        goOnButton = findViewById(R.id.tv_go_on);
        backgroundImageView = findViewById(R.id.bgImage);
        backButton = findViewById(R.id.back);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.setCanceledOnTouchOutside(false);
        toolsList = findViewById(R.id.list_tools);
        SnappyLinearLayoutManager toolsLayoutManager = new SnappyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        toolsLayoutManager.setSnapType(com.nshmura.snappysmoothscroller.SnapType.CENTER);
        toolsLayoutManager.setSnapDuration(60);
        toolsLayoutManager.setSnapInterpolator(new OvershootInterpolator());
        toolsList.setLayoutManager(toolsLayoutManager);
        ImageView bigGear = findViewById(R.id.bigGear);
        ImageView smallGear = findViewById(R.id.smallGear);
        // Assigned here because later callbacks reach it through the static field.
        strengthSeekBar = findViewById(R.id.seek_bar);
        categoriesList = findViewById(R.id.ip_categories);
        loadingGif = findViewById(R.id.gear_imageview);
        strengthSeekBar.setOnSeekBarChangeListener(this);
        strengthSeekBar.setVisibility(View.INVISIBLE);
        hostActivity = this;
        // Must come after categoriesList is found, because reloadThumbnails installs the category
        // adapter on it.
        reloadThumbnails();
        // Order matters: entry i names preset i in applyFilterByIndex, the group lists and the
        // saved "filterpref" numbers.
        filterLabels.add("Screen");
        filterLabels.add("Overlay");
        filterLabels.add("Mix");
        filterLabels.add("Multiply");
        filterLabels.add("Softlight");
        filterLabels.add("Mix");

        // Six entries, one per preset, parallel to filterLabels.
        colorHexes.add("#000000");
        colorHexes.add("#000000");
        colorHexes.add("#000000");
        colorHexes.add("#000000");
        colorHexes.add("#000000");
        colorHexes.add("#000000");

        showCategoriesButton = findViewById(R.id.ip_show_categories);
        showCategoriesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterPreviewAdapter.isSelectionEnabled = false;
                strengthSeekBar.setVisibility(View.INVISIBLE);
                animateToolsOut();
            }
        });
        // The tool list stays hidden until a category is opened, and the categories appear when
        // onFiltersReady calls showCategories.
        toolsList.setVisibility(View.INVISIBLE);
        // Started last because its callbacks use the views and lists set up above.
        loadSourceImage();
    }

    /**
     * Clears the static seek bar so it does not outlive this screen's views, and recycles the
     * preset group previews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        strengthSeekBar = null;
        releaseToolBitmaps();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.gpuImageView.setAlpha((((float) progress) / (((float) seekBar.getMax()) * 1.0f)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Rebuilds the category strip on each return, so packs completed while the screen was away
     * show up. The "key" entry in the "catname" preferences is then reset to empty with a
     * synchronous commit, and StickerSync is started with this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reloadThumbnails();
        SharedPreferences prefs = getSharedPreferences("catname", MODE_PRIVATE);
        FilterCategory filterCat = (FilterCategory) SQLite.select().from(FilterCategory.class).where(FilterCategoryAdapter.CAT_KEY.eq(prefs.getString("key", ""))).querySingle();
        if (prefs.getString("key", "").toString().length() != 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 0;
        }
        SharedPreferences.Editor editor = getSharedPreferences("catname", MODE_PRIVATE).edit();
        editor.putString("key", "");
        editor.commit();
        StickerSync.initialize(hostActivity);
    }

    /**
     * Star flags for presets 0–2, read fresh from "filterpref": entry i is 1 when preset i is
     * saved. Example: saved [1, 4] gives [0, 1, 0]. As a side effect selectedIndexes is replaced
     * with the saved list.
     */
    public ArrayList<Integer> getFirstGroupStates() {
        ArrayList<Integer> groupStates = new ArrayList();
        groupStates.add(0);
        groupStates.add(0);
        groupStates.add(0);
        this.selectedIndexes = this.filterPreferences.getIntegerList("filterpref");
        if (this.selectedIndexes.contains(Integer.valueOf(0))) {
            groupStates.set(0, 1);
        }
        if (this.selectedIndexes.contains(1)) {
            groupStates.set(1, 1);
        }
        if (this.selectedIndexes.contains(Integer.valueOf(2))) {
            groupStates.set(2, 1);
        }
        return groupStates;
    }

    /**
     * Same as getFirstGroupStates for presets 3–5, so saved [1, 4] gives [0, 1, 0] here too.
     * selectedIndexes is replaced the same way.
     */
    public ArrayList<Integer> getSecondGroupStates() {
        ArrayList<Integer> groupStates = new ArrayList();
        groupStates.add(0);
        groupStates.add(0);
        groupStates.add(0);
        this.selectedIndexes = this.filterPreferences.getIntegerList("filterpref");
        if (this.selectedIndexes.contains(Integer.valueOf(3))) {
            groupStates.set(0, 1);
        }
        if (this.selectedIndexes.contains(Integer.valueOf(4))) {
            groupStates.set(1, 1);
        }
        if (this.selectedIndexes.contains(Integer.valueOf(5))) {
            groupStates.set(2, 1);
        }
        return groupStates;
    }

    /**
     * Rebuilds the category strip: three fixed thumbnails with empty names and colours, then one
     * per complete downloaded pack in position order, then the editor icon. The editor icon is
     * added only to thumbnailBitmaps, so that list ends one longer than the names and colours.
     */
    public void reloadThumbnails() {
        this.thumbnailBitmaps.clear();
        this.packKeys.clear();
        this.thumbnailNames.clear();
        this.thumbnailColors.clear();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 0;
        // inSampleSize below 1 is treated as 1 by BitmapFactory, so these decode at full size.
        this.thumbnailBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.favorite, options));
        this.thumbnailBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.cat1, options));
        this.thumbnailBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.cat2, options));
        this.thumbnailNames.add("");
        this.thumbnailNames.add("");
        this.thumbnailNames.add("");
        this.thumbnailColors.add("");
        this.thumbnailColors.add("");
        this.thumbnailColors.add("");
        List<FilterCategory> categories = SQLite.select().from(FilterCategory.class).where(FilterCategoryAdapter.COMPLETE.eq(1)).queryList();
        // Packs appear in ascending getPosition order. Only categories with COMPLETE equal to 1
        // are queried.
        Collections.sort(categories, new Comparator<FilterCategory>() {
            @Override
            public int compare(FilterCategory lhs, FilterCategory rhs) {
                return lhs.getPosition().compareTo(rhs.getPosition());
            }
        });
        // Built anew on each call, so repeated onResume calls do not grow it.
        this.excludedPacks = new ArrayList();
        this.excludedPacks.add("1a");
        this.excludedPacks.add("2a");
        this.excludedPacks.add("3a");
        for (int i = 0; i < categories.size(); i++) {
            if (!this.excludedPacks.contains(categories.get(i).getCatKey())) {
                if (new File(categories.get(i).getCatThumbPath()).exists()) {
                    // A pack is shown only if its thumbnail file exists and every LUT file its
                    // stickers reference exists. For getWidth 1 stickers that is both getImagePath
                    // and getThumbPath.
                    List<Sticker> stickers = SQLite.select().from(Sticker.class).where(SubFilterCategoryAdapter.CAT_KEY.eq(categories.get(i).getCatKey())).queryList();
                    this.filePaths.clear();
                    for (int j = 0; j < stickers.size(); j++) {
                        this.filePaths.add(stickers.get(j).getImagePath());
                        if (stickers.get(j).getWidth() == 1) {
                            this.filePaths.add(stickers.get(j).getThumbPath());
                        }
                    }
                    // 0 marks an existing file, 1 a missing one
                    this.packStates.clear();
                    for (int l = 0; l < this.filePaths.size(); l++) {
                        if (new File(this.filePaths.get(l)).exists()) {
                            this.packStates.add(Integer.valueOf(0));
                        } else {
                            this.packStates.add(Integer.valueOf(1));
                        }
                    }
                    // After the reduction the set is {0}, {1} or {0, 1}, and only {0} passes.
                    // Example: three files with one missing gives [0, 1, 0], then {0, 1}, and the
                    // pack is skipped. A pack with no stickers gives an empty set and is skipped
                    // too.
                    Set<Integer> distinctStates = new HashSet();
                    distinctStates.addAll(this.packStates);
                    this.packStates.clear();
                    this.packStates.addAll(distinctStates);
                    // Only packs whose files are all present get a thumbnail
                    if (this.packStates.size() == 1 && this.packStates.get(0).intValue() == 0) {
                        this.thumbnailBitmaps.add(scaleBitmap(BitmapFactory.decodeFile(categories.get(i).getCatThumbPath(), options), 100, 100));
                        this.packKeys.add(categories.get(i).getCatKey());
                        this.thumbnailNames.add(categories.get(i).getCatName());
                        this.thumbnailColors.add(categories.get(i).getCatColor());
                    }
                }
            }
        }
        // Always last, which is how onThumbnailClick recognises the editor icon by position size −
        // 1.
        this.thumbnailBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.new_category_icon, options));
        SnappyLinearLayoutManager categoriesLayoutManager = new SnappyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        categoriesLayoutManager.setSnapDuration(60);
        categoriesLayoutManager.setSnapInterpolator(new DecelerateInterpolator());
        this.categoriesList.setLayoutManager(categoriesLayoutManager);
        // This screen receives thumbnail taps through onThumbnailClick, which checks that the
        // caller is categoriesList.
        this.categoriesList.setAdapter(new FilterThumbnailAdapter(this, this.thumbnailBitmaps, this.thumbnailNames, this.categoriesList, this, this.thumbnailColors));
    }

    /**
     * Applies preset 0–5 by number, as the favourites list does. The mapping matches the preset
     * group tap handlers: 0 is config 3 with the screen asset, 1 is config 1 with overlay, 2
     * chains 1 and 3, 3 is config 2 with multiply, 4 is config 5 with softlight, and 5 chains 2
     * and 5. Other values do nothing, and busy is then left set.
     */
    public void applyFilterByIndex(int index) {
        if (index == 2) {
            applyDualFilter(1, 3, EncryptedBitmapLoader.loadFromAssets(this, "overlay.jpg.e", "filter"), EncryptedBitmapLoader.loadFromAssets(this, "screen.jpg.e", "filter"));
        } else if (index == 1) {
            applySingleFilter(1, EncryptedBitmapLoader.loadFromAssets(this, "overlay.jpg.e", "filter"));
        } else if (index == 0) {
            applySingleFilter(3, EncryptedBitmapLoader.loadFromAssets(this, "screen.jpg.e", "filter"));
        } else if (index == 5) {
            applyDualFilter(2, 5, EncryptedBitmapLoader.loadFromAssets(this, "multiply.jpg.e", "filter"), EncryptedBitmapLoader.loadFromAssets(this, "softlight.jpg.e", "filter"));
        } else if (index == 4) {
            applySingleFilter(5, EncryptedBitmapLoader.loadFromAssets(this, "softlight.jpg.e", "filter"));
        } else if (index == 3) {
            applySingleFilter(2, EncryptedBitmapLoader.loadFromAssets(this, "multiply.jpg.e", "filter"));
        }
    }

    /**
     * Loads a pack's filter previews on the AsyncTask background thread, then shows them in
     * toolsList. The field packKey is one of packKeys.
     */
    private class FilterLoadTask extends AsyncTask<String, String, String> {
        /**
         * Built in onPostExecute over filterBitmaps and filterRecords. The long-press handler
         * calls it to refresh the highlighted row.
         */
        com.DalviRia.MakerProV4New.adapter.FilterAdapter thumbnailAdapter;
        String packKey;
        Bitmap packThumbnail;

        FilterLoadTask(String packKey, Bitmap packThumbnail) {
            this.packKey = packKey;
            this.packThumbnail = packThumbnail;
        }

        /**
         * Renders every preview of the pack through the shared gpuImage. busy, set in
         * onPreExecute, keeps filter and category taps from using gpuImage at the same time.
         */
        @Override
        protected String doInBackground(String... strings) {
            FiltersActivity.this.loadFilterItems(this.packKey, this.packThumbnail, false);
            return null;
        }

        @Override
        protected void onPreExecute() {
            // The pack's previews render with gpuImage in the background, as a filter click does.
            FiltersActivity.this.busy = true;
            FiltersActivity.this.loadingGif.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onPostExecute(String strings) {
            // Once the screen is gone its views and strengthSeekBar are released.
            if (FiltersActivity.this.isDestroyed()) return;
            FiltersActivity.this.busy = false;
            FiltersActivity.this.animateCategoriesIn();
            FiltersActivity.this.toolsList.setAdapter(null);
            // A new adapter over the freshly filled lists, after clearing the old one from
            // toolsList.
            this.thumbnailAdapter = new com.DalviRia.MakerProV4New.adapter.FilterAdapter(FiltersActivity.this, FiltersActivity.this.filterBitmaps, FiltersActivity.this.filterRecords);
            FiltersActivity.this.toolsList.setAdapter(this.thumbnailAdapter);
            FiltersActivity.this.loadingGif.setVisibility(View.GONE);
            FiltersActivity.strengthSeekBar.setVisibility(View.VISIBLE);
            this.thumbnailAdapter.setOnFilterClickListener(new com.DalviRia.MakerProV4New.adapter.FilterAdapter.FilterClickListener() {
                @Override
                public void onFilterClick(View view, int position) {
                    if (!FiltersActivity.this.busy) {
                        FiltersActivity.this.busy = true;
                        FiltersActivity.this.toolsList.smoothScrollToPosition(position);
                        FiltersActivity.strengthSeekBar.setVisibility(View.VISIBLE);
                        FiltersActivity.strengthSeekBar.setProgress(FiltersActivity.strengthSeekBar.getMax());
                        // The clicked row is re-queried by its key, so the getWidth, getHeight and
                        // getFrameCount used for rendering are current. The key must still match a
                        // row.
                        Sticker sticker = (Sticker) SQLite.select().from(Sticker.class).where(SubFilterCategoryAdapter.KEY.eq(FiltersActivity.this.filterIds.get(position))).querySingle();
                        if (sticker.getWidth() == 0) {
                            FiltersActivity.this.applySingleFilter(sticker.getHeight(), EncryptedBitmapLoader.loadFromFile(FiltersActivity.this, sticker.getImagePath()));
                        } else {
                            FiltersActivity.this.applyDualFilter(sticker.getHeight(), sticker.getFrameCount(), EncryptedBitmapLoader.loadFromFile(FiltersActivity.this, sticker.getImagePath()), EncryptedBitmapLoader.loadFromFile(FiltersActivity.this, sticker.getThumbPath()));
                        }
                        FiltersActivity.this.toolsList.invalidate();
                    }
                }
            });
            this.thumbnailAdapter.setOnFilterLongClickListener(new com.DalviRia.MakerProV4New.adapter.FilterAdapter.FilterLongClickListener() {
                @Override
                public void onFilterLongClick(View view, final int position) {
                    FiltersActivity.this.toolsList.smoothScrollToPosition(position);
                    // getStatus is the favourite flag: 0 is set to 1 and anything else to 0,
                    // written through the FAV column.
                    int favorite = FiltersActivity.this.filterRecords.get(position).getStatus();
                    Update update = SQLite.update(Sticker.class);
                    // Toggle the favorite flag of the long-pressed filter
                    if (favorite == 0) {
                        // The update runs asynchronously, then filterRecords is re-read with
                        // refresh true and the previews are left as they are.
                        update.set(SubFilterCategoryAdapter.FAV.eq(1)).where(SubFilterCategoryAdapter.KEY.eq(FiltersActivity.this.filterIds.get(position))).async().execute();
                        FiltersActivity.this.loadFilterItems(FilterLoadTask.this.packKey, FilterLoadTask.this.packThumbnail, true);
                        FilterLoadTask.this.thumbnailAdapter.setSelectedPosition(position);
                    } else {
                        update.set(SubFilterCategoryAdapter.FAV.eq(0)).where(SubFilterCategoryAdapter.KEY.eq(FiltersActivity.this.filterIds.get(position))).async().execute();
                        FiltersActivity.this.loadFilterItems(FilterLoadTask.this.packKey, FilterLoadTask.this.packThumbnail, true);
                        FilterLoadTask.this.thumbnailAdapter.refresh(position);
                    }
                    FilterLoadTask.this.thumbnailAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
