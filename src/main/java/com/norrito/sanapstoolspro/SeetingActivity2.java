/*
 * Shows a settings screen for screen-recording options (resolution, orientation, bitrate, frame
 * rate, start delay, plus two on/off switches) and keeps each choice as an int in the app's
 * default SharedPreferences. Clicks on the rows go through a single onClick switch, which either
 * flips a switch value or opens a picker Dialog held in the shared delay field. Each picker marks
 * the stored value, saves the row the user taps, closes itself, and calls dataDisplay so the
 * summary TextViews show the new value. onResume calls dataDisplay and datacheck, so the text and
 * the switch icons are both set before the screen is first shown.
 */
package com.norrito.sanapstoolspro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SeetingActivity2 extends Activity implements View.OnClickListener {
	RelativeLayout recordingdelay;
	RelativeLayout notification;
	RelativeLayout screenstop;

	LinearLayout storagelocation;
	LinearLayout resolution;
	LinearLayout orientation;
	LinearLayout bitrate;
	LinearLayout frame;
	/**
	 * Shared by every picker and toggle: pref is read to show current values, and editor writes
	 * them back with apply().
	 */
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	/**
	 * Only one picker dialog is tracked at a time; each picker method replaces this reference, and
	 * a row tap sets it back to null after dismissing.
	 */
	Dialog delay;
	ImageView checknoti;
	ImageView checkscreen;
	/**
	 * Cached copies of the two switch values; onClick decides which way to flip from these fields,
	 * so datacheck must refresh them after each write.
	 */
	int screencheck;
	int noticheck;
	TextView resolutiontext;
	TextView orientationtext;
	TextView bitratetext;
	TextView delaytext;
	TextView frametext;
	/**
	 * Cached display values, re-read from preferences each time dataDisplay runs, so they never
	 * need to be written back directly.
	 */
	int resolutiona;
	int orientationa;
	int bitratea;
	int delayva;
	int framerate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting2);
		// The ad request marks the emulator and one further device id as test devices before the
		// banner loads.
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
				.build();
		mAdView.loadAd(adRequest);
		
		// The editor is created once here and reused for every later write in the activity.
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		editor = pref.edit();
		recordingdelay = (RelativeLayout) findViewById(R.id.recordingdelay);
		notification = (RelativeLayout) findViewById(R.id.notification);
		screenstop = (RelativeLayout) findViewById(R.id.screenstop);
		storagelocation = (LinearLayout) findViewById(R.id.storagelocation);
		resolution = (LinearLayout) findViewById(R.id.resolution);
		orientation = (LinearLayout) findViewById(R.id.orientation);
		bitrate = (LinearLayout) findViewById(R.id.bitrate);
		frame = (LinearLayout) findViewById(R.id.frame);
		recordingdelay.setOnClickListener(this);
		notification.setOnClickListener(this);
		screenstop.setOnClickListener(this);
		storagelocation.setOnClickListener(this);
		resolution.setOnClickListener(this);
		orientation.setOnClickListener(this);
		bitrate.setOnClickListener(this);
		frame.setOnClickListener(this);
		checknoti = (ImageView) findViewById(R.id.checknoti);
		checkscreen = (ImageView) findViewById(R.id.checkscreen);

		resolutiontext = (TextView) findViewById(R.id.resolutiontext);
		orientationtext = (TextView) findViewById(R.id.orientationtext);
		bitratetext = (TextView) findViewById(R.id.bitratetext);
		delaytext = (TextView) findViewById(R.id.delaytext);
		frametext = (TextView) findViewById(R.id.frametext);
		// Defaults here match the defaults used in dataDisplay and the pickers: resolution 0,
		// orientation 0, bitrate 10, frame 50, delay 0, and both switches 0.
		resolutiona = pref.getInt("resolution", 0);
		orientationa = pref.getInt("orientation", 0);
		bitratea = pref.getInt("bitrate", 10);
		framerate = pref.getInt("frame", 50);
		delayva = pref.getInt("delayv", 0);
		noticheck = pref.getInt("notification", 0);
		screencheck = pref.getInt("screenstop", 0);
		// Only the summary text is filled here; the switch icons get their state from datacheck,
		// which onResume runs right after onCreate.
		dataDisplay();

	}

	/**
	 * Builds a SettingActivity and attaches a Bundle holding the given text under the key "msg",
	 * then returns it; nothing else in this class calls it.
	 */
	public static SettingActivity newInstance(String text) {
		SettingActivity fragment = new SettingActivity();
		Bundle args = new Bundle();
		args.putString("msg", text);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Re-reads both switch values into the cached fields and sets their icons, so calling it after
	 * a write keeps the fields in step with what is stored.
	 */
	void datacheck() {
		noticheck = pref.getInt("notification", 0);
		screencheck = pref.getInt("screenstop", 0);
		// notification is enabled when stored as 0, screen stop when stored as non-zero
		if (noticheck == 0) {
			checknoti.setImageResource(R.drawable.on);
		} else {

			checknoti.setImageResource(R.drawable.off);
		}
		if (screencheck == 0) {

			checkscreen.setImageResource(R.drawable.off);
		} else {
			checkscreen.setImageResource(R.drawable.on);
		}
	}

	/**
	 * Dispatches by view id: the two switches are flipped in place, and every other row opens its
	 * own picker dialog; ids without a case are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.screenstop:
			// Flips 0 to 1 and any non-zero value to 0, using the cached field; for example a
			// stored 0 becomes 1, and the icon is then switched to on.
			if (screencheck == 0) {
				editor.putInt("screenstop", 1);
				editor.apply();
			} else {
				editor.putInt("screenstop", 0);
				editor.apply();
			}
			// apply() updates the in-memory preferences at once, so datacheck reads the new value
			// here even before the disk write finishes.
			datacheck();
			break;
		case R.id.notification:
			if (noticheck == 0) {
				editor.putInt("notification", 1);
				editor.apply();
			} else {
				editor.putInt("notification", 0);
				editor.apply();
			}
			datacheck();
			break;
		case R.id.recordingdelay:
			customdialogstyle();
			break;
		case R.id.storagelocation:
			storagelocation();
			break;
		case R.id.resolution:
			resolution();
			break;
		case R.id.frame:
			frame();
			break;
		case R.id.orientation:
			orientation();
			break;
		case R.id.bitrate:
			bitrate();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the frame-rate picker with five rows mapped to 50, 45, 40, 30 and 20 FPS, stored under
	 * "frame".
	 */
	@SuppressLint("InlinedApi")
	public void frame() {
		delay = new Dialog(this);
		delay.setContentView(R.layout.framecdialog);
		delay.setTitle("");
		delay.setCancelable(true);
		TextView cancel = (TextView) delay.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delay.dismiss();
			}
		});
		RelativeLayout style1 = (RelativeLayout) delay.findViewById(R.id.style1);
		RelativeLayout style2 = (RelativeLayout) delay.findViewById(R.id.style2);
		RelativeLayout style3 = (RelativeLayout) delay.findViewById(R.id.style3);
		RelativeLayout style4 = (RelativeLayout) delay.findViewById(R.id.style4);
		RelativeLayout style5 = (RelativeLayout) delay.findViewById(R.id.style5);
		final ImageView style1icon = (ImageView) delay.findViewById(R.id.style1icon);
		final ImageView style2icon = (ImageView) delay.findViewById(R.id.style2icon);
		final ImageView style3icon = (ImageView) delay.findViewById(R.id.style3icon);
		final ImageView style4icon = (ImageView) delay.findViewById(R.id.style4icon);
		final ImageView style5icon = (ImageView) delay.findViewById(R.id.style5icon);

		// Lights the icon of the stored rate; a stored value outside the five choices leaves every
		// icon off.
		int selected = pref.getInt("frame", 50);
		if (selected == 50) {
			style1icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
		} else if (selected == 45) {
			style2icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
		} else if (selected == 40) {
			style3icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
		} else if (selected == 30) {
			style4icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
		} else if (selected == 20) {
			style5icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
		}
		// Each row handler follows the same order: clear all icons, light its own, save the value,
		// dismiss, clear the dialog reference, then refresh the summary text.
		style1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The five-image bitrate overload is what clears the icons here; it sets all five
				// to off, which is exactly the reset this picker needs.
				bitrate(style1icon, style2icon, style3icon, style4icon,
						style5icon);
				style1icon.setImageDrawable(getResources().getDrawable(
						R.drawable.on));
				editor.putInt("frame", 50);
				editor.apply();
				delay.dismiss();
				// Nulling the reference after dismissing means onDestroy will not try to dismiss
				// this dialog again.
				delay = null;
				dataDisplay();
			}
		});
		style2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bitrate(style1icon, style2icon, style3icon, style4icon,
						style5icon);
				style2icon.setImageDrawable(getResources().getDrawable(
						R.drawable.on));
				editor.putInt("frame", 45);
				editor.apply();
				delay.dismiss();
				delay = null;
				dataDisplay();
			}
		});

		style3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bitrate(style1icon, style2icon, style3icon, style4icon,
						style5icon);
				style3icon.setImageDrawable(getResources().getDrawable(
						R.drawable.on));
				editor.putInt("frame", 40);
				editor.apply();
				delay.dismiss();
				delay = null;
				dataDisplay();
			}
		});
		style4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bitrate(style1icon, style2icon, style3icon, style4icon,
						style5icon);
				style4icon.setImageDrawable(getResources().getDrawable(
						R.drawable.on));
				editor.putInt("frame", 30);
				editor.apply();
				delay.dismiss();
				delay = null;
				dataDisplay();
			}
		});
		style5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bitrate(style1icon, style2icon, style3icon, style4icon,
						style5icon);
				style5icon.setImageDrawable(getResources().getDrawable(
						R.drawable.on));
				editor.putInt("frame", 20);
				editor.apply();
				delay.dismiss();
				delay = null;
				dataDisplay();
			}
		});
		// The dialog is shown only after every listener is wired, so a tap cannot arrive before
		// its handler exists.
		delay.show();

	}

	/**
	 * Sets all five given icons to the off drawable; it takes the same arguments as the bitrate
	 * overload.
	 */
	public void frame(ImageView image1, ImageView image2, ImageView image3,
	                  ImageView image4, ImageView image5) {
		image1.setImageDrawable(getResources().getDrawable(R.drawable.off));
		image2.setImageDrawable(getResources().getDrawable(R.drawable.off));
		image3.setImageDrawable(getResources().getDrawable(R.drawable.off));
		image4.setImageDrawable(getResources().getDrawable(R.drawable.off));
		image5.setImageDrawable(getResources().getDrawable(R.drawable.off));
	}

	/**
	 * Opens the bitrate picker with five rows mapped to 10, 8, 6, 4 and 2, stored under "bitrate"
	 * and shown by dataDisplay with a " Mbps" suffix.
	 */
	@SuppressLint("InlinedApi")
	public void bitrate() {
		delay = new Dialog(this);
		delay.setContentView(R.layout.bitrate_dialog);
		delay.setTitle("");
		delay.setCancelable(true);
		TextView cancel = (TextView) delay.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delay.dismiss();
			}
		});
		RelativeLayout style1 = (RelativeLayout) delay.findViewById(R.id.style1);
		RelativeLayout style2 = (RelativeLayout) delay.findViewById(R.id.style2);
		RelativeLayout style3 = (RelativeLayout) delay.findViewById(R.id.style3);
		RelativeLayout style4 = (RelativeLayout) delay.findViewById(R.id.style4);
		RelativeLayout style5 = (RelativeLayout) delay.findViewById(R.id.style5);
		final ImageView style1icon = (ImageView) delay.findViewById(R.id.style1icon);
		final ImageView style2icon = (ImageView) delay.findViewById(R.id.style2icon);
		final ImageView style3icon = (ImageView) delay.findViewById(R.id.style3icon);
		final ImageView style4icon = (ImageView) delay.findViewById(R.id.style4icon);
		final ImageView style5icon = (ImageView) delay.findViewById(R.id.style5icon);

		// Default 10 matches onCreate and dataDisplay, so with nothing stored the first row
		// appears selected.
		int selected = pref.getInt("bitrate", 10);
		if (selected == 10) {
			style1icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
		} else if (selected == 8) {
			style2icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
		} else if (selected == 6) {
			style3icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
		} else if (selected == 4) {
			style4icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
		} else if (selected == 2) {
			style5icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
		}
		style1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bitrate(style1icon, style2icon, style3icon, style4icon,
						style5icon);
				style1icon.setImageDrawable(getResources().getDrawable(
						R.drawable.on));
				editor.putInt("bitrate", 10);
				editor.apply();
				delay.dismiss();
				delay = null;
				dataDisplay();
			}
		});
		style2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bitrate(style1icon, style2icon, style3icon, style4icon,
						style5icon);
				style2icon.setImageDrawable(getResources().getDrawable(
						R.drawable.on));
				editor.putInt("bitrate", 8);
				editor.apply();
				delay.dismiss();
				delay = null;
				dataDisplay();
			}
		});

		style3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bitrate(style1icon, style2icon, style3icon, style4icon,
						style5icon);
				style3icon.setImageDrawable(getResources().getDrawable(
						R.drawable.on));
				editor.putInt("bitrate", 6);
				editor.apply();
				delay.dismiss();
				delay = null;
				dataDisplay();
			}
		});
		style4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bitrate(style1icon, style2icon, style3icon, style4icon,
						style5icon);
				style4icon.setImageDrawable(getResources().getDrawable(
						R.drawable.on));
				editor.putInt("bitrate", 4);
				editor.apply();
				delay.dismiss();
				delay = null;
				dataDisplay();
			}
		});
		style5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bitrate(style1icon, style2icon, style3icon, style4icon,
						style5icon);
				style5icon.setImageDrawable(getResources().getDrawable(
						R.drawable.on));
				editor.putInt("bitrate", 2);
				editor.apply();
				delay.dismiss();
				delay = null;
				dataDisplay();
			}
		});
		delay.show();

	}

	/**
	 * Resets all five picker icons to off before one is lit again; the frame and bitrate pickers
	 * both use it.
	 */
	public void bitrate(ImageView image1, ImageView image2, ImageView image3,
	                    ImageView image4, ImageView image5) {
		image1.setImageDrawable(getResources().getDrawable(R.drawable.off));
		image2.setImageDrawable(getResources().getDrawable(R.drawable.off));
		image3.setImageDrawable(getResources().getDrawable(R.drawable.off));
		image4.setImageDrawable(getResources().getDrawable(R.drawable.off));
		image5.setImageDrawable(getResources().getDrawable(R.drawable.off));
	}

	/**
	 * Opens the orientation picker with two rows, storing 0 or 1 under "orientation".
	 */
	@SuppressLint("InlinedApi")
	public void orientation() {
		delay = new Dialog(this);
		delay.setContentView(R.layout.orient_dialog);
		delay.setTitle("");
		delay.setCancelable(true);
		TextView cancel = (TextView) delay.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delay.dismiss();
			}
		});
		RelativeLayout style1 = (RelativeLayout) delay.findViewById(R.id.style1);
		RelativeLayout style2 = (RelativeLayout) delay.findViewById(R.id.style2);
		final ImageView style1icon = (ImageView) delay.findViewById(R.id.style1icon);
		final ImageView style2icon = (ImageView) delay.findViewById(R.id.style2icon);

		// Only 0 and 1 light an icon; dataDisplay shows any non-zero value as Landscape.
		int selected = pref.getInt("orientation", 0);
		if (selected == 0) {
			style1icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
		} else if (selected == 1) {
			style2icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
		}
		style1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orientation(style1icon, style2icon);
				style1icon.setImageDrawable(getResources().getDrawable(
						R.drawable.on));
				editor.putInt("orientation", 0);
				editor.apply();
				delay.dismiss();
				delay = null;
				dataDisplay();
			}
		});
		style2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orientation(style1icon, style2icon);
				style2icon.setImageDrawable(getResources().getDrawable(
						R.drawable.on));
				editor.putInt("orientation", 1);
				editor.apply();
				delay.dismiss();
				delay = null;
				dataDisplay();
			}
		});

		delay.show();

	}

	/**
	 * Clears both orientation icons so that only the tapped row ends up marked.
	 */
	public void orientation(ImageView image1, ImageView image2) {
		image1.setImageDrawable(getResources().getDrawable(R.drawable.off));
		image2.setImageDrawable(getResources().getDrawable(R.drawable.off));
	}

	/**
	 * Opens the resolution picker with four rows storing the index 0 to 3 under "resolution";
	 * dataDisplay turns the index into the pixel size text.
	 */
	@SuppressLint("InlinedApi")

	public void resolution() {
		delay = new Dialog(this);
		delay.setContentView(R.layout.resolution_dialog);
		delay.setTitle("");
		delay.setCancelable(true);
		TextView cancel = (TextView) delay.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delay.dismiss();
			}
		});
		RelativeLayout style1 = (RelativeLayout) delay.findViewById(R.id.style1);
		RelativeLayout style2 = (RelativeLayout) delay.findViewById(R.id.style2);
		RelativeLayout style3 = (RelativeLayout) delay.findViewById(R.id.style3);
		RelativeLayout style4 = (RelativeLayout) delay.findViewById(R.id.style4);
		final ImageView style1icon = (ImageView) delay.findViewById(R.id.style1icon);
		final ImageView style2icon = (ImageView) delay.findViewById(R.id.style2icon);
		final ImageView style3icon = (ImageView) delay.findViewById(R.id.style3icon);
		final ImageView style4icon = (ImageView) delay.findViewById(R.id.style4icon);
		// The stored value is an index, not a size; for example index 2 lights the third row and
		// dataDisplay shows "720*480".
		int selected = pref.getInt("resolution", 0);
		if (selected == 0) {
			style1icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
		} else if (selected == 1) {
			style2icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
		} else if (selected == 2) {
			style3icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
		} else if (selected == 3) {
			style4icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
		}
		style1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resolution(style1icon, style2icon, style3icon, style4icon);
				style1icon.setImageDrawable(getResources().getDrawable(
						R.drawable.on));
				editor.putInt("resolution", 0);
				editor.apply();
				delay.dismiss();
				delay = null;
				dataDisplay();
			}
		});
		style2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resolution(style1icon, style2icon, style3icon, style4icon);
				style2icon.setImageDrawable(getResources().getDrawable(
						R.drawable.on));
				editor.putInt("resolution", 1);
				editor.apply();
				delay.dismiss();
				delay = null;
				dataDisplay();
			}
		});

		style3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resolution(style1icon, style2icon, style3icon, style4icon);
				style3icon.setImageDrawable(getResources().getDrawable(
						R.drawable.on));
				editor.putInt("resolution", 2);
				editor.apply();
				delay.dismiss();
				delay = null;
				dataDisplay();
			}
		});
		style4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resolution(style1icon, style2icon, style3icon, style4icon);
				style4icon.setImageDrawable(getResources().getDrawable(
						R.drawable.on));
				editor.putInt("resolution", 3);
				editor.apply();
				delay.dismiss();
				delay = null;
				dataDisplay();
			}
		});
		delay.show();

	}

	/**
	 * Clears the four resolution icons before the chosen one is lit.
	 */
	public void resolution(ImageView image1, ImageView image2, ImageView image3,
	                       ImageView image4) {
		image1.setImageDrawable(getResources().getDrawable(R.drawable.off));
		image2.setImageDrawable(getResources().getDrawable(R.drawable.off));
		image3.setImageDrawable(getResources().getDrawable(R.drawable.off));
		image4.setImageDrawable(getResources().getDrawable(R.drawable.off));
	}

	/**
	 * Opens the recording-delay picker with five rows mapped to 0, 5, 10, 15 and 20, stored under
	 * "delayv".
	 */
	@SuppressLint("InlinedApi")
	public void customdialogstyle() {
		delay = new Dialog(this);
		delay.setContentView(R.layout.delay_dialog);
		delay.setTitle("");
		delay.setCancelable(true);
		TextView cancel = (TextView) delay.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delay.dismiss();
			}
		});
		RelativeLayout style1 = (RelativeLayout) delay.findViewById(R.id.style1);
		RelativeLayout style2 = (RelativeLayout) delay.findViewById(R.id.style2);
		RelativeLayout style3 = (RelativeLayout) delay.findViewById(R.id.style3);
		RelativeLayout style4 = (RelativeLayout) delay.findViewById(R.id.style4);
		RelativeLayout style5 = (RelativeLayout) delay.findViewById(R.id.style5);
		final ImageView style1icon = (ImageView) delay.findViewById(R.id.style1icon);
		final ImageView style2icon = (ImageView) delay.findViewById(R.id.style2icon);
		final ImageView style3icon = (ImageView) delay.findViewById(R.id.style3icon);
		final ImageView style4icon = (ImageView) delay.findViewById(R.id.style4icon);
		final ImageView style5icon = (ImageView) delay.findViewById(R.id.style5icon);

		// With nothing stored, 0 lights the first row, which dataDisplay reports as no delay.
		int selected = pref.getInt("delayv", 0);
		if (selected == 0) {
			style1icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
		} else if (selected == 5) {
			style2icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
		} else if (selected == 10) {
			style3icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
		} else if (selected == 15) {
			style4icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
		} else if (selected == 20) {
			style5icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
		}
		style1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeicon(style1icon, style2icon, style3icon, style4icon,
						style5icon);
				style1icon.setImageDrawable(getResources().getDrawable(
						R.drawable.on));
				editor.putInt("delayv", 0);
				editor.apply();
				delay.dismiss();
				delay = null;
				dataDisplay();
			}
		});
		style2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeicon(style1icon, style2icon, style3icon, style4icon,
						style5icon);
				style2icon.setImageDrawable(getResources().getDrawable(
						R.drawable.on));
				editor.putInt("delayv", 5);
				editor.apply();
				delay.dismiss();
				delay = null;
				dataDisplay();
			}
		});

		style3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeicon(style1icon, style2icon, style3icon, style4icon,
						style5icon);
				style3icon.setImageDrawable(getResources().getDrawable(
						R.drawable.on));
				editor.putInt("delayv", 10);
				editor.apply();
				delay.dismiss();
				delay = null;
				dataDisplay();
			}
		});
		style4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeicon(style1icon, style2icon, style3icon, style4icon,
						style5icon);
				style4icon.setImageDrawable(getResources().getDrawable(
						R.drawable.on));
				editor.putInt("delayv", 15);
				editor.apply();
				delay.dismiss();
				delay = null;
				dataDisplay();
			}
		});
		style5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeicon(style1icon, style2icon, style3icon, style4icon,
						style5icon);
				style5icon.setImageDrawable(getResources().getDrawable(
						R.drawable.on));
				editor.putInt("delayv", 20);
				editor.apply();
				delay.dismiss();
				delay = null;
				dataDisplay();
			}
		});
		delay.show();

	}

	/**
	 * Clears the five delay icons; it does the same work as the five-image bitrate helper.
	 */
	public void removeicon(ImageView image1, ImageView image2, ImageView image3,
			ImageView image4, ImageView image5) {
		image1.setImageDrawable(getResources().getDrawable(R.drawable.off));
		image2.setImageDrawable(getResources().getDrawable(R.drawable.off));
		image3.setImageDrawable(getResources().getDrawable(R.drawable.off));
		image4.setImageDrawable(getResources().getDrawable(R.drawable.off));
		image5.setImageDrawable(getResources().getDrawable(R.drawable.off));
	}

	/**
	 * Shows the storage dialog with only its cancel action wired; nothing here reads or writes a
	 * preference.
	 */
	@SuppressLint("InlinedApi")
	public void storagelocation() {
		delay = new Dialog(this);
		delay.setContentView(R.layout.storage_dialog);
		delay.setTitle("");
		delay.setCancelable(true);
		TextView cancel = (TextView) delay.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delay.dismiss();
			}
		});
		// Cancel only dismisses, so the delay field still holds this dialog afterwards, and
		// onDestroy dismisses it again.
		delay.show();

	}

	/**
	 * Runs after onCreate and after each return to the screen, so values changed elsewhere are
	 * shown again for both the text rows and the switch icons.
	 */
	@Override
	public void onResume() {
		super.onResume();
		dataDisplay();
		datacheck();
	}

	/**
	 * Re-reads the five picker values with the same defaults as onCreate and turns each into its
	 * summary text.
	 */
	void dataDisplay() {

		resolutiona = pref.getInt("resolution", 0);
		orientationa = pref.getInt("orientation", 0);
		bitratea = pref.getInt("bitrate", 10);
		delayva = pref.getInt("delayv", 0);
		framerate = pref.getInt("frame", 50);
		// Any index other than 0, 1 or 2 falls through to 640*360, so an unexpected stored value
		// still gives a size.
		if (resolutiona == 0) {
			resolutiontext.setText("1920*1080");
		} else if (resolutiona == 1) {
			resolutiontext.setText("1280*720");
		} else if (resolutiona == 2) {
			resolutiontext.setText("720*480");

		} else {
			resolutiontext.setText("640*360");
		}
		// Bitrate and frame rate are printed as raw numbers; for example a stored 8 shows "8 Mbps"
		// and 45 shows "45 FPS".
		bitratetext.setText(bitratea + " Mbps");
		frametext.setText(framerate + " FPS");
		// Only 0 counts as Portrait; every other stored value shows Landscape.
		if (orientationa == 0) {
			orientationtext.setText("Portrait");
		} else {
			orientationtext.setText("Landscape");
		}
		// Zero is the only value with its own wording; any other value, including ones not offered
		// by the picker, is printed as the number itself, such as "Current recording delay : 15".
		if (delayva==0)
		{
			delaytext.setText("Current recording delay : None");
		}
		else if (delayva == 5) {
			delaytext.setText("Current recording delay : "+delayva);
		} else if (delayva == 10) {
			delaytext.setText("Current recording delay : "+delayva);
		} else if (delayva == 15) {
			delaytext.setText("Current recording delay : "+delayva);
		} else {
			delaytext.setText("Current recording delay : "+delayva);
		}
	}

	/**
	 * Dismissing after super.onDestroy uses the delay field, which is null once a picker row has
	 * been chosen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A picker left open would outlive the activity.
		if (delay != null) delay.dismiss();
	}
}
