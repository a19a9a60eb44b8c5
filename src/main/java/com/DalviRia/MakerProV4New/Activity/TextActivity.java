/*
 * Lets the user type text, style it and place it as movable stickers over the current bitmap, then
 * flattens those stickers into a new bitmap. Style state is shared. The font index and solid text
 * color live in the ApplicationLoader through getMode and getState. The chosen background
 * drawable, text shader and alignment live in fields. Each style control applies its value to the
 * preview text and to the selected TextSticker at once, and addTextSticker reads the same state
 * when a new sticker is committed. On Done the old bitmap goes to the history and composeStickers
 * produces the replacement stored in AppData.currentBitmap.
 */
package com.DalviRia.MakerProV4New.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.ApplicationLoader;
import com.DalviRia.MakerProV4New.AutoFitTextView11;
import com.DalviRia.MakerProV4New.EncryptedBitmapLoader;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.adapter.ColorAdapter;
import com.DalviRia.MakerProV4New.adapter.ImageAdapter;
import com.DalviRia.MakerProV4New.adapter.ThumbnailAdapter;
import com.DalviRia.MakerProV4New.database.FontCategory;
import com.DalviRia.MakerProV4New.sticker.BitmapSticker;
import com.DalviRia.MakerProV4New.stickerlib.DefaultStickerActionHandler;
import com.DalviRia.MakerProV4New.stickerlib.DeleteIconEvent;
import com.DalviRia.MakerProV4New.stickerlib.FlipIconEvent;
import com.DalviRia.MakerProV4New.stickerlib.StickerActionHandler;
import com.DalviRia.MakerProV4New.stickerlib.StickerIcon;
import com.DalviRia.MakerProV4New.stickerlib.StickerItem;
import com.DalviRia.MakerProV4New.stickerlib.StickerView;
import com.DalviRia.MakerProV4New.stickerlib.TextSticker;
import com.DalviRia.MakerProV4New.view.ColorSeekBar;
import com.DalviRia.MakerProV4New.view.LocalizedStrings;
import com.DalviRia.MakerProV4New.view.MatrixDecomposer;
import com.DalviRia.MakerProV4New.view.ZoomLayout;
import com.nshmura.snappysmoothscroller.SnapType;
import com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextActivity extends AppCompatActivity {
    public LinearLayout textLayout;
    public LinearLayout colorLayout;
    public LinearLayout keyboardLayout;
    public LinearLayout mainLayout;
    public LinearLayout backgroundLayout;
    public LinearLayout dimView;
    public EditText textInput;
    public AutoFitTextView11 previewText;
    /**
     * Holds state that outlives this screen: getState is the current solid text color and getMode
     * is the font index. Values below fontFiles.length pick an asset font, and higher values pick
     * customFontPaths[mode - fontFiles.length].
     */
    ApplicationLoader app;
    ImageAdapter textureAdapter;
    ColorAdapter colorAdapter;
    ColorAdapter textColorAdapter;
    ThumbnailAdapter gradientAdapter;
    RecyclerView colorThumbs;
    RecyclerView textureThumbs;
    RecyclerView colorList;
    RecyclerView gradientList;
    ListView fontList;
    ColorSeekBar colorSeekBar;
    AppCompatSeekBar opacitySeekBar;
    /**
     * Bitmap shown in orientationImage when the screen opened. composeStickers copies it into a
     * new bitmap of the same size and config and draws the stickers on that copy, so this one is
     * left as it is.
     */
    Bitmap sourceBitmap;
    ImageView textButton;
    ImageView colorButton;
    ImageView alignButton;
    ImageView keyboardButton;
    ImageView orientationImage;
    /**
     * Background last chosen from the color or gradient lists. addTextSticker copies it onto new
     * stickers when reuseBackground is true, and the opacity bar changes its alpha.
     */
    Drawable backgroundDrawable;
    /**
     * Texture shader for the text. When it is non-null it wins over the solid color in
     * addTextSticker, and both color pickers reset it to null.
     */
    Shader textShader;
    private StickerView stickerView;
    /**
     * Asset font names. An index into this array is a font mode, so its length (10 entries) is the
     * boundary between asset and custom fonts in the font adapter, the font click handler and
     * addTextSticker.
     */
    String fontFiles[] = {
            "1.ttf", "2.ttf", "3.ttf", "4.ttf", "5.ttf", "6.ttf",
            "7.ttf", "8.ttf", "9.ttf", "10.ttf"
    };

    /**
     * Color resources shared by both color adapters: a click position indexes this array, for
     * backgrounds in colorAdapter and for text color in textColorAdapter.
     */
    int colorValues[] = {
            R.color.list1, R.color.list2, R.color.list3,
            R.color.list4, R.color.list5, R.color.list6,
            R.color.list7, R.color.list8, R.color.list9,
            R.color.list10, R.color.list11, R.color.list12
    };
    /**
     * Texture images, loaded by position when a texture thumbnail is clicked and wrapped in a
     * repeating BitmapShader.
     */
    int textureValues[] = {
            R.drawable.text1, R.drawable.text2, R.drawable.text3,
            R.drawable.text4, R.drawable.text5, R.drawable.text6,
            R.drawable.text7, R.drawable.text8, R.drawable.text9,
            R.drawable.text10
    };
    /**
     * Background images for the gradient list. Position 0 is handled apart and yields the
     * transparent sticker background instead of a loaded image.
     */
    int gradientValues[] = {
            R.drawable.none, R.drawable.pattern_gradient_01, R.drawable.pattern_gradient_02,
            R.drawable.pattern_gradient_03, R.drawable.pattern_gradient_04, R.drawable.pattern_gradient_05,
            R.drawable.pattern_gradient_06, R.drawable.pattern_gradient_07, R.drawable.pattern_gradient_08,
            R.drawable.pattern_gradient_09, R.drawable.pattern_gradient_10, R.drawable.pattern_gradient_11,
            R.drawable.pattern_gradient_12, R.drawable.pattern_gradient_13, R.drawable.pattern_gradient_14

    };

    /**
     * Files of custom fonts whose database row is complete, rebuilt by loadCustomFonts. Entry i
     * corresponds to font mode fontFiles.length + i.
     */
    ArrayList<String> customFontPaths = new ArrayList<>();

    /**
     * Set when a zoom gesture ends to the truncated zoom factor times 7, e.g. zoom 2.6 gives 2 * 7
     * = 14. It is passed on to attachStickerIcons by the sticker listener.
     */
    int zoomOffset = 0;
    /**
     * 0 is centre, 1 is ALIGN_NORMAL and 2 is ALIGN_OPPOSITE. The align button cycles 0 to 1 to 2
     * and back to 0, and addTextSticker maps the same values.
     */
    int textAlignment = 0;

    /**
     * Reads every FontCategory row, keeps the font file of each row whose getComplete() is 1, and
     * installs a fresh FontListAdapter so the list count (fontFiles.length +
     * customFontPaths.size()) matches the rebuilt list. Clearing first keeps repeated calls from
     * onResume from piling up duplicates.
     */
    public void loadCustomFonts(){
        List<FontCategory> customFonts = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(FontCategory.class).queryList();
        customFontPaths.clear();
        for(int i = 0; i < customFonts.size(); i++){
            if(customFonts.get(i).getComplete() == 1){
                customFontPaths.add(customFonts.get(i).getFontFile());
            }
        }
        FontListAdapter adapter = new FontListAdapter();
        fontList.setAdapter(adapter);
    }
    /**
     * Builds the output image. It makes a blank bitmap with the input's size and config and draws
     * the input at identity. Then it draws every sticker on top after appending, with postConcat,
     * a transform derived from the given matrix to that sticker's matrix.
     */
    public Bitmap composeStickers(Matrix matrix, Bitmap bitmap){

        float MatrixValues[] = new float[9];

        matrix.getValues(MatrixValues);

        // The nine matrix values are passed through MatrixDecomposer, and the values it returns
        // become new_matrix, the transform appended to each sticker.
        MatrixDecomposer decomposer = new MatrixDecomposer(MatrixValues).decompose();


        float[] rotScaleData = decomposer.getValues();

        Matrix new_matrix = new Matrix();
        new_matrix.setValues(rotScaleData);

        Bitmap finalBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(),bitmap.getConfig());
        Canvas canvas = new Canvas(finalBitmap);

        Matrix identity = new Matrix();
        canvas.drawBitmap(bitmap, identity, null);

        List<StickerItem> stickers = stickerView.getStickerList();
        for(int i = 0; i < stickers.size() ; i++){
            StickerItem sticker = stickers.get(i);
            if(sticker instanceof TextSticker){
                Matrix stickerMatrix = sticker.getMatrix();
                // postConcat applies new_matrix after the sticker's own placement, so the sticker
                // is positioned first and then mapped by the derived transform.
                stickerMatrix.postConcat(new_matrix);
                sticker.draw(canvas);
            }
            else {
                // Any sticker that is not a TextSticker is cast to BitmapSticker, so another
                // StickerItem subtype in the list would throw ClassCastException here.
                BitmapSticker tSticker = (BitmapSticker) stickerView.getStickerList().get(i);

                Matrix stickerMatrix = tSticker.getMatrix();
                stickerMatrix.postConcat(new_matrix);

                tSticker.draw(canvas);
            }
        }
        return finalBitmap;
    }
    /**
     * Refreshes the handle icons with the current zoomOffset whenever a sticker is added, clicked
     * or touched. A change event triggers a redraw, and the other events do nothing.
     */
    public void registerStickerListener(){

        stickerView.setStickerViewListener(new StickerView.StickerViewListener() {
            @Override
            public void onStickerAdded(StickerItem sticker) {
                attachStickerIcons(sticker,zoomOffset);
            }

            @Override
            public void onStickerClicked(StickerItem sticker) {
                attachStickerIcons(sticker,zoomOffset);
            }

            @Override
            public void onStickerDeleted(StickerItem sticker) {

            }

            @Override
            public void onStickerTouched(StickerItem sticker) {
                attachStickerIcons(sticker,zoomOffset);
            }

            @Override
            public void onStickerFlipped(StickerItem sticker) {

            }

            @Override
            public void onStickerChanged() {
                stickerView.invalidate();
            }

            @Override
            public void onStickerReleased() {

            }

            @Override
            public void onStickerDoubleTapped(StickerItem sticker) {

            }

            @Override
            public void onStickerRotated(StickerItem sticker) {

            }

            @Override
            public void onStickerScaled(StickerItem sticker) {

            }
        });

    }
    /**
     * Builds four new icons (delete, resize, edit, flip) and installs them on stickerView,
     * replacing the set made in onCreate. Nothing happens for a null sticker. The edit icon uses
     * StickerEditListener, so tapping it reopens the text editor.
     */
    public void attachStickerIcons(StickerItem sticker, int zoomIn){

        StickerIcon deleteIcon, editIcon, flipIcon,resizeIcon;

        if(sticker != null){



            Drawable deleteDrawable =
                        getResources().getDrawable(R.drawable.addcross);

            deleteIcon = new StickerIcon(deleteDrawable, 0);
            deleteIcon.setIconEvent(new DeleteIconEvent());


            Drawable resizeDrawable =
                        ContextCompat.getDrawable(
                                this.getBaseContext(),R.drawable.addresize);

            resizeIcon = new StickerIcon(resizeDrawable, 3);
            resizeIcon.setIconEvent(new DefaultStickerActionHandler());

            Drawable editDrawable =
                        ContextCompat.getDrawable(
                                this.getBaseContext(),R.drawable.addpencil);

            editIcon = new StickerIcon(editDrawable, 1);
            editIcon.setIconEvent(new StickerEditListener());


            Drawable flipDrawable =
                        ContextCompat.getDrawable(
                                this.getBaseContext(),R.drawable.addflip);

            flipIcon = new StickerIcon(flipDrawable, 2);
            flipIcon.setIconEvent(new FlipIconEvent());



            stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, editIcon,flipIcon));

        }

    }
    /**
     * Handler for the edit icon. It reopens the overlay on the keyboard panel and, for a text
     * sticker, loads that sticker's text into textInput. Through the TextWatcher, this also fills
     * previewText and shows the sticker's background behind it.
     */
    public class StickerEditListener implements StickerActionHandler{

        @Override
        public void onActionClick(StickerView stickerView, MotionEvent currentEvent) {
            dimView.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
            keyboardLayout.setVisibility(View.VISIBLE);
            StickerItem sticker = stickerView.getCurrentSticker();
            if(sticker instanceof TextSticker){
                String oldText = ((TextSticker)sticker).getText();
                textInput.setText(oldText);
                stickerView.selectSticker(sticker);
            }
        }

        @Override
        public void onActionDown(StickerView stickerView, MotionEvent currentEvent) {

        }

        @Override
        public void onActionUp(StickerView stickerView, MotionEvent currentEvent) {

        }
    }

    /**
     * Creates a TextSticker from the current style state. Background, color or shader, typeface
     * and alignment are all set before setText and fitText, so fitText runs with every style
     * already in place; only then is the sticker added to the view.
     */
    public void addTextSticker(String text, boolean reuseBackground ){
        TextSticker newsticker = new TextSticker(this);
        if(reuseBackground) {
            if (backgroundDrawable != null)
                newsticker.setBackgroundDrawable(backgroundDrawable);

        }
        // A chosen texture shader replaces the solid color; otherwise the color stored with
        // app.setState is used.
        if(textShader != null)
            newsticker.setTextShader(textShader);
        else
            newsticker.setTextColor(app.getState());


        // The bundled asset fonts, then the custom fonts
        if(app.getMode() < fontFiles.length) {
            // Modes at or above fontFiles.length refer to custom fonts, taken from their files
            // below.
            Typeface custom_font = Typeface.createFromAsset(this.getAssets(), fontFiles[app.getMode()]);
            Log.e("face", custom_font + ":::");
            newsticker.setTypeface(custom_font);
        } else if (app.getMode() - fontFiles.length < customFontPaths.size()) {
            newsticker.setTypeface(Typeface.createFromFile(customFontPaths.get(app.getMode() - fontFiles.length)));
        }

        newsticker.setAlignment(textAlignment == 1 ? Layout.Alignment.ALIGN_NORMAL :
                textAlignment == 2 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER );
        newsticker.setText(text);
        newsticker.fitText();
        stickerView.addSticker(newsticker);
    }
    /**
     * Back first closes the editing overlay if it is open. Only when the overlay is hidden does it
     * ask whether to discard changes, and OK then finishes without setting a result.
     */
    @Override
    public void onBackPressed() {
        if (mainLayout.getVisibility() == View.VISIBLE) {
            dimView.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
        } else {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(this,
                            R.style.MyAlertDialogStyle);

            builder.setMessage(LocalizedStrings.getString("DiscardChanges", R.string.DiscardChanges));
            builder.setPositiveButton(LocalizedStrings.getString("OK",R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.setNegativeButton(LocalizedStrings.getString("Cancel",R.string.Cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_text);

        colorThumbs = findViewById(R.id.listTHumb);
        textureThumbs = findViewById(R.id.listTHumb1);
        fontList = findViewById(R.id.list_font);

        LinearLayout bottom = findViewById(R.id.bottom);
        colorLayout = findViewById(R.id.color_layout);
        textLayout = findViewById(R.id.text_layout);

        keyboardLayout = findViewById(R.id.keyboard_layout);
        mainLayout = findViewById(R.id.mainlayout);
        backgroundLayout = findViewById(R.id.background_layout);

        ImageView backgroundButton = findViewById(R.id.backrouond_btn);
        colorList = findViewById(R.id.recyclerColor);
        gradientList = findViewById(R.id.recyclerGredient);
        opacitySeekBar = findViewById(R.id.background_opacity);

        textButton = findViewById(R.id.text_btn);
        colorButton = findViewById(R.id.color_btn);
        keyboardButton = findViewById(R.id.keyboard_btn);
        textInput = findViewById(R.id.edittext);
        previewText = findViewById(R.id.edittext_dimview);
        dimView = findViewById(R.id.dimview);

        stickerView = findViewById(R.id.sticker_view);

        colorSeekBar = findViewById(R.id.colorSeekBar);

        ImageView zoom = findViewById(R.id.btnZoom);
        final ZoomLayout zoomLayout = findViewById(R.id.imagedisplay);

        // Zooming starts locked. The button toggles it and swaps the lock and unlock images to
        // match.
        zoomLayout.setAllowZoom(false);
        zoom.setImageResource(R.drawable.lock);

        zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(zoomLayout.isZoomEnabled()){
                    zoomLayout.setAllowZoom(false);
                    zoom.setImageResource(R.drawable.lock);
                }
                else{
                    zoomLayout.setAllowZoom(true);
                    zoom.setImageResource(R.drawable.unlock);
                }
            }
        });

        zoomLayout.setZoomChangeListener(new ZoomLayout.ZoomChangeListener() {
            @Override
            public void onZoomBegin(ZoomLayout layout, float zoom) {

            }

            @Override
            public void onZoom(ZoomLayout layout, float zoom) {

            }

            @Override
            public void onZoomEnd(ZoomLayout layout, float zoom) {
                zoomOffset = ((int)zoom) * 7;
            }
        });

        alignButton = findViewById(R.id.align_btn);

        orientationImage = findViewById(R.id.orientationimage);
        // The same bitmap is displayed and kept in sourceBitmap for composeStickers when Done is
        // tapped.
        orientationImage.setImageBitmap((sourceBitmap = AppData.currentBitmap));

        app = (ApplicationLoader) getApplicationContext();

        // Each RecyclerView gets its own snapping layout manager, because a LayoutManager can be
        // attached to only one RecyclerView. All four snap the tapped item to the centre with a
        // snap duration of 60 and a decelerating interpolator.
        SnappyLinearLayoutManager snappyColorSelector = new SnappyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        snappyColorSelector.setSnapType(SnapType.CENTER);
        snappyColorSelector.setSnapDuration(60);
        snappyColorSelector.setSnapInterpolator(new DecelerateInterpolator());
        colorList.setLayoutManager(snappyColorSelector);

        SnappyLinearLayoutManager snappyThumbnailSelector = new SnappyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        snappyThumbnailSelector.setSnapType(SnapType.CENTER);
        snappyThumbnailSelector.setSnapDuration(60);
        snappyThumbnailSelector.setSnapInterpolator(new DecelerateInterpolator());
        gradientList.setLayoutManager(snappyThumbnailSelector);

        SnappyLinearLayoutManager snappyColorThumb = new SnappyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        snappyColorThumb.setSnapType(SnapType.CENTER);
        snappyColorThumb.setSnapDuration(60);
        snappyColorThumb.setSnapInterpolator(new DecelerateInterpolator());
        colorThumbs.setLayoutManager(snappyColorThumb);

        SnappyLinearLayoutManager snappyTextureThumb = new SnappyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        snappyTextureThumb.setSnapType(SnapType.CENTER);
        snappyTextureThumb.setSnapDuration(60);
        snappyTextureThumb.setSnapInterpolator(new DecelerateInterpolator());
        textureThumbs.setLayoutManager(snappyTextureThumb);

        colorAdapter = new ColorAdapter(TextActivity.this, colorValues);

        colorList.setAdapter(colorAdapter);
        gradientAdapter = new ThumbnailAdapter(TextActivity.this, gradientValues);
        gradientList.setAdapter(gradientAdapter);

        // customFontPaths is still empty here, so this adapter lists only the asset fonts until
        // onResume calls loadCustomFonts and replaces it.
        FontListAdapter adapter = new FontListAdapter();
        fontList.setAdapter(adapter);

        textColorAdapter = new ColorAdapter(TextActivity.this, colorValues);
        textureAdapter = new ImageAdapter(this, textureValues);
        colorThumbs.setAdapter(textColorAdapter);
        textureThumbs.setAdapter(textureAdapter);

        // Background color: the preview takes the new background only when it has non-blank text,
        // and that branch also stores it in backgroundDrawable. A selected TextSticker gets a
        // freshly loaded drawable, which becomes the stored background as well.
        colorAdapter.setOnColorClickListener(new ColorAdapter.OnColorClickListener() {
            @Override
            public void onColorClick(View v, int position) {
                colorList.smoothScrollToPosition(position);
                StickerItem sticker = stickerView.getCurrentSticker();
                String oldText = previewText.getText().toString().trim();
                if( oldText.length() > 0 )
                    previewText.setBackground((backgroundDrawable = getResources().getDrawable(colorValues[position])));
                if(sticker instanceof TextSticker){
                    backgroundDrawable = getResources().getDrawable(colorValues[position]);
                    ((TextSticker)sticker).setBackgroundDrawable(backgroundDrawable);
                    ((TextSticker)sticker).fitText();
                }
                stickerView.updateSticker(sticker);
                stickerView.invalidate();
            }
        });

        // Gradient background: position 0 uses the transparent sticker background, and other
        // positions decode their image through EncryptedBitmapLoader. The result is stored in
        // backgroundDrawable whether or not the preview has text, and is then applied to the
        // preview (if it has text) and to the selected TextSticker.
        gradientAdapter.setOnThumbnailClickListener(new ThumbnailAdapter.OnThumbnailClickListener() {
            @Override
            public void onThumbnailClick(View v, int position) {
                gradientList.smoothScrollToPosition(position);
                String oldText = previewText.getText().toString().trim();
                if(position == 0)
                    backgroundDrawable = ContextCompat.getDrawable(TextActivity.this, R.drawable.sticker_transparent_background);
                else {
                    Bitmap image = EncryptedBitmapLoader.loadFromResource(gradientValues[position]);
                    backgroundDrawable = new BitmapDrawable(getResources(), image);
                }
                if( oldText.length() > 0 )
                    previewText.setBackground(backgroundDrawable);
                StickerItem sticker = stickerView.getCurrentSticker();
                if(sticker instanceof TextSticker){
                    ((TextSticker)sticker).setBackgroundDrawable(backgroundDrawable);
                    ((TextSticker)sticker).fitText();
                }
                stickerView.updateSticker(sticker);
                stickerView.invalidate();

            }
        });

        // Opacity: the progress value becomes the alpha of the stored background, but only while
        // the preview has text. It is also passed to the selected TextSticker's setDrawableAlpha.
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String oldText = previewText.getText().toString().trim();
                if( oldText.length() > 0 && backgroundDrawable != null)
                    backgroundDrawable.setAlpha(progress);

                StickerItem sticker = stickerView.getCurrentSticker();
                if(sticker instanceof TextSticker){
                    ((TextSticker) sticker).setDrawableAlpha(progress);
                    ((TextSticker) sticker).fitText();
                }
                stickerView.updateSticker(sticker);
                stickerView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Palette text color: the color is stored with app.setState and textShader is cleared. As
        // a result, the next sticker and the selected one use the solid color rather than a
        // texture.
        textColorAdapter.setOnColorClickListener(new ColorAdapter.OnColorClickListener() {
            @Override
            public void onColorClick(View v, int position) {
                colorThumbs.smoothScrollToPosition(position);
                app.setState(getResources().getColor(colorValues[position]));
                textShader = null;
                previewText.setTextColor(app.getState());
                previewText.getPaint().setShader(textShader);
                StickerItem sticker = stickerView.getCurrentSticker();
                if(sticker instanceof TextSticker){
                    ((TextSticker)sticker).setTextShader(textShader);
                    ((TextSticker)sticker).setTextColor(app.getState());
                    ((TextSticker)sticker).fitText();
                }
                stickerView.updateSticker(sticker);
                stickerView.invalidate();
            }
        });

        // Texture: the image is wrapped in a shader that repeats in both directions and becomes
        // textShader, which the next sticker and the selected sticker use.
        textureAdapter.setOnItemClickListener(new ImageAdapter.ImageClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                textureThumbs.smoothScrollToPosition(position);
                Bitmap textureBmp = EncryptedBitmapLoader.loadFromResource(textureValues[position]);

                textShader = new BitmapShader(textureBmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                previewText.getPaint().setShader(textShader);
                StickerItem sticker = stickerView.getCurrentSticker();
                if(sticker instanceof TextSticker){
                    ((TextSticker)sticker).setTextShader(textShader);
                    ((TextSticker)sticker).fitText();
                }
                stickerView.updateSticker(sticker);
                stickerView.invalidate();
            }
        });

        // Positions below 10, the length of fontFiles, apply the asset typeface to the preview and
        // the selected sticker at once. Higher positions only store the mode, and the matching
        // custom font file is loaded when addTextSticker builds the next sticker.
        fontList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position < 10) {
                    app.setMode(position);
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), fontFiles[position]);
                    previewText.setTypeface(custom_font);
                    StickerItem sticker = stickerView.getCurrentSticker();
                    if(sticker instanceof TextSticker){
                        ((TextSticker)sticker).setTypeface(custom_font);
                        ((TextSticker)sticker).fitText();
                    }
                    stickerView.updateSticker(sticker);
                    stickerView.invalidate();
                }
                if(position >= 10) {
                    app.setMode(position);
                }
            }
        });


        // Mirrors each edit into previewText. When a TextSticker is selected, it also shows that
        // sticker's background behind the preview; the local backgroundDrawable shadows the field,
        // which stays unchanged.
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                previewText.setVisibility(View.VISIBLE);
                previewText.setText(textInput.getText());
                StickerItem sticker = stickerView.getCurrentSticker();
                if( sticker instanceof TextSticker && sticker != null) {
                    Drawable backgroundDrawable = ((TextSticker) sticker).getBackgroundDrawable();
                    if (backgroundDrawable != null)
                        previewText.setBackground(backgroundDrawable);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Works like the palette text color but with any color from the seek bar, and it too
        // clears textShader so the solid color takes effect.
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener() {
            @Override
            public void onColorChanged(int colorBarPosition, int alphaBarPosition, int color) {
                app.setState(color);
                textShader = null;
                previewText.setTextColor(color);
                previewText.getPaint().setShader(textShader);

                StickerItem sticker = stickerView.getCurrentSticker();
                if(sticker instanceof TextSticker){
                    ((TextSticker)sticker).setTextColor(color);
                    ((TextSticker)sticker).setTextShader(textShader);
                    ((TextSticker)sticker).fitText();
                }
                stickerView.updateSticker(sticker);
                stickerView.invalidate();
            }
        });

        // Initial icon set, so stickers have handles before any listener event. attachStickerIcons
        // later replaces it, and the listener is registered only after these icons are in place.
        StickerIcon deleteIcon, editIcon, flipIcon,resizeIcon;

        Drawable deleteDrawable =
                ContextCompat.getDrawable(
                        this,R.drawable.addcross);

        deleteIcon = new StickerIcon(deleteDrawable, 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        Drawable resizeDrawable =
                ContextCompat.getDrawable(
                        this,R.drawable.addresize);

        resizeIcon = new StickerIcon(resizeDrawable, 3);
        resizeIcon.setIconEvent(new DefaultStickerActionHandler());

        Drawable flipDrawable =
                ContextCompat.getDrawable(
                        this,R.drawable.addflip);

        flipIcon = new StickerIcon(flipDrawable, 2);
        flipIcon.setIconEvent(new FlipIconEvent());

        Drawable editDrawable =
                ContextCompat.getDrawable(
                        this,R.drawable.addpencil);

        editIcon = new StickerIcon(editDrawable, 1);
        editIcon.setIconEvent(new StickerEditListener());

        stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipIcon, editIcon));
        registerStickerListener();
    }

    @Override
    protected void onDestroy() {
        // The panel and text view references are dropped after the superclass teardown.
        super.onDestroy();
        textLayout = null;
        colorLayout = null;
        keyboardLayout = null;
        mainLayout = null;

        dimView = null;
        textInput = null;
        previewText = null;
    }

    /**
     * Rebuilds the custom font list. If the "font" preferences hold a non-empty font_file path, it
     * finds that path in customFontPaths and selects it: the path at index i becomes mode
     * fontFiles.length + i (e.g. i = 2 gives mode 12), and the preview shows that typeface. A path
     * not in the list changes nothing, and with duplicate paths the last match sets the mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String fontFile = "";
        loadCustomFonts();
        SharedPreferences sp = getSharedPreferences("font", Activity.MODE_PRIVATE);
        if (sp.getString("font_file", fontFile).toString().length() != 0) {
            fontFile = sp.getString("font_file", fontFile).toString(); // you will get path here

            for (int i = 0; i < customFontPaths.size(); i++) {
                if (customFontPaths.get(i).equals(fontFile)) {
                    app.setMode(fontFiles.length+i);

                        Typeface myTypeface = Typeface.createFromFile(fontFile);
                        previewText.setTypeface(myTypeface);
                }
            }
        }

    }

    /**
     * Handles taps on toolbar and panel buttons by view id. Each of the four tab cases shows
     * mainLayout with one panel and tints one of the text, color or keyboard buttons white. The
     * dim view and preview stay visible only when the preview holds non-blank text, which
     * overrides the dimView VISIBLE set just before that check.
     */
    public void text_click(View view) {
        switch (view.getId()) {
            case R.id.backrouond_btn:
                // The soft keyboard is hidden through the focused view's window token; with no
                // focused view there is nothing to hide.
                View backgroundFocus = getCurrentFocus();
                if (backgroundFocus != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(backgroundFocus.getWindowToken(), 0);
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
                if(previewText.getText().toString().trim().length() > 0){
                    previewText.setVisibility(View.VISIBLE);
                    dimView.setVisibility(View.VISIBLE);
                }
                else{
                    previewText.setVisibility(View.GONE);
                    dimView.setVisibility(View.GONE);
                }
                break;
            case R.id.color_btn:
                View colorFocus = getCurrentFocus();
                if (colorFocus != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(colorFocus.getWindowToken(), 0);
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

                if(previewText.getText().toString().trim().length() > 0){
                    previewText.setVisibility(View.VISIBLE);
                    dimView.setVisibility(View.VISIBLE);
                }
                else{
                    previewText.setVisibility(View.GONE);
                    dimView.setVisibility(View.GONE);
                }

                break;
            case R.id.text_btn:
                View textFocus = getCurrentFocus();
                if (textFocus != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textFocus.getWindowToken(), 0);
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
                if(previewText.getText().toString().trim().length() > 0){
                    previewText.setVisibility(View.VISIBLE);
                    dimView.setVisibility(View.VISIBLE);
                }
                else{
                    previewText.setVisibility(View.GONE);
                    dimView.setVisibility(View.GONE);
                }
                break;

            // Cycles the alignment 0 to 1 to 2 and back to 0, updating the button image and the
            // selected TextSticker. The new value also applies to stickers added later through
            // addTextSticker.
            case R.id.align_btn:
                StickerItem textSticker;
                if(textAlignment == 0){
                    alignButton.setImageResource(R.drawable.addalignr);
                    textAlignment = 1;
                    textSticker = stickerView.getCurrentSticker();
                    if(textSticker instanceof TextSticker){
                        ((TextSticker)textSticker).setAlignment(Layout.Alignment.ALIGN_NORMAL);
                        ((TextSticker)textSticker).fitText();
                    }
                }
                else if(textAlignment == 1){
                    alignButton.setImageResource(R.drawable.addalignl);
                    textAlignment = 2;
                    textSticker = stickerView.getCurrentSticker();
                    if(textSticker instanceof TextSticker){
                        ((TextSticker)textSticker).setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                        ((TextSticker)textSticker).fitText();
                    }
                }
                else{
                    alignButton.setImageResource(R.drawable.addalign);
                    textAlignment = 0;
                    textSticker = stickerView.getCurrentSticker();
                    if(textSticker instanceof TextSticker){
                        ((TextSticker)textSticker).setAlignment(Layout.Alignment.ALIGN_CENTER);
                        ((TextSticker)textSticker).fitText();
                    }
                }
                stickerView.updateSticker(textSticker);
                stickerView.invalidate();
                break;
            // Unlike the other tabs, this one leaves the soft keyboard as it is, since it opens
            // the typing panel.
            case R.id.keyboard_btn:
                mainLayout.setVisibility(View.VISIBLE);
                colorLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                textButton.setColorFilter(null);
                colorButton.setColorFilter(null);
                keyboardButton.setColorFilter(Color.WHITE);
                keyboardLayout.setVisibility(View.VISIBLE);
                dimView.setVisibility(View.VISIBLE);
                if(previewText.getText().toString().trim().length() > 0){
                    previewText.setVisibility(View.VISIBLE);
                    dimView.setVisibility(View.VISIBLE);
                }
                else{
                    previewText.setVisibility(View.GONE);
                    dimView.setVisibility(View.GONE);
                }
                break;

            // Confirm: closes the overlay and, if the trimmed preview text is non-empty, adds it
            // as a sticker with the stored background and clears both text fields. Blank text only
            // shows a toast.
            case R.id.right:
                View confirmFocus = getCurrentFocus();
                if (confirmFocus != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(confirmFocus.getWindowToken(), 0);
                }
                dimView.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                String confirmText = previewText.getText().toString().trim();
                if (confirmText.length() > 0) {
                    addTextSticker(confirmText,true);
                    previewText.setText("");
                    // Clearing textInput fires the TextWatcher, which copies the now empty text
                    // into previewText again.
                    textInput.setText("");
                } else {
                    Toast.makeText(this, "Add Some Text...", Toast.LENGTH_SHORT).show();
                }
                break;
            // Tapping the dim area commits the text exactly as the confirm button does.
            case R.id.dimview:
                View dimFocus = getCurrentFocus();
                if (dimFocus != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(dimFocus.getWindowToken(), 0);
                }
                dimView.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                String dimText = previewText.getText().toString().trim();
                if (dimText.length() > 0) {
                    addTextSticker(dimText,true);
                    previewText.setText("");
                    textInput.setText("");
                } else {
                    Toast.makeText(this, "Add Some Text...", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnDone:
                // The bitmap held before composition is pushed to the history first; only after
                // that is AppData.currentBitmap replaced by the composed result, so swapping these
                // two lines would pass the stickered image instead.
                AppData.history(this).push(AppData.currentBitmap);

                // The image view's display matrix is handed to composeStickers, which derives from
                // it the transform appended to every sticker before drawing onto a bitmap the size
                // of sourceBitmap.
                AppData.currentBitmap = composeStickers(orientationImage.getImageMatrix(),sourceBitmap);


                // RESULT_OK is set only after the composed bitmap has been stored, so it is in
                // place before the activity finishes.
                setResult(Activity.RESULT_OK);
                TextActivity.this.finish();
                break;
            // Cancel finishes without a result and leaves AppData.currentBitmap and the history
            // untouched.
            case R.id.btnCancel:
                TextActivity.this.finish();
                break;
        }
    }
    /**
     * Lists the asset fonts first and the custom fonts after them, each row showing a sample
     * sentence in its own typeface. A row's position is the font mode stored when it is clicked.
     */
    class FontListAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // For example, with 3 complete custom fonts the list has 10 + 3 = 13 rows, and rows 10
            // to 12 map to customFontPaths[0] to [2].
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            View rowView = getLayoutInflater().inflate(R.layout.spinner_row, viewGroup, false);
            TextView text = rowView.findViewById(R.id.textView1);
            // Custom fonts follow the bundled asset fonts in the list
            if(position >= fontFiles.length){
                Typeface custom_font = Typeface.createFromFile(customFontPaths.get(position - fontFiles.length));
                text.setTypeface(custom_font);
                text.setText("The Quick Brown Fox");
            }
            else {
                Typeface custom_font = Typeface.createFromAsset(getAssets(), fontFiles[position]);
                text.setTypeface(custom_font);
                text.setText("The Quick Brown Fox");
            }
            return rowView;
        }

    }
}
