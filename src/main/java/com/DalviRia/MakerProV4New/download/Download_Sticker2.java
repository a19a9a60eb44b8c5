/*
 * Shows one sticker category, chosen by the "catname" intent extra, and downloads its files.
 * refreshView fills the header, size total and thumbnail grid from the database. Through
 * loadStickerState it reads the stickers' completion flags to decide which of the download, update
 * and use-now buttons to show, filling pendingStickers on the way. startDownload turns the
 * category thumbnail plus every pending sticker into one sequential queue. A per-run listener
 * writes each finished file's path and complete flag back to the database and moves the progress
 * bar. Back while the progress layout is shown asks for confirmation, then resets the flags and
 * clears the downloader's default save folder.
 */
package com.DalviRia.MakerProV4New.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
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
import com.DalviRia.MakerProV4New.database.Go3CategoryItem;
import com.DalviRia.MakerProV4New.database.Sticker2CategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubSticker2CategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubSticker2CategoryModel;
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

public class Download_Sticker2 extends AppCompatActivity {

    ImageView cancelImage, filterImage;
    Button downloadButton, updateButton, useNowButton;
    GridView stickerGrid;
    TextView titleText, nameText, descriptionText, sizeText;
    RelativeLayout downloadLayout;
    FrameLayout frameLayout;
    ProgressBar progressBar;
    /**
     * Category key from the intent; every query and download path on this screen is scoped to it,
     * and an empty key makes refreshView leave the screen.
     */
    String catKey;
    /**
     * Built on the first no-network case and never reset, so the dialog appears at most once per
     * activity instance.
     */
    AlertDialog errorDialog;
    /**
     * Sticker thumbnail URLs backing the grid adapter; refreshView clears and refills it before
     * setting a new adapter.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    Typeface mainFont, thinFont;
    int screenWidth, frameHeight;
    /**
     * progressValue grows by progressStep per completed task; progressStep is 100 over totalCount
     * in integer division, so it can fall short, e.g. 8 tasks give 12 each and 96 in all.
     */
    int progressValue = 0, progressStep = 0, totalCount;
    String logTag = "handle_download";
    /**
     * Listener of the latest queue, also handed to pause() on cancel and on confirmed back; null
     * until the first queue starts.
     */
    private FileDownloadListener downloadListener;
    /**
     * One flag per sticker row from loadStickerState, then reduced to its distinct values.
     */
    ArrayList<Integer> completeStates = new ArrayList<>();
    /**
     * Saved file paths, one per sticker row in query order, checked for existence when every row
     * is complete.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    /**
     * Sticker rows to queue on the next startDownload; loadStickerState clears it and
     * loadPendingStickers appends, so it must be cleared before each refill or rows would be
     * queued twice.
     */
    ArrayList<SubSticker2CategoryModel> pendingStickers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView or the framework throws; the action bar
        // is then hidden at once.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_download_sticker);

        // The permit-all thread policy lets network and disk work on the main thread pass without
        // StrictMode penalties, including the network-on-main-thread exception.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy =
                    new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        cancelImage = findViewById(R.id.btnCancel);
        downloadButton = findViewById(R.id.cat_download);
        downloadLayout = findViewById(R.id.downloadlayout);
        updateButton = findViewById(R.id.update);
        useNowButton = findViewById(R.id.use_now);
        progressBar = findViewById(R.id.progress);
        filterImage = findViewById(R.id.filter1);
        frameLayout = findViewById(R.id.layoout);
        stickerGrid = findViewById(R.id.lstview);
        titleText = findViewById(R.id.txt);
        nameText = findViewById(R.id.name);
        descriptionText = findViewById(R.id.textdescription);
        sizeText = findViewById(R.id.size);

        mainFont = Typeface.createFromAsset(getAssets(), "fonts/ABeeZee.otf");
        thinFont = Typeface.createFromAsset(getAssets(), "fonts/thin_font.otf");

