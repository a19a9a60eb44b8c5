package com.DalviRia.MakerProV4New;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * What the screens hand each other: the picture being edited, its file, and the history that the
 * editor's undo and redo walk.
 */
public class AppData {

    /** The picture being edited: the home screen sets it, every tool reads and replaces it. */
    public static Bitmap currentBitmap;
    /** The picked picture's file, compressed by the editor into decodedBitmap. */
    public static File imagePath;
    public static Bitmap decodedBitmap;
    /** The camera screen's last picture file. */
    public static File capturedFile;

    private static AppData instance;

    private final Deque<Bitmap> undoStack = new ArrayDeque<>();
    private final Deque<Bitmap> redoStack = new ArrayDeque<>();

    public static synchronized AppData getInstance(Context context) {
        if (instance == null) {
            instance = new AppData();
        }
        return instance;
    }

    public static AppData history(Context context) {
        return getInstance(context);
    }

    /** Keeps the picture as it was before a tool replaces currentBitmap; a new edit drops redo. */
    public synchronized void push(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        undoStack.push(bitmap);
        redoStack.clear();
    }

    /** The picture before the last edit (currentBitmap goes to redo), or null when there is none. */
    public synchronized Bitmap undo() {
        if (undoStack.isEmpty()) {
            return null;
        }
        if (currentBitmap != null) {
            redoStack.push(currentBitmap);
        }
        return undoStack.pop();
    }

    /** The picture undo last left (currentBitmap goes back to undo), or null when there is none. */
    public synchronized Bitmap redo() {
        if (redoStack.isEmpty()) {
            return null;
        }
        if (currentBitmap != null) {
            undoStack.push(currentBitmap);
        }
        return redoStack.pop();
    }

    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
