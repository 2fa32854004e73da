/*
 * Checks ImageLoader's three sources for a bitmap: the network, an in-memory cache and a file
 * cache. It also checks that a late download never replaces the image a view was given last.
 * AppHost.newProcess is called between steps so that only state kept in files carries over.
 */
package com.bralabex.ass.common;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bralabex.ass.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ImageLoaderTest {

	/** A logo loads from its URL, then comes from memory, and from its file in a new process. */
	@Test
	public void logoLoadsFromUrlAndIsCachedInMemoryAndFile() throws Exception {
		AppHost.newProcess();
		AppServer server = AppHost.startServer();
		String url = server.url + "/img/partner-logo-test.png";
		ImageView first = view();
		ImageLoader.getInstance().load(first, url, true, true);
		AppHost.waitFor(() -> bitmap(first) != null);
		// The test logo is 32 pixels wide, so this proves the real image was decoded.
		assertEquals(32, bitmap(first).getWidth());

		ImageView second = view();
		ImageLoader.getInstance().load(second, url, true, true);
		// No wait is needed here: the second load answers at once from memory with the very same
		// Bitmap instance.
		assertSame(bitmap(first), bitmap(second));

		server.stop();
		AppHost.newProcess();
		ImageView third = view();
		// The server is stopped and a new process has begun, so the image can only come from the
		// file cache. The check runs right away, which shows a file hit is also answered without
		// waiting.
		ImageLoader.getInstance().load(third, url, true, true);
		assertNotNull(bitmap(third));
		assertEquals(32, bitmap(third).getHeight());
	}

	/** A view given a cached logo while another one downloads for it keeps the cached one. */
	@Test
	public void viewKeepsTheLogoItWasGivenLast() throws Exception {
		AppHost.newProcess();
		AppServer server = AppHost.startServer();
		String cached = server.url + "/img/partner-logo-test.png";
		String slow = server.url + "/img/cat-logo-test.png";
		ImageView first = view();
		ImageLoader.getInstance().load(first, cached, true, true);
		AppHost.waitFor(() -> bitmap(first) != null);

		ImageView row = view();
		// The slow download is asked for first and the cached logo second. The cached logo is
		// answered at once, and the wait below lasts until the slow download has finished.
		ImageLoader.getInstance().load(row, slow, true, true);
		ImageLoader.getInstance().load(row, cached, true, true);
		AppHost.waitFor(() -> ImageLoader.getInstance().getCacheBitmap(slow) != null);
		assertSame(bitmap(first), bitmap(row));
		server.stop();
	}

	private static ImageView view() {
		return new ImageView(RuntimeEnvironment.getApplication());
	}

	private static Bitmap bitmap(ImageView v) {
		// Gives null both when there is no drawable and when the drawable is not a BitmapDrawable.
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
	}
}
