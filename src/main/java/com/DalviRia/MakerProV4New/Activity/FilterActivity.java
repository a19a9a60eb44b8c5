/*
 * Lets the user pick a GPUImage filter preset for AppData.currentBitmap, preview it and blend it
 * into the image. The unfiltered original sits in bgImage, and the filtered preview sits in
 * gpuImageView on top of it. The seek bar sets the preview's alpha, which is how strong the filter
 * looks. Categories come from the database and fill a tool list whose thumbnails are rendered with
 * the same shared gpuImage. Each sticker's width, height and frame count choose one or two entries
 * among the first five FilterManager configs. Saving renders the last previewed filter again,
 * draws it over a copy of the original at the seek bar's opacity, and stores the result in
 * AppData.currentBitmap.
 */
package com.DalviRia.MakerProV4New.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.CategoryAdapter;
import com.DalviRia.MakerProV4New.CategoryItem;
import com.DalviRia.MakerProV4New.DimensionUtils;
import com.DalviRia.MakerProV4New.EncryptedBitmapLoader;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.ToolAdapter;
import com.DalviRia.MakerProV4New.api.StickerSync;
import com.DalviRia.MakerProV4New.database.FilterCategory;
import com.DalviRia.MakerProV4New.database.FilterCategoryAdapter;
import com.DalviRia.MakerProV4New.database.Sticker;
import com.DalviRia.MakerProV4New.database.SubFilterCategoryAdapter;
import com.DalviRia.MakerProV4New.filter.adapter.FilterPreviewAdapter;
import com.DalviRia.MakerProV4New.filter.model.FilterEntry;
import com.DalviRia.MakerProV4New.filter.utils.FilterFactory;
import com.DalviRia.MakerProV4New.filter.utils.FilterManager;
import com.DalviRia.MakerProV4New.view.LocalizedStrings;
import com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Update;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import pl.droidsonroids.gif.GifImageView;

