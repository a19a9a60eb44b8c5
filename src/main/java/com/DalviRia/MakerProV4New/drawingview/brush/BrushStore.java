package com.DalviRia.MakerProV4New.drawingview.brush;

/** The selected brush size in percent, as the brush panel last set it. */
public class BrushStore {
    public static int brushSize;
}
