/*
 * Reads or copies Android raw resources: one returns a resource's text decoded as UTF-8, the other
 * writes its bytes into the public Downloads directory. Each streams through a 1024-element
 * buffer.
 */
package com.lanvatro.sky.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

public class RawUtils {


    /**
     * Static helpers only, so no instances are made.
     */
    private RawUtils() {

    }

    /**
     * Returns null when reading fails; the IOException is logged rather than thrown.
     */
    public static String readJsonFileFromRaw(Context context, int resId) {
        String json = null;
        try {
            InputStream is = context.getResources().openRawResource(resId);
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(is, StandardCharsets.UTF_8));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                // Runs even when read throws, so the resource stream is released before the catch
                // logs.
                is.close();
            }
            json = writer.toString();
        } catch (IOException ex) {
            Timber.e(ex);
        }
        return json;
    }

    /**
     * Unlike the reader, failures reach the caller as IOException.
     */
    public static File saveRawFileToDownload(Context context, int rawRes, String fileName) throws IOException {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = context.getResources().openRawResource(rawRes);
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            File file = new File(path + "/" + fileName);
            // FileOutputStream truncates an existing file of that name, so a repeat call
            // overwrites it.
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            // The finally block closes both streams before the file is handed back.
            return file;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

}
