/*
 * Downloads a URL into a directory chosen by the caller on a new background thread, optionally
 * unpacks it as a zip, and reports the resulting path or null. downloadFile runs download and then
 * unzip when asked, and passes the outcome to the callback, whose getDir supplies the target
 * directory. One OkHttpClient is created lazily and shared by all downloads, and copy moves the
 * bytes both for the download and for each extracted entry.
 */
package com.yunji.imageselector.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载文件（可选解压）到指定目录，在后台线程执行，结果交给 DownloadCallback。
 */
public class ZipUtils {

    /**
     * Created on first use by client() and then reused by every download.
     */
    private static OkHttpClient client;

    public abstract static class DownloadCallback {
        private final String dir;

        public DownloadCallback(String dir) {
            this.dir = dir;
        }

        public String getDir() {
            return dir;
        }

        /**
         * 下载完成，path 为文件（解压时为目录）路径；失败时为 null。不一定在主线程。
         */
        public abstract void onDownloaded(String path);
    }

    public static String getDownloadDir(Context context) {
        File dir = new File(context.getCacheDir(), "download");
        // mkdirs returns false when the folder already exists, and that result is ignored, so
        // repeated calls return the same path.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void downloadFile(Context context, String url, DownloadCallback callback, boolean unzip) {
        // Each call starts its own thread. Any exception from download or unzip becomes a null
        // result, and the callback always runs once on this thread.
        new Thread(() -> {
            String result;
            try {
                File file = download(url, new File(callback.getDir()));
                result = unzip ? unzip(file) : file.getAbsolutePath();
            } catch (Exception e) {
                result = null;
            }
            callback.onDownloaded(result);
        }, "zip-download").start();
    }

    /**
     * Synchronized so that two download threads starting together cannot each create a client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static File download(String url, File dir) throws Exception {
        dir.mkdirs();
        // The name is the last path segment without its query: ".../pack.zip?v=2" becomes
        // "pack.zip". A URL ending in "/" gives an empty name, so a timestamp name is used
        // instead.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        if (name.isEmpty()) {
            name = "file_" + System.currentTimeMillis();
        }
        // An existing file with the same name is overwritten, because FileOutputStream truncates
        // it.
        File out = new File(dir, name);
        try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx response or a missing body throws, and downloadFile turns that into a null
            // result.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IllegalStateException("download failed: " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream os = new FileOutputStream(out)) {
                copy(in, os);
            }
        }
        return out;
    }

    /**
     * 解压到与 zip 同名（去掉扩展名）的目录，返回目录路径
     */
    private static String unzip(File zip) throws Exception {
        String base = zip.getName();
        int dot = base.lastIndexOf('.');
        // "pack.zip" unpacks into "pack". A name with no dot, or whose only dot is the first
        // character such as ".data", gets "_unzip" appended instead.
        File dir = new File(zip.getParentFile(), dot > 0 ? base.substring(0, dot) : base + "_unzip");
        dir.mkdirs();
        // The trailing separator keeps a sibling such as "pack2" from passing the prefix check
        // meant for "pack".
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream zis = new ZipInputStream(new java.io.FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                // An entry whose canonical path falls outside the target directory, for example a
                // name with "../", is skipped and not written.
                if (!target.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Parent folders are created first because entries can appear before, or
                    // without, their directory entries.
                    target.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(target)) {
                        // The ZipInputStream returns -1 at the end of the current entry, so copy
                        // writes only that entry's bytes.
                        copy(zis, os);
                    }
                }
            }
        }
        return dir.getAbsolutePath();
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
