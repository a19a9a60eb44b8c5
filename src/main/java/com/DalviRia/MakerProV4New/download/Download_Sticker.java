/*
 * Shows one sticker category from the local database and downloads its files. onCreate reads the
 * category key from the intent. loadStickerDetails then fills the preview, name, description,
 * total size and thumbnail grid, after updateButtonState picks whether Download, Update or Use-now
 * shows and refills pendingFiles. Download and Update both call startDownload, which puts the
 * category thumbnail and the rows of pendingFiles into one sequential FileDownloader queue. The
 * listener from createDownloadListener marks rows complete, advances the bar and switches to
 * Use-now when the last key completes; back during a download asks first, then resets the rows and
 * stops the queue.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.database.StickerCategory;
import com.DalviRia.MakerProV4New.database.StickerCategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubStickerCategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubStickerCategoryModel;
import com.DalviRia.MakerProV4New.view.LocalizedStrings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Download_Sticker extends AppCompatActivity {
    /**
     * Category key taken from the intent extra "catname"; every database query and every .sticker
     * folder path here is built from it.
     */
    String catKey;
    FrameLayout previewLayout;
    ProgressBar downloadProgress;
    RelativeLayout downloadLayout;
    Button downloadButton;
    Button updateButton;
    /**
     * Percent shown on the bar. It rises by progressStep for each completed task and is reset to 0
     * when a batch starts.
     */
    int progressValue = 0;
    /**
     * Percent per task, from integer division in startDownload; see the worked numbers there.
     */
    int progressStep =0;
    GridView stickerGrid;
    int screenWidth, previewHeight;
    /**
     * Thumbnail URLs of the category's stickers in query order; the grid adapter takes its count
     * and items from this list.
     */
    ArrayList<String> imageUrls = new ArrayList<>();

    Typeface mainFont, thinFont;
    TextView descriptionText, nameLabel, sizeText, txtLabel;
    String logTag = "handle_download";
    ImageView cancelButton, previewImage;
    /**
     * First filled with each sticker's complete flag, then replaced by the distinct values so
     * updateButtonState can tell all-done from mixed.
     */
    ArrayList<Integer> completeStates = new ArrayList<>();
    /**
     * Stored file path of each sticker row, checked for existence when every row is marked
     * complete.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    /**
     * Sticker rows for the next batch; updateButtonState clears it and loadPendingFiles refills
     * it.
     */
    ArrayList<SubStickerCategoryModel> pendingFiles = new ArrayList<>();
    /**
     * Listener of the latest batch. Callbacks compare task.getListener() with it to drop events of
     * an earlier batch, and cancel and back pass it to pause.
     */
    private FileDownloadListener downloadListener;
    Button useNowButton;
    /**
     * Set when the no-network dialog is first built and never cleared in this class, so that
     * dialog shows at most once per activity instance, whether from startDownload or from the
     * error callback.
     */
    AlertDialog errorDialog;
    /**
     * Number of tasks in the current batch, thumbnail included.
     */
    int pendingCount;

    /**
     * Builds one batch from the thumbnail task plus one task per row of pendingFiles and runs them
     * under a fresh listener. With pendingFiles empty nothing is queued; the dialog then appears
     * only with no active network and no earlier dialog.
     */
    private void startDownload() {
        String lastKey = null;

        ArrayList tasks = new ArrayList();

        StickerCategory stickerCategory = (StickerCategory) com.raizlabs.android.dbflow.sql.language.SQLite.select().from(StickerCategory.class).
                where(StickerCategoryAdapter.CAT_KEY.eq(this.catKey)).querySingle();



        BaseDownloadTask catThumbTask = FileDownloader.getImpl().create(stickerCategory.getCatThumbUrl());
        // The thumbnail is stored under .sticker/<catKey>/, while stickers go under their own
        // catKey folder.
        catThumbTask.setPath(getExternalFilesDir(null).getAbsolutePath() + "/.sticker/" + this.catKey + "/" + stickerCategory.getImageName());
        // Tag key 1 marks the thumbnail task, so the completed callback updates the
        // StickerCategory row instead of a sticker row.
        catThumbTask.setTag(1, stickerCategory.getCatKey());
        tasks.add(catThumbTask);

        if (pendingFiles.isEmpty()) {
            // getActiveNetworkInfo returns null when no network is active; with a network, or with
            // an earlier dialog, the method returns without queuing anything.
            if (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null || this.errorDialog != null) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.internet_error_1));
            builder.setMessage(getResources().getString(R.string.internet_error));
            builder.setPositiveButton("OK", null);
            AlertDialog dialog = builder.create();
            this.errorDialog = dialog;
            dialog.show();
            return;
        }
        for (int i = 0; i < pendingFiles.size(); i++) {
            // Each pass overwrites lastKey with the key of the last pending sticker. The listener
            // treats a completion carrying this key as the end of the whole batch.
            lastKey = pendingFiles.get(pendingFiles.size() - 1).getKey();
            // A .nomedia file keeps the Android media scanner from listing the sticker images. A
            // missing folder is made first; a failure is only logged, and the download continues.
            final File file = new File(getExternalFilesDir(null).getAbsolutePath() + "/.sticker/" + pendingFiles.get(i).getCatKey() + "/", ".nomedia");
            try {
                file.getParentFile().mkdirs();
                // createNewFile returns false for an existing file instead of throwing, so
                // repeated batches pass this step.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // getUrl1 is the source, and the target path joins the row's own catKey and imageName;
            // completed later stores this same target path in path1.
            BaseDownloadTask stickerTask = FileDownloader.getImpl().create(pendingFiles.get(i).getUrl1());
            stickerTask.setPath(getExternalFilesDir(null).getAbsolutePath() + "/.sticker/" + pendingFiles.get(i).getCatKey() + "/" + pendingFiles.get(i).getImageName());
            // Tag key 0 carries the sticker key, which completed uses to find the row and to
            // compare with lastKey.
            stickerTask.setTag(0, pendingFiles.get(i).getKey());
            tasks.add(stickerTask);
        }
        downloadLayout.setVisibility(View.VISIBLE);
        progressValue = 0;
        downloadProgress.setProgress(0);
        // The new listener replaces downloadListener before any task starts, so callbacks from an
        // older queue fail the identity check.
        this.downloadListener = createDownloadListener(lastKey, pendingFiles.get(0).getCatKey());
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(this.downloadListener);
        pendingCount = tasks.size();
       // With the thumbnail and 3 stickers, pendingCount is 4 and progressStep is 25; with 2
       // stickers it is 3 and 33, so the steps reach 99 and completed sets 100 for the last key.
       // pendingCount is at least 2 here, so the divisor is never zero.
       progressStep = 100/pendingCount;
        // No progress callbacks are requested, so the bar moves only when a whole task completes.
        queueSet.disableCallbackProgressTimes();
        // A failing task is retried once before the error callback runs.
        queueSet.setAutoRetryTimes(1);
        // Tasks run one at a time in list order, thumbnail first, so lastKey belongs to the final
        // task.
        queueSet.downloadSequentially(tasks);
        queueSet.start();
    }

    /**
     * Reads the category's sticker rows, chooses the buttons and refills pendingFiles. All rows
     * complete with every file present gives Use-now, mixed flags give Update, and other cases
     * give Download. Example: flags 1, 0, 1 reduce to the set {0, 1} of size 2, so Update shows.
     */
    private void updateButtonState(String key) {
        this.completeStates.clear();
        this. filePaths.clear();
        List stickers = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(SubStickerCategoryModel.class).where(SubStickerCategoryAdapter.catKey.eq(key)).queryList();
        for (int i = 0; i < stickers.size(); i++) {
            this.completeStates.add(Integer.valueOf(((SubStickerCategoryModel) stickers.get(i)).getComplete()));
            this.filePaths.add(((SubStickerCategoryModel) stickers.get(i)).getPath1());
        }
        Set uniqueStates = new HashSet();
        uniqueStates.addAll(this.completeStates);
        this.completeStates.clear();
        this.completeStates.addAll(uniqueStates);
        // Cleared here because loadPendingFiles only appends; without this each onResume would add
        // the same rows again.
        this.pendingFiles.clear();
        // completeStates now holds the distinct complete values. A single value of 1 means every
        // sticker row is marked done. Two values means some are done and some are not, which
        // offers Update.
        if (this.completeStates.size() == 1 && this.completeStates.get(0).intValue() == 1) {
            // Download stays offered when a file below is missing; use-now replaces it otherwise.
            useNowButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            int i =0;
            // Every stored sticker path is checked, and the category thumbnail path is checked
            // again on each pass.
            while (i<filePaths.size()) {
                // A row can be marked complete while its file is gone. In that case the pending
                // list is filled and the method returns with the download button showing.
                if (!new File(filePaths.get(i)).exists()) {
                    loadPendingFiles(key);

                    return;
                }
                // The thumbnail row is looked up by the catKey field; the only caller passes that
                // same field as key.
                StickerCategory stickerCategory = (StickerCategory) com.raizlabs.android.dbflow.sql.language.SQLite.select().from(StickerCategory.class)
                        .where(StickerCategoryAdapter.CAT_KEY.eq(catKey)).querySingle();
                // A missing category thumbnail also sends the screen back to Download.
                if (!new File(stickerCategory.getCatThumbPath()).exists()) {
                    loadPendingFiles(key);
                    return;
                }
                i++;
            }
            useNowButton.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
        } else if (this.completeStates.size() == 2) {
            updateButton.setVisibility(View.VISIBLE);
            useNowButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            loadPendingFiles(key);
        } else {
            useNowButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            loadPendingFiles(key);

        }
    }

    /**
     * Returns the listener for one batch. Each handler that acts first checks that the task
     * belongs to the current downloadListener. lastKey is the key whose completion ends the batch.
     */
    private FileDownloadListener createDownloadListener(final String lastKey, String catKey) {
        return new FileDownloadListener() {
            @Override
            protected void blockComplete(BaseDownloadTask task) {
                if (task.getListener() != Download_Sticker.this.downloadListener) {
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Only tasks whose getListener() is the current downloadListener are handled. Each startDownload
                // replaces downloadListener, so events belonging to an earlier batch return here.
                if (task.getListener() != Download_Sticker.this.downloadListener) {
                    return;
                }


                String completedKey = null;
                Log.e(Download_Sticker.this.logTag, "completed: " + task.getId() + " : " + task.getStatus() + " : " + task.getFilename() + " : " + task.getTargetFilePath());
                if (task.getTag(0) != null) {
                    completedKey = String.valueOf(task.getTag(0));
                    // Stores the real target path in path1 and sets complete to 1. The update runs
                    // asynchronously, so the row may not read complete yet when the UI changes
                    // below.
                    com.raizlabs.android.dbflow.sql.language.SQLite.update(SubStickerCategoryModel.class).set(SubStickerCategoryAdapter.path1.eq(task.getTargetFilePath()), SubStickerCategoryAdapter.complete.eq(1)).where(SubStickerCategoryAdapter.key.is(completedKey)).async().execute();
                } else if (task.getTag(1) != null) {
                    completedKey = String.valueOf(task.getTag(1));
                    // Thumbnail task: stores its path on the category row and marks that row
                    // complete.
                    com.raizlabs.android.dbflow.sql.language.SQLite.update(StickerCategory.class).set(StickerCategoryAdapter.CAT_THUMB_PATH.eq(task.getTargetFilePath()), StickerCategoryAdapter.COMPLETE.eq(1)).where(StickerCategoryAdapter.CAT_KEY.is(completedKey)).async().execute();
                }
                // Each completed task of this batch adds progressStep, whatever its tag.
                progressValue = progressValue + progressStep;
                downloadProgress.setProgress(progressValue);
                // completedKey stays null when a task carries neither tag, and equals(null) is false, so such
                // a task never ends the batch.
                if (lastKey.equals(completedKey)) {
                    // Set to 100 outright because integer steps can fall short of it.
                    downloadProgress.setProgress(100);
                    // With the download layout hidden, onResume reloads details again and back
                    // leaves without the confirmation dialog.
                    downloadLayout.setVisibility(View.GONE);
                    useNowButton.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);
                    updateButton.setVisibility(View.GONE);

                }
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                if (task.getListener() != Download_Sticker.this.downloadListener) {
                    return;
                }
                Log.e(Download_Sticker.this.logTag, "connected: " + task.getId() + " : " + task.getStatus() + " : " + task.getFilename() + " : " + task.getTargetFilePath());
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable throwable) {
                // Each failure of this batch is logged. The no-network dialog follows only with no
                // active network and no earlier dialog, so errors while online appear only in the
                // log.
                if (task.getListener() != Download_Sticker.this.downloadListener) {
                        return;
                }
                Log.e(Download_Sticker.this.logTag, "error throwable: " + throwable.getStackTrace());
                Log.e(Download_Sticker.this.logTag, "error throwable: " + throwable.getMessage());
                Log.e(Download_Sticker.this.logTag, "error throwable: " + throwable.getLocalizedMessage());
                Log.e(Download_Sticker.this.logTag, "error throwable: " + throwable.toString());
                Log.e(Download_Sticker.this.logTag, "error throwable000: " + throwable.getCause());
                Log.e(Download_Sticker.this.logTag, "error: " + task.getId() + " : " + task.getStatus() + " : " + task.getFilename() + " : " + task.getTargetFilePath());
                if (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null || Download_Sticker.this.errorDialog != null) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(Download_Sticker.this);
                builder.setTitle(getResources().getString(R.string.internet_error_1));
                builder.setMessage(getResources().getString(R.string.internet_error));
                builder.setPositiveButton("OK", null);
                Download_Sticker.this.errorDialog = builder.create();
                Download_Sticker.this.errorDialog.show();
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (task.getListener() != Download_Sticker.this.downloadListener) {
                }
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (task.getListener() != Download_Sticker.this.downloadListener) {
                    return;
                }
                Log.e(Download_Sticker.this.logTag, "pending: " + task.getUrl() + "    " + task.getId() + " : " + task.getStatus() + " : " + task.getFilename() + " : " + task.getTargetFilePath());
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (task.getListener() != Download_Sticker.this.downloadListener) {
                }
            }

            @Override
            protected void retry(BaseDownloadTask task, Throwable throwable, int retryCount, int soFarBytes) {
                super.retry(task, throwable, retryCount, soFarBytes);
                if (task.getListener() != Download_Sticker.this.downloadListener) {
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                if (task.getListener() != Download_Sticker.this.downloadListener) {
                }
            }
        };
    }

    /**
     * Turns a byte count into a readable size in powers of 1024. The base-1024 logarithm picks the
     * unit: for 1536 it is about 1.06, truncated to 1, and 1536 / 1024 gives "1.5 KB". Zero or
     * negative sizes return "0.0" before log10 is reached.
     */
    public static String formatSize(long size) {
        if (size <= 0) return "0.0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The pattern keeps at most one decimal and adds grouping commas; 500 gives a logarithm of
        // about 0.9, so unit 0 and "500 B".
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) +" "+ units[digitGroups];
    }

    // -------------Data_Base------------ //

    public void loadPendingFiles(String catKey) {
        // Appends every sticker row of the category, complete or not, without clearing first;
        // updateButtonState clears pendingFiles before each call.
        List stickers = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(SubStickerCategoryModel.class).where(SubStickerCategoryAdapter.catKey.eq(catKey)).queryList();
        for (int i = 0; i < stickers.size(); i++) {
            this.pendingFiles.add((SubStickerCategoryModel) stickers.get(i));
        }
    }

    ////////// load sticker details //////////
    public void loadStickerDetails() {
        // An empty category name cannot match a StickerCategory row, so the screen closes.
        if (this.catKey.length() == 0) {
            // Calling the superclass skips the confirmation dialog of this class's onBackPressed.
            super.onBackPressed();
            return;
        }
        // Runs before the category lookup, so buttons and pendingFiles match the database each
        // time details load.
        updateButtonState(this.catKey);
        List categories = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(StickerCategory.class).where(StickerCategoryAdapter.CAT_KEY.eq(this.catKey)).queryList();
        // A key that matches no category row closes the screen the same way.
        if (categories.isEmpty()) {
            super.onBackPressed();
            return;
        }
        this.descriptionText.setText(((StickerCategory) categories.get(0)).getCatDescription());
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        RequestManager loader = Glide.with(getApplicationContext());
        loader.setDefaultRequestOptions(options);
        loader.load(((StickerCategory) categories.get(0)).getCatImage()).into(this.previewImage);
        this.txtLabel.setText(((StickerCategory) categories.get(0)).getCatName());
        this.nameLabel.setText(((StickerCategory) categories.get(0)).getCatName());
       // Sum of the stored size of each sticker row, shown through formatSize.
       long size=0;
        this.imageUrls.clear();
        List stickers = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(SubStickerCategoryModel.class).where( SubStickerCategoryAdapter.catKey.eq(this.catKey)).queryList();
        for (int i = 0; i < stickers.size(); i++) {
            this.imageUrls.add(((SubStickerCategoryModel) stickers.get(i)).getThumbUrl());
            size = size+((SubStickerCategoryModel) stickers.get(i)).getSize();
        }

        this.sizeText.setText("Size :"+ " " + formatSize(size));
        // A new adapter on each load makes the grid read the refilled imageUrls.
        this.stickerGrid.setAdapter(new StickerGridAdapter());
    }

    /**
     * While a download shows, back asks for confirmation; otherwise it leaves directly. Confirming
     * closes the screen, resets the category's rows, pauses downloads and deletes entries in the
     * library's default save folder.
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
                public void onClick(DialogInterface dialog,  int which) {
                // Goes to the superclass directly so the confirmation dialog does not open again.
                Download_Sticker.super.onBackPressed();
                com.raizlabs.android.dbflow.sql.language.SQLite.select().from(SubStickerCategoryModel.class).where(SubStickerCategoryAdapter.catKey.eq(catKey)).queryList();

                // All rows of the category go back to complete 0, so the next visit offers
                // Download instead of Use-now or Update.
                com.raizlabs.android.dbflow.sql.language.SQLite.update(SubStickerCategoryModel.class).set(SubStickerCategoryAdapter.complete.eq(0)).
                        where(SubStickerCategoryAdapter.catKey.eq(catKey)).async().execute();

                FileDownloader.getImpl().pause(downloadListener);
                // pauseAll also stops tasks that belong to other listeners, not only this batch.
                FileDownloader.getImpl().pauseAll();

                File dir = new File(FileDownloadUtils.getDefaultSaveRootPath());
                int deletedcount = 0;
                // Deletes each entry directly inside the library's default save root; a folder
                // that still has content is not emptied first, and File.delete fails on it.
                if (dir.exists() &&dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files != null) {

                        for (File f : files) {
                            // The count rises before delete and ignores its result, so it counts
                            // entries tried, not entries removed.
                            deletedcount++;
                            f.delete();
                        }
                    }
                }
                Toast.makeText(Download_Sticker.this, String.format("Complete delete %d files", deletedcount), Toast.LENGTH_LONG).show();
                }
            });
            builder.setNegativeButton(LocalizedStrings.getString("Cancel", R.string.Cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_download_sticker);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // permitAll lifts StrictMode limits on the main thread, where the synchronous database
            // queries of this class run.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        }
        this.cancelButton = findViewById(R.id.btnCancel);
        this.downloadButton = findViewById(R.id.cat_download);
        this.downloadLayout = findViewById(R.id.downloadlayout);
        this.updateButton = findViewById(R.id.update);
        this.useNowButton = findViewById(R.id.use_now);
        this.downloadProgress = findViewById(R.id.progress);
        this.previewImage = findViewById(R.id.filter1);
        this.previewLayout = findViewById(R.id.layoout);
        this.stickerGrid = findViewById(R.id.lstview);
        this.txtLabel = findViewById(R.id.txt);
        this.nameLabel = findViewById(R.id.name);
        this.descriptionText = findViewById(R.id.textdescription);
        this.sizeText = findViewById(R.id.size);
        this.mainFont = Typeface.createFromAsset(getAssets(), "fonts/ABeeZee.otf");
        this.thinFont = Typeface.createFromAsset(getAssets(), "fonts/thin_font.otf");
        this.sizeText.setTypeface(this.mainFont);
        this.txtLabel.setTypeface(this.mainFont);
        this.nameLabel.setTypeface(this.mainFont);
        this.descriptionText.setTypeface(this.thinFont);
        // The starting intent must carry extras holding a "catname" string; it becomes catKey
        // before any query runs.
        this.catKey = getIntent().getExtras().getString("catname");
        Log.e("name",catKey);
        loadStickerDetails();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        // The preview takes 520/1280 of the screen height at full width: on a 1920-pixel screen,
        // 1920 * 520 / 1280 = 780 pixels.
        this.previewHeight = (displayMetrics.heightPixels * 520) / 1280;
        this.previewLayout.setLayoutParams(new LinearLayout.LayoutParams(this.screenWidth, this.previewHeight));
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A running queue stops with the screen.
                FileDownloader.getImpl().pause(downloadListener);
                Download_Sticker.this.finish();
            }
        });
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Download_Sticker.this.startDownload();
            }
        });
        this.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Download_Sticker.this.startDownload();
            }
        });
        this.useNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Leaves through the superclass, skipping the confirmation dialog, then sets the
                // static closeRequested flag. The category key is saved under "key1" in
                // preferences "catname1", and commit writes it synchronously.
                Download_Sticker.super.onBackPressed();
                Sticker_DownloadActivity.closeRequested = true;
                SharedPreferences.Editor edit = Download_Sticker.this.getSharedPreferences("catname1", Context.MODE_PRIVATE).edit();
                edit.putString("key1", Download_Sticker.this.catKey);
                edit.commit();
            }
        });
    }

    @Override
    protected void onResume() {
        // On first start onResume follows onCreate, so the details that onCreate loaded are loaded
        // a second time here.
        super.onResume();
        // A running download keeps its progress and buttons.
        if (downloadLayout.getVisibility() != View.VISIBLE) {
            loadStickerDetails();
        }
    }

    /* sticker grid display*/
    class StickerGridAdapter extends BaseAdapter {
        StickerGridAdapter() {
        }

        @Override
        public int getCount() {
            // One grid cell per entry in imageUrls, so the grid follows the last
            // loadStickerDetails.
            return Download_Sticker.this.imageUrls.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are their own positions, and getItemId returns the same number.
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // Each call inflates a new cell without reusing convertView. Glide then loads the
            // thumbnail at position i into it, center-cropped, bound to the application context
            // instead of this activity.
            View view = Download_Sticker.this.getLayoutInflater().inflate(R.layout.layout_grid_item, parent, false);
            ImageView imageView = view.findViewById(R.id.image);
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            Log.e("get_all_url", Download_Sticker.this.imageUrls.get(i) + "  ");
            RequestManager loader = Glide.with(Download_Sticker.this.getApplicationContext());
            loader.setDefaultRequestOptions(options);
            loader.load(Download_Sticker.this.imageUrls.get(i)).into(imageView);
            return view;
        }
    }
}
