/*
 * Drawing panel that wires its inflated controls to a DrawingView. The brush and eraser buttons
 * swap places and pick a brush, the size bars set the brush size as a fraction of 100, the color
 * bar sets the drawing color, and undo, redo, clear and done call into the DrawingView. The
 * constructor only inflates the layout, so setup must be called next: it stores the DrawingView
 * and listener and then binds every control, because those bindings read the DrawingView. Done
 * turns drawing touch off and then calls the OnDoneListener.
 */
package com.DalviRia.MakerProV4New.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.drawingview.BrushView;
import com.DalviRia.MakerProV4New.drawingview.DrawingView;
import com.DalviRia.MakerProV4New.drawingview.ToolPreferences;
import com.DalviRia.MakerProV4New.drawingview.brush.BrushSettings;
import com.DalviRia.MakerProV4New.drawingview.brush.BrushStore;
import com.DalviRia.MakerProV4New.view.ColorSeekBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BrushPanelView extends RelativeLayout implements View.OnClickListener {

    private FloatingActionButton brushButton;
    /**
     * Public so a host can reach them; they stay null until setup has run initViews, which looks
     * them up last.
     */
    public ImageView doneSpaceView, closeDrawView;
    private FloatingActionButton eraserButton;
    private FrameLayout previewFrame;
    private AppCompatSeekBar sizeSeekBar;
    private ImageView undoButton;
    private ImageView redoButton;
    private ImageView clearButton;
    /**
     * Set only by setup, and every control action reads it, so nothing here works before setup.
     */
    DrawingView drawingView;
    /**
     * Settings taken from drawingView; the size bar's listener fetches them again on each change
     * instead of relying on this field.
     */
    private BrushSettings brushSettings;
    private ImageView doneButton;
    private BrushView brushView;
    private ImageView downArrow;
    LinearLayout seekbarLayout;
    LinearLayout colorLayout;
    private Button drawButton, sizeButton, colorButton;
    RelativeLayout mainLayout;
    ColorSeekBar colorSeekBar;
    SeekBar brushSizeSeekBar;
    /**
     * May be null; the done button checks before calling it.
     */
    OnDoneListener listener;

    private RelativeLayout seekLayout;

    public BrushPanelView(Context context) {
        super(context);
        // Attaches lay_brush_main as children of this view, so the findViewById calls in initViews
        // search it.
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.lay_brush_main, this, true);

    }

    /**
     * Looks up the inflated controls and attaches their listeners; it is called only from setup,
     * after drawingView is set, because several steps call into it.
     */
    private void initViews() {
        eraserButton = findViewById(R.id.eraser);
        brushButton = findViewById(R.id.iv_brush);
        undoButton = findViewById(R.id.undo);
        redoButton = findViewById(R.id.redo_tool);
        previewFrame = findViewById(R.id.frame_preview);
        clearButton = findViewById(R.id.clear_tool);
        seekLayout = findViewById(R.id.seek_layout);
        sizeSeekBar = findViewById(R.id.size_seek_bar);
        doneButton = findViewById(R.id.iv_done);
        downArrow = findViewById(R.id.ivDown);
        seekbarLayout = findViewById(R.id.seekbar_layout);
        colorLayout = findViewById(R.id.color_layout);
        mainLayout = findViewById(R.id.mainLayout);
        colorSeekBar = findViewById(R.id.colorSeekBar);
        brushSizeSeekBar = findViewById(R.id.brushsize_seekbar);
        drawButton = findViewById(R.id.draw_btn);
        sizeButton = findViewById(R.id.size_btn);
        colorButton = findViewById(R.id.color_btn);

        drawButton.setOnClickListener(this);
        sizeButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        // Toggles the main controls between shown and gone and flips the arrow icon to match: up
        // while hidden, down while shown.
        downArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainLayout.getVisibility() == View.VISIBLE) {
                    mainLayout.setVisibility(View.GONE);
                    downArrow.setImageResource(R.drawable.ic_up_ar);
                } else {
                    mainLayout.setVisibility(View.VISIBLE);
                    downArrow.setImageResource(R.drawable.ic_down_ar);
                }

            }
        });

        brushView = findViewById(R.id.brush_view);
        brushView.setDrawingView(this.drawingView);
        this.drawingView.setUndoAndRedoEnable(true);
        // This progress is set before sizeSeekBar has a listener, so it does not reach
        // brushSizeSeekBar; the bars are synced later through setBrushSelected.
        sizeSeekBar.setMax(100);
        sizeSeekBar.setProgress(10);

        brushSettings = this.drawingView.getBrushSettings();
        brushSettings.setSelectedBrushSize(0.1F);
        // Maps progress to a fraction of 100, so progress 25 sets size 0.25f.
        brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
                brushSettings = drawingView.getBrushSettings();
                brushSettings.setSelectedBrushSize(progress / 100f);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Hides the preview once the user lets go of the bar.
                previewFrame.setVisibility(View.GONE);
            }
        });
        // The eraser's size bar moves the Size panel's bar, whose listener sets the brush size,
        // so both bars show the size in use.
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
                brushSizeSeekBar.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.eraserButton.setOnClickListener(this);
        this.undoButton.setOnClickListener(this);
        this.redoButton.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
        this.brushButton.setOnClickListener(this);
        // Turns drawing touch on; the done button turns it off again.
        drawingView.setTouchOff(false);
        ToolPreferences.getInstance().putInt("tool_brush", 0);
        // Runs after both size listeners exist. If the size reads back as 0.1, it becomes progress
        // 10 on sizeSeekBar, which copies 10 onto brushSizeSeekBar, whose listener sets 10 / 100 =
        // 0.1f.
        setBrushSelected(0);
        brushSettings = this.drawingView.getBrushSettings();
        // The last size call in initViews, so 0.1f is the size in force when setup returns.
        brushSettings.setSelectedBrushSize(0.1F);
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener() {
            @Override
            public void onColorChanged(int colorPosition, int alphaPosition, int color) {
                drawingView.setColor(color);
            }
        });
        doneSpaceView = findViewById(R.id.ivDoneSpace);
        closeDrawView = findViewById(R.id.ivCloseDraw);
    }

    /**
     * Selects a brush, then shows its size on the bars. The size times 100 is truncated to an int,
     * so 0.255f gives 25. That value is stored in BrushStore.brushSize and set on sizeSeekBar,
     * whose listener passes it on; a SeekBar only notifies when its progress actually changes.
     */
    private void setBrushSelected(int selectedBrush) {
        BrushSettings settings = this.drawingView.getBrushSettings();


        settings.setSelectedBrush(selectedBrush);
        int brushSizePercent = (int) (settings.getSelectedBrushSize() * 100.0f);

        BrushStore.brushSize = brushSizePercent;
        this.sizeSeekBar.setProgress(brushSizePercent);

        previewFrame.setVisibility(View.GONE);
    }

    /**
     * Must be called once after construction and before the panel is used.
     */
    public void setup(DrawingView drawingView, OnDoneListener listener) {
        this.drawingView = drawingView;
        this.listener = listener;
        initViews();
    }

    /**
     * Shows a hidden view by sliding it up from its own height to its laid-out place over 500 ms;
     * a view that is already visible is left as is.
     */
    public void slideIn(View v) {
        if (v.getVisibility() == View.VISIBLE)
            return;

        v.setVisibility(View.VISIBLE);
        // The height comes from the last layout, so a view never laid out has height 0 and appears
        // without moving.
        TranslateAnimation anim = new TranslateAnimation(0, 0, v.getHeight(), 0);
        anim.setDuration(500);
        // No fill after is needed, because the view already sits visible at its final place when
        // the animation ends.
        anim.setFillAfter(false);

        v.startAnimation(anim);
    }

    @Override
    public void onClick(View view) {
        // Each case returns at once; ids not listed do nothing.
        switch (view.getId()) {
            case R.id.redo_tool:
                drawingView.redo();
                return;
            case R.id.clear_tool:
                drawingView.clearDrawing();
                return;
            // The color and size tabs show one of the two bars and hide the other.
            case R.id.color_btn:
                colorLayout.setVisibility(VISIBLE);
                seekbarLayout.setVisibility(GONE);
                return;
            case R.id.size_btn:
                seekbarLayout.setVisibility(VISIBLE);
                colorLayout.setVisibility(GONE);
                return;
            case R.id.undo:
                drawingView.undo();
                return;
            // Swaps the eraser button for the brush button, slides in the size bar and sets size
            // 0.5f, then selects brush 1, whose size is copied onto the bars.
            case R.id.eraser:
                eraserButton.hide();
                brushButton.show();
                slideIn(seekLayout);
                brushSettings.setSelectedBrushSize(0.5f);
                ToolPreferences.getInstance().putInt("tool_brush", 0);
                setBrushSelected(1);
                return;
            // Turns touch off before telling the listener; when no listener was given, that call
            // is skipped.
            case R.id.iv_done:
                drawingView.setTouchOff(true);
                if (listener != null)
                    listener.onDone();
                return;
            // Reverses the eraser case: the brush button hides, the eraser button shows and brush
            // 0 is selected, and the size bar is not slid.
            case R.id.iv_brush:
                brushButton.hide();
                eraserButton.show();
                ToolPreferences.getInstance().putInt("tool_brush", 0);
                setBrushSelected(0);
                return;
        }
    }

    /**
     * Callback for the done button, called after drawing touch is turned off.
     */
    public interface OnDoneListener {
        void onDone();
    }
}
