package com.DalviRia.MakerProV4New;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.DalviRia.MakerProV4New.Activity.ImagePickerActivity;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads encrypted images from files, assets, or raw resources,
 * decrypts them with the key from ImagePickerActivity,
 * and returns them as Bitmap objects.
 */
public class EncryptedBitmapLoader  {

    // Load encrypted image from asset folder
    public static Bitmap loadFromAssets(Context context, String imageName, String folderName) {
        AssetManager assetManager = context.getAssets();
        // Any IOException from opening or decrypting makes this return null instead of throwing.
        // The asset stream is closed on every way out, which also ends its wrappers.
        try (InputStream inputStream = assetManager.open(folderName + "/" + imageName)) {

            // Flag 0 is Base64.DEFAULT. Malformed Base64 throws IllegalArgumentException, which
            // the IOException catch below does not handle.
            byte[] decodedBytes = Base64.decode(ImagePickerActivity.getEdit(), 0);
            // Converted with the platform default charset before being passed to decryptStream.
            String strData = new String(decodedBytes);

            InputStream decryptedStream = ImagePickerActivity.decryptStream(inputStream, strData);

            BufferedInputStream bufferedStream = new BufferedInputStream(decryptedStream);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // BitmapFactory treats any inSampleSize of 1 or less as 1, so this value and the 0
            // used below both decode at full size.
            options.inSampleSize = 1;

            // Returns null, not an exception, when the decrypted bytes are not a decodable image.
            return BitmapFactory.decodeStream(bufferedStream, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Load encrypted image from file path
    public static Bitmap loadFromFile(Context context, String filePath) {
        try (InputStream inputStream = new FileInputStream(filePath)) {

            byte[] decodedBytes = Base64.decode(ImagePickerActivity.getEdit(), 0);
            String strData = new String(decodedBytes);

            InputStream decryptedStream = ImagePickerActivity.decryptStream(inputStream, strData);

            BufferedInputStream bufferedStream = new BufferedInputStream(decryptedStream);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 0;

            return BitmapFactory.decodeStream(bufferedStream, null, options);
        } catch (IOException e) {
            Log.e("jkkk", "Encrypt_File: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    // Load encrypted image from raw resource
    public static Bitmap loadFromResource(int resourceId) {
        // The stream is opened before the try block, so a bad resourceId throws
        // Resources.NotFoundException to the caller. ApplicationLoader.applicationContext must
        // already be set.
        Resources resources = ApplicationLoader.applicationContext.getResources();
        InputStream inputStream = resources.openRawResource(resourceId);
        // The raw stream is closed on every way out, which also ends its wrappers.
        try {
            byte[] decodedBytes = Base64.decode(ImagePickerActivity.getEdit(), 0);
            String strData = new String(decodedBytes);

            InputStream decryptedStream = ImagePickerActivity.decryptStream(inputStream, strData);

            BufferedInputStream bufferedStream = new BufferedInputStream(decryptedStream);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 0;

            return BitmapFactory.decodeStream(bufferedStream, null, options);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
