/*
 * Runs a photo editing screen over the shared AppData.currentBitmap. onCreate wires the views and
 * starts LoadStickersTask, which builds index ranges of bundled sticker paths and the category
 * pager. onResume rebuilds the category strip, the downloaded fonts and any category requested
 * through shared preferences. Taps on the category strip reach onGalleryItemClick, which either
 * runs onCategorySelected for built-in entries (gallery pick, text panel, tags, recent stickers,
 * pager pages) or loads a downloaded category into the sticker grid through LoadCategoriesTask;
 * taps in the grid add a BitmapSticker. The text panel keeps its choices in shared state
 * (appLoader's color and font mode, plus the shader, currentDrawable and alignment fields), which
 * addTextSticker reads when the preview is committed, while filters go through the FilterManager
 * singleton and replace sourceBitmap before renderWithStickers draws tags and stickers onto it.
 */
package com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.DalviRia.MakerProV4New.Activity.ImagePickerActivity;
import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.ApplicationLoader;
import com.DalviRia.MakerProV4New.AutoFitTextView11;
import com.DalviRia.MakerProV4New.DimensionUtils;
import com.DalviRia.MakerProV4New.EncryptedBitmapLoader;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.StickerPagerAdapter;
import com.DalviRia.MakerProV4New.adapter.ColorAdapter;
import com.DalviRia.MakerProV4New.adapter.ImageAdapter;
import com.DalviRia.MakerProV4New.adapter.ThumbnailAdapter;
import com.DalviRia.MakerProV4New.api.StickerSyncHelper;
import com.DalviRia.MakerProV4New.database.FontCategory;
import com.DalviRia.MakerProV4New.database.RecentSticker;
import com.DalviRia.MakerProV4New.database.RecentStickerAdapter;
import com.DalviRia.MakerProV4New.database.StickerCategory;
import com.DalviRia.MakerProV4New.database.StickerCategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubStickerCategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubStickerCategoryModel;
import com.DalviRia.MakerProV4New.sticker.BitmapSticker;
import com.DalviRia.MakerProV4New.editor.colorpicker.ColorPickerDialog;
import com.DalviRia.MakerProV4New.filter.utils.FilterCatalog;
import com.DalviRia.MakerProV4New.filter.utils.FilterListener;
import com.DalviRia.MakerProV4New.filter.utils.FilterManager;
import com.DalviRia.MakerProV4New.filter.model.FilterEntry;
import com.DalviRia.MakerProV4New.stickerlib.BitmapStickerIcon;
import com.DalviRia.MakerProV4New.stickerlib.DefaultStickerActionHandler;
import com.DalviRia.MakerProV4New.stickerlib.DeleteIconEvent;
import com.DalviRia.MakerProV4New.stickerlib.FlipIconEvent;
import com.DalviRia.MakerProV4New.stickerlib.StickerActionHandler;
import com.DalviRia.MakerProV4New.stickerlib.StickerView;
import com.DalviRia.MakerProV4New.stickerlib.TextSticker;
import com.DalviRia.MakerProV4New.view.ColorSeekBar;
import com.DalviRia.MakerProV4New.view.LocalizedStrings;
import com.DalviRia.MakerProV4New.view.MatrixDecomposer;
import com.DalviRia.MakerProV4New.view.ZoomLayout;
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

/**
 * Editor screen that layers stickers, text stickers, tag labels and filters over
 * AppData.currentBitmap. Done writes the rendered result back to AppData.currentBitmap and
 * finishes with RESULT_OK.
 */
public class StickerActivity extends AppCompatActivity implements View.OnClickListener, FilterListener {
    /**
     * Views kept in static fields and reassigned by each onCreate from the current layout;
     * seekBar, seekBarLayout and spinner are nulled again in onDestroy.
     */
    static ImageView showCategoriesButton;
    public static ImageView rightButton, closeButton;
    public static RecyclerView stickerGallery;
    static RecyclerView categoriesGallery;
    public static LinearLayout seekBarLayout;
    public static SeekBar seekBar;
    public static Spinner spinner;

    /**
     * stickerList1 to stickerList13 hold path-based items for pager pages 1 to 13, page 0 being
     * the recent list, and each item's order is its index into imagePaths. stickerList14 collects
     * emoji items, stickerList15 backs the category strip and stickerList16 holds the stickers of
     * one downloaded category.
     */
    ArrayList<StickerItem> stickerList1 = new ArrayList<>();
    ArrayList<StickerItem> stickerList2 = new ArrayList<>();
    ArrayList<StickerItem> stickerList3 = new ArrayList<>();
    ArrayList<StickerItem> stickerList4 = new ArrayList<>();
    ArrayList<StickerItem> stickerList5 = new ArrayList<>();
    ArrayList<StickerItem> stickerList6 = new ArrayList<>();
    ArrayList<StickerItem> stickerList7 = new ArrayList<>();
    ArrayList<StickerItem> stickerList8 = new ArrayList<>();
    ArrayList<StickerItem> stickerList9 = new ArrayList<>();
    ArrayList<StickerItem> stickerList10 = new ArrayList<>();
    ArrayList<StickerItem> stickerList11 = new ArrayList<>();
    ArrayList<StickerItem> stickerList12 = new ArrayList<>();
    ArrayList<StickerItem> stickerList13 = new ArrayList<>();
    ArrayList<StickerItem> stickerList14 = new ArrayList<>();
    ArrayList<StickerItem> stickerList15 = new ArrayList<>();
    ArrayList<StickerItem> stickerList16 = new ArrayList<>();
    /**
     * Filled by LoadStickersTask so that index i holds image_(i+1).png under the Stickers folder
     * for i below 1941; a recent sticker's id is an item's order, and it maps back to a path
     * through this list.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Asset fonts, where index i is font mode i: modes 0 to 9 are these files, and a mode of 10 or
     * more indexes customFontPaths at mode - 10.
     */
    String[] fontFiles = new String[]{"1.ttf", "2.ttf", "3.ttf", "4.ttf", "5.ttf", "6.ttf", "7.ttf", "8.ttf", "9.ttf", "10.ttf"};
    /**
     * Twelve colors, used both by the background color strip and by the text color strip, indexed
     * by the tapped adapter position.
     */
    int[] colorResIds = new int[]{R.color.list1, R.color.list2, R.color.list3, R.color.list4, R.color.list5,
            R.color.list6, R.color.list7, R.color.list8, R.color.list9, R.color.list10, R.color.list11,
            R.color.list12};
    /**
     * Textures that become repeating BitmapShaders for the text fill, indexed by the texture strip
     * position.
     */
    int[] textureResIds = new int[]{R.drawable.text1, R.drawable.text2, R.drawable.text3, R.drawable.text4,
            R.drawable.text5, R.drawable.text6, R.drawable.text7, R.drawable.text8, R.drawable.text9,
            R.drawable.text10};
    /**
     * Background patterns for text; position 0 is never loaded as a bitmap and instead selects a
     * transparent background drawable.
     */
    int[] patternResIds = new int[]{R.drawable.none, R.drawable.pattern_gradient_01,
            R.drawable.pattern_gradient_02, R.drawable.pattern_gradient_03, R.drawable.pattern_gradient_04,
            R.drawable.pattern_gradient_05, R.drawable.pattern_gradient_06, R.drawable.pattern_gradient_07,
            R.drawable.pattern_gradient_08, R.drawable.pattern_gradient_09, R.drawable.pattern_gradient_10,
            R.drawable.pattern_gradient_11, R.drawable.pattern_gradient_12, R.drawable.pattern_gradient_13,
            R.drawable.pattern_gradient_14};
    /**
     * Category keys of downloaded categories that passed the file check, in strip order; strip
     * position 17 maps to index 0 because the first 17 strip entries are the built-in drawables.
     */
    ArrayList<String> stickerIds = new ArrayList<>();
    /**
     * Scratch list reused for each category in loadStickers: 0 for a sticker file that exists, 1
     * for one that does not, then reduced to its distinct values.
     */
    ArrayList<Integer> availabilityFlags = new ArrayList<>();
    /**
     * Scratch list of one category's sticker paths, cleared and refilled for each category in
     * loadStickers.
     */
    ArrayList<String> availablePaths = new ArrayList<>();
    /**
     * Labels for the spinner adapter only; nothing in this class reads the chosen position.
     */
    String[] blendModeNames = new String[]{"Normal", "Screen", "Multiply", "Add"};
    /**
     * Set when a zoom ends to the truncated zoom level times 7, and passed to setStickerIcons by
     * selectSticker.
     */
    int zoomScale = 0;
    /**
     * Ids of each tag's menu frame, added per tag; renderWithStickers sets the views found by
     * these ids to GONE before capturing the tag frame.
     */
    List<Integer> hiddenViewIds = new ArrayList<>();
    /**
     * Font files of downloaded fonts, rebuilt by loadFonts from complete rows; index i is font
     * mode 10 + i.
     */
    ArrayList<String> customFontPaths = new ArrayList<>();
    /**
     * Text alignment cycled by the align button: 0 is center, 1 ALIGN_NORMAL and 2 ALIGN_OPPOSITE;
     * addTextSticker maps the value the same way.
     */
    int alignment = 0;

    /**
     * Text editing panel views; stickerTextView previews the typed text with the chosen color,
     * shader, font and background before it is committed as a TextSticker.
     */
    public LinearLayout dimView;
    public EditText textEditor;
    public AutoFitTextView11 stickerTextView;
    public LinearLayout colorLayout, textLayout, keyboardLayout, mainLayout, backgroundLayout;
    /**
     * Drag state for tag labels, shared by every tag because these are activity fields: startRawY
     * holds the finger-to-layout offset taken on ACTION_DOWN and touchCount the moves since then.
     */
    float startY, startRawY;
    long touchTime;
    private int touchCount;
    boolean moved;
    EditText dialogText;
    AppCompatSpinner fontStyleSpinner;
    ImageButton colorTextButton;
    ColorSeekBar colorSeekBar;
    RecyclerView colorRecycler;
    ColorAdapter colorAdapter;
    RecyclerView gradientRecycler;
    ThumbnailAdapter patternAdapter;
    AppCompatSeekBar backgroundOpacitySeekBar;
    RecyclerView secondThumbnailList;
    RecyclerView thumbnailList;
    ColorAdapter textColorAdapter;
    ImageAdapter textureAdapter;
    ListView fontList;
    LinearLayout bottomLayout;
    /**
     * Current text fill shader from the texture strip; null means the plain color held in
     * appLoader's state is used instead.
     */
    Shader shader;
    /**
     * Current text background drawable; the same instance is set on the preview and on
     * TextStickers, so the opacity bar's setAlpha reaches every holder of it.
     */
    Drawable currentDrawable;
    /**
     * Application object carrying the current text color (its state) and font index (its mode)
     * between the dialog, the panels and addTextSticker.
     */
    ApplicationLoader appLoader;
    private ImageView mainImageView;

    /**
     * Image shown and rendered on Done; each filter result replaces it in onFilterApplied.
     */
    private Bitmap sourceBitmap;
    private FilterManager filterManager;
    private ProgressDialog progressDialog;

    private LinearLayout bottomPanel;

