/*
 * Shows one lighten category, chosen by the "catname" intent extra, with its description, total
 * size and preview images read from the DBFlow tables, and lets the user download its files.
 * loadCategory fills the screen and calls refreshButtons. That method reduces the items' complete
 * flags and checks local files to pick the download, update or use-now button, and calls
 * loadDownloadItems to refill the parallel URL, folder, name and type lists. startDownload turns
 * those lists, plus the category and item thumbnails, into one sequential FileDownloader queue.
 * The listener from createTaskListener writes each finished file's path back to its row by tag key
 * and advances the progress bar. The visibility of downloadLayout doubles as the in-progress flag
 * that onBackPressed and onResume read.
 */
package com.DalviRia.MakerProV4New.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.DalviRia.MakerProV4New.database.LightenCategory;
import com.DalviRia.MakerProV4New.database.LightenCategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubFilterCategoryItem;
import com.DalviRia.MakerProV4New.database.SubLightenCategoryAdapter;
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

public class DownloadLighten extends AppCompatActivity {

    ImageView filterImage, cancelImage;
    Button downloadButton, updateButton, useNowButton;
    RelativeLayout downloadLayout;
    ProgressBar progressBar;
    LinearLayout listLayout;
    Typeface thinFont, regularFont;
    TextView titleText, sizeText, nameText, descriptionText;
    /**
     * Screen width in pixels, used with imageHeight to size the header frame in onCreate.
     */
    int screenWidth;
    int imageHeight;
    /**
     * Category key from the intent; every query here and the folder for the category thumbnail
     * depend on it.
     */
    String catKey;
    FrameLayout layoutFrame;

    /**
     * Local paths of the category's items: path1 for each item, plus path2 for paired items.
     * refreshButtons rebuilds this list and checks each non-null entry on disk.
     */
    ArrayList<String> localPaths = new ArrayList<>();
    /**
     * downloadUrls, itemIds, folderNames, fileNames and fileTypes are parallel, so one index
     * describes one file to fetch. loadDownloadItems only appends to them, which is why
     * refreshButtons clears them first.
     */
    ArrayList<String> downloadUrls = new ArrayList<>();
    ArrayList<String> itemIds = new ArrayList<>();
    ArrayList<String> folderNames = new ArrayList<>();
    ArrayList<String> fileNames = new ArrayList<>();
    /**
     * Tag key for each file: 0 for an item with one file, and 1 and 2 for the first and second
     * file of a paired item. completed() uses it to choose between path1 and path2.
     */
    ArrayList<Integer> fileTypes = new ArrayList<>();
    /**
     * Holds every item's complete flag at first, then only the distinct values once refreshButtons
     * deduplicates them.
     */
    ArrayList<Integer> completeStates = new ArrayList<>();

    /**
     * Running progress, raised by progressStep each time a task of the current listener completes.
     */
    int progressValue = 0;
    /**
     * Listener of the most recent queue. Callbacks whose task carries another listener are
     * ignored, and the cancel and back handlers pass it to pause.
     */
    private FileDownloadListener downloadListener;
    /**
     * progressStep is 100 divided by taskCount with integer division. For example, 7 tasks give 14
     * each, so the steps alone reach 98, and the last-file check sets the bar to 100.
     */
    int taskCount,progressStep=0;
    /**
     * Set once and never reset in this class, so the no-network dialog is built at most once per
     * activity instance, whether startDownload or the error callback builds it.
     */
    AlertDialog alertDialog;
    /**
     * Preview image URLs of the items, rebuilt on every loadCategory.
     */
    ArrayList<String> imageUrls = new ArrayList<>();

    String logTag = "handle_download";

