/*
 * Launches the app and checks the main screen's ad view, help and credit buttons and start label.
 * It then moves the pager by tab clicks and directly, checking the tab highlight each time and
 * which fragments are hosted. Last, it checks the services that startup started and bound, and the
 * overlay's label.
 */
package com.norrito.sanapstoolspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsTabsPagesOverlayAndBindsNotificationService() {
		MainActivity activity = AppHost.launch().get();
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
		assertTrue(activity.findViewById(R.id.help).isShown());
		assertTrue(activity.findViewById(R.id.credit).isShown());
		assertEquals("Start Recorder", ((TextView) activity.findViewById(R.id.starttext)).getText().toString());

		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		activity.findViewById(R.id.templates).performClick();
		AppHost.idle();
		assertEquals(2, pager.getCurrentItem());
		ScreensTest.highlight(activity, R.id.templatecolor, R.id.photocolor, R.id.videocolor);
		// Setting the page directly also moves the highlight, so the highlight follows the pager's
		// page and not only tab clicks.
		pager.setCurrentItem(1);
		ScreensTest.highlight(activity, R.id.videocolor, R.id.photocolor, R.id.templatecolor);
		activity.findViewById(R.id.photo).performClick();
		AppHost.idle();
		assertEquals(0, pager.getCurrentItem());
		ScreensTest.highlight(activity, R.id.photocolor, R.id.videocolor, R.id.templatecolor);
		List<Class<?>> pages = new ArrayList<>();
		// containsAll ignores fragment order and any extra fragments.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			pages.add(fragment.getClass());
		}
		assertTrue(pages.containsAll(List.of(AllVideo.class, AllVideoimage.class, SettingActivity.class)));

		Application app = RuntimeEnvironment.getApplication();
		List<String> started = new ArrayList<>();
		for (Intent intent : shadowOf(app).getAllStartedServices()) {
			started.add(intent.getComponent().getClassName());
		}
		assertTrue(started.contains(ChatHeadDrawerService.class.getName()));
		assertTrue(started.contains(NotificationService.class.getName()));
		// Exactly one service connection is bound at startup.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		// The overlay label reads "Start" while the main screen shows "Start Recorder".
		assertEquals("Start", ChatHeadDrawerService.text.getText().toString());
	}
}
