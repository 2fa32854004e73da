/*
 * Stores and reads JSON objects as UTF-8 text files under BralaBex/Cache on external storage, one
 * subfolder per dir. createCache writes what loadCache later reads back. Both absorb errors: a
 * failed write is only logged, and a missing or unreadable file gives null.
 */
package com.bralabex.ass.manager;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * JSON replies kept as files under external storage, in the app's folder beside ImageLoader's
 * images. dir may end with a slash or not.
 */
public class CacheManager {

	/**
	 * Computed once, when the class loads.
	 */
	private static final String STORAGE_DIRECTORY = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/BralaBex/Cache";

	/**
	 * The cached JSON, or null when there is none or it can't be read.
	 */
	public static JSONObject loadCache(String dir, String file) {
		try {
			// File(parent, child) adds the separator itself, which is why dir works with or
			// without a trailing slash.
			File f = new File(new File(STORAGE_DIRECTORY, dir), file);
			if (!f.exists())
				return null;
			Scanner s = new Scanner(f, "UTF-8").useDelimiter("\\A");
			String text = s.hasNext() ? s.next() : "";
			s.close();
			return new JSONObject(text);
		} catch (Exception e) {
			Log.e("CacheManager", "loadCache " + dir + file + " : " + e.getMessage());
			return null;
		}
	}

	public static void createCache(JSONObject json, String dir, String file) {
		try {
			File d = new File(STORAGE_DIRECTORY, dir);
			// mkdirs also creates missing parent folders and does nothing when the folder exists.
			// If it cannot create it, the stream below throws and the error is logged.
			d.mkdirs();
			// An existing file is replaced, not appended to.
			FileOutputStream out = new FileOutputStream(new File(d, file));
			out.write(json.toString().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			Log.e("CacheManager", "createCache " + dir + file + " : " + e.getMessage());
		}
	}
}
