/*
 * Lets the user layer bitmap stickers over AppData.currentBitmap, adjust them, and write the
 * composited result back to AppData. onCreate builds three bundled sticker lists from rage_N.png
 * paths and fills the category strip through loadCategories; taps on either strip arrive at
 * onGalleryItemClick, which picks a built-in page, a background LoadStickersTask for a downloaded
 * category, or adds the tapped sticker to stickerView. The StickerView listener keeps
 * selectedSticker current, and the opacity seek bar and blend list act on it. Filters go through
 * the FilterManager singleton and return in onFilterApplied. The Done button calls exportResult,
 * which renders every sticker into bitmap space.
 */
package com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.Activity.ImagePickerActivity;
import com.DalviRia.MakerProV4New.ApplicationLoader;
import com.DalviRia.MakerProV4New.DimensionUtils;
import com.DalviRia.MakerProV4New.EncryptedBitmapLoader;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.adapter.EffectAdapter;
import com.DalviRia.MakerProV4New.api.EffectSyncHelper;
import com.DalviRia.MakerProV4New.database.Go3CategoryItem;
import com.DalviRia.MakerProV4New.database.RecentSticker;
import com.DalviRia.MakerProV4New.database.RecentStickerAdapter;
import com.DalviRia.MakerProV4New.database.Sticker2CategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubSticker2CategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubSticker2CategoryModel;
import com.DalviRia.MakerProV4New.download.Sticker2_DownloadActivity;
import com.DalviRia.MakerProV4New.drag.Sticker2EditActivity;
import com.DalviRia.MakerProV4New.sticker.BitmapSticker;
import com.DalviRia.MakerProV4New.stickerlib.DefaultStickerActionHandler;
import com.DalviRia.MakerProV4New.stickerlib.DeleteIconEvent;
import com.DalviRia.MakerProV4New.stickerlib.FlipIconEvent;
import com.DalviRia.MakerProV4New.stickerlib.StickerActionHandler;
import com.DalviRia.MakerProV4New.stickerlib.StickerIcon;
import com.DalviRia.MakerProV4New.stickerlib.StickerView;
import com.DalviRia.MakerProV4New.editor.colorpicker.ColorPickerDialog;
import com.DalviRia.MakerProV4New.filter.utils.FilterCatalog;
import com.DalviRia.MakerProV4New.filter.utils.FilterListener;
import com.DalviRia.MakerProV4New.filter.utils.FilterManager;
import com.DalviRia.MakerProV4New.filter.model.FilterEntry;
import com.DalviRia.MakerProV4New.view.LocalizedStrings;
import com.DalviRia.MakerProV4New.view.MatrixDecomposer;
import com.nshmura.snappysmoothscroller.SnapType;
import com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Sticker2Activity extends AppCompatActivity implements View.OnClickListener, FilterListener {
    /**
     * Held in a static field, so other classes can reach it without an activity reference. Each
     * onCreate replaces it.
     */
    static StickerView stickerView;
    /**
     * Shown together with toolsLayout as an opposite pair: when the opacity panel is visible the
     * tools row is invisible, and every close path reverses both.
     */
    public static LinearLayout seekbarLayout;
    public static LinearLayout toolsLayout;

    /**
     * Positions follow categoryItems: 0–6 are built-in entries, then downloaded categories, then a
     * final entry that opens Sticker2EditActivity.
     */
    static  RecyclerView categoryGallery;
    /**
     * Filled with blendModeNames in onCreate and nulled in onDestroy.
     */
    public static Spinner blendModeSpinner;
    ImageView effectButton;
    ImageView emojiEffectButton;
    /**
     * Starts null and is set to true by the emoji button.
     */
    Boolean emojiOpened;
    /**
     * Starts null and is set to true by the effect button.
     */
    Boolean effectOpened;
    public static ImageView rightButton;
    public static ImageView closeButton;
    private ImageView photoView;
    private ImageView textButton;
    /**
     * The working photo. onCreate takes it from AppData.currentBitmap, onFilterApplied replaces it
     * with the filtered result, and exportResult draws the stickers onto it.
     */
    private Bitmap currentBitmap;
    private ProgressDialog progressDialog;
     /**
      * The application object, which holds the text font index (mode) and text colour (state)
      * across dialogs.
      */
     ApplicationLoader appLoader;
    EditText dialogText;
    ImageButton colorTextButton;
    AppCompatSpinner fontStyleSpinner;
    /**
     * Bundled stickers with orders 0–28, shown for category position 4.
     */
    ArrayList<StickerItem> stickersFirst = new ArrayList<>();
    /**
     * Bundled stickers with orders 30–88, shown for category position 6.
     */
    ArrayList<StickerItem> stickersSecond = new ArrayList<>();
    /**
     * Bundled stickers with orders 90–130, shown for category position 5.
     */
    ArrayList<StickerItem> stickersThird = new ArrayList<>();
    /**
     * Icons for the category strip. loadCategories rebuilds it in this order: seven built-ins,
     * then complete downloaded categories, then the "more" icon.
     */
    ArrayList<StickerItem> categoryItems = new ArrayList<>();
    /**
     * Written on the background thread by loadStickersForCategory and handed to a new adapter in
     * onPostExecute. Its items carry decoded bitmaps and no path.
     */
    ArrayList<StickerItem> downloadedItems = new ArrayList<>();
    /**
     * Has 132 absolute paths, where index i holds rage_(i+1).png, so order 0 is rage_1.png. Recent
     * rows store this index as their sticker id.
     */
    ArrayList<String> stickerPaths=new ArrayList<>();
    static ImageView showCategoriesView;
    /**
     * Asset names indexed by font spinner position. The same index is stored as appLoader's mode
     * and used when text is rendered.
     */
    String[] fontFiles = new String[]{
            "1.ttf",
            "2.ttf",
            "3.ttf",
            "4.ttf",
            "5.ttf",
            "6.ttf",
            "7.ttf",
            "8.ttf",
    };
    /**
     * Its progress becomes selectedSticker's alpha; the opacity icon loads the current alpha into
     * it.
     */
    public static SeekBar opacitySeekBar;
    /**
     * The last BitmapSticker that was added, clicked, dragged or flipped. The opacity seek bar,
     * blend list and opacity icon all modify this one.
     */
    BitmapSticker selectedSticker;
    /**
     * One strip whose content is swapped by setAdapter: bundled, recent, downloaded, or the blend
     * effect list.
     */
    public static RecyclerView stickerGallery;
    /**
     * Filter icons from FilterCatalog.filterIcons. A click position indexes FilterCatalog.filters
     * and filterNames.
     */
    private Gallery filterGallery;
    /**
     * Category keys of the downloaded categories in strip order, so categoryKeys.get(p - 7)
     * belongs to strip position p.
     */
    ArrayList<String> categoryKeys=new ArrayList<>();
    /**
     * Scratch list for loadCategories: 0 for a present sticker file, 1 for a missing one, then
     * reduced to distinct values.
     */
    ArrayList<Integer> existenceFlags=new ArrayList<>();
    /**
     * Scratch list of one category's sticker paths, refilled for each category in loadCategories.
     */
    ArrayList<String> filePaths=new ArrayList<>();

    /**
     * Set from the singleton in prepareFilterPreview; restoreFilterPreview and
     * restoreInstanceState read it.
     */
    private FilterManager filterManager;

    /**
     * Assigned by FilterIconAdapter's constructor and used by its getView.
     */
    private Context context;
    /**
     * Labels for the blend list and spinner. In the effect list, positions 0–3 map to no mode,
     * SCREEN, MULTIPLY and ADD.
     */
    String [] blendModeNames = new String[]{"Normal", "Screen", "Multiply", "Add"};

    /**
     * Runs on LoadStickersTask's worker thread. It clears downloadedItems, queries every
     * SubSticker2CategoryModel row whose catKey matches, and decodes each row's path1 through
     * EncryptedBitmapLoader into a bitmap-only StickerItem. Clearing first keeps repeated loads
     * from piling up.
     */
    private void loadStickersForCategory(String catId) {
        downloadedItems.clear();
        List<SubSticker2CategoryModel> subStickers2CategoryModels = SQLite.select().from(SubSticker2CategoryModel.class).where(SubSticker2CategoryAdapter.catKey.eq(catId)).queryList();
        for (int i = 0; i < subStickers2CategoryModels.size(); i++) {
            StickerItem stickerItem = new StickerItem(EncryptedBitmapLoader.loadFromFile(this, subStickers2CategoryModels.get(i).getPath1()));
            downloadedItems.add(stickerItem);
        }

    }


    /**
     * Decodes a downloaded category off the main thread, then switches stickerGallery to the
     * result on the main thread. It is started from onGalleryItemClick and from onResume.
     */
    private class LoadStickersTask extends AsyncTask<String, String, String> {

        String catId;

        LoadStickersTask(String catId) {
            this.catId = catId;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            loadStickersForCategory(catId);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... text) {
            // not used
        }

        @Override
        protected void onPostExecute(String result) {
            // Starts the slide-in animation, then binds a fresh adapter over the just-filled
            // downloadedItems.
            hideGalleryAnimated();
            stickerGallery.setAdapter(new Sticker2Adapter(Sticker2Activity.this, downloadedItems,  stickerGallery,false));
            stickerGallery.invalidate();
        }
    }

    /**
     * Tells the two strips apart by the adapterView argument. For the category strip, the last
     * position is tested first because the "more" entry also has an index above 6. With no
     * downloads the strip has 8 entries, so position 7 opens the editor. With two downloads,
     * position 8 loads categoryKeys.get(1).
     */
    public void onGalleryItemClick(View v, int position, View adapterView) {
        if (adapterView == categoryGallery) {
            categoryGallery.smoothScrollToPosition(position);
            if (position == categoryItems.size() - 1)
                startActivity(new Intent(Sticker2Activity.this, Sticker2EditActivity.class));
            else if (position > 6) {
                // downloaded categories follow the seven built-in entries
                new LoadStickersTask(categoryKeys.get(position - 7)).execute();
            } else {
                // Positions 0–6 are the built-in entries.
                showCategoryPage(v, position);
            }
        } else if (adapterView == stickerGallery) {
            stickerGallery.smoothScrollToPosition(position);
            // Scrolls the tapped sticker to the centre, then adds it.
            addStickerFromGallery(v,position);
        }
    }

    /**
     * Handles the seven built-in entries. Cases 0 and 1 leave the activity (store, system image
     * picker) and return early, so they skip the final invalidate. Cases 2–6 slide the sticker
     * strip in and swap its adapter: blend modes, recents, or one bundled list. Position 5 shows
     * stickersThird and position 6 shows stickersSecond.
     */
    private void showCategoryPage(View v, int position) {
        Sticker2Adapter adapter;
        switch (position) {
            case 0:
                startActivity(new Intent(Sticker2Activity.this, Sticker2_DownloadActivity.class));
                stickerGallery.setVisibility(View.GONE);
                return;
            case 1:
                stickerGallery.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1 is the one onActivityResult checks before adding the picked image
                // as a sticker.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
                return;
            case 2:
                hideGalleryAnimated();
                // The click handler sets a blend mode on selectedSticker. renderStickers later
                // turns that mode into a PorterDuffXfermode.
                stickerGallery.setAdapter( new EffectAdapter(this, blendModeNames, new EffectAdapter.EffectClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                stickerGallery.smoothScrollToPosition(position);
                // A blend mode is applied only when the view holds at least one sticker; otherwise
                // a toast asks for one.
                if (stickerView.getStickerCount() != 0) {
                    if (position == 0) {
                        // A null mode makes renderStickers draw this sticker with alpha only.
                        selectedSticker.setBlendMode(null);
                    } else if (position == 1) {
                        selectedSticker.setBlendMode(PorterDuff.Mode.SCREEN);
                    } else if (position == 2) {
                        selectedSticker.setBlendMode(PorterDuff.Mode.MULTIPLY);
                    } else if (position == 3) {
                        selectedSticker.setBlendMode(PorterDuff.Mode.ADD);
                    } else if (position == 4) {
                        selectedSticker.setBlendMode(PorterDuff.Mode.DARKEN);
                    } else {
                        // Unmapped positions return before the reselect and redraw.
                        return;
                    }
                    // Reselecting and invalidating makes the view redraw with the new mode.
                    stickerView.selectSticker(selectedSticker);
                    stickerView.invalidate();
                } else {
                    Toast.makeText(Sticker2Activity.this, "Select any Sticker..", Toast.LENGTH_SHORT).show();
                }
            }
        }));
                break;
            case 3:
                hideGalleryAnimated();
                // show at most the ten most recently used stickers
                ArrayList<StickerItem> recentItems=new ArrayList<>();
                // All recent rows are read, and the list is cut down afterwards.
                List<RecentSticker> recentStickers=SQLite.select().from(RecentSticker.class).queryList();
                // Reversing puts the rows returned last at the front. Re-using a sticker deletes
                // and re-saves its row, so re-used stickers move toward the front.
                Collections.reverse(recentStickers);
                // For example, 15 rows give size 10 and 3 rows give size 3.
                int size;
                if(recentStickers.size()>10){
                    size=10;
                }else {
                    size=recentStickers.size();
                }
                for (int i=0;i<size;i++){
                    RecentSticker recentSticker=recentStickers.get(i);
                    StickerItem stickerItem=new StickerItem();
                    // The stored id is an index into stickerPaths, so id 0 resolves to rage_1.png.
                    // The item also gets that order, so tapping it records it again.
                    stickerItem.setPath(stickerPaths.get(recentSticker.getStickerId()));
                    stickerItem.setOrder(recentSticker.getStickerId());
                    recentItems.add(stickerItem);
                }
                adapter = new Sticker2Adapter(this, recentItems, stickerGallery, false);
                stickerGallery.setAdapter(adapter);
                break;
            case 4:
                hideGalleryAnimated();
                adapter = new Sticker2Adapter(this, stickersFirst, stickerGallery,false);
                stickerGallery.setAdapter(adapter);
                break;
            case 5:
                hideGalleryAnimated();
                adapter = new Sticker2Adapter(this, stickersThird, stickerGallery,false);
                stickerGallery.setAdapter(adapter);
                break;
            case 6:
                hideGalleryAnimated();
                adapter = new Sticker2Adapter(this, stickersSecond, stickerGallery,false);
                stickerGallery.setAdapter(adapter);
                break;
            default:
                return;
        }
        // Reached only by cases 2–6, after the adapter has been swapped.
        stickerGallery.invalidate();
    }



    /**
     * Adds the tapped sticker and records it as recent. A downloaded category's item carries its
     * decoded bitmap and no path; a bundled one is decoded from its path. If the file is missing
     * or cannot be decoded, bitmap is null and nothing is added or recorded.
     */
    private void addStickerFromGallery(View v, int position) {
        // Reads the tapped item from whichever Sticker2Adapter the strip holds at that moment.
        Sticker2Adapter adapter=(Sticker2Adapter)stickerGallery.getAdapter();
        StickerItem stickerItem=adapter.getItem(position);

        Bitmap bitmap = stickerItem.getPath() == null ? stickerItem.getBitmap() : BitmapFactory.decodeFile(stickerItem.getPath());
        if (bitmap != null) {
            BitmapSticker sticker = new BitmapSticker(this, getResources(), bitmap, null);
            stickerView.addSticker(sticker);
            // Only a bundled sticker has an id in stickerPaths (its order), so only it is recorded.
            if (stickerItem.getPath() != null) {
                // Any existing row for this order is deleted before a new one is saved. Each
                // bundled sticker then has at most one recent row, and the latest use is the
                // newest row.
                List<RecentSticker> recentStickerList=SQLite.select().from(RecentSticker.class).where(RecentStickerAdapter.STICKER_ID.eq(stickerItem.getOrder())).queryList();
                if(recentStickerList.size()>0){
                    SQLite.delete(RecentSticker.class).where(RecentStickerAdapter.STICKER_ID.eq(stickerItem.getOrder())).execute();
                }
                RecentSticker recentSticker=new RecentSticker(stickerItem.getOrder());
                recentSticker.save();
            }
        }
    }


    /**
     * Does no bounds check; the position must be a valid index of FilterCatalog.filters, which is
     * aligned by index with filterIcons and filterNames.
     */
    private FilterEntry getFilterItem(int position) {
        return FilterCatalog.filters.get(position);
    }

    /**
     * Does nothing without a working bitmap. The bitmap is handed to the singleton before the
     * reference is taken, so getOriginalBitmap in restoreFilterPreview returns the current photo.
     */
    private void prepareFilterPreview() {
        if (currentBitmap == null) return;

        FilterManager.getInstance().setSourceBitmap(currentBitmap);
        filterManager = FilterManager.getInstance();
        filterGallery.setVisibility(View.VISIBLE);
        restoreFilterPreview();
    }

    /**
     * If a previous activity instance retained an object across a configuration change, its state
     * is restored; otherwise the manager's original bitmap is shown.
     */
    private void restoreFilterPreview() {
        Object retained = getLastNonConfigurationInstance();
        if (retained == null) {
            photoView.setImageBitmap(filterManager.getOriginalBitmap());
        } else {
            restoreInstanceState(retained);
        }
    }

    /**
     * Expects the retained object to be a Bundle. BITMAP 1 selects the filtered bitmap and any
     * other value the original. Missing keys take Bundle defaults: original bitmap, filter
     * position 0, not running. While a filter is still running, the listener is re-registered so
     * the result reaches this instance.
     */
    private void restoreInstanceState(Object retained) {
        Bundle bundle = (Bundle) retained;
        int bitmapType = bundle.getInt("BITMAP");
        boolean isRunning = bundle.getBoolean("IS_RUNNING");
        int selectedFilter = bundle.getInt("SELECTED_FILTER_POSITION");

        photoView.setImageBitmap(
                bitmapType == 1 ?
                        filterManager.getFilteredBitmap() :
                        filterManager.getOriginalBitmap()
        );

        filterGallery.setSelection(selectedFilter);
        if (isRunning) {
            // Empty in this class; the progress dialog is shown by the gallery click handler
            // instead.
            onFilterStarted();
            filterManager.setFilterListener(this);
        }
    }
    /**
     * The order matters. The previous AppData.currentBitmap is pushed to the history before being
     * replaced, and only then is AppData.currentBitmap set to a mutable ARGB_8888 copy of the render.
     * The method always returns null.
     */
    private Bitmap exportResult() {
        // Redraws the sticker view before the sticker matrices are read.
        stickerView.invalidate();
        // The photo view's image matrix carries the view-to-bitmap mapping that renderStickers
        // inverts.
        BitmapHolder bitmapHolder = new BitmapHolder(renderStickers(photoView.getImageMatrix(), currentBitmap));
        // The history must receive the old bitmap before AppData.currentBitmap is overwritten two
        // lines below.
        AppData.history(this).push(AppData.currentBitmap);
        Bitmap renderedBitmap = bitmapHolder.getBitmap();
        AppData.currentBitmap = renderedBitmap;
        // Replaces the previous assignment with a mutable ARGB_8888 copy of the render.
        AppData.currentBitmap = renderedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Returns RESULT_OK to the caller and closes this screen.
        setResult(RESULT_OK);
        finish();
        return null;
    }


    /**
     * Creates four icons, each with a drawable, a number passed to StickerIcon and a handler:
     * delete, resize, flip, and opacity (StickerOpacityListener). It then configures the view and
     * installs a listener. The listener keeps selectedSticker on the last BitmapSticker added,
     * clicked, dragged or flipped, and switches the opacity panel back to the tools row on click
     * or zoom end.
     */
    private void setupStickerView() {
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.idelete), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.iresize), 3);
        zoomIcon.setIconEvent(new DefaultStickerActionHandler());
        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.iflip), 1);
        flipIcon.setIconEvent(new FlipIconEvent());

        StickerIcon opacityHandleIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_opacity_icon), 2);
        opacityHandleIcon.setIconEvent(new StickerOpacityListener());
        // All four icons are handed to the view in one list.
        stickerView.setIcons(Arrays.asList(new StickerIcon[]{deleteIcon, zoomIcon, flipIcon, opacityHandleIcon}));
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setStickerViewListener(new StickerView.StickerViewListener() {
            @Override
            public void onStickerAdded(com.DalviRia.MakerProV4New.stickerlib.StickerItem sticker) {
                // Only BitmapSticker instances become selectedSticker; other sticker types leave
                // the previous selection in place.
                if (sticker instanceof BitmapSticker) {
                    selectedSticker = (BitmapSticker) sticker;
                }
                stickerView.refresh();
            }

            @Override
            public void onStickerClicked(com.DalviRia.MakerProV4New.stickerlib.StickerItem sticker) {
                // The flag is set on every click and is not cleared by this listener.
                stickerView.editing = true;

                if (sticker instanceof BitmapSticker) {
                    selectedSticker = (BitmapSticker) sticker;
                    stickerView.refresh();
                }


                // Clicking a sticker closes the opacity panel and shows the tools row.
                seekbarLayout.setVisibility(View.INVISIBLE);
                toolsLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStickerDeleted(com.DalviRia.MakerProV4New.stickerlib.StickerItem sticker) {
            }

            @Override
            public void onStickerDragFinished(com.DalviRia.MakerProV4New.stickerlib.StickerItem sticker) {
                if (sticker instanceof BitmapSticker) {
                    selectedSticker = (BitmapSticker) sticker;
                }
            }

            @Override
            public void onStickerTouchedDown(com.DalviRia.MakerProV4New.stickerlib.StickerItem sticker) {
            }

            @Override
            public void onStickerZoomFinished() {
                // After a zoom the view redraws and the opacity panel closes the same way as on
                // click.
                stickerView.invalidate();
                seekbarLayout.setVisibility(View.INVISIBLE);
                toolsLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStickerTouchUp(com.DalviRia.MakerProV4New.stickerlib.StickerItem item) {

            }

            @Override
            public void onCanvasTouched() {

            }

            @Override
            public void onStickerFlipped(com.DalviRia.MakerProV4New.stickerlib.StickerItem sticker) {
                if (sticker instanceof BitmapSticker) {
                    selectedSticker = (BitmapSticker) sticker;
                }
            }

            @Override
            public void onStickerDoubleTapped(com.DalviRia.MakerProV4New.stickerlib.StickerItem sticker) {

            }
        });

    }

    /**
     * Handler for the opacity icon, where only the click does anything. setProgress notifies the
     * seek bar listener, which writes the alpha back to selectedSticker and redraws.
     */
    public class StickerOpacityListener implements StickerActionHandler {
        @Override
        public void onActionDown(StickerView stickerView2, MotionEvent event) {
        }

        @Override
        public void onActionUp(StickerView stickerView2, MotionEvent event) {
        }

        @Override
        public void onActionClick(StickerView stickerView2, MotionEvent event) {
            seekbarLayout.setVisibility(View.VISIBLE);
            toolsLayout.setVisibility(View.INVISIBLE);
            // Loads the sticker's alpha so the slider starts at its current opacity.
            opacitySeekBar.setProgress(selectedSticker.getAlpha());
        }
    }
    /**
     * Composes the photo and all stickers at the photo's own pixel size. The inverse of the view's
     * image matrix is applied after each sticker's matrix, mapping view coordinates to bitmap
     * pixels. For example, if the image is scaled by 0.5 and shifted 100 px right, a sticker point
     * at view x 300 lands at bitmap x (300 − 100) / 0.5 = 400. Every sticker must be a
     * BitmapSticker with a BitmapDrawable, or the casts throw.
     */
    public Bitmap renderStickers(Matrix matrix, Bitmap currentBitmap) {
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        // maps sticker matrices from view space back into bitmap space
        MatrixDecomposer matrixDecomposer = new MatrixDecomposer(matrixValues).inverse();
        Matrix inverse = new Matrix();
        inverse.setValues(matrixDecomposer.getValues());
        // The output matches the photo's width, height and config, so exportResult's result
        // replaces it one to one.
        Bitmap result = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), currentBitmap.getConfig());
        Canvas canvas = new Canvas(result);
        // Transparent areas of the photo come out black.
        canvas.drawColor(Color.BLACK);
        // The identity matrix draws the photo at its origin, unscaled.
        canvas.drawBitmap(currentBitmap, new Matrix(), null);
        for (int i = 0; i < stickerView.getStickerList().size(); i++) {
            BitmapSticker sticker = (BitmapSticker) stickerView.getStickerList().get(i);
            sticker.getMatrix().postConcat(inverse);
            Bitmap stickerBitmap = ((BitmapDrawable) sticker.getDrawable()).getBitmap();
            Paint paint = new Paint();
            // Sticker alpha (0–255 on the Paint) and the optional blend mode both apply to this
            // sticker's draw only.
            paint.setAlpha(sticker.getAlpha());
            if (sticker.getBlendMode() != null) {
                paint.setXfermode(new PorterDuffXfermode(sticker.getBlendMode()));
            }
            canvas.drawBitmap(stickerBitmap, sticker.getMatrix(), paint);
        }
        // The finished image is drawn again onto a second black-filled bitmap of the same size and
        // config, and that second bitmap is returned.
        Bitmap outputBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), currentBitmap.getConfig());
        Canvas outputCanvas = new Canvas(outputBitmap);
        outputCanvas.drawColor(Color.BLACK);
        outputCanvas.drawBitmap(result, new Matrix(), null);
        return outputBitmap;
    }



    /**
     * Wraps one bitmap; exportResult stores the render in it and reads it straight back.
     */
    public class BitmapHolder {
        Bitmap bitmap;

        public BitmapHolder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return this.bitmap;
        }

    }

    @Override
    public void onFilterStarted() {
    }


    /**
     * Supplies one 72 dp square ImageView per entry in FilterCatalog.filterIcons, with item and id
     * equal to the position. The constructor reads galleryItemBackground from the GalleryItem
     * styleable, falling back to 0, and recycles the TypedArray. It also stores the passed context
     * on the activity's context field, which getView uses. getView builds a new view on every
     * call.
     */
    public class FilterIconAdapter extends BaseAdapter {
        private Integer[] iconIds = FilterCatalog.filterIcons;
        int iconBackground;

        public FilterIconAdapter(Context context) {
            Sticker2Activity.this.context = context;
            TypedArray attrs = Sticker2Activity.this.context.obtainStyledAttributes(R.styleable.GalleryItem);

            iconBackground = attrs.getResourceId(R.styleable.GalleryItem_android_galleryItemBackground, 0);

            attrs.recycle();
        }

        @Override
        public int getCount() {
            return iconIds.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(Sticker2Activity.this.context);
            imageView.setImageResource(iconIds[position]);
            imageView.setLayoutParams(new Gallery.LayoutParams(AbstractSticker.dpToPx(72.0f), AbstractSticker.dpToPx(72.0f)));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundResource(iconBackground);
            return imageView;
        }

    }



    /**
     * Finishes early when there is no image: it finishes this activity, opens ImagePickerActivity,
     * shows a toast and returns before any layout is set. Otherwise it wires views, builds the
     * bundled sticker lists, fills the category strip, and sets up the snapping sticker strip and
     * the filter gallery.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        if (AppData.currentBitmap == null) {
            finish();
            startActivity(new Intent(this, ImagePickerActivity.class));
        }
        if (AppData.currentBitmap == null) {
            Toast.makeText(this, R.string.select_image_first, Toast.LENGTH_LONG).show();
            return;
        }
        getSupportActionBar().hide();
        setContentView(R.layout.stickertwo_activity_main);
        stickerView = findViewById(R.id.sticker_view);
        // Must follow the findViewById above, because setupStickerView configures the static
        // stickerView.
        setupStickerView();


        new jp.co.cyberagent.android.gpuimage.GPUImage(this);

        opacitySeekBar = findViewById(R.id.seek_bar);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            @SuppressLint("NewApi")
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar value becomes selectedSticker's alpha directly, and the view
                // redraws.
                selectedSticker.setAlpha(progress);
                stickerView.invalidate();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        stickerGallery = findViewById(R.id.gallery1);
        photoView = findViewById(R.id.imageview_from_gallery);
        seekbarLayout = findViewById(R.id.liner_seekbar);
        // Hidden until the opacity icon opens it. The empty click listener makes the panel
        // clickable, so taps on it are consumed instead of reaching views beneath.
        seekbarLayout.setVisibility(View.INVISIBLE);
        seekbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        textButton = findViewById(R.id.iv_text);
        effectButton = findViewById(R.id.iv_effect);
        emojiEffectButton = findViewById(R.id.emoji_effect);
        showCategoriesView = findViewById(R.id.show_categories);
        categoryGallery = findViewById(R.id.categories_gallery);
        filterGallery = findViewById(R.id.filter_gallery);
        toolsLayout = findViewById(R.id.linear);
        View cancelButton = findViewById(R.id.btnCancel);
        View okButton = findViewById(R.id.btnDone);
        blendModeSpinner =  findViewById(R.id.spinner1);
        rightButton = findViewById(R.id.right);
        closeButton = findViewById(R.id.close);
        appLoader = (ApplicationLoader) getApplicationContext();
        // Both this button and the close button dismiss the opacity panel and restore the tools
        // row.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekbarLayout.setVisibility(View.INVISIBLE);
                toolsLayout.setVisibility(View.VISIBLE);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekbarLayout.setVisibility(View.INVISIBLE);
                toolsLayout.setVisibility(View.VISIBLE);
            }
        });
        // The spinner shows the same four blend names as the effect list.
        ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, blendModeNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        blendModeSpinner.setAdapter(adapter);
        blendModeSpinner.setSelected(false);

        // i is incremented before use, so the names run from rage_1.png to rage_132.png at indexes
        // 0–131.
        File file = new File(getFilesDir() + File.separator + "Stickers");
        int i = 0;
        while (i < 132) {
            i++;
            String fileName = "rage_"+i+".png";
            stickerPaths.add(file.getAbsolutePath() + File.separator + fileName);
        }
        // Each item's order is its stickerPaths index; addStickerFromGallery later saves it as the
        // recent id.
        for (int order = 0; order < 29; order++) {
            StickerItem item = new StickerItem();
            item.setOrder(order);
            Log.e("StickerActivity", "doInBackground: "+stickerPaths.get(order));
            item.setPath(stickerPaths.get(order));
            stickersFirst.add(item);

        }
        for (int order = 30; order < 89; order++) {
            StickerItem item = new StickerItem();
            item.setOrder(order);
            item.setPath(stickerPaths.get(order));
            stickersSecond.add(item);

        }
        for (int order = 90; order < 131; order++) {
            StickerItem item = new StickerItem();
            item.setOrder(order);
            item.setPath(stickerPaths.get(order));
            stickersThird.add(item);

        }
        Log.e("StickerActivity", "initsticker: "+stickerPaths.size());
        EffectSyncHelper.syncEffectCategories(Sticker2Activity.this);

        // Also called from onResume, which rebuilds the strip.
        loadCategories();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportResult();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // Shown in photoView; renderStickers later inverts that view's image matrix.
        currentBitmap = AppData.currentBitmap;
        photoView.setImageBitmap(currentBitmap);
        ViewTreeObserver viewTreeObserver = this.photoView.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            // The listener removes itself on the first layout pass and does nothing else.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    photoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        // Hides the sticker strip and leaves the category strip visible.
        showCategoriesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCategoriesAnimated();
            }
        });
        textButton.setOnClickListener(this);
        // Switches to the category strip, hiding the sticker and filter strips.
        emojiEffectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiOpened = Boolean.valueOf(true);
                stickerGallery.setVisibility(View.GONE);
                filterGallery.setVisibility(View.GONE);
                Log.e("Main TestActivity", "gallery is open");
                categoryGallery.setVisibility(View.VISIBLE);
            }
        });
        // Works as a toggle. If the filter strip is showing, it is hidden and the categories
        // return. Otherwise, when an image exists, the filter strip replaces the others and the
        // preview is prepared. A toast appears only when there is no image.
        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectOpened = Boolean.valueOf(true);
                if (filterGallery.getVisibility() == View.VISIBLE) {
                    filterGallery.setVisibility(View.INVISIBLE);
                    Log.e("Main TestActivity", "gallery is open");
                    categoryGallery.setVisibility(View.VISIBLE);
                    return;
                }
                if (AppData.currentBitmap != null) {
                    stickerGallery.setVisibility(View.INVISIBLE);
                    showCategoriesView.setVisibility(View.INVISIBLE);
                    filterGallery.setVisibility(View.VISIBLE);
                    categoryGallery.setVisibility(View.INVISIBLE);
                    prepareFilterPreview();
                    return;
                }
                Toast.makeText(Sticker2Activity.this, "Please select one image...", Toast.LENGTH_SHORT).show();
            }
        });
        // Centre snapping over 60 ms with an overshoot for the sticker strip; loadCategories gives
        // the category strip its own manager.
        SnappyLinearLayoutManager horizontalManager = new SnappyLinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        horizontalManager.setSnapType(SnapType.CENTER);
        horizontalManager.setSnapDuration(60);
        horizontalManager.setSnapInterpolator(new OvershootInterpolator());
        stickerGallery.setLayoutManager(horizontalManager);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.processing));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // The adapter's constructor also sets the activity's context field.
        filterGallery.setAdapter(new FilterIconAdapter(this));
        // The progress dialog is shown after the filter starts and is dismissed only in
        // onFilterApplied. It is not cancelable, so the user waits for the callback.
        filterGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The same position names the filter in the toast through
                // FilterCatalog.filterNames.
                applyFilterAt(position);
                Toast.makeText(Sticker2Activity.this, FilterCatalog.filterNames.get(position), Toast.LENGTH_SHORT).show();
                progressDialog.show();
            }
        });
        // Stays hidden until the effect button shows it.
        filterGallery.setVisibility(View.GONE);
    }
    /**
     * The listener is registered before applyFilter so the result callback reaches this activity.
     */
    private void applyFilterAt(int position) {
        FilterEntry filterEntry = getFilterItem(position);
        FilterManager.getInstance().setFilterListener(this);
        FilterManager.getInstance().applyFilter(filterEntry);
    }

    /**
     * The filtered bitmap becomes the working photo, so a later exportResult draws stickers over
     * it.
     */
    @Override
    public void onFilterApplied(Bitmap bitmap) {
        progressDialog.dismiss();
        currentBitmap = bitmap;
        photoView.setImageBitmap(bitmap);
    }

    /**
     * Runs a 200 ms translation of categoryGallery from 0 to DimensionUtils.dp(0). When it ends,
     * both strips are visible and the show-categories button is gone. The sticker strip is then
     * placed at DimensionUtils.dp(126) and slides back to 0 over 200 ms.
     */
    public void hideGalleryAnimated() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translation = ObjectAnimator.ofFloat(categoryGallery, "translationX", new float[]{0.0f, DimensionUtils.dp(0.0f)});
        animatorSet.playTogether(new Animator[]{translation});
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                categoryGallery.setVisibility(View.VISIBLE);
                showCategoriesView.setVisibility(View.GONE);
                stickerGallery.setVisibility(View.VISIBLE);
                stickerGallery.setTranslationX((float) DimensionUtils.dp(126.0f));
                AnimatorSet slideInSet = new AnimatorSet();
                ObjectAnimator translation = ObjectAnimator.ofFloat(stickerGallery, "translationX", new float[]{0.0f});
                slideInSet.playTogether(new Animator[]{translation});
                slideInSet.setDuration(200);
                slideInSet.start();
            }
        });
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    /**
     * The set has no animators and a 2 ms duration. When it ends, the category strip is visible
     * and the sticker strip and show-categories button end up GONE. The inner set is started with
     * no animators.
     */
    private void hideCategoriesAnimated() {
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                categoryGallery.setVisibility(View.VISIBLE);
                stickerGallery.setVisibility(View.VISIBLE);
                showCategoriesView.setVisibility(View.GONE);
                // This later call leaves the sticker strip GONE, whatever the line two above set.
                stickerGallery.setVisibility(View.GONE);
                AnimatorSet innerSet = new AnimatorSet();
                innerSet.setDuration(200);
                innerSet.start();
            }
        });
        set.setDuration(2);
        set.start();
    }

    /**
     * Back first closes the opacity panel, then the sticker strip, and only then asks before
     * leaving. RESULT_CANCELED is set on every path.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        if (seekbarLayout.getVisibility() == View.VISIBLE) {
            seekbarLayout.setVisibility(View.INVISIBLE);
            toolsLayout.setVisibility(View.VISIBLE);
        } else if (stickerGallery.getVisibility() == View.VISIBLE) {
            hideCategoriesAnimated();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setMessage(LocalizedStrings.getString("DiscardChanges", R.string.DiscardChanges));
            builder.setPositiveButton(LocalizedStrings.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Leaves through the default back handling; RESULT_CANCELED was already set at
                    // the top.
                    Sticker2Activity.super.onBackPressed();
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

    /**
     * Rebuilds the category strip from scratch; both lists are cleared first so repeated calls
     * from onResume do not duplicate entries. Only Go3CategoryItem rows with COMPLETE equal to 1
     * are considered, sorted by ascending editPosition. A category is listed only when its
     * thumbnail exists and all its non-null sticker paths exist. A new layout manager and adapter
     * are installed each time.
     */
    public void loadCategories() {
        categoryItems.clear();
        categoryKeys.clear();
        categoryItems.add(new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.shop_icon)));
        categoryItems.add(new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.drawable_gallery)));
        categoryItems.add(new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.drawable_effect)));
        categoryItems.add(new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.recent_category)));

        categoryItems.add(new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.cat1)));
        categoryItems.add(new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.cat2)));
        categoryItems.add(new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.cat3)));
        List<Go3CategoryItem> styleCategoryFromDB = SQLite.select().from(Go3CategoryItem.class).where(Sticker2CategoryAdapter.COMPLETE.eq(1)).queryList();
        for (int i = 0; i < styleCategoryFromDB.size(); i++) {
            Log.e("value", styleCategoryFromDB.get(i).getEditPosition() + " ");
        }
        Collections.sort(styleCategoryFromDB, new Comparator<Go3CategoryItem>() {
            @Override
            public int compare(Go3CategoryItem lhs, Go3CategoryItem rhs) {
                // Ascending order: editPosition 2 sorts before 5.
                return lhs.getEditPosition() - (rhs).getEditPosition();
            }
        });
        for (int i = 0; i < styleCategoryFromDB.size(); i++) {
            Log.e("value.........", styleCategoryFromDB.get(i).getEditPosition() + " ");
        }
        for (int i = 0; i < styleCategoryFromDB.size(); i++) {

            File thumbFile = new File(styleCategoryFromDB.get(i).getThumbPath());
            // A category whose thumbnail file is missing is left out without looking at its
            // stickers.
            if (thumbFile.exists()) {
                List<SubSticker2CategoryModel> subStickers = SQLite.select().from(SubSticker2CategoryModel.class).where(SubSticker2CategoryAdapter.catKey.eq(styleCategoryFromDB.get(i).getCatKey())).queryList();

                filePaths.clear();
                for (int j = 0; j < subStickers.size(); j++) {
                    filePaths.add(subStickers.get(j).getPath1());

                }
                existenceFlags.clear();
                for (int k = 0; k < filePaths.size(); k++) {
                    // Null paths add no flag at all.
                    if (filePaths.get(k) != null) {
                        File file = new File(filePaths.get(k));
                        if (file.exists()) {
                            existenceFlags.add(0);
                        } else {
                            existenceFlags.add(1);

                        }
                    }
                }
                // Reducing the flags to distinct values decides the category. [0, 0] becomes {0}
                // and is listed. [0, 1, 0] becomes {0, 1} and is left out. A category with no
                // non-null paths gives an empty set and is also left out.
                Set<Integer> uniqueSet = new HashSet<>();
                uniqueSet.addAll(existenceFlags);
                existenceFlags.clear();
                existenceFlags.addAll(uniqueSet);

                // only list a category whose sticker files are all present
                if (existenceFlags.size() == 1 && existenceFlags.get(0) == 0) {

                    // Thumbnail and key are added together, which keeps categoryKeys.get(p - 7)
                    // aligned with strip position p.
                    categoryItems.add(new StickerItem(BitmapFactory.decodeFile(styleCategoryFromDB.get(i).getThumbPath())));
                    categoryKeys.add(styleCategoryFromDB.get(i).getCatKey());
                }
            }

        }

        // Always last, so onGalleryItemClick identifies it as position size − 1.
        categoryItems.add(new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.ic_more2)));
        SnappyLinearLayoutManager categoryManager = new SnappyLinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        categoryManager.setSnapType(SnapType.CENTER);
        categoryManager.setSnapDuration(60);
        categoryManager.setSnapInterpolator(new DecelerateInterpolator());
        categoryGallery.setLayoutManager(categoryManager);
        categoryGallery.setAdapter(new Sticker2Adapter(this, categoryItems, categoryGallery,true));


    }

    /**
     * Only request code 1 from the built-in picker entry is handled. The picked image is loaded at
     * full size and added as a sticker but not recorded as recent. An IOException is printed and
     * no sticker is added. A cancel shows a toast.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                        stickerView.addSticker(new BitmapSticker(this, getResources(), bitmap, null));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this.getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Among the views in this file, only the text button is wired to this listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_text) {
            showTextDialog();
        }
    }

    /**
     * The dialog has no title and a transparent window background. Font index and colour are kept on
     * the application object, so they carry over
     * between dialogs.
     */
    public void showTextDialog() {
        // Hides the filter strip before the dialog opens.
        filterGallery.setVisibility(View.INVISIBLE);
        Dialog textDialog = new Dialog(this);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDialog.setContentView(R.layout.text_custom_dialog);
        // Not cancelable: only the Cancel and OK buttons close it.
        textDialog.setCancelable(false);
        dialogText = textDialog.findViewById(R.id.et_view);
        textDialog.setTitle("Text Appearance");
        textDialog.show();

        // Anton is used for the buttons and the heading; the text itself uses the font chosen in
        // the spinner.
        Typeface antonTypeface = Typeface.createFromAsset(getAssets(), "fonts/Anton.ttf");
        fontStyleSpinner =  textDialog.findViewById(R.id.spinner_text_style);
        colorTextButton = textDialog.findViewById(R.id.ibtn_color_text);
        FontSpinnerAdapter fontStyleAdapter = new FontSpinnerAdapter(this, R.layout.spinner_row, fontFiles);
        fontStyleSpinner.setAdapter(fontStyleAdapter);
        fontStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The spinner position is stored as appLoader's mode; OK reads it back as an index
                // into fontFiles.
                appLoader.setMode(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The colour button starts on the colour kept in appLoader.
        colorTextButton.setBackgroundColor(appLoader.getState());
        colorTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openColorPicker();
            }
        });
        Button cancelButton =  textDialog.findViewById(R.id.btn_cancel);
        cancelButton.setTypeface(antonTypeface);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textDialog.dismiss();
            }
        });
        ((TextView) textDialog.findViewById(R.id.te)).setTypeface(antonTypeface);
        Button okButton =  textDialog.findViewById(R.id.btn_ok);
        okButton.setTypeface(antonTypeface);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so whitespace-only input such as "  " becomes empty. It
                // then gets the toast and the dialog stays open.
                String text = dialogText.getText().toString().trim();
                if (text.length() > 0) {
                    // The stored mode indexes fontFiles, as the spinner sets it from positions
                    // 0–7.
                    Typeface typeface = Typeface.createFromAsset(getAssets(), fontFiles[appLoader.getMode()]);
                    Rect textBounds = new Rect();
                    // The bitmap is sized to the text bounds at
                    // 64 dp, and the text is drawn shifted by the bounds' left and top, so the
                    // bounds fill the bitmap whatever the font.
                    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    textPaint.setTextSize(AbstractSticker.dpToPx(64.0f));
                    textPaint.setTypeface(typeface);
                    textPaint.getTextBounds(text, 0, text.length(), textBounds);
                    int bitmapHeight = textBounds.height();
                    Bitmap textBitmap = Bitmap.createBitmap(textBounds.width(), bitmapHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(textBitmap);
                    // The colour is set after the bounds are measured; it does not affect the
                    // size.
                    textPaint.setColor(appLoader.getState());
                    canvas.drawText(text, (float) -textBounds.left, (float) -textBounds.top, textPaint);
                    // The new sticker fires onStickerAdded, which makes it selectedSticker.
                    stickerView.addSticker(new BitmapSticker(Sticker2Activity.this, getResources(), textBitmap, null));
                    Log.d("StickerActivity", "Text Added.....");
                    textDialog.dismiss();
                    return;
                }
                Toast.makeText(Sticker2Activity.this, "Add Some Text...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens at the stored colour. A picked colour updates both the dialog's button and appLoader,
     * so the next OK draws text in it.
     */
    private void openColorPicker() {
        new ColorPickerDialog(this, appLoader.getState(), new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void onColorPicked(int color) {
                colorTextButton.setBackgroundColor(color);
                appLoader.setState(color);
            }
        }).show();
    }

    /**
     * Clears these four static references to this instance's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        opacitySeekBar = null;
        seekbarLayout = null;
        toolsLayout = null;
        blendModeSpinner = null;
    }

    /**
     * Rebuilds the category strip, then checks the "key1" entry in the "catname1" preferences. A
     * non-empty key loads that category's stickers in the background. The key is then written back
     * as empty, so the load happens once per stored key. commit writes synchronously before the
     * sync call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadCategories();
        SharedPreferences sharedPreferences = getSharedPreferences("catname1", Context.MODE_PRIVATE);
        String categoryKey = sharedPreferences.getString("key1", "");
        // A missing entry reads as the default "", which skips the load.
        if (categoryKey.toString().length() != 0) {
            new LoadStickersTask(categoryKey).execute();
        }
        SharedPreferences.Editor editor = getSharedPreferences("catname1", MODE_PRIVATE).edit();
        editor.putString("key1", "");
        editor.commit();
        EffectSyncHelper.syncEffectCategories(this);
    }

    /**
     * The closed spinner and its dropdown both use getCustomView. It inflates a new spinner_row
     * for each call, labels it "FONT" and sets the typeface from fontFiles at that position, so
     * each row previews its font.
     */
    public class FontSpinnerAdapter extends ArrayAdapter<String> {
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public FontSpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            View row = getLayoutInflater().inflate(R.layout.spinner_row, parent, false);
            TextView rowText = row.findViewById(R.id.textView1);
            rowText.setText("FONT");
            rowText.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[position]));
            return row;
        }
    }
}
