/*
 * Tests the text screen: typed text becoming a TextSticker, Done drawing it into the picture and
 * making the old one undoable, a saved downloaded font used for new stickers, blank input adding
 * nothing, and a recycled gradient row with no thumbnail. Each test puts a bitmap into
 * AppData.currentBitmap before building the activity.
 */
package com.DalviRia.MakerProV4New.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextPaint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.database.FontCategory;
import com.DalviRia.MakerProV4New.adapter.ThumbnailAdapter;
import com.DalviRia.MakerProV4New.stickerlib.StickerView;
import com.DalviRia.MakerProV4New.stickerlib.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextActivityTest {

    @Test
    public void typedTextBecomesAStickerAndDoneDrawsItOnThePicture() {
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.DKGRAY);
        AppData.currentBitmap = picture;
        TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();

        // keyboard_btn opens text entry, and right confirms the typed text, adding one sticker to
        // the StickerView.
        activity.findViewById(R.id.keyboard_btn).performClick();
        ((EditText) activity.findViewById(R.id.edittext)).setText("Hello");
        activity.findViewById(R.id.right).performClick();

        StickerView stickers = activity.findViewById(R.id.sticker_view);
        assertEquals(1, stickers.getStickerList().size());
        assertEquals("Hello", ((TextSticker) stickers.getStickerList().get(0)).getText());

        activity.findViewById(R.id.btnDone).performClick();
        Bitmap result = AppData.currentBitmap;
        assertEquals(200, result.getWidth());
        int lighter = 0;
        // Counts, over all 200 × 200 = 40,000 pixels, those whose red channel exceeds DKGRAY's
        // 0x44 (68). More than 50 shows the text was rendered into the bitmap itself.
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) if (Color.red(result.getPixel(x, y)) > Color.red(Color.DKGRAY)) lighter++;
        assertTrue("white text drawn on the picture: " + lighter, lighter > 50);
        // Undo returns the exact original object, so Done pushed the pre-edit picture before
        // replacing it. The result code must be RESULT_OK.
        assertSame(picture, AppData.history(activity).undo());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void theDownloadedFontInUseIsTheNewStickersFont() throws Exception {
        FontCategory font = new FontCategory();
        font.setName("Mono");
        font.setKey("9");
        // The relative path resolves against the working directory, so the test must run where
        // this font file exists.
        font.setFontFile(new File("stubs/contentserver/packs/fonts/9-basic/DejaVuSansMono-Oblique.ttf").getAbsolutePath());
        font.setComplete(1);
        font.save();
        // commit() writes the preference synchronously, so the "font_file" entry of the "font"
        // preferences is stored before the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("font", 0).edit().putString("font_file", font.getFontFile()).commit();
        AppData.currentBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.edittext)).setText("Hello");
        activity.findViewById(R.id.right).performClick();
        TextSticker sticker = (TextSticker) ((StickerView) activity.findViewById(R.id.sticker_view)).getStickerList().get(0);
        Field paint = TextSticker.class.getDeclaredField("textPaint");
        paint.setAccessible(true);
        // textPaint is private in TextSticker and is read by reflection; a non-null typeface shows
        // a font was set on the new sticker.
        assertNotNull(((TextPaint) paint.get(sticker)).getTypeface());
    }

    @Test
    public void blankTextAddsNoSticker() {
        AppData.currentBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edittext)).setText("   ");
        activity.findViewById(R.id.right).performClick();
        assertEquals(0, ((StickerView) activity.findViewById(R.id.sticker_view)).getStickerList().size());
    }

    @Test
    public void aRecycledGradientRowBoundToNoneShowsNoThumbnail() {
        // Both entries are 0. Binding position 0 must clear a bitmap left from an earlier binding;
        // the drawable stays a BitmapDrawable whose bitmap is null.
        ThumbnailAdapter gradients = new ThumbnailAdapter(RuntimeEnvironment.getApplication(), new int[]{0, 0});
        ThumbnailAdapter.ThumbnailViewHolder row = gradients.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        ImageView thumbnail = row.itemView.findViewById(R.id.txt);
        // the row showed a later entry's thumbnail before it was recycled
        thumbnail.setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        gradients.onBindViewHolder(row, 0);
        assertNull(((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
    }
}
