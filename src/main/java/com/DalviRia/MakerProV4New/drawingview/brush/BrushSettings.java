package com.DalviRia.MakerProV4New.drawingview.brush;

import com.DalviRia.MakerProV4New.view.DrawState;

/**
 * The drawing view's brush choice (0 brush, 1 eraser) and its size, a fraction from 0 (the
 * thinnest stroke) to 1 (the widest).
 */
public class BrushSettings {
    private int selectedBrush;
    private float selectedBrushSize = 0.1f;

    public int getSelectedBrush() {
        return selectedBrush;
    }

    public void setSelectedBrush(int selectedBrush) {
        this.selectedBrush = selectedBrush;
    }

    public float getSelectedBrushSize() {
        return selectedBrushSize;
    }

    public void setSelectedBrushSize(float selectedBrushSize) {
        this.selectedBrushSize = selectedBrushSize;
        DrawState.sizeState = this.selectedBrushSize;
    }
}
