/*
 * Loads bitmaps for ImageViews from three places in turn: a memory cache, a disk copy of a
 * downloaded URL, or a local file path, with the work done on a pool of three threads.
 * DisplayImage records the URL each view last asked for, so a load that finishes late for a reused
 * view is dropped. getImage is the blocking path that DisplayImage runs on the pool, and callers
 * may also use it directly. The memory cache and the pool are static, so every instance shares
 * them, while each instance keeps its own map of views.
 */
package com.valsabex.tst.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images (logos, cards) from a URL or a local file into ImageViews, off the UI thread.
 * Downloads are kept under the app's cache dir ("images"), decoded bitmaps in a memory cache.
 */
public class ImageLoader {

    private static final int MAX_SIZE = 1024;
    /**
     * The budget is an eighth of the maximum heap, counted in bytes because sizeOf returns each
     * bitmap's byte count. For example, a 256 MB heap holds 32 MB of bitmaps before the least
     * recently used ones are evicted.
     */
    private static final LruCache<String, Bitmap> MEMORY =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final File cacheDir;
    /**
     * Holds the latest URL asked for each view. The weak keys mean the map does not keep discarded
     * views alive.
     */
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public ImageLoader(Context context) {
        cacheDir = new File(context.getCacheDir(), "images");
        cacheDir.mkdirs();
    }

    /**
     * Shows the image at {@code url} in {@code imageView}; the placeholder is shown until it is loaded
     * (and stays if it cannot be loaded).
     */
    public void DisplayImage(final String url, final Activity activity, final ImageView imageView, int placeholderRes) {
        // The URL is recorded before any early return, so a load still pending for this view's
        // previous URL no longer matches and will not overwrite it.
        imageViews.put(imageView, url);
        Bitmap cached = url == null ? null : MEMORY.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(placeholderRes);
        if (url == null || url.isEmpty()) {
            return;
        }
        EXECUTOR.execute(() -> {
            final Bitmap bitmap = getImage(url, activity);
            if (bitmap != null) {
                activity.runOnUiThread(() -> {
                    // Runs on the UI thread. If DisplayImage was called again for this view, for
                    // example a reused list row, the stale bitmap is dropped.
                    if (url.equals(imageViews.get(imageView))) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /** @return the image at {@code path} (a URL or a file path), or null; blocks while it downloads */
    public Bitmap getImage(String path, Context context) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        Bitmap bitmap = MEMORY.get(path);
        if (bitmap != null) {
            return bitmap;
        }
        File file;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            // A download is stored under the hex of the URL's hash code and is reused whenever
            // that file already exists.
            file = new File(cacheDir, Integer.toHexString(path.hashCode()));
            if (!file.exists() && !download(path, file)) {
                return null;
            }
        } else {
            file = new File(path.startsWith("file://") ? path.substring(7) : path);
        }
        bitmap = decode(file);
        if (bitmap != null) {
            MEMORY.put(path, bitmap);
        }
        return bitmap;
    }

    private static boolean download(String url, File target) {
        // The data is written to a per-thread temporary file and only then renamed. A failed or
        // concurrent download therefore never leaves a partial file under the name that getImage
        // treats as cached.
        File part = new File(target.getPath() + "." + Thread.currentThread().getId() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return part.renameTo(target);
        } catch (Exception e) {
            // On any failure the partial file is removed and false is returned, so getImage
            // returns null.
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // Decodes the file, scaled down by powers of two so neither side exceeds MAX_SIZE
    private static Bitmap decode(File file) {
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int scale = 1;
        // The scale doubles until both sides fit. For a 3000x2000 image: at 1, 3000 > 1024; at 2,
        // 1500 > 1024; at 4, 750 and 500 fit, so inSampleSize is 4.
        while (options.outWidth / scale > MAX_SIZE || options.outHeight / scale > MAX_SIZE) {
            scale *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
