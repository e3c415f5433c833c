package com.telvinix.android.deleted.photo.recovery.application.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/** Finds the photos below a folder and groups them by the folder that holds them. */
public class FilesCollecter {
    // Folder path -> its photos; hashMapKeys lists the paths in the order the rows show them.
    public static HashMap<String, ArrayList<File>> organizedByFolder = new HashMap<>();
    public static ArrayList<String> hashMapKeys = new ArrayList<>();

    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    // Replaces the last scan with the photos in root and every folder below it, hidden ones included.
    public static void collectFiles(File root) {
        organizedByFolder.clear();
        hashMapKeys.clear();
        walk(root);
    }

    private static void walk(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                walk(file);
            } else if (isImage(file)) {
                String key = folder.getPath();
                if (!organizedByFolder.containsKey(key)) {
                    organizedByFolder.put(key, new ArrayList<File>());
                    hashMapKeys.add(key);
                }
                organizedByFolder.get(key).add(file);
            }
        }
    }

    private static boolean isImage(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : IMAGE_EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