    private ImageView textIcon;
    ImageView textButton;
    ImageView colorButton;
    ImageView keyboardButton;
    ImageView effectButton, emojiEffectButton;
    ImageView collapseButton;
    ImageView alignButton;
    private Gallery filterGallery;
    /**
     * Last BitmapSticker that was added, clicked, touched down or selected; the opacity seek bar
     * and OpacityListener read and write its alpha.
     */
    BitmapSticker selectedSticker;
    ImageView stickerImageView;
    private ImageView closeIcon;

    private ZoomLayout zoomLayout;
    StickerView stickerView;
    private FrameLayout tagFrame;
    private Context context;
    boolean tagEditing;
    EditText tagEditText;
    private LinearLayout menuFrame;
    private StickerAdapter stickerItemAdapter;
    private ViewPager viewPager;
    StickerPagerAdapter stickerAdapter;
    Boolean gallerySelected;
    Boolean effectSelected;

    public StickerActivity() {
        new ArrayList<>();
    }

    /**
     * Callers reach this while an EditText holds focus, whose window token is what the input
     * method manager needs to hide the keyboard.
     */
    private void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * Installs the icon set for this sticker's type, hides the border, shows the icons and
     * registers the listener again; it runs after every add and on click or touch down.
     */
    private void selectSticker(com.DalviRia.MakerProV4New.stickerlib.StickerItem item) {
        setStickerIcons(item, zoomScale);
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setBorderVisible(false);
        stickerView.setIconsVisible(true);
        setStickerListener();
    }

    /**
     * With no retained object the original bitmap is shown; otherwise the retained object must be
     * a Bundle, which restoreState reads.
     */
    private void restoreBitmap() {
        Object object = getLastNonConfigurationInstance();

        if (object == null) {
            mainImageView.setImageBitmap(filterManager.getOriginalBitmap());
        } else {
            restoreState(object);
        }
    }

    /**
     * Renders the stickers onto sourceBitmap, publishes a mutable ARGB_8888 copy as
     * AppData.currentBitmap, and finishes. The return value is always null.
     */
    private Bitmap saveAndFinish() {
        // Rendering must come before the recycle below: renderWithStickers reads sourceBitmap and
        // AppData.currentBitmap, which are the same bitmap until a filter has been applied.
        Bitmap renderedBitmap = renderWithStickers(mainImageView.getImageMatrix(), sourceBitmap);
        // The holder only wraps the rendered bitmap, which is read straight back two lines below.
        BitmapHolder holder = new BitmapHolder(renderedBitmap);

        // Recycles the bitmap that was being edited; renderedBitmap is a separate bitmap created
        // in renderWithStickers, so it is not affected.
        AppData.getInstance(this).recycleBitmap(AppData.currentBitmap);
        AppData.currentBitmap = holder.getBitmap();
        // The copy is mutable and ARGB_8888 whatever config the source had, since
        // renderWithStickers creates its result with the source bitmap's config.
        AppData.currentBitmap = AppData.currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        setResult(RESULT_OK);
        finish();
        return null;
    }

    /**
     * Does nothing when there is no image. Because onFilterApplied replaces sourceBitmap, opening
     * the filter gallery again hands the last filtered result to FilterManager as its new source.
     */
    private void loadFilterBitmap() {
        if (sourceBitmap == null)
            return;
        FilterManager.getInstance().setSourceBitmap(sourceBitmap);
        // filterManager has to be set before restoreBitmap, which reads it to pick the bitmap to
        // show.
        filterManager = FilterManager.getInstance();
        filterGallery.setVisibility(View.VISIBLE);
        restoreBitmap();
    }

    /**
     * BITMAP is 1 for the filtered image and any other value for the original; absent keys read as
     * 0 or false, which gives the original image and filter position 0.
     */
    private void restoreState(Object object) {
        Bundle bundle = (Bundle) object;
        int bitmapType = bundle.getInt("BITMAP");
        boolean isRunning = bundle.getBoolean("IS_RUNNING");
        int selectedFilterPosition = bundle.getInt("SELECTED_FILTER_POSITION");
        if (bitmapType == 1) {
            mainImageView.setImageBitmap(filterManager.getFilteredBitmap());
        } else {
            mainImageView.setImageBitmap(filterManager.getOriginalBitmap());
        }
        filterGallery.setSelection(selectedFilterPosition);

        // A filter still running when the state was kept gets this activity as its listener again,
        // so its result still reaches onFilterApplied.
        if (isRunning) {
            onFilterStarted();
            filterManager.setFilterListener(this);
        }
    }

    /**
     * position comes from the filter gallery, whose icons come from FilterCatalog.filterIcons.
     * FilterCatalog.filters and names must share that order and length.
     */
    private void applyFilterAt(int position) {
        FilterEntry filterEntry = getFilterAt(position);
        // The listener is set on the singleton before the filter starts, so the result is
        // delivered to onFilterApplied.
        FilterManager.getInstance().setFilterListener(this);
        FilterManager.getInstance().applyFilter(filterEntry);

    }