    /**
     * Builds the queue in a fixed order: the category thumbnail, then one task per entry of the
     * parallel download lists, then one thumbnail task per item. The queue starts only when
     * downloadUrls has entries. With none, the category task is dropped and only the network check
     * runs.
     */
    private void startDownload() {
        List<BaseDownloadTask> tasks = new ArrayList<>();
        LightenCategory category = SQLite.select().from(LightenCategory.class).where(LightenCategoryAdapter.CAT_KEY.eq(catKey)).querySingle();

        BaseDownloadTask catThumbTask = FileDownloader.getImpl().create(category.getThumbUrl());
        catThumbTask.setPath(this.getExternalFilesDir(null).getAbsolutePath() + "/.overlay/" + catKey + "/" + category.getImageName());
        // Key 3 matches the getTag(3) branch in the completion listener, which marks the
        // LightenCategory row complete.
        catThumbTask.setTag(3, category.getImageName());
        tasks.add(catThumbTask);
        String filename = null;
        if (!downloadUrls.isEmpty()) {
            for (int i = 0; i < downloadUrls.size(); i++) {
                // Every pass assigns the same value, the name of the last file in the lists, and
                // it becomes the listener's lastFileName. For item A with one file and paired item
                // B, it is B's second name.
                filename = fileNames.get(fileNames.size() - 1);
                File file = new File(this.getExternalFilesDir(null).getAbsolutePath() + "/.overlay/" + folderNames.get(i) + "/");
                // A .nomedia file keeps the media scanner from indexing the overlay folder, which
                // is made first. If creating it fails, the error is only printed and the download
                // still goes ahead.
                File nomedia = new File(file, ".nomedia");
                try {
                    // mkdirs and createNewFile return false rather than fail when the folder or
                    // file already exists, so a repeated download reuses them.
                    file.mkdirs();
                    nomedia.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                BaseDownloadTask fileTask = FileDownloader.getImpl().create(downloadUrls.get(i));
                fileTask.setPath(this.getExternalFilesDir(null).getAbsolutePath() + "/.overlay/" + folderNames.get(i) + "/" + fileNames.get(i));
                // The tag key is the file's type code and the tag value is its file name;
                // completed() finds the database row by that name.
                fileTask.setTag(fileTypes.get(i), fileNames.get(i));
                tasks.add(fileTask);
            }

            // The item rows are read again here to queue their camera filter thumbnails, each into
            // the folder named by that row's catKey.
            List<SubFilterCategoryItem> list = SQLite.select().from(SubFilterCategoryItem.class).where(SubLightenCategoryAdapter.catKey.eq(catKey)).queryList();

            for (int i = 0; i < list.size(); i++) {
                BaseDownloadTask itemThumbTask = FileDownloader.getImpl().create(list.get(i).getCameraFilter());
                itemThumbTask.setPath(this.getExternalFilesDir(null).getAbsolutePath() + "/.overlay/" + list.get(i).getCatKey() + "/" + list.get(i).getCameraFilterName());
                // Key 4 matches the getTag(4) branch, which records the cameraFilterPath for the item.
                itemThumbTask.setTag(4, list.get(i).getCameraFilterName());
                tasks.add(itemThumbTask);
            }


            // Showing downloadLayout also marks the download as running for onBackPressed and
            // onResume.
            downloadLayout.setVisibility(View.VISIBLE);
            progressValue = 0;
            progressBar.setProgress(0);
            // The listener is kept in downloadListener so that its callbacks can tell their own tasks
            // from those of any earlier listener.
            downloadListener = createTaskListener(filename, folderNames.get(0));
            FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);
            // taskCount is at least two here (the category thumbnail plus at least one file), so
            // the division below is never by zero.
            taskCount = tasks.size();

            Log.e("task", "" + taskCount);
            progressStep = (100 / taskCount);
            Log.e("pro", "" + progressStep);

            // With progress callbacks turned off, the bar moves only in completed(), one step per
            // finished task.
            queueSet.disableCallbackProgressTimes();
            // Each failing task gets one automatic retry.
            queueSet.setAutoRetryTimes(1);
            // Tasks run one at a time in list order, so the last file task finishes before any
            // item thumbnail task.
            queueSet.downloadSequentially(tasks);
            queueSet.start();
        } else {
            // Reached when the lists are empty, for example for a category with no items. Only a
            // missing active network produces a message; otherwise the click does nothing.
            ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() == null) {
                if (alertDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DownloadLighten.this);
                    builder.setTitle(DownloadLighten.this.getResources().getString(R.string.internet_error_1));
                    builder.setMessage(DownloadLighten.this.getResources().getString(R.string.internet_error));
                    builder.setPositiveButton("OK", null);
                    alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Chooses among download, update and use-now from the items' complete flags and the files on
     * disk, and refills the download lists unless everything is present. One distinct value equal
     * to 1 needs the file check, two values show update, and anything else shows download,
     * including a category with no items.
     */
    private void refreshButtons(String catKey) {
        completeStates.clear();
        localPaths.clear();
        Set<Integer> uniqueStates;
        List<SubFilterCategoryItem> list = SQLite.select().from(SubFilterCategoryItem.class).where(SubLightenCategoryAdapter.catKey.eq(catKey)).queryList();
        // We store all the type codes we have in list
        for (int i = 0; i < list.size(); i++) {
            completeStates.add(list.get(i).getComplete());
            localPaths.add(list.get(i).getPath1());
            // Paired items add both paths, so either missing file sends the user back to download.
            if (list.get(i).getTwins() == 1)
                localPaths.add(list.get(i).getPath2());
        }

        // Duplicates are removed, so completeStates ends up holding the distinct complete values only.
        // For example, [1,1,0,1] becomes two values, which shows the Update button.
        uniqueStates = new HashSet<Integer>();
        uniqueStates.addAll(completeStates);
        completeStates.clear();
        completeStates.addAll(uniqueStates);
        // Cleared here because loadDownloadItems only appends. Without this, every refresh would
        // queue the same files again.
        downloadUrls.clear();
        fileTypes.clear();
        itemIds.clear();
        fileNames.clear();
        folderNames.clear();
        // If the list looks like [1,1,1,1,...]
        if (completeStates.size() == 1 && completeStates.get(0) == 1) {
            // Download stays offered when a file below is missing; use-now replaces it otherwise.
            useNowButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            for (int i = 0; i < localPaths.size(); i++) {
                // A null path is skipped, so an item whose path was never recorded does not count
                // as missing.
                if (localPaths.get(i) != null) {
                    // If any downloaded file or the category thumbnail is missing, the download
                    // lists are refilled and the download button set above stays.
                    if (!new File(localPaths.get(i)).exists()) {
                        loadDownloadItems(catKey);
                        return;
                    }
                    // Reads the field this.catKey, which equals the parameter for the only caller
                    // shown. This query runs again for every non-null path.
                    LightenCategory category = SQLite.select().from(LightenCategory.class).where(LightenCategoryAdapter.CAT_KEY.eq(this.catKey)).querySingle();

                    if (!new File(category.getThumbPath()).exists()) {
                        loadDownloadItems(catKey);
                        return;
                    }
                }
            }
            // all files exist, so it is completely downloaded
            // show the use now button
            useNowButton.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
        } else {
            // Two distinct flags, such as 0 and 1, mean the items are only partly marked complete.
            if (completeStates.size() == 2) {
                updateButton.setVisibility(View.VISIBLE);
                useNowButton.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.GONE);

            } else {
                // All items are incomplete, or there are no items at all and completeStates is
                // empty.
                useNowButton.setVisibility(View.GONE);
                updateButton.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
            }
            // loadDownloadItems queues every item of the category, not only the incomplete ones,
            // so update fetches the whole set again.
            loadDownloadItems(catKey);
        }
    }

    /**
     * Returns the listener for one queue, where lastFileName decides when the screen switches to
     * use-now. Only completed() and error() act; the other callbacks do nothing beyond the check
     * except logging and super calls.
     */
    private FileDownloadListener createTaskListener(String lastFileName, String folderName) {
        return new FileDownloadListener() {
            @Override
            protected void blockComplete(BaseDownloadTask task) {
                // Returns unless this task's getListener() is the listener currently held in downloadListener.
                // Every callback below applies the same check.
                if (task.getListener() != downloadListener) {
                    return;
                }

            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isFromCache, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isFromCache, soFarBytes, totalBytes);
                if (task.getListener() != downloadListener) {
                    return;
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (task.getListener() != downloadListener) {
                    return;
                }
            }

            @Override
            protected void retry(BaseDownloadTask task, Throwable throwable, int retryCount, int soFarBytes) {
                super.retry(task, throwable, retryCount, soFarBytes);
                if (task.getListener() != downloadListener) {
                    return;
                }

            }

            @Override
            protected void warn(BaseDownloadTask task) {
                if (task.getListener() != downloadListener) {
                    return;
                }

            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // The URL is logged before the listener check, so tasks of older queues are logged
                // too.
                Log.e(":::.................", task.getUrl());
                if (task.getListener() != downloadListener) {
                    return;
                }


            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (task.getListener() != downloadListener) {
                    return;
                }

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (task.getListener() != downloadListener) {
                    return;
                }
                Log.e(logTag, "completed: " + task.getId() + " : " + task.getStatus() + " : " + task.getFilename() + " : " + task.getTargetFilePath());
                String filename = null;
                // the tag key tells which kind of file finished; mark it complete in the database
                if (task.getTag(0) != null || task.getTag(1) != null) {
                    Object object = task.getTag(0) != null ? task.getTag(0) : task.getTag(1);
                    filename = String.valueOf(object);
                    com.raizlabs.android.dbflow.sql.language.BaseModelQueriable query = SQLite.update(SubFilterCategoryItem.class).set(SubLightenCategoryAdapter.path1.eq(task.getTargetFilePath()), SubLightenCategoryAdapter.complete.eq(1)).where(SubLightenCategoryAdapter.name1.is(filename));
                    // async() runs the update off this callback, and the screen does not wait for
                    // it.
                    query.async().execute();
                } else {
                    if (task.getTag(2) != null) {
                        Object object = task.getTag(2);
                        filename = String.valueOf(object);
                        com.raizlabs.android.dbflow.sql.language.BaseModelQueriable query = SQLite.update(SubFilterCategoryItem.class).set(SubLightenCategoryAdapter.path2.eq(task.getTargetFilePath()), SubLightenCategoryAdapter.complete.eq(1)).where(SubLightenCategoryAdapter.name2.is(filename));
                        query.async().execute();
                    } else if (task.getTag(3) != null) {
                        Object object = task.getTag(3);
                        filename = String.valueOf(object);
                        com.raizlabs.android.dbflow.sql.language.BaseModelQueriable query = SQLite.update(LightenCategory.class).set(LightenCategoryAdapter.CAT_THUMB_PATH.eq(task.getTargetFilePath()), LightenCategoryAdapter.COMPLETE.eq(1)).where(LightenCategoryAdapter.IMAGE_NAME.is(filename));
                        query.async().execute();
                    } else if (task.getTag(4) != null) {
                        Object object = task.getTag(4);
                        filename = String.valueOf(object);
                        Log.e("ab", filename);
                        com.raizlabs.android.dbflow.sql.language.BaseModelQueriable query = SQLite.update(SubFilterCategoryItem.class).set(SubLightenCategoryAdapter.cameraFilterPath.eq(task.getTargetFilePath()), SubLightenCategoryAdapter.complete.eq(1)).where(SubLightenCategoryAdapter.cameraFilterName.is(filename));
                        query.async().execute();
                    }
                }
                // Runs for every task of this listener, including a task with no recognized tag,
                // whose filename stays null.
                progressValue = progressValue + progressStep;
                progressBar.setProgress(progressValue);

                // equals returns false when filename is null. For example, three single-file items
                // give 7 tasks at 14 each. The last file is the fourth task, so the bar reads 56
                // before it is set to 100. The three item thumbnails still download after the
                // layout is hidden.
                if (lastFileName.equals(filename)) {
                    progressBar.setProgress(100);
                    downloadLayout.setVisibility(View.GONE);
                    useNowButton.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);
                    updateButton.setVisibility(View.GONE);
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                if (task.getListener() != downloadListener) {
                    return;
                }

                // An error does not advance the bar or change any button; only a missing network
                // is reported to the user.
                Log.e(logTag, "error throwable: " + e.getStackTrace());
                Log.e(logTag, "error throwable: " + e.getMessage());
                Log.e(logTag, "error throwable: " + e.getLocalizedMessage());
                Log.e(logTag, "error throwable: " + e.toString());
                Log.e(logTag, "error throwable000: " + e.getCause());

                Log.e(logTag, "error: " + task.getId() + " : " + task.getStatus() + " : " + task.getFilename() + " : " + task.getTargetFilePath());
                ConnectivityManager cm = (ConnectivityManager) DownloadLighten.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm.getActiveNetworkInfo() == null) {
                    if (alertDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DownloadLighten.this);
                        builder.setTitle(DownloadLighten.this.getResources().getString(R.string.internet_error_1));
                        builder.setMessage(DownloadLighten.this.getResources().getString(R.string.internet_error));
                        builder.setPositiveButton("OK", null);

                        alertDialog = builder.create();
                        alertDialog.show();
                    }
                }

            }

        };
    }

    /**
     * Picks the unit from the base-1024 logarithm and prints at most one decimal. For 1,500,000
     * bytes, log10 is about 6.18, divided by about 3.01 gives 2.05, truncated to 2, so the result
     * is 1,500,000 / 1,048,576 printed as "1.4 MB". Zero or negative sizes return "0.0" with no
     * unit.
     */
    public static String formatSize(long size) {
        if (size <= 0) {
            return "0.0";
        }
        String unit[] = {"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

        // Sizes under 1024 stay in group 0; for example, 1023 prints "1,023 B".
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + unit[digitGroups];
    }

    /**
     * Appends one entry per file to fetch: type 0 for an item with twins 0, types 1 and 2 for an
     * item with twins 1, and nothing for other values. For A with twins 0 and B with twins 1, the
     * names become [A.name1, B.name1, B.name2] and the types [0, 1, 2]. It never clears the lists.
     */
    public void loadDownloadItems(String catKey) {
        // Get all the items in this category
        List<SubFilterCategoryItem> list = SQLite.select().from(SubFilterCategoryItem.class).where(SubLightenCategoryAdapter.catKey.eq(catKey)).queryList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTwins() == 0) {
                downloadUrls.add(list.get(i).getUrl1());
                folderNames.add(list.get(i).getCatKey());
                itemIds.add(list.get(i).getKey());
                fileTypes.add(0);
                fileNames.add(list.get(i).getName1());
            }

            // items of type 1 have two files to download
            if (list.get(i).getTwins() == 1) {
                for (int j = 0; j < 2; j++) {
                    if (j == 0) {
                        downloadUrls.add(list.get(i).getUrl1());
                        folderNames.add(list.get(i).getCatKey());
                        itemIds.add(list.get(i).getKey());
                        fileTypes.add(1);
                        fileNames.add(list.get(i).getName1());
                    } else {
                        downloadUrls.add(list.get(i).getUrl2());
                        folderNames.add(list.get(i).getCatKey());
                        itemIds.add(list.get(i).getKey());
                        fileTypes.add(2);
                        fileNames.add(list.get(i).getName2());
                    }
                }
            }

        }

    }

    /**
     * Fills the title, description, header image, size and preview list for catKey, then hands
     * over to refreshButtons. It leaves the screen when the key is empty or matches no category.
     */
    public void loadCategory() {

        if (catKey.length() == 0) {
            // super.onBackPressed skips this class's confirmation dialog.
            super.onBackPressed();
            return;
        }

        imageUrls.clear();
        List<LightenCategory> list = SQLite.select().from(LightenCategory.class).where(LightenCategoryAdapter.CAT_KEY.eq(catKey)).queryList();
        if (list.isEmpty()) {
            super.onBackPressed();
            return;
        }

        descriptionText.setText(list.get(0).getCatDescription());

        RequestOptions options;
        RequestManager imageLoader;
        options = new RequestOptions();
        options.centerCrop();
        imageLoader = Glide.with(getApplicationContext());
        imageLoader.setDefaultRequestOptions(options);
        imageLoader.load(list.get(0).getCatImage()).into(filterImage);


        titleText.setText(list.get(0).getCatName());
        nameText.setText(list.get(0).getCatName());

        // Sums size1 plus size2 over all items in a long before formatting.
        long totalSize = 0;
        List<SubFilterCategoryItem> subfiltercategoryitems = SQLite.select().from(SubFilterCategoryItem.class).where(SubLightenCategoryAdapter.catKey.eq(catKey)).queryList();
        for (int i = 0; i < subfiltercategoryitems.size(); i++) {
            imageUrls.add(subfiltercategoryitems.get(i).getUrlMain());
            totalSize = totalSize + subfiltercategoryitems.get(i).getSize1() + subfiltercategoryitems.get(i).getSize2();
        }
        sizeText.setText("Size : " + formatSize(totalSize));

        Log.e("get", imageUrls.size() + "::");
        // Old previews are removed so that a reload from onResume does not add a second copy.
        listLayout.removeAllViews();
        for (int j = 0; j < imageUrls.size(); j++) {
            ImageView image = new ImageView(this);
            // Each preview is full width and a fixed 350 pixels high, and FIT_XY stretches the
            // image to fit.
            image.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 350));
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            RequestManager previewLoader = Glide.with(getApplicationContext());
            previewLoader.setDefaultRequestOptions(options);
            previewLoader.load(imageUrls.get(j)).into(image);
            listLayout.addView(image);

        }
        refreshButtons(catKey);
    }

    @Override
    public void onBackPressed() {
        Log.e("onback", "onback");
        if (downloadLayout.getVisibility() == View.VISIBLE) {
            Log.e("onback", "onback");
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);

            builder.setMessage("Are you sure?");
            builder.setPositiveButton(LocalizedStrings.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The activity is finished first, and the remaining steps still run in this
                    // handler.
                    DownloadLighten.super.onBackPressed();
                    SQLite.select().from(SubFilterCategoryItem.class).where(SubLightenCategoryAdapter.catKey.eq(catKey)).queryList();
                    // mark all items of this category as not downloaded
                    SQLite.update(SubFilterCategoryItem.class).set(SubLightenCategoryAdapter.complete.eq(0)).where(SubLightenCategoryAdapter.catKey.eq(catKey)).async().execute();

                    // pause(listener) stops this queue's tasks, and pauseAll stops every other
                    // running task.
                    FileDownloader.getImpl().pause(downloadListener);
                    FileDownloader.getImpl().pauseAll();

                    // This is the library's default save root, not the .overlay folder the tasks
                    // write to. Only its direct children are deleted, because File.delete does not
                    // remove a folder that still has contents.
                    File dir = new File(FileDownloadUtils.getDefaultSaveRootPath());
                    if (dir.exists() && dir.isDirectory()) {
                        File files[] = dir.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                file.delete();
                            }
                        }
                    }
                }

            });
            builder.setNegativeButton(LocalizedStrings.getString("Cancel", R.string.Cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Canceled.
                    dialog.dismiss();
                }
            });

            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_download);
        // permitAll lifts every StrictMode check on this thread, which covers the synchronous
        // DBFlow queries run from the UI methods.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);

        }
        cancelImage = findViewById(R.id.btnCancel);

        downloadButton = findViewById(R.id.cat_download);
        downloadLayout = findViewById(R.id.downloadlayout);
        updateButton = findViewById(R.id.update);
        useNowButton = findViewById(R.id.use_now);
        progressBar = findViewById(R.id.progress);
        filterImage = findViewById(R.id.filter1);
        layoutFrame = findViewById(R.id.layoout);
        listLayout = findViewById(R.id.lstview);
        nameText = findViewById(R.id.name);

        descriptionText = findViewById(R.id.textdescription);
        titleText = findViewById(R.id.txt);
        sizeText = findViewById(R.id.size);

        regularFont = Typeface.createFromAsset(getAssets(), "fonts/ABeeZee.otf");
        thinFont = Typeface.createFromAsset(getAssets(), "fonts/thin_font.otf");
        sizeText.setTypeface(regularFont);
        titleText.setTypeface(regularFont);
        nameText.setTypeface(regularFont);
        descriptionText.setTypeface(thinFont);


        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        // The launching intent has to carry "catname". loadCategory reads catKey straight
        // away.
        catKey = bundle.getString("catname");
        Log.e("name", catKey);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Height scales with screen height at 520 per 1280, and multiplying before dividing keeps
        // integer precision; a 1920-pixel screen gives 780.
        imageHeight = (screenHeight * 520) / 1280;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, imageHeight);
        layoutFrame.setLayoutParams(params);

        // Needs the views found above and catKey set first.
        loadCategory();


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
                // Download and update both run the same queue from the lists that refreshButtons
                // prepared.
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
                // super.onBackPressed closes the screen without the confirmation dialog.
                DownloadLighten.super.onBackPressed();
                // Sets the static closeRequested flag on Lighten_DownloadActivity, then saves
                // catKey under "key" in the "catname" preferences.
                Lighten_DownloadActivity.closeRequested = true;
                SharedPreferences sharedPreferences = getSharedPreferences("catname", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("key", catKey);

                // commit writes synchronously and returns whether the write succeeded.
                editor.commit();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the screen when it comes back to the foreground, so file and download state
        // changed elsewhere is reflected in the buttons. A running download keeps its progress
        // and buttons.
        if (downloadLayout.getVisibility() != View.VISIBLE) {
            loadCategory();
        }
    }
}
