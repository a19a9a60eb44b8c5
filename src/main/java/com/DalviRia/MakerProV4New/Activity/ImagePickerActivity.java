/*
 * Start screen where the user takes a photo, picks an image from the gallery or picks a video, and
 * is then sent on to the matching editor screen. The camera writes to the static tempImageFile.
 * Both image paths downsample and EXIF-rotate the result and store it in AppData.currentBitmap
 * before DashboardActivity starts. Request codes 2 (video), 11 (camera) and 12 (gallery) link each
 * launcher to its branch in onActivityResult. While the screen is up, a background task writes the
 * asset stickers to internal storage, delayed API requests collect filter, category and sticker
 * entries, and native ads are loaded for the screen and for the exit dialog.
 */
package com.DalviRia.MakerProV4New.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.EncryptedBitmapLoader;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.ads.NativeAdHelper;
import com.DalviRia.MakerProV4New.api.EffectSyncHelper;
import com.DalviRia.MakerProV4New.api.FilterSync;
import com.DalviRia.MakerProV4New.api.StickerSync;
import com.DalviRia.MakerProV4New.api.StickerSyncHelper;
import com.DalviRia.MakerProV4New.api.StringTriple;
import com.DalviRia.MakerProV4New.api.StickerSync2;
import com.DalviRia.MakerProV4New.network.ApiClient;
import com.DalviRia.MakerProV4New.network.ApiResponse;
import com.DalviRia.MakerProV4New.utils.FilePathUtils;
import com.DalviRia.MakerProV4New.video.VideoActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImagePickerActivity extends AppCompatActivity {
    int pendingPickMode = 0; // 0 = none, 1 = video, 2 = image
    /**
     * Set in onCreate to temp.jpg in the app's external Pictures folder. It is handed to the
     * camera through a FileProvider URI, and case 11 and loadCapturedImage read it back.
     */
    public static File tempImageFile;
    /**
     * Its children are replaced with the inflated native ad view when the AdLoader built in
     * onCreate delivers an ad.
     */
    private CardView adContainer;

    /**
     * Wall-clock time taken just before the camera intent starts. Case 11 compares it with the
     * photo's EXIF time to tell a new capture from an old file.
     */
    private long cameraStartTime;
    /**
     * Stored by the NativeAdHelper callback in onCreate, and null after a failed load. The exit
     * dialog in onBackPressed passes it on as it stands.
     */
    UnifiedNativeAd nativeAd;

    /**
     * False from StickerLoadTask.onPreExecute until onPostExecute, which sets it to true once
     * every sticker has been processed.
     */
    public boolean stickersLoaded;

    // Load the native library
    static {
        // Runs once, when the class is first initialized. If the library cannot be found, the
        // class fails to load with UnsatisfiedLinkError.
        System.loadLibrary("collage");
    }

    /**
     * A native method that is implemented by the 'collage' native library,
     * which is packaged with this application.
     */
    public static native String getEdit();

    /**
     * Reads the camera output from tempImageFile, downsamples it, applies the EXIF orientation,
     * and publishes the result through AppData.currentBitmap before handing the path to
     * DashboardActivity. Any failure leaves this activity open with a toast.
     */
    private void loadCapturedImage(Intent data) {


        try {
            String imagePath = tempImageFile.getPath();
            Log.d("photocollage", "path = " + imagePath);

            Bitmap capturedBitmap = null;

            // File.length() is 0 both for a missing file and for an empty one. So the full-size
            // decode runs only when the camera actually wrote to the output URI.
            if (new File(imagePath).length() > 0) {
                Log.d("photocollage", "___##CAMERA_SHOULD WORK##___");

                // let's rotate

                ExifInterface exif = new ExifInterface(imagePath);
                // Width and length default to -1 when the tags are absent. If both are missing,
                // size is -1, no sampling is set, and the image is decoded at full size.
                int width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH,
                        -1);
                int height = exif.getAttributeInt(
                        ExifInterface.TAG_IMAGE_LENGTH, -1);

                int size = Math.max(width, height);
                BitmapFactory.Options options = new BitmapFactory.Options();

                if (size > 2048) {
                    // Example: a 4000-pixel side gives a sample size of 2, so the decoded side is
                    // about 2000 pixels.
                    options.inSampleSize = calculateSampleSize(size, 2048);
                }

                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap rawImage = BitmapFactory.decodeFile(imagePath, options);

                Matrix matrix = getExifRotationMatrix(imagePath);

                // Applies the orientation matrix with filtering. For an image with normal
                // orientation the matrix is identity and only a copy is made.
                capturedBitmap = Bitmap.createBitmap(rawImage, 0, 0,
                        rawImage.getWidth(), rawImage.getHeight(), matrix, true);
                AppData.currentBitmap = capturedBitmap;


            } else if (data != null) { // just get it from Bundle in
                // "data"

                capturedBitmap = (Bitmap) data.getExtras().get("data");
                // Fallback when the file is empty. Camera apps that ignore EXTRA_OUTPUT return a
                // small thumbnail in the "data" extra.
                AppData.currentBitmap = capturedBitmap;

            }
            // Throws when no bitmap was produced. That lands in the catch, so
            // DashboardActivity is started only once AppData.currentBitmap is set.
            int x = AppData.currentBitmap.getWidth();
            int y = AppData.currentBitmap.getHeight();

            Intent dashboardIntent = new Intent(this, DashboardActivity.class);
            // The extra holds tempImageFile's path even when the bitmap came from the thumbnail
            // fallback.
            dashboardIntent.putExtra("selected_image_path", imagePath);
            startActivity(dashboardIntent);

            // Closes the picker so that Back from the dashboard does not return here.
            finish();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image not supported", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Returns the power of two used as BitmapFactory's inSampleSize, doubling it while half the
     * size divided by it is still at least the threshold. Example with a threshold of 2048: size
     * 9000 gives half 4500, then 4500 >= 2048 gives 2, 2250 >= 2048 gives 4, and 1125 stops, so
     * the result is 4 (about 2250 pixels decoded). Any size at or below the threshold returns 1.
     */
    public static int calculateSampleSize(int size, int threshold) {
        int sampleSize = 1;

        if (size > threshold) {
            int half = size / 2;

            while ((half / sampleSize) >= threshold) {
                sampleSize *= 2;
            }
        }

        return sampleSize;

    }

    /**
     * Converts the EXIF orientation tag into a Matrix for Bitmap.createBitmap. The tag defaults to
     * NORMAL when missing.
     */
    private Matrix getExifRotationMatrix(String imagePath) throws IOException {

        File imageFile = new File(imagePath);
        if (!imageFile.exists())
            Log.i("Bad", "This is bad !!!");

        ExifInterface exif = new ExifInterface(imagePath);

        int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        Matrix matrix = new Matrix();

        // ORIENTATION_NORMAL, ORIENTATION_UNDEFINED and any other value fall through every case
        // and leave the identity matrix.
        switch (exifRotation) {
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;

            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;

            // postScale runs after the rotation, so the horizontal mirror is applied to the
            // already rotated image. A 180-degree turn followed by a horizontal mirror gives a
            // vertical flip.
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;

            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;

            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
        }

        return matrix;

    }


    /**
     * Wraps the input in a CipherInputStream that decrypts lazily as bytes are read, so bad data
     * shows up only during reads. The key string's bytes in the platform charset form the AES key,
     * which must be 16, 24 or 32 bytes long, and "AES" uses the provider's default mode and
     * padding. A setup failure returns null, so callers must check for it.
     */
    public static InputStream decryptStream(InputStream input, String key) {
        try {
            // Create key and cipher
            SecretKeySpec aesKey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            // decrypt the text
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            return new CipherInputStream(input, cipher);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            return null;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Registers each asset view of the inflated layout with the UnifiedNativeAdView, then fills in
     * the assets this ad has. The price and store views are registered but get no content here.
     */
    private static void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the view's space in the layout. The icon alone uses GONE below, so
            // its space collapses when it is absent.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

// This method tells the Google Mobile Ads SDK that you have finished populating your
// native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Waits 500 ms, then queues three independent Retrofit requests for filters, categories and
     * stickers, each with the app's key string. It runs from both onCreate and onResume, so a
     * fresh start triggers it twice.
     */
    public void loadApiItems() {
        // Shared by all three callbacks, and each request appends its entries in whatever order
        // the responses arrive. Retrofit on Android delivers callbacks on the main thread, so the
        // appends do not run concurrently.
        final ArrayList<StringTriple> imageLinks = new ArrayList<>();
        // The Handler is bound to the calling thread's looper. Both callers are lifecycle methods
        // on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Call<ApiResponse> filterData = ApiClient.getInstance().getApiService().getFilters(getString(R.string.key));
                Log.e("Api_start", ".............");
                filterData.enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // A failure is only logged. The other two requests go ahead on their own.
                        Log.e("Api_failure", call.toString() + ":" + t.getMessage() + ":");
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // Only 2xx responses are read, and the body and its list are then used
                        // without a null check.
                        if (response.isSuccessful()) {
                            Log.e("key", response.body().toString() + "::");
                            for (int i = 0; i < response.body().getFilters().size(); i++) {
                                Log.e("dsbs", response.body().getFilters().get(i).getCatImage());
                                // Each StringTriple takes the entry's image, id and name, in that
                                // order. The same order is used for categories and stickers.
                                imageLinks.add(new StringTriple(response.body().getFilters().get(i).getCatImage(), response.body().getFilters().get(i).getId(), response.body().getFilters().get(i).getName()));
                            }
                            imageLinks.size();
                        }
                    }
                });
                Call<ApiResponse> categoryData = ApiClient.getInstance().getApiService().getCategories(getString(R.string.key));
                categoryData.enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        Log.e("Api_failure", call.toString() + ":" + t.getMessage() + ":");
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.isSuccessful()) {
                            for (int i = 0; i < response.body().getCategories().size(); i++) {
                                Log.e("dsbs..", response.body().getCategories().get(i).getCatImage());
                                imageLinks.add(new StringTriple(response.body().getCategories().get(i).getCatImage(), response.body().getCategories().get(i).getId(), response.body().getCategories().get(i).getName()));
                            }
                            imageLinks.size();
                        }
                    }
                });
                Call<ApiResponse> stickerData = ApiClient.getInstance().getApiService().getStickers(getString(R.string.key));
                stickerData.enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        Log.e("Api_failure", call.toString() + ":" + t.getMessage() + ":");
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.isSuccessful()) {

                            for (int i = 0; i < response.body().getStickers().size(); i++) {
                                Log.e("dsbs.......", response.body().getStickers().get(i).getCatImage());
                                imageLinks.add(new StringTriple(response.body().getStickers().get(i).getCatImage(), response.body().getStickers().get(i).getId(), response.body().getStickers().get(i).getName()));
                            }
                            Log.e("image", imageLinks.size() + ":");
                            imageLinks.size();
                        }
                    }
                });
            }
        }, 500);
    }

    /**
     * Writes the bitmap as a PNG under folder/fileName only when that file does not yet exist. An
     * existing file is returned untouched, so a rerun of StickerLoadTask does not rewrite stickers
     * already saved.
     */
    public File saveBitmap(Bitmap bitmap, String fileName, File folder) throws IOException {
        File file = new File(folder.getAbsolutePath() + File.separator + fileName);
        if (!file.exists()) {
            Log.e("Save", "savebitmap: " + file.exists() + " " + file.getAbsolutePath());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect. The whole image is
            // compressed into memory before the file is written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            file.createNewFile();
            FileOutputStream fileOut = new FileOutputStream(file);
            fileOut.write(baos.toByteArray());
            fileOut.close();
        }
        return file;
    }
    private View imageButtonsPanel;

    @Override
    protected void onActivityResult(int code, int resultCode, Intent data) {
        super.onActivityResult(code, resultCode, data);
        // Uses the same fade animations as onCreate when returning from the camera or picker.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        switch (code) {

            // Video pick, from the video button or from StickerLoadTask. Only data is checked, not
            // resultCode, and this screen stays open under VideoActivity.
            case 2:
                if (data != null) {
                    // Resolves the content URI returned by the picker to a file path with
                    // FilePathUtils.
                    String path = FilePathUtils.getFilePath(this, data.getData());
                    Log.e("path", "onActivityResult: " + path);

                    // Video Intent
                    Intent videoIntent = new Intent(this, VideoActivity.class);
                    videoIntent.putExtra("videoPath", path);
                    startActivity(videoIntent);

                }
                break;

            case 11:

                // The full capture check runs only when the camera did not report RESULT_OK. A
                // photo whose EXIF time falls after cameraStartTime is still loaded, and a missing
                // tag or a parse error ends the handling with no message.
                if (resultCode != Activity.RESULT_OK) {
                    try {
                        String dateTime = new ExifInterface(tempImageFile
                                .getPath()).getAttribute(ExifInterface.TAG_DATETIME);
                        SimpleDateFormat format = new SimpleDateFormat(
                                "yyyy:MM:dd HH:mm:ss");
                        // EXIF DATETIME has one-second resolution and is parsed in the device's
                        // default time zone.
                        Date date = format.parse(dateTime);
                        long dateTimeInMillis = date.getTime();

                        // Example: a camera started at 5000 ms and an EXIF time of 4000 ms give
                        // -1000. The file predates this capture, so it is ignored.
                        long thresholdValue = dateTimeInMillis - cameraStartTime;
                        if (thresholdValue <= 0) {
                            Log.d("photocollage", "___##FILE_NOT_UPDATED##___");
                            return;
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                loadCapturedImage(data);

                break;


            // Gallery pick. It follows the same decode steps as loadCapturedImage but reads the
            // file the user chose, and it also records it in AppData.imagePath.
            case 12:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                if (data != null) {
                    try {

                        String filePath = FilePathUtils.getFilePath(this, data.getData());
                        AppData.imagePath = new File(filePath);
                        System.err.println("Image Path =====>" + filePath);

                        String selectedImagePath = filePath;
                        ExifInterface exif = new ExifInterface(
                                selectedImagePath);
                        int width = exif.getAttributeInt(
                                ExifInterface.TAG_IMAGE_WIDTH, -1);
                        int height = exif.getAttributeInt(
                                ExifInterface.TAG_IMAGE_LENGTH, -1);
                        // Tags missing from the EXIF data give -1, so no downsampling is done.
                        // Above 2048 the sample size comes from calculateSampleSize.
                        int size = Math.max(width, height);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        if (size > 2048) {
                            options.inSampleSize = calculateSampleSize(size,
                                    2048);
                        }
                        Log.d("samplesize", options.inSampleSize + " !");
                        Log.d("samplesize",
                                size + " - j 2048 - " + width + "," + height);

                        Bitmap rawImage = BitmapFactory.decodeFile(
                                selectedImagePath, options);

                        Matrix matrix = getExifRotationMatrix(selectedImagePath);

                        Bitmap bitmapCapture = Bitmap.createBitmap(rawImage, 0, 0,
                                rawImage.getWidth(), rawImage.getHeight(),
                                matrix, true);

                        // AppData.currentBitmap gets its own rotated copy, built separately from
                        // bitmapCapture, whose size is only read below.
                        AppData.currentBitmap = Bitmap.createBitmap(rawImage, 0, 0,
                                rawImage.getWidth(), rawImage.getHeight(),
                                matrix, true);

                        int bw = bitmapCapture.getWidth();
                        int bh = bitmapCapture.getHeight();

                        Intent dashboardIntent = new Intent(this,
                                DashboardActivity.class);
                        dashboardIntent.putExtra("selected_image_path", filePath);
                        startActivity(dashboardIntent);

                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Image not supported", Toast.LENGTH_LONG).show();
                    }
                }
                break;


            // Codes 2, 11 and 12 are the only ones this activity launches. Any other code reaching
            // here shows the toast.
            default:
                Toast.makeText(this, "REQUEST CODE NOT IDENTIFIED",
                        Toast.LENGTH_LONG).show();
                break;
        }

    }

    ProgressDialog progressDialog;

    /**
     * Replaces the default Back behavior with a confirmation bottom sheet that may also show the
     * stored native ad.
     */
    @Override
    public void onBackPressed() {
        BottomSheetDialog exitDialog = new BottomSheetDialog(this);
        View exitDialogView = getLayoutInflater().inflate(R.layout.dialog_discard_back, null);
        exitDialog.setContentView(exitDialogView);

        TextView tvTitle = exitDialogView.findViewById(R.id.textViewTitle);
        tvTitle.setText("Are you sure you want to exit?");

        Button okay = exitDialogView.findViewById(R.id.okaybtn);
        Button cancel = exitDialogView.findViewById(R.id.cancelbtn);
        ViewGroup adContainer = exitDialogView.findViewById(R.id.adContainer);

        NativeAdHelper.showNativeAd(this, adContainer, nativeAd);

        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming exit closes this screen and drops the shared bitmap reference held in
                // AppData.
                finish();
                AppData.currentBitmap = null;
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });


        // With a transparent window background, only the inflated layout's own background is
        // drawn.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request media access
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 and later split media access into READ_MEDIA_IMAGES and READ_MEDIA_VIDEO.
            // These requests use code 100, which onRequestPermissionsResult does not handle.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES}, 100);
        }

        // Request video access
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_VIDEO}, 100);
        }

        // Assigned before any button exists, so the camera listener and case 11 always find a file
        // object.
        tempImageFile = new File(
                getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "temp.jpg");
        Log.d("photocollage", "___##ACTIVITY_ON_CREATE##___");

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // requestFeature must be called before setContentView, or the window rejects it.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_image_picker);

        // Loads the ad that the exit dialog shows later, and keeps it in the nativeAd field.
        NativeAdHelper.loadNativeAd(this, new NativeAdHelper.NativeAdCallback() {
            @Override
            public void onNativeAdLoaded(UnifiedNativeAd ad) {
                nativeAd = ad;

            }

            @Override
            public void onNativeAdFailed() {
                nativeAd = null;

            }
        });

        // Request code 10 also falls outside the switch in onRequestPermissionsResult, so its
        // result shows no message.
        ActivityCompat.requestPermissions(this,
                new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        "camera", android.Manifest.permission.CAMERA,
                        android.Manifest.permission.RECORD_AUDIO,
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.CAPTURE_VIDEO_OUTPUT},
                10);

        com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic("new");

        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        // execute() runs onPreExecute at once on this thread, so the dialog it builds is replaced
        // by the one built just below. onPostExecute dismisses whichever dialog the field holds
        // when it runs.
        new StickerLoadTask().execute();
        imageButtonsPanel = findViewById(R.id.image_buttons_panel);
        View btnCamera = findViewById(R.id.btnCamer2);
        View btnPhoto = findViewById(R.id.btnGallery);
        View btnVideo = findViewById(R.id.btnVideo);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait Loading Sticker in Background...");
        progressDialog.setCancelable(false); // Prevent user from dismissing by tapping outside


        // The two version branches cover disjoint API ranges, so exactly one of them runs on each
        // tap. Both launch under code 2.
        btnVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // On Android 13 and later the picker opens right after the permission request,
                // without waiting for the answer.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(ImagePickerActivity.this,
                            new String[]{android.Manifest.permission.READ_MEDIA_VIDEO,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                    // Launch your video picker here
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // setType clears the data URI passed to the constructor, so the picker is
                    // resolved by ACTION_PICK and the video MIME type alone.
                    intent.setType("video/*");
                    startActivityForResult(intent, 2); // Use a unique request code
                    progressDialog.dismiss();
                }


                // For Android 12 and below
                if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    ActivityCompat.requestPermissions(ImagePickerActivity.this,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);

                    if (ContextCompat.checkSelfPermission(ImagePickerActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ImagePickerActivity.this,
                                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                    } else {
                        // Already granted, launch picker
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("video/*");
                        startActivityForResult(intent, 2);
                        progressDialog.dismiss();
                    }
                }

            }
        });

        // Queues the delayed API fetch first, then calls each sync helper in turn with this
        // activity as context.
        loadApiItems();


        StickerSync2
                .syncGo3Categories(this);
        StickerSync
                .initialize(this);
        StickerSyncHelper
                .syncStickerCategories(this);
        FilterSync
                .syncCategories(this);

        EffectSyncHelper
                .syncEffectCategories(this);



        btnCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If no camera app can handle the intent, or the device reports no camera, the tap
                // does nothing.
                Intent takePictureIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getPackageManager()) != null
                        && getApplicationContext()
                        .getPackageManager()
                        .hasSystemFeature(PackageManager.FEATURE_CAMERA)) {

                    File file = tempImageFile;

                    // The authority must match a FileProvider declared in the manifest, or
                    // getUriForFile throws.
                    Uri photoURI = FileProvider.getUriForFile(
                            ImagePickerActivity.this,
                            "com.DalviRia.MakerProV4New.fileprovider",
                            file);


                    Intent cameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);

                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            photoURI);

                    // A content URI is readable only by apps granted access, so each app that can
                    // handle the capture intent is given read and write access to the output file.
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(
                            takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoURI,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                    Log.d("photocollage", "___##CAMERA_STARTED##___");

                    // Recorded just before the launch so that case 11 can compare it with the new
                    // photo's EXIF time.
                    cameraStartTime = System.currentTimeMillis();
                    startActivityForResult(cameraIntent,
                            11);

                }
            }
        });

        btnPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(ImagePickerActivity.this,
                            new String[]{android.Manifest.permission.READ_MEDIA_IMAGES,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                    // Uses the same asynchronous-request pattern as the video button. The gallery
                    // opens under code 12 only once READ_MEDIA_IMAGES was already granted when the
                    // check ran.
                    if (ContextCompat.checkSelfPermission(ImagePickerActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(ImagePickerActivity.this,
                                new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                    } else {
                        // Already granted, launch picker
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, 12); // Use a unique request code
                    }
                }


                // For Android 12 and below
                if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    ActivityCompat.requestPermissions(ImagePickerActivity.this,
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);

                    if (ContextCompat.checkSelfPermission(ImagePickerActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ImagePickerActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                    } else {
                        // Already granted, launch picker
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, 12);
                    }
                }
            }
        });

        // Initializes the ads SDK with the app id before the loader below requests an ad.
        MobileAds.initialize(this,
                getString(R.string.admob_app_id));
        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_AD_UNIT_ID");


        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Show the ad
                View adView = LayoutInflater.from(ImagePickerActivity.this)
                        .inflate(R.layout.native_view, null);
                UnifiedNativeAdView unifiedAdView = adView.findViewById(R.id.unified);
                populateNativeAdView(unifiedNativeAd, unifiedAdView);
                // Removing the old views first keeps only the most recent ad in the container.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });

        // A failed load is only logged, and the container keeps whatever it already holds.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("fail", "onAdFailedToLoad: " + errorCode);

            }
        };

