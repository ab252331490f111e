/*
 * Robolectric tests that drive the settings, gallery, help and credit screens through simulated
 * clicks. They check the results in default SharedPreferences, in MainActivity fields, in the
 * pager position and in the intents Robolectric records. The static helpers at the bottom are
 * shared: choose, icons and highlight each assert on a view tree, and StartTest reuses highlight.
 * fromOverlay expects AppHost.launch to have created the overlay layout before it clicks anything
 * in it.
 */
package com.norrito.sanapstoolspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	@Test
	public void settingsTabStoresChoicesThatMainActivityReads() {
		// The templates tab is clicked first so the pager sits on page 2, the settings page,
		// before ListsTest.page reads it.
		ActivityController<MainActivity> controller = AppHost.launch();
		MainActivity activity = controller.get();
		activity.findViewById(R.id.templates).performClick();
		View tab = ListsTest.page(activity, 2);
		// One click on each toggle swaps both icons, from notification on and screen off to the
		// reverse, while both preferences end up stored as 1.
		icons(tab, R.drawable.on, R.drawable.off);
		tab.findViewById(R.id.notification).performClick();
		tab.findViewById(R.id.screenstop).performClick();
		icons(tab, R.drawable.off, R.drawable.on);
		// Each choose call pairs an option id with the summary text and stored value it produces;
		// style2 on resolution shows "1280*720" and stores 1, and style2 on bitrate shows "8 Mbps"
		// and stores 8.
		choose(tab, R.id.resolution, R.id.style2, R.id.resolutiontext, "1280*720");
		choose(tab, R.id.orientation, R.id.style2, R.id.orientationtext, "Landscape");
		choose(tab, R.id.bitrate, R.id.style2, R.id.bitratetext, "8 Mbps");
		// On the frame dialog the option is style4, which shows "30 FPS" and stores 30.
		choose(tab, R.id.frame, R.id.style4, R.id.frametext, "30 FPS");
		choose(tab, R.id.recordingdelay, R.id.style2, R.id.delaytext, "Current recording delay : 5");
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		assertEquals(1, pref.getInt("notification", 0));
		assertEquals(1, pref.getInt("screenstop", 0));
		assertEquals(1, pref.getInt("resolution", 0));
		assertEquals(1, pref.getInt("orientation", 0));
		assertEquals(8, pref.getInt("bitrate", 0));
		assertEquals(30, pref.getInt("frame", 0));
		assertEquals(5, pref.getInt("delayv", 0));

		// The pause and resume cycle comes before the field checks; some checks read instance
		// fields and others read static fields on MainActivity, and all of them must equal the
		// values stored above.
		controller.pause().resume();
		assertEquals(1, activity.noticheck);
		assertEquals(1, activity.screencheck);
		assertEquals(1, MainActivity.resolution);
		assertEquals(1, MainActivity.orientation);
		assertEquals(8, MainActivity.bitrate);
		assertEquals(30, activity.framerate);
		assertEquals(5, MainActivity.delayv);
	}

	@Test
	public void overlaySettingsScreenStoresAChoiceAndAToggle() {
		// The overlay screen writes to the same default preferences, so its values are checked
		// with getDefaultSharedPreferences.
		Activity screen = fromOverlay(R.id.settinglayout, SeetingActivity2.class);
		View root = screen.findViewById(android.R.id.content);
		// Here style4 on the bitrate dialog gives "4 Mbps" and stores 4.
		choose(root, R.id.bitrate, R.id.style4, R.id.bitratetext, "4 Mbps");
		root.findViewById(R.id.screenstop).performClick();
		icons(root, R.drawable.on, R.drawable.on);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(screen);
		assertEquals(4, pref.getInt("bitrate", 0));
		assertEquals(1, pref.getInt("screenstop", 0));
	}

	@Test
	public void galleryShowsBothListsAndTabsMovePagerAndHighlight() throws Exception {
		// One file goes into each folder, so each gallery list should show exactly one name.
		ListsTest.file("VideoRecorder_Droid", "clip.mp4");
		ListsTest.file("VideoRecorder_Droid_ScreenShot", "shot.jpg");
		FragmentActivity gallery = (FragmentActivity) fromOverlay(R.id.gallerylayout, AllVideo2.class);
		assertEquals(Arrays.asList("clip.mp4"), ListsTest.texts(ListsTest.list(gallery, 0)));
		assertEquals(Arrays.asList("shot.jpg"), ListsTest.texts(ListsTest.list(gallery, 1)));
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewPager);
		// Tapping the video tab moves the pager to item 1 and the photo tab moves it to item 0;
		// only the tapped tab's color strip may have a background.
		gallery.findViewById(R.id.video).performClick();
		assertEquals(1, pager.getCurrentItem());
		highlight(gallery, R.id.videocolor, R.id.photocolor);
		gallery.findViewById(R.id.photo).performClick();
		assertEquals(0, pager.getCurrentItem());
		highlight(gallery, R.id.photocolor, R.id.videocolor);
	}

	@Test
	public void helpDialogClosesAndCreditMailsFeedback() {
		MainActivity activity = AppHost.launch().get();
		activity.findViewById(R.id.help).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		help.findViewById(R.id.cancel).performClick();
		assertFalse(help.isShowing());

		// The credit click starts a chooser that wraps a mailto SENDTO intent. The address is read
		// as the data's scheme-specific part, which is the text after "mailto:".
		activity.findViewById(R.id.credit).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getScheme());
		assertEquals("feedback@app.example", mail.getData().getSchemeSpecificPart());
		assertEquals("Give us feadback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Write Feadback here!", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Robolectric only records the intent from the overlay click and does not start the activity,
	 * so the class name is checked and the activity is then built and set up from that same
	 * intent.
	 */
	static Activity fromOverlay(int button, Class<? extends Activity> screen) {
		AppHost.launch();
		ChatHeadDrawerService.mLayout.getRootView().findViewById(button).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		AppHost.idle();
		return activity;
	}

	static void choose(View root, int row, int choice, int summary, String shown) {
		root.findViewById(row).performClick();
		// The latest dialog is the one the row click just opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(choice).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(shown, ((TextView) root.findViewById(summary)).getText().toString());
	}

	/**
	 * Compares the resource id each drawable was created from, so it checks which icon was set,
	 * not how it looks.
	 */
	static void icons(View root, int noti, int screen) {
		assertEquals(noti, shadowOf(((ImageView) root.findViewById(R.id.checknoti)).getDrawable()).getCreatedFromResId());
		assertEquals(screen, shadowOf(((ImageView) root.findViewById(R.id.checkscreen)).getDrawable()).getCreatedFromResId());
	}

	/**
	 * It idles first so posted work, such as pager callbacks, has run. The on view must have a
	 * ColorDrawable background in R.color.slide, and every id in off must have no background.
	 */
	static void highlight(Activity activity, int on, int... off) {
		AppHost.idle();
		assertEquals(activity.getResources().getColor(R.color.slide),
				((ColorDrawable) activity.findViewById(on).getBackground()).getColor());
		for (int id : off) {
			assertNull(activity.findViewById(id).getBackground());
		}
	}
}
