/*
 * Lets the user blend one or two texture-based effects over AppData.currentBitmap, preview the
 * blend with an opacity slider and commit it back to AppData.currentBitmap. Startup builds a
 * category strip (loadCategories) and has ThumbnailGenerator prepare a base image and preset
 * previews (loadImage). Category taps switch to a tool strip of presets, favourites or a
 * downloaded category, whose previews LoadFilterTask renders in the background. Picking a filter
 * runs applySingleFilter or applyDualFilter on a worker thread through one shared GPUImage,
 * leaving filteredBitmap and the GPUImage's filter set. saveResult then draws that result over a
 * copy of the current bitmap at the slider's opacity, pushes the old bitmap to history and
 * finishes.
 */
package com.DalviRia.MakerProV4New.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.DimensionUtils;
import com.DalviRia.MakerProV4New.EncryptedBitmapLoader;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.adapter.BottomFilterAdapter;
import com.DalviRia.MakerProV4New.adapter.FilterThumbnailAdapter;
import com.DalviRia.MakerProV4New.api.FilterSync;
import com.DalviRia.MakerProV4New.database.LightenCategory;
import com.DalviRia.MakerProV4New.database.LightenCategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubFilterCategoryItem;
import com.DalviRia.MakerProV4New.database.SubLightenCategoryAdapter;
import com.DalviRia.MakerProV4New.download.Lighten_DownloadActivity;
import com.DalviRia.MakerProV4New.drag.LightenEditActivity;
import com.DalviRia.MakerProV4New.filter.adapter.FilterPreviewAdapter;
import com.DalviRia.MakerProV4New.filter.model.FilterEntry;
import com.DalviRia.MakerProV4New.filter.utils.FilterFactory;
import com.DalviRia.MakerProV4New.filter.utils.FilterManager;
import com.DalviRia.MakerProV4New.filter.utils.ThumbnailGenerator;
import com.DalviRia.MakerProV4New.preferences.FilterPreferences;
import com.DalviRia.MakerProV4New.view.LocalizedStrings;
import com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager;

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
 * Receives category-strip taps as the FilterThumbnailAdapter listener and drives the preview
 * opacity as its own seek bar listener.
 */