        sizeText.setTypeface(mainFont);
        titleText.setTypeface(mainFont);
        nameText.setTypeface(mainFont);
        descriptionText.setTypeface(thinFont);

        // The extras must carry a "catname" string, because refreshView reads catKey right after.
        Bundle extras = getIntent().getExtras();

        catKey = extras.getString("catname");
        Log.e("name", catKey);


        // Runs before the frame is sized; it may already finish the activity when the key or
        // category is missing, yet the rest of onCreate still runs.
        refreshView();


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // The frame takes a 520/1280 share of screen height at full width; multiplying before
        // dividing keeps integer precision, e.g. a 1920-pixel-high screen gives 1920*520/1280 =
        // 780.
        frameHeight = metrics.heightPixels * 520 / 1280;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth,

                frameHeight);
        frameLayout.setLayoutParams(params);


        cancelImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A running queue stops with the screen.
                FileDownloader.getImpl().pause(downloadListener);
                finish();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startDownload();

            }
        });


        // Update runs the same path as download; since loadPendingStickers adds every row of the
        // category, both queue all stickers, not just incomplete ones.
        updateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startDownload();

            }
        });

        useNowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes straight to the framework back handling, skipping this class's
                // confirmation; the activity finishes only after this handler returns, so the
                // lines below still run.
                Download_Sticker2.super.onBackPressed();

                Sticker2_DownloadActivity.closeRequested = true;

                // commit writes the chosen key synchronously under "key1" in the "catname1"
                // preferences; its boolean result is not checked.
                SharedPreferences prefs = getSharedPreferences("catname1", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("key1", catKey);
                editor.commit();


            }
        });


    }

    /**
     * Builds the download queue for the category with the thumbnail task always first. If
     * pendingStickers is empty nothing is queued, and only the no-network dialog may appear.
     * Otherwise it shows the progress layout, makes a fresh listener tied to the last sticker's
     * key and starts a sequential queue.
     */
    private void startDownload() {

        List<BaseDownloadTask> tasks = new ArrayList<BaseDownloadTask>();
        BaseDownloadTask catThumbTask;
        String lastKey = null;

        // querySingle gives the category row for catKey, which supplies the thumbnail URL, image
        // name and key.
        Go3CategoryItem goStickerCategoryItem =
                SQLite.select().from(Go3CategoryItem.class)
                        .where(Sticker2CategoryAdapter.CAT_KEY.eq(catKey)).querySingle();

        catThumbTask = FileDownloader.getImpl().create(goStickerCategoryItem.getThumbUrl());
        // The thumbnail goes to <external files>/.sticker/<catKey>/, while stickers go under each
        // row's own getCatKey() folder.
        catThumbTask.setPath(getExternalFilesDir(null).getAbsolutePath() + "/.sticker/" + catKey + "/" +
                goStickerCategoryItem.getImageName());
        // Tag slot 1 marks the category thumbnail, so completed() updates the category row instead
        // of a sticker row.
        catThumbTask.setTag(1, goStickerCategoryItem.getCatKey());
        tasks.add(catThumbTask);

        if (!pendingStickers.isEmpty()) {

            BaseDownloadTask stickerTask;

            for (int j = 0; j < pendingStickers.size(); j++) {

                // Reads the same last element on each pass; that key marks the final task because
                // tasks run in list order.
                lastKey = pendingStickers.get(pendingStickers.size() - 1).getKey();

                String nomediaPath = getExternalFilesDir(null).getAbsolutePath()
                        + "/.sticker/" + pendingStickers.get(j).getCatKey() + "/";
                // A .nomedia file keeps media scanners from indexing the sticker folder, which is
                // made first. An IOException is only printed and the loop goes on.
                File noMediaFile = new File(nomediaPath, ".nomedia");
                try {
                    noMediaFile.getParentFile().mkdirs();
                    noMediaFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                stickerTask = FileDownloader.getImpl().create(pendingStickers.get(j).getUrl1());
                stickerTask.setPath(getExternalFilesDir(null).getAbsolutePath() + "/.sticker/" + pendingStickers.get(j).getCatKey() + "/" + pendingStickers.get(j).getImageName());

                // Tag slot 0 carries the sticker key so completed() can find its row.
                stickerTask.setTag(0, pendingStickers.get(j).getKey());

                tasks.add(stickerTask);

            }

            // A visible downloadLayout also marks a run as active: onBackPressed then asks for
            // confirmation and onResume skips refreshView.
            downloadLayout.setVisibility(View.VISIBLE);
            progressValue = 0;
            progressBar.setProgress(0);

            // A new listener per run; its callbacks drop any task whose getListener() is not this listener,
            // so events from an earlier run do not move the progress.
            downloadListener = this.createDownloadListener(lastKey, pendingStickers.get(0).getCatKey());


            FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);

            totalCount = tasks.size();
            // totalCount includes the thumbnail, e.g. 4 stickers make 5 tasks and a step of 20; it
            // is never zero here because the thumbnail is always added.
            progressStep = 100 / totalCount;

            // With progress callbacks off, the bar moves per finished task rather than per byte;
            // each task is retried once, and tasks run one at a time in list order, thumbnail
            // first.
            queueSet.disableCallbackProgressTimes();
            queueSet.setAutoRetryTimes(1);
            queueSet.downloadSequentially(tasks);
            queueSet.start();


        } else {

            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            // getActiveNetworkInfo returns null when no network is connected; with a network and
            // nothing pending, the click does nothing visible.
            if (conMgr.getActiveNetworkInfo() == null) {
                if (errorDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Download_Sticker2.this);
                    builder.setTitle(getResources().getString(R.string.internet_error_1));
                    builder.setMessage(getResources().getString(R.string.internet_error));
                    builder.setPositiveButton("OK", null);
                    errorDialog = builder.create();
                    errorDialog.show();
                }
            }
        }
    }

    /**
     * Sets the buttons from the rows' complete flags and, where a download is offered, fills
     * pendingStickers. Example: flags 1,1,0 reduce to {0,1}, size 2, so only update shows; all 0
     * reduce to {0} and download shows; no rows give an empty set and also show download.
     */
    private void loadStickerState(String catKey) {

        completeStates.clear();
        filePaths.clear();

        List<SubSticker2CategoryModel> subStickerCategoryModels =
                SQLite.select().from(SubSticker2CategoryModel.class)
                        .where(SubSticker2CategoryAdapter.catKey.eq(catKey))
                        .queryList();
        for (int i = 0; i < subStickerCategoryModels.size(); i++) {
            int complete = subStickerCategoryModels.get(i).getComplete();
            completeStates.add(complete);
            String filepath = subStickerCategoryModels.get(i).getPath1();
            filePaths.add(filepath);
        }
        // Keep only the distinct completion states
        Set<Integer> uniqueStates = new HashSet<Integer>();
        uniqueStates.addAll(completeStates);
        completeStates.clear();
        completeStates.addAll(uniqueStates);
        pendingStickers.clear();


        // Exactly one distinct value equal to 1 means every row is complete. Even then, a missing
        // sticker file or category image makes it reload the pending list and return, leaving the
        // download button offered.
        if (completeStates.size() == 1 && completeStates.get(0) == 1) {
            useNowButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);

            // For each existing sticker file the category thumbnail path is queried and checked
            // too, so a missing sticker file or a missing thumbnail ends the loop early.
            for (int i = 0; i < filePaths.size(); i++){

                File file = new File(filePaths.get(i));
                if (!file.exists()) {
                    loadPendingStickers(catKey);
                    return;
                } else {
                    Go3CategoryItem goFilterCategoryItem = SQLite.select().from(Go3CategoryItem.class)
                            .where(Sticker2CategoryAdapter.CAT_KEY.eq(catKey)).querySingle();

                    File categoryImg = new File(goFilterCategoryItem.getThumbPath());
                    if (!categoryImg.exists()) {
                        loadPendingStickers(catKey);
                        return;
                    }
                }
            }

            // Reached only when every sticker file and the thumbnail exist.
            useNowButton.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
        } else if (completeStates.size() == 2)  {
            updateButton.setVisibility(View.VISIBLE);
            useNowButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            loadPendingStickers(catKey);
        } else {
            useNowButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            loadPendingStickers(catKey);

        }
    }


    /**
     * lastKey is the key of the sticker whose completion ends the run; it is non-null because the
     * listener is made only when pendingStickers has rows.
     */
    private FileDownloadListener createDownloadListener(final String lastKey, String catKey) {
        return new FileDownloadListener() {
            // blockComplete, paused, warn and progress do only the identity check and nothing
            // else.
            @Override
            protected void blockComplete(BaseDownloadTask task) {
                if (task.getListener() != downloadListener)
                    return;
            }


            @Override
            protected void completed(BaseDownloadTask task) {
                // Slot 0 set means a sticker: its row gets the saved path and complete = 1. Slot 1
                // set means the category thumbnail row. If neither is set, completedKey stays null and
                // never matches lastKey.
                if (task.getListener() != downloadListener)
                    return;
                Log.e(logTag, "completed: " + task.getId() + " : " + task.getStatus() + " : " +
                        task.getFilename() + " : " + task.getTargetFilePath());
                String completedKey = null;
                if (task.getTag(0) != null) {
                    completedKey = String.valueOf(task.getTag(0));

                    // Runs asynchronously, storing the downloaded path and complete = 1 on the row
                    // with that key; loadStickerState later reads both fields.
                    SQLite.update(SubSticker2CategoryModel.class)
                            .set(SubSticker2CategoryAdapter.path1.eq(task.getTargetFilePath()),
                                    SubSticker2CategoryAdapter.complete.eq(1))
                            .where(SubSticker2CategoryAdapter.key.is(completedKey)).async().execute();

                } else if (task.getTag(1) != null) {
                    completedKey = String.valueOf(task.getTag(1));

                    // Stores the thumbnail path that loadStickerState checks through getThumbPath,
                    // and marks the category row complete.
                    SQLite.update(Go3CategoryItem.class)
                            .set(Sticker2CategoryAdapter.CAT_THUMB_PATH.eq(task.getTargetFilePath()),
                                    Sticker2CategoryAdapter.COMPLETE.eq(1))
                            .where(Sticker2CategoryAdapter.CAT_KEY.is(completedKey)).async().execute();

                }

                // One step per finished task, the thumbnail included.
                progressValue = progressValue + progressStep;
                progressBar.setProgress(progressValue);

                // The last sticker's completion snaps the bar to 100, covering the
                // integer-division remainder, hides the progress layout and offers use-now.
                if (lastKey.equals(completedKey)) {
                    progressBar.setProgress(100);
                    downloadLayout.setVisibility(View.GONE);
                    useNowButton.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);
                    updateButton.setVisibility(View.GONE);
                }

            }


            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                if (task.getListener() != downloadListener)
                    return;
                Log.e(logTag, "error throwable: " + e.getStackTrace());
                Log.e(logTag, "error throwable: " + e.getMessage());
                Log.e(logTag, "error throwable: " + e.getLocalizedMessage());

                Log.e(logTag, "error throwable: " + e.toString());

                Log.e(logTag, "error throwable000: " + e.getCause());


                Log.e(logTag, "error: " + task.getId() + " : " + task.getStatus() + " : " +
                        task.getFilename() + " : " + task.getTargetFilePath());
                // Only the no-network case shows anything; other errors are just logged, and the
                // progress layout stays as it is.
                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                if (conMgr.getActiveNetworkInfo() == null) {
                    if (errorDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Download_Sticker2.this);
                        builder.setTitle(getResources().getString(R.string.internet_error_1));
                        builder.setMessage(getResources().getString(R.string.internet_error));
                        builder.setPositiveButton("OK", null);
                        errorDialog = builder.create();
                        errorDialog.show();
                    }
                }

            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (task.getListener() != downloadListener)
                    return;
                Log.e(logTag, "pending: " + task.getUrl() + "    " +
                        task.getId() + " : " + task.getStatus() + " : " + task.getFilename() + " : " + task.getTargetFilePath());


            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                if (task.getListener() != downloadListener)
                    return;
            }

            @Override
            protected void retry(BaseDownloadTask task, Throwable e, int retryCount, int soFarBytes) {
                // The superclass call comes before the identity check, so it also runs for tasks
                // of earlier runs.
                super.retry(task, e, retryCount, soFarBytes);
                if (task.getListener() != downloadListener)
                    return;

            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean fromBreakpoint, int soFarBytes, int totalBytes) {
                super.connected(task, etag, fromBreakpoint, soFarBytes, totalBytes);
                if (task.getListener() != downloadListener)
                    return;

                Log.e(logTag, "connected: " + task.getId() + " : " + task.getStatus() + " : " +
                        task.getFilename() + " : " + task.getTargetFilePath());


            }

            @Override
            protected void warn(BaseDownloadTask task) {
                if (task.getListener() != downloadListener)
                    return;
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (task.getListener() != downloadListener)
                    return;
            }
        };
    }

    /**
     * digitGroups is the floor of log base 1024 and picks the unit: 1536 gives log10 1536 / log10
     * 1024 ≈ 1.06, so 1, and 1536/1024 = 1.5 prints "1.5 KB"; 500 gives "500 B". Zero or negative
     * sizes return "0.0" with no unit, and the pattern keeps at most one decimal with grouped
     * thousands.
     */
    public static String formatSize(long size) {
        if (size <= 0) return "0.0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Grid over imageUrls; a position serves as both item and id.
     */
    class StickerGridAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Every position inflates a new view; the recycled view passed in is not reused.
            view = getLayoutInflater().inflate(R.layout.layout_grid_item, viewGroup, false);

            ImageView imageView = view.findViewById(R.id.image);

            RequestOptions options = new RequestOptions();
            options.centerCrop();

            Log.e("get_all_url", imageUrls.get(i) + "  ");

            // Loading through the application context ties Glide requests to the app rather than
            // to this activity's lifecycle; each URL is center-cropped.
            RequestManager imageLoader = Glide.with(getApplicationContext());
            imageLoader.setDefaultRequestOptions(options);
            imageLoader.load(imageUrls.get(i)).into(imageView);


            return view;
        }
    }


    /**
     * While the progress layout is shown, back first asks for confirmation; otherwise it behaves
     * as usual.
     */
    @Override
    public void onBackPressed() {
        Log.e("onback", "onback");

        if (downloadLayout.getVisibility() == View.VISIBLE) {
            Log.e("onback", "onback");
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setMessage("Are you sure?");
            builder = builder.setPositiveButton(LocalizedStrings.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int which) {

                    // On OK the activity finishes, every sticker row of the category goes back to
                    // complete = 0, and downloads pause, first this listener's tasks, then all.
                    // With every flag at 0, the next loadStickerState sees {0}, shows download and
                    // queues all rows again.
                    Download_Sticker2.super.onBackPressed();
                    SQLite.select().from(SubSticker2CategoryModel.class)
                            .where(SubSticker2CategoryAdapter.catKey.eq(catKey))
                            .queryList();

                    SQLite.update(SubSticker2CategoryModel.class)
                            .set(SubSticker2CategoryAdapter.complete.eq(0))
                            .where(SubSticker2CategoryAdapter.catKey.eq(catKey))
                            .async().execute();

                    FileDownloader.getImpl().pause(downloadListener);

                    FileDownloader.getImpl().pauseAll();


                    // Deletes every direct entry of the directory at FileDownloadUtils.getDefaultSaveRootPath(). filecount counts
                    // attempts, not successful deletes, and File.delete fails on non-empty
                    // subdirectories.
                    File saveRootDir = new File(FileDownloadUtils.getDefaultSaveRootPath());
                    int filecount = 0;
                    if (saveRootDir.exists() && saveRootDir.isDirectory()) {
                        File contents[] = saveRootDir.listFiles();
                        if (contents != null) {
                            for (File f : contents) {
                                filecount++;
                                f.delete();
                            }
                        }
                    }

                    Toast.makeText(Download_Sticker2.this, String.format("Complete delete %d files", filecount), Toast.LENGTH_LONG).show();

                }
            });
            builder = builder.setNegativeButton(LocalizedStrings.getString("Cancel", R.string.Cancel), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int whichButton) {
                    dialog.dismiss();
                }
            });

            builder.show();
        } else {
            super.onBackPressed();
        }


    }

    /**
     * Appends every sticker row of the category, complete or not, and never clears the list
     * itself; loadStickerState clears it first.
     */
    public void loadPendingStickers(String catKey) {

        List<SubSticker2CategoryModel> subcatList =
                SQLite.select().from(SubSticker2CategoryModel.class)
                        .where(SubSticker2CategoryAdapter.catKey.eq(catKey))
                        .queryList();
        for (int i = 0; i < subcatList.size(); i++) {
            pendingStickers.add(subcatList.get(i));
        }


    }

    /**
     * Reloads state on every resume without a running download, so the buttons reflect database
     * changes made while away. On first start this runs after the call in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // A refresh during a run would reset the buttons and pendingStickers while the queue still
        // runs.
        if (downloadLayout.getVisibility() != View.VISIBLE) {
            refreshView();
        }

    }

    /**
     * Fills the header, size and grid for catKey after loadStickerState has set the buttons. An
     * empty key or a category with no row finishes the screen through the framework back handling,
     * skipping the confirmation, and the return stops further view filling.
     */
    public void refreshView() {
        if (catKey.length() == 0) {
            super.onBackPressed();
            return;
        }
        loadStickerState(catKey);


        List<Go3CategoryItem> goStickerCategoryItem =
                SQLite.select().from(Go3CategoryItem.class)
                        .where(Sticker2CategoryAdapter.CAT_KEY.eq(catKey))
                        .queryList();

        if (goStickerCategoryItem.isEmpty()) {
            super.onBackPressed();
            return;
        }

        // Only the first matching category row is used for text and image.
        descriptionText.setText(goStickerCategoryItem.get(0).getCatDescription());

        RequestOptions options = new RequestOptions();
        options.centerCrop();
        RequestManager imageLoader = Glide.with(getApplicationContext());
        imageLoader.setDefaultRequestOptions(options);
        imageLoader.load(goStickerCategoryItem.get(0).getCatImage()).into(filterImage);

        nameText.setText(goStickerCategoryItem.get(0).getCatName());
        titleText.setText(goStickerCategoryItem.get(0).getCatName());

        imageUrls.clear();
        // Sizes of all sticker rows are summed as a long, e.g. rows of 1024 and 512 give 1536,
        // shown as "Size : 1.5 KB".
        long totalsize = 0;
        List<SubSticker2CategoryModel> stickerList =
                SQLite.select().from(SubSticker2CategoryModel.class)
                        .where(SubSticker2CategoryAdapter.catKey.eq(catKey))
                        .queryList();
        for (int i = 0; i < stickerList.size(); i++) {
            imageUrls.add(stickerList.get(i).getThumbUrl());
            totalsize = totalsize + stickerList.get(i).getSize();
        }
        sizeText.setText("Size : " + formatSize(totalsize));


        // A fresh adapter is set on each refresh so the grid reads the refilled imageUrls.
        StickerGridAdapter adapter = new StickerGridAdapter();
        stickerGrid.setAdapter(adapter);


    }


}
