/*
 * Shows one downloadable category of sub files read from a local DBFlow database, and downloads
 * the category thumbnail and its sub files into a hidden per-category folder under the app's
 * external files directory. loadCategory fills the header, total size and preview grid. It then
 * calls refreshButtons, which compares the stored completion flags and the files on disk to pick
 * one of three buttons and to refill pendingDownloads. startDownload turns pendingDownloads into a
 * sequential FileDownloader queue. The queue's listener writes each finished path and completion
 * flag back to the database and advances the progress bar. The download layout's visibility is
 * shared state: while it is shown, onResume leaves the screen alone, and back asks for
 * confirmation before pausing the queue and resetting the flags.
 */
package com.DalviRia.MakerProV4New.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.database.Go3Category;
import com.DalviRia.MakerProV4New.database.Go3CategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubGo3Category;
import com.DalviRia.MakerProV4New.database.SubGo3CategoryAdapter;
import com.DalviRia.MakerProV4New.view.LocalizedStrings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Download_Go3 extends AppCompatActivity {
    /**
     * Category key from the "catname" intent extra; every query and folder path on this screen is
     * built from it.
     */
    String catKey;
    Button catDownloadButton,updateButton, useNowButton;
    /**
     * Created the first time no network is found and kept afterwards, so the no-network dialog is
     * built at most once per activity instance.
     */
    AlertDialog networkDialog;
    ImageView btnCancel, filterImage;
    GridView gridView;
    TextView sizeText, nameText, descriptionText;
    /**
     * One preview image URL (urlMain) per sub entry of the category, in query order; the grid
     * adapter reads it by position.
     */
    ArrayList<String> previewUrls = new ArrayList<>();
    TextView titleText;
    /**
     * Listener of the queue started most recently; it is null until startDownload queues
     * something. Callbacks from tasks bound to any other listener are ignored, and the pause calls
     * stop the tasks bound to this one.
     */
    private FileDownloadListener downloadListener;
    /**
     * Stored path1 values of the category's sub entries in query order, rebuilt by refreshButtons.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    ProgressBar progressBar;
    /**
     * After refreshButtons runs, this holds only the distinct completion flags, not one flag per
     * entry.
     */
    ArrayList<Integer> completeStates = new ArrayList<>();
    Typeface thinTypeface;
    /**
     * Sub entries to download; refreshButtons clears it and loadPendingFiles refills it from the
     * database.
     */
    ArrayList<SubGo3Category> pendingDownloads = new ArrayList<>();
    Typeface boldTypeface;
    RelativeLayout downloadLayout;
    int screenWidth;
    FrameLayout layoutFrame;
    /**
     * Height of the header frame, scaled from the screen height by 520/1280.
     */
    int imageHeight;
    /**
     * Number of queued tasks, counting the category thumbnail.
     */
    int totalFiles;
    /**
     * Percent shown by the progress bar; it grows by progressStep for each completed task.
     */
    int progress = 0;
    /**
     * Integer share of 100 for one task, so rounding can leave the bar short until the last key
     * forces 100.
     */
    int progressStep = 0;

    String logTag = "handle_download";

    /**
     * Builds one task for the category thumbnail and one for each pending sub entry, and starts
     * them only when pendingDownloads has entries. With nothing pending it only checks for a
     * network and may show the no-network dialog.
     */
    private void startDownload() {
        List<BaseDownloadTask> tasks = new ArrayList<>();
        // The row for catKey is used without a null check, so the category must exist in the
        // database.
        Go3Category category = SQLite.select().from(Go3Category.class)
                .where(Go3CategoryAdapter.CAT_KEY.eq(catKey))
                .querySingle();

        BaseDownloadTask catThumbTask = FileDownloader.getImpl().create(category.getThumbUrl());
        // The thumbnail is stored under the catKey folder, while sub files go under each entry's
        // getCatKey() folder.
        catThumbTask.setPath(getExternalFilesDir(null).getAbsolutePath() + "/.go3/" + catKey + "/" + category.getImageName());
        // Tag key 1 carries the category key, so the completion handler can tell the thumbnail
        // apart from sub files, which use tag key 0.
        catThumbTask.setTag(1, category.getCatKey());

        // Added first, so with sequential downloading the thumbnail finishes before any sub file.
        tasks.add(catThumbTask);

        if (!pendingDownloads.isEmpty()) {
            String lastKey = null;
            for (int i = 0; i < pendingDownloads.size(); i++) {
                // lastKey is the key of the final entry in pendingDownloads; the completion
                // handler compares each completed key against it. It is never null here because
                // this branch runs only when the list is non-empty.
                lastKey = pendingDownloads.get(pendingDownloads.size() - 1).getKey();
                // Each sub entry's folder gets an empty .nomedia file, which keeps Android's media
                // scanner from listing these files in galleries.
                String path = getExternalFilesDir(null).getAbsolutePath() + "/.go3/" + pendingDownloads.get(i).getCatKey() + "/";
                File noMedia = new File(path, ".nomedia");

                try {
                    // The folder is made first; createNewFile returns false if .nomedia already
                    // exists. An IOException is only printed, and the file is still queued.
                    noMedia.getParentFile().mkdirs();
                    noMedia.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                BaseDownloadTask task = FileDownloader.getImpl().create(pendingDownloads.get(i).getUrl1());
                task.setPath(getExternalFilesDir(null).getAbsolutePath() + "/.go3/" + pendingDownloads.get(i).getCatKey() + "/" + pendingDownloads.get(i).getName());
                // Tag key 0 holds the sub entry key, used to update that row once its file
                // completes.
                task.setTag(0, pendingDownloads.get(i).getKey());

                tasks.add(task);
            }

            // Showing the download layout marks a download as running: onResume then skips
            // reloading, and back asks for confirmation.
            downloadLayout.setVisibility(View.VISIBLE);
            progress = 0;
            progressBar.setProgress(0);

            // Every pending entry comes from one category query, so the first entry's catKey
            // stands for all of them; lastKey lets the listener detect the end of the queue.
            downloadListener = createDownloadListener(
                    lastKey,
                    pendingDownloads.get(0).getCatKey()
            );
            // A new listener replaces the field on every call, so callbacks that still arrive for
            // an earlier queue fail the identity check in the listener.
            FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);
            totalFiles = tasks.size();
            // totalFiles is at least 2 here, so the division is never by zero. Example: 3 sub
            // files plus the thumbnail give 4 tasks and a step of 25. With 6 tasks the step is 16,
            // so five completions show 80 and the last one sets 100.
            progressStep = 100 / totalFiles;

            // Without per-chunk progress callbacks, the bar moves only when a task completes.
            queueSet.disableCallbackProgressTimes();
            // A failing task is retried once automatically before error is called.
            queueSet.setAutoRetryTimes(1);
            // Runs the tasks one at a time in list order.
            queueSet.downloadSequentially(tasks);
            queueSet.start();
        } else {
            // Reached when no sub entries are pending; the only case reported is the absence of an
            // active network.
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork == null) {
                if (networkDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            Download_Go3.this);
                    builder.setTitle(getResources().getString(R.string.internet_error_1));
                    builder.setMessage(getResources().getString(R.string.internet_error));
                    builder.setPositiveButton("OK", null);
                    networkDialog = builder.create();
                    networkDialog.show();
                }
            }
        }
    }

    /**
     * Rebuilds completeStates as the distinct completion states of the category's sub entries and
     * filePaths as their stored paths, then sets which button is visible.
     */
    private void refreshButtons(String catKey) {
        completeStates.clear();
        filePaths.clear();
        // Same query as loadPendingFiles, read here only for each entry's complete flag and path1.
        List<SubGo3Category> ovCategoryList = SQLite.select().from(SubGo3Category.class).where(SubGo3CategoryAdapter.CAT_KEY.eq(catKey))
                .queryList();
        for (int i = 0; i < ovCategoryList.size(); i++) {
            completeStates.add(ovCategoryList.get(i).getComplete());
            filePaths.add(ovCategoryList.get(i).getPath1());
        }
        // Keep only the distinct completion states
        Set<Integer> uniqueStates = new HashSet<>();
        uniqueStates.addAll(completeStates);
        completeStates.clear();
        completeStates.addAll(uniqueStates);

        // Cleared before each refill, so repeated calls from onResume do not queue entries twice.
        pendingDownloads.clear();

        // A single distinct state equal to 1 means every sub entry is marked complete. Even then,
        // every file path and the category thumbnail must still exist on disk before "use now" is
        // shown; until then the download button is.
        if (completeStates.size() == 1 && completeStates.get(0) == 1) {
            useNowButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            catDownloadButton.setVisibility(View.VISIBLE);
            for (int i = 0; i < filePaths.size(); i++) {
                File file = new File(filePaths.get(i));
                if (!file.exists()) {
                    // Any missing file queues the whole category again. The return leaves the
                    // download button set above.
                    loadPendingFiles(catKey);
                    return;
                } else {
                    Go3Category category = SQLite.select().from(Go3Category.class)
                            .where(Go3CategoryAdapter.CAT_KEY.eq(this.catKey))
                            .querySingle();

                    // This uses the catKey field, not the parameter, to find the category
                    // thumbnail.
                    File thumbFile = new File(category.getThumbPath());

                    if (!thumbFile.exists()) {
                        loadPendingFiles(catKey);
                        return;
                    }
                }
            }
            // Reached only when every path and the thumbnail were found, which leaves
            // pendingDownloads empty.
            useNowButton.setVisibility(View.VISIBLE);
            catDownloadButton.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
        } else {
            // Two distinct flags, such as 0 and 1, mean part of the category is marked downloaded,
            // so only update is offered. It queues every sub entry again, not just the missing
            // ones.
            if (completeStates.size() == 2) {
                updateButton.setVisibility(View.VISIBLE);
                useNowButton.setVisibility(View.GONE);
                catDownloadButton.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.GONE);
            } else {
                // Covers a single flag other than 1, more than two distinct flags, and a category
                // with no sub entries. In that last case pendingDownloads stays empty, and the
                // download button reaches only the network check.
                useNowButton.setVisibility(View.GONE);
                updateButton.setVisibility(View.GONE);
                catDownloadButton.setVisibility(View.VISIBLE);
            }

            loadPendingFiles(catKey);
        }
    }

    /**
     * Listener shared by every task of one queue. Only completed and error act; the other
     * callbacks just test listener identity. lastKey marks the final sub file in queue order.
     */
    private FileDownloadListener createDownloadListener(String lastKey, String catKey) {
        return new FileDownloadListener() {
            @Override
            protected void blockComplete(BaseDownloadTask task) {
                if (task.getListener() == downloadListener) {
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (task.getListener() == downloadListener) {
                }
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (task.getListener() == downloadListener) {
                }
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (task.getListener() == downloadListener) {
                }
            }

            @Override
            protected void retry(BaseDownloadTask task, Throwable e, int retryCount, int soFarBytes) {
                super.retry(task, e, retryCount, soFarBytes);
                if (task.getListener() == downloadListener) {
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                if (task.getListener() == downloadListener) {
                }
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue,
                              int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                if (task.getListener() == downloadListener) {
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (task.getListener() == downloadListener) {
                    {
                        Log.e(logTag, "completed: " + task.getId() + " : " + task.getStatus() + " : " + task.getFilename() + " : " + task.getTargetFilePath());

                        // Tag 0 marks a sub category file, tag 1 the category thumbnail
                        String completedKey = null;
                        if (task.getTag(0) != null) {
                            completedKey = String.valueOf(task.getTag(0));
                            // The async update runs as a background DBFlow transaction, so this
                            // callback does not wait for the row to be written.
                            SQLite.update(SubGo3Category.class)
                                    .set(SubGo3CategoryAdapter.PATH1.eq(task.getTargetFilePath()),
                                            SubGo3CategoryAdapter.COMPLETE.eq(1))
                                    .where(SubGo3CategoryAdapter.KEY.is(completedKey))
                                    .async()
                                    .execute();
                        } else if (task.getTag(1) != null) {
                            completedKey = String.valueOf(task.getTag(1));
                            SQLite.update(Go3Category.class)
                                    .set(Go3CategoryAdapter.CAT_THUMB_PATH.eq(task.getTargetFilePath()),
                                            Go3CategoryAdapter.COMPLETE.eq(1))
                                    .where(Go3CategoryAdapter.CAT_KEY.is(completedKey))
                                    .async()
                                    .execute();
                        }

                        // Counted for every completed task, thumbnail included.
                        progress += progressStep;
                        progressBar.setProgress(progress);

                        // The end is detected only when the last sub entry finishes, which is the
                        // final task because tasks run in order. completedKey is null when neither
                        // tag is set, and equals then simply returns false.
                        if (lastKey.equals(completedKey)) {
                            // Forced to 100 because the integer steps can fall short, as with 6
                            // tasks summing to 96.
                            progressBar.setProgress(100);
                            downloadLayout.setVisibility(View.GONE);
                            useNowButton.setVisibility(View.VISIBLE);
                            catDownloadButton.setVisibility(View.GONE);
                            updateButton.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // An error leaves progress unchanged and only reports a missing network, through
                // the same once-built dialog as startDownload.
                if (task.getListener() == downloadListener) {
                    Log.e(logTag, "error throwable: " + e.getStackTrace());
                    Log.e(logTag, "error throwable: " + e.getMessage());
                    Log.e(logTag, "error throwable: " + e.getLocalizedMessage());
                    Log.e(logTag, "error throwable: " + e.toString());
                    Log.e(logTag, "error throwable000: " + e.getCause());

                    Log.e(logTag, "error: " + task.getId() + " : " + task.getStatus() + " : " + task.getFilename() + " : " + task.getTargetFilePath());

                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork == null) {
                        if (networkDialog == null) {
                            AlertDialog.Builder builder = new AlertDialog
                                    .Builder(Download_Go3.this);
                            builder.setTitle(getResources().getString(R.string.internet_error_1));
                            builder.setMessage(getResources().getString(R.string.internet_error));
                            builder.setPositiveButton("OK", null);
                            networkDialog = builder.create();
                            networkDialog.show();
                        }
                    }
                }
            }
        };
    }

    /**
     * Formats a byte count with 1024-based units and at most one decimal. Example: for 1536,
     * log10(1536)/log10(1024) is about 1.06, truncated to 1; 1536/1024 = 1.5, printed as "1.5 KB".
     * For 500 the group is 0, giving "500 B".
     */
    public static String formatSize(long size) {
        // Zero and negative sizes return "0.0" with no unit, since log10 is undefined for them.
        if (size <= 0) return "0.0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The truncating cast picks the power of 1024 that selects the unit.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Appends every sub entry of catKey to pendingDownloads without clearing the list first;
     * refreshButtons clears it before calling this.
     */
    public void loadPendingFiles(String catKey) {
        List<SubGo3Category> subCategories = SQLite.select().from(SubGo3Category.class).where(SubGo3CategoryAdapter.CAT_KEY.eq(catKey))
                .queryList();

        for (int j = 0; j < subCategories.size(); j++) {
            pendingDownloads.add(subCategories.get(j));
        }
    }

    /**
     * An empty catKey or a category missing from the database closes the screen through the
     * superclass, bypassing the back confirmation.
     */
    public void loadCategory() {
        if (catKey.length() == 0) {
            super.onBackPressed();
        } else {
            List<Go3Category> categories = SQLite.select().from(Go3Category.class).where(Go3CategoryAdapter.CAT_KEY.eq(catKey))
                    .queryList();
            if (categories.isEmpty()) {
                super.onBackPressed();
            } else {
                {
                    descriptionText.setText(categories.get(0).getCatDescription());
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.centerCrop();
                    // Glide is bound to the application context, so the request does not follow
                    // this activity's lifecycle.
                    RequestManager imageLoader = Glide.with(getApplicationContext());
                    imageLoader.setDefaultRequestOptions(requestOptions);
                    imageLoader.load(categories.get(0).getCatImage())
                            .into(filterImage);
                    titleText.setText(categories.get(0).getCatName());
                    nameText.setText(categories.get(0).getCatName());
                    previewUrls.clear();

                    // Sum of the sub entries' stored size values, which formatSize treats as
                    // bytes.
                    long totalSize = 0;
                    List<SubGo3Category> subCatList = SQLite.select().from(SubGo3Category.class).where(SubGo3CategoryAdapter.CAT_KEY.eq(catKey))
                            .queryList();
                    for (int i = 0; i < subCatList.size(); i++) {
                        previewUrls.add(subCatList.get(i).getUrlMain());
                        totalSize = totalSize + subCatList.get(i).getSize();
                    }

                    Log.e("si", formatSize(totalSize) + ":");

                    sizeText.setText("Size : " + formatSize(totalSize));
                    // A new adapter on each call redraws the grid from the refreshed previewUrls.
                    Download_Go3.GridImageAdapter adapter = new Download_Go3.GridImageAdapter();
                    gridView.setAdapter(adapter);

                    // Runs after the texts and grid are set, to choose the buttons and fill
                    // pendingDownloads.
                    refreshButtons(catKey);
                }
            }
        }
    }

    /**
     * Asks for confirmation only while the download layout is shown; otherwise back behaves as
     * usual.
     */
    @Override
    public void onBackPressed() {
        Log.e("onback", "onback");
        if (downloadLayout.getVisibility() == View.VISIBLE) {
            Log.e("onback", "onback");
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setMessage("Are you sure?");
            builder.setPositiveButton(LocalizedStrings.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Closes through the superclass so this override is not entered again; the
                    // steps after it still run in this click handler.
                    Download_Go3.super.onBackPressed();

                    SQLite.select().from(SubGo3Category.class)
                            .where(SubGo3CategoryAdapter.CAT_KEY.eq(catKey))
                            .queryList();

                    // Stop the running queue and mark the category's files as not downloaded
                    FileDownloader.getImpl().pause(downloadListener);
                    // pauseAll also stops tasks bound to any other listener in the downloader.
                    FileDownloader.getImpl().pauseAll();

                    // Every sub entry of the category, including files that finished, is marked
                    // not complete. With all flags 0, refreshButtons shows the download button on
                    // the next visit.
                    SQLite.update(SubGo3Category.class)
                            .set(SubGo3CategoryAdapter.COMPLETE.eq(0))
                            .where(SubGo3CategoryAdapter.CAT_KEY.eq(catKey))
                            .async()
                            .execute();

                    // Deletes only top-level entries of the library's default save root;
                    // File.delete fails on directories that are not empty.
                    File tempDir = new File(FileDownloadUtils.getDefaultSaveRootPath());
                    if (tempDir.exists() && tempDir.isDirectory()) {
                        File[] tempfile = tempDir.listFiles();
                        if (tempfile != null)
                            for (File file : tempfile) {
                                file.delete();
                            }
                    }
                }
            });
            builder.setNegativeButton(LocalizedStrings.getString("Cancel", R.string.Cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Binds the views, loads the category named by the "catname" extra, sizes the header frame and
     * wires the buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to be called before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_download__go3);

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            // permitAll lets the synchronous database queries and File checks run on the main
            // thread without StrictMode violations.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        btnCancel = findViewById(R.id.btnCancel);
        catDownloadButton = findViewById(R.id.cat_download);
        downloadLayout = findViewById(R.id.downloadlayout);
        useNowButton = findViewById(R.id.use_now);
        titleText = findViewById(R.id.txt);
        updateButton = findViewById(R.id.update);
        layoutFrame = findViewById(R.id.layoout);
        progressBar = findViewById(R.id.progress);
        filterImage = findViewById(R.id.filter1);
        gridView = findViewById(R.id.lstview);
        sizeText = findViewById(R.id.size);
        nameText = findViewById(R.id.name);
        descriptionText = findViewById(R.id.textdescription);
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/ABeeZee.otf");
        thinTypeface = Typeface.createFromAsset(getAssets(), "fonts/thin_font.otf");
        sizeText.setTypeface(boldTypeface);
        titleText.setTypeface(boldTypeface);
        nameText.setTypeface(boldTypeface);
        descriptionText.setTypeface(thinTypeface);
        // getExtras() and the "catname" value are used without null checks, so the starting intent
        // must carry them.
        catKey = getIntent().getExtras().getString("catname");
        Log.e("name", catKey);
        // Called before the frame is sized. onResume, which follows onCreate, calls it again
        // unless a download is showing.
        loadCategory();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // Example: a 1920-pixel-tall screen gives 1920*520/1280 = 780. Multiplying first keeps the
        // integer division from losing the ratio.
        imageHeight = metrics.heightPixels * 520 / 1280;

        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(screenWidth, imageHeight);
        layoutFrame.setLayoutParams(frameParams);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A running queue stops with the screen.
                FileDownloader.getImpl().pause(downloadListener);
                finish();
            }
        });
        // Download and update both call startDownload; refreshButtons has already chosen what gets
        // queued.
        catDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });

        useNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes through the superclass to skip the confirmation, then records catKey
                // under "key2" in "catname2". commit() writes synchronously.
                Download_Go3.super.onBackPressed();
                Go3_DownloadActivity.shouldClose = true;
                SharedPreferences preferences = getSharedPreferences("catname2",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("key2", catKey);
                editor.commit();
            }
        });
    }

    /**
     * Runs right after onCreate and whenever the screen returns, refreshing texts and buttons from
     * the database.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A running download keeps its progress and buttons.
        if (downloadLayout.getVisibility() != View.VISIBLE) {
            loadCategory();
        }
    }

    /**
     * One grid cell per urlMain value in previewUrls.
     */
    class GridImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return previewUrls.size();
        }

        @Override
        public Object getItem(int i) {
            // Items are identified by position only; getItem and getItemId both return the index.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a new cell instead of reusing the view passed in.
            View v = getLayoutInflater().inflate(R.layout.layout_grid_itemframe, viewGroup, false);

            ImageView imageView = v
                    .findViewById(R.id.image);

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.centerCrop();
            RequestManager imageLoader = Glide.with(getApplicationContext());
            imageLoader.setDefaultRequestOptions(requestOptions);
            // Loads the URL at this position, center-cropped, into the cell's image.
            imageLoader.load(previewUrls.get(i))
                    .into(imageView);

            return v;
        }
    }
}