public class FilterActivity extends AppCompatActivity
        implements SeekBar.OnSeekBarChangeListener {

    ImageView gpuImageView, bgImage;
    CategoryAdapter categoryAdapter;
    ToolAdapter toolAdapter;
    View backBtn;
    ViewGroup containerView;
    RecyclerView listTools;
    ImageView ivDone;
    /**
     * Starts as the same object as AppData.currentBitmap; every preview, and the save, renders
     * from it rather than from a previous result, so filters never stack.
     */
    Bitmap originalBitmap;
    ArrayList<CategoryItem> categoryItems;
    private RecyclerView categoriesList;
    private jp.co.cyberagent.android.gpuimage.GPUImage gpuImage;
    /**
     * Overwritten by every apply and build call, including the ones made while generating
     * thumbnails, so it holds whichever entry was looked up last.
     */
    FilterEntry firstEntry;
    FilterEntry secondEntry;
    GifImageView loadingGif;
    /**
     * Static, so code outside this activity can reach it; it is assigned again each time onCreate
     * runs.
     */
    public static SeekBar seekBar;
    /**
     * Written inside renderFilterPreview's synchronized block and read later by the UI runnable
     * posted from that block.
     */
    Bitmap previewBitmap = null;
    /** The filter last previewed; createThumbnails puts it back on gpuImage, which saving renders with. */
    GPUImageFilter previewFilter = new GPUImageFilter();
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, which is why this
        // comes first.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_filters_layout);
        StickerSync.initialize(this);
        gpuImageView = findViewById(R.id.gpu_image);
        containerView = findViewById(R.id.drawing_view_container);
        ivDone = findViewById(R.id.tv_go_on);
        bgImage = findViewById(R.id.bgImage);
        backBtn = findViewById(R.id.back);

        listTools =  findViewById(R.id.list_tools);

        // Snaps the centred tool under the list; setupCategories later replaces this manager on
        // listTools with a plain horizontal LinearLayoutManager.
        SnappyLinearLayoutManager layoutManager = new SnappyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSnapType(com.nshmura.snappysmoothscroller.SnapType.CENTER);
        layoutManager.setSnapDuration(60);
        layoutManager.setSnapInterpolator(new OvershootInterpolator());
        listTools.setLayoutManager(layoutManager);

        // One GPUImage instance serves the preview, the thumbnails and the save, so its current
        // filter is shared state between them.
        gpuImage = new jp.co.cyberagent.android.gpuimage.GPUImage(this);

        ImageView bigGear = findViewById(R.id.bigGear);
        ImageView smallGear = findViewById(R.id.smallGear);
        seekBar = findViewById(R.id.seek_bar);

        categoriesList = findViewById(R.id.ip_categories);
        loadingGif = findViewById(R.id.gear_imageview);
        seekBar = findViewById(R.id.seek_bar);

        gpuImageView.setImageBitmap(AppData.currentBitmap);
        originalBitmap = AppData.currentBitmap;
        bgImage.setImageBitmap(originalBitmap);
        // Builds the category row before the seek bar listener is attached; the loading animation
        // is hidden once setup is done.
        setupCategories();
        seekBar.setOnSeekBarChangeListener(this);
        loadingGif.setVisibility(View.GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps progress onto an alpha from 0 to 1 for the preview layer; for example, progress 30
        // of max 100 gives alpha 0.3, so bgImage's original shows through at 70%.
        int max = seekBar.getMax();
        double p = progress/(max*1.0);
        gpuImageView.setAlpha((float)p);
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
    /**
     * Rebuilds the category row from scratch, with a new list and a new adapter, so calling it
     * again after a database change shows the current state.
     */
    public void setupCategories() {
        categoriesList = findViewById(R.id.ip_categories);

        SnappyLinearLayoutManager layoutManager = new SnappyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSnapType(com.nshmura.snappysmoothscroller.SnapType.CENTER);
        layoutManager.setSnapDuration(60);
        layoutManager.setSnapInterpolator(new OvershootInterpolator());
        categoriesList.setLayoutManager(layoutManager);

        // Overrides the snapping layout manager that onCreate gave listTools.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listTools.setLayoutManager(linearLayoutManager);


        // The fixed order is type 1 (reset to the unfiltered image), then type 4 (favourites),
        // then one type 3 item per filter category.
        categoryItems = new ArrayList<>();
        categoryItems.add(new CategoryItem(1, null,null));
        categoryItems.add(new CategoryItem(4, null,null));

        // Only categories whose COMPLETE column equals 1 are listed; an empty result leaves just
        // the two fixed items.
        List<FilterCategory> filterCategories = SQLite.select().from(FilterCategory.class).where(FilterCategoryAdapter.COMPLETE.eq(1)).queryList();
        Log.e("filterCategories", filterCategories.size()+"...");
        for (int i = 0; i < filterCategories.size(); i++) {
            categoryItems.add(new CategoryItem(3, filterCategories.get(i),null));
        }

        categoryAdapter = new CategoryAdapter(this,categoryItems);
        categoriesList.setAdapter(categoryAdapter);

        categoryAdapter.setOnCategoryClickListener(new CategoryAdapter.OnCategoryClickListener() {

            @Override
            public void onFavouriteRemoved(CategoryItem categoryItem) {
                // The update is queued asynchronously, keyed by the sticker's name; the category
                // row is rebuilt right away.
                SQLite.update(Sticker.class).set(SubFilterCategoryAdapter.FAV.eq(0)).where(SubFilterCategoryAdapter.IMAGE_NAME.eq(categoryItem.getSticker().getName())).async().execute();
                setupCategories();
            }

            @Override
            public void onItemClicked(CategoryItem categoryItem) {
                Log.e("result", ""+categoryItem.getType());
                // A plain GPUImageFilter renders the original unchanged, so choosing type 1 shows
                // the image without any effect.
                if (categoryItem.getType() == 1) {
                    renderFilterPreview(new GPUImageFilter(), originalBitmap);
                }
                else if (categoryItem.getType() == 4) {
                    animateToolsIn();
                    categoryAdapter.resetSelection();
                    seekBar.setVisibility(View.GONE);
                    // Favourites are stickers with both FAV and COMPLETE set to 1.
                    List<Sticker> stickers = SQLite.select().from(Sticker.class).where(SubFilterCategoryAdapter.FAV.eq(1),
                            SubFilterCategoryAdapter.COMPLETE.eq(1)).queryList();
                    if (stickers.size() == 0){
                        Toast.makeText(FilterActivity.this, "No Favourite Added...", Toast.LENGTH_SHORT).show();
                        listTools.setVisibility(View.GONE);
                    }
                    // Thumbnails are generated before the adapter exists, one per sticker in list
                    // order.
                    toolAdapter = new ToolAdapter(FilterActivity.this,stickers,createThumbnails(stickers));
                    listTools.setAdapter(toolAdapter);
                    setupToolListeners(categoryItem.getType());

                } else if (categoryItem.getType() == 3) {
                    animateToolsIn();
                    // Lists every sticker whose CAT_KEY matches the category key, with no COMPLETE
                    // check.
                    List<Sticker> stickers = SQLite.select().from(Sticker.class).where(SubFilterCategoryAdapter.CAT_KEY.eq(categoryItem.getCategory().getCatKey())).queryList();
                    toolAdapter = new ToolAdapter(FilterActivity.this,stickers,createThumbnails(stickers));
                    listTools.setAdapter(toolAdapter);
                    setupToolListeners(categoryItem.getType());
                } else if (categoryItem.getType() == 2) {
                    Sticker s = categoryItem.getSticker();
                    // Width 0 marks a one-filter sticker whose height is the 1-based preset index;
                    // otherwise height and frameCount are the two indexes, and the image and thumb
                    // files feed the first and second filter.
                    if (categoryItem.getSticker().getWidth() == 0){
                        applySingleFilter(s.getHeight(), EncryptedBitmapLoader.loadFromFile(FilterActivity.this,s.getImagePath()));
                    }else{
                        applyDualFilter(s.getHeight(),s.getFrameCount(),EncryptedBitmapLoader.loadFromFile(FilterActivity.this,s.getImagePath()),EncryptedBitmapLoader.loadFromFile(FilterActivity.this,s.getThumbPath()));
                    }
                    listTools.invalidate();
                }
            }
        });
    }
    /**
     * Each new ToolAdapter needs its own listener, so every place that creates one calls this
     * afterwards with the category type that produced the list.
     */
    synchronized void setupToolListeners(int type) {
        toolAdapter.setListener(new ToolAdapter.OnToolClickListener() {
            @Override
            public void onToolClick(Sticker sticker) {
                // A sticker with id 8 does nothing on tap.
                if (sticker.getId() == 8) return;
                if (sticker.getWidth() == 0){
                    applySingleFilter(sticker.getHeight(), EncryptedBitmapLoader.loadFromFile(FilterActivity.this,sticker.getImagePath()));
                }else{
                    applyDualFilter(sticker.getHeight(),sticker.getFrameCount(),EncryptedBitmapLoader.loadFromFile(FilterActivity.this,sticker.getImagePath()),EncryptedBitmapLoader.loadFromFile(FilterActivity.this,sticker.getThumbPath()));
                }
            }

            @Override
            public void onToolLongClick(Sticker sticker) {
                // toggle the favourite flag of the long-pressed item
                int newFav = sticker.getStatus() == 0 ? 1 : 0;
                Update update = SQLite.update(Sticker.class);
                // Updates by name, asynchronously; the list below is read back straight after the
                // update is queued.
                update.set(SubFilterCategoryAdapter.FAV.eq(newFav)).where(SubFilterCategoryAdapter.IMAGE_NAME.eq(sticker.getName())).async().execute();
                List<Sticker> stickers;
                // Type 4 reloads favourites; any other type reloads by CAT_KEY, matched against
                // the pressed sticker's getImageUrl() value.
                if(type == 4){
                    stickers = SQLite.select().from(Sticker.class).where(SubFilterCategoryAdapter.FAV.eq(1),
                            SubFilterCategoryAdapter.COMPLETE.eq(1)).queryList();
                    if (stickers.size() == 0){
                        Toast.makeText(FilterActivity.this, "No Favourite Available..", Toast.LENGTH_SHORT).show();
                        listTools.setVisibility(View.GONE);
                    }
                }else{
                    stickers = SQLite.select().from(Sticker.class).where(SubFilterCategoryAdapter.CAT_KEY.eq(sticker.getImageUrl())).queryList();
                }
                // A new adapter with thumbnails made for the new list, so each row keeps its own.
                toolAdapter = new ToolAdapter(FilterActivity.this,stickers,createThumbnails(stickers));
                listTools.setAdapter(toolAdapter);
                // Calls itself so the rebuilt adapter gets the same click behaviour.
                setupToolListeners(type);
                Log.e("longCLick: ", sticker.getImageUrl());
            }
        });
    }

    /**
     * The outer set contains no animators of its own; its end callback does the visible work.
     */
    private void animateToolsIn() {
        AnimatorSet setIn = new AnimatorSet();
        setIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                categoriesList.setVisibility(View.VISIBLE);
                listTools.setVisibility(View.VISIBLE);
                // Puts listTools 126 dp to the right and slides it back to 0 over 200 ms, so the
                // tool strip eases in from the side.
                listTools.setTranslationX(DimensionUtils.dp( 126));
                AnimatorSet setIn = new AnimatorSet();
                setIn.playTogether(
                        ObjectAnimator.ofFloat(listTools, "translationX", 0)

                );
                setIn.setDuration(200);
                setIn.start();
            }
        });

        setIn.setDuration(200);
        setIn.start();
    }


    /**
     * The parameter originalBitmap shadows the field of that name; only the passed bitmap is used
     * here.
     */
    public void renderFilterPreview(GPUImageFilter filter, Bitmap originalBitmap) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();

        loadingGif.setVisibility(View.VISIBLE);
        // Locks the activity instance, the same lock the synchronized filter methods take, so
        // their gpuImage calls cannot interleave with this block.
        synchronized (this) {
            // Sets a plain filter first, then the requested one, so gpuImage never keeps the
            // previous filter between the two calls.
            gpuImage.setFilter(new GPUImageFilter());
            gpuImage.setFilter(filter);
            // Stored so createThumbnails can put this filter back after using gpuImage for
            // thumbnails.
            previewFilter = filter;
            previewBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap); // Update preview

            // The view update is posted to the UI thread; if this already runs there, it executes
            // at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gpuImageView.setImageBitmap(previewBitmap);
                    seekBar.setVisibility(View.VISIBLE);
                    loadingGif.setVisibility(View.GONE);
                }
            });

        }
    }

    public void onClick (View view)
    {
        switch(view.getId()) {
            case (R.id.back):
                finish();
                break;
            case (R.id.tv_go_on):
                // Disabled first so a second tap cannot start another save while this one runs.
                this.ivDone.setEnabled(false);
                saveFilteredImage();
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed () {
        // Turns selection off as soon as back is pressed, before the user answers the dialog.
        FilterPreviewAdapter.isSelectionEnabled = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setMessage(LocalizedStrings.getString("DiscardChanges", R.string.DiscardChanges));

        builder.setPositiveButton(LocalizedStrings.getString("OK", R.string.OK), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton(LocalizedStrings.getString("Cancel", R.string.Cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return;
            }
        });
        builder.show();
    }



    /**
     * Takes the preset at a 1-based index among the first five FilterManager configs, so index 3
     * uses filterConfigs.get(2); any index outside 1..5 throws IndexOutOfBoundsException. The
     * filter is built with intensity 0.0 and the sticker bitmap, then rendered from
     * originalBitmap.
     */
    synchronized void applySingleFilter(int index, Bitmap bmp) {
        List<FilterEntry> filterItems = FilterManager.filterConfigs.subList(0,5);
        firstEntry = filterItems.get(index-1);
        // Clears gpuImage's filter before the new one is built.
        gpuImage.setFilter(new GPUImageFilter());
        GPUImageFilter filter = FilterFactory.createFilter(this,firstEntry.getFilterType(),0.0F, bmp);
        this.renderFilterPreview(filter,originalBitmap);
    }
    /**
     * Same lookup as applySingleFilter but returns the filter instead of rendering it. It still
     * overwrites the firstEntry field.
     */
    synchronized GPUImageFilter buildSingleFilter(int index, Bitmap bmp) {
        List<FilterEntry> filterItems = FilterManager.filterConfigs.subList(0,5);
        firstEntry = filterItems.get(index-1);
        gpuImage.setFilter(new GPUImageFilter());
        return FilterFactory.createFilter(this,firstEntry.getFilterType(),0.0F, bmp);
    }
    /**
     * Both indexes follow the 1..5 rule of applySingleFilter. firstFilter, built from bmp, is added
     * before secondFilter, built from bmp2.
     */
    synchronized void applyDualFilter(int index1, int index2, Bitmap bmp, Bitmap bmp2) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        List<FilterEntry> filterItems = FilterManager.filterConfigs.subList(0,5);
        firstEntry = filterItems.get(index1-1);
        secondEntry = filterItems.get(index2-1);
        GPUImageFilter firstFilter = FilterFactory.createFilter(this,firstEntry.getFilterType(),0.0F, bmp);
        GPUImageFilter secondFilter = FilterFactory.createFilter(this,secondEntry.getFilterType(),0.0F, bmp2);
        group.addFilter(firstFilter);
        group.addFilter(secondFilter);
        // The group goes through renderFilterPreview, so it becomes previewFilter like a single
        // filter would.
        this.renderFilterPreview(group,originalBitmap);
    }
    /**
     * Same lookup and grouping as applyDualFilter, but the group is returned instead of rendered;
     * firstEntry and secondEntry are still overwritten.
     */
    synchronized GPUImageFilter buildDualFilter(int index1, int index2, Bitmap bmp, Bitmap bmp2) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        List<FilterEntry> filterItems = FilterManager.filterConfigs.subList(0,5);
        firstEntry = filterItems.get(index1-1);
        secondEntry = filterItems.get(index2-1);
        GPUImageFilter firstFilter = FilterFactory.createFilter(this,firstEntry.getFilterType(),0.0F, bmp);
        GPUImageFilter secondFilter = FilterFactory.createFilter(this,secondEntry.getFilterType(),0.0F, bmp2);
        group.addFilter(firstFilter);
        group.addFilter(secondFilter);
        return group;
    }
    /**
     * Renders one 100×100 preview per sticker from a scaled copy of AppData.currentBitmap; slot i
     * matches stickerList index i, and an empty list gives an empty array.
     */
    public Bitmap[] createThumbnails(List<Sticker> stickerList) {
        int thumbnailWidth = 100;
        int thumbnailHeight = 100;
        // Scaled once, then every filter in the loop renders from this same small copy.
        Bitmap original = scaleBitmap(AppData.currentBitmap,thumbnailWidth, thumbnailHeight);
        Bitmap[] thumbnails = new Bitmap[stickerList.size()];

        // Apply filters to thumbnail bitmap
        for (int i = 0; i < stickerList.size(); i++) {
            Bitmap bmp = null;
            GPUImageFilter filter;
            Sticker s = stickerList.get(i);
            if (s.getWidth() == 0){
                bmp = EncryptedBitmapLoader.loadFromFile(this,s.getImagePath());
                filter = buildSingleFilter(s.getHeight(),bmp);
            }else{
                bmp = EncryptedBitmapLoader.loadFromFile(this,s.getImagePath());
                Bitmap bmp2 = EncryptedBitmapLoader.loadFromFile(this,s.getThumbPath());
                filter = buildDualFilter(s.getHeight(),s.getFrameCount(),bmp,bmp2);
            }
            // Each sticker's filter replaces the last on gpuImage before rendering.
            gpuImage.setFilter(filter);
            thumbnails[i] = gpuImage.getBitmapWithFilterApplied(original);

        }
        // The loop left the last thumbnail's filter on gpuImage; the previewed one goes back for saving.
        gpuImage.setFilter(previewFilter);
        return thumbnails;
    }


    /**
     * Scales each axis on its own, so aspect ratio is not kept; for example, a 1000×500 bitmap
     * scales by 0.1 and 0.2 and comes out 100×100. Filtering is off (false), so no smoothing is
     * applied.
     */
    public Bitmap scaleBitmap(Bitmap originalBitmap, int newWidth, int newHeight) {
        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / originalWidth, (float) newHeight / originalHeight);
        return Bitmap.createBitmap(originalBitmap, 0, 0, originalWidth, originalHeight, matrix, false);
    }
    /**
     * Merges the previewed filter into the image at the chosen opacity, replaces the shared bitmap
     * and closes with RESULT_OK.
     */
    private void saveFilteredImage() {
        loadingGif.setVisibility(View.VISIBLE);
        gpuImageView = null;
        // gpuImage still holds previewFilter, restored after thumbnails, so this renders the last
        // preview at full strength.
        Bitmap originalBitmapWithMat = gpuImage.getBitmapWithFilterApplied(originalBitmap);
        // A mutable ARGB_8888 copy is needed because a Canvas can only draw into a mutable bitmap.
        Bitmap adjustedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

        // draw the filtered image over the original with the seek bar's opacity
        Canvas canvas = new Canvas(adjustedBitmap);
        Paint alphaPaint = new Paint();
        // Converts seek bar progress to a paint alpha from 0 to 255; for example, progress 75 of
        // max 100 gives 255 × 0.75 = 191.25, which the cast truncates to 191.
        int adjustedAlpha = (int) (255 * (seekBar.getProgress() / (float) seekBar.getMax()));
        alphaPaint.setAlpha(adjustedAlpha);
        canvas.drawBitmap(originalBitmapWithMat, 0, 0, alphaPaint);
        // Runs only after the copy and the filtered render have read originalBitmap, which was
        // taken from AppData.currentBitmap. Both views show the result until the screen is gone,
        // so neither draws the recycled original.
        bgImage.setImageBitmap(adjustedBitmap);
        ((ImageView) findViewById(R.id.gpu_image)).setImageBitmap(adjustedBitmap);
        AppData.getInstance(this).recycleBitmap(AppData.currentBitmap);

        // Update the global currentBitmap with the merged result
        AppData.currentBitmap = adjustedBitmap;

        loadingGif.setVisibility(View.GONE);
        setResult(RESULT_OK);
        // Releases the image held by gpuImage before the activity finishes.
        gpuImage.deleteImage();
        finish();
    }

}
