/*
 * Mirrors the server's effect categories and their items into the local DBFlow tables behind
 * Go3CategoryItem and SubSticker2CategoryModel. syncEffectCategories fetches the category list and
 * calls syncEffectCategoryItems for each listed category, which then fetches that category's
 * items. Both methods post their request 500 ms later through a Handler and handle the reply in a
 * Retrofit callback. The isFirstRun12 flag in the PREFERENCE shared preferences picks the path. On
 * first run every row in the reply is saved; later runs insert only keys missing locally and
 * delete local rows the server no longer lists, unless their complete value is 1. The flag is
 * cleared only after a successful category reply, so failed calls leave the next call on the
 * first-run path.
 */
package com.DalviRia.MakerProV4New.api;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.database.Go3CategoryItem;
import com.DalviRia.MakerProV4New.database.Sticker2CategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubSticker2CategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubSticker2CategoryModel;
import com.DalviRia.MakerProV4New.network.ApiClient;
import com.DalviRia.MakerProV4New.network.ApiResponse;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EffectSyncHelper {

    /**
     * Starts a full effect sync and returns at once. new Handler() binds to the calling thread's
     * Looper, so the caller must be on a thread that has one, such as the main thread, or the
     * constructor throws.
     */
    public static void syncEffectCategories(final Context context) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                Log.e("Api_start", ".............");

                // The API key comes from the R.string.key resource and goes with each request.
                // enqueue runs the call asynchronously and reports to exactly one of the two
                // callbacks below.
                ApiClient.getInstance().getApiService().fetchEffectCategories(context.getString(R.string.key)).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {

                        // Network or conversion failures end here with only a log line. The
                        // first-run flag is left unchanged, so a later call repeats the same
                        // branch.
                        Log.e("Api_failure", call.toString() + ":" + t.getMessage() + ":");
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                        Log.e("Api_success", response.toString());
                        // Non-2xx replies are ignored entirely. A successful reply is assumed to
                        // carry a non-null body and category list; a null body would throw on the
                        // next line.
                        if (response.isSuccessful()) {

                            Log.e("Api", response.body().getEffectCategories().size() + ":");

                            // The flag defaults to true when it was never written, so a fresh
                            // install takes the bulk-insert branch.
                            Boolean isFirstRun = context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE)
                                    .getBoolean("isFirstRun12", true);

                            // First run: every category in the reply is saved without checking the
                            // table. Each one's items are then fetched with firstRun true, so they
                            // are bulk-inserted too.
                            if (isFirstRun){

                                for (int j = 0; j < response.body().getEffectCategories().size(); j++) {

                                    // The thumbnail file name is the text after the last slash.
                                    // For example, "cats/thumbs/pic.png" gives "pic.png", a path
                                    // with no slash gives itself, and "cats/" gives "cats" because
                                    // split drops trailing empty strings. A null thumb throws
                                    // NullPointerException.
                                    String[] parts = response.body().getEffectCategories().get(j).getThumb().split("/");
                                    String thumbFileName = parts[parts.length - 1];


                                    // Constructor order is name, thumb file name, full thumb path,
                                    // id as category key, description, image, position, tag.
                                    // Swapping any two of these strings still compiles but stores
                                    // them in the wrong columns.
                                    Go3CategoryItem categoryItem = new Go3CategoryItem(response.body().getEffectCategories().get(j).getName(),
                                                                                        thumbFileName,
                                                                                        response.body().getEffectCategories().get(j).getThumb(),
                                                                                        response.body().getEffectCategories().get(j).getId(),
                                                                                        response.body().getEffectCategories().get(j).getDescription(),
                                                                                        response.body().getEffectCategories().get(j).getImage(),
                                                                                        response.body().getEffectCategories().get(j).getPosition(),
                                                                                        response.body().getEffectCategories().get(j).getTag());

                                    categoryItem.save();

                                    // Each call posts its own delayed request, so the item syncs
                                    // for all categories run independently and finish in no fixed
                                    // order.
                                    EffectSyncHelper.syncEffectCategoryItems(response.body().getEffectCategories().get(j).getId(), true, context);
                                }
                            }
                            else {

                                // Later runs: apiCatKeys collects every server id, so local rows
                                // can be checked against it after new ones are inserted.
                                ArrayList<String> apiCatKeys = new ArrayList<>();

                                for (int j = 0; j < response.body().getEffectCategories().size(); j++) {

                                    apiCatKeys.add(response.body().getEffectCategories().get(j).getId());
                                }


                                // Only the category key column is selected, which is all the
                                // membership test below needs.
                                List<Go3CategoryItem> localCat = SQLite.select(Sticker2CategoryAdapter.CAT_KEY)
                                        .from(Go3CategoryItem.class).queryList();

                                ArrayList<String> localCatKeys = new ArrayList<>();

                                for (int l = 0; l < localCat.size(); l++) {

                                    localCatKeys.add(localCat.get(l).getCatKey());
                                }


                                // Inserts categories whose id is not yet stored. localCatKeys is
                                // not updated inside this loop, so an id listed twice in the reply
                                // and absent locally is passed to save() twice.
                                for (int k = 0; k < response.body().getEffectCategories().size(); k++) {

                                    if (!localCatKeys.contains(response.body().getEffectCategories().get(k).getId())) {

                                        String[] parts = response.body().getEffectCategories().get(k).getThumb().split("/");
                                        String thumbFileName = parts[parts.length - 1];


                                        Go3CategoryItem categoryItem = new Go3CategoryItem(response.body().getEffectCategories().get(k).getName(),
                                                thumbFileName,
                                                response.body().getEffectCategories().get(k).getThumb(),
                                                response.body().getEffectCategories().get(k).getId(),
                                                response.body().getEffectCategories().get(k).getDescription(),
                                                response.body().getEffectCategories().get(k).getImage(),
                                                response.body().getEffectCategories().get(k).getPosition(),
                                                response.body().getEffectCategories().get(k).getTag());

                                        categoryItem.save();

                                    }
                                }


                                // The second pass reloads keys together with COMPLETE, so the rows
                                // just inserted take part in the pruning check.
                                ArrayList<Go3CategoryItem> go3CategoryItems = new ArrayList<>();


                                List<Go3CategoryItem> localCat2 = SQLite.select(Sticker2CategoryAdapter.CAT_KEY, Sticker2CategoryAdapter.COMPLETE)
                                        .from(Go3CategoryItem.class).queryList();

                                localCatKeys.clear();
                                // Both lists are filled in this one loop, so index i points to
                                // the same row in localCatKeys and go3CategoryItems.
                                for (int l = 0; l < localCat2.size(); l++) {
                                    localCatKeys.add(localCat2.get(l).getCatKey());
                                    go3CategoryItems.add(localCat2.get(l));
                                }

                                // remove local categories the server no longer lists, unless their status is 1
                                for (int i = 0; i < localCatKeys.size(); i++) {

                                    // Example: with server ids {a, b} and local rows a, c
                                    // (complete 1) and d (complete 0), a is listed, c is kept
                                    // because of its value 1, and d is removed along with its
                                    // items.
                                    if (!apiCatKeys.contains(localCatKeys.get(i))) {

                                        Log.e("key...",go3CategoryItems.get(i).getComplete()+"::");

                                        if(go3CategoryItems.get(i).getComplete() != 1) {

                                            Log.e("key",go3CategoryItems.get(i).getComplete()+"::");

                                            // Both deletes run asynchronously, so the rows may
                                            // still exist when the item syncs below are posted.
                                            // The category row is matched by CAT_KEY and its items
                                            // by their catKey column.
                                            SQLite.delete(Go3CategoryItem.class)
                                                    .where(Sticker2CategoryAdapter.CAT_KEY.is(localCatKeys.get(i)))
                                                    .async().execute();

                                            SQLite.delete(SubSticker2CategoryModel.class)
                                                    .where(SubSticker2CategoryAdapter.catKey
                                                            .is(localCatKeys.get(i)))
                                                    .async().execute();

                                        }
                                    }

                                }

                                // Every category the server lists, old or new, gets an item sync
                                // with firstRun false. A category added above has no local items
                                // yet, so all of its items go through the missing-key insert.
                                for (int j = 0; j < response.body().getEffectCategories().size(); j++) {

                                    EffectSyncHelper.syncEffectCategoryItems(response.body().getEffectCategories().get(j).getId(), false, context);
                                }
                            }


                            // commit() writes the flag synchronously before returning. This runs
                            // only after a successful reply, whichever branch ran.
                            context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit()
                                    .putBoolean("isFirstRun12", false).commit();

                        }
                    }
                });
            }
        }, 500);
    }


    /**
     * Syncs the items of one category. With firstRun true it saves every item in the reply; with
     * false it inserts missing items and removes ones the server dropped. It needs a calling
     * thread with a Looper and waits 500 ms before sending.
     */
    public static void syncEffectCategoryItems(final String catKey, final boolean firstRun, final Context context) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                ApiClient.getInstance().getApiService().fetchEffectCategoryItems(catKey, context.getString(R.string.key)).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {

                        // Failure only logs, and the local items for this category stay as they
                        // were.
                        Log.e("Api_failure", call.toString() + ":" + t.getCause() + ":" + t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                        // Non-successful replies are skipped. A successful one is assumed to carry
                        // a non-null body and item list.
                        if (response.isSuccessful()) {

                            Log.e("Api", response.body().getEffectItems().size() + ":");


                            if (firstRun) {
                                // First run: every item in the reply is saved with no check
                                // against rows already stored.
                                for (int i = 0; i < response.body().getEffectItems().size(); i++) {

                                    // imgName is the last path segment of the image path, so
                                    // "sets/7/star.png" yields "star.png".
                                    String[] parts = response.body().getEffectItems().get(i).getImage().split("/");
                                    String imgName = parts[parts.length - 1];

                                    Log.e("i...", response.body().getEffectItems().get(i).getId() + ":");

                                    // Arguments are image file name, item id as key, full image
                                    // path, owning category key, size and demo image.
                                    // Long.parseLong throws NumberFormatException for a size that
                                    // is null, empty or non-numeric, which ends this loop and
                                    // leaves the later items unsaved.
                                    SubSticker2CategoryModel model = new SubSticker2CategoryModel(
                                            imgName,
                                            response.body().getEffectItems().get(i).getId(),
                                            response.body().getEffectItems().get(i).getImage(),
                                            catKey,
                                            Long.parseLong(response.body().getEffectItems().get(i).getImageSize()),
                                            response.body().getEffectItems().get(i).getDemoImage());

                                    model.save();
                                }
                            } else {

                                // apiSubCatKeys holds every item id in the reply and is used below
                                // to find local items the server dropped.
                                ArrayList<String> apiSubCatKeys = new ArrayList<>();

                                for (int i = 0; i < response.body().getEffectItems().size(); i++) {

                                    apiSubCatKeys.add(response.body().getEffectItems().get(i).getId());
                                }


                                ArrayList<String> localSubCatKeys = new ArrayList<>();

                                // Reads only the key column, and only for items whose catKey
                                // equals this category.
                                List<SubSticker2CategoryModel> localSubCat = SQLite.select(SubSticker2CategoryAdapter.key).from(SubSticker2CategoryModel.class)
                                        .where(SubSticker2CategoryAdapter.catKey.eq(catKey)).queryList();

                                for (int l = 0; l < localSubCat.size(); l++) {

                                    localSubCatKeys.add(localSubCat.get(l).getKey());
                                }

                                // localSubCatKeys is not refreshed inside this loop, so an id
                                // repeated in the reply and absent locally is passed to save()
                                // twice.
                                for (int k = 0; k < response.body().getEffectItems().size(); k++) {

                                    if (!localSubCatKeys.contains(response.body().getEffectItems().get(k).getId())) {

                                        String[] parts = response.body().getEffectItems().get(k).getImage().split("/");
                                        String imgName = parts[parts.length - 1];

                                        SubSticker2CategoryModel model = new SubSticker2CategoryModel(
                                                imgName,
                                                response.body().getEffectItems().get(k).getId(),
                                                response.body().getEffectItems().get(k).getImage(),
                                                catKey,
                                                Long.parseLong(response.body().getEffectItems().get(k).getImageSize()),
                                                response.body().getEffectItems().get(k).getDemoImage());

                                        model.save();

                                        // A newly added item sets the owning category's COMPLETE
                                        // back to 0, asynchronously. That value is not 1, so a
                                        // later category sync may remove the category if the
                                        // server drops it.
                                        SQLite.update(Go3CategoryItem.class)
                                                .set(Sticker2CategoryAdapter.COMPLETE.eq(0))
                                                .where(Sticker2CategoryAdapter.CAT_KEY.is(catKey))
                                                .async().execute();
                                    }
                                }
                                ArrayList<SubSticker2CategoryModel> subSticker2CategoryModels = new ArrayList<SubSticker2CategoryModel>();

                                // Re-reads the rows so that keys inserted above are included. Both
                                // lists are filled in one loop, which keeps index i aligned.
                                List<SubSticker2CategoryModel> localSubCat2 = SQLite.select(SubSticker2CategoryAdapter.key, SubSticker2CategoryAdapter.complete)
                                        .from(SubSticker2CategoryModel.class)
                                        .where(SubSticker2CategoryAdapter.catKey.eq(catKey)).queryList();

                                localSubCatKeys.clear();

                                for (int l = 0; l < localSubCat2.size(); l++) {

                                    localSubCatKeys.add(localSubCat2.get(l).getKey());
                                    subSticker2CategoryModels.add(localSubCat2.get(l));
                                }

                                // Items missing from the reply are deleted unless their complete
                                // value is 1. For example, server ids {x} with local x, y
                                // (complete 1) and z (complete 0) keeps x and y and deletes z.
                                for (int i = 0; i < localSubCatKeys.size(); i++) {
                                    if (!apiSubCatKeys.contains(localSubCatKeys.get(i))) {
                                        Log.e("sub key......",subSticker2CategoryModels.get(i).getComplete()+":");

                                        if(subSticker2CategoryModels.get(i).getComplete() != 1) {
                                            Log.e("sub key", subSticker2CategoryModels.get(i).getComplete() + ":");
                                            // The delete runs asynchronously and matches rows by
                                            // their key column.
                                            SQLite.delete(SubSticker2CategoryModel.class)
                                                    .where(SubSticker2CategoryAdapter.key.is(localSubCatKeys.get(i)))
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
