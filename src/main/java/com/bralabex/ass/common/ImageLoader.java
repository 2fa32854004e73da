/*
 * Loads images from URLs into ImageViews through a memory cache, a file cache on external storage
 * and a first-in-first-out download queue served by one worker thread at a time. load tries both
 * caches and otherwise queues the view with its URL. loadNext starts a thread running doLoad,
 * which posts onLoad back to the handler's thread to cache the bitmap and set it. _imageToUrl
 * holds each view's latest URL, so late results for a recycled view are dropped.
 */
package com.bralabex.ass.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.WeakHashMap;

public class ImageLoader {

	private static final String TAG = "ImageLoader";

	/**
	 * Read once when the class loads; each image's cache file mirrors its URL path beneath this
	 * root.
	 */
	private static final String STORAGE_DIRECTORY = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/BralaBex/Images";

	private static ImageLoader _instance;
	/**
	 * Bound to the thread of the first getInstance call, which must have a Looper. onLoad and the
	 * out-of-memory cleanup run on that thread.
	 */
	final Handler threadHandler = new Handler();
	final Runnable threadCallback = new Runnable() {
		public void run() {
			onLoad();
		}
	};
	/**
	 * These two fields describe the one download in flight. The worker thread writes the bitmap,
	 * and onLoad reads and clears both.
	 */
	private Bitmap _currentBitmap;
	private Group _currentGroup;
	private Bitmap _missing;
	private HashMap<String, Bitmap> _urlToBitmap = new HashMap<String, Bitmap>();
	private Queue<Group> _queue = new LinkedList<Group>();
	/**
	 * The URL each view was last given, so a download that a newer one overtook sets nothing.
	 */
	private WeakHashMap<ImageView, String> _imageToUrl = new WeakHashMap<ImageView, String>();
	/**
	 * True while a download thread runs. loadNext starts nothing while it is set.
	 */
	private boolean _busy = false;

	// get instance ---------------------------------------------------
	public static ImageLoader getInstance() {
		if (_instance == null) {
			_instance = new ImageLoader();
		}

		return (_instance);
	}

	private ImageLoader() {
	}

	// public -----------------------------------------------------------------

	public void load(ImageView image, String url) {
		load(image, url, false, false);
	}

	public void load(ImageView image, String url, boolean cacheMemory, boolean cacheSD) {
		// Recorded first, so even a cache hit here overrules a download still pending for this
		// view.
		_imageToUrl.put(image, url);
		if (_urlToBitmap.get(url) != null) {
			image.setImageBitmap(_urlToBitmap.get(url));
		} else {
			Bitmap cacheBitmapFile = getCacheBitmap(url);
			if (cacheBitmapFile == null) {
				// Cleared so that a recycled view shows nothing, not its old image, while the
				// download waits.
				image.setImageBitmap(null);
				queue(image, url, cacheMemory, cacheSD);
			} else {
				_urlToBitmap.put(url, cacheBitmapFile);
				image.setImageBitmap(cacheBitmapFile);
			}
		}
	}

	/**
	 * The view shows something else now: its pending download, if any, sets nothing into it.
	 */
	public void cancel(ImageView image) {
		_imageToUrl.remove(image);
	}

	/**
	 * Decodes synchronously on the calling thread. Example: the path /img/cat/x.png maps to the
	 * file img/cat/x.png.file under the root. An empty path, a bare-slash path, a file outside the
	 * root, a missing file and a malformed URL all give null.
	 */
	public Bitmap getCacheBitmap(String url) {
		Bitmap res = null;
		try {
			URL imgurl = new URL(url);
			String path = imgurl.getPath();
			if ((!"".equals(path)) && (!"/".equals(path))) {
				String finalDirectory = STORAGE_DIRECTORY
						+ path.substring(0, path.lastIndexOf("/"));
				String finalName = path.substring(path.lastIndexOf("/") + 1) + ".file";
				File cacheMediaFile = new File(finalDirectory, finalName);
				if (isInStorageDirectory(cacheMediaFile) && cacheMediaFile.exists()) {
					res = BitmapFactory.decodeFile(finalDirectory + "/" + finalName);
				}
			}
		} catch (MalformedURLException e) {
			Log.e(TAG, "MalformedURLException " + e.getMessage());
		}
		return res;
	}

	public void cacheImageFile(String url, Bitmap currentBitmap) {
		try {
			URL imgurl = new URL(url);
			String path = imgurl.getPath();
			String finalDirectory = STORAGE_DIRECTORY + path.substring(0, path.lastIndexOf("/"));
			String finalName = path.substring(path.lastIndexOf("/") + 1) + ".file";
			File cacheMediaFile = new File(finalDirectory, finalName);
			// A path whose canonical form leaves the root, for example through .. segments, writes
			// nothing.
			if (!isInStorageDirectory(cacheMediaFile)) {
				Log.e(TAG, "Invalid cache path for " + url);
				return;
			}
			createDirectoryIfNeeded(finalDirectory);
			FileOutputStream out;
			try {
				out = new FileOutputStream(cacheMediaFile);
				currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				closeStream(out);
			} catch (FileNotFoundException e) {
				Log.e(TAG, "FileNotFoundException " + e.getMessage());
			}

		} catch (MalformedURLException e) {
			Log.e(TAG, "MalformedURLException " + e.getMessage());
		}
	}

