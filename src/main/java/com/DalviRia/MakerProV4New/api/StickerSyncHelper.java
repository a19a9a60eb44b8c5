/*
 * Copies the server's sticker categories and each category's sticker items into the local DBFlow
 * tables for StickerCategory and SubStickerCategoryModel. StickerCategory here is the database
 * type, because the single-type import takes precedence over the api class of the same name in
 * this package. syncStickerCategories fetches the category list and calls syncStickerCategoryItems
 * once per listed category. Each method waits 500 ms on a Handler before sending and does its work
 * in a Retrofit callback. The isFirstRun1 flag in PREFERENCE chooses between saving everything and
 * an incremental pass that inserts new keys and prunes rows the server dropped, unless they are
 * marked complete 1.
 */
package com.DalviRia.MakerProV4New.api;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.database.StickerCategoryAdapter;
import com.DalviRia.MakerProV4New.database.StickerCategory;
import com.DalviRia.MakerProV4New.database.SubStickerCategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubStickerCategoryModel;
import com.DalviRia.MakerProV4New.network.ApiClient;
import com.DalviRia.MakerProV4New.network.ApiResponse;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StickerSyncHelper {


    /**
     * Starts a full sticker sync and returns immediately. The no-argument Handler uses the calling
     * thread's Looper, so calling this from a thread without one throws.
     */
    public static void syncStickerCategories(final Context context) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Log.e("Api_start", ".............");

                // The request carries the R.string.key resource value. enqueue sends it off the
                // calling thread and later invokes exactly one of the callbacks below.
                ApiClient.getInstance().getApiService().fetchStickerCategories(context.getString(R.string.key)).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {

                        // On failure nothing is stored and the isFirstRun1 flag keeps its value,
                        // so the next call takes the same branch.
                        Log.e("Api_failure", call.toString() + ":" + t.getMessage() + ":");
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                        Log.e("Api_success", response.toString());
                        // Error status codes are dropped silently. On success the body and its
                        // category list are assumed non-null, or the following lines throw.
                        if (response.isSuccessful()) {

                            Log.e("Api", response.body().getStickerCategories().size() + ":");

                            // The flag reads as true until it is first written, which sends a new
                            // install through the save-everything branch.
                            Boolean isFirstRun = context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE)
                                    .getBoolean("isFirstRun1", true);

                            // First run: each category in the reply is saved without checking
                            // existing rows. Its items are then requested with firstRun true.
                            if (isFirstRun){


                                for (int j = 0; j < response.body().getStickerCategories().size(); j++) {

                                    // The thumb file name is the last slash-separated segment, so
                                    // "packs/icons/cat.png" gives "cat.png" and a value without a
                                    // slash gives itself. A null thumb throws
                                    // NullPointerException.
                                    String[] parts = response.body().getStickerCategories().get(j).getThumb().split("/");
                                    String thumbFileName = parts[parts.length - 1];

                                    // Arguments go in the order name, thumb file name, full thumb
                                    // path, id as category key, description, image, position, tag.
                                    // The order must match the database constructor, since all of
                                    // them are strings.
                                    StickerCategory category = new StickerCategory(response.body().getStickerCategories().get(j).getName(),
                                            thumbFileName,
                                            response.body().getStickerCategories().get(j).getThumb(),
                                            response.body().getStickerCategories().get(j).getId(),
                                            response.body().getStickerCategories().get(j).getDescription(),
                                            response.body().getStickerCategories().get(j).getImage(),
                                            response.body().getStickerCategories().get(j).getPosition(),
                                            response.body().getStickerCategories().get(j).getTag());

                                    category.save();

                                    // Each item sync is a separate delayed request, so the items
                                    // of different categories arrive in no fixed order.
                                    StickerSyncHelper.syncStickerCategoryItems(response.body().getStickerCategories().get(j).getId(), true, context);

                                }

                            }
                            else {

                                // sticker categories part started here

                                ArrayList<String> apiCatKeys = new ArrayList<>();
                                // Every category id in the reply is gathered, so local keys can
                                // later be tested against the server list.
                                for (int j = 0; j < response.body().getStickerCategories().size(); j++) {

                                    apiCatKeys.add(response.body().getStickerCategories().get(j).getId());
                                }


                                // Only CAT_KEY is fetched, since the loop below needs nothing but
                                // the keys.
                                List<StickerCategory> localCat = SQLite.select(StickerCategoryAdapter.CAT_KEY)
                                        .from(StickerCategory.class).queryList();

                                ArrayList<String> localCatKeys = new ArrayList<>();

                                for (int l = 0; l < localCat.size(); l++)
                                {
                                    localCatKeys.add(localCat.get(l).getCatKey());
                                }


                                // Saves categories whose id has no local row. The local key list
                                // is not extended here, so an id repeated in the reply and absent
                                // locally reaches save() twice.
                                for (int k = 0; k < response.body().getStickerCategories().size(); k++) {

                                    if (!localCatKeys.contains(response.body().getStickerCategories().get(k).getId())) {

                                        String[] parts = response.body().getStickerCategories().get(k).getThumb().split("/");
                                        String thumbFileName = parts[parts.length - 1];


                                        StickerCategory category = new StickerCategory(response.body().getStickerCategories().get(k).getName(),
                                                thumbFileName,
                                                response.body().getStickerCategories().get(k).getThumb(),
                                                response.body().getStickerCategories().get(k).getId(),
                                                response.body().getStickerCategories().get(k).getDescription(),
                                                response.body().getStickerCategories().get(k).getImage(),
                                                response.body().getStickerCategories().get(k).getPosition(),
                                                response.body().getStickerCategories().get(k).getTag());

                                        category.save();
                                    }
                                }


                                ArrayList<StickerCategory> stickerCategories = new ArrayList<>();


                                // The table is read again with COMPLETE, so the categories
                                // inserted above are included when deciding what to remove.
                                List<StickerCategory> localCat2 = SQLite.select(StickerCategoryAdapter.CAT_KEY, StickerCategoryAdapter.COMPLETE).from(StickerCategory.class)
                                        .queryList();
                                localCatKeys.clear();

                                // Both lists are filled in this one loop, so index i refers to
                                // the same row in localCatKeys and stickerCategories.
                                for (int l = 0; l < localCat2.size(); l++)
                                {
                                    localCatKeys.add(localCat2.get(l).getCatKey());
                                    stickerCategories.add(localCat2.get(l));
                                }

                                // remove local categories the server no longer lists, unless their status is 1
                                for (int i = 0; i < localCatKeys.size(); i++) {

                                    // Example: with server ids {p, q} and local rows p, r
                                    // (complete 1) and s (complete 2), p is listed, r survives
                                    // because its value is 1, and s is deleted with its items.
                                    if (!apiCatKeys.contains(localCatKeys.get(i))) {

                                        Log.e("key...",stickerCategories.get(i).getComplete()+"::");

                                        if(stickerCategories.get(i).getComplete() != 1) {

                                            Log.e("key",stickerCategories.get(i).getComplete()+"::");

                                            // Both deletes are asynchronous. The category row is
                                            // matched on CAT_KEY and its sticker items on their
                                            // catKey column.
                                            SQLite.delete(StickerCategory.class)
                                                    .where(StickerCategoryAdapter.CAT_KEY.is(localCatKeys.get(i)))
                                                    .async().execute();

                                            SQLite.delete(SubStickerCategoryModel.class)
                                                    .where(SubStickerCategoryAdapter.catKey
                                                            .is(localCatKeys.get(i)))
                                                    .async().execute();

                                        }
                                    }

                                }


                                // Each listed category, whether new or already stored, gets an
                                // item sync with firstRun false. For a new category every item is
                                // missing locally, so all of its items are inserted.
                                for (int j = 0; j < response.body().getStickerCategories().size(); j++) {

                                    StickerSyncHelper.syncStickerCategoryItems(response.body().getStickerCategories().get(j).getId(), false, context);

                                }
                            }

                            // commit() stores the flag synchronously. It is reached only on a
                            // successful reply, after either branch.
                            context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit()
                                    .putBoolean("isFirstRun1", false).commit();

                        }

                    }
                });
            }
        }, 500);

    }


    /**
     * Syncs the items of one category key. firstRun true saves all returned items; false adds
     * missing ones and prunes those the server no longer returns. The request is posted 500 ms
     * later on a Handler.
     */
    public static void syncStickerCategoryItems(final String catKey,
                                          final boolean firstRun, final Context context) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The category key and the resource key are both sent, so the reply lists only
                // that category's items.
                ApiClient.getInstance().getApiService().fetchStickerCategoryItems(catKey, context.getString(R.string.key)).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {

                        // A failed request is only logged, and the stored items for this category
                        // are not touched.
                        Log.e("Api_failure", call.toString() + ":" + t.getCause() + ":" + t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {


                        // Only a successful status is handled, and its body and item list are
                        // assumed non-null.
                        if (response.isSuccessful()) {

                            Log.e("Api", response.body().getStickerItems().size()+ ":");

                            if (firstRun) {
                                // First run: each returned item is saved without checking whether
                                // it already exists.
                                for (int i = 0; i < response.body().getStickerItems().size(); i++) {

                                    // imgName keeps only the text after the last slash, so
                                    // "set/4/heart.png" becomes "heart.png".
                                    String[] parts = response.body().getStickerItems().get(i).getImage().split("/");
                                    String imgName = parts[parts.length - 1];

                                    Log.e("i...", response.body().getStickerItems().get(i).getId() + ":");

                                    // Arguments are file name, item id as key, full image path,
                                    // owning category key, size and demo image. Long.parseLong
                                    // throws NumberFormatException on a null, empty or non-numeric
                                    // size, which stops the loop and skips the remaining items.
                                    SubStickerCategoryModel model = new SubStickerCategoryModel(
                                            imgName,
                                            response.body().getStickerItems().get(i).getId(),
                                            response.body().getStickerItems().get(i).getImage(),
                                            catKey,
                                            Long.parseLong(response.body().getStickerItems().get(i).getImageSize()),
                                            response.body().getStickerItems().get(i).getDemoImage());

                                    model.save();
                                }

                            } else {

                                // Collects every item id the server returned, for the pruning step
                                // at the end.
                                ArrayList<String> apiSubCatKeys = new ArrayList<>();

                                for (int i = 0; i < response.body().getStickerItems().size(); i++)
                                {
                                    apiSubCatKeys.add(response.body().getStickerItems().get(i).getId());
                                }


                                ArrayList<String> localSubCatKeys = new ArrayList<>();

                                // Loads only the key column of items stored under this category
                                // key.
                                List<SubStickerCategoryModel> localSubCat = SQLite.select(SubStickerCategoryAdapter.key).from(SubStickerCategoryModel.class)
                                        .where(SubStickerCategoryAdapter.catKey.eq(catKey)).queryList();

                                for (int l = 0; l < localSubCat.size(); l++)
                                {
                                    localSubCatKeys.add(localSubCat.get(l).getKey());
                                }

                                // localSubCatKeys is not updated inside this loop, so an id
                                // appearing twice in the reply and missing locally is passed to
                                // save() twice.
                                for (int k = 0; k < response.body().getStickerItems().size(); k++) {

                                    if (!localSubCatKeys.contains(response.body().getStickerItems().get(k).getId())) {

                                        String[] parts = response.body().getStickerItems().get(k).getImage().split("/");
                                        String imgName = parts[parts.length - 1];

                                        SubStickerCategoryModel model = new SubStickerCategoryModel(
                                                imgName,
                                                response.body().getStickerItems().get(k).getId(),
                                                response.body().getStickerItems().get(k).getImage(),
                                                catKey,
                                                Long.parseLong(response.body().getStickerItems().get(k).getImageSize()),
                                                response.body().getStickerItems().get(k).getDemoImage());
                                        model.save();

                                        // Adding an item resets the owning category's COMPLETE to
                                        // 0, asynchronously. That makes the category removable by
                                        // a later category sync if the server stops listing it.
                                        SQLite.update(StickerCategory.class)
                                                .set(StickerCategoryAdapter.COMPLETE.eq(0))
                                                .where(StickerCategoryAdapter.CAT_KEY.is(catKey))
                                                .async().execute();
                                    }
                                }


                                ArrayList<SubStickerCategoryModel> subStickerCategorys = new ArrayList<SubStickerCategoryModel>();

                                // Re-reads the rows so that keys inserted above are included. Both
                                // lists are filled in one loop, which keeps index i aligned.
                                List<SubStickerCategoryModel> localSubCat2 = SQLite.select(SubStickerCategoryAdapter.key, SubStickerCategoryAdapter.complete)
                                        .from(SubStickerCategoryModel.class)
                                        .where(SubStickerCategoryAdapter.catKey.eq(catKey)).queryList();

                                localSubCatKeys.clear();

                                for (int l = 0; l < localSubCat2.size(); l++)
                                {
                                    localSubCatKeys.add(localSubCat2.get(l).getKey());
                                    subStickerCategorys.add(localSubCat2.get(l));
                                }

                                for (int i = 0; i < localSubCatKeys.size(); i++)
                                {

                                    // Example: with server ids {m} and local items m, n (complete
                                    // 1) and o (complete 0), m and n stay and o is deleted.
                                    if (!apiSubCatKeys.contains(localSubCatKeys.get(i)))
                                    {
                                        Log.e("sub key......",subStickerCategorys.get(i).getComplete()+":");

                                        if(subStickerCategorys.get(i).getComplete() != 1) {

                                            Log.e("sub key", subStickerCategorys.get(i).getComplete() + ":");

                                            // The delete is asynchronous and matches rows by their
                                            // key column.
                                            SQLite.delete(SubStickerCategoryModel.class)
                                                    .where(SubStickerCategoryAdapter.key.is(localSubCatKeys.get(i)))
                                                    .async().execute();
                                        }
                                    }
                                }

                            }
                        }
                    }
                });

            }
        }, 500);

    }
}
