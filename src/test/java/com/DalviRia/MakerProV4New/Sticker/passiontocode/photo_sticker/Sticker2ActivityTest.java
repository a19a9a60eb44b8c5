package com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker;

import static com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker.StickerActivityTest.pickPicture;
import static com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker.StickerActivityTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.sticker.BitmapSticker;
import com.DalviRia.MakerProV4New.stickerlib.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Sticker2ActivityTest {
    private Bitmap photo;
    private Sticker2Activity activity;
    private View strip;

    @Before
    public void setUp() {
        photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        AppData.currentBitmap = photo;
        activity = Robolectric.buildActivity(Sticker2Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        strip = activity.findViewById(R.id.categories_gallery);
    }

    /** Strip position 2 lists the blend modes; a tap on one sets it on the selected sticker. */
    private void chooseBlendMode(int position) {
        activity.onGalleryItemClick(strip, 2, strip);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView modes = activity.findViewById(R.id.gallery1);
        modes.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn).performClick();
    }

    @Test
    public void pictureStickerWithBlendModeIsRenderedOnDone() throws Exception {
        pickPicture(activity, () -> activity.onGalleryItemClick(strip, 1, strip), picture(activity, "p.png", 40, 20));
        StickerView view = activity.findViewById(R.id.sticker_view);
        BitmapSticker sticker = (BitmapSticker) view.getStickerList().get(0);

        chooseBlendMode(1);
        assertEquals(PorterDuff.Mode.SCREEN, sticker.getBlendMode());

        activity.findViewById(R.id.btnDone).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotSame(photo, AppData.currentBitmap);
        assertEquals(300, AppData.currentBitmap.getHeight());
        assertSame(photo, AppData.history(activity).undo());
    }

    @Test
    public void blendModeWithoutStickersOnlyAsksForOne() {
        chooseBlendMode(1);
        assertEquals("Select any Sticker..", ShadowToast.getTextOfLatestToast());
    }
}
