/*
 * Builds a file path from a directory in the app's private data and a file name, both with
 * defaults and chainable setters, then writes a Bitmap there as PNG or decodes it back. Set the
 * names before save() or load(), since each call resolves the file anew.
 */
package com.valsabex.tst.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves and loads an image file (PNG) in a folder of the app's private storage.
 */
public class ImageSaver {

    private final Context context;
    private String directoryName = "images";
    private String fileName = "image.png";

    public ImageSaver(Context context) {
        this.context = context.getApplicationContext();
    }

    public ImageSaver setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ImageSaver setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
        return this;
    }

    private File getFile() {
        // getDir creates the directory if it is missing, so save() needs no separate mkdirs step.
        return new File(context.getDir(directoryName, Context.MODE_PRIVATE), fileName);
    }

    public void save(Bitmap bitmap) {
        if (bitmap == null)
            return;
        try (FileOutputStream out = new FileOutputStream(getFile())) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("ImageSaver", "Could not save " + fileName, e);
        }
    }

    /**
     * The saved image, or null if there is none.
     */
    public Bitmap load() {
        File file = getFile();
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