    /**
     * Runs a 2 ms animator set with no animations, so its end listener fires almost at once; the
     * end state leaves only the category strip visible, hiding the pager, sticker grid and
     * collapse button.
     */
    private void hideCategories() {
        final AnimatorSet animatorCollapse = new AnimatorSet();
        animatorCollapse.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                viewPager.setVisibility(View.VISIBLE);
                categoriesGallery.setVisibility(View.VISIBLE);
                showCategoriesButton.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                stickerGallery.setVisibility(View.GONE);
                collapseButton.setVisibility(View.GONE);
                final AnimatorSet animatorShow = new AnimatorSet();
                animatorShow.setDuration(200);
                animatorShow.start();
            }
        });
        animatorCollapse.setDuration(2);
        animatorCollapse.start();
    }

    /**
     * Opens the picker at the current text color from appLoader's state; a picked color is stored
     * back there and shown on the dialog's color button, and the dialog's OK reads it when drawing
     * text.
     */
    private void showColorPicker() {
        int initState = appLoader.getState();
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(StickerActivity.this,
                initState, new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void onColorPicked(int color) {
                colorTextButton.setBackgroundColor(color);
                appLoader.setState(color);
            }
        });

        colorPickerDialog.show();
    }

    @Override
    public void onBackPressed() {

        // RESULT_CANCELED is set before any branch, so it stays in place even when Back only
        // closes a panel, until Done sets RESULT_OK.
        setResult(RESULT_CANCELED);
        // Back closes the first visible layer in this order: bottom panel, text editing layer,
        // opacity bar, sticker grid, category pager; only when none is open does it ask whether to
        // discard the edit.
        if (bottomPanel.getVisibility() == View.VISIBLE) {
            bottomPanel.setVisibility(View.GONE);
        } else if (mainLayout.getVisibility() == View.VISIBLE) {
            dimView.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
        } else if (seekBarLayout.getVisibility() == View.VISIBLE) {
            seekBarLayout.setVisibility(View.INVISIBLE);
        } else if (stickerGallery.getVisibility() == View.VISIBLE) {
            stickerGallery.setVisibility(View.GONE);
        } else if (viewPager.getVisibility() == View.VISIBLE) {

            hideCategories();


        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setMessage(LocalizedStrings.getString("DiscardChanges", R.string.DiscardChanges));
            builder.setPositiveButton(LocalizedStrings.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runs the default back handling, which finishes the activity with the
                    // RESULT_CANCELED set above.
                    StickerActivity.super.onBackPressed();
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
     * toggleSoftInput toggles, so if the keyboard
     * is already showing, this call can close it.
     */
    private void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Runs on LoadCategoriesTask's background thread and rebuilds stickerList16 from the
     * category's rows; these items get a decoded bitmap and no path, which addStickerAt uses to
     * tell them apart.
     */
    private void loadStickersFor(String categoryName) {
        stickerList16.clear();
        List<SubStickerCategoryModel> subStickerCategoryModels = SQLite.select()
                .from(SubStickerCategoryModel.class)
                .where(SubStickerCategoryAdapter.catKey.eq(categoryName))
                .queryList();

        for (int i = 0; i < subStickerCategoryModels.size(); i++) {
            // Each sticker file of a downloaded category is read through EncryptedBitmapLoader,
            // not BitmapFactory.
            Bitmap bitmap = EncryptedBitmapLoader.loadFromFile(this, subStickerCategoryModels.get(i).getPath1());
            StickerItem item = new StickerItem(bitmap);
            stickerList16.add(item);
        }
    }

    /**
     * Uses the grid adapter's item at position: a downloaded category's item carries its decoded
     * bitmap and no path, and has no recent entry. A file that fails to decode adds no sticker and
     * leaves recent entries unchanged.
     */
    private void addStickerAt(View v, int position) {
        StickerAdapter adapter = (StickerAdapter) stickerGallery.getAdapter();
        StickerItem item = adapter.getItem(position);
        String path = item.getPath();
        // Example: an item from a downloaded category has path null, so its preloaded bitmap is
        // used; a bundled item with path image_5.png is decoded from disk at this moment.
        Bitmap stickerBitmap = path == null ? item.getBitmap() : BitmapFactory.decodeFile(path);
        if (stickerBitmap != null) {
            BitmapSticker sticker = new BitmapSticker(this, getResources(), stickerBitmap, null);
            stickerView.addSticker(sticker);
            selectSticker(sticker);

            // Recent rows for this order are deleted only for path-based items; nothing is
            // inserted here, unlike addStickerFromItem, which saves a new row.
            List<RecentSticker> stickerList = SQLite.select()
                    .from(RecentSticker.class)
                    .where(RecentStickerAdapter.STICKER_ID.eq(item.getOrder()))
                    .queryList();

            if (path != null && stickerList.size() > 0) {
                SQLite.delete(RecentSticker.class)
                        .where(RecentStickerAdapter.STICKER_ID.eq(item.getOrder()))
                        .execute();
            }
        }
    }

    /**
     * Category strip positions: 0 picks a gallery image, 1 toggles the bottom text panel, 2 adds a
     * draggable tag, 3 shows recent stickers, and 4 to 16 open pager pages 1 to 13. Cases that
     * break go on to showCategories; cases that return skip it, and any other position does
     * nothing.
     */
    private void onCategorySelected(int position) {
        switch (position) {
            case 0: {
                stickerGallery.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1 is handled in onActivityResult, which adds the picked image as a
                // BitmapSticker.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
                return;
            }

            case 1: {
                if (bottomPanel.getVisibility() == View.VISIBLE) {
                    bottomPanel.setVisibility(View.GONE);
                    return;
                }
                bottomPanel.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                stickerGallery.setVisibility(View.GONE);
                return;
            }

            case 2: {
                // Each tag is a fresh inflation of taglayout; only its inner linearlayout is added
                // to the tag frame, and the shared tagEditText field moves to this newest tag.
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View tagView = inflater.inflate(R.layout.taglayout, null);
                final LinearLayout linearLayout = tagView.findViewById(R.id.linearlayout);
                RelativeLayout layout = tagView.findViewById(R.id.linear);
                LinearLayout firstLayout = tagView.findViewById(R.id.firstLayout);
                LinearLayout secondLayout = tagView.findViewById(R.id.secondLayout);

                final EditText editText = tagView.findViewById(R.id.edtTag);
                stickerImageView = tagView.findViewById(R.id.imageSticker);
                closeIcon = tagView.findViewById(R.id.imageClose);
                menuFrame = tagView.findViewById(R.id.menuframe);
                // Recorded so renderWithStickers can hide this tag's menu frame before it captures
                // the tag frame.
                hiddenViewIds.add(menuFrame.getId());
                // The previous tag gives up focus before the new one requests it.
                if (tagEditText != null) tagEditText.clearFocus();
                tagEditText = editText;
                tagView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                tagEditText.requestFocus();
                // The edit border is set while the keyboard is toggled open, then the plain tag
                // border replaces it a few lines below, so a new tag starts with the tag border.
                tagEditText.setBackground(getResources().getDrawable(R.drawable.edtborder));
                tagFrame.addView(linearLayout);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                tagEditText.setBackground(getResources().getDrawable(R.drawable.tagborder));
                tagEditText.setCompoundDrawables(null, null, null, null);
                FrameLayout tagParent = findViewById(R.id.tagframe);
                // Listens on the shared tag frame, so each new tag replaces the previous listener.
                // Returning false leaves the touch for the children, so dragging and typing in
                // tags still work.
                tagParent.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            tagEditing = false;
                            tagEditText.setBackground(getResources().getDrawable(R.drawable.tagborder));
                            tagEditText.setCompoundDrawables(null, null, null, null);
                            // Only a touch outside the focused tag's visible rectangle drops its
                            // focus and hides the keyboard.
                            if (tagEditText.isFocused()) {
                                Rect outRect = new Rect();
                                tagEditText.getGlobalVisibleRect(outRect);
                                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                                    tagEditText.setBackground(getResources().getDrawable(R.drawable.tagborder));
                                    tagEditText.setCompoundDrawables(null, null, null, null);
                                    tagEditText.clearFocus();
                                    editText.setSelected(false);
                                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                }
                            }
                        }
                        return false;
                    }
                });
                stickerImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showKeyboard(StickerActivity.this);
                    }
                });
                closeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tagFrame.removeView(tagView);
                    }
                });

                tagEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            Log.e("focus", "focus loosed");
                            tagEditText.setBackground(getResources().getDrawable(R.drawable.tagborder));
                            tagEditText.setCompoundDrawables(null, null, null, null);
                        }
                    }
                });

                // Handles both dragging and tapping a tag, and returns true so the EditText does
                // not process the events itself. Every touch first makes this tag the focused
                // tagEditText with the edit border.
                editText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        tagEditText.clearFocus();
                        editText.clearFocus();
                        tagEditText = editText;
                        tagEditText.requestFocus();
                        tagEditText.setBackground(getResources().getDrawable(R.drawable.edtborder));
                        int action = motionEvent.getAction();
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        switch (action) {
                            case MotionEvent.ACTION_MOVE:
                                touchCount++;
                                moved = true;
                                // startRawY is the finger-to-layout offset from ACTION_DOWN, so dy
                                // is the layout's new Y. Example: a layout at Y 200 touched at raw
                                // Y 500 gives offset 300; moving the finger to 560 sets Y to 260.
                                float curY = motionEvent.getRawY();
                                float dy = curY - startRawY;

                                if (Math.abs(startY - linearLayout.getY()) <= 3) {
                                    moved = false;
                                } else {
                                    moved = true;
                                }
                                if (dy > 0) {
                                    tagFrame.getHeight();
                                    tagEditText.getHeight();
                                }
                                linearLayout.setY(dy);
                                break;
                            case MotionEvent.ACTION_UP:
                                // A touch with fewer than three move events counts as a tap
                                if (touchCount < 3) {
                                    showKeyboard(StickerActivity.this);
                                    editText.setSelection(editText.getText().length());
                                }

                                break;
                            case MotionEvent.ACTION_DOWN:
                                touchCount = 0;
                                startY = linearLayout.getY();
                                moved = false;
                                // The offset is kept so the layout does not jump to the finger on
                                // the first move.
                                startRawY = motionEvent.getRawY() - linearLayout.getY();
                                touchTime = System.currentTimeMillis();
                                break;
                        }
                        return true;
                    }
                });
                tagEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Any of these IME actions closes the keyboard and ends editing of the
                        // tag; returning true marks the action as handled.
                        if (actionId == EditorInfo.IME_ACTION_GO ||
                                actionId == EditorInfo.IME_ACTION_DONE ||
                                actionId == EditorInfo.IME_ACTION_NEXT ||
                                actionId == EditorInfo.IME_ACTION_SEND ||
                                actionId == EditorInfo.IME_ACTION_SEARCH ||
                                event.getAction() == KeyEvent.KEYCODE_ENTER) {
                            hideKeyboard(StickerActivity.this);
                            tagEditText.clearFocus();
                            return true;
                        }
                        return false;
                    }
                });

                tagEditText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence editable, int arg1, int arg2, int arg3) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence editable, int arg1,
                                                  int arg2, int arg3) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        // check for new line
                        if (editable.toString().length() > 0 && editable.toString().subSequence(editable.toString().length() - 1, editable.toString().length()).toString().equalsIgnoreCase("\n")) {

                            // Close keyboard
                            hideKeyboard(StickerActivity.this);
                            tagEditText.clearFocus();
                            // remove newline
                            editable.delete(editable.toString().length() - 1, editable.toString().length());

                        }
                    }
                });
                return;
            }
            case 3: {
                // Rebuilds the recent list on each visit: rows are reversed so the last row
                // returned comes first, and each item takes its path from imagePaths by sticker id
                // and keeps that id as its order.
                ArrayList<StickerItem> recentStickers = new ArrayList<>();

                List<RecentSticker> stickerList = SQLite.select()
                        .from(RecentSticker.class)
                        .queryList();

                Collections.reverse(stickerList);
                RecentSticker sticker;
                StickerItem item;

                for (int i = 0, len = stickerList.size(); i < len; i++) {
                    sticker = stickerList.get(i);
                    item = new StickerItem();
                    // Sticker ids index imagePaths directly, so each stored id must be below
                    // imagePaths.size().
                    item.setPath(imagePaths.get(sticker.getStickerId()));
                    item.setOrder(sticker.getStickerId());
                    recentStickers.add(item);
                }

                Log.e("StickerActivity", "onCreateView......: " + recentStickers.size());

                // Hands the fresh recent list and lists 1 to 13 to the pager adapter, keeping page
                // 0 as the recent page.
                stickerAdapter.setStickerLists(
                        recentStickers,
                        stickerList1, stickerList2,
                        stickerList3,
                        stickerList4,
                        stickerList5,
                        stickerList6,
                        stickerList7,
                        stickerList8,
                        stickerList9,
                        stickerList10,
                        stickerList11,
                        stickerList12,
                        stickerList13
                );

                showCategories();
                // Returns here so showCategories is not run a second time after the switch.
                viewPager.setCurrentItem(0);
                return;
            }

            case 4: {
                // From here each position p opens pager page p - 3; for example position 7 opens
                // page 4, which shows stickerList4.
                viewPager.setCurrentItem(1);
                break;
            }

            case 5: {
                viewPager.setCurrentItem(2);
                break;
            }

            case 6: {
                viewPager.setCurrentItem(3);
                break;
            }

            case 7: {
                viewPager.setCurrentItem(4);
                break;
            }

            case 8: {
                viewPager.setCurrentItem(5);
                break;
            }

            case 9: {
                viewPager.setCurrentItem(6);
                break;
            }

            case 10: {
                viewPager.setCurrentItem(7);
                break;
            }

            case 11: {
                viewPager.setCurrentItem(8);
                break;
            }

            case 12: {
                viewPager.setCurrentItem(9);
                break;
            }

            case 13: {
                viewPager.setCurrentItem(10);
                break;
            }

            case 14: {
                viewPager.setCurrentItem(11);
                break;
            }

            case 15: {
                viewPager.setCurrentItem(12);
                break;
            }

            case 16: {
                viewPager.setCurrentItem(13);
                break;
            }

            default:
                return;
        }
        showCategories();
    }

    /**
     * position must be below FilterCatalog.filters.size().
     */
    private FilterEntry getFilterAt(int position) {
        return FilterCatalog.filters.get(position);
    }

    /**
     * Must run after setContentView and after stickerView is found, because it installs icons on
     * stickerView.
     */
    public void initViews() {

        thumbnailList = findViewById(R.id.listTHumb);
        secondThumbnailList = findViewById(R.id.listTHumb1);
        fontList = findViewById(R.id.list_font);
        bottomLayout = findViewById(R.id.bottom);
        colorLayout = findViewById(R.id.color_layout);
        textLayout = findViewById(R.id.text_layout);
        keyboardLayout = findViewById(R.id.keyboard_layout);
        mainLayout = findViewById(R.id.mainlayout);
        backgroundLayout = findViewById(R.id.background_layout);
        ImageView backgroundButton = findViewById(R.id.backrouond_btn);
        colorRecycler = findViewById(R.id.recyclerColor);
        gradientRecycler = findViewById(R.id.recyclerGredient);
        backgroundOpacitySeekBar = findViewById(R.id.background_opacity);
        textButton = findViewById(R.id.text_btn);
        colorButton = findViewById(R.id.color_btn);
        keyboardButton = findViewById(R.id.keyboard_btn);
        textEditor = findViewById(R.id.edittext);
        stickerTextView = findViewById(R.id.edittext_dimview);
        dimView = findViewById(R.id.dimview);
        colorSeekBar = findViewById(R.id.colorSeekBar);
        alignButton = findViewById(R.id.align_btn);

        appLoader = (ApplicationLoader) getApplicationContext();

        appLoader = (ApplicationLoader) getApplicationContext();

        // Each of the four horizontal strips gets its own snapping manager that centers a tapped
        // item over 60 ms; a RecyclerView layout manager cannot be attached to two RecyclerViews.
        SnappyLinearLayoutManager colorLayoutManager = new SnappyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        colorLayoutManager.setSnapType(SnapType.CENTER);
        colorLayoutManager.setSnapDuration(60);
        colorLayoutManager.setSnapInterpolator(new DecelerateInterpolator());
        colorRecycler.setLayoutManager(colorLayoutManager);

        SnappyLinearLayoutManager gradientLayoutManager = new SnappyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        gradientLayoutManager.setSnapType(SnapType.CENTER);
        gradientLayoutManager.setSnapDuration(60);
        gradientLayoutManager.setSnapInterpolator(new DecelerateInterpolator());
        gradientRecycler.setLayoutManager(gradientLayoutManager);

        SnappyLinearLayoutManager textColorLayoutManager = new SnappyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        textColorLayoutManager.setSnapType(SnapType.CENTER);
        textColorLayoutManager.setSnapDuration(60);
        textColorLayoutManager.setSnapInterpolator(new DecelerateInterpolator());
        thumbnailList.setLayoutManager(textColorLayoutManager);

        SnappyLinearLayoutManager textureLayoutManager = new SnappyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        textureLayoutManager.setSnapType(SnapType.CENTER);
        textureLayoutManager.setSnapDuration(60);
        textureLayoutManager.setSnapInterpolator(new DecelerateInterpolator());
        secondThumbnailList.setLayoutManager(textureLayoutManager);

        // colorRecycler sets text background colors and thumbnailList sets text colors, both from
        // colorResIds; gradientRecycler sets background patterns and secondThumbnailList text
        // textures.
        colorAdapter = new ColorAdapter(this, colorResIds);
        colorRecycler.setAdapter(colorAdapter);

        patternAdapter = new ThumbnailAdapter(this, patternResIds);
        gradientRecycler.setAdapter(patternAdapter);

        FontListAdapter fontListAdapter = new FontListAdapter();
        fontList.setAdapter(fontListAdapter);

        textColorAdapter = new ColorAdapter(this, colorResIds);
        textureAdapter = new ImageAdapter(this, textureResIds);

        thumbnailList.setAdapter(textColorAdapter);
        secondThumbnailList.setAdapter(textureAdapter);

        colorAdapter.setOnColorClickListener(new ColorAdapter.OnColorClickListener() {
            @Override
            public void onColorClick(View v, int position) {
                colorRecycler.smoothScrollToPosition(position);
                // The background goes to the preview only when it holds non-blank text, and to the
                // current sticker only when that is a TextSticker; fitText re-lays out the sticker
                // after the change.
                com.DalviRia.MakerProV4New.stickerlib.StickerItem item = stickerView.getCurrentSticker();
                if (stickerTextView.getText().toString().trim().length() > 0) {
                    currentDrawable = getResources().getDrawable(colorResIds[position]);
                    stickerTextView.setBackground(currentDrawable);
                }

                if (item instanceof TextSticker) {
                    currentDrawable = getResources().getDrawable(colorResIds[position]);
                    ((TextSticker) item).setBackgroundDrawable(currentDrawable);
                    ((TextSticker) item).fitText();
                }


                stickerView.updateSticker(item);
                stickerView.invalidate();
            }
        });

        patternAdapter.setOnThumbnailClickListener(new ThumbnailAdapter.OnThumbnailClickListener() {
            @Override
            public void onThumbnailClick(View v, int position) {
                gradientRecycler.smoothScrollToPosition(position);
                String currentContent = stickerTextView.getText().toString().trim();
                // Position 0 is the none entry and maps to a transparent background; other
                // positions load the pattern bitmap into a new BitmapDrawable.
                if (position == 0) {
                    currentDrawable = ContextCompat.getDrawable(StickerActivity.this, R.drawable.sticker_transparent_background);
                } else {
                    Bitmap patternBitmap = EncryptedBitmapLoader.loadFromResource(patternResIds[position]);
                    currentDrawable = new BitmapDrawable(getResources(), patternBitmap);
                }
                if (currentContent.length() > 0) {
                    stickerTextView.setBackground(currentDrawable);
                }
                com.DalviRia.MakerProV4New.stickerlib.StickerItem item = stickerView.getCurrentSticker();

                if (item instanceof TextSticker) {
                    ((TextSticker) item).setBackgroundDrawable(currentDrawable);
                    ((TextSticker) item).fitText();
                }
                stickerView.updateSticker(item);
                stickerView.invalidate();


            }
        });

        backgroundOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress becomes the alpha of currentDrawable, the instance set on the preview
                // and possibly on stickers, and the current TextSticker also gets it through
                // setDrawableAlpha.
                if (stickerTextView.getText().toString().trim().length() > 0) {
                    if (currentDrawable != null) {
                        currentDrawable.setAlpha(progress);
                    }
                }
                com.DalviRia.MakerProV4New.stickerlib.StickerItem item = stickerView.getCurrentSticker();
                if (item instanceof TextSticker) {
                    ((TextSticker) item).setDrawableAlpha(progress);
                    ((TextSticker) item).fitText();
                }
                stickerView.updateSticker(item);
                stickerView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        textColorAdapter.setOnColorClickListener(new ColorAdapter.OnColorClickListener() {
            @Override
            public void onColorClick(View v, int position) {
                thumbnailList.smoothScrollToPosition(position);
                // The picked color becomes appLoader's state, which addTextSticker and the text
                // dialog reuse, and the shader is cleared so the color shows instead of a texture.
                appLoader.setState(getResources().getColor(colorResIds[position]));
                shader = null;
                stickerTextView.setTextColor(appLoader.getState());
                stickerTextView.getPaint().setShader(shader);

                com.DalviRia.MakerProV4New.stickerlib.StickerItem item = stickerView.getCurrentSticker();
                if (item instanceof TextSticker) {
                    ((TextSticker) item).setTextShader(shader);
                    ((TextSticker) item).setTextColor(appLoader.getState());
                    ((TextSticker) item).fitText();
                }
                stickerView.updateSticker(item);
                stickerView.invalidate();
            }
        });

        textureAdapter.setOnItemClickListener(new ImageAdapter.ImageClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                secondThumbnailList.smoothScrollToPosition(position);
                Bitmap textureBitmap = EncryptedBitmapLoader.loadFromResource(textureResIds[position]);
                // The texture repeats in both directions across the glyphs; the preview is
                // switched to a software layer before the shader is set on its paint.
                shader = new BitmapShader(textureBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                stickerTextView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                stickerTextView.getPaint().setShader(shader);

                com.DalviRia.MakerProV4New.stickerlib.StickerItem item = stickerView.getCurrentSticker();
                if (item instanceof TextSticker) {
                    ((TextSticker) item).setTextShader(shader);
                    ((TextSticker) item).fitText();
                }
                stickerView.updateSticker(item);
                stickerView.invalidate();
            }
        });

        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions 0 to 9 are asset fonts applied at once to the preview and the current
                // TextSticker; positions from 10 only record the mode, and addTextSticker applies
                // that downloaded font when the sticker is created.
                if (position < 10) {
                    appLoader.setMode(position);
                    Typeface typeface = Typeface.createFromAsset(getAssets(), fontFiles[position]);
                    stickerTextView.setTypeface(typeface);

                    com.DalviRia.MakerProV4New.stickerlib.StickerItem item = stickerView.getCurrentSticker();
                    if (item instanceof TextSticker) {
                        ((TextSticker) item).setTypeface(typeface);
                        ((TextSticker) item).fitText();
                    }
                    stickerView.updateSticker(item);
                    stickerView.invalidate();
                }
                if (position >= 10)
                    appLoader.setMode(position);
            }
        });

        textEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the typed text into the preview and, when a TextSticker is current and
                // has a background, copies that background to the preview so editing keeps its
                // look.
                stickerTextView.setVisibility(View.VISIBLE);
                stickerTextView.setText(textEditor.getText());
                com.DalviRia.MakerProV4New.stickerlib.StickerItem item = stickerView.getCurrentSticker();
                if (item instanceof TextSticker) {
                    if (item != null) {
                        if (((TextSticker) item).getBackgroundDrawable() != null) {
                            stickerTextView.setBackground(((TextSticker) item).getBackgroundDrawable());
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener() {
            @Override
            public void onColorChanged(int progress, int currentColor, int changeType) {
                // The third callback argument is the value used as the color for appLoader's
                // state, the preview and the current TextSticker; the shader is cleared as with
                // the color strip.
                appLoader.setState(changeType);
                shader = null;
                stickerTextView.setTextColor(changeType);
                stickerTextView.getPaint().setShader(shader);

                com.DalviRia.MakerProV4New.stickerlib.StickerItem item = stickerView.getCurrentSticker();
                if (item instanceof TextSticker) {
                    ((TextSticker) item).setTextColor(changeType);
                    ((TextSticker) item).setTextShader(shader);
                    ((TextSticker) item).fitText();
                }
                stickerView.updateSticker(item);
                stickerView.invalidate();
            }
        });


        // Initial icon set with an edit icon; selectSticker later replaces it through
        // setStickerIcons, which uses other drawables and gives the flip and tool icons other
        // numbers.
        BitmapStickerIcon deleteStickerIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.cross_icon), 0);
        deleteStickerIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon resizeStickerIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.resize_icon), 3);
        resizeStickerIcon.setIconEvent(new DefaultStickerActionHandler());

        BitmapStickerIcon flipStickerIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.flip_icon), 1);
        flipStickerIcon.setIconEvent(new FlipIconEvent());

        BitmapStickerIcon editStickerIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ipencil), 2);
        editStickerIcon.setIconEvent(new TextEditListener());

        stickerView.setIcons(Arrays.asList(deleteStickerIcon, resizeStickerIcon, flipStickerIcon, editStickerIcon));
    }


    /**
     * Returns a new ARGB_8888 bitmap 100 px wider and taller with the source drawn 50 px in from
     * each edge on a transparent border; for example 120 x 80 becomes 220 x 180. The source is not
     * changed.
     */
    public Bitmap addPadding(Bitmap bitmap) {
        int paddingSize = 50;
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth() + paddingSize * 2,
                bitmap.getHeight() + paddingSize * 2,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(bitmap, paddingSize, paddingSize, null);
        return resultBitmap;
    }


    /**
     * Draws bitmap, then the captured tag frame, then every sticker in list order onto a new
     * bitmap of bitmap's size and config, so stickers sit above tags. Each sticker's own matrix is
     * changed by postConcat; saveAndFinish calls this once and then finishes.
     */
    public Bitmap renderWithStickers(Matrix matrix, Bitmap bitmap) {

        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        // The ImageView's image matrix is decomposed and rebuilt as screenToBitmap, which is
        // appended to each sticker's matrix before it draws onto canvas.
        MatrixDecomposer decomposer = new MatrixDecomposer(matrixValues).decompose();

        Matrix screenToBitmap = new Matrix();
        screenToBitmap.setValues(decomposer.getValues());


        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        Canvas canvas = new Canvas(resultBitmap);
        // An identity matrix draws the source unscaled at the origin of the result.
        canvas.drawBitmap(bitmap, new Matrix(), null);
        // The tag menus are hidden before the drawing cache is read, so they do not appear in the
        // result.
        for (int i = 0; i < hiddenViewIds.size(); i++) {
            View viewToHide = findViewById(hiddenViewIds.get(i));
            if (viewToHide != null)
                viewToHide.setVisibility(View.GONE);
        }

        if (menuFrame != null) {
            menuFrame.setVisibility(View.INVISIBLE);
        }
        // The tag frame is captured as displayed and stretched to the selected image's size. That
        // only lines up when bitmap has the same size as AppData.currentBitmap.
        tagFrame.setDrawingCacheEnabled(true);
        Bitmap tagBitmap = Bitmap.createScaledBitmap(tagFrame.getDrawingCache(), AppData.currentBitmap.getWidth(), AppData.currentBitmap.getHeight(), true);
        canvas.drawBitmap(tagBitmap, 0, 0, null);

        List<com.DalviRia.MakerProV4New.stickerlib.StickerItem> handlingStickers = stickerView.getStickerList();

        // For non-text stickers the item is read from getStickerList again and cast, so every
        // non-text sticker in the list must be a BitmapSticker.
        for (int i = 0; i < handlingStickers.size(); i++) {
            com.DalviRia.MakerProV4New.stickerlib.StickerItem sticker = handlingStickers.get(i);
            if (sticker instanceof TextSticker) {
                sticker.getMatrix().postConcat(screenToBitmap);
                sticker.draw(canvas);
            } else {
                BitmapSticker bitmapItem = (BitmapSticker) stickerView.getStickerList().get(i);
                bitmapItem.getMatrix().postConcat(screenToBitmap);

                bitmapItem.draw(canvas);
            }
        }


        return resultBitmap;
    }


    /**
     * parent tells which list was tapped. In the category strip, positions 0 to 16 are built-in
     * and go to onCategorySelected, and later ones are downloaded categories: position 18, say,
     * loads stickerIds.get(1). In the sticker grid the tap adds that sticker.
     */
    public void onGalleryItemClick(View v, int position, View parent) {
        if (parent == categoriesGallery) {
            categoriesGallery.smoothScrollToPosition(position);

            if (position > 16) {
                new LoadCategoriesTask(stickerIds.get(position - 17)).execute();
            } else {
                onCategorySelected(position);
            }
        } else {
            if (parent == stickerGallery) {
                stickerGallery.smoothScrollToPosition(position);
                addStickerAt(v, position);

            }
        }
    }

    /**
     * Shows a non-cancelable dialog for plain text stickers: the spinner sets the font mode, the
     * color button opens the picker, and OK renders the trimmed text into a bitmap added as a
     * BitmapSticker. The filter gallery is hidden first.
     */
    public void showTextDialog() {
        filterGallery.setVisibility(View.INVISIBLE);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.text_custom_dialog);
        dialog.setCancelable(false);
        dialogText = dialog.findViewById(R.id.et_view);
        dialog.setTitle("Text Appearance");

        dialog.show();
        final Typeface antonTypeface = Typeface.createFromAsset(getAssets(), "fonts/Anton.ttf");

        fontStyleSpinner = dialog.findViewById(R.id.spinner_text_style);
        colorTextButton = dialog.findViewById(R.id.ibtn_color_text);

        // The spinner lists only the ten asset fonts, so its positions are always asset font modes
        // 0 to 9.
        FontSpinnerAdapter adapter = new FontSpinnerAdapter(this, R.layout.spinner_row, fontFiles);
        fontStyleSpinner.setAdapter(adapter);
        fontStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                appLoader.setMode(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        colorTextButton.setBackgroundColor(appLoader.getState());
        colorTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPicker();
            }
        });
        Button cancelButton = dialog.findViewById(R.id.btn_cancel);
        cancelButton.setTypeface(antonTypeface);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView titleView = dialog.findViewById(R.id.te);
        titleView.setTypeface(antonTypeface);
        Button okButton = dialog.findViewById(R.id.btn_ok);
        okButton.setTypeface(antonTypeface);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentContent = dialogText.getText().toString().trim();
                // Blank or whitespace-only text shows a toast and keeps the dialog open.
                if (currentContent.length() > 0) {

                    // fontTypeface also handles downloaded fonts, since the mode may have been set
                    // to 10 or more from the font list.
                    Typeface typeface = fontTypeface(appLoader.getMode());
                    Rect bounds = new Rect();
                    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    textPaint.setTextSize(AbstractSticker.dpToPx(64.0F));
                    textPaint.setTypeface(typeface);
                    textPaint.getTextBounds(currentContent, 0, currentContent.length(), bounds);

                    // The bitmap is exactly the text's bounds at 64 dp. Example: bounds left 2,
                    // top -50, right 302, bottom 10 give a 300 x 60 bitmap, and the text is drawn
                    // at (-2, 50).
                    int bitHeight = bounds.height();
                    int bitWidth = bounds.width();
                    Bitmap textBitmap = Bitmap.createBitmap(bitWidth, bitHeight, Bitmap.Config.ARGB_8888);
                    Canvas textCanvas = new Canvas(textBitmap);
                    textPaint.setColor(appLoader.getState());
                    // Drawn shifted by the bounds' left and top, so the bounds fill the bitmap
                    // whatever the font.
                    textCanvas.drawText(currentContent, -bounds.left, -bounds.top, textPaint);

                    stickerView.addSticker(new BitmapSticker(StickerActivity.this, getResources(), textBitmap, null));
                    Log.d("StickerActivity", "Text Added.....");
                    dialog.dismiss();
                } else {
                    Toast.makeText(StickerActivity.this, "Add Some Text...", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }


    /**
     * Registers the callbacks that keep selectedSticker current and open the text panels;
     * selectSticker calls this again on each selection, replacing the previous listener.
     */
    public void setStickerListener() {
        stickerView.setStickerViewListener(new StickerView.StickerViewListener() {
            @Override
            public void onStickerAdded(com.DalviRia.MakerProV4New.stickerlib.StickerItem item) {
                // A new BitmapSticker becomes selectedSticker; a new TextSticker opens the bottom
                // panel and closes the dimmed editing layer.
                selectSticker(item);
                if (item instanceof BitmapSticker) {
                    selectedSticker = (BitmapSticker) item;
                } else if (item instanceof TextSticker) {
                    bottomPanel.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    dimView.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.GONE);
                }
                stickerView.refresh();
                // Each add flips handle and border visibility, so two adds in a row end in the
                // opposite state from a single add.
                if (stickerView.handlesVisible) {
                    stickerView.handlesVisible = false;
                    stickerView.borderVisible = false;
                } else {
                    stickerView.handlesVisible = true;
                    stickerView.borderVisible = true;
                }
                stickerView.invalidate();
            }

            @Override
            public void onStickerClicked(com.DalviRia.MakerProV4New.stickerlib.StickerItem item) {
                Log.e("StickerActivity", "onStickerClicked: " + item);
                if (item instanceof BitmapSticker) {
                    selectedSticker = (BitmapSticker) item;
                    stickerView.refresh();
                }

                // A click hides the opacity bar before the icons are reinstalled for this sticker.
                seekBarLayout.setVisibility(View.INVISIBLE);
                selectSticker(item);

            }

            @Override
            public void onStickerDeleted(com.DalviRia.MakerProV4New.stickerlib.StickerItem item) {
            }

            @Override
            public void onStickerTouchDown(com.DalviRia.MakerProV4New.stickerlib.StickerItem item) {
                selectSticker(item);
                if (item instanceof BitmapSticker) {
                    selectedSticker = (BitmapSticker) item;
                }
            }

            @Override
            public void onStickerSelected(com.DalviRia.MakerProV4New.stickerlib.StickerItem item) {
                if (item instanceof BitmapSticker) {
                    selectedSticker = (BitmapSticker) item;
                }
            }

            @Override
            public void onCanvasTouched() {
                seekBarLayout.setVisibility(View.INVISIBLE);
                stickerView.invalidate();
            }

            @Override
            public void onStickerScaled() {

            }

            @Override
            public void onStickerResized(com.DalviRia.MakerProV4New.stickerlib.StickerItem item) {
            }

            @Override
            public void onStickerRotated(com.DalviRia.MakerProV4New.stickerlib.StickerItem item) {
            }

            @Override
            public void onStickerFlipped(com.DalviRia.MakerProV4New.stickerlib.StickerItem item) {
            }
        });
    }

    /**
     * Does nothing for a null item. Installs delete, resize, a type-specific tool and flip; the
     * tool is the pencil with TextEditListener for a TextSticker and the opacity icon with
     * OpacityListener for any other sticker.
     */
    public void setStickerIcons(com.DalviRia.MakerProV4New.stickerlib.StickerItem item, int zoomScale) {
        if (item != null) {

            Drawable deleteDrawable = getResources().getDrawable(R.drawable.addcross);
            BitmapStickerIcon deleteStickerIcon = new BitmapStickerIcon(deleteDrawable, 0);
            deleteStickerIcon.setIconEvent(new DeleteIconEvent());


            Drawable resizeDrawable = ContextCompat.getDrawable(getBaseContext(), R.drawable.addresize);
            BitmapStickerIcon resizeStickerIcon = new BitmapStickerIcon(resizeDrawable, 3);
            resizeStickerIcon.setIconEvent(new DefaultStickerActionHandler());

            BitmapStickerIcon toolStickerIcon;
            StickerActionHandler iconEvent;
            if (item instanceof TextSticker) {
                Drawable toolDrawable = ContextCompat.getDrawable(getBaseContext(), R.drawable.addpencil);
                toolStickerIcon = new BitmapStickerIcon(toolDrawable, 1);
                iconEvent = new TextEditListener();
            } else {
                Drawable toolDrawable = ContextCompat.getDrawable(getBaseContext(), R.drawable.addopacity);
                toolStickerIcon = new BitmapStickerIcon(toolDrawable, 1);
                iconEvent = new OpacityListener();
            }
            toolStickerIcon.setIconEvent(iconEvent);

            Drawable flipDrawable = ContextCompat.getDrawable(getBaseContext(), R.drawable.addflip);
            BitmapStickerIcon flipStickerIcon = new BitmapStickerIcon(flipDrawable, 2);
            flipStickerIcon.setIconEvent(new FlipIconEvent());

            stickerView.setIcons(Arrays.asList(deleteStickerIcon, resizeStickerIcon, toolStickerIcon, flipStickerIcon));
        }


    }

    /**
     * The collapse animator moves the strip from 0 to dp(0) over 200 ms; its end listener shows
     * the strip, pager and collapse button, hides the grid and show button, then animates the
     * grid's translationY back to 0.
     */
    public void showCategories() {
        final AnimatorSet animatorCollapse = new AnimatorSet();
        animatorCollapse.playTogether(
                ObjectAnimator.ofFloat(categoriesGallery, "translationX", 0f, DimensionUtils.dp(0f))
        );
        animatorCollapse.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                categoriesGallery.setVisibility(View.VISIBLE);
                showCategoriesButton.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                stickerGallery.setVisibility(View.GONE);
                collapseButton.setVisibility(View.VISIBLE);
                final AnimatorSet animatorExpand = new AnimatorSet();
                animatorExpand.playTogether(
                        ObjectAnimator.ofFloat(stickerGallery, "translationY", 0f)
                );
                animatorExpand.setDuration(200);
                animatorExpand.start();
            }
        });
        animatorCollapse.setDuration(200);
        animatorCollapse.start();
    }

    /**
     * reuseBackground applies the current background drawable. A texture shader takes priority over the
     * stored color.
     */
    public void addTextSticker(String text, boolean reuseBackground) {
        // Example of the font check below: mode 12 with two downloaded fonts gives 12 - 10 = 2,
        // which is not below 2, so the sticker keeps its default typeface.
        TextSticker sticker = new TextSticker(this);
        if (reuseBackground) {
            if (currentDrawable != null)
                sticker.setBackgroundDrawable(currentDrawable);

        }
        if (shader != null) {
            sticker.setTextShader(shader);
        } else {
            sticker.setTextColor(appLoader.getState());
        }
        if (appLoader.getMode() < 10) {
            Typeface typeface = Typeface.createFromAsset(getAssets(), fontFiles[appLoader.getMode()]);
            Log.e("face", typeface + ":::");
            sticker.setTypeface(typeface);
        } else if (appLoader.getMode() - fontFiles.length < customFontPaths.size()) {
            sticker.setTypeface(fontTypeface(appLoader.getMode()));
        }
        sticker.setAlignment((alignment == 1) ? Layout.Alignment.ALIGN_NORMAL
                : ((alignment == 2) ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER));
        sticker.setText(text);
        // fitText runs after the text is set, so the sticker is sized for that text before it is
        // added and selected.
        sticker.fitText();
        stickerView.addSticker(sticker);
        selectSticker(sticker);
    }

    /**
     * Hides the keyboard when a touch lands outside the focused EditText, then always passes the
     * event on through super so views still receive it.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        View v = getCurrentFocus();
        if (v != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) && v instanceof EditText) {
            int screenCoords[] = new int[2];
            v.getLocationOnScreen(screenCoords);
            // Converts the raw touch into the view's parent coordinates. Example: a view with left
            // 20 placed at screen x 100, touched at raw x 90, gives x = 90 + 20 - 100 = 10, left
            // of 20, so the keyboard is hidden.
            float x = event.getRawX() + v.getLeft() - screenCoords[0];
            float y = event.getRawY() + v.getTop() - screenCoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                hideKeyboard(this);
        }
        // On ACTION_DOWN outside the focused EditText's visible rectangle, focus is cleared as
        // well, so the cursor and keyboard go away together.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View focusedView = getCurrentFocus();
            if (focusedView instanceof EditText) {
                Rect outRect = new Rect();
                focusedView.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    focusedView.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // v is the same focused view as focusedView here, so it is non-null.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    Log.e("cccccccccccccccc", "xxxxxxxxxxx");
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onFilterApplied(Bitmap resultBitmap) {
        progressDialog.dismiss();
        // Later renders and later filter runs start from this result instead of the image the
        // screen opened with.
        sourceBitmap = resultBitmap;

        mainImageView.setImageBitmap(resultBitmap);


    }

    @Override
    public void onFilterStarted() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {

            // Request code 1 comes from category 0; the picked image is loaded through MediaStore
            // and added as a BitmapSticker, and an IOException only prints its stack trace.
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        try {
                            Bitmap pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());
                            BitmapSticker sticker = new BitmapSticker(this, getResources(), pickedBitmap, null);
                            stickerView.addSticker(sticker);
                            selectSticker(sticker);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                }

            }

        }
    }


    /**
     * Rows for the ten asset fonts followed by each downloaded font, each showing a sample
     * sentence in its font; a new row is inflated and the font loaded again on every call.
     */
    class FontListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A position equals the font mode, so with n downloaded fonts the list covers modes 0
            // to 9 + n.
            return fontFiles.length + customFontPaths.size();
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
            View row = getLayoutInflater().inflate(R.layout.spinner_row, parent, false);
            TextView rowText = row.findViewById(R.id.textView1);
            rowText.setText("The Quick Brown Fox");
            Typeface typeface = fontTypeface(position);
            rowText.setTypeface(typeface);
            return row;
        }
    }

    /** The font at a font list position (or mode): an asset font below fontFiles.length, else a downloaded font file. */
    private Typeface fontTypeface(int position) {
        return position >= fontFiles.length ? Typeface.createFromFile(customFontPaths.get(position - fontFiles.length)) : Typeface.createFromAsset(getAssets(), fontFiles[position]);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_text) {
            showTextDialog();
        }
    }

    /**
     * Wraps one bitmap; saveAndFinish stores the rendered result here and reads it straight back.
     */
    public class BitmapHolder {
        Bitmap bitmap;

        public BitmapHolder(Bitmap bitmap) {

            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    /**
     * Every row, closed or dropped down, shows the word FONT in the asset font at that position of
     * fontFiles.
     */
    public class FontSpinnerAdapter extends ArrayAdapter<String> {

        public FontSpinnerAdapter(Context ctx, int txtViewResourceId, String[] objects) {
            super(ctx, txtViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getStyledView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getStyledView(position, convertView, parent);
        }

        public View getStyledView(int position, View convertView, ViewGroup parent) {
            View row = getLayoutInflater().inflate(R.layout.spinner_row, parent, false);
            TextView rowText = row.findViewById(R.id.textView1);
            rowText.setText("FONT");
            final Typeface typeface = Typeface.createFromAsset(getAssets(), fontFiles[position]);
            rowText.setTypeface(typeface);

            return row;
        }
    }

    /**
     * Filter thumbnails in FilterCatalog.filterIcons order. Constructing one also sets the activity's
     * context field.
     */
    public class GalleryAdapter extends BaseAdapter {

        private Integer[] icons = FilterCatalog.filterIcons;
        int itemBackground;

        public GalleryAdapter(Context c) {
            context = c;
            TypedArray attributes = context.obtainStyledAttributes(R.styleable.GalleryItem);
            // Uses the first attribute of R.styleable.GalleryItem, or 0 when the theme does not set it.
            itemBackground = attributes.getResourceId(R.styleable.GalleryItem_android_galleryItemBackground, 0);
            attributes.recycle();
        }

        @Override
        public int getCount() {
            return icons.length;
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
            // A new 72 dp square ImageView is made for every position, stretched with FIT_XY and
            // given the theme's gallery item background.
            ImageView imageView = new ImageView(context);

            imageView.setImageResource(icons[position]);
            imageView.setLayoutParams(new Gallery.LayoutParams(AbstractSticker.dpToPx(72.0F), AbstractSticker.dpToPx(72.0F)));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundResource(itemBackground);

            return imageView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // Without a current image the activity finishes, opens the image picker and returns before
        // any layout is set, so nothing below runs.
        if (AppData.currentBitmap == null) {
            finish();
            startActivity(new Intent(this, ImagePickerActivity.class));
        }

        if (AppData.currentBitmap == null) {
            Toast.makeText(this, R.string.select_image_first, Toast.LENGTH_LONG).show();
            return;
        }

        getSupportActionBar().hide();

        // ADJUST_PAN pans the window instead of resizing it, so the image layout keeps its size
        // when the keyboard opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.sticker_activity_main);

        context = this;

        // stickerView and tagFrame must be found before initViews installs icons and before any
        // render reads the tag frame.
        zoomLayout = findViewById(R.id.relative);
        stickerView = findViewById(R.id.sticker_view);
        tagFrame = findViewById(R.id.tagframe);


        new jp.co.cyberagent.android.gpuimage.GPUImage(this);
        seekBar = findViewById(R.id.seek_bar);
        // The opacity bar writes its progress straight to selectedSticker's alpha, so a bitmap
        // sticker must have been selected first; OpacityListener fills in the current value when
        // it opens the bar.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            @SuppressLint("NewApi")
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                selectedSticker.setAlpha(progress);
                stickerView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        stickerGallery = findViewById(R.id.gallery1);
        mainImageView = findViewById(R.id.imageview_from_gallery);
        seekBarLayout = findViewById(R.id.liner_seekbar);
        seekBarLayout.setVisibility(View.INVISIBLE);
        textIcon = findViewById(R.id.iv_text);
        effectButton = findViewById(R.id.iv_effect);

        emojiEffectButton = findViewById(R.id.emoji_effect);

        showCategoriesButton = findViewById(R.id.show_categories);
        categoriesGallery = findViewById(R.id.categories_gallery);
        filterGallery = findViewById(R.id.filter_gallery);

        View btnCancel = findViewById(R.id.btnCancel);
        View btnDone = findViewById(R.id.btnDone);
        final ImageView lockButton = findViewById(R.id.btnZoom);
        bottomPanel = findViewById(R.id.bottom);
        spinner = findViewById(R.id.spinner1);
        rightButton = findViewById(R.id.right);
        closeButton = findViewById(R.id.close);
        // appLoader must be set before initViews, whose listeners read and write it.
        appLoader = (ApplicationLoader) getApplicationContext();

        initViews();

        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, blendModeNames);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setSelected(false);

        viewPager = findViewById(R.id.viewPager);
        // ViewPager raises an offscreen limit below 1 to 1, so one page on each side is still
        // kept.
        viewPager.setOffscreenPageLimit(0);



        // Builds the sticker lists and the pager off the main thread behind a progress dialog.
        new LoadStickersTask().execute();


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });


        // Cancel finishes without touching AppData.currentBitmap.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // sourceBitmap is the same object as AppData.currentBitmap until a filter result replaces
        // it.
        sourceBitmap = AppData.currentBitmap;
        mainImageView.setImageBitmap(sourceBitmap);
        // The global layout listener removes itself on its first call and does nothing else.
        ViewTreeObserver vto = mainImageView.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mainImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                }
            });
        }


        showCategoriesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCategories();
            }
        });

        textIcon.setOnClickListener(this);

        // Shows the category strip and hides both the sticker grid and the filter gallery.
        emojiEffectButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                gallerySelected = true;
                stickerGallery.setVisibility(View.GONE);
                filterGallery.setVisibility(View.GONE);
                Log.e("Main TestActivity","gallery is open");
                categoriesGallery.setVisibility(View.VISIBLE);
            }
        });

        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                effectSelected = true;
                // Toggles the filter gallery; opening it hides the other strips and hands the
                // current image to FilterManager through loadFilterBitmap.
                if (filterGallery.getVisibility() == View.VISIBLE) {

                    filterGallery.setVisibility(View.INVISIBLE);
                    Log.e("Main TestActivity","gallery is open");
                    categoriesGallery.setVisibility(View.GONE);
                } else {
                    if (AppData.currentBitmap != null) {
                        stickerGallery.setVisibility(View.GONE);
                        showCategoriesButton.setVisibility(View.GONE);
                        filterGallery.setVisibility(View.VISIBLE);
                        categoriesGallery.setVisibility(View.GONE);
                        loadFilterBitmap();
                    } else {
                        Toast.makeText(StickerActivity.this, "Please select one image...", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        collapseButton = findViewById(R.id.icdown);
        collapseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideCategories();
            }
        });


        // The sticker grid shows four columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false);
        stickerGallery.setLayoutManager(gridLayoutManager);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.processing));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        filterGallery.setAdapter(new GalleryAdapter(this));
        filterGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The filter is started before the progress dialog is shown; onFilterApplied
                // dismisses the dialog when the result arrives.
                applyFilterAt(position);
                Toast.makeText(StickerActivity.this, FilterCatalog.filterNames.get(position), Toast.LENGTH_SHORT).show();
                progressDialog.show();

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int page) {
                // Pages start at category 3 (recent stickers)
                categoriesGallery.smoothScrollToPosition(page + 3);
                // Example: swiping to page 2 selects strip position 5, and onCategorySelected(5)
                // sets the pager to page 2 again and runs showCategories.
                stickerItemAdapter.setSelectedPosition(page + 3);
                onCategorySelected(page + 3);
            }
        });

        filterGallery.setVisibility(View.GONE);


        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBarLayout.setVisibility(View.INVISIBLE);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBarLayout.setVisibility(View.INVISIBLE);
            }
        });


        // Zoom starts locked with the lock icon; the lock button toggles zoom and swaps the icon
        // to match.
        zoomLayout.setAllowZoom(false);
        lockButton.setImageResource(R.drawable.addlock);
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zoomLayout.isZoomEnabled()) {
                    zoomLayout.setAllowZoom(false);
                    lockButton.setImageResource(R.drawable.addlock);
                } else {
                    zoomLayout.setAllowZoom(true);
                    lockButton.setImageResource(R.drawable.addunlock);
                }
            }
        });

        zoomLayout.setZoomChangeListener(new ZoomLayout.ZoomChangeListener() {
            @Override
            public void onZoom(ZoomLayout zoomLayout, float zoomlevel) {
                Log.e("StickerActivity", "onZoom: " + zoomlevel);
            }

            @Override
            public void onZoomBegin(ZoomLayout zoomLayout, float zoomlevel) {
                Log.e("StickerActivity", "onZoomBegin: " + zoomlevel);
            }

            @Override
            public void onZoomEnd(ZoomLayout zoomLayout, float zoomlevel) {
                Log.e("StickerActivity", "onZoomEnd: " + zoomlevel);
                // The cast applies before the multiply: a zoom of 2.6 is truncated to 2 and gives
                // 14.
                zoomScale = (int) zoomlevel * 7;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The static views are dropped so they do not keep this activity's layout after it is
        // destroyed.
        super.onDestroy();
        seekBar = null;
        seekBarLayout = null;
        spinner = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the category strip on every resume, so categories completed while the screen
        // was away appear.
        loadStickers();
        // The stored category name is read once and then blanked below, so
        // a request opens its category only once.
        String categoryName = getSharedPreferences("catname1", Context.MODE_PRIVATE).getString("key1", "");
        if (categoryName.toString().length() != 0) {
            new LoadCategoriesTask(categoryName).execute();
        }
        SharedPreferences.Editor editor = getSharedPreferences("catname1", Context.MODE_PRIVATE).edit();
        editor.putString("key1", "");
        editor.commit();
        StickerSyncHelper.syncStickerCategories(this);
        SharedPreferences fontPreferences;
        // loadFonts must run before the saved font is matched, since it rebuilds customFontPaths.
        loadFonts();
        fontPreferences = getSharedPreferences("font", Context.MODE_PRIVATE);
        String fontPath = fontPreferences.getString("font_file", "");
        if (fontPath.toString().length() != 0) {
            // A saved font file matching the i-th downloaded font sets mode 10 + i, for example 12
            // for the third, and shows it on the preview; a file not in the list changes nothing.
            for (int i = 0; i < customFontPaths.size(); i++) {
                if (customFontPaths.get(i).equals(fontPath)) {
                    appLoader.setMode(fontFiles.length + i);
                    Typeface typeface = Typeface.createFromFile(fontPath);
                    stickerTextView.setTypeface(typeface);
                }
            }
        }

    }


    /**
     * @param v This method is used for handling the touch events of Layouts and Different TextViews and also
     *          handling dimView media visibility
     */
    public void text_click(View v) {
        // Dispatches by view id. The four tab branches share one pattern: hide the keyboard, show
        // mainLayout, highlight one button in white, and show only that tab's sub-layout.
        int id = v.getId();

        if (id == R.id.backrouond_btn) {
            View view = this.getCurrentFocus();
            if (view != null) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            mainLayout.setVisibility(View.VISIBLE);
            colorButton.setColorFilter(Color.WHITE);
            textButton.setColorFilter(null);
            keyboardButton.setColorFilter(null);
            colorLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.GONE);
            keyboardLayout.setVisibility(View.GONE);
            backgroundLayout.setVisibility(View.VISIBLE);

            dimView.setVisibility(View.VISIBLE);
            // The dim view and preview stay visible only while the preview holds non-blank text;
            // otherwise both are hidden again.
            if (stickerTextView.getText().toString().trim().length() > 0) {
                stickerTextView.setVisibility(View.VISIBLE);
                dimView.setVisibility(View.VISIBLE);
            } else {
                stickerTextView.setVisibility(View.GONE);
                dimView.setVisibility(View.GONE);
            }
        }
        if (id == R.id.color_btn) {
            View view = this.getCurrentFocus();
            if (view != null) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }


            mainLayout.setVisibility(View.VISIBLE);
            colorButton.setColorFilter(Color.WHITE);
            textButton.setColorFilter(null);
            keyboardButton.setColorFilter(null);
            colorLayout.setVisibility(View.VISIBLE);
            textLayout.setVisibility(View.GONE);
            keyboardLayout.setVisibility(View.GONE);
            backgroundLayout.setVisibility(View.GONE);
            dimView.setVisibility(View.VISIBLE);
            if (stickerTextView.getText().toString().trim().length() > 0) {
                stickerTextView.setVisibility(View.VISIBLE);
                dimView.setVisibility(View.VISIBLE);
            } else {
                stickerTextView.setVisibility(View.GONE);
                dimView.setVisibility(View.GONE);
            }
        }
        if (id == R.id.text_btn) {
            View view = this.getCurrentFocus();
            if (view != null) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }


            mainLayout.setVisibility(View.VISIBLE);
            textButton.setColorFilter(Color.WHITE);
            colorButton.setColorFilter(null);
            keyboardButton.setColorFilter(null);
            colorLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.VISIBLE);
            backgroundLayout.setVisibility(View.GONE);
            keyboardLayout.setVisibility(View.GONE);
            dimView.setVisibility(View.VISIBLE);
            if (stickerTextView.getText().toString().trim().length() > 0) {
                stickerTextView.setVisibility(View.VISIBLE);
                dimView.setVisibility(View.VISIBLE);
            } else {
                stickerTextView.setVisibility(View.GONE);
                dimView.setVisibility(View.GONE);
            }
        }

        if (id == R.id.align_btn) {

            com.DalviRia.MakerProV4New.stickerlib.StickerItem item;
            // Cycles 0 to 1 to 2 and back to 0, changing the button icon and the current
            // TextSticker's alignment in step.
            if (alignment == 0) {
                alignButton.setImageResource(R.drawable.addalignr);
                alignment = 1;
                item = stickerView.getCurrentSticker();
                if (item instanceof TextSticker) {
                    ((TextSticker) item).setAlignment(Layout.Alignment.ALIGN_NORMAL);
                    ((TextSticker) item).fitText();
                }
            } else {
                if (alignment == 1) {
                    alignButton.setImageResource(R.drawable.addalignl);
                    alignment = 2;
                    item = stickerView.getCurrentSticker();
                    if (item instanceof TextSticker) {
                        ((TextSticker) item).setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                        ((TextSticker) item).fitText();
                    }
                } else {
                    alignButton.setImageResource(R.drawable.addalign);
                    alignment = 0;
                    item = stickerView.getCurrentSticker();

                    if (item instanceof TextSticker) {
                        ((TextSticker) item).setAlignment(Layout.Alignment.ALIGN_CENTER);
                        ((TextSticker) item).fitText();
                    }

                }
            }

            stickerView.updateSticker(item);
            stickerView.invalidate();
        }

        if (id == R.id.keyboard_btn) {

            mainLayout.setVisibility(View.VISIBLE);
            colorLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.GONE);
            backgroundLayout.setVisibility(View.GONE);
            textButton.setColorFilter(null);
            colorButton.setColorFilter(null);
            keyboardButton.setColorFilter(Color.WHITE);
            keyboardLayout.setVisibility(View.VISIBLE);
            dimView.setVisibility(View.VISIBLE);
            if (stickerTextView.getText().toString().trim().length() > 0) {
                stickerTextView.setVisibility(View.VISIBLE);
                dimView.setVisibility(View.VISIBLE);
            } else {
                stickerTextView.setVisibility(View.GONE);
                dimView.setVisibility(View.GONE);
            }
        }

        if (id == R.id.right1) {

            View view = this.getCurrentFocus();
            if (view != null) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // Commits the preview as a new TextSticker with the current background, then clears
            // both the preview and the editor; blank text only shows a toast.
            dimView.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            String currentContent = stickerTextView.getText().toString().trim();
            if (currentContent.length() > 0) {
                addTextSticker(currentContent, true);
                stickerTextView.setText("");
                textEditor.setText("");
            } else {
                Toast.makeText(this, "Add Some Text...", Toast.LENGTH_SHORT).show();
            }
        }

        // Tapping the dimmed area commits the text the same way as the done button.
        if (id == R.id.dimview) {

            View view = this.getCurrentFocus();
            if (view != null) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            dimView.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            String currentContent = stickerTextView.getText().toString().trim();
            if (currentContent.length() > 0) {
                addTextSticker(currentContent, true);
                stickerTextView.setText("");
                textEditor.setText("");
            } else {
                Toast.makeText(this, "Add Some Text...", Toast.LENGTH_SHORT).show();
            }
        }
        if (id == R.id.btnCancel) {
            StickerActivity.this.finish();
        }
    }

    /**
     * Decodes the item's file, pads it by 50 px per side and adds it as a selected BitmapSticker,
     * then makes its order the newest recent entry. A file that fails to decode changes nothing.
     */
    public void addStickerFromItem(StickerItem item) {

        String path = item.getPath();
        Bitmap stickerBitmap = BitmapFactory.decodeFile(path);
        if (stickerBitmap != null) {
            Bitmap paddedBitmap = addPadding(stickerBitmap);
            BitmapSticker sticker = new BitmapSticker(this, getResources(), paddedBitmap, null);
            stickerView.addSticker(sticker);
            selectSticker(sticker);
            List<RecentSticker> stickerList = SQLite.select()
                    .from(RecentSticker.class)
                    .where(RecentStickerAdapter.STICKER_ID.eq(item.getOrder()))
                    .queryList();

            if (stickerList.size() > 0) {
                SQLite.delete(RecentSticker.class)
                        .where(RecentStickerAdapter.STICKER_ID.eq(item.getOrder()))
                        .execute();
            }

            // Saved after the delete, so through this method each order keeps at most one recent
            // row.
            RecentSticker recentSticker = new RecentSticker(item.getOrder());
            recentSticker.save();
        }

    }

    /**
     * Keeps only font rows whose complete flag is 1, and sets a new adapter so the list count
     * follows the rebuilt customFontPaths.
     */
    public void loadFonts() {
        List<FontCategory> fontCategoryList = SQLite.select().from(FontCategory.class).queryList();
        customFontPaths.clear();
        for (int i = 0, len = fontCategoryList.size(); i < len; i++) {
            if (fontCategoryList.get(i).getComplete() == 1) {
                customFontPaths.add(fontCategoryList.get(i).getFontFile());
            }
        }
        FontListAdapter fontListAdapter = new FontListAdapter();
        fontList.setAdapter(fontListAdapter);
    }

    /**
     * Rebuilds the category strip: 17 built-in drawables first, then a thumbnail for each complete
     * downloaded category, in edit position order, whose thumbnail and sticker files all exist,
     * with its key appended to stickerIds.
     */
    public void loadStickers() {
        stickerList15.clear();
        stickerIds.clear();
        StickerItem item1 = new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.a17));
        stickerList15.add(item1);
        StickerItem item2 = new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.a15));
        stickerList15.add(item2);
        StickerItem item3 = new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.a16));
        stickerList15.add(item3);
        StickerItem item4 = new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.a1));
        stickerList15.add(item4);
        StickerItem item5 = new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.a2));
        stickerList15.add(item5);
        StickerItem item6 = new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.a4));
        stickerList15.add(item6);
        StickerItem item7 = new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.a3));
        stickerList15.add(item7);
        StickerItem item8 = new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.a5));
        stickerList15.add(item8);
        StickerItem item9 = new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.a6));
        stickerList15.add(item9);
        StickerItem item10 = new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.a7));
        stickerList15.add(item10);
        StickerItem item11 = new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.a8));
        stickerList15.add(item11);
        StickerItem item12 = new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.a9));
        stickerList15.add(item12);
        StickerItem item13 = new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.a10));
        stickerList15.add(item13);
        StickerItem item14 = new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.a11));
        stickerList15.add(item14);
        StickerItem item15 = new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.a12));
        stickerList15.add(item15);
        StickerItem item16 = new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.a13));
        stickerList15.add(item16);
        StickerItem item17 = new StickerItem(BitmapFactory.decodeResource(getResources(), R.drawable.a14));
        stickerList15.add(item17);

        new ArrayList<>();
        List<StickerCategory> stickerCategories = SQLite.select()
                .from(StickerCategory.class)
                .where(StickerCategoryAdapter.COMPLETE.eq(1))
                .queryList();
        for (int i = 0; i < stickerCategories.size(); i++) {
            Log.e("value", stickerCategories.get(i).getEditPosition() + " ");
        }
        // Sorts the categories in ascending edit position.
        Collections.sort(stickerCategories, new Comparator<StickerCategory>() {
            @Override
            public int compare(StickerCategory a, StickerCategory b) {
                return a.getEditPosition() - b.getEditPosition();
            }
        });

        for (int i = 0; i < stickerCategories.size(); i++) {
            Log.e("value.........", stickerCategories.get(i).getEditPosition() + " ");
        }


        for (int i = 0; i < stickerCategories.size(); i++) {

            File thumbFile = new File(stickerCategories.get(i).getCatThumbPath());
            // A category whose thumbnail file is not on disk is skipped before its stickers are
            // checked.
            if (thumbFile.exists()) {
                List<SubStickerCategoryModel> subStickerCategoryModels = SQLite.select()
                        .from(SubStickerCategoryModel.class)
                        .where(SubStickerCategoryAdapter.catKey.eq(stickerCategories.get(i).getCatKey()))
                        .queryList();

                availablePaths.clear();
                for (int j = 0; j < subStickerCategoryModels.size(); j++) {
                    availablePaths.add(subStickerCategoryModels.get(j).getPath1());
                }

                availabilityFlags.clear();
                for (int j = 0; j < availablePaths.size(); j++) {
                    // Null paths add no flag at all.
                    if (availablePaths.get(j) != null) {
                        File file1 = new File(availablePaths.get(j));
                        if (file1.exists()) {
                            availabilityFlags.add(0);
                        } else {
                            availabilityFlags.add(1);
                        }

                    }
                }

                // Keep the category only if every one of its sticker files exists
                Set<Integer> distinctFlags = new HashSet<Integer>();
                distinctFlags.addAll(availabilityFlags);
                availabilityFlags.clear();
                availabilityFlags.addAll(distinctFlags);

                // For example flags [0, 1, 0] reduce to a set of size 2 and the category is
                // skipped; [0, 0] reduce to {0} and it is kept; a category with no checked files
                // gives an empty set and is skipped.
                if (availabilityFlags.size() == 1 && availabilityFlags.get(0) == 0) {
                    stickerList15.add(new StickerItem(BitmapFactory.decodeFile(stickerCategories.get(i).getCatThumbPath())));
                    stickerIds.add(stickerCategories.get(i).getCatKey());
                }
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        categoriesGallery.setLayoutManager(layoutManager);
        // A new adapter over the rebuilt stickerList15 replaces the previous one on each call.
        stickerItemAdapter = new StickerAdapter(this, stickerList15, categoriesGallery, true);
        categoriesGallery.setAdapter(stickerItemAdapter);

    }

    /**
     * The pencil icon's click opens the editing layer, loads the current TextSticker's text into
     * the editor and removes that sticker, so committing the text adds it back as a new sticker.
     */
    public class TextEditListener implements StickerActionHandler {

        @Override
        public void onActionDown(StickerView stickerView, MotionEvent event) {

        }

        @Override
        public void onActionClick(StickerView stickerView, MotionEvent event) {

            dimView.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
            keyboardLayout.setVisibility(View.VISIBLE);
            com.DalviRia.MakerProV4New.stickerlib.StickerItem item = stickerView.getCurrentSticker();
            if (item instanceof TextSticker) {
                String text = ((TextSticker) item).getText();
                textEditor.setText(text);
                stickerView.removeSticker(item);
            }
        }


        @Override
        public void onActionUp(StickerView stickerView, MotionEvent event) {

        }
    }

    /**
     * Opens the opacity bar at selectedSticker's alpha; the seek bar listener set in onCreate
     * writes changes back.
     */
    public class OpacityListener implements StickerActionHandler {

        @Override
        public void onActionDown(StickerView stickerView, MotionEvent event) {

        }

        @Override
        public void onActionClick(StickerView stickerView, MotionEvent event) {

            seekBarLayout.setVisibility(View.VISIBLE);
            seekBar.setProgress(selectedSticker.getAlpha());
        }

        @Override
        public void onActionUp(StickerView stickerView, MotionEvent event) {

        }
    }

    /**
     * Builds stickerList16 in the background for the given category key, then shows it in the
     * sticker grid in place of the pager, on the main thread.
     */
    private class LoadCategoriesTask extends AsyncTask<String, String, String> {
        /**
         * Category key passed to loadStickersFor.
         */
        String category;

        LoadCategoriesTask(String categoryKey)
        {
            category = categoryKey;
        }

        /**
         * Runs off the main thread and writes stickerList16, which onPostExecute reads after this
         * returns.
         */
        @Override
        protected String doInBackground(String... params) {
            loadStickersFor(category);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread after loading: the grid gets a new adapter over
            // stickerList16 and takes the pager's place.
            viewPager.setVisibility(View.GONE);
            stickerGallery.setAdapter(new StickerAdapter(StickerActivity.this, stickerList16, stickerGallery, false));
            stickerGallery.setVisibility(View.VISIBLE);
            collapseButton.setVisibility(View.VISIBLE);
            stickerGallery.invalidate();
        }

        @Override
        protected void onProgressUpdate(String... s) {
        }

        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * Builds the path-based sticker lists in the background, then the pager adapter on the main
     * thread, behind a progress dialog that closes 300 ms after the adapter is set.
     */
    private class LoadStickersTask extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected String doInBackground(String... params) {
            File file = new File(getFilesDir() + File.separator + "Stickers");
            String name;
            // Index i holds image_(i+1).png, so index 0 is image_1.png and index 1940 is
            // image_1941.png.
            for (int i = 0; i < 1941; i++) {
                name = "image_" + (i + 1) + ".png";
                imagePaths.add(file.getAbsolutePath() + File.separator + name);
            }

            StickerItem item;
            // Each list takes a fixed half-open index range of imagePaths: stickerList1 takes
            // indices 0 to 118, which is 119 items, and each item's order is its index.
            for (int i = 0; i < 119; i++) {
                item = new StickerItem();
                item.setOrder(i);
                Log.e("StickerActivity", "doInBackground: " + imagePaths.get(i));
                item.setPath(imagePaths.get(i));
                stickerList1.add(item);
            }
            for (int i = 707; i < 817; i++) {
                item = new StickerItem();
                item.setOrder(i);
                item.setPath(imagePaths.get(i));
                stickerList3.add(item);
            }
            for (int i = 1669; i < 1778; i++) {
                item = new StickerItem();
                item.setOrder(i);
                item.setPath(imagePaths.get(i));
                stickerList2.add(item);
            }
            for (int i = 1615; i < 1669; i++) {
                item = new StickerItem();
                item.setOrder(i);
                item.setPath(imagePaths.get(i));
                stickerList4.add(item);
            }
            for (int i = 1038; i < 1266; i++) {
                item = new StickerItem();
                item.setOrder(i);
                item.setPath(imagePaths.get(i));
                stickerList5.add(item);
            }
            for (int i = 1866; i < 1941; i++) {
                item = new StickerItem();
                item.setOrder(i);
                item.setPath(imagePaths.get(i));
                stickerList6.add(item);
            }
            for (int i = 817; i < 1016; i++) {
                item = new StickerItem();
                item.setOrder(i);
                item.setPath(imagePaths.get(i));
                stickerList7.add(item);
            }
            for (int i = 439; i < 707; i++) {
                item = new StickerItem();
                item.setOrder(i);
                item.setPath(imagePaths.get(i));
                stickerList8.add(item);
            }
            for (int i = 119; i < 439; i++) {
                item = new StickerItem();
                item.setOrder(i);
                item.setPath(imagePaths.get(i));
                stickerList9.add(item);
            }
            for (int i = 1773; i < 1809; i++) {
                item = new StickerItem();
                item.setOrder(i);
                item.setPath(imagePaths.get(i));
                stickerList10.add(item);
            }
            for (int i = 1809; i < 1866; i++) {
                item = new StickerItem();
                item.setOrder(i);
                item.setPath(imagePaths.get(i));
                stickerList11.add(item);
            }
            for (int i = 1016; i < 1038; i++) {
                item = new StickerItem();
                item.setOrder(i);
                item.setPath(imagePaths.get(i));
                stickerList12.add(item);
            }
            for (int i = 1266; i < 1615; i++) {
                item = new StickerItem();
                item.setOrder(i);
                item.setPath(imagePaths.get(i));
                stickerList13.add(item);
            }
            Log.e("StickerActivity", "initsticker: " + imagePaths.size());
            // i advances inside the body: the order is i + 131 and the file is emoji_(i+1).png, so
            // i = 1 gives order 132 and emoji_2.png; the loop adds 874 items, each path also
            // appended to imagePaths after the 1941 image paths.
            for (int i = 1, len = 875; i < len; ) {
                String category = "emojis/emoji_" + i + ".png";
                StickerItem stickerItem = new StickerItem();
                stickerItem.setOrder(i + 131);
                name = "emoji_" + (++i) + ".png";
                stickerItem.setPath(file.getAbsolutePath() + File.separator + name);
                stickerList14.add(stickerItem);
                imagePaths.add(file.getAbsolutePath() + File.separator + name);
            }

            return "";
        }

        @Override
        protected void onPostExecute(String s) {

            ArrayList<StickerItem> recentStickers = new ArrayList<>();

            // Recent items here carry only a path looked up in imagePaths by sticker id; the list
            // is reversed so the last row returned comes first.
            List<RecentSticker> stickerList = SQLite.select()
                    .from(RecentSticker.class)
                    .queryList();

            Collections.reverse(stickerList);
            RecentSticker sticker;
            StickerItem item;

            for (int i = 0, len = stickerList.size(); i < len; i++){
                sticker = stickerList.get(i);
                item = new StickerItem();

                item.setPath(imagePaths.get(sticker.getStickerId()));
                recentStickers.add(item);
            }

            // Page 0 is the recent list and pages 1 to 13 are stickerList1 to stickerList13;
            // onCategorySelected's cases 3 to 16 depend on this page order.
            stickerAdapter = new StickerPagerAdapter(imagePaths, getSupportFragmentManager(), recentStickers, stickerList1, stickerList2, stickerList3, stickerList4, stickerList5, stickerList6, stickerList7, stickerList8, stickerList9, stickerList10, stickerList11, stickerList12, stickerList13);
            viewPager.setAdapter(stickerAdapter);
            // dialog was created in onPreExecute, which runs before this on the main thread.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 300);
        }

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user waits until onPostExecute closes it.
            dialog = new ProgressDialog(StickerActivity.this);
            dialog.setMessage("Please Wait Loading Stickers in Background...");
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
