/*
 * Shows one filter category from the DBFlow database (image, name, description, summed size and
 * sticker previews) and switches between download, update and use-now buttons by the status values
 * of the category's Sticker rows and whether their files exist. loadCategoryInfo fills the views
 * and calls applyDownloadState. That method calls collectDownloadFiles, which fills the parallel
 * lists startDownload reads. startDownload turns those lists, the category thumbnail and the
 * sticker thumbnails into one FileDownloader queue that runs in order. The listener from
 * createTaskListener writes each finished file's path back to its row and advances the bar. While
 * downloadLayout is visible, back asks for confirmation, then resets the statuses and pauses the
 * queue.
 */
package com.DalviRia.MakerProV4New.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.DalviRia.MakerProV4New.database.Sticker;
import com.DalviRia.MakerProV4New.database.SubFilterCategoryAdapter;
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

public class DownloadActivity extends AppCompatActivity {
    /**
     * Full value of the progress bar. Divided by the task count it gives the step added per
     * finished task; with 7 tasks the step is 14, so 7 completions reach only 98 and the last-file
     * check sets 100.
     */
    private static final int PROGRESS_STEP_TOTAL = 100;
    /**
     * SharedPreferences file and key under which use-now stores catKey.
     */
    private static final String PREF_NAME = "catname";
    private static final String PREF_KEY_CATEGORY = "key";
    private static final String TYPEFACE_REGULAR = "fonts/ABeeZee.otf";
    private static final String TYPEFACE_THIN = "fonts/thin_font.otf";