// Set the adListener.
        builder.withAdListener(adListener);

        builder.withNativeAdOptions(new NativeAdOptions.Builder().build());

        AdLoader adLoader = builder.build();


        // Load the ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only code 1, used by the video and photo buttons, gets feedback. Just the first permission's
     * result is checked, and a grant does nothing further, so the user must tap the button again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                return;

        }
    }

    @Override
    public void onResume() {
        super.onResume();


        // Runs on every return to this screen, including coming back from a picker, and adds
        // another round of the three requests.
        loadApiItems();

    }

    /**
     * Runs on a worker thread and turns the 1941 asset stickers into PNG files under the internal
     * Stickers folder. The follow-up steps run on the main thread.
     */
    private class StickerLoadTask extends AsyncTask<String, String, String> {
        private String result;

        @Override
        protected String doInBackground(String... strings) {
            // Load stickers from assets


            File filesDir = new File(getFilesDir() + File.separator + "Stickers");
            // mkdir creates the folder on the first run and simply returns false once it already
            // exists.
            filesDir.mkdir();
            // Example: i = 0 loads asset image_1.png.e and writes image_1.png, and the last index,
            // 1940, handles image_1941.
            for (int i = 0; i < 1941; i++) {
                String path = "image_" + (i + 1) + ".png.e";
                Bitmap bitmap = EncryptedBitmapLoader.loadFromAssets(ImagePickerActivity.this, path, "sticker");
                try {
                    File file = saveBitmap(bitmap, "image_" + (i + 1) + ".png", filesDir);
                    Log.e("Sticker...", "doInBackground: " + file.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        /**
         * Runs on the main thread after the loop. It marks the stickers as loaded, then starts the
         * picker chosen in pendingPickMode, under the same request codes that onActivityResult
         * handles.
         */
        @Override
        protected void onPostExecute(String result) {
            Log.e("onPostExecute", "onPostExecute: " + pendingPickMode);

            stickersLoaded = true;
            progressDialog.dismiss();
            if (pendingPickMode == 1) {
                Intent intent = new Intent();
                intent.setType("video/*");
                // Mode 1 uses an ACTION_GET_CONTENT chooser rather than ACTION_PICK, and its
                // result still lands in case 2.
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Video"), 2);
            } else if (pendingPickMode == 2) {

                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, 12); // Use a unique request code

            }
            progressDialog.dismiss();

        }

        /**
         * Runs on the calling thread before doInBackground. It builds a non-cancelable dialog and
         * clears stickersLoaded.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ImagePickerActivity.this);
            progressDialog.setMessage("Please Wait..");
            progressDialog.setCancelable(false);


            stickersLoaded = false;

        }
    }
}
