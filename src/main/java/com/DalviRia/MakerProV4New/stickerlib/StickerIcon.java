package com.DalviRia.MakerProV4New.stickerlib;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A handle drawn at one corner of the current sticker: 0 left-top, 1 right-top, 2 left-bottom,
 * 3 right-bottom (the order of StickerItem.getCorners). A touch on it goes to its event.
 */
public class StickerIcon {
    private final Drawable drawable;
    private final int position;
    private StickerActionHandler iconEvent;
    private float x;
    private float y;
    private float radius;

    public StickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(StickerActionHandler iconEvent) {
        this.iconEvent = iconEvent;
    }

    public StickerActionHandler getIconEvent() {
        return iconEvent;
    }

    public int getPosition() {
        return position;
    }

    void place(float x, float y, float radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    boolean contains(float px, float py) {
        float dx = px - x;
        float dy = py - y;
        return dx * dx + dy * dy <= radius * radius;
    }

    void draw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        drawable.draw(canvas);
    }
}
