/*
 * Shows the details of one font row, chosen by the "catname" extra, and lets the user download its
 * file into app-specific external storage, then store that file's path under "font_file" in the
 * "font" preferences. onCreate reads the row through DBFlow, and showFontDetails fills the views
 * and picks the buttons by the row's complete flag. The download button calls startDownload, which
 * queues one FileDownloader task with a listener from createListener; on completion that listener
 * marks the row complete and swaps the buttons. The listener and errorDialog fields are shared by
 * startDownload, the cancel handler and the callbacks.
 */
package com.DalviRia.MakerProV4New.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.database.FontCategory;
import com.DalviRia.MakerProV4New.database.FontCategoryAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadFont extends AppCompatActivity {

    Button catDownloadButton;
    ImageView mainImage;
    TextView titleText;
    TextView descriptionText;
    TextView nameText;
    FrameLayout frameLayout;
    ImageView thumbnailImage;
    Typeface mainTypeface;
    Button updateButton;
    Button useNowButton;
    int screenWidth;
    TextView sizeText;
    /**
     * Null until startDownload runs; it is replaced on every download, and the cancel handler
     * pauses whatever it holds.
     */
    private FileDownloadListener listener;
    String catKey;
    ArrayList<String> fontPaths = new ArrayList<>();
    RelativeLayout downloadLayout;
    ProgressBar progressBar;
    /**
     * Accumulates progressStep once per completed task and is reset to 0 at each startDownload.
     */
    int downloadedProgress = 0;
    Typeface thinTypeface;
    /**
     * Set to 100 / taskCount; with the single task queued here it is 100.
     */
    int progressStep = 0;
    int bannerHeight;
    /**
     * Once created it is never cleared, so both checks that require it to be null prevent a second
     * no-network dialog on this activity.
     */
    AlertDialog errorDialog;
    int taskCount;
    String logTag = "handle_download";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestFeature before setContentView, so this must stay ahead of the
        // layout call.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_download_font);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        }
        ImageView cancelButton = findViewById(R.id.btnCancel);
        catDownloadButton = findViewById(R.id.cat_download);
        downloadLayout = findViewById(R.id.downloadlayout);
        updateButton = findViewById(R.id.update);
        useNowButton = findViewById(R.id.use_now);
        progressBar = findViewById(R.id.progress);
        thumbnailImage = findViewById(R.id.filter1);
        frameLayout = findViewById(R.id.layoout);
        nameText = findViewById(R.id.name);
        descriptionText = findViewById(R.id.textdescription);
        titleText = findViewById(R.id.txt);
        sizeText = findViewById(R.id.size);
        mainImage = findViewById(R.id.main_image);
        mainTypeface = Typeface.createFromAsset(getAssets(), "fonts/ABeeZee.otf");
        thinTypeface = Typeface.createFromAsset(getAssets(), "fonts/thin_font.otf");
        sizeText.setTypeface(mainTypeface);
        titleText.setTypeface(mainTypeface);
        nameText.setTypeface(mainTypeface);
        descriptionText.setTypeface(thinTypeface);
        // The launching intent must carry extras; if getExtras() returned null, the next line
        // would throw.
        Bundle bundle = getIntent().getExtras();
        catKey = bundle.getString("catname");
        Log.e("name", catKey);
        // Kept final so the use-now handler can reuse the same list object and refill it at click
        // time.
        final List<FontCategory> fontList = SQLite.select().from(FontCategory.class).where(FontCategoryAdapter.KEY.eq(catKey)).queryList();
        // This may call onBackPressed for an empty key or a missing row, yet onCreate still goes
        // on to size the banner and attach the listeners.
        showFontDetails();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        int heightPixels = displaymetrics.heightPixels;
        // Multiplying before dividing keeps integer precision; for example, a 1920 px tall screen
        // gives 1920 * 520 / 1280 = 780 px.
        bannerHeight = (heightPixels * 520) / 1280;
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, bannerHeight));
        catDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A running queue stops with the screen.
                FileDownloader.getImpl().pause(listener);
                finish();
            }
        });
        useNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes first, but the handler keeps running. commit() writes the
                // preference synchronously before the handler returns. The row is read again at
                // click time, so a font downloaded on this screen gives its stored file.
                DownloadFont.super.onBackPressed();
                Font_DownloadActivity.shouldClose = true;
                fontList.clear();
                fontList.addAll(SQLite.select().from(FontCategory.class).where(FontCategoryAdapter.KEY.eq(catKey)).queryList());
                SharedPreferences.Editor edit = DownloadFont.this.getSharedPreferences("font", Context.MODE_PRIVATE).edit();
                // get(0) assumes the row still exists; an empty result would throw here.
                edit.putString("font_file", fontList.get(0).getFontFile());
                edit.commit();
            }
        });
    }

    /**
     * Only the first row matching catKey is downloaded, and the network dialog below is reached
     * only when no row matches.
     */
    private void startDownload() {
        List<BaseDownloadTask> tasks = new ArrayList<>();
        List<FontCategory> fontList = SQLite.select().from(FontCategory.class).where(FontCategoryAdapter.KEY.eq(catKey)).queryList();
        if (!fontList.isEmpty()) {
            // The folder is named by the row key, but the task below saves to .font/<filename>,
            // one level above this folder.
            String fontPath = getExternalFilesDir(null).getAbsolutePath() + "/.font/" + fontList.get(0).getKey() + "/";
            try {
                // The ".nomedia" marker keeps media scanners out of the folder, which is made
                // first. If creating it fails, the error is only printed and the download still
                // goes ahead.
                new File(fontPath).mkdirs();
                new File(fontPath, ".nomedia").createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The row's font URL is the download source.
            BaseDownloadTask fontTask = FileDownloader.getImpl().create(fontList.get(0).getFont());
            fontTask.setPath(getExternalFilesDir(null).getAbsolutePath() + "/.font/" + fontList.get(0).getFilename());
            // Tag 0 carries the font key so the listener can match the finished task to its row.
            fontTask.setTag(0, fontList.get(0).getKey());
            tasks.add(fontTask);
            downloadLayout.setVisibility(View.VISIBLE);
            downloadedProgress = 0;
            progressBar.setProgress(0);
            // The field is reassigned before the queue starts, so callbacks still arriving from an
            // earlier queue fail the identity checks in the listener and return early.
            listener = createListener(fontList.get(0).getKey());
            FileDownloadQueueSet queueSet = new FileDownloadQueueSet(listener);
            taskCount = tasks.size();
            // taskCount is at least 1 here because one task was just added, so the division cannot
            // be by zero.
            progressStep = 100 / taskCount;
            // The listener receives no progress callbacks; the bar moves only in completed.
            queueSet.disableCallbackProgressTimes();
            // Each task gets one automatic retry before error is reported.
            queueSet.setAutoRetryTimes(1);
            queueSet.downloadSequentially(tasks);
            queueSet.start();
            return;
        }
        // For example, with no matching row but a connected network this returns silently; the
        // dialog appears only when offline and none has been shown yet.
        if (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null || errorDialog != null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.internet_error_1));
        builder.setMessage(getResources().getString(R.string.internet_error));
        builder.setPositiveButton("OK", null);
        errorDialog = builder.create();
        errorDialog.show();
    }

    /**
     * fontKey is the key of the font being fetched. The finished-download UI switches only when a
     * completed task's tag 0 equals it.
     */
    private FileDownloadListener createListener(final String fontKey) {
        // Each callback first compares the task's listener with the current field so that only the
        // latest queue updates this screen.
        return new FileDownloadListener() {
            @Override
            protected void blockComplete(BaseDownloadTask task) {
                if (task.getListener() != listener) {
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (task.getListener() != listener) {
                    return;
                }
                Log.e(logTag, "completed: " + task.getId() + " : " + task.getStatus() + " : " + task.getFilename() + " : " + task.getTargetFilePath());
                String key = null;
                // Without tag 0 no row is updated and key stays null.
                if (task.getTag(0) != null) {
                    key = String.valueOf(task.getTag(0));
                    // Stores the saved path and sets complete to 1 so a later showFontDetails or a
                    // use-now click reads the file; async() runs the write off the calling thread.
                    SQLite.update(FontCategory.class).set(FontCategoryAdapter.FONT_FILE.eq(task.getTargetFilePath()), FontCategoryAdapter.COMPLETE.eq(1)).where(FontCategoryAdapter.KEY.is(key)).async().execute();
                }
                // With one task, progressStep is 100, so the bar reaches 100 here.
                downloadedProgress += progressStep;
                progressBar.setProgress(downloadedProgress);
                // A null key never equals fontKey, so the download controls stay on screen.
                if (fontKey.equals(key)) {
                    progressBar.setProgress(100);
                    downloadLayout.setVisibility(View.GONE);
                    useNowButton.setVisibility(View.VISIBLE);
                    catDownloadButton.setVisibility(View.GONE);
                    updateButton.setVisibility(View.GONE);
                }
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean continued, int soFar, int total) {
                super.connected(task, etag, continued, soFar, total);
                if (task.getListener() != listener) {
                    return;
                }
                Log.e(logTag, "connected: " + task.getId() + " : " + task.getStatus() + " : " + task.getFilename() + " : " + task.getTargetFilePath());
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFar, int total) {
                if (task.getListener() != listener) {
                }
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFar, int total) {
                if (task.getListener() != listener) {
                    return;
                }
                Log.e(logTag, "pending: " + task.getUrl() + "    " + task.getId() + " : " + task.getStatus() + " : " + task.getFilename() + " : " + task.getTargetFilePath());
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFar, int total) {
                if (task.getListener() != listener) {
                }
            }

            @Override
            protected void retry(BaseDownloadTask task, Throwable throwable, int retryCount, int soFar) {
                super.retry(task, throwable, retryCount, soFar);
                task.getListener();
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                if (task.getListener() != listener) {
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable t) {
                if (task.getListener() != listener) {
                    return;
                }
                Log.e(logTag, "error throwable: " + t.getStackTrace());
                Log.e(logTag, "error throwable: " + t.getMessage());
                Log.e(logTag, "error throwable: " + t.getLocalizedMessage());
                Log.e(logTag, "error throwable: " + t.toString());
                Log.e(logTag, "error throwable000: " + t.getCause());
                Log.e(logTag, "error: " + task.getId() + " : " + task.getStatus() + " : " + task.getFilename() + " : " + task.getTargetFilePath());
                // The same condition as in startDownload: the dialog is shown only with no active
                // network and no earlier dialog.
                if (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null && errorDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DownloadFont.this);
                    builder.setTitle(getResources().getString(R.string.internet_error_1));
                    builder.setMessage(getResources().getString(R.string.internet_error));
                    builder.setPositiveButton("OK", null);
                    errorDialog = builder.create();
                    errorDialog.show();
                }
            }
        };
    }

    /**
     * Picks the unit by taking the base-1024 logarithm of the size, truncated to an integer; for
     * example, 1536 gives log ≈ 1.06, so group 1, and 1536 / 1024 = 1.5 prints as "1.5 KB", while
     * 500 gives group 0 and "500 B".
     */
    public static String formatFileSize(long size) {
        // Zero or negative sizes return "0.0" with no unit.
        if (size <= 0) return "0.0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The pattern keeps at most one decimal and groups thousands, so 1024 prints as "1 KB".
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Fills every view from the first row matching catKey and shows either use-now or download,
     * depending on whether that row is already complete.
     */
    public void showFontDetails() {
        // An empty key or a missing row closes the screen through the default back behaviour
        // instead of filling the views.
        if (catKey.length() == 0) {
            super.onBackPressed();
            return;
        }
        final List<FontCategory> fontList = SQLite.select().from(FontCategory.class).where(FontCategoryAdapter.KEY.eq(catKey)).queryList();
        if (fontList.isEmpty()) {
            super.onBackPressed();
            return;
        }
        descriptionText.setText(fontList.get(0).getDescription());
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop();
        // Both Glide requests use the application context and center-crop their images into the
        // two image views.
        RequestManager thumbnailRequests = Glide.with(getApplicationContext());
        thumbnailRequests.setDefaultRequestOptions(requestOptions);
        thumbnailRequests.load(fontList.get(0).getTopImage()).into(thumbnailImage);
        titleText.setText(fontList.get(0).getName());
        nameText.setText(fontList.get(0).getName());
        fontPaths.clear();
        // Adding 0L widens the size to long before formatting.
        long length = fontList.get(0).getSize() + 0L;
        sizeText.setText("Size : " + formatFileSize(length));
        RequestManager imageRequests = Glide.with(getApplicationContext());
        imageRequests.setDefaultRequestOptions(requestOptions);
        imageRequests.load(fontList.get(0).getFontImage()).into(mainImage);
        // A complete value of 1 means a file was already downloaded, so only use-now stays
        // visible.
        if (fontList.get(0).getComplete() == 1) {
            useNowButton.setVisibility(View.VISIBLE);
            catDownloadButton.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            return;
        }
        // Otherwise only the download button is shown; downloadLayout keeps whatever visibility
        // the layout gives it until startDownload makes it visible.
        useNowButton.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);
        catDownloadButton.setVisibility(View.VISIBLE);
    }
}
