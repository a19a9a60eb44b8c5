/*
 * Prepares a fixed set of GPUImage filters once, in a static initializer, and applies them to
 * bitmaps. filterConfigs maps 1-based indices to blend types. createSingleFilter and
 * createDualFilter turn index and texture pairs into filters, and the resulting filters list is
 * run in full by applyAllFilters or one entry at a time by applyFilter. The static context field
 * is shared by the initializer, createDualFilter and applyFilter, and init replaces it. The
 * singleton keeps the source bitmap, the last filtered result and the listener between calls.
 */
package com.DalviRia.MakerProV4New.filter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.DalviRia.MakerProV4New.ApplicationLoader;
import com.DalviRia.MakerProV4New.EncryptedBitmapLoader;
import com.DalviRia.MakerProV4New.filter.model.FilterEntry;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

public class FilterManager {

    /**
     * One static field shared by the class initializer, createDualFilter and the singleton's
     * applyFilter.
     */
    static Context context;

    public static List<FilterEntry> filterConfigs;
    public static List<GPUImageFilter> filters;

    static {
        filterConfigs = new ArrayList<>();
        filterConfigs.clear();

        // This order sets the 1-based indices used below: 1 Overlay, 2 Multiply, 3 Screen, 4
        // AMATORKA, 5 SOFTLIGHT.
        filterConfigs.add(new FilterEntry("Overlay" , FilterFactory.FilterType.OVERLAY_EFFECT, 0));
        filterConfigs.add(new FilterEntry("Multiply" , FilterFactory.FilterType.MULTIPLY_EFFECT, 0));
        filterConfigs.add(new FilterEntry("Screen" , FilterFactory.FilterType.SCREEN_EFFECT, 0));
        filterConfigs.add(new FilterEntry("AMATORKA" , FilterFactory.FilterType.LOOKUP_AMATORKA, 0));
        filterConfigs.add(new FilterEntry("SOFTLIGHT" , FilterFactory.FilterType.SOFTLIGHT_EFFECT, 0));

        filters = new ArrayList<>();

        // applicationContext is read only once. If it is null at class load, filters stays empty and
        // applyAllFilters returns an empty list.
        context = ApplicationLoader.applicationContext;
        filters.clear();
        if (context != null) {
            Log.e("filters", filters.size() + "...");

            // Example: index 3 picks entry 2, Screen, so the screen texture becomes a screen
            // blend. The list ends up as screen, overlay, overlay then screen, multiply,
            // softlight, multiply then softlight, and the s4 lookup, seven filters in all.
            // applyAllFilters returns its output in this order.
            filters.add(createSingleFilter(context, 3, EncryptedBitmapLoader.loadFromAssets(context, "screen.jpg.e", "filter")));
            filters.add(createSingleFilter(context, 1, EncryptedBitmapLoader.loadFromAssets(context, "overlay.jpg.e", "filter")));
            // The group runs the overlay blend first and then the screen blend on its output.
            filters.add(createDualFilter(1, 3, EncryptedBitmapLoader.loadFromAssets(context, "overlay.jpg.e", "filter"), EncryptedBitmapLoader.loadFromAssets(context, "screen.jpg.e", "filter")));
            filters.add(createSingleFilter(context, 2, EncryptedBitmapLoader.loadFromAssets(context, "multiply.jpg.e", "filter")));
            // Index 5 maps to SOFTLIGHT_EFFECT, whose FilterFactory case loads the softlight
            // texture itself and does not read the bitmap argument.
            filters.add(createSingleFilter(context, 5, EncryptedBitmapLoader.loadFromAssets(context, "softlight.jpg.e", "filter")));
            filters.add(createDualFilter(2, 5, EncryptedBitmapLoader.loadFromAssets(context, "multiply.jpg.e", "filter"), EncryptedBitmapLoader.loadFromAssets(context, "softlight.jpg.e", "filter")));
            // This lookup filter is built directly rather than through FilterFactory.
            GPUImageLookupFilter filter = new GPUImageLookupFilter();
            filter.setBitmap(EncryptedBitmapLoader.loadFromAssets(context, "s4.png.e", "filter"));
            filters.add(filter);
            Log.e("filters lv", filters.size() + "...");
        }

    }

