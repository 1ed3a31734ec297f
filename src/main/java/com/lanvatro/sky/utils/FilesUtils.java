/*
 * Static helpers for files in the app's internal storage and for raw resources. They read and
 * write text, serialize objects with Java serialization, collect JSON files from a directory tree,
 * and build content URIs through FileProvider. The write helpers that take no directory resolve
 * the files directory from the application instance, and they return null when that directory is
 * missing. Most read helpers log or print their errors and return null or partial data instead of
 * throwing.
 */
package com.lanvatro.sky.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.lanvatro.sky.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class FilesUtils {


    private FilesUtils() {
    }

    public static Uri getGrantedUriForFile(Context context, File file) {
        // Returns a content URI under a fixed provider authority, so the file can be shared with
        // other apps through URI permissions.
        return FileProvider.getUriForFile(context, "com.lanvatro.sky.fileprovider", file);
    }

    /**
     * Reads line by line while the reader reports ready, joining lines with no separator, so line
     * breaks are lost. An IOException leaves whatever was read so far, possibly an empty string.
     */
    public static String readFileData(File fileName) {
        BufferedReader bufferReader;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            bufferReader = new BufferedReader(new FileReader(fileName.getAbsolutePath()));
            while (bufferReader.ready()) {
                stringBuilder.append(bufferReader.readLine());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }

    /**
     * Walks subdirectories recursively. Any file whose name contains ".json" anywhere is kept, so
     * a file like "a.json.bak" also matches.
     */
    public static List<File> getAllJsonFilesInDirectory(File directory) {
        File[] files = directory.listFiles();
        List<File> jsonFiles = new ArrayList<>();
        for (File file : files) {
            if (file.isDirectory()) {
                List<File> jsonFilesInDirectory = getAllJsonFilesInDirectory(file);
                jsonFiles.addAll(jsonFilesInDirectory);
            } else {
                if (file.isFile() && file.getName().contains(".json")) {
                    jsonFiles.add(file);
                }
            }
        }

        return jsonFiles;
    }

    /**
     * Writes the object with Java serialization, replacing any existing file of that name. A
     * non-serializable object throws an IOException that is only logged.
     */
    public static void saveObjectToDirectory(File directory, String fileName, Object object) {
        try {
            File fileObject = new File(directory, fileName);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(fileObject));
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();
            objectOutputStream.close();
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    /**
     * The cast is unchecked, so a wrong T surfaces only at the caller as a ClassCastException. Any
     * read failure is logged and null is returned.
     */
    public static <T> T fileToObject(File file) {
        T object = null;
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream(file));
            object = (T) objectInputStream.readObject();
            objectInputStream.close();
        } catch (IOException e) {
            Timber.e(e);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        } catch (Exception e) {
            Timber.e(e);
        }

        return object;
    }

    public static File saveJsonIntoFile(String jsonString) throws IOException {
        File dir = getFilesDirectory();
        if (dir != null) {
            // The file name is the current time in milliseconds plus ".json", so two saves in the
            // same millisecond write to the same file.
            File file = saveDataIntoFile(jsonString, System.currentTimeMillis() + ".json", dir);
            return file;
        } else {
            return null;
        }
    }

    public static File saveDataIntoFile(String information, String fileName, File dir) throws IOException {
        // Returns null when dir is not a directory. Otherwise it overwrites any existing file and
        // writes the string in the platform default charset.
        if (!dir.isDirectory()) {
            return null;
        }
        File file = new File(dir, fileName);

        FileOutputStream os = new FileOutputStream(file);
        os.write(information.getBytes());
        os.flush();
        os.close();

        return file;
    }

    public static File saveDataIntoFile(String information, String fileName) throws IOException {
        File dir = getFilesDirectory();
        if (dir != null) {
            File file = saveDataIntoFile(information, fileName, dir);
            return file;
        } else {
            return null;
        }
    }

    public static File getFilesDirectory() {
        MyApplication context = MyApplication.getInstance();
        // The app's private internal storage directory. Null is returned if it is not an existing
        // directory.
        File file = context.getFilesDir(); // getting the directory of the app
        if (file != null && file.isDirectory()) {
            return file;
        } else {
            return null;
        }
    }

    public static File getFileFromFilesDirectory(String fileName) {
        File dir = getFilesDirectory();
        if (dir != null) {
            // A linear scan for an exact, case-sensitive name match. Null is returned when no file
            // matches or the directory is unavailable.
            for (File f : dir.listFiles()) {
                if (f.getName().equals(fileName)) {
                    return f;
                }
            }
        }

        return null;
    }

    /**
     * Copies the raw resource as UTF-8 in 1024-character chunks and always closes the stream. A
     * read error returns null instead of partial text.
     */
    public static String readStringFromRawFile(Context context, int resourceId) throws IOException {
        InputStream inputStream = context.getResources().openRawResource(resourceId);

        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            inputStream.close();
        }

        return writer.toString();
    }

    private BasicFileAttributes logFileDetails(File file) {
        // File attributes can be read only on API 26 and above. Older devices, or a failed read,
        // give null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {


                return Files.readAttributes(file.toPath(), BasicFileAttributes.class);
            } catch (IOException ex) {
                Timber.e(ex);
            }
        }

        return null;
    }
}
