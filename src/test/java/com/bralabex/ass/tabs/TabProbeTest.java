package com.bralabex.ass.tabs;

import static org.junit.Assert.*;

import com.bralabex.ass.AppHost;
import com.bralabex.ass.view.LieuxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabProbeTest {
	@Test
	public void probe() throws Exception {
		AppHost.newProcess();
		AppHost.startServer();
		AppHost.signIn();
		AppHost.allowChildActivities();
		TabLieux tab = Robolectric.buildActivity(TabLieux.class).setup().get();
		assertTrue(tab.getLocalActivityManager().getCurrentActivity() instanceof LieuxActivity);
	}
}
