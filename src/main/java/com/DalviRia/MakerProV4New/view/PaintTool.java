package com.DalviRia.MakerProV4New.view;

/** A drawing tool by name; making one makes it the drawing session's tool (DrawState.brushState). */
public class PaintTool {
    private final String name;

    public PaintTool(String name) {
        this.name = name;
        DrawState.brushState = this;
    }
}
