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

	/** Job 20: a logo loads from its URL, then comes from memory, and from its file in a new process. */
	@Test
	public void logoLoadsFromUrlAndIsCachedInMemoryAndFile() throws Exception {
		AppHost.newProcess();
		AppServer server = AppHost.startServer();
		String url = server.url + "/img/partner-logo-test.png";
		ImageView first = view();
		ImageLoader.getInstance().load(first, url, true, true);
		AppHost.waitFor(() -> bitmap(first) != null);
		assertEquals(32, bitmap(first).getWidth());

		ImageView second = view();
		ImageLoader.getInstance().load(second, url, true, true);
		assertSame(bitmap(first), bitmap(second));

		server.stop();
		AppHost.newProcess();
		ImageView third = view();
		ImageLoader.getInstance().load(third, url, true, true);
		assertNotNull(bitmap(third));
		assertEquals(32, bitmap(third).getHeight());
	}

	private static ImageView view() {
		return new ImageView(RuntimeEnvironment.getApplication());
	}

	private static Bitmap bitmap(ImageView v) {
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
	}
}
