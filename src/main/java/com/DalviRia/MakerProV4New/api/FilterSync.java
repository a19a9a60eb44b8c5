/*
 * Mirrors the server's filter categories and their filters into LightenCategory and
 * SubFilterCategoryItem rows. syncCategories fetches the category list and checks the
 * isFirstRun000 preference. When the flag is true it inserts everything; otherwise it adds unseen
 * categories and prunes dropped ones, then calls syncFilters once per server category. syncFilters
 * repeats that insert-or-merge pattern for one category's filters, linked to the category by its
 * id stored as catKey. A complete value of 1 shields a row from pruning, and blendModeToInt and
 * fileNameFromUrl turn server strings into stored values.
 */
package com.DalviRia.MakerProV4New.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.database.LightenCategory;
import com.DalviRia.MakerProV4New.database.LightenCategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubFilterCategoryItem;
import com.DalviRia.MakerProV4New.database.SubLightenCategoryAdapter;
import com.DalviRia.MakerProV4New.network.ApiClient;
import com.DalviRia.MakerProV4New.network.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has only static methods; no state is held between calls apart from what goes to
 * SharedPreferences and the database.
 */
public class FilterSync
{
    /**
     * Returns at once; the request is sent 500 ms later on the Looper of the calling thread, which
     * new Handler() binds to, so callers must be on a thread with a Looper. All writes happen in
     * the Retrofit callbacks.
     */
    public static void syncCategories(final Context context)
    {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Log.e("Api_start", ".............");

                // The request carries the string resource key; enqueue runs it asynchronously and
                // reports back through onFailure or onResponse.
                ApiClient.getInstance().getApiService().getFilterCategoryList(context.getString(R.string.key)).enqueue(new Callback<ApiResponse>()
                {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable throwable)
                    {
                        // A failure only logs. The first-run flag is left as it was, so the next
                        // call takes the same branch again.
                        Log.e("Api_failure", call.toString() + ":" + throwable.getMessage() + ":");
                    }
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
                    {
                        Log.e("Api_success", response.toString());
                        // A non-2xx reply also skips every write, including the flag, so a first
                        // sync that fails is retried as a first sync on the next call.
                        if (response.isSuccessful())
                        {
                            Log.e("Api", response.body().getFilterCategories().size() + ":");

                            // getBoolean defaults to true when the key is absent, so a fresh
                            // install inserts every server category without reading the table.
                            // Example: no stored key gives true, which picks the first-run branch.
                            if (context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("isFirstRun000", true))
                            {
                                for (int i = 0; i < response.body().getFilterCategories().size(); i++)
                                {
                                    // The thumbnail file name is the last slash-separated segment,
                                    // as fileNameFromUrl computes it: "thumbs/a.png" gives
                                    // "a.png".
                                    String[] thumbParts = response.body().getFilterCategories().get(i).getCatThumb().split("/");
                                    String thumbFileName = thumbParts[thumbParts.length - 1];

                                    // Arguments go in the order name, thumb file name, full thumb
                                    // value, id, description, image, color, position, tag; the
                                    // merge branch builds its rows with the same order.
                                    LightenCategory category = new LightenCategory(response.body().getFilterCategories().get(i).getCatName(), thumbFileName, response.body().getFilterCategories().get(i).getCatThumb(), response.body().getFilterCategories().get(i).getCategoryId(), response.body().getFilterCategories().get(i).getCatDescription(), response.body().getFilterCategories().get(i).getCatImage(), response.body().getFilterCategories().get(i).getColor(), response.body().getFilterCategories().get(i).getPosition(), response.body().getFilterCategories().get(i).getTag());

                                    // Each category is saved and then gets its own first-run
                                    // filter sync, one request per category, each posted with its
                                    // own 500 ms delay.
                                    category.save();
                                    // The category id is passed as categoryId and becomes the category
                                    // key of its filters.
                                    syncFilters(response.body().getFilterCategories().get(i).getCategoryId(), true, context);
                                }
                            }
                            else
                            {
                                // Server ids are gathered first so the prune step below can test
                                // which stored categories the server still lists.
                                ArrayList<String> serverKeys = new ArrayList<>();
                                for (int i = 0; i < response.body().getFilterCategories().size(); i++)
                                {
                                    serverKeys.add(response.body().getFilterCategories().get(i).getCategoryId());
                                }

                                // Only CAT_KEY is selected, since this pass needs just the stored
                                // keys to spot categories the server added.
                                List<LightenCategory> storedCategories = SQLite.select(LightenCategoryAdapter.CAT_KEY).from(LightenCategory.class).queryList();
                                ArrayList<String> storedKeys = new ArrayList<>();
                                for (int i = 0; i < storedCategories.size(); i++)
                                {
                                    storedKeys.add(storedCategories.get(i).getCatKey());
                                }

                                // A server category whose id is not stored yet is inserted;
                                // categories already stored are left as they are, so server
                                // changes to their other fields are not copied here.
                                for (int i = 0; i < response.body().getFilterCategories().size(); i++)
                                {
                                    if (!storedKeys.contains(response.body().getFilterCategories().get(i).getCategoryId()))
                                    {
                                        String[] thumbParts = response.body().getFilterCategories().get(i).getCatThumb().split("/");
                                        String thumbFileName = thumbParts[thumbParts.length - 1];
                                        LightenCategory category = new LightenCategory(response.body().getFilterCategories().get(i).getCatName(), thumbFileName, response.body().getFilterCategories().get(i).getCatThumb(), response.body().getFilterCategories().get(i).getCategoryId(), response.body().getFilterCategories().get(i).getCatDescription(), response.body().getFilterCategories().get(i).getCatImage(), response.body().getFilterCategories().get(i).getColor(), response.body().getFilterCategories().get(i).getPosition(), response.body().getFilterCategories().get(i).getTag());

                                        category.save();
                                    }
                                }
                                ArrayList<LightenCategory> all_cat = new ArrayList<LightenCategory>();
                                // The table is read again after the inserts, now with COMPLETE,
                                // because the prune loop reads getComplete on each row. Rows just
                                // inserted are in serverKeys, so they are never pruned.
                                storedCategories = SQLite.select(LightenCategoryAdapter.CAT_KEY, LightenCategoryAdapter.COMPLETE).from(LightenCategory.class).queryList();
                                storedKeys.clear();
                                for (int i = 0; i < storedCategories.size(); i++)
                                {
                                    storedKeys.add(storedCategories.get(i).getCatKey());
                                    // Both lists are filled together, so all_cat.get(i) belongs to
                                    // storedKeys.get(i).
                                    all_cat.add(storedCategories.get(i));
                                }
                                // Remove categories the server no longer lists, unless already complete
                                for (int i = 0; i < storedKeys.size(); i++)
                                {
                                    // Example: the server lists 1 and 2 and stored keys are 1, 2
                                    // and 3; key 3 is deleted if its complete is not 1 and kept if
                                    // it is 1.
                                    if (!serverKeys.contains(storedKeys.get(i)))
                                    {
                                        if (all_cat.get(i).getComplete() != 1)
                                        {
                                            // Queued with async(), so this method does not wait
                                            // for the delete to finish.
                                            SQLite.delete(LightenCategory.class).where(LightenCategoryAdapter.CAT_KEY.is(storedKeys.get(i))).async().execute();
                                            // The same key also clears every SubFilterCategoryItem
                                            // whose catKey matches, taking the category's filters
                                            // with it.
                                            SQLite.delete(SubFilterCategoryItem.class).where(SubLightenCategoryAdapter.catKey.is(storedKeys.get(i))).async().execute();
                                        }
                                    }
                                }
                                // Every listed category, new or old, gets a merge-mode filter
                                // sync, so each run makes one filter request per server category.
                                for (int i = 0; i < response.body().getFilterCategories().size(); i++)
                                {
                                    syncFilters(response.body().getFilterCategories().get(i).getCategoryId(), false, context);
                                }

                            }
                            // Reached after either branch on a successful response. From here on
                            // the flag is false and later runs take the merge path.
                            SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCE", context.MODE_PRIVATE).edit();
                            // commit() writes the change synchronously before returning.
                            editor.putBoolean("isFirstRun000", false).commit();
                        }
                    }

                });

            }
        }, 500);
    }

    /**
     * Syncs one category's filters, where categoryId holds the category id. With isFirst, all filters are
     * inserted. Otherwise only unseen ids are added, and unlisted filters not marked complete are
     * removed.
     */
    public static void syncFilters(final String categoryId, final boolean isFirst, final Context context)
    {
        // As in syncCategories, the request goes out 500 ms after posting, through a Handler bound
        // to the calling thread's Looper.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                {
                    Log.e("Api_start...", ".............");
                    // One request per category id, sent together with the key string resource.
                    ApiClient.getInstance().getApiService().getFilterList(categoryId, context.getString(R.string.key)).enqueue(new Callback<ApiResponse>()
                    {
                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable throwable)
                        {
                            // A failure is only logged, and nothing is written for this category.
                            Log.e("Api_failure", call.toString() + ":" + throwable.getCause() + ":" + throwable.getMessage());
                        }

                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
                        {
                            Log.e("Api_success", response.toString());
                            if (response.isSuccessful())
                            {
                                Log.e("Api", response.body().getFilterItems().size() + ":");
                                // In first-run mode the table is not read, so every filter in the
                                // response becomes a new row, even when a row with the same id is
                                // already stored.
                                if (isFirst)
                                {
                                    for (int i = 0; i < response.body().getFilterItems().size(); i++)
                                    {

                                        // image2FileName stays null when image2 is "0" and is
                                        // otherwise the last path segment. Example: "0" gives
                                        // null, and "f/b.png" gives "b.png".
                                        String image2FileName = null;
                                        if (!response.body().getFilterItems().get(i).getImage2().toString().equals("0"))
                                            image2FileName = fileNameFromUrl(response.body().getFilterItems().get(i).getImage2());
                                        Log.e("i...", response.body().getFilterItems().get(i).getFilterId() + ":");
                                        FilterItem filterItem = response.body().getFilterItems().get(i);

                                        // twince goes through Integer.parseInt and both sizes
                                        // through Long.parseLong. A non-numeric value throws
                                        // NumberFormatException, which ends the loop with the
                                        // earlier filters already saved. The raw image2 is stored
                                        // as sent; the file names for image1 and camera_filter
                                        // come from fileNameFromUrl, and categoryId becomes the
                                        // row's catKey.
                                        SubFilterCategoryItem item = new SubFilterCategoryItem(filterItem.getImageName(),
                                                Integer.parseInt(filterItem.getTwince()),
                                                blendModeToInt(filterItem.getEffect1()),
                                                blendModeToInt(filterItem.getEffect2()),
                                                filterItem.getImage1(),
                                                filterItem.getImage2(), categoryId,
                                                filterItem.getFilterId(), fileNameFromUrl(filterItem.getImage1()), image2FileName, Long.parseLong(filterItem.getImage1Size()), Long.parseLong(filterItem.getImage2Size()), filterItem.getColor(),filterItem.getDemoImage(),filterItem.getCameraFilter(),fileNameFromUrl(filterItem.getCameraFilter()));
                                        item.save();
                                    }
                                }
                                else
                                {
                                    // Server filter ids for this category; they decide below which
                                    // stored rows are kept.
                                    ArrayList<String> serverKeys = new ArrayList<>();
                                    for (int i = 0; i < response.body().getFilterItems().size(); i++)
                                    {
                                        serverKeys.add(response.body().getFilterItems().get(i).getFilterId());
                                    }

                                    // Only rows whose catKey equals this categoryId are read, so
                                    // ids stored under other categories do not count as present.
                                    List<SubFilterCategoryItem> storedItems = SQLite.select(SubLightenCategoryAdapter.key).from(SubFilterCategoryItem.class).where(SubLightenCategoryAdapter.catKey.eq(categoryId)).queryList();
                                    ArrayList<String> storedKeys = new ArrayList<>();
                                    for (int i = 0; i < storedItems.size(); i++)
                                    {
                                        storedKeys.add(storedItems.get(i).getKey());
                                    }


                                    for (int i = 0; i < response.body().getFilterItems().size(); i++)
                                    {
                                        // Example: stored ids 10 and 11, server ids 10, 11 and 12;
                                        // only 12 is built and saved, and the category's COMPLETE
                                        // is reset to 0.
                                        if (!storedKeys.contains(response.body().getFilterItems().get(i).getFilterId()))
                                        {
                                            String image2FileName = null;
                                            if (!response.body().getFilterItems().get(i).getImage2().toString().equals("0"))
                                                image2FileName = fileNameFromUrl(response.body().getFilterItems().get(i).getImage2());
                                            // Builds the same row as the first-run branch, with
                                            // the same parse rules and the same "0" check for
                                            // image2.
                                            SubFilterCategoryItem item = new SubFilterCategoryItem(response.body().getFilterItems().get(i).getImageName(),
                                                    Integer.parseInt(response.body().getFilterItems().get(i).getTwince()),
                                                    blendModeToInt(response.body().getFilterItems().get(i).getEffect1()),
                                                    blendModeToInt(response.body().getFilterItems().get(i).getEffect2()),
                                                    response.body().getFilterItems().get(i).getImage1(),
                                                    response.body().getFilterItems().get(i).getImage2(), categoryId,
                                                    response.body().getFilterItems().get(i).getFilterId(), fileNameFromUrl(response.body().getFilterItems().get(i).getImage1()), image2FileName, Long.parseLong(response.body().getFilterItems().get(i).getImage1Size()), Long.parseLong(response.body().getFilterItems().get(i).getImage2Size()), response.body().getFilterItems().get(i).getColor()
                                                    ,response.body().getFilterItems().get(i).getDemoImage(),response.body().getFilterItems().get(i).getCameraFilter(),fileNameFromUrl(response.body().getFilterItems().get(i).getCameraFilter()));
                                            item.save();
                                            // New items mark the parent category as incomplete
                                            SQLite.update(LightenCategory.class).set(LightenCategoryAdapter.COMPLETE.eq(0)).where(LightenCategoryAdapter.CAT_KEY.is(categoryId)).async().execute();
                                        }
                                    }

                                    ArrayList<SubFilterCategoryItem> all_items = new ArrayList<SubFilterCategoryItem>();
                                    // Read again after the inserts, now including complete,
                                    // because the prune loop calls getComplete on each row.
                                    storedItems = SQLite.select(SubLightenCategoryAdapter.key, SubLightenCategoryAdapter.complete).from(SubFilterCategoryItem.class).where(SubLightenCategoryAdapter.catKey.eq(categoryId)).queryList();
                                    storedKeys.clear();
                                    for (int i = 0; i < storedItems.size(); i++)
                                    {
                                        storedKeys.add(storedItems.get(i).getKey());
                                        // all_items tracks storedKeys index for index.
                                        all_items.add(storedItems.get(i));
                                    }

                                    for (int i = 0; i < storedKeys.size(); i++)
                                    {
                                        // A stored filter that the server no longer lists is
                                        // deleted unless its complete is 1; rows with complete 1
                                        // stay even when unlisted.
                                        if (!serverKeys.contains(storedKeys.get(i)))
                                        {
                                            if (all_items.get(i).getComplete() != 1)
                                            {
                                                // Queued with async() and matched on the key column.
                                                SQLite.delete(SubFilterCategoryItem.class).where(SubLightenCategoryAdapter.key.is(storedKeys.get(i))).async().execute();

                                            }
                                        }

                                    }

                                    // Rebuilds storedKeys from the rows now stored for this
                                    // category.
                                    List<SubFilterCategoryItem> remainingItems = SQLite.select(SubLightenCategoryAdapter.key).from(SubFilterCategoryItem.class).where(SubLightenCategoryAdapter.catKey.eq(categoryId)).queryList();
                                    storedKeys.clear();

                                    for (int i = 0; i < remainingItems.size(); i++)
                                    {
                                        storedKeys.add(remainingItems.get(i).getKey());
                                    }

                                }


                            }
                        }
                    });
                }
            }
        }, 500);
    }


    /**
     * Maps a blend mode name to an int: "multiply" 2, "overlay" 1, "screen" 3, "amatorka" 4, and
     * any other text 1, the same as "overlay". Example: "screen" gives 3 and "darken" gives 1. A
     * null mode throws NullPointerException because equals is called on it.
     */
    public static int blendModeToInt(String mode)
    {
        int blendMode = 1;
        if (mode.equals("multiply"))
            blendMode = 2;
        else if (mode.equals("overlay"))
            blendMode = 1;
        else if (mode.equals("screen"))
            blendMode = 3;
        else if (mode.equals("amatorka"))
            blendMode = 4;
        return blendMode;
    }

    /**
     * Returns the text after the last slash. Example: "a/b/c.png" gives "c.png", text without a
     * slash comes back whole, and "x/y/" gives "y" because split drops trailing empty strings.
     * Text made only of slashes splits into an empty array and throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String fileNameFromUrl(String image)
    {
        String[] segments = image.split("/");
        return segments[segments.length - 1];
    }

}
