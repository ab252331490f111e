/*
 * Drives the floating overlay that ChatHeadDrawerService shows: its capture, start, settings,
 * gallery and close buttons, and dragging it. DisplayStandIn supplies the frame that a capture
 * reads from the app's ImageReader, and ConsentStandIn answers the consent request. The helpers
 * click overlay views, advance the main looper's clock and read the overlay window's layout
 * params.
 */
package com.norrito.sanapstoolspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DisplayStandIn.class)
public class OverlayTest {
	private static final int RED = 0xffff0000, BLUE = 0xff0000ff;

	@Test
	public void captureSavesOneFrameAsJpeg() {
		MainActivity activity = AppHost.launch().get();
		// Two taps before the answer must produce a single consent request. The answer pops the
		// first request, so the null check after the third tap would find a second request had one
		// been made. That check also shows that a capture after the grant asks for no new consent.
		tap(R.id.capturelayout);
		tap(R.id.capturelayout);
		ConsentStandIn.answer(activity, true);
		idle(1);
		tap(R.id.capturelayout);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		int w = activity.mImageReader.getWidth(), h = activity.mImageReader.getHeight();
		int[] frame = new int[w * h];
		for (int i = 0; i < frame.length; i++) {
			// Left half red, right half blue: pixel i lies in column i % w, so with w = 4, columns
			// 0 and 1 are red and columns 2 and 3 are blue.
			frame[i] = i % w < w / 2 ? RED : BLUE;
		}
		DisplayStandIn.post(activity.mImageReader, frame);
		idle(0);
		File[] shots = shots().listFiles();
		assertEquals(1, shots.length);
		assertTrue(shots[0].getName(), shots[0].getName().matches("\\d{4}(-\\d\\d){5}-(AM|PM)\\.jpg"));
		Bitmap shot = BitmapFactory.decodeFile(shots[0].getPath());
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getRealSize(size);
		assertEquals(size, new Point(shot.getWidth(), shot.getHeight()));
		// The samples stay a few pixels away from the edges and from the colour boundary at w / 2,
		// where JPEG compression blurs the colours.
		for (int y : new int[] {2, h / 2, h - 3}) {
			near(RED, shot.getPixel(2, y));
			near(RED, shot.getPixel(w / 2 - 3, y));
			near(BLUE, shot.getPixel(w / 2 + 2, y));
			near(BLUE, shot.getPixel(w - 3, y));
		}
		assertEquals("Screen Shot has captured!", ShadowToast.getTextOfLatestToast());
		// The saved screenshot's path must be registered with the media store, and the overlay
		// must be visible after the capture.
		assertEquals(shots[0].getPath(), AppHost.mediaStore.inserted.get(0).getAsString("_data"));
		assertEquals(View.VISIBLE, ChatHeadDrawerService.mLayout.getVisibility());
	}

	@Test
	public void refusedCaptureSavesNothingAndCaptureWorksAgain() {
		MainActivity activity = AppHost.launch().get();
		tap(R.id.capturelayout);
		ConsentStandIn.answer(activity, false);
		// Two seconds are allowed for any delayed work after the refusal. The folder must not even
		// have been created, and a new tap must ask for consent again with capture's request code
		// 2.
		idle(2);
		assertFalse(shots().exists());
		assertEquals(View.VISIBLE, ChatHeadDrawerService.mLayout.getVisibility());
		tap(R.id.capturelayout);
		assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void overlayButtonsRecordStopOpenScreensAndClose() throws Exception {
		MainActivity activity = AppHost.launch().get();
		assertEquals(WindowManager.LayoutParams.TYPE_PHONE, window().type);
		tap(R.id.startlayout);
		// peek leaves the request queued so ConsentStandIn.answer can take it; 1 is the start
		// button's request code.
		assertEquals(1, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
		ConsentStandIn.answer(activity, true);
		ScreenRecorder recorder = MainActivity.mRecorder;
		assertEquals("Stop", ChatHeadDrawerService.text.getText().toString());
		tap(R.id.startlayout);
		// quit() only sets a flag that the recorder loop checks between its 10 ms dequeues, so the
		// thread is joined before the test asserts that it has ended.
		recorder.join(10000);
		assertFalse(recorder.isAlive());
		assertNull(MainActivity.mRecorder);
		assertEquals("Start", ChatHeadDrawerService.text.getText().toString());
		tap(R.id.settinglayout);
		opened(SeetingActivity2.class);
		tap(R.id.gallerylayout);
		opened(AllVideo2.class);
		tap(R.id.closelayout);
		assertEquals("Dialog Closed!", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(AppHost.overlay).isStoppedBySelf());
	}

	@Test
	public void dragMovesOverlayAndLowDropRemovesIt() {
		AppHost.launch();
		int limit = (int) (RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels * 0.6);
		// Moving from y 100 to 100 + limit - y shifts the window by exactly limit - y, so it lands
		// on the limit, which is 60% of the screen height; for example, a height of 1000 pixels
		// gives 600. Landing exactly on the limit keeps the overlay.
		drag(100, 100 + limit - window().y);
		assertEquals(limit, window().y);
		assertEquals(30, window().x);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(AppHost.overlay).isStoppedBySelf());
		// One pixel further puts the window past the limit, and releasing it there removes the
		// overlay and stops the service.
		drag(100, 101);
		assertEquals(limit + 1, window().y);
		assertEquals("Removed!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, ChatHeadDrawerService.mLayout.getRootView().getVisibility());
		assertTrue(shadowOf(AppHost.overlay).isStoppedBySelf());
	}

	private static WindowManager.LayoutParams window() {
		return ChatHeadDrawerService.mLayout.getRootView().getViewRootImpl().mWindowAttributes;
	}

	private static File shots() {
		return new File(Environment.getExternalStorageDirectory(), "VideoRecorder_Droid_ScreenShot");
	}

	private static void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(t, t, action, action == MotionEvent.ACTION_DOWN ? 50 : 20, action == MotionEvent.ACTION_DOWN ? fromY : toY, 0);
			ChatHeadDrawerService.mLayout.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	private static void opened(Class<?> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	private static void near(int expected, int actual) {
		for (int shift = 0; shift < 32; shift += 8) {
			// Compares each of the four 8-bit channels of the ARGB ints and allows a difference
			// under 24 for JPEG loss. For example, 0xffff0000 against 0xfff00a05 differs by 0, 15,
			// 10 and 5, so it passes.
			int diff = (expected >>> shift & 0xff) - (actual >>> shift & 0xff);
			assertTrue(Integer.toHexString(actual), Math.abs(diff) < 24);
		}
	}

	private static void tap(int id) {
		ChatHeadDrawerService.mLayout.findViewById(id).performClick();
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
