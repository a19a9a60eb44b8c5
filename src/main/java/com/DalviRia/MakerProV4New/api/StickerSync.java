/*
 * Seeds a local DBFlow database with bundled filter categories and filter images once, then keeps
 * it in step with a remote API. initialize copies assets into the files directory and saves fixed
 * FilterCategory and Sticker rows behind one preference flag, then after a delay fetches the
 * category list; each category returned triggers syncFromServer, which fetches that category's
 * items and saves them as Sticker rows. A second flag picks a full insert on the first successful
 * fetch, and an incremental pass afterwards that adds new keys and drops vanished categories. The
 * static categoryIds list names categories that the incremental pass keeps.
 */
package com.DalviRia.MakerProV4New.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.Log;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.database.FilterCategory;
import com.DalviRia.MakerProV4New.database.FilterCategoryAdapter;
import com.DalviRia.MakerProV4New.database.Sticker;
import com.DalviRia.MakerProV4New.database.SubFilterCategoryAdapter;
import com.DalviRia.MakerProV4New.network.ApiClient;
import com.DalviRia.MakerProV4New.network.ApiResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StickerSync {
    /**
     * Category keys that the incremental pass in initialize never deletes; initialize refills it
     * with "1a", "2a" and "3a" before any request is sent, so the two bundled categories are
     * covered.
     */
    static ArrayList<String> categoryIds = new ArrayList<>();

    /**
     * Maps a server effect name to the integer code stored on a Sticker. Any other name falls back
     * to 1, the same code as "overlay", so "screen" gives 3 while an unrecognised "darken" also
     * gives 1. A null name throws NullPointerException, as switching on a null String does.
     */
    public static int blendModeCode(String blendMode) {
        switch (blendMode) {
            case "multiply":
                return 2;
            case "overlay":
                return 1;
            case "screen":
                return 3;
            case "amatorka":
                return 4;
        }
        return 1;
    }

    /**
     * Returns the text after the last "/", which is used as the local file name for a remote path:
     * "a/b/c.png" gives "c.png". String.split drops trailing empty strings, so "a/b/" gives "b",
     * and a string with no slash is returned whole.
     */
    public static String lastPathSegment(String url) {
        String[] segments = url.split("/");
        return segments[segments.length - 1];
    }

    /**
     * Copies the asset at localName into the app's files directory as serverName and returns the
     * absolute path of the copy. An existing file of that name is overwritten, since
     * FileOutputStream truncates it. Any exception is logged and yields null, and the caller then
     * stores that null as the path.
     */
    private static String copyAssetToFiles(Context context, String localName, String serverName) {
        AssetManager mgr = context.getAssets();

        try {

            InputStream in = mgr.open(localName);
            File file = new File(context.getFilesDir().getAbsolutePath());
            // Makes sure the files directory exists before the target file is created inside it;
            // the result of mkdir is ignored, so a directory that already exists causes no
            // problem.
            file.mkdir();
            Log.e("file1", file.getAbsolutePath() + "..");
            file = new File(file + "/" + serverName);
            if (!file.exists())
                file.createNewFile();
            OutputStream out = new FileOutputStream(file);
            byte[] buff = new byte[1024];
            int read = 0;
            // Copies in 1024-byte chunks until read returns -1 at end of stream, writing only the
            // count actually read so that a final partial chunk is not padded.
            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
            in.close();
            out.flush();
            out.close();
            return file.getPath();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
            return null;
        }
    }

    /**
     * Seeds the bundled data once, then schedules the server sync 500 ms later. Because new
     * Handler() binds to the calling thread's Looper, this must run on a thread that has one, such
     * as the main thread; otherwise the Handler constructor throws.
     */
    public static void initialize(final Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MyPrefsFile12", Context.MODE_PRIVATE);
        // The "pre12" flag defaults to true, so the bundled seed runs on a fresh install or after
        // the preferences are cleared, and is skipped once the flag is committed as false below.
        if (preferences.getBoolean("pre12", true)) {
            String cat1 = copyAssetToFiles(context, "filter_thumb/c1.png", "cat1.png");
            String cat2 = copyAssetToFiles(context, "filter_thumb/c2.png", "cat2.png");
            copyAssetToFiles(context, "filter_thumb/none.png", "none.png");

            String b1 = copyAssetToFiles(context, "filter/f1.png.e", "f1.png.e");
            String b2 = copyAssetToFiles(context, "filter/f2.png.e", "f2.png.e");
            String b3 = copyAssetToFiles(context, "filter/f3.png.e", "f3.png.e");
            String b4 = copyAssetToFiles(context, "filter/f4.png.e", "f4.png.e");
            String b5 = copyAssetToFiles(context, "filter/f5.png.e", "f5.png.e");
            String b6 = copyAssetToFiles(context, "filter/f6.png.e", "f6.png.e");
            String b7 = copyAssetToFiles(context, "filter/f7.png.e", "f7.png.e");
            String BnW1 = copyAssetToFiles(context, "filter/f8.png.e", "f8.png.e");
            String BnW2 = copyAssetToFiles(context, "filter/f9.png.e", "f9.png.e");
            String BnW3 = copyAssetToFiles(context, "filter/f10.png.e", "f10.png.e");
            // Both tables are emptied before the seed rows go in, so rerunning the seed replaces
            // rows rather than duplicating them, and any server rows stored earlier are removed as
            // well.
            SQLite.delete().from(FilterCategory.class).execute();
            SQLite.delete().from(Sticker.class).execute();
            // The two bundled categories get keys "1a" and "2a". The stickers below link to a
            // category through that key, seven to "1a" and three to "2a", and each one stores the
            // path returned by its copy above, which is null if that copy failed.
            new FilterCategory(1, "cat1", "cat1.png", cat1, "1a", "", cat1, "#00000000", "0", "free", 1).save();
            new FilterCategory(2, "cat2", "cat2.png", cat2, "2a", "", cat2, "#00000000", "1", "free", 1).save();

            new Sticker(10, "b1", 0, 4, 0, b1, "", "1a", "0", "amatorka.png", "", 0, 0, "#00000000", "", "", "", 1).save();
            new Sticker(11, "b2", 0, 4, 0, b2, "", "1a", "0", "amatorka.png", "", 0, 0, "#00000000", "", "", "", 1).save();
            new Sticker(12, "b3", 0, 4, 0, b3, "", "1a", "0", "amatorka.png", "", 0, 0, "#00000000", "", "", "", 1).save();
            new Sticker(13, "b4", 0, 4, 0, b4, "", "1a", "0", "amatorka.png", "", 0, 0, "#00000000", "", "", "", 1).save();
            new Sticker(14, "b5", 0, 4, 0, b5, "", "1a", "0", "amatorka.png", "", 0, 0, "#00000000", "", "", "", 1).save();
            new Sticker(15, "b6", 0, 4, 0, b6, "", "1a", "0", "amatorka.png", "", 0, 0, "#00000000", "", "", "", 1).save();
            new Sticker(16, "b7", 0, 4, 0, b7, "", "1a", "0", "amatorka.png", "", 0, 0, "#00000000", "", "", "", 1).save();
            new Sticker(17, "BnW1", 0, 4, 0, BnW1, "", "2a", "0", "amatorka.png", "", 0, 0, "#00000000", "", "", "", 1).save();
            new Sticker(18, "BnW2", 0, 4, 0, BnW2, "", "2a", "0", "amatorka.png", "", 0, 0, "#00000000", "", "", "", 1).save();
            new Sticker(19, "BnW3", 0, 4, 0, BnW3, "", "2a", "0", "amatorka.png", "", 0, 0, "#00000000", "", "", "", 1).save();

            // commit writes synchronously, so the flag is stored before the sync is scheduled; it
            // is set even if some asset copies returned null.
            preferences.edit().putBoolean("pre12", false).commit();
        }
        // Rebuilt on every call so the protected keys are in place before the delayed callback
        // reads them.
        categoryIds = new ArrayList<>();
        categoryIds.add("1a");
        categoryIds.add("2a");
        categoryIds.add("3a");

        // The category request is sent after a 500 ms delay through Retrofit's enqueue, so
        // initialize returns at once and the results arrive later in the callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("Api_start", ".............");
                ApiClient.getInstance().getApiService().getFilterCategoryList(context.getString(R.string.key)).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        Log.e("Api_failure", call.toString() + ":" + t.getMessage() + ":");
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        Log.e("Api_success", response.toString());
                        // When isSuccessful() is false nothing is stored and the first-run flag is left
                        // unchanged.
                        if (response.isSuccessful()) {
                            Log.e("Api", response.body().getFilterCategories().size() + ":");
                            // The "isFirstRun00" flag, which is separate from "pre12", picks the
                            // full insert on the first successful response and the incremental
                            // pass on later ones.
                            boolean isFirstRun = context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("isFirstRun00", true);

                            if (isFirstRun) {
                                // Code to run once
                                for (int i = 0; i < response.body().getFilterCategories().size(); i++) {
                                    // The local file name for a category thumbnail is the last
                                    // path segment of its URL, the same rule that lastPathSegment
                                    // applies.
                                    String[] thumbParts = response.body().getFilterCategories().get(i).getCatThumb().split("/");
                                    String serverName = thumbParts[thumbParts.length - 1];
                                    new FilterCategory(response.body().getFilterCategories().get(i).getCatName(), serverName, response.body().getFilterCategories().get(i).getCatThumb(), response.body().getFilterCategories().get(i).getCategoryId(), response.body().getFilterCategories().get(i).getCatDescription(),
                                            response.body().getFilterCategories().get(i).getCatImage(), response.body().getFilterCategories().get(i).getColor(), response.body().getFilterCategories().get(i).getPosition(), response.body().getFilterCategories().get(i).getTag()).save();
                                    // Each category gets its own item request in full-insert mode.
                                    // The flag value is passed now, so those requests insert every
                                    // item even though the preference is cleared below before they
                                    // run.
                                    syncFromServer(response.body().getFilterCategories().get(i).getCategoryId(), true, context);
                                }
                            } else {
                                // Code to run other times
                                // Check if Server Data is Modifiled
                                ArrayList<String> serverRecordList = new ArrayList<>();
                                // Server category ids, used later to decide which local categories
                                // have disappeared from the server.
                                for (int i = 0; i < response.body().getFilterCategories().size(); i++) {
                                    serverRecordList.add(response.body().getFilterCategories().get(i).getCategoryId());
                                }
                                // Collect keys of the local records
                                List<FilterCategory> localRecordList = SQLite.select(FilterCategoryAdapter.CAT_KEY).from(FilterCategory.class).queryList();
                                ArrayList<String> localRecordKeyList = new ArrayList<>();
                                for (int i = 0; i < localRecordList.size(); i++) {
                                    localRecordKeyList.add(localRecordList.get(i).getCatKey());
                                }

                                // Save new records .
                                for (int i = 0; i < response.body().getFilterCategories().size(); i++) {
                                    // Only categories whose id is not already a local key are
                                    // inserted, so repeated runs do not duplicate a category. An
                                    // id that appears twice in one response is inserted twice,
                                    // because the local key list is not updated inside this loop.
                                    if (!localRecordKeyList.contains(response.body().getFilterCategories().get(i).getCategoryId())) {
                                        String[] thumbParts = response.body().getFilterCategories().get(i).getCatThumb().split("/");
                                        String serverName = thumbParts[thumbParts.length - 1];
                                        new FilterCategory(response.body().getFilterCategories().get(i).getCatName(), serverName, response.body().getFilterCategories().get(i).getCatThumb(), response.body().getFilterCategories().get(i).getCategoryId(), response.body().getFilterCategories().get(i).getCatDescription(),
                                                response.body().getFilterCategories().get(i).getCatImage(), response.body().getFilterCategories().get(i).getColor(), response.body().getFilterCategories().get(i).getPosition(), response.body().getFilterCategories().get(i).getTag()).save();
                                    }
                                }

                                // Reload the local records
                                List<FilterCategory> changedRecords = SQLite.select(FilterCategoryAdapter.CAT_KEY, FilterCategoryAdapter.COMPLETE).from(FilterCategory.class).queryList();
                                localRecordKeyList = new ArrayList<>();

                                ArrayList<FilterCategory> localLocalRecordList = new ArrayList<>();
                                for (int i = 0; i < changedRecords.size(); i++) {
                                    localRecordKeyList.add(changedRecords.get(i).getCatKey());
                                    localLocalRecordList.add(changedRecords.get(i));
                                }

                                //  Delete old records from local.
                                for (int i = 0; i < localRecordKeyList.size(); i++) {
                                    // A local category is deleted, together with its stickers,
                                    // only when the server no longer lists it, its COMPLETE value
                                    // is not 1 and its key is not in categoryIds. For example, a
                                    // local "7" absent from the server with COMPLETE 0 is dropped,
                                    // while "1a" stays. Both deletes run asynchronously, so they
                                    // may finish after this callback returns.
                                    if (!serverRecordList.contains(localRecordKeyList.get(i)) && localLocalRecordList.get(i).getComplete() != 1 && !categoryIds.contains(localLocalRecordList.get(i).getCatKey())) {
                                        SQLite.delete(FilterCategory.class).where(FilterCategoryAdapter.CAT_KEY.is(localRecordKeyList.get(i))).async().execute();
                                        SQLite.delete(Sticker.class).where(SubFilterCategoryAdapter.CAT_KEY.is(localRecordKeyList.get(i))).async().execute();
                                    }
                                }

                                // Every category on the server, new or old, is then synced
                                // incrementally, which adds only the item keys not already stored.
                                for (int i = 0; i < response.body().getFilterCategories().size(); i++) {
                                    syncFromServer(response.body().getFilterCategories().get(i).getCategoryId(), false, context);
                                }
                            }
                            // Written after any response where isSuccessful() is true, even one with an empty
                            // category list.
                            context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun00", false).commit();
                        }
                    }
                });
            }
        }, 500);
    }

    /**
     * Fetches the items of one category after its own 500 ms delay and stores them as Sticker rows
     * keyed by filter id and linked through categoryId. With isFirstRun true every item is
     * inserted; otherwise only ids not yet stored for that category are inserted.
     */
    public static void syncFromServer(String categoryId, boolean isFirstRun, Context context) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("Api_start...", ".............");
                ApiClient.getInstance().getApiService().getFilterList(categoryId, context.getString(R.string.key)).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        Log.e("Api_failure", call.toString() + ":" + t.getCause() + ":" + t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        Log.e("Api_success", response.toString());
                        if (response.isSuccessful()) {
                            Log.e("Api", response.body().getFilterItems().size() + ":");

                            if (isFirstRun) {
                                for (int i = 0; i < response.body().getFilterItems().size(); i++) {
                                    String image2FileName = null;
                                    // An image2 value of "0" leaves the second file name null; any
                                    // other value gives its last path segment as the name.
                                    if (!response.body().getFilterItems().get(i).getImage2().toString().equals("0")) {
                                        image2FileName = lastPathSegment(response.body().getFilterItems().get(i).getImage2());
                                    }
                                    Log.e("i...", response.body().getFilterItems().get(i).getFilterId() + ":");
                                    FilterItem filterItem = response.body().getFilterItems().get(i);
                                    // Effect names go through blendModeCode, and twince and the
                                    // two sizes are parsed as numbers. A non-numeric value throws
                                    // NumberFormatException, which ends the loop at that item and
                                    // leaves the earlier items saved.
                                    new Sticker(filterItem.getImageName(), Integer.parseInt(filterItem.getTwince()), blendModeCode(filterItem.getEffect1()), blendModeCode(filterItem.getEffect2()),
                                            filterItem.getImage1(), filterItem.getImage2(), categoryId, filterItem.getFilterId(),
                                            lastPathSegment(filterItem.getImage1()), image2FileName, Long.parseLong(filterItem.getImage1Size()), Long.parseLong(filterItem.getImage2Size()),
                                            filterItem.getColor(), filterItem.getDemoImage(), filterItem.getCameraFilter(), lastPathSegment(filterItem.getCameraFilter())).save();
                                }

                            } else {
                                // check if new records added on server
                                ArrayList<String> serverRecordList = new ArrayList<>();
                                // Server filter ids for this category, collected for comparison
                                // with the stored keys.
                                for (int i = 0; i < response.body().getFilterItems().size(); i++) {
                                    serverRecordList.add(response.body().getFilterItems().get(i).getFilterId());
                                }
                                // Collect keys of the local records of this category
                                List<Sticker> localRecordList = SQLite.select(SubFilterCategoryAdapter.KEY).from(Sticker.class)
                                        .where(SubFilterCategoryAdapter.CAT_KEY.eq(categoryId)).queryList();

                                ArrayList<String> localRecordKeyList = new ArrayList<>();
                                for (int i = 0; i < localRecordList.size(); i++) {
                                    localRecordKeyList.add(localRecordList.get(i).getKey());
                                }
                                // Save new records .
                                for (int i = 0; i < response.body().getFilterItems().size(); i++) {
                                    // Inserts only items whose id is not yet stored under this
                                    // category, so rerunning the sync on unchanged data adds
                                    // nothing.
                                    if (!localRecordKeyList.contains(response.body().getFilterItems().get(i).getFilterId())) {
                                        String image2FileName = null;
                                        if (!response.body().getFilterItems().get(i).getImage2().toString().equals("0")) {
                                            image2FileName = lastPathSegment(response.body().getFilterItems().get(i).getImage2());
                                        }
                                        FilterItem filterItem = response.body().getFilterItems().get(i);
                                        new Sticker(filterItem.getImageName(), Integer.parseInt(filterItem.getTwince()), blendModeCode(filterItem.getEffect1()), blendModeCode(filterItem.getEffect2()),
                                                filterItem.getImage1(), filterItem.getImage2(), categoryId, filterItem.getFilterId(),
                                                lastPathSegment(filterItem.getImage1()), image2FileName, Long.parseLong(filterItem.getImage1Size()), Long.parseLong(filterItem.getImage2Size()),
                                                filterItem.getColor(), filterItem.getDemoImage(), filterItem.getCameraFilter(), lastPathSegment(filterItem.getCameraFilter())).save();
                                        // Each new item sets the category's COMPLETE value to 0
                                        // asynchronously. This makes the category eligible again
                                        // for the deletion test in initialize once the server
                                        // stops listing it.
                                        SQLite.update(FilterCategory.class).set(FilterCategoryAdapter.COMPLETE.eq(0)).where(FilterCategoryAdapter.CAT_KEY.is(categoryId)).async().execute();
                                    }
                                }

                                // Reload the local records
                                List<Sticker> changedRecords = SQLite.select(SubFilterCategoryAdapter.KEY).from(Sticker.class)
                                        .where(SubFilterCategoryAdapter.CAT_KEY.eq(categoryId)).queryList();
                                localRecordKeyList = new ArrayList<>();

                                ArrayList<Sticker> localLocalRecordList = new ArrayList<>();
                                for (int i = 0; i < changedRecords.size(); i++) {
                                    localRecordKeyList.add(changedRecords.get(i).getKey());
                                    localLocalRecordList.add(changedRecords.get(i));
                                }
                                for (int i = 0; i < localRecordKeyList.size(); i++) {
                                    if (!serverRecordList.contains(localRecordKeyList.get(i))) {
                                        boolean isSelected = localLocalRecordList.get(i).getSortOrder() == 1;
                                    }
                                }
                                // check offline changes
                                List<Sticker> latestLocalRecordList = SQLite.select(SubFilterCategoryAdapter.KEY).from(Sticker.class)
                                        .where(SubFilterCategoryAdapter.CAT_KEY.eq(categoryId)).queryList();

                                localRecordKeyList = new ArrayList<>();
                                for (int i = 0; i < latestLocalRecordList.size(); i++) {
                                    localRecordKeyList.add(latestLocalRecordList.get(i).getKey());
                                }
                                localRecordKeyList.size();
                            }
                        }
                    }
                });
            }
        }, 500);
    }
}