public class LightenActivity extends EmptyActivity implements FilterThumbnailAdapter.OnThumbnailClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Public and static, so it is shared by every instance and outlives the view; onDestroy sets
     * it back to null, which is why the UI callbacks check isDestroyed before touching it.
     */
    public static SeekBar seekBar;
    /**
     * Gate for onThumbnailClick: set false while ThumbnailGenerator prepares and true once the
     * preset previews exist. Being static, it carries over between instances of this activity.
     */
    public static boolean isImageLoaded;
    ImageView previewImage;
    ViewGroup drawingViewContainer;
    RecyclerView toolsList;
    ImageView goOnButton;
    ImageView backgroundImage;
    View backButton;
    /**
     * Parallel category-strip lists start with four fixed entries (shop, favourites, two preset
     * groups), so downloaded category k sits at strip position k + 4 while its key is
     * categoryKeys.get(k).
     */
    ArrayList<Bitmap> categoryThumbnails = new ArrayList<>();
    ArrayList<String> categoryNames = new ArrayList<>();
    ArrayList<String> categoryColors = new ArrayList<>();
    /**
     * Scratch lists for loadCategories: filePaths gathers every filter file of one category, and
     * fileExistFlags holds 0 for an existing file and 1 for a missing one.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    ArrayList<Integer> fileExistFlags = new ArrayList<>();
    ArrayList<Integer> filterIndexes = new ArrayList<>();
    /**
     * Rendered filter previews shared by the favourites strip and the downloaded-category strip;
     * rebuilt by onToolSelected(1) and by loadFilters.
     */
    List<Bitmap> filterBitmaps = new ArrayList<>();
    /**
     * filterNames, filterColors, filterItems and filterKeys run parallel, one entry per item of
     * the category last loaded by loadFilters, and the click handlers index them by tool-strip
     * position.
     */
    ArrayList<String> filterNames = new ArrayList<>();
    ArrayList<String> filterColors = new ArrayList<>();
    ArrayList<SubFilterCategoryItem> filterItems = new ArrayList<>();
    /**
     * Items marked fav == 1, shown after the preset favourites in the favourites strip.
     */
    ArrayList<SubFilterCategoryItem> customFilterItems = new ArrayList<>();
    /**
     * Tells saveResult whether to reuse filteredBitmap as rendered (dual) or re-run the GPUImage's
     * current filter on the full current bitmap (single).
     */
    Boolean isDualFilter = false;
    Bitmap backgroundBitmap;
    ArrayList<String> categoryKeys = new ArrayList<>();
    ArrayList<String> filterKeys = new ArrayList<>();
    GifImageView loadingGear;
    /**
     * Set on the UI thread by the apply methods and read by their worker threads to build the GPU
     * filters.
     */
    FilterEntry currentFilter;
    FilterEntry secondFilter;
    /**
     * Preset ids 0 to 5 are positions in toolNames; the same ids index filterThumbnails, are
     * stored in the "filterpref" list and are decoded by applyFilterById.
     */
    ArrayList<String> toolNames = new ArrayList<>();
    ArrayList<String> toolColors = new ArrayList<>();
    /**
     * Working copies of the "filterpref" integer list, re-read from FilterPreferences before each
     * use.
     */
    ArrayList<Integer> selectedFilters = new ArrayList<>();
    ArrayList<Integer> selectedFilterIds = new ArrayList<>();
    FilterPreferences prefs;
    /**
     * Output of the last apply call, written on a worker thread and shown by that call's UI
     * callback.
     */
    Bitmap filteredBitmap = null;
    /**
     * Base image delivered by ThumbnailGenerator.onBitmapReady; every apply call filters this, and
     * it is also the unfiltered backdrop in backgroundImage.
     */
    public Bitmap originalBitmap;
    private ProgressDialog progressDialog;


    /**
     * Same object as this; anonymous listeners and threads use it as the Context.
     */
    private Activity activity;


    private RecyclerView categoriesList;
    private ImageView showCategoriesButton;
    /**
     * Preset preview bitmaps from ThumbnailGenerator, indexed by preset id and sliced 0–3 and 3–6
     * for the two preset groups, so at least six entries are needed.
     */
    private List<Bitmap> filterThumbnails;

    /**
     * A single GPUImage serves every render. Each apply call sets its filter, and saveResult
     * relies on the filter left there by the last single-filter pick.
     */
    private jp.co.cyberagent.android.gpuimage.GPUImage gpuImage;


    /**
     * Holds the last preset-group adapter (tool cases 2 and 3), whose bitmaps onDestroy recycles;
     * the favourites case builds a local adapter of another class instead.
     */
    private FilterPreviewAdapter filterAdapter;



    /**
     * Routes category-strip taps by position. The last entry (the plus icon appended by
     * loadCategories) opens LightenEditActivity, positions 0–3 are fixed tools handled by
     * onToolSelected, and anything else is a downloaded category; for example, position 6 loads
     * categoryKeys.get(2). Taps are ignored until isImageLoaded is set, and the toast appears only
     * when the image is loaded but AppData.currentBitmap is null.
     */
    @Override
    public void onThumbnailClick(int position, RecyclerView caller) {

        if (isImageLoaded) {
            if (AppData.currentBitmap != null) {
                if (caller == categoriesList) {
                    if (position == categoryThumbnails.size() - 1) {

                        startActivity(new Intent(LightenActivity.this, LightenEditActivity.class));
                    } else if (position > 3) {
                        new LoadFilterTask(categoryKeys.get(position - 4), categoryThumbnails.get(position)).execute();
                    } else {
                        onToolSelected(position);
                    }
                }
            }

            else {
                Toast.makeText(this, R.string.select_image_first, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Back first steps out of a tool strip to the category strip. Only from the category strip
     * does it ask to discard, and only OK lets the default back handling close the screen.
     */
    @Override
    public void onBackPressed() {
        {
            // Resets the shared selection flag that the preset click handlers turn on.
            FilterPreviewAdapter.isSelectionEnabled = false;
            if (toolsList.getVisibility() == View.VISIBLE) {
                seekBar.setVisibility(View.INVISIBLE);
                animateToolsOutWithCategories();

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);

                builder
                        .setMessage(LocalizedStrings.getString("DiscardChanges", R.string.DiscardChanges))
                        .setPositiveButton(LocalizedStrings.getString("OK", R.string.OK),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Calls the superclass version directly; calling
                                        // onBackPressed would re-enter this override and show the
                                        // dialog again.
                                        LightenActivity.super.onBackPressed();
                                    }
                                })
                        .setNegativeButton(LocalizedStrings.getString("Cancel", R.string.Cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                builder.show();
            }
        }
    }

    /**
     * Handles the save and back buttons by view id; disabling save first keeps a second tap from
     * running saveResult again.
     */
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_go_on:
                goOnButton.setEnabled(false);
                saveResult();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Wires the views, builds the category strip and the six preset names, then starts thumbnail
     * generation.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // finish() only schedules the close, so the rest of onCreate still runs after the picker
        // is started.
        if (AppData.currentBitmap == null) {
            finish();

            startActivity(new Intent(LightenActivity.this,  ImagePickerActivity.class));


        }
        // Window features must be requested before setContentView, otherwise Android throws.
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);


        getSupportActionBar().hide();
        setContentView(R.layout.activity_filters_layout);

        prefs = new FilterPreferences(LightenActivity.this);
        previewImage = findViewById(R.id.gpu_image);




        drawingViewContainer = findViewById(R.id.drawing_view_container);
        goOnButton = findViewById(R.id.tv_go_on);


        backgroundImage = findViewById(R.id.bgImage);
        backButton = findViewById(R.id.back);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);


        toolsList = findViewById(R.id.list_tools);
        // The tool strip snaps the tapped item to the centre with a short overshoot.
        SnappyLinearLayoutManager toolsLayoutManager = new SnappyLinearLayoutManager(this, SnappyLinearLayoutManager.HORIZONTAL, false);
        toolsLayoutManager.setSnapType(com.nshmura.snappysmoothscroller.SnapType.CENTER);
        toolsLayoutManager.setSnapDuration(60);
        toolsLayoutManager.setSnapInterpolator(new OvershootInterpolator());
        toolsList.setLayoutManager(toolsLayoutManager);
        ImageView bigGear = findViewById(R.id.bigGear);
        ImageView smallGear = findViewById(R.id.smallGear);
        seekBar = findViewById(R.id.seek_bar);
        categoriesList = findViewById(R.id.ip_categories);
        loadingGear = findViewById(R.id.gear_imageview);


        seekBar.setOnSeekBarChangeListener(this);
        // Stays hidden until a filter has been rendered; the apply callbacks show it.
        seekBar.setVisibility(View.INVISIBLE);

        activity = this;
        FilterSync.syncCategories(this);
        // onResume calls loadCategories again right after onCreate, so on start the strip is built
        // twice.
        loadCategories();

       //////////  Add Filter Names Items //////////
        toolNames.add("Screen");
        toolNames.add("Overlay");
        toolNames.add("Mix");
        toolNames.add("Multiply");
        toolNames.add("Softlight");
        toolNames.add("Mix");

        //////////  Add Filter Color Items //////////
        toolColors.add("#d83d3d");
        toolColors.add("#d83d3d");
        toolColors.add("#d83d3d");
        toolColors.add("#d83d3d");
        toolColors.add("#d83d3d");
        toolColors.add("#d83d3d");
        showCategoriesButton = findViewById(R.id.ip_show_categories);
        // Leaves any tool strip with the same slide used by back.
        showCategoriesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterPreviewAdapter.isSelectionEnabled = false;
                seekBar.setVisibility(View.INVISIBLE);
                animateToolsOutWithCategories();
            }
        });

        // Starts hidden; animateCategoriesIn is the only path here that makes it visible.
        toolsList.setVisibility(View.INVISIBLE);
        loadImage();
    }

    /**
     * Swaps straight to the category strip without animation; used once the previews are ready.
     */
    private void animateToolsOut() {
        toolsList.setVisibility(View.GONE);
        categoriesList.setVisibility(View.VISIBLE);
        showCategoriesButton.setVisibility(View.GONE);
    }

    /**
     * Slides the tool strip down by 126 dp over 200 ms. Only when that ends does it hide the strip
     * and slide the category strip up from the same offset, so the two never show at once.
     */
    private void animateToolsOutWithCategories() {
        AnimatorSet showAnimation = new AnimatorSet();
        showAnimation.playTogether(ObjectAnimator.ofFloat(toolsList, View.TRANSLATION_Y, 0, DimensionUtils.dp(126)));

        showAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                toolsList.setVisibility(View.GONE);
                categoriesList.setVisibility(View.VISIBLE);
                showCategoriesButton.setVisibility(View.GONE);
                // Placing the category strip at the offset before animating to 0 makes it rise
                // from where the tool strip left.
                categoriesList.setTranslationY(DimensionUtils.dp(126));
                AnimatorSet showAnimation = new AnimatorSet();
                showAnimation.playTogether(ObjectAnimator.ofFloat(categoriesList, View.TRANSLATION_Y, 0));
                showAnimation.setDuration(200);
                showAnimation.start();
            }
        });

        showAnimation.setDuration(200);
        showAnimation.start();
    }

    /**
     * Reverse of animateToolsOutWithCategories: the categories slide down 126 dp, then the tool
     * strip rises from 126 dp to 0. The categories button is shown at once rather than when the
     * slide ends.
     */
    private void animateCategoriesIn() {
        AnimatorSet showAnimation = new AnimatorSet();

        showAnimation.playTogether(ObjectAnimator.ofFloat(categoriesList, View.TRANSLATION_Y, 0, DimensionUtils.dp(126)));

        showAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {


                categoriesList.setVisibility(View.GONE);
                toolsList.setVisibility(View.VISIBLE);
                toolsList.setTranslationY(DimensionUtils.dp(126));
                AnimatorSet showAnimation = new AnimatorSet();
                showAnimation.playTogether(ObjectAnimator.ofFloat(toolsList, View.TRANSLATION_Y, 0));
                showAnimation.setDuration(200);
                showAnimation.start();
            }
        });
        showAnimation.setDuration(200);
        showAnimation.start();
        showCategoriesButton.setVisibility(View.VISIBLE);
    }

    /**
     * A static field would otherwise keep referencing this screen's view after destroy; then the
     * preset adapter's bitmaps are recycled.
     */
    protected void onDestroy() {
        super.onDestroy();


        LightenActivity.seekBar = null;

        releaseFilterBitmaps();
    }

    /**
     * Fills the tool strip for one of the four fixed category entries: 0 opens the download
     * screen, 1 shows favourites, 2 shows presets 0–2 and 3 shows presets 3–5. Each strip case
     * starts animateCategoriesIn first, so the adapter is swapped while the slide runs.
     */
    private void onToolSelected(int toolIndex) {
        switch (toolIndex) {
            case 0: {
                // Open the filter download screen
                Intent intent = new Intent(LightenActivity.this, Lighten_DownloadActivity.class);
                startActivity(intent);
                break;
            }
            case 1: {
                // Favourite filters
                animateCategoriesIn();
                // Every stored item across all categories is read, and fav == 1 is filtered in
                // memory rather than in the query.
                List<SubFilterCategoryItem> filterItems = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(SubFilterCategoryItem.class).queryList();
                customFilterItems.clear();
                filterBitmaps.clear();
                for (int i = 0; i < filterItems.size(); i++) {
                    if (filterItems.get(i).getFav() == 1) {
                        customFilterItems.add(filterItems.get(i));
                        // Each preview is rendered from a 100×100 stretch of originalBitmap,
                        // whatever its aspect ratio.
                        Bitmap thumb = scaleBitmap(originalBitmap, 100, 100);
                      //*********************  Twins in 0  *************//
                        if (filterItems.get(i).getTwins() == 0 && filterItems.get(i).getPath1().length() != 0) {
                            // Single items need a non-empty path1; the preview is skipped when
                            // that file can't be decoded.
                            Bitmap filtermap1 = EncryptedBitmapLoader.loadFromFile(this, filterItems.get(i).getPath1());

                            if (filtermap1 != null) {
                                filterBitmaps.add(applyFilter(filterItems.get(i).getEffect1(), filtermap1, thumb));
                                Log.e("name", filterItems.get(i).getTwins() + ":");
                            }
                        }
                        //**********************  Twins in 1  *****************//

                        if (filterItems.get(i).getTwins() == 1 && (filterItems.get(i).getPath1().length() != 0 ||
                                filterItems.get(i).getPath2().length() != 0)) {
                            // Dual items chain the two effects: effect1 on the thumbnail, then
                            // effect2 on that result.
                            Bitmap filtermap1 = EncryptedBitmapLoader.loadFromFile(this, filterItems.get(i).getPath1());
                            Bitmap filtermap2 = EncryptedBitmapLoader.loadFromFile(this, filterItems.get(i).getPath2());
                            Bitmap dualFilterResult = applyFilter(filterItems.get(i).getEffect1(), filtermap1, thumb);
                            filterBitmaps.add(applyFilter(filterItems.get(i).getEffect2(), filtermap2, dualFilterResult));
                        }
                    }
                }

                List<Bitmap> presetBitmaps = new ArrayList<>();
                List<String> presetNames = new ArrayList<>();
                // Preset favourites come first in the strip, in stored order, built from the
                // preset ids saved in "filterpref".
                selectedFilterIds = prefs.getIntegerList("filterpref");

                        for (int i = 0; i < selectedFilterIds.size(); i++) {
                           presetNames.add(toolNames.get(selectedFilterIds.get(i)));
                           presetBitmaps.add(filterThumbnails.get(selectedFilterIds.get(i)));

                        }
                        com.DalviRia.MakerProV4New.filter.adapter.BottomFilterAdapter filterAdapter = new com.DalviRia.MakerProV4New.filter.adapter.BottomFilterAdapter(activity, presetBitmaps, presetNames, toolColors,
                                selectedFilterIds, true, filterBitmaps, customFilterItems);
                        toolsList.setAdapter(filterAdapter);
                    // Positions below the preset count are preset ids; the rest map into
                    // customFilterItems. For example, with two presets, position 3 is
                    // customFilterItems.get(1).
                    filterAdapter.setOnItemClickListener(new com.DalviRia.MakerProV4New.filter.adapter.BottomFilterAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                toolsList.smoothScrollToPosition(position);
                                if (position < presetBitmaps.size()) {
                                    filterAdapter.setDefaultSelection(position);
                                    filterAdapter.setSelectedPosition(position);
                                    // A new pick starts at full opacity.
                                    seekBar.setProgress(seekBar.getMax());
                                    applyFilterById(selectedFilterIds.get(position));
                                } else {
                                    seekBar.setVisibility(View.VISIBLE);
                                    seekBar.setProgress(seekBar.getMax());
                                    SubFilterCategoryItem filterItem = customFilterItems.get(position - presetBitmaps.size());

                                    if (filterItem.getTwins() == 0) {
                                        applySingleFilter(filterItem.getEffect1(),EncryptedBitmapLoader.loadFromFile(LightenActivity.this,filterItem.getPath1()));
                                    } else {
                                        applyDualFilter(filterItem.getEffect1(), filterItem.getEffect2(),  EncryptedBitmapLoader.loadFromFile(LightenActivity.this,filterItem.getPath1()),
                                                EncryptedBitmapLoader.loadFromFile(LightenActivity.this,filterItem.getPath2()));
                                    }
                                    toolsList.invalidate();
                                }
                            }
                        });
                break;
            }
            case 3: {
                animateCategoriesIn();
                // Presets 3–5 (Multiply, Softlight, Mix), so adapter position p is preset id p +
                // 3.
                List<String> presetNames = toolNames.subList(3, 6);

                // Star flags for ids 3–5. The adapter keeps this list, so the long-click handler
                // overwrites it in place.
                ArrayList<Integer> shouldShowStar = getLongFilterFlags();
                FilterPreviewAdapter adapter = new FilterPreviewAdapter(activity,
                        filterThumbnails.subList(3, 6), presetNames, toolColors, shouldShowStar, false);
                filterAdapter = adapter;
                toolsList.setAdapter(adapter);

                adapter.setOnItemClickListener(new FilterPreviewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        toolsList.smoothScrollToPosition(position);
                        FilterPreviewAdapter.isSelectionEnabled = true;
                        filterAdapter.setDefaultSelection(position);
                        filterAdapter.setSelectedPosition(position);
                        seekBar.setProgress(seekBar.getMax());
                        // Same mapping as applyFilterById for ids 3–5; the last entry chains
                        // effects 2 and 5 with both textures.
                        if (position == 2) {
                            applyDualFilter(2, 5, EncryptedBitmapLoader.loadFromAssets(LightenActivity.this,"multiply.jpg.e","filter"),
                                    EncryptedBitmapLoader.loadFromAssets(LightenActivity.this, "softlight.jpg.e", "filter"));
                        } else if (position == 1) {
                            applySingleFilter(5,EncryptedBitmapLoader.loadFromAssets(LightenActivity.this,"softlight.jpg.e","filter"));
                        } else if (position == 0) {
                            applySingleFilter(2,EncryptedBitmapLoader.loadFromAssets(LightenActivity.this,"multiply.jpg.e","filter"));
                        }
                    }
                });
                adapter.setOnItemLongClickListener(new FilterPreviewAdapter.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(View v, int position) {
                        toolsList.smoothScrollToPosition(position);
                        // Converts the position to a preset id before toggling it in "filterpref";
                        // for example, position 1 toggles id 4.
                        int index = position + 3;
                        selectedFilters = prefs.getIntegerList("filterpref");
                        if (selectedFilters.contains(index)) {
                            // Boxed so that remove drops the value rather than the element at that
                            // index.
                            selectedFilters.remove(new Integer(index));
                        } else {
                            selectedFilters.add(index);
                        }
                        prefs.saveIntegerList("filterpref", selectedFilters);
                        // Collections.copy works because both lists have exactly three entries,
                        // and copying into the adapter's own list keeps the adapter pointing at
                        // the same object.
                        Collections.copy(shouldShowStar, getLongFilterFlags());
                        filterAdapter.notifyDataSetChanged();

                        Log.e("newcity", index + "   " + selectedFilters);

                    }
                });
                toolsList.invalidate();
                break;
            }
            case 2: {
                animateCategoriesIn();
                // Presets 0–2 (Screen, Overlay, Mix), so adapter position equals preset id.
                List<String> presetNames = toolNames.subList(0, 3);

                ArrayList<Integer> shouldShowStar = getShortFilterFlags();
                FilterPreviewAdapter adapter = new FilterPreviewAdapter(activity,
                        filterThumbnails.subList(0, 3), presetNames, toolColors, shouldShowStar, false);
                filterAdapter = adapter;
                toolsList.setAdapter(adapter);
                adapter.setOnItemClickListener(new FilterPreviewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        Log.e("viewclick", position + "   :::");
                        toolsList.smoothScrollToPosition(position);
                        FilterPreviewAdapter.isSelectionEnabled = true;
                        filterAdapter.setDefaultSelection(position);
                        filterAdapter.setSelectedPosition(position);
                        seekBar.setProgress(seekBar.getMax());
                        // Same mapping as applyFilterById for ids 0–2; the last entry chains
                        // effects 1 and 3 with the overlay and screen textures.
                        if (position == 2) {
                            applyDualFilter(1, 3, EncryptedBitmapLoader.loadFromAssets(LightenActivity.this,"overlay.jpg.e","filter"),
                                    EncryptedBitmapLoader.loadFromAssets(LightenActivity.this, "screen.jpg.e", "filter"));
                        } else if (position == 1) {
                            applySingleFilter(1,EncryptedBitmapLoader.loadFromAssets(LightenActivity.this,"overlay.jpg.e","filter"));
                        } else if (position == 0) {
                            applySingleFilter(3,EncryptedBitmapLoader.loadFromAssets(LightenActivity.this,"screen.jpg.e","filter"));
                        }
                    }
                });
                adapter.setOnItemLongClickListener(new FilterPreviewAdapter.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(View v, int position) {
                        Log.e("long viewclick", position + "   :::");

                        toolsList.smoothScrollToPosition(position);
                        selectedFilters = prefs.getIntegerList("filterpref");
                        Log.e("shared",selectedFilters+":::");
                        // Position is already the preset id here, unlike the 3–5 group.
                        if (selectedFilters.contains(position)) {
                            selectedFilters.remove(new Integer(position));

                        } else {
                            selectedFilters.add(position);

                        }

                        prefs.saveIntegerList("filterpref", selectedFilters);

                        Log.e("newcity", position + "   " + selectedFilters);
                        Collections.copy(shouldShowStar, getShortFilterFlags());
                        filterAdapter.notifyDataSetChanged();

                    }
                });
                toolsList.invalidate();
                break;
            }
        }
    }


    /**
     * Stretches the source to exactly width × height, ignoring aspect ratio; for example, a
     * 400×200 source into 100×100 scales by 0.25 horizontally and 0.5 vertically. Returns a new
     * ARGB_8888 bitmap and leaves the source untouched.
     */
    public static Bitmap scaleBitmap(Bitmap sourceBitmap, int width, int height) {
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Matrix matrix = new Matrix();
        matrix.setScale(width / (float) sourceBitmap.getWidth(), height / (float) sourceBitmap.getHeight());
        canvas.drawBitmap(sourceBitmap, matrix, new Paint());
        return newBitmap;
    }

    /**
     * Renders synchronously on the calling thread, which lets LoadFilterTask call it in the
     * background. effectIndex is 1-based over the first five configs: 1 picks filterConfigs.get(0)
     * and 5 picks get(4), and any other value throws. The shared GPUImage keeps this filter
     * afterwards.
     */
    private Bitmap applyFilter(int effectIndex, Bitmap sourceBitmap, Bitmap targetBitmap) {
        currentFilter = FilterManager.filterConfigs.subList(0, 5).
                get(effectIndex - 1);

        jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter filter = FilterFactory.createFilter(activity, currentFilter.getFilterType(), 0, sourceBitmap);

        gpuImage.setFilter(filter);
        return gpuImage.getBitmapWithFilterApplied(targetBitmap);

    }

    /**
     * Hides the slider and shows the gear, then renders originalBitmap with one effect on a new
     * thread and posts the result to previewImage. The filter stays set on gpuImage, and
     * saveResult re-applies it to the full image.
     */
    private void applySingleFilter(int selectedIndex, Bitmap sourceBitmap) {
        isDualFilter = false;
        loadingGear.setVisibility(View.VISIBLE);
        seekBar.setVisibility(View.INVISIBLE);
        currentFilter = FilterManager.filterConfigs.subList(0, 5).get(selectedIndex - 1);

        // Starting from originalBitmap each time means filters replace each other instead of
        // stacking.
        filteredBitmap = originalBitmap;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter filter = FilterFactory.createFilter(activity, currentFilter.getFilterType(), 0, sourceBitmap);

                gpuImage.setFilter(filter);

                filteredBitmap = gpuImage.getBitmapWithFilterApplied(filteredBitmap);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once the screen is gone onDestroy has cleared the static seekBar.
                        if (isDestroyed()) return;
                        previewImage.setImageBitmap(filteredBitmap);
                        loadingGear.setVisibility(View.GONE);
                        seekBar.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();
    }

    /**
     * Like applySingleFilter, but chains two effects in a GPUImageFilterGroup, selectedIndex1
     * first, then selectedIndex2. It does not hide the slider, and it sets isDualFilter so that
     * saveResult uses filteredBitmap as rendered.
     */
    private void applyDualFilter(int selectedIndex1, int selectedIndex2, final Bitmap sourceBitmap1, final Bitmap sourceBitmap2) {
        isDualFilter = true;
        loadingGear.setVisibility(View.VISIBLE);

        List<FilterEntry> filterConfigs = FilterManager.filterConfigs.subList(0, 5);
        currentFilter = filterConfigs.get(selectedIndex1 - 1);
        secondFilter = filterConfigs.get(selectedIndex2 - 1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup compositeFilter = new jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup();
                compositeFilter.addFilter(FilterFactory.createFilter(activity, currentFilter.getFilterType(), 0, sourceBitmap1));
                compositeFilter.addFilter(FilterFactory.createFilter(activity, secondFilter.getFilterType(), 0, sourceBitmap2));


                filteredBitmap = originalBitmap;
                gpuImage.setFilter(compositeFilter);
                filteredBitmap = gpuImage.getBitmapWithFilterApplied(filteredBitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once the screen is gone onDestroy has cleared the static seekBar.
                        if (isDestroyed()) return;
                        previewImage.setImageBitmap(filteredBitmap);
                        progressDialog.dismiss();
                        loadingGear.setVisibility(View.GONE);
                        seekBar.setVisibility(View.VISIBLE);
                    }
                });
            }

        }).start();
    }

    /**
     * Decodes a preset id (position in toolNames) into effect indexes and bundled texture assets:
     * 0 gives effect 3, 1 gives 1, 2 gives effects 1 and 3, 3 gives 2, 4 gives 5, and 5 gives
     * effects 2 and 5. Ids outside 0–5 do nothing.
     */
    public void applyFilterById(int id) {

        if (id == 2) {
            applyDualFilter(1, 3, EncryptedBitmapLoader.loadFromAssets(this,"overlay.jpg.e","filter"),
                    EncryptedBitmapLoader.loadFromAssets(this, "screen.jpg.e", "filter"));

        } else if (id == 1) {
            applySingleFilter(1,EncryptedBitmapLoader.loadFromAssets(this,"overlay.jpg.e","filter"));

        } else if (id == 0) {
            applySingleFilter(3,EncryptedBitmapLoader.loadFromAssets(this,"screen.jpg.e","filter"));

        } else if (id == 5) {
            applyDualFilter(2, 5, EncryptedBitmapLoader.loadFromAssets(this,"multiply.jpg.e","filter"),
                    EncryptedBitmapLoader.loadFromAssets(this, "softlight.jpg.e", "filter"));

        } else if (id == 4) {
            applySingleFilter(5,EncryptedBitmapLoader.loadFromAssets(this,"softlight.jpg.e","filter"));

        } else if (id == 3) {
            applySingleFilter(2,EncryptedBitmapLoader.loadFromAssets(this,"multiply.jpg.e","filter"));

        }
    }

    /**
     * Recycles and empties the bitmaps of the last preset-group adapter; when neither preset group
     * was opened, only the gc request runs.
     */
    private void releaseFilterBitmaps() {
        if (filterAdapter != null && filterAdapter.getBitmaps() != null) {
            for (Bitmap bitmap : filterAdapter.getBitmaps()) {
                FilterManager.recycleBitmap(bitmap);
            }
            filterAdapter.getBitmaps().clear();
        }
        System.gc();
    }

    private void setFilterBitmaps(List<Bitmap> bitmaps) {
        this.filterThumbnails = bitmaps;
    }

    /**
     * Creates the shared GPUImage before anything can apply a filter, then lets ThumbnailGenerator
     * prepare the base image and preset previews from AppData.currentBitmap. The callbacks enable
     * save, show the images and category strip, and set isImageLoaded, which unlocks category
     * taps.
     */
    private void loadImage() {
        gpuImage = new jp.co.cyberagent.android.gpuimage.GPUImage(LightenActivity.this);
        loadingGear.setVisibility(View.VISIBLE);

        new ThumbnailGenerator(this) {
            @Override
            public void onBitmapReady(Bitmap originalBitmap) {

                LightenActivity.this.originalBitmap = originalBitmap;

                goOnButton.setEnabled(true);
            }

            @Override
            public void onFiltersReady(List<Bitmap> filterBitmaps) {

                setFilterBitmaps(filterBitmaps);
                goOnButton.setEnabled(true);
                previewImage.setImageBitmap(AppData.currentBitmap);
                // The unfiltered base sits behind previewImage, so lowering previewImage's alpha
                // with the slider shows the blend against it.
                backgroundBitmap = LightenActivity.this.originalBitmap;
                backgroundImage.setImageBitmap(backgroundBitmap);

                loadingGear.setVisibility(View.GONE);
                categoriesList.setVisibility(View.VISIBLE);
                isImageLoaded = true;
                animateToolsOut();
            }

            @Override
            public void onPreparing() {
                loadingGear.setVisibility(View.VISIBLE);
                goOnButton.setEnabled(false);
                isImageLoaded = false;
                // Locks the category strip while the previews are built.
                disableViewTree(categoriesList);
            }
        }.generateThumbnails(AppData.currentBitmap);
    }

    /**
     * Disables the group and makes it non-clickable, along with every view below it, recursing
     * into nested groups.
     */
    private static void disableViewTree(ViewGroup tree) {
        tree.setEnabled(false);
        tree.setClickable(false);
        for (int i = 0; i < tree.getChildCount(); i++) {
            View child = tree.getChildAt(i);
            if (child instanceof ViewGroup) {
                disableViewTree((ViewGroup) child);
            } else {
                child.setEnabled(false);
                child.setClickable(false);
            }
        }
    }

    private void saveResult() {
        // Commits the preview: single filters are re-run on AppData.currentBitmap through the
        // filter left on gpuImage, while dual results reuse filteredBitmap, which was rendered
        // from originalBitmap.
        loadingGear.setVisibility(View.VISIBLE);

        /// Apply filter Effect to image ////
        Bitmap filterResult = isDualFilter ? filteredBitmap : gpuImage.getBitmapWithFilterApplied(AppData.currentBitmap);

        // The copy is mutable so a Canvas can draw on it, and the bitmap being replaced stays
        // untouched for history.
        Bitmap originalWithFilter = AppData.currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(originalWithFilter);


        Paint paint = new Paint();
        // Converts the slider position to a paint alpha of 0–255, truncated; for example, progress
        // 50 of max 100 gives 0.5 × 255 = 127.5, stored as 127.
        int alpha = (int) (seekBar.getProgress() / ((seekBar.getMax() * 1.0f)) * 255);
        paint.setAlpha(alpha);

        canvas.drawBitmap(filterResult, 0, 0, paint);
        // History receives the old bitmap before currentBitmap is replaced.
        AppData.history(LightenActivity.this).push(AppData.currentBitmap);
        AppData.currentBitmap = originalWithFilter;
        loadingGear.setVisibility(View.GONE);

        setResult(RESULT_OK);

        // Releases the GPUImage's image before the screen closes.
        gpuImage.deleteImage();
        finish();
    }


    /**
     * Preview only: fades previewImage over the unfiltered backgroundImage with alpha progress /
     * max, e.g. 30 of 100 gives 0.3. saveResult turns the same ratio into paint alpha.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float alpha = progress / ((seekBar.getMax() * 1.0f));
        previewImage.setAlpha(alpha);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Rebuilds the category strip, then opens any category whose key was left under "key" in the
     * "catname" preferences. It clears that key so later resumes don't reopen the category.
     */
    protected void onResume() {
        super.onResume();
        loadCategories();
        SharedPreferences preferences = getSharedPreferences("catname", Context.MODE_PRIVATE);
        String catkeyname = preferences.getString("key", "");
        // The lookup runs even when no key is stored; its result is used only when the key is
        // non-empty.
        LightenCategory category = (LightenCategory) com.raizlabs.android.dbflow.sql.language.SQLite.select().from(LightenCategory.class)
                .where(LightenCategoryAdapter.CAT_KEY.eq(catkeyname)).querySingle();
        if (catkeyname.length() != 0) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            // An inSampleSize of 1 or less decodes at full size, so 0 means no down-sampling.
            option.inSampleSize = 0;
            Bitmap thumbnail = BitmapFactory.decodeFile(category.getThumbPath(), option);
            new LoadFilterTask(catkeyname, thumbnail).execute();
        }
        SharedPreferences.Editor editor = getSharedPreferences("catname", Context.MODE_PRIVATE).edit();
        editor.putString("key", "");
        // commit writes synchronously, so the key is cleared before onResume returns.
        editor.commit();
    }

    /**
     * Returns star flags for presets 0–2: entry i is 1 when id i is in "filterpref", else 0. For
     * example, stored [2, 4] gives [0, 0, 1]. Also refreshes selectedFilterIds.
     */
    public  ArrayList<Integer> getShortFilterFlags() {
        ArrayList<Integer> favFilterFlags = new ArrayList<>();
        favFilterFlags.add(0);
        favFilterFlags.add(0);
        favFilterFlags.add(0);
        selectedFilterIds = prefs.getIntegerList("filterpref");

        if (selectedFilterIds.contains(0)) {
            favFilterFlags.set(0, 1);
        }
        if (selectedFilterIds.contains(1)) {
            favFilterFlags.set(1, 1);
        }
        if (selectedFilterIds.contains(2)) {
            favFilterFlags.set(2, 1);
        }
        return favFilterFlags;
    }


    /**
     * Rebuilds the category strip from scratch: four fixed entries, then every completed
     * downloaded category whose thumbnail and filter files are all on disk, then the plus icon.
     * Downloaded categories appear in position order, and a new adapter replaces the old one on
     * each call.
     */
    public void loadCategories() {
        categoryThumbnails.clear();
        categoryKeys.clear();
        categoryNames.clear();
        categoryColors.clear();
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = 0;

        categoryThumbnails.add(BitmapFactory.decodeResource(getResources(), R.drawable.shop_icon, option));
        categoryThumbnails.add(BitmapFactory.decodeResource(getResources(), R.drawable.favorite, option));
        categoryThumbnails.add(BitmapFactory.decodeResource(getResources(), R.drawable.cat1, option));
        categoryThumbnails.add(BitmapFactory.decodeResource(getResources(), R.drawable.cat2, option));

        //////////  Add Filter Category Names ////////////
        categoryNames.add("");
        categoryNames.add("");
        categoryNames.add("");
        categoryNames.add("");

        //////////  Add Filter Category Ids ////////////
        categoryColors.add("");
        categoryColors.add("");
        categoryColors.add("");
        categoryColors.add("");

        com.raizlabs.android.dbflow.sql.language.From categoryQuery = com.raizlabs.android.dbflow.sql.language.SQLite.select()
                .from(LightenCategory.class);
        List<LightenCategory> filterCategories = categoryQuery.where(LightenCategoryAdapter.COMPLETE.eq(1)).queryList();
        // Ordered in memory by the natural order of getPosition.
        Collections.sort(filterCategories, new Comparator<LightenCategory>() {
            @Override
            public int compare(LightenCategory lhs, LightenCategory rhs) {
                return lhs.getPosition()
                        .compareTo(rhs.getPosition());
            }
        });
        for (int i = 0; i < filterCategories.size(); i++) {

            // Categories whose thumbnail file is absent are left out.
            if (new File(filterCategories.get(i).getThumbPath()).exists()) {

                List<SubFilterCategoryItem> categoryItems = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(SubFilterCategoryItem.class).where(SubLightenCategoryAdapter.catKey.eq(filterCategories.get(i).getCatKey())).queryList();

                filePaths.clear();
                // Dual items contribute both of their files.
                for (int j = 0; j < categoryItems.size(); j++) {

                    filePaths.add(categoryItems.get(j).getPath1());
                    if (categoryItems.get(j).getTwins() == 1) {
                        filePaths.add(categoryItems.get(j).getPath2());
                    }
                }

                fileExistFlags.clear();
                for (int k = 0; k < filePaths.size(); k++) {
                    if (new File(filePaths.get(k)).exists()) {
                        fileExistFlags.add(0);
                    } else {

                        fileExistFlags.add(1);

                    }
                }


                // Collapsing the flags to a set leaves {0} only when every file exists; for
                // example, flags [0, 1, 0] become {0, 1} and the category is skipped. A category
                // with no items yields an empty set and is skipped as well.
                Set<Integer> distinctFlags = new HashSet<Integer>();

                distinctFlags.addAll(fileExistFlags);
                fileExistFlags.clear();
                fileExistFlags.addAll(distinctFlags);


                // Show the category only when every filter file of it exists
                if (fileExistFlags.size() == 1 && fileExistFlags.get(0) == 0) {
                    Bitmap thumbnail = BitmapFactory.decodeFile(filterCategories.get(i).getThumbPath(), option);
                    Bitmap scaledThumbnail = scaleBitmap(thumbnail, 100, 100);

                    categoryThumbnails.add(scaledThumbnail);
                    // Keys are appended only for shown categories, keeping categoryKeys aligned
                    // with strip positions from 4 on.
                    categoryKeys.add(filterCategories.get(i).getCatKey());
                    categoryNames.add(filterCategories.get(i).getCatName());
                    categoryColors.add(filterCategories.get(i).getCatColor());
                }

            }
        }
        // Added to the thumbnails only, so categoryThumbnails ends one longer than categoryNames
        // and categoryColors.
        categoryThumbnails.add(BitmapFactory.decodeResource(getResources(), R.drawable.plus_icon_2, option));

        // The category strip snaps with a decelerating interpolator.
        SnappyLinearLayoutManager layoutManager = new SnappyLinearLayoutManager(this, SnappyLinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSnapDuration(60);
        layoutManager.setSnapInterpolator(new DecelerateInterpolator());
        categoriesList.setLayoutManager(layoutManager);
        categoriesList.setAdapter(new FilterThumbnailAdapter(this, categoryThumbnails, categoryNames, categoriesList, this, categoryColors));
    }

    /**
     * With targetOnly false, clears and rebuilds every per-category list for catKey and renders a
     * preview for each item. With targetOnly true, it only refreshes filterItems from the database
     * and leaves the previews and keys as they were.
     */
    private void loadFilters(String catKey, Bitmap thumbnail, boolean targetOnly) {
        if (targetOnly) {
            filterItems.clear();

            List<SubFilterCategoryItem> storedItems = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(SubFilterCategoryItem.class).where(SubLightenCategoryAdapter.catKey.eq(catKey)).queryList();
            for (int i = 0; i < storedItems.size(); i++) {
                filterItems.add(storedItems.get(i));
            }

        } else {

            filterIndexes.clear();
            filterBitmaps.clear();
            filterKeys.clear();
            filterNames.clear();
            filterColors.clear();
            filterItems.clear();

            // This local list shadows the field; this.filterItems is the field being filled.
            List<SubFilterCategoryItem> filterItems = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(SubFilterCategoryItem.class).where(SubLightenCategoryAdapter.catKey.eq(catKey)).queryList();
            for (int i = 0; i < filterItems.size(); i++) {
                // Names, colours, keys and items get an entry for every row, while a single item
                // adds a preview only when path1 is set and decodes.
                filterColors.add(filterItems.get(i).getColor());
                filterNames.add(filterItems.get(i).getImageName());
                filterKeys.add(filterItems.get(i).getKey());
                this.filterItems.add(filterItems.get(i));

                Bitmap thumbs = scaleBitmap(originalBitmap, 100, 100);
                if (filterItems.get(i).getTwins() == 0 && filterItems.get(i).getPath1().length() != 0) {

                    Bitmap filtermap1 = EncryptedBitmapLoader.loadFromFile(this, filterItems.get(i).getPath1());
                    if (filtermap1 != null) {
                        filterBitmaps.add(applyFilter(filterItems.get(i).getEffect1(), filtermap1, thumbs));
                        Log.e("name", filterItems.get(i).getTwins() + ":");
                    }
                }
                if (filterItems.get(i).getTwins() == 1 && (filterItems.get(i).getPath1().length() != 0 ||
                        filterItems.get(i).getPath2().length() != 0)) {


                    Bitmap filtermap1 = EncryptedBitmapLoader.loadFromFile(this, filterItems.get(i).getPath1());
                    Bitmap filtermap2 = EncryptedBitmapLoader.loadFromFile(this, filterItems.get(i).getPath2());

                    Bitmap dualFilterResult = applyFilter(filterItems.get(i).getEffect1(), filtermap1, thumbs);
                    filterBitmaps.add(applyFilter(filterItems.get(i).getEffect2(), filtermap2, dualFilterResult));
                }

            }

        }
    }


    /**
     * Loads one downloaded category. onPreExecute shows the gear, doInBackground runs loadFilters
     * so previews render off the UI thread through gpuImage, and onPostExecute builds the tool
     * strip with its click and long-click handlers.
     */
    private class LoadFilterTask extends AsyncTask<String, String, String> {
        String catKey;
        BottomFilterAdapter adapter;
        Bitmap thumbnail;

        LoadFilterTask(String catKey, Bitmap thumbnail) {
            this.catKey = catKey;
            this.thumbnail = thumbnail;
        }

        @Override
        protected String doInBackground(String... strings) {
            loadFilters(catKey, thumbnail, false);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected void onPostExecute(String result) {
            // Once the screen is gone onDestroy has cleared the static seekBar.
            if (isDestroyed()) return;
            animateCategoriesIn();

            toolsList.setAdapter(null);

            adapter = new BottomFilterAdapter(LightenActivity.this, filterBitmaps, filterItems);
             toolsList.setAdapter(adapter);
            loadingGear.setVisibility(View.GONE);
            seekBar.setVisibility(View.VISIBLE);

            adapter.setOnItemClickListener(new BottomFilterAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View v, int position) {
                    toolsList.smoothScrollToPosition(position);
                    seekBar.setVisibility(View.VISIBLE);
                    seekBar.setProgress(seekBar.getMax());
                    // The item is re-read by key, so the click uses its stored effects and paths.
                    SubFilterCategoryItem filterItem = (SubFilterCategoryItem) com.raizlabs.android.dbflow.sql.language.SQLite.select().from(SubFilterCategoryItem.class)
                            .where(SubLightenCategoryAdapter.key.eq(filterKeys.get(position)))
                            .querySingle();

                    if (filterItem.getTwins() == 0) {
                        applySingleFilter(filterItem.getEffect1(), EncryptedBitmapLoader.loadFromFile(LightenActivity.this,filterItem.getPath1()));

                    } else {
                        applyDualFilter(filterItem.getEffect1(), filterItem.getEffect2(), EncryptedBitmapLoader.loadFromFile(LightenActivity.this,filterItem.getPath1()),
                                EncryptedBitmapLoader.loadFromFile(LightenActivity.this,filterItem.getPath2()));
                    }
                    toolsList.invalidate();
                }
            });

            adapter.setOnItemLongClickListener(new BottomFilterAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(View v, int position) {
                    toolsList.smoothScrollToPosition(position);
                    // Toggles the stored favourite flag between 0 and 1, then reloads filterItems
                    // so the adapter reads the stored state.
                    int favourite = filterItems.get(position).getFav();

                    Update query;
                    query = com.raizlabs.android.dbflow.sql.language.SQLite.update(SubFilterCategoryItem.class);

                    if (favourite == 0) {
                        query.set(SubLightenCategoryAdapter.fav.eq(1))
                                .where(SubLightenCategoryAdapter.key.eq(filterKeys.get(position)))
                                .async()
                                .execute();

                        loadFilters(catKey, thumbnail, true);

                        adapter.setSelectedPosition(position);

                    } else {
                        query.set(SubLightenCategoryAdapter.fav.eq(0))
                                .where(SubLightenCategoryAdapter.key.eq(filterKeys.get(position)))
                                .async()
                                .execute();

                        loadFilters(catKey, thumbnail, true);
                        adapter.refreshItem(position);

                    }
                    adapter.notifyDataSetChanged();

                }
            });

        }

        @Override
        protected void onPreExecute() {

            loadingGear.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Same as getShortFilterFlags for presets 3–5: entry i is 1 when id i + 3 is stored. For
     * example, stored [0, 5] gives [0, 0, 1].
     */
    public  ArrayList<Integer> getLongFilterFlags() {
        ArrayList<Integer> flags = new ArrayList<>();
        flags.add(0);
        flags.add(0);
        flags.add(0);

        selectedFilterIds = prefs.getIntegerList("filterpref");
        if (selectedFilterIds.contains(3)) {
            flags.set(0, 1);
        }
        if (selectedFilterIds.contains(4)) {
            flags.set(1, 1);
        }
        if (selectedFilterIds.contains(5)) {
            flags.set(2, 1);
        }
        return flags;
    }

}
