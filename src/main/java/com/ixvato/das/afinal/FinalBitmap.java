/*
 * Keeps one instance per application context, shared through create. display records the requested
 * uri for each view and answers from the memory cache when it can. Otherwise it hands the work to
 * a thread pool, which downloads or reads the file, decodes a downsampled bitmap, caches it and
 * posts it back to the main thread. Before a bitmap is set, the wanted map is checked on the main
 * thread. This lets a recycled view show only its latest request.
 */
package com.ixvato.das.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images (http(s) URLs, local paths or file:// URIs) into ImageViews off the main thread.
 * Decoded bitmaps, at most MAX_SIZE pixels wide and high, are kept in memory; downloads are kept
 * as files under cacheDir/afinal.
 */
public class FinalBitmap {
    /**
     * For example, a 1600x1200 image is decoded at sample 2 as 800x600.
     */
    private static final int MAX_SIZE = 800;
    /**
     * The pool is shared by all instances. At most three loads run at once and the rest wait in
     * its queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static FinalBitmap instance;

    private final Context context;
    private final File diskDir;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The last uri asked for each view, so a late load does not overwrite a newer one. */
    private final Map<View, String> wanted = new WeakHashMap<>();
    /**
     * The budget is one eighth of the maximum heap in bytes. sizeOf counts each bitmap's bytes, so
     * eviction follows memory use rather than entry count.
     */
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private FinalBitmap(Context context) {
        this.context = context;
        diskDir = new File(context.getCacheDir(), "afinal");
    }

    public static synchronized FinalBitmap create(Context context) {
        Context app = context.getApplicationContext();
        // A new instance is made only when the application context differs, and that also discards
        // the old memory cache.
        if (instance == null || instance.context != app) {
            instance = new FinalBitmap(app);
        }
        return instance;
    }

    /**
     * Shows the image at uri in imageView (if it is an ImageView); null or "" does nothing.
     */
    public void display(View imageView, final String uri) {
        if (!(imageView instanceof ImageView) || uri == null || uri.length() == 0) {
            return;
        }
        final ImageView view = (ImageView) imageView;
        // The uri is recorded before the cache check, so a slower pending load for an earlier uri
        // on the same view is discarded when it arrives.
        wanted.put(view, uri);
        Bitmap cached = memory.get(uri);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        EXECUTOR.execute(() -> {
            final Bitmap bitmap = load(uri);
            if (bitmap != null) {
                // The cache is filled from the worker thread; LruCache synchronizes its own
                // operations.
                memory.put(uri, bitmap);
                main.post(() -> {
                    // This runs on the main thread. If the view was asked for another uri
                    // meanwhile, this bitmap stays only in the cache.
                    if (uri.equals(wanted.get(view))) {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    public void clearCache() {
        clearMemoryCache();
        clearDiskCache();
    }

    public void clearMemoryCache() {
        memory.evictAll();
    }

    public void clearDiskCache() {
        // Removes only the files directly inside the cache directory. listFiles returns null when
        // the directory does not exist yet, for example before the first download.
        File[] files = diskDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private Bitmap load(String uri) {
        String path = uri.startsWith("file://") ? uri.substring(7) : uri;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            // The file name is a name-based UUID of the URL's bytes. The same URL therefore always
            // maps to the same file, and later loads skip the network.
            File file = new File(diskDir, UUID.nameUUIDFromBytes(uri.getBytes()).toString());
            try {
                if (!file.exists()) {
                    download(uri, file);
                }
            } catch (IOException e) {
                return null;
            }
            path = file.getPath();
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // The first decode reads only the dimensions. The loop then doubles inSampleSize until the
        // larger side fits: 3000x2000 gives 3000/4 = 750 <= 800, so sample 4 and a 750x500 bitmap.
        // If the file is unreadable, the dimensions stay at zero or below, the loop does not run,
        // and the second decode yields null.
        BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIZE) {
            opts.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * Fetches url into file through a temporary file, so a failed download leaves nothing behind.
     */
    private void download(String url, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            // Any non-2xx status fails before the cache directory is touched, and the exception
            // makes load return null.
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            diskDir.mkdirs();
            // The temp file is created in the same directory as the final file, so the later
            // rename stays within one directory.
            File tmp = File.createTempFile("download", null, diskDir);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            } catch (IOException e) {
                tmp.delete();
                throw e;
            }
            tmp.renameTo(file);
        } finally {
            conn.disconnect();
        }
    }
}