	/**
	 * The canonical target must lie strictly below the canonical root, so the root itself and a
	 * sibling such as Images2 fail. A path that cannot be resolved counts as outside.
	 */
	private static boolean isInStorageDirectory(File file) {
		try {
			String base = new File(STORAGE_DIRECTORY).getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			Log.e(TAG, "IOException " + e.getMessage());
			return false;
		}
	}

	/**
	 * Only logs when storage is not writable. If the directory cannot be made, the failure shows
	 * up as the FileNotFoundException logged when the file is opened.
	 */
	private void createDirectoryIfNeeded(String directory) {
		File checkFile = Environment.getExternalStorageDirectory();
		if (!checkFile.canWrite()) {
			Log.e(this.getClass().getName(), "ERROR : SDCARD IS NOT WRITEABLE");
		}

		File path = new File(directory);
		if (!path.isDirectory()) {
			path.mkdirs();
		}
	}

	public void queue(ImageView image, String url, boolean cacheMemory, boolean cacheSD) {
		// Each add first drops the view's earlier pending entry, so at most one waits per view. A
		// download already running for the view is left to onLoad's URL check.
		Iterator<Group> iterator = _queue.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().image == image) {
				iterator.remove();
				break;
			}
		}
		_queue.add(new Group(image, url, cacheMemory, cacheSD));
		loadNext();
	}

	public void clearQueue() {
		// Pending requests are dropped. A download in flight still ends in onLoad, which then
		// finds no group and sets nothing.
		_queue = new LinkedList<Group>();
		_currentBitmap = null;
		_currentGroup = null;
	}

	public void clearCache() {
		_urlToBitmap = new HashMap<String, Bitmap>();
	}

	/**
	 * Shown after a failed download or decode, and only in a view still waiting for that URL.
	 */
	public void setMissingBitmap(Bitmap bitmap) {
		_missing = bitmap;
	}

	/**
	 * Takes the head of the queue, so requests run in arrival order. onLoad calls back here for
	 * the next one.
	 */
	private void loadNext() {
		Iterator<Group> iterator = _queue.iterator();
		if (_busy == false && iterator.hasNext()) {
			_busy = true;
			_currentGroup = iterator.next();
			iterator.remove();

			Thread thread = new Thread() {
				public void run() {
					doLoad();
					threadHandler.post(threadCallback);
				}
			};
			thread.start();
		}
	}

	private void doLoad() {
		_currentBitmap = null;
		InputStream stream = null;
		OutputStream output = null;
		// The whole response is read into memory before decoding. A body that does not decode
		// gives a null bitmap, which onLoad treats as a failure.
		int IO_BUFFER_SIZE = 1024 * 1024;
		try {
			final BufferedInputStream in = new BufferedInputStream(new URL(_currentGroup.url)
					.openStream(), IO_BUFFER_SIZE);
			stream = in;
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			final BufferedOutputStream out = new BufferedOutputStream(dataStream, 4 * 1024);
			output = out;
			copy(in, out);
			out.flush();
			final byte[] data = dataStream.toByteArray();
			_currentBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

		} catch (OutOfMemoryError e) {
			// Drops pending requests and the memory cache to free memory, on the handler's thread
			// that uses them, before onLoad. The current group becomes null, so no image is set
			// for it.
			threadHandler.post(new Runnable() {
				public void run() {
					clearQueue();
					clearCache();
				}
			});
			Log.e(TAG, "OutOfMemoryError " + e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, "IOException " + e.getMessage());
		} finally {
			closeStream(stream);
			closeStream(output);
		}
	}

	/**
	 * Always resets _busy and starts the next request, even after a failure, so the queue never
	 * stalls. The image is set only into a view still waiting for this URL.
	 */
	private void onLoad() {
		if (_currentGroup != null) {
			// Example: a view asks for A, then for B before A finishes. When A arrives the view
			// maps to B, so A is cached but not shown.
			boolean wanted = _currentGroup.url.equals(_imageToUrl.get(_currentGroup.image));
			if (_currentBitmap != null) {
				if (_currentGroup.cacheMemory) {
					_urlToBitmap.put(_currentGroup.url, _currentBitmap);
				}
				if (_currentGroup.cacheSD) {
					cacheImageFile(_currentGroup.url, _currentBitmap);
				}
				if (wanted) {
					_currentGroup.image.setImageBitmap(_currentBitmap);
				}
			} else if (_missing != null && wanted) {
				_currentGroup.image.setImageBitmap(_missing);
			}
		}
		_busy = false;
		_currentBitmap = null;
		_currentGroup = null;
		loadNext();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[4 * 1024];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	/**
	 * Accepts null for a stream that never opened; close errors are only logged.
	 */
	private static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				Log.e(TAG, "IOException " + e.getMessage());
			}
		}
	}

	private class Group {
		public ImageView image;
		public String url;
		public boolean cacheMemory;
		public boolean cacheSD;

		public Group(ImageView image, String url, boolean cacheMemory, boolean cacheSD) {
			this.image = image;
			this.url = url;
			this.cacheMemory = cacheMemory;
			this.cacheSD = cacheSD;
		}
	}
}
