/*
 * syncGo3Categories waits 500 ms on the calling thread's Looper, fetches the Go3 category list,
 * and picks a full insert or a merge by the "isFirstRun" preference. It then starts one
 * syncGo3Items request per listed category. syncGo3Items handles one category's items, keyed by
 * item id and linked to the category through CAT_KEY. A COMPLETE of 1 keeps a category or item
 * from being pruned, and each new item resets its category's COMPLETE to 0. The flag shares the
 * PREFERENCE file with FilterSync but uses its own key, so the two syncs track their first runs
 * separately.
 */
package com.DalviRia.MakerProV4New.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.database.Go3Category;
import com.DalviRia.MakerProV4New.database.Go3CategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubGo3Category;
import com.DalviRia.MakerProV4New.database.SubGo3CategoryAdapter;
import com.DalviRia.MakerProV4New.network.ApiClient;
import com.DalviRia.MakerProV4New.network.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads the Go3 category list and its items and mirrors them into local Go3Category and
 * SubGo3Category rows. The first run inserts everything. Later runs add what is new and prune what
 * the server no longer lists.
 */
public class StickerSync2
{
    /**
     * Returns right away. The request is sent 500 ms later on the Looper that new Handler() binds
     * to, and all writes happen in the Retrofit callbacks.
     */
    public static void syncGo3Categories(final Context context)
    {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Log.e("Api_start", ".............GO3.......");
                // The request carries the string resource key; enqueue reports the result through
                // onFailure or onResponse.
                ApiClient.getInstance().getApiService().getGo3CategoryList(context.getString(R.string.key)).enqueue(new Callback<ApiResponse>()
                {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable throwable)
                    {
                        // A failure only logs, and the "isFirstRun" flag stays as it was, so the
                        // next call repeats the same branch.
                        Log.e("Api_failure", call.toString() + ":" + throwable.getMessage() + ":");
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
                    {
                        Log.e("Api_success", response.toString());
                        // A non-2xx reply writes nothing, not even the flag, so a failed first
                        // sync runs again as a first sync.
                        if (response.isSuccessful())
                        {
                            Log.e("Api", response.body().getGo3Categories().size() + ":");

                            // getBoolean defaults to true when the key is absent, so a fresh
                            // install takes the full-insert branch without reading the table.
                            if (context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("isFirstRun", true))
                            {
                                for (int i = 0; i < response.body().getGo3Categories().size(); i++)
                                {
                                    // The thumb file name is the last slash-separated segment:
                                    // "thumbs/a.png" gives "a.png".
                                    String[] thumbParts = response.body().getGo3Categories().get(i).getThumb().split("/");
                                    String thumbFileName = thumbParts[thumbParts.length - 1];

                                    // The arguments are name, thumb file name, full thumb value,
                                    // id, description, image, position and tag; unlike
                                    // LightenCategory, no color is passed.
                                    Go3Category category = new Go3Category(response.body().getGo3Categories().get(i).getName(), thumbFileName, response.body().getGo3Categories().get(i).getThumb(), response.body().getGo3Categories().get(i).getId(), response.body().getGo3Categories().get(i).getDescription(), response.body().getGo3Categories().get(i).getImage(),response.body().getGo3Categories().get(i).getPosition(),response.body().getGo3Categories().get(i).getTag());
                                    // The category is saved first, and then one item request is
                                    // scheduled for it.
                                    category.save();
                                    // The category id is passed as categoryId and becomes the category
                                    // key of every item stored for it.
                                    syncGo3Items(response.body().getGo3Categories().get(i).getId(), true, context);
                                }
                            }
                            else
                            {
                                // Server ids, gathered so the prune step can tell which stored
                                // categories are still listed.
                                ArrayList<String> serverKeys = new ArrayList<>();
                                for (int i = 0; i < response.body().getGo3Categories().size(); i++)
                                {
                                    serverKeys.add(response.body().getGo3Categories().get(i).getId());
                                }

                                // Only CAT_KEY is selected, since this pass only needs the stored
                                // keys to find categories that are new.
                                List<Go3Category> storedCategories = SQLite.select(Go3CategoryAdapter.CAT_KEY).from(Go3Category.class).queryList();
                                ArrayList<String> storedKeys = new ArrayList<>();
                                for (int i = 0; i < storedCategories.size(); i++)
                                {
                                    storedKeys.add(storedCategories.get(i).getCatKey());
                                }

                                for (int i = 0; i < response.body().getGo3Categories().size(); i++)
                                {
                                    // Unseen ids are inserted; categories already stored keep
                                    // their saved fields even if the server's values changed.
                                    if (!storedKeys.contains(response.body().getGo3Categories().get(i).getId()))
                                    {
                                        String[] thumbParts = response.body().getGo3Categories().get(i).getThumb().split("/");
                                        String thumbFileName = thumbParts[thumbParts.length - 1];
                                        Go3Category category = new Go3Category(response.body().getGo3Categories().get(i).getName(), thumbFileName, response.body().getGo3Categories().get(i).getThumb(), response.body().getGo3Categories().get(i).getId(), response.body().getGo3Categories().get(i).getDescription(), response.body().getGo3Categories().get(i).getImage(),response.body().getGo3Categories().get(i).getPosition(),response.body().getGo3Categories().get(i).getTag());
                                        category.save();
                                    }
                                }
                                ArrayList<Go3Category> all_cat = new ArrayList<Go3Category>();
                                // Read again after the inserts, now with COMPLETE, which the prune
                                // loop reads. Rows just added are in serverKeys and so are never
                                // pruned.
                                storedCategories = SQLite.select(Go3CategoryAdapter.CAT_KEY, Go3CategoryAdapter.COMPLETE).from(Go3Category.class).queryList();
                                storedKeys.clear();
                                for (int i = 0; i < storedCategories.size(); i++)
                                {
                                    storedKeys.add(storedCategories.get(i).getCatKey());
                                    // storedKeys and all_cat are filled in the same loop, so
                                    // index i is the same row in both. The prune loop below
                                    // depends on that.
                                    all_cat.add(storedCategories.get(i));
                                }
                                // Remove categories the server no longer lists, unless already complete
                                for (int i = 0; i < storedKeys.size(); i++)
                                {
                                    // Example: the server lists 4 and 5 and stored keys are 4, 5
                                    // and 6; key 6 is deleted unless its COMPLETE is 1.
                                    if (!serverKeys.contains(storedKeys.get(i)))
                                    {
                                        if (all_cat.get(i).getComplete() != 1)
                                        {
                                            // Queued with async(), so this method does not wait
                                            // for the delete.
                                            SQLite.delete(Go3Category.class).where(Go3CategoryAdapter.CAT_KEY.is(storedKeys.get(i))).async().execute();
                                            // The same key also removes every SubGo3Category
                                            // stored under that category.
                                            SQLite.delete(SubGo3Category.class).where(SubGo3CategoryAdapter.CAT_KEY.is(storedKeys.get(i))).async().execute();
                                        }
                                    }
                                }
                                // Every listed category, new or old, gets a merge-mode item sync,
                                // one request each.
                                for (int i = 0; i < response.body().getGo3Categories().size(); i++)
                                {
                                    syncGo3Items(response.body().getGo3Categories().get(i).getId(), false, context);
                                }

                            }
                            // Reached after either branch on a successful response; from then on,
                            // runs take the merge path.
                            SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCE", context.MODE_PRIVATE).edit();
                            // commit() writes the flag synchronously.
                            editor.putBoolean("isFirstRun", false).commit();
                        }
                    }

                });

            }
        }, 500);
    }

    /**
     * Syncs the items of one category. categoryId holds the category id, used both for the request and as
     * CAT_KEY. With isFirst, every item is inserted without checking stored rows. This is called
     * from a response callback, so that thread also needs a Looper for the delayed start.
     */
    public static void syncGo3Items(final String categoryId, final boolean isFirst, final Context context)
    {
        // Each call posts its own 500 ms delay, so the calls made in the category loop each wait
        // that long before their request goes out.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                {
                    // The request is per category id and carries the key string resource.
                    ApiClient.getInstance().getApiService().getGo3ItemList(categoryId, context.getString(R.string.key)).enqueue(new Callback<ApiResponse>()
                    {
                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable throwable)
                        {
                            // A failure is only logged, and no rows change for this category.
                            Log.e("Api_failure", call.toString() + ":" + throwable.getCause() + ":" + throwable.getMessage());
                        }

                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
                        {
                            Log.e("Api_success", response.toString());
                            if (response.isSuccessful())
                            {
                                Log.e("Api", response.body().getGo3Items().size() + ":");
                                if (isFirst)
                                {
                                    for (int i = 0; i < response.body().getGo3Items().size(); i++)
                                    {

                                        // The stored image name is the last slash-separated
                                        // segment of the image value: "items/s.png" gives "s.png".
                                        String[] imageParts = response.body().getGo3Items().get(i).getImage().split("/");
                                        String imageFileName = imageParts[imageParts.length - 1];
                                        Log.e("i...", response.body().getGo3Items().get(i).getId() + ":");
                                        // Inline mapping: "multiply" 2, "screen" 3, and "overlay"
                                        // or any other text 1. There is no "amatorka" case here,
                                        // so that name maps to 1, where FilterSync.blendModeToInt
                                        // gives 4.
                                        int blend_mode = 1;
                                        if (response.body().getGo3Items().get(i).getBlendMode().equals("multiply"))
                                            blend_mode = 2;
                                        else if (response.body().getGo3Items().get(i).getBlendMode().equals("overlay"))
                                            blend_mode = 1;
                                        else if (response.body().getGo3Items().get(i).getBlendMode().equals("screen"))
                                            blend_mode = 3;


                                        // The size goes through Long.parseLong, so a non-numeric
                                        // value throws NumberFormatException and ends the loop
                                        // with the earlier items already saved. categoryId becomes
                                        // the row's CAT_KEY.
                                        SubGo3Category item = new SubGo3Category(response.body().getGo3Items().get(i).getName(), imageFileName, blend_mode, response.body().getGo3Items().get(i).getId(), response.body().getGo3Items().get(i).getImage(), categoryId,
                                                Long.parseLong(response.body().getGo3Items().get(i).getSize()), response.body().getGo3Items().get(i).getColor());
                                        item.save();

                                    }
                                }
                                else
                                {
                                    // Server item ids for this category, used below to decide
                                    // which stored items are kept.
                                    ArrayList<String> serverKeys = new ArrayList<>();
                                    for (int i = 0; i < response.body().getGo3Items().size(); i++)
                                    {
                                        serverKeys.add(response.body().getGo3Items().get(i).getId());
                                    }

                                    // Scoped to CAT_KEY equal to categoryId, so an id stored under
                                    // another category does not count as present.
                                    List<SubGo3Category> storedItems = SQLite.select(SubGo3CategoryAdapter.KEY).from(SubGo3Category.class).where(SubGo3CategoryAdapter.CAT_KEY.eq(categoryId)).queryList();
                                    ArrayList<String> storedKeys = new ArrayList<>();
                                    for (int i = 0; i < storedItems.size(); i++)
                                    {
                                        storedKeys.add(storedItems.get(i).getKey());
                                    }


                                    for (int i = 0; i < response.body().getGo3Items().size(); i++)
                                    {
                                        // Example: stored ids 7 and 8, server ids 7, 8 and 9; only
                                        // 9 is inserted, and its category's COMPLETE is reset to
                                        // 0.
                                        if (!storedKeys.contains(response.body().getGo3Items().get(i).getId()))
                                        {
                                            String[] imageParts = response.body().getGo3Items().get(i).getImage().split("/");
                                            String imageFileName = imageParts[imageParts.length - 1];

                                            // Same mapping as the first-run branch, so both
                                            // branches store the same value for a given mode name.
                                            int blend_mode = 1;
                                            if (response.body().getGo3Items().get(i).getBlendMode().equals("multiply"))
                                                blend_mode = 2;
                                            else if (response.body().getGo3Items().get(i).getBlendMode().equals("overlay"))
                                                blend_mode = 1;
                                            else if (response.body().getGo3Items().get(i).getBlendMode().equals("screen"))
                                                blend_mode = 3;
                                            // Builds the same row as the first-run branch, with
                                            // the same argument order and parse rule for size.
                                            SubGo3Category item = new SubGo3Category(response.body().getGo3Items().get(i).getName(), imageFileName,
                                                    blend_mode, response.body().getGo3Items().get(i).getId(),
                                                    response.body().getGo3Items().get(i).getImage(), categoryId, Long.parseLong(response.body().getGo3Items().get(i).getSize()), response.body().getGo3Items().get(i).getColor());
                                            item.save();
                                            // New items mark the parent category as incomplete
                                            SQLite.update(Go3Category.class).set(Go3CategoryAdapter.COMPLETE.eq(0)).where(Go3CategoryAdapter.CAT_KEY.is(categoryId)).async().execute();
                                        }
                                    }

                                    ArrayList<SubGo3Category> all_items = new ArrayList<SubGo3Category>();
                                    // Read again after the inserts, this time with COMPLETE,
                                    // because the prune loop reads getComplete.
                                    storedItems = SQLite.select(SubGo3CategoryAdapter.KEY, SubGo3CategoryAdapter.COMPLETE).from(SubGo3Category.class).where(SubGo3CategoryAdapter.CAT_KEY.eq(categoryId)).queryList();
                                    storedKeys.clear();
                                    for (int i = 0; i < storedItems.size(); i++)
                                    {
                                        storedKeys.add(storedItems.get(i).getKey());
                                        // This is kept in step with storedKeys, so
                                        // all_items.get(i) is the row for key i.
                                        all_items.add(storedItems.get(i));
                                    }

                                    for (int i = 0; i < storedKeys.size(); i++)
                                    {
                                        // An unlisted stored item is deleted unless its COMPLETE
                                        // is 1; items with COMPLETE 1 stay even after the server
                                        // drops them.
                                        if (!serverKeys.contains(storedKeys.get(i)))
                                        {
                                            if (all_items.get(i).getComplete() != 1)
                                            {
                                                // Queued with async() and matched on KEY.
                                                SQLite.delete(SubGo3Category.class).where(SubGo3CategoryAdapter.KEY.is(storedKeys.get(i))).async().execute();
                                            }
                                        }

                                    }

                                    // Re-reads the keys now stored for this category and logs each
                                    // row's image name and category key.
                                    List<SubGo3Category> remainingItems = SQLite.select(SubGo3CategoryAdapter.KEY).from(SubGo3Category.class).where(SubGo3CategoryAdapter.CAT_KEY.eq(categoryId)).queryList();
                                    storedKeys.clear();
                                    for (int i = 0; i < remainingItems.size(); i++)
                                    {
                                        storedKeys.add(remainingItems.get(i).getKey());
                                        Log.e("chch.get(i).getKey()", remainingItems.get(i).getImageName() + "::" + remainingItems.get(i).getCatKey());
                                    }
                                    // Logs how many keys were read back for this category.
                                    Log.e("get_subcatimagename_chk", storedKeys.size() + "::");
                                }

                            }
                        }
                    });
                }
            }
        }, 500);
    }
}
