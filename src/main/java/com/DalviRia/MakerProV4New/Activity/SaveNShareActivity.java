/*
 * Displays AppData.currentBitmap and offers several ways out. Share writes it to a new JPEG and
 * opens a system chooser. onSocialShareClick writes the same file, then sends it straight to the
 * app whose package matches the clicked button's prefix, or opens a chooser for other views.
 * Tapping the image opens PreviewActivity with this screen's "imagePath" extra. If there is no
 * current bitmap, the screen finishes and opens ImagePickerActivity instead.
 */
package com.DalviRia.MakerProV4New.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/**
 * Shows AppData.currentBitmap and saves it as JPEG under the app's external Pictures directory, shared
 * through a FileProvider content Uri.
 */
public class SaveNShareActivity extends AppCompatActivity {

    ImageView icBack, image;
    RelativeLayout relativeLayout;
    View share, editAnother;

    /**
     * Writes AppData.currentBitmap as JPEG before it returns, so the file is whole when its Uri is
     * handed on. Returns false when the write failed.
     */
    private static boolean saveBitmapToFile(final File file){
        // try-with-resources closes the stream on both the success and the IOException path.
        try (FileOutputStream out = new FileOutputStream(file))
        {
            Log.e("bitmap...width",""+ AppData.currentBitmap.getWidth());
            Log.e("bitmap...height",""+AppData.currentBitmap.getHeight());
            // JPEG quality 100 is the highest setting.
            boolean written = AppData.currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return written;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the content Uri only when share is false. With share true it opens a chooser and
     * returns null. It also returns null when no temp file could be created or written.
     */
    public static Uri saveAndShare(Context context, boolean share) {
        File outputDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES); //context being the Activity pointer
        // createTempFile adds its own random digits to this prefix, so two saves in the same
        // millisecond still get distinct files.
        String imgName = "IMG_" + Calendar.getInstance().getTimeInMillis();

        File outputFile = null;
        try {
            outputFile = File.createTempFile(imgName, ".jpg", outputDir);
        } catch (IOException e) {
            e.printStackTrace();

        }

        // The null check short-circuits, so saveBitmapToFile is never given a file that failed to
        // be created.
        if(outputFile != null && saveBitmapToFile(outputFile)){
            // The authority string has to match the one the app's FileProvider is registered
            // under, or getUriForFile throws.
            Uri bmpUri = FileProvider.getUriForFile(context, "com.DalviRia.MakerProV4New.fileprovider", outputFile);
            if(!share)return bmpUri;

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);

            context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
        }

        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // finish does not stop onCreate, so the layout is still set below; that is why the bitmap
        // is null-checked again before it is shown.
        if (AppData.currentBitmap == null) {
            finish();
            startActivity(new Intent(this, ImagePickerActivity.class));
        }
        setContentView(R.layout.activity_save_n_share);
        share = findViewById(R.id.btnShare);
        editAnother = findViewById(R.id.editAnother);
        image = findViewById(R.id.saveImage);
        relativeLayout = findViewById(R.id.relative_view);
        icBack = findViewById(R.id.icBack);

        if (AppData.currentBitmap != null) image.setImageBitmap(AppData.currentBitmap);

        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is passed through from this activity's own intent; if it is absent,
                // PreviewActivity receives null.
                startActivity(new Intent(SaveNShareActivity.this, PreviewActivity.class).putExtra("imagePath", getIntent().getStringExtra("imagePath")));
            }
        });

        editAnother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndShare(SaveNShareActivity.this, true);
            }
        });
    }

    public void onSocialShareClick(View view) {
        Uri uri = saveAndShare(this,  false);
        if(uri == null){
            Toast.makeText(this, "Something went wrong!", Toast.LENGTH_LONG).show();
            return;
        }

        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
        builder.setStream(uri);
        builder.setType("image/jpeg");

        // The resulting intent is an ACTION_SEND carrying the content Uri as its stream with type
        // image/jpeg.
        Intent intent = builder.getIntent();
        PackageManager pm = getPackageManager();
        String pkgToOpen = "";

        switch (view.getId()){
            case R.id.btnFb:
                pkgToOpen = "com.facebook.katana";
               break;

            case R.id.btnWhatsapp:
                pkgToOpen = "com.whatsapp";
                break;
        }

        boolean isInstalled = false;
        // Lists every activity that can receive this send intent; the loop below picks the first
        // whose lower-cased package name starts with the chosen prefix.
        List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
        if(!pkgToOpen.equals("")) {
            for (ResolveInfo info : resInfos) {
                if (info.activityInfo.packageName.toLowerCase().startsWith(pkgToOpen)) {
                    isInstalled = true;
                    intent.setPackage(info.activityInfo.packageName);
                    break;
                }
            }
        }else isInstalled = true;

        // When no matching app is found, the button is disabled so the same failing target cannot
        // be tapped again.
        if (!isInstalled) {
            view.setEnabled(false);
            Toast.makeText(this, "App is not installed" , Toast.LENGTH_LONG).show();
        } else {
            if(pkgToOpen.equals(""))startActivity(Intent.createChooser(intent, "Share"));
            else startActivity(intent);
        }
    }
}
