/*
 * Checks the two file lists in MainActivity's pager against real files in external storage: the
 * recordings tab reads VideoRecorder_Droid and the screenshots tab reads
 * VideoRecorder_Droid_ScreenShot. Each test creates its files before AppHost.launch so the lists
 * load them. It then presses a row's play, share and delete buttons and reads the intents, the
 * confirmation dialog and the toast that follow. The helpers find rows by the text they show, and
 * most of them idle the main looper first so the app's posted updates have run.
 */
package com.norrito.sanapstoolspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	/**
	 * A name in the app's date pattern is shown split in two: the first three fields become the
	 * date, the next three joined by colons become the time, and the meridian follows a space.
	 * clip.mp4 does not fit the pattern and is shown whole, extension included.
	 */
	static final String NAME = "2026-01-02-03-04-05-PM", SHOWN = "2026-01-02\n03:04:05 PM";

	@Test
	public void recordingsListPlaysSharesAndDeletes() throws Exception {
		File clip = file("VideoRecorder_Droid", "clip.mp4");
		file("VideoRecorder_Droid", NAME + ".mp4");
		MainActivity activity = AppHost.launch().get();
		ListView list = list(activity, 0);
		assertEquals(2, texts(list).size());
		assertTrue(texts(list).containsAll(Arrays.asList(SHOWN, "clip.mp4")));
		thumbnail(list, "clip.mp4", 120);

		row(list, "clip.mp4").findViewById(R.id.play).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/mp4", play.getType());
		assertEquals(clip.getPath(), play.getData().getPath());
		assertEquals("clip.mp4", shared(activity, list, "clip.mp4").getLastPathSegment());

		// The negative button must leave both the file and the two rows in place; only the
		// positive one deletes the file and drops its row.
		delete(list, "clip.mp4", DialogInterface.BUTTON_NEGATIVE);
		assertTrue(clip.exists());
		assertEquals(2, texts(list).size());
		delete(list, "clip.mp4", DialogInterface.BUTTON_POSITIVE);
		assertFalse(clip.exists());
		assertEquals(Arrays.asList(SHOWN), texts(list));
	}

	@Test
	public void screenshotsListViewsSharesAndFindsGoneFile() throws Exception {
		File shot = file("VideoRecorder_Droid_ScreenShot", NAME + ".jpg");
		MainActivity activity = AppHost.launch().get();
		activity.findViewById(R.id.video).performClick();
		ListView list = list(activity, 1);
		assertEquals(Arrays.asList(SHOWN), texts(list));
		thumbnail(list, SHOWN, 130);

		row(list, SHOWN).findViewById(R.id.play).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		// Screenshots open through a plain file URI with the wildcard image type, while sharing
		// goes through the FileProvider, whose URI path starts with the screenshots root.
		assertEquals(Uri.fromFile(shot), view.getData());
		Uri uri = shared(activity, list, SHOWN);
		assertEquals("/screenshots/" + shot.getName(), uri.getPath());

		// Deleting the file directly leaves its row in the list, so confirming the deletion of a
		// missing file must produce the "not exist" toast instead.
		assertTrue(shot.delete());
		delete(list, SHOWN, DialogInterface.BUTTON_POSITIVE);
		assertEquals("not exist", ShadowToast.getTextOfLatestToast());
	}

	static File file(String folder, String name) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		File f = new File(dir, name);
		f.createNewFile();
		return f;
	}

	static ListView list(FragmentActivity activity, int tab) {
		return (ListView) page(activity, tab);
	}

	/** The view of the pager's page at tab, as FragmentPagerAdapter tags it. */
	static View page(FragmentActivity activity, int tab) {
		AppHost.idle();
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab).getView();
	}

	static Uri shared(FragmentActivity activity, ListView list, String text) {
		row(list, text).findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		assertEquals("com.norrito.sanapstoolspro.myfileprovider", uri.getAuthority());
		return uri;
	}

	static void delete(ListView list, String text, int button) {
		row(list, text).findViewById(R.id.delete).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		AppHost.idle();
		assertFalse(dialog.isShowing());
	}

	/** Waits for Glide's thumbnail (any file decodes under Robolectric) in place of the placeholder. */
	static void thumbnail(ListView list, String text, int size) throws Exception {
		// Polls up to 1000 times at 10 ms, about ten seconds, because Glide decodes off the main
		// thread. Each width() call goes through row(), which idles the looper so Glide's result
		// is delivered.
		for (int i = 0; i < 1000 && width(list, text) != size; i++) {
			Thread.sleep(10);
		}
		assertEquals(size, width(list, text));
	}

	static int width(ListView list, String text) {
		return ((ImageView) row(list, text).findViewById(R.id.slide)).getDrawable().getIntrinsicWidth();
	}

	static View row(ListView list, String text) {
		AppHost.idle();
		// Maps the text to the child at the same index, since texts() lists the children in order.
		// An unknown text gives index -1, for which getChildAt returns null.
		return list.getChildAt(texts(list).indexOf(text));
	}

	static List<String> texts(ListView list) {
		AppHost.idle();
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i).findViewById(R.id.textslide)).getText().toString());
		}
		return texts;
	}
}
