package com.DalviRia.MakerProV4New.view;

import com.DalviRia.MakerProV4New.drawingview.DrawingView;

/**
 * The state of the current drawing session: its tool, colour, brush size and the drawing view
 * whose strokes undo steps back through. DrawActivity clears it when it closes.
 */
public class DrawState {
    public static PaintTool brushState;
    public static Integer colorState;
    public static Float sizeState;
    public static DrawingView history;
}
