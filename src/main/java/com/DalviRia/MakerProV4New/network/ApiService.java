/*
 * Declares the server's GET endpoints for Retrofit, which builds each request from the base URL,
 * the path and the query parameters. Every method returns an ApiResponse Call that can run once,
 * by execute or enqueue.
 */
package com.DalviRia.MakerProV4New.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The content server's calls. Each sends the API key; the item lists take the category id.
 */
public interface ApiService {

    @GET("filters")
    Call<ApiResponse> getFilters(@Query("key") String key);

    @GET("categories")
    Call<ApiResponse> getCategories(@Query("key") String key);

    @GET("stickers")
    Call<ApiResponse> getStickers(@Query("key") String key);

    @GET("filters/categories")
    Call<ApiResponse> getFilterCategoryList(@Query("key") String key);

    /**
     * Example: getFilterList("7", k) requests filters/items?category=7&key=k relative to the base
     * URL. Retrofit leaves out a query parameter whose value is null.
     */
    @GET("filters/items")
    Call<ApiResponse> getFilterList(@Query("category") String categoryId, @Query("key") String key);

    @GET("go3/categories")
    Call<ApiResponse> getGo3CategoryList(@Query("key") String key);

    @GET("go3/items")
    Call<ApiResponse> getGo3ItemList(@Query("category") String categoryId, @Query("key") String key);

    @GET("stickers/categories")
    Call<ApiResponse> fetchStickerCategories(@Query("key") String key);

    @GET("stickers/items")
    Call<ApiResponse> fetchStickerCategoryItems(@Query("category") String categoryId, @Query("key") String key);

    @GET("effects/categories")
    Call<ApiResponse> fetchEffectCategories(@Query("key") String key);

    @GET("effects/items")
    Call<ApiResponse> fetchEffectCategoryItems(@Query("category") String categoryId, @Query("key") String key);
}