    RelativeLayout downloadLayout;
    ProgressBar progressBar;
    ImageView cancelButton;
    Button downloadButton;
    Button useNowButton;
    Button updateButton;
    ImageView filterImage;
    TextView titleView;
    TextView nameView;
    TextView descriptionView;
    TextView sizeView;
    FrameLayout layoutContainer;
    LinearLayout previewList;
    /**
     * Category key from the "catname" extra; every query in the class filters on it.
     */
    String catKey;
    int screenWidth;
    int previewHeight;
    Typeface regularFont;
    Typeface thinFont;
    /**
     * Local paths of sticker files that applyDownloadState checks for existence.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    /**
     * downloadUrls, downloadIds, folderNames, fileNames and fileTypes are parallel lists. Index i
     * describes one file in each. collectDownloadFiles appends to them and applyDownloadState
     * clears them.
     */
    ArrayList<String> downloadUrls = new ArrayList<>();
    ArrayList<String> downloadIds = new ArrayList<>();
    ArrayList<String> folderNames = new ArrayList<>();
    ArrayList<String> fileNames = new ArrayList<>();
    ArrayList<Integer> fileTypes = new ArrayList<>();
    /**
     * Distinct status values of the category's stickers after applyDownloadState removes
     * duplicates.
     */
    ArrayList<Integer> completeStates = new ArrayList<>();
    ArrayList<String> previewUrls = new ArrayList<>();
    /**
     * Created at most once per activity. Because of the null checks, the no-network dialog appears
     * only the first time.
     */
    AlertDialog errorDialog;
    int taskCount;
    int progressValue = 0;
    /**
     * Progress added per completed task, set in startDownload before the queue starts.
     */
    int progressStep = 0;
    String logTag = "handle_download";
    private FileDownloadListener downloadListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // requestFeature must come before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_download);
        // Lets the main thread do disk and network work without StrictMode flagging it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll()
                    .build();
            StrictMode.setThreadPolicy(policy);
        }

        cancelButton = findViewById(R.id.btnCancel);
        downloadButton = findViewById(R.id.cat_download);
        downloadLayout = findViewById(R.id.downloadlayout);
        updateButton = findViewById(R.id.update);
        useNowButton = findViewById(R.id.use_now);
        progressBar = findViewById(R.id.progress);
        filterImage = findViewById(R.id.filter1);
        layoutContainer = findViewById(R.id.layoout);
        previewList = findViewById(R.id.lstview);
        nameView = findViewById(R.id.name);
        descriptionView = findViewById(R.id.textdescription);
        titleView = findViewById(R.id.txt);
        sizeView = findViewById(R.id.size);
        regularFont = Typeface.createFromAsset(getAssets(), TYPEFACE_REGULAR);
        thinFont = Typeface.createFromAsset(getAssets(), TYPEFACE_THIN);
        sizeView.setTypeface(regularFont);
        titleView.setTypeface(regularFont);
        nameView.setTypeface(regularFont);
        descriptionView.setTypeface(thinFont);
        Bundle extras = getIntent().getExtras();
        // The extra is expected to be present; loadCategoryInfo calls length() on this value.
        catKey = extras.getString("catname");
        Log.e("name", catKey);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Integer math, multiplying before dividing. A 1920-pixel-tall screen gives 1920*520/1280
        // = 780.
        previewHeight = screenHeight * 520 / 1280;
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(screenWidth, previewHeight);
        layoutContainer.setLayoutParams(containerParams);
        // Runs before the listeners are set, so the buttons already match the stored state when
        // they become clickable.
        loadCategoryInfo();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A running queue stops with the screen.
                FileDownloader.getImpl().pause(downloadListener);
                DownloadActivity.this.finish();
            }
        });
        // Download and update run the same method on the lists gathered by the latest
        // applyDownloadState.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadActivity.this.startDownload();
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadActivity.this.startDownload();
            }
        });
        useNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass back handler directly, so this class's confirmation dialog
                // is skipped. commit writes the preference before returning.
                DownloadActivity.super.onBackPressed();
                Fiter_DownloadActivity.shouldClose = true;
                SharedPreferences.Editor editor = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
                editor.putString(PREF_KEY_CATEGORY, catKey);
                editor.commit();
            }
        });
    }

    private void startDownload() {
        List<BaseDownloadTask> tasks = new ArrayList<>();

        // The category row must exist, since its thumbnail URL and image name are read without a
        // check.
        com.DalviRia.MakerProV4New.database.FilterCategory catThumb = (com.DalviRia.MakerProV4New.database.FilterCategory) SQLite.select().from(com.DalviRia.MakerProV4New.database.FilterCategory.class).where(com.DalviRia.MakerProV4New.database.FilterCategoryAdapter.CAT_KEY.eq(catKey)).querySingle();
        BaseDownloadTask catThumbTask = FileDownloader.getImpl().create(catThumb.getCatThumbUrl());
        // Saved under .overlay/<catKey>/ with key 3, which the listener uses to mark the category
        // row COMPLETE.
        catThumbTask.setPath(getExternalFilesDir(null).getAbsolutePath() + "/.overlay/" + catKey + "/" + catThumb.getImageName());
        catThumbTask.setTag(3, catThumb.getImageName());
        tasks.add(catThumbTask);

        // With nothing collected, the method returns before any download, dropping the thumbnail
        // task built above. The dialog appears only when there is also no active network.
        if (downloadUrls.isEmpty()) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() == null && errorDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DownloadActivity.this);
                builder.setTitle(getResources().getString(R.string.internet_error_1));
                builder.setMessage(getResources().getString(R.string.internet_error));
                builder.setPositiveButton("OK", null);
                errorDialog = builder.create();
                errorDialog.show();
            }
            return;
        }

        String lastFileName = null;
        for (int i = 0; i < downloadUrls.size(); i++) {
            // Each pass stores the same value, the last entry of fileNames; for ["a.png", "b.png"]
            // it is "b.png". The listener compares each finished task's tag value to it to decide
            // that the download is over. Sticker thumbnail tasks queued after that file can still
            // be running then.
            lastFileName = fileNames.get(fileNames.size() - 1);
            String folderPath = getExternalFilesDir(null).getAbsolutePath() + "/.overlay/" + folderNames.get(i) + "/";
            // A .nomedia file tells Android's media scanner to skip the folder, which is made
            // first. A failure to create it is only logged and the download still goes ahead.
            File folder = new File(folderPath, ".nomedia");
            try {
                // mkdirs creates the whole folder chain. createNewFile returns false without error
                // when the file is already there.
                folder.getParentFile().mkdirs();
                folder.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            String url = downloadUrls.get(i);
            BaseDownloadTask fileTask = FileDownloader.getImpl().create(url);
            // The key passed to setTag is the file type (0, 1 or 2) and the value is the file name. The
            // listener uses these to find the matching database row.
            fileTask.setPath(getExternalFilesDir(null).getAbsolutePath() + "/.overlay/" + folderNames.get(i) + "/" + fileNames.get(i));
            fileTask.setTag(fileTypes.get(i), fileNames.get(i));
            tasks.add(fileTask);
        }

        // One extra task per sticker: the URL comes from getLocalPath, the folder from getImageUrl
        // and the name from getRemotePath, with tag key 4.
        List<Sticker> stickers = SQLite.select().from(Sticker.class).where(SubFilterCategoryAdapter.CAT_KEY.eq(catKey)).queryList();
        for (int i = 0; i < stickers.size(); i++) {
            BaseDownloadTask stickerTask = FileDownloader.getImpl().create(stickers.get(i).getLocalPath());
            stickerTask.setPath(getExternalFilesDir(null).getAbsolutePath() + "/.overlay/" + stickers.get(i).getImageUrl() + "/" + stickers.get(i).getRemotePath());
            stickerTask.setTag(4, stickers.get(i).getRemotePath());
            tasks.add(stickerTask);
        }

        // onBackPressed and onResume both treat a visible downloadLayout as a download in
        // progress.
        downloadLayout.setVisibility(View.VISIBLE);
        progressValue = 0;
        progressBar.setProgress(0);

        // Callbacks completed and error act only when task.getListener() returns this stored object, and onBackPressed
        // passes it to FileDownloader.getImpl().pause, so it must be assigned before the queue is started.
        downloadListener = createTaskListener(lastFileName, folderNames.get(0));

        FileDownloadQueueSet downloadQueue = new FileDownloadQueueSet(downloadListener);
        // No per-byte progress callbacks. The bar moves only once per completed task, each task
        // gets one automatic retry, and tasks run one after another in list order.
        downloadQueue.disableCallbackProgressTimes();
        downloadQueue.setAutoRetryTimes(1);
        downloadQueue.downloadSequentially(tasks);

        // At least two tasks reach this line (the thumbnail plus one file), so the division cannot
        // be by zero. Three files, a thumbnail and two sticker thumbnails give 6 tasks and a step
        // of 16.
        taskCount = tasks.size();
        Log.e("task", "" + taskCount);
        progressStep = PROGRESS_STEP_TOTAL / taskCount;
        Log.e("pro", "" + progressStep);
        // Started only after progressStep is set, so the first completed callback adds the right
        // amount.
        downloadQueue.start();
    }

    private void applyDownloadState(String catKey) {
        completeStates.clear();
        filePaths.clear();
        List<Sticker> stickers = SQLite.select().from(Sticker.class).where(SubFilterCategoryAdapter.CAT_KEY.eq(catKey)).queryList();
        // One status per sticker. Stickers with width 1 add their thumb path as well, matching the
        // two-file case in collectDownloadFiles.
        for (int i = 0; i < stickers.size(); i++) {
            int completeState = stickers.get(i).getSortOrder();
            completeStates.add(Integer.valueOf(completeState));
            filePaths.add(stickers.get(i).getImagePath());
            if (stickers.get(i).getWidth() == 1) {
                filePaths.add(stickers.get(i).getThumbPath());
            }
        }

        // Keeps distinct values only, so statuses [1, 0, 1] become {0, 1}, size 2, which selects
        // the update branch. HashSet order is unspecified, so the code reads get(0) only when
        // there is a single value.
        Set<Integer> uniqueStates = new HashSet<>();
        uniqueStates.addAll(completeStates);
        completeStates.clear();
        completeStates.addAll(uniqueStates);

        // Cleared before collectDownloadFiles appends, so repeated calls from onResume do not
        // queue the same file twice.
        downloadUrls.clear();
        fileTypes.clear();
        downloadIds.clear();
        fileNames.clear();
        folderNames.clear();

        // a single status of 1 means every file of the category is marked as downloaded
        if (completeStates.size() == 1 && completeStates.get(0) == 1) {
            // Download stays offered when a file below is missing; use-now replaces it otherwise.
            useNowButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            // Null paths are skipped. The first missing file collects the files to download and
            // leaves the download button showing.
            for (int i = 0; i < filePaths.size(); i++) {
                if (filePaths.get(i) != null) {
                    File file = new File(filePaths.get(i));
                    if (!file.exists()) {
                        collectDownloadFiles(catKey);
                        return;
                    }
                    // The category thumbnail path is checked once for each non-null sticker path.
                    // The row must exist and have a thumbnail path.
                    com.DalviRia.MakerProV4New.database.FilterCategory category = (com.DalviRia.MakerProV4New.database.FilterCategory) SQLite.select().from(com.DalviRia.MakerProV4New.database.FilterCategory.class).where(com.DalviRia.MakerProV4New.database.FilterCategoryAdapter.CAT_KEY.eq(this.catKey)).querySingle();
                    if (!new File(category.getCatThumbPath()).exists()) {
                        collectDownloadFiles(catKey);
                        return;
                    }
                }
            }
            // Every listed file and the thumbnail exist.
            useNowButton.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
        } else {
            // Two distinct values means a mix of finished and unfinished stickers. Any other
            // count, including zero when the category has no stickers, shows the download button.
            // With zero stickers nothing is collected and startDownload returns early.
            if (completeStates.size() == 2) {
                updateButton.setVisibility(View.VISIBLE);
                useNowButton.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.GONE);
            } else {
                useNowButton.setVisibility(View.GONE);
                updateButton.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
            }
            collectDownloadFiles(catKey);
        }

    }

    private FileDownloadListener createTaskListener(final String lastFileName, final String folderName) {
        return new FileDownloadListener() {
            @Override
            protected void blockComplete(BaseDownloadTask task) {
                task.getListener();
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Ignores tasks owned by an older listener. If download is pressed twice, the
                // first queue's tasks keep the replaced listener and stop updating rows and the
                // bar.
                if (task.getListener() != downloadListener) {
                    return;
                }
                Log.e(logTag, "completed: " + task.getId() + " : " + task.getStatus() + " : " + task.getFilename() + " : " + task.getTargetFilePath());

                // tags 0-2: sticker files, 3: category thumbnail, 4: sticker thumbnail
                String fileId = null;
                // getTag(key) returns the value stored by setTag with that key. Keys 0 and 1 both
                // update the first path and name columns, and key 1 is read only when key 0 is
                // absent.
                if (task.getTag(0) != null || task.getTag(1) != null) {
                    if (task.getTag(0) != null) {
                        fileId = String.valueOf(task.getTag(0));
                    } else {
                        fileId = String.valueOf(task.getTag(1));
                    }
                    // Asynchronous update: the row whose first name column equals the file name
                    // gets the saved path and a status of 1.
                    SQLite.update(Sticker.class).set(SubFilterCategoryAdapter.PATH1.eq(task.getTargetFilePath()), SubFilterCategoryAdapter.COMPLETE.eq(1)).where(SubFilterCategoryAdapter.NAME1.is(fileId)).async().execute();
                } else if (task.getTag(2) != null) {
                    fileId = String.valueOf(task.getTag(2));
                    SQLite.update(Sticker.class).set(SubFilterCategoryAdapter.PATH2.eq(task.getTargetFilePath()), SubFilterCategoryAdapter.COMPLETE.eq(1)).where(SubFilterCategoryAdapter.NAME2.is(fileId)).async().execute();
                } else if (task.getTag(3) != null) {
                    fileId = String.valueOf(task.getTag(3));
                    SQLite.update(com.DalviRia.MakerProV4New.database.FilterCategory.class).set(com.DalviRia.MakerProV4New.database.FilterCategoryAdapter.CAT_THUMB_PATH.eq(task.getTargetFilePath()), com.DalviRia.MakerProV4New.database.FilterCategoryAdapter.COMPLETE.eq(1)).where(com.DalviRia.MakerProV4New.database.FilterCategoryAdapter.IMAGE_NAME.is(fileId)).async().execute();
                } else if (task.getTag(4) != null) {
                    fileId = String.valueOf(task.getTag(4));
                    Log.e("ab", fileId);
                    SQLite.update(Sticker.class).set(SubFilterCategoryAdapter.CAMERA_FILTER_PATH.eq(task.getTargetFilePath()), SubFilterCategoryAdapter.COMPLETE.eq(1)).where(SubFilterCategoryAdapter.CAMERA_FILTER_NAME.is(fileId)).async().execute();
                }

                // A failed task adds nothing. If the failed task is the one named lastFileName,
                // the layout stays visible and back still asks for confirmation.
                progressValue += progressStep;
                progressBar.setProgress(progressValue);

                // fileId stays null when no known tag key matched; equals then returns false and
                // the screen does not switch. Otherwise the bar jumps to 100 and use-now replaces
                // the other buttons.
                if (lastFileName.equals(fileId)) {
                    progressBar.setProgress(PROGRESS_STEP_TOTAL);
                    downloadLayout.setVisibility(View.GONE);
                    useNowButton.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);
                    updateButton.setVisibility(View.GONE);
                }
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                task.getListener();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable throwable) {
                if (task.getListener() != downloadListener) {
                    return;
                }
                Log.e(logTag, "error throwable: " + throwable.getStackTrace());
                Log.e(logTag, "error throwable: " + throwable.getMessage());
                Log.e(logTag, "error throwable: " + throwable.getLocalizedMessage());
                Log.e(logTag, "error throwable: " + throwable.toString());
                Log.e(logTag, "error throwable000: " + throwable.getCause());
                Log.e(logTag, "error: " + task.getId() + " : " + task.getStatus() + " : " + task.getFilename() + " : " + task.getTargetFilePath());

                // Errors are only logged unless there is no active network and no dialog has been
                // made yet.
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm.getActiveNetworkInfo() == null && errorDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DownloadActivity.this);
                    builder.setTitle(getResources().getString(R.string.internet_error_1));
                    builder.setMessage(getResources().getString(R.string.internet_error));
                    builder.setPositiveButton("OK", null);
                    errorDialog = builder.create();
                    errorDialog.show();
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                task.getListener();
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Logs the URL of each queued task as it becomes pending.
                Log.e(":::.................", task.getUrl());
                task.getListener();
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                task.getListener();
            }

            @Override
            protected void retry(BaseDownloadTask task, Throwable throwable, int retryCount, int soFarBytes) {
                super.retry(task, throwable, retryCount, soFarBytes);
                task.getListener();
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                task.getListener();
            }
        };
    }

    /**
     * Picks the largest 1024-based unit not above the size, using floor(log10(size) /
     * log10(1024)). For 1,500,000 that index is 2, giving 1500000 / 1048576 = "1.4 MB". For 1023
     * it gives "1,023 B". Zero or negative sizes give "0.0".
     */
    public static String formatSize(long size) {
        if (size <= 0L) {
            return "0.0";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int i = (int) (Math.log10(size) / Math.log10(1024.0D));
        // The pattern keeps at most one decimal and groups thousands with the default locale's
        // symbols.
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024.0D, i)) + " " + units[i];
    }

    /**
     * Appends without clearing, so the caller must clear the lists first. A sticker with width 0
     * adds one entry of type 0. Width 1 adds two: type 1 from getTags and getDescription, then
     * type 2 from getShape and getCategory. Other widths add nothing. Widths [0, 1] give three
     * entries with types [0, 1, 2].
     */
    public void collectDownloadFiles(String catKey) {
        List stickers = SQLite.select().from(Sticker.class).where(SubFilterCategoryAdapter.CAT_KEY.eq(catKey)).queryList();

        for (int i = 0; i < stickers.size(); i++) {
            if (((Sticker) stickers.get(i)).getWidth() == 0) {
                downloadUrls.add(((Sticker) stickers.get(i)).getTags());
                folderNames.add(((Sticker) stickers.get(i)).getImageUrl());
                downloadIds.add(((Sticker) stickers.get(i)).getKey());
                fileTypes.add(0);
                fileNames.add(((Sticker) stickers.get(i)).getDescription());

            }


            if (((Sticker) stickers.get(i)).getWidth() == 1) {

                for (int fileIndex = 0; fileIndex < 2; fileIndex++) {


                    if (fileIndex == 0) {
                        downloadUrls.add(((Sticker) stickers.get(i)).getTags());
                        folderNames.add(((Sticker) stickers.get(i)).getImageUrl());
                        downloadIds.add(((Sticker) stickers.get(i)).getKey());
                        fileTypes.add(1);
                        fileNames.add(((Sticker) stickers.get(i)).getDescription());


                    } else {
                        downloadUrls.add(((Sticker) stickers.get(i)).getShape());
                        folderNames.add(((Sticker) stickers.get(i)).getImageUrl());
                        downloadIds.add(((Sticker) stickers.get(i)).getKey());
                        fileTypes.add(2);
                        fileNames.add(((Sticker) stickers.get(i)).getCategory());

                    }


                }

            }


        }


    }

    /**
     * Runs from both onCreate and onResume, so it clears the preview URLs and views before filling
     * them again. An empty catKey or an unknown category leaves the screen.
     */
    public void loadCategoryInfo() {
        // Leaves through the superclass back handler, so no confirmation dialog appears.
        if (catKey.length() == 0) {
            super.onBackPressed();
            return;
        }
        previewUrls.clear();

        // Only the first matching row is shown.
        List categories = SQLite.select().from(com.DalviRia.MakerProV4New.database.FilterCategory.class).where(com.DalviRia.MakerProV4New.database.FilterCategoryAdapter.CAT_KEY.eq(catKey)).queryList();


        if (categories.isEmpty()) {
            super.onBackPressed();
            return;
        }
        descriptionView.setText(((com.DalviRia.MakerProV4New.database.FilterCategory) categories.get(0)).getCatDescription());

        RequestOptions imageOptions = new RequestOptions();
        imageOptions.centerCrop();
        // Glide requests bound to the application context follow the application's lifecycle, not
        // this activity's.
        RequestManager imageLoader = Glide.with(getApplicationContext());
        imageLoader.setDefaultRequestOptions(imageOptions);
        imageLoader.load(((com.DalviRia.MakerProV4New.database.FilterCategory) categories.get(0)).getCatImage()).into(this.filterImage);
        this.titleView.setText(((com.DalviRia.MakerProV4New.database.FilterCategory) categories.get(0)).getCatName());
        this.nameView.setText(((com.DalviRia.MakerProV4New.database.FilterCategory) categories.get(0)).getCatName());

        // Adds getCreatedAt and getUpdatedAt of every sticker as byte counts. Two stickers with
        // 200,000 and 300,000 each give 1,000,000, shown as "Size : 976.6 KB".
        long totalSize = 0;
        List stickers = SQLite.select().from(Sticker.class).where(SubFilterCategoryAdapter.CAT_KEY.eq(this.catKey)).queryList();
        for (int k = 0; k < stickers.size(); k++) {
            previewUrls.add(((Sticker) stickers.get(k)).getPreviewUrl());
            totalSize = totalSize + ((Sticker) stickers.get(k)).getCreatedAt() + ((Sticker) stickers.get(k)).getUpdatedAt();

        }
        this.sizeView.setText("Size : " + formatSize(totalSize));
        Log.e("get", previewUrls.size() + "::");
        // Removes the previews added by the previous call before adding new ones.
        previewList.removeAllViews();
        for (int i = 0; i < previewUrls.size(); i++) {
            ImageView previewImage = new ImageView(this);
            // Full width with a fixed height of 350 px.
            LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 350);
            previewImage.setLayoutParams(previewParams);
            // Stretches each preview to the view's bounds after Glide's center crop.
            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
            RequestManager previewLoader = Glide.with(getApplicationContext());
            previewLoader.setDefaultRequestOptions(imageOptions);
            previewLoader.load(previewUrls.get(i)).into(previewImage);
            this.previewList.addView(previewImage);
        }
        // Runs last, after the views are filled, and picks the buttons and the files to download.
        applyDownloadState(catKey);

    }


    @Override
    public void onBackPressed() {
        Log.e("onback", "onback");

        // A visible download layout means a queue may be running, so leaving needs confirmation.
        // Otherwise back works as usual.
        if (downloadLayout.getVisibility() == View.VISIBLE) {

            Log.e("onback", "onback");
            AlertDialog.Builder builder = new AlertDialog.Builder(DownloadActivity.this, R.style.MyAlertDialogStyle);
            builder.setMessage("Are you sure?");
            builder.setPositiveButton(LocalizedStrings.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {

                    // The statements below still run after the activity starts finishing. They
                    // reset every sticker of the category to status 0 and delete the entries of
                    // the FileDownloadUtils.getDefaultSaveRootPath() directory.
                    DownloadActivity.super.onBackPressed();


                    SQLite.select().from(Sticker.class).where(SubFilterCategoryAdapter.CAT_KEY.eq(catKey)).queryList();
                    SQLite.update(Sticker.class).set(SubFilterCategoryAdapter.COMPLETE.eq(0)).where(SubFilterCategoryAdapter.CAT_KEY.eq(catKey)).async().execute();

                    // Pauses the tasks of this listener, then every other running task.
                    FileDownloader.getImpl().pause(downloadListener);
                    FileDownloader.getImpl().pauseAll();
                    File dir = new File(FileDownloadUtils.getDefaultSaveRootPath());
                    if(dir.exists()&&dir.isDirectory()){

                        File[] list=dir.listFiles();
                        // listFiles returns null on an I/O error. File.delete removes only files
                        // and empty folders, so a non-empty subfolder stays.
                        if(list!=null){
                            for (File f : list)
                            {
                                f.delete();
                            }
                        }

                    }
                }
            });
            builder.setNegativeButton(LocalizedStrings.getString("Cancel", R.string.Cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {
                    // Dismissing keeps the activity and lets the queue carry on.
                    dialog.dismiss();
                }
            });
            builder.show();

        } else {
            super.onBackPressed();
        }


    }


    @Override
    protected void onResume() {
        // Reloads so that the buttons reflect statuses changed while the screen was away. A
        // running download keeps its progress and buttons.
        super.onResume();
        // onResume also runs right after onCreate, so loadCategoryInfo runs twice on first open.
        if (downloadLayout.getVisibility() != View.VISIBLE) {
            loadCategoryInfo();
        }


    }


}
