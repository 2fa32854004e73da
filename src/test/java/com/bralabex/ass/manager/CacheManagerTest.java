/*
 * Checks that CacheManager stores a JSON reply as a file named under a directory and reads it
 * back, whether or not the directory carries a trailing slash. The second write to the same name
 * replaces the first.
 */
package com.bralabex.ass.manager;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

	/** A reply cached under a dir with or without its trailing slash reads back, the latest one kept. */
	@Test
	public void cachedReplyReadsBackWithOrWithoutTrailingSlash() throws Exception {
		CacheManager.createCache(new JSONObject("{\"ressources\": [1]}"), "cachetest/1/", "list.json");
		CacheManager.createCache(new JSONObject("{\"ressources\": [1, 2]}"), "cachetest/1/", "list.json");
		// The reply is read back without the trailing slash. JSONObject.toString gives compact
		// output with no spaces, which is why the expected text differs from what was written.
		assertEquals("{\"ressources\":[1,2]}", CacheManager.loadCache("cachetest/1", "list.json").toString());
		CacheManager.createCache(new JSONObject("{\"nr\": 3}"), "cachetest", "USER_FAVORITE.json");
		// This time the write had no slash and the read has one.
		assertEquals(3, CacheManager.loadCache("cachetest/", "USER_FAVORITE.json").getInt("nr"));
	}

	/** Nothing cached gives null, which DataManager takes as "ask the server only". */
	@Test
	public void missingCacheGivesNull() {
		assertNull(CacheManager.loadCache("nothing/here/", "list.json"));
	}
}
