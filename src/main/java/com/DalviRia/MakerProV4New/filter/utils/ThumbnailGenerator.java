/*
 * Turns one bitmap into a set of filtered thumbnails for a subclass to show. generateThumbnails
 * calls onPreparing and onBitmapReady on the calling thread. It then crops a square thumbnail of
 * side DimensionUtils.dp(80.f) and runs every prepared FilterManager filter on it in the
 * background. The resulting list is delivered to onFiltersReady on the main thread.
 */
package com.DalviRia.MakerProV4New.filter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;

import com.DalviRia.MakerProV4New.DimensionUtils;

import java.util.List;

public abstract class ThumbnailGenerator {

    private final Context context;

    public ThumbnailGenerator(Context context) {
        this.context = context;
    }

    public void generateThumbnails(Bitmap mainBMP) {
        onPreparing();
        int size = DimensionUtils.dp(80.f);

        onBitmapReady(mainBMP);
        // extractThumbnail scales and center-crops to a square, so the edges along the longer side
        // are cut off.
        new ThumbnailTask().execute(ThumbnailUtils.extractThumbnail(mainBMP, size, size));
    }

    private class ThumbnailTask extends AsyncTask<Bitmap, Void, List<Bitmap>> {

        @Override

        protected List<Bitmap> doInBackground(Bitmap... params) {
            return FilterManager.applyAllFilters(context, params[0]);
        }


        @Override
        protected void onPostExecute(List<Bitmap> filterBitmaps) {
            ThumbnailGenerator.this.onFiltersReady(filterBitmaps);
        }
    }

    public abstract void onPreparing();

    public abstract void onBitmapReady(Bitmap mainBMP);

    public abstract void onFiltersReady(List<Bitmap> filterBitmaps);

}
