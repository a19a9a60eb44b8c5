/*
 * Builds its layout in code: a preview strip, three SeekBars for hue, saturation and value, and OK
 * and Cancel buttons. The colour lives in hsv, seeded from the initial colour. Each bar writes its
 * own component and repaints the preview.
 */
package com.DalviRia.MakerProV4New.editor.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks a colour by hue, saturation and brightness bars over a preview; OK hands it to the
 * listener, Cancel drops it.
 */
public class ColorPickerDialog extends Dialog {

    public interface ColorPickerListener {
        void onColorPicked(int color);
    }

    private final ColorPickerListener listener;
    /**
     * hsv[0] is hue in degrees from 0 to 360; hsv[1] and hsv[2] are fractions from 0 to 1, as
     * Color.colorToHSV gives them.
     */
    private final float[] hsv = new float[3];
    private View preview;

    public ColorPickerDialog(Context context, int initialColor, ColorPickerListener listener) {
        super(context);
        this.listener = listener;
        Color.colorToHSV(initialColor, hsv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The preview must exist before the bars are made, because their change listener repaints
        // it.
        preview = new View(getContext());
        preview.setBackgroundColor(Color.HSVToColor(hsv));
        // The height of 120 is in pixels, not dp.
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 120);
        layout.addView(bar(0, 360));
        layout.addView(bar(1, 100));
        layout.addView(bar(2, 100));
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            listener.onColorPicked(Color.HSVToColor(hsv));
            dismiss();
        });
        Button cancel = new Button(getContext());
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        layout.addView(ok);
        layout.addView(cancel);
        setContentView(layout);
    }

    private SeekBar bar(final int component, final int max) {
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(max);
        // Hue maps one degree to one step, while the other two scale to 0..100, so a saturation of
        // 0.5 starts at 50. Progress is set before the listener is attached, so this does not
        // write back into hsv.
        bar.setProgress(Math.round(component == 0 ? hsv[0] : hsv[component] * max));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: the value bar at 25 of 100 gives hsv[2] = 0.25, and the hue bar at 200
                // gives 200 degrees.
                hsv[component] = component == 0 ? progress : progress / (float) max;
                preview.setBackgroundColor(Color.HSVToColor(hsv));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return bar;
    }
}