    /**
     * Scratch fields that each create call overwrites; they hold the entries picked by the most
     * recent call.
     */
    static FilterEntry firstFilter;
    static FilterEntry secondFilter;

    // index is 1-based into the first five filterConfigs
    private static GPUImageFilter createSingleFilter(Context context, int index, Bitmap filterBmp) {
        // An index outside 1 to 5 throws IndexOutOfBoundsException.
        List<FilterEntry> entries = filterConfigs.subList(0, 5);
        firstFilter = entries.get(index - 1);
        return FilterFactory.createFilter(context, firstFilter.getFilterType(), 0.0f, filterBmp);
    }

    /**
     * Reads the static context field rather than a parameter. During the static initializer, that
     * field holds the application context read just before.
     */
    private static GPUImageFilter createDualFilter(int first, int second, Bitmap firstBmp, Bitmap secondBmp) {
        List<FilterEntry> entries = filterConfigs.subList(0, 5);
        firstFilter = entries.get(first - 1);
        secondFilter = entries.get(second - 1);
        // A GPUImageFilterGroup applies its filters in the order they are added.
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(FilterFactory.createFilter(context, firstFilter.getFilterType(), 0.0f, firstBmp));
        filterGroup.addFilter(FilterFactory.createFilter(context, secondFilter.getFilterType(), 0.0f, secondBmp));
        return filterGroup;
    }

    /**
     * Runs synchronously on the calling thread; ThumbnailGenerator calls it from a background
     * task. Each call makes its own GPUImage, and each filter renders a separate bitmap. The
     * result has one entry per prepared filter in list order, or is empty when filters is empty.
     */
    public static List<Bitmap> applyAllFilters(Context context, Bitmap mainBMP) {
        List<Bitmap> filterBitmaps = new ArrayList<>();
        GPUImage gpuImage = new GPUImage(context);

        for (int i = 0; i < filters.size(); i++) {
            GPUImageFilter filter = filters.get(i);
            gpuImage.setFilter(filter);
            filterBitmaps.add(gpuImage.getBitmapWithFilterApplied(mainBMP));
        }
        Log.e("filterBitmap...", filterBitmaps + ":");
        return filterBitmaps;
    }

    public static void recycleBitmap(Bitmap bmp) {
        // Null and already-recycled bitmaps are skipped, so a second call on the same bitmap does
        // nothing.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }



    private static FilterManager instance;
    private Bitmap sourceBitmap;
    private Bitmap filteredBitmap;
    private FilterListener filterListener;

    public static FilterManager getInstance() {
        // The instance is created on the first call and the same object is returned after that.
        if (instance == null) {
            instance = new FilterManager();
        }
        return instance;
    }

    public void init(Context ctx) {
        // Replaces the static context used by applyFilter and createDualFilter. The filters list
        // was built when the class loaded and is not rebuilt here.
        context = ctx;
    }

    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    public Bitmap getOriginalBitmap() {
        return sourceBitmap;
    }

    public Bitmap getFilteredBitmap() {
        return filteredBitmap;
    }

    public void setFilterListener(FilterListener listener) {
        filterListener = listener;
    }

    /**
     * entry is one of FilterCatalog.filters; its prepared filter (same index in filters) runs on
     * the source bitmap in the background and the result reaches the listener on the main thread.
     */
    public void applyFilter(FilterEntry entry) {
        // If entry is not in FilterCatalog.filters, indexOf gives -1 and get throws
        // IndexOutOfBoundsException. A listener must be set first, because onFilterStarted is
        // called directly on the calling thread.
        final GPUImageFilter filter = filters.get(FilterCatalog.filters.indexOf(entry));
        filterListener.onFilterStarted();
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                GPUImage gpuImage = new GPUImage(context);
                gpuImage.setFilter(filter);
                // sourceBitmap is read when the background task runs, not when applyFilter was
                // called.
                return gpuImage.getBitmapWithFilterApplied(sourceBitmap);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // The result is stored before the listener is told, so getFilteredBitmap called
                // inside onFilterApplied already returns it.
                filteredBitmap = result;
                filterListener.onFilterApplied(result);
            }
        }.execute();
    }

}
