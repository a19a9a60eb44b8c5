package com.DalviRia.MakerProV4New.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.DalviRia.MakerProV4New.R;

/**
 * The picture under a frame picked from a row of frames; its own bar holds Cancel and Done
 * (static, for FrameActivity to wire). getBitmap draws the frame over a copy of the picture, which
 * is also what the view shows; commitChanges ends the session.
 */
public class StickerFrameView extends LinearLayout {
    public static Bitmap filteredBitmap;
    public static TextView cancelTextView;
    public static TextView doneTextView;

    static final int[] FRAMES = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4};

    private final Bitmap picture;
    private final ImageView preview;
    private int frameIndex;

    public StickerFrameView(Context context, Bitmap picture, int frameIndex) {
        super(context);
        // A copy of its own: FrameActivity recycles the shared picture before it asks for the result.
        this.picture = picture.copy(Bitmap.Config.ARGB_8888, false);
        setOrientation(VERTICAL);
        TextView[] buttons = DrawFrameView.addBar(this);
        cancelTextView = buttons[0];
        doneTextView = buttons[1];

        preview = new ImageView(context);
        preview.setAdjustViewBounds(true);
        addView(preview);

        LinearLayout choices = new LinearLayout(context);
        for (int i = 0; i < FRAMES.length; i++) {
            final int index = i;
            ImageView choice = new ImageView(context);
            choice.setImageResource(FRAMES[i]);
            choice.setPadding(12, 12, 12, 12);
            choice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFrame(index);
                }
            });
            choices.addView(choice, new LayoutParams(0, 120, 1));
        }
        addView(choices);
        selectFrame(frameIndex);
    }


    private void selectFrame(int index) {
        frameIndex = index;
        preview.setImageBitmap(getBitmap());
    }

    public Bitmap getBitmap() {
        filteredBitmap = picture.copy(Bitmap.Config.ARGB_8888, true);
        Drawable frame = ContextCompat.getDrawable(getContext(), FRAMES[frameIndex]).mutate();
        frame.setBounds(0, 0, picture.getWidth(), picture.getHeight());
        frame.draw(new Canvas(filteredBitmap));
        return filteredBitmap;
    }

    public void commitChanges() {
        filteredBitmap = null;
    }
}
