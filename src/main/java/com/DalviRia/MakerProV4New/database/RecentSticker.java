/*
 * Holds one `RecentSticker` row: an auto-assigned id and the int stickerId it records. New rows
 * come from the one-argument constructor with id 0. RecentStickerAdapter uses the empty
 * constructor when it loads rows.
 */
package com.DalviRia.MakerProV4New.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class RecentSticker extends BaseModel {

    private int id;
    private int stickerId;

    public RecentSticker(int stickerId) {
        this.stickerId = stickerId;
    }

    public RecentSticker() {
    }

    public int getId() {
        return id;
    }

    public int getStickerId() {
        return stickerId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStickerId(int stickerId) {
        this.stickerId = stickerId;
    }
}
