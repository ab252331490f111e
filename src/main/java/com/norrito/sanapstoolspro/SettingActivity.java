/*
 * Builds a settings screen as a support Fragment that reads and writes recording options in the
 * activity's default SharedPreferences: resolution, orientation, bitrate, frame rate, recording
 * delay, and two on/off flags stored under "notification" and "screenstop". onCreateView inflates
 * the layout, makes this fragment the click listener of every setting row, and calls dataDisplay
 * to show the stored values as text. onClick either flips a flag in place and redraws its icon
 * through datacheck, or opens a picker Dialog kept in the shared field delay. Picking an option
 * writes the preference with apply, dismisses and clears delay, then calls dataDisplay so the
 * summary text matches the new value.
 */
package com.norrito.sanapstoolspro;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One listener serves all eight setting rows; onClick tells them apart only by view id, so a new
 * row needs both a setOnClickListener call in onCreateView and a matching case in the switch.
 */
public class SettingActivity extends Fragment implements OnClickListener {
    /**
     * notification and screenstop are flipped in place when tapped; recordingdelay opens the delay
     * picker.
     */
    RelativeLayout notification, screenstop, recordingdelay;

    /**
     * pref and editor are created once in onCreateView and reused by every handler; apply updates
     * the in-memory values at once, so a getInt right after a write already sees the new value.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    ImageView checknoti, checkscreen;
    /**
     * noticheck and screencheck hold the flag values last read; onClick picks the toggle direction
     * from them, so datacheck must re-read them after each write, or a second tap would write the
     * same value again.
     */
    int noticheck, screencheck, delayva;
    /**
     * Each of these rows opens its own picker dialog when tapped.
     */
    LinearLayout storagelocation, resolution, orientation, bitrate, frame;
    /**
     * Summary labels, all filled by dataDisplay from the stored preferences.
     */
    TextView resolutiontext, orientationtext, bitratetext, delaytext, frametext;
    /**
     * Holds whichever picker was built last; each picker method overwrites it, option handlers set
     * it to null after dismissing, while Cancel and back-press only dismiss and leave the
     * reference set.
     */
    Dialog delay;
    /**
     * Cached copies of the stored values, refreshed each time dataDisplay runs.
     */
    int resolutiona, orientationa, bitratea, framerate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.setting, container, false);

        // getActivity is non-null here because onCreateView runs only while the fragment is
        // attached.
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = pref.edit();

        recordingdelay = (RelativeLayout) v.findViewById(R.id.recordingdelay);
        notification = (RelativeLayout) v.findViewById(R.id.notification);
        screenstop = (RelativeLayout) v.findViewById(R.id.screenstop);
        storagelocation = (LinearLayout) v.findViewById(R.id.storagelocation);
        resolution = (LinearLayout) v.findViewById(R.id.resolution);
        orientation = (LinearLayout) v.findViewById(R.id.orientation);
        bitrate = (LinearLayout) v.findViewById(R.id.bitrate);
        frame = (LinearLayout) v.findViewById(R.id.frame);


        // findViewById returns null for an id missing from the setting layout, so any such row
        // would throw here.
        recordingdelay.setOnClickListener(this);
        notification.setOnClickListener(this);
        screenstop.setOnClickListener(this);
        storagelocation.setOnClickListener(this);
        resolution.setOnClickListener(this);
        orientation.setOnClickListener(this);
        bitrate.setOnClickListener(this);
        frame.setOnClickListener(this);

        checknoti = (ImageView) v.findViewById(R.id.checknoti);
        checkscreen = (ImageView) v.findViewById(R.id.checkscreen);

        resolutiontext = (TextView) v.findViewById(R.id.resolutiontext);
        orientationtext = (TextView) v.findViewById(R.id.orientationtext);
        bitratetext = (TextView) v.findViewById(R.id.bitratetext);
        delaytext = (TextView) v.findViewById(R.id.delaytext);
        frametext = (TextView) v.findViewById(R.id.frametext);


        // Defaults are resolution 0, orientation 0, bitrate 10, frame 50 and delay 0; the same
        // defaults appear in dataDisplay and in each picker's preselect, and all copies have to
        // stay in step so a fresh install shows and preselects the same option.
        resolutiona = pref.getInt("resolution", 0);
        orientationa = pref.getInt("orientation", 0);
        bitratea = pref.getInt("bitrate", 10);
        framerate = pref.getInt("frame", 50);
        delayva = pref.getInt("delayv", 0);

        // datacheck is not called here, so the flag icons are first drawn when onResume runs.
        noticheck = pref.getInt("notification", 0);
        screencheck = pref.getInt("screenstop", 0);


        // dataDisplay reads the same keys again itself, so the reads above only seed the fields.
        dataDisplay();

        return v;
    }

    // newInstance constructor for creating fragment with arguments
    public static SettingActivity newInstance(String text) {
        // The text is stored under "msg" in the arguments bundle, which the framework keeps when
        // it recreates the fragment.
        SettingActivity fragment = new SettingActivity();
        Bundle args = new Bundle();
        args.putString("msg", text);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Re-reads both flags and maps them to icons in opposite senses: notification 0 shows the on
     * image and 1 the off image, while screenstop 0 shows off and 1 shows on.
     */
    void datacheck() {
        noticheck = pref.getInt("notification", 0);
        screencheck = pref.getInt("screenstop", 0);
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


    @Override
    public void onClick(View v) {
        // Each case either toggles a flag or opens a picker; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.screenstop:
                // Example: screencheck is 0, so 1 is written; datacheck then re-reads 1 from the
                // in-memory preferences and shows the on image.
                if (screencheck == 0) {
                    editor.putInt("screenstop", 1);
                    editor.apply();
                } else {
                    editor.putInt("screenstop", 0);
                    editor.apply();
                }
                // Needed after the write so screencheck picks up the new value for the next tap.
                datacheck();
                break;
            case R.id.notification:
                // Example: noticheck is 0, so 1 is written, and datacheck then shows the off image
                // because this flag's icon mapping is reversed.
                if (noticheck == 0) {
                    editor.putInt("notification", 1);
                    editor.apply();
                } else {
                    editor.putInt("notification", 0);
                    editor.apply();
                }
                // Refreshes noticheck so the next tap writes the opposite value.
                datacheck();
                break;
            case R.id.recordingdelay:
                // The delay picker is built by customdialogstyle, not by a method named after the
                // row.
                customdialogstyle();
                break;
            case R.id.storagelocation:
                // Opens a dialog that has only a Cancel button and writes nothing.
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
        }
    }

    @SuppressLint("InlinedApi")
    public void bitrate() {
        // Five rows map top to bottom to bitrate values 10, 8, 6, 4 and 2, which dataDisplay shows
        // followed by " Mbps".
        delay = new Dialog(getActivity());
        delay.setContentView(R.layout.bitrate_dialog);
        delay.setTitle("");
        // Cancelable lets back-press or a tap outside close the picker with no write; delay then
        // stays set until onDestroy dismisses it again.
        delay.setCancelable(true);
        TextView cancel = (TextView) delay.findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses; the stored value and the delay field stay as they were.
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
        // Marks the stored choice; a stored value outside the five listed leaves every icon with
        // the image the layout gives it.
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


        style1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every option handler clears all five marks first so only the chosen one shows on
                // before the dialog closes.
                bitrate(style1icon, style2icon, style3icon, style4icon, style5icon);
                style1icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
                // Stores the raw value 10, which dataDisplay later shows as "10 Mbps".
                editor.putInt("bitrate", 10);
                editor.apply();
                delay.dismiss();
                // Clearing the field after dismissal lets onDestroy's null check skip a picker
                // that is already closed.
                delay = null;
                // Updates the Mbps label right away instead of waiting for the next onResume.
                dataDisplay();
            }
        });

        style2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bitrate(style1icon, style2icon, style3icon, style4icon, style5icon);
                style2icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
                editor.putInt("bitrate", 8);
                editor.apply();
                delay.dismiss();
                delay = null;
                dataDisplay();
            }
        });
        style3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bitrate(style1icon, style2icon, style3icon, style4icon, style5icon);
                style3icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
                editor.putInt("bitrate", 6);
                editor.apply();
                delay.dismiss();
                delay = null;
                dataDisplay();
            }
        });
        style4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bitrate(style1icon, style2icon, style3icon, style4icon, style5icon);
                style4icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
                editor.putInt("bitrate", 4);
                editor.apply();
                delay.dismiss();
                delay = null;
                dataDisplay();
            }
        });
        style5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bitrate(style1icon, style2icon, style3icon, style4icon, style5icon);
                style5icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
                editor.putInt("bitrate", 2);
                editor.apply();
                delay.dismiss();
                delay = null;
                dataDisplay();
            }
        });

        // Shown only after every listener is wired, so no tap can reach an option without a
        // handler.
        delay.show();

    }

    /**
     * Resets all five marks to off; the bitrate and frame pickers both call this overload before
     * marking their choice.
     */
    public void bitrate(ImageView image1, ImageView image2, ImageView image3, ImageView image4, ImageView image5) {
        image1.setImageDrawable(getResources().getDrawable(R.drawable.off));
        image2.setImageDrawable(getResources().getDrawable(R.drawable.off));
        image3.setImageDrawable(getResources().getDrawable(R.drawable.off));
        image4.setImageDrawable(getResources().getDrawable(R.drawable.off));
        image5.setImageDrawable(getResources().getDrawable(R.drawable.off));
    }

    @SuppressLint("InlinedApi")
    public void frame() {
        // Five rows map top to bottom to frame rates 50, 45, 40, 30 and 20, shown by dataDisplay
        // followed by " FPS".
        delay = new Dialog(getActivity());
        delay.setContentView(R.layout.framecdialog);
        delay.setTitle("");
        delay.setCancelable(true);
        TextView cancel = (TextView) delay.findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {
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
        // A stored rate outside the five listed leaves no row marked, though dataDisplay still
        // prints the number.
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


        style1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears all five marks through the bitrate overload before marking 50.
                bitrate(style1icon, style2icon, style3icon, style4icon, style5icon);
                style1icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
                // Stores 50 under "frame", which dataDisplay prints as "50 FPS".
                editor.putInt("frame", 50);
                editor.apply();
                delay.dismiss();
                delay = null;
                dataDisplay();
            }
        });

        style2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bitrate(style1icon, style2icon, style3icon, style4icon, style5icon);
                style2icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
                editor.putInt("frame", 45);
                editor.apply();
                delay.dismiss();
                delay = null;
                dataDisplay();
            }
        });
        style3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bitrate(style1icon, style2icon, style3icon, style4icon, style5icon);
                style3icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
                editor.putInt("frame", 40);
                editor.apply();
                delay.dismiss();
                delay = null;
                dataDisplay();
            }
        });
        style4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bitrate(style1icon, style2icon, style3icon, style4icon, style5icon);
                style4icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
                editor.putInt("frame", 30);
                editor.apply();
                delay.dismiss();
                delay = null;
                dataDisplay();
            }
        });
        style5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bitrate(style1icon, style2icon, style3icon, style4icon, style5icon);
                style5icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
                editor.putInt("frame", 20);
                editor.apply();
                delay.dismiss();
                delay = null;
                dataDisplay();
            }
        });

        delay.show();

    }

    /**
     * Sets all five given icons to off, with the same body as the five-icon bitrate overload.
     */
    public void frame(ImageView image1, ImageView image2, ImageView image3, ImageView image4, ImageView image5) {
        image1.setImageDrawable(getResources().getDrawable(R.drawable.off));
        image2.setImageDrawable(getResources().getDrawable(R.drawable.off));
        image3.setImageDrawable(getResources().getDrawable(R.drawable.off));
        image4.setImageDrawable(getResources().getDrawable(R.drawable.off));
        image5.setImageDrawable(getResources().getDrawable(R.drawable.off));
    }

    @SuppressLint("InlinedApi")
    public void orientation() {
        // Two rows store 0 or 1 under "orientation"; dataDisplay shows 0 as Portrait and any other
        // value as Landscape.
        delay = new Dialog(getActivity());
        delay.setContentView(R.layout.orient_dialog);
        delay.setTitle("");
        delay.setCancelable(true);
        TextView cancel = (TextView) delay.findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delay.dismiss();
            }
        });

        RelativeLayout style1 = (RelativeLayout) delay.findViewById(R.id.style1);
        RelativeLayout style2 = (RelativeLayout) delay.findViewById(R.id.style2);
        final ImageView style1icon = (ImageView) delay.findViewById(R.id.style1icon);
        final ImageView style2icon = (ImageView) delay.findViewById(R.id.style2icon);
        // Only 0 and 1 are marked; any other stored value leaves both rows unmarked while the
        // label still says Landscape.
        int selected = pref.getInt("orientation", 0);
        if (selected == 0) {
            style1icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
        } else if (selected == 1) {
            style2icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
        }


        style1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both marks are cleared before the chosen row is set on.
                orientation(style1icon, style2icon);
                style1icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
                editor.putInt("orientation", 0);
                editor.apply();
                delay.dismiss();
                delay = null;
                dataDisplay();
            }
        });

        style2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                orientation(style1icon, style2icon);
                style2icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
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
     * Resets the two orientation marks to off.
     */
    public void orientation(ImageView image1, ImageView image2) {
        image1.setImageDrawable(getResources().getDrawable(R.drawable.off));
        image2.setImageDrawable(getResources().getDrawable(R.drawable.off));
    }

    @SuppressLint("InlinedApi")
    public void resolution() {
        // Four rows store 0 to 3 under "resolution", which dataDisplay shows as 1920*1080,
        // 1280*720, 720*480 and 640*360.
        delay = new Dialog(getActivity());
        delay.setContentView(R.layout.resolution_dialog);
        delay.setTitle("");
        delay.setCancelable(true);
        TextView cancel = (TextView) delay.findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {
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
        // A stored value outside 0 to 3 leaves every row unmarked, although dataDisplay labels it
        // 640*360.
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

        style1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four marks are cleared before the chosen one is set on.
                resolution(style1icon, style2icon, style3icon, style4icon);
                style1icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
                editor.putInt("resolution", 0);
                editor.apply();
                delay.dismiss();
                delay = null;
                dataDisplay();
            }
        });

        style2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resolution(style1icon, style2icon, style3icon, style4icon);
                style2icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
                editor.putInt("resolution", 1);
                editor.apply();
                delay.dismiss();
                delay = null;
                dataDisplay();
            }
        });
        style3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resolution(style1icon, style2icon, style3icon, style4icon);
                style3icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
                editor.putInt("resolution", 2);
                editor.apply();
                delay.dismiss();
                delay = null;
                dataDisplay();
            }
        });
        style4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resolution(style1icon, style2icon, style3icon, style4icon);
                style4icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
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
     * Resets the four resolution marks to off.
     */
    public void resolution(ImageView image1, ImageView image2, ImageView image3, ImageView image4) {
        image1.setImageDrawable(getResources().getDrawable(R.drawable.off));
        image2.setImageDrawable(getResources().getDrawable(R.drawable.off));
        image3.setImageDrawable(getResources().getDrawable(R.drawable.off));
        image4.setImageDrawable(getResources().getDrawable(R.drawable.off));
    }

    @SuppressLint("InlinedApi")
    public void customdialogstyle() {
        // Five rows store 0, 5, 10, 15 or 20 under "delayv", the recording delay shown by
        // dataDisplay.
        delay = new Dialog(getActivity());
        delay.setContentView(R.layout.delay_dialog);
        delay.setTitle("");
        delay.setCancelable(true);
        TextView cancel = (TextView) delay.findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {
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
        // Same preselect pattern; a value outside the five listed marks no row.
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


        style1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // removeicon clears the five delay marks before the chosen one is set.
                removeicon(style1icon, style2icon, style3icon, style4icon, style5icon);
                style1icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
                // 0 is stored for the first row, which dataDisplay prints as "None".
                editor.putInt("delayv", 0);
                editor.apply();
                delay.dismiss();
                delay = null;
                dataDisplay();
            }
        });

        style2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeicon(style1icon, style2icon, style3icon, style4icon, style5icon);
                style2icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
                editor.putInt("delayv", 5);
                editor.apply();
                delay.dismiss();
                delay = null;
                dataDisplay();
            }
        });
        style3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeicon(style1icon, style2icon, style3icon, style4icon, style5icon);
                style3icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
                editor.putInt("delayv", 10);
                editor.apply();
                delay.dismiss();
                delay = null;
                dataDisplay();
            }
        });
        style4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeicon(style1icon, style2icon, style3icon, style4icon, style5icon);
                style4icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
                editor.putInt("delayv", 15);
                editor.apply();
                delay.dismiss();
                delay = null;
                dataDisplay();
            }
        });
        style5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeicon(style1icon, style2icon, style3icon, style4icon, style5icon);
                style5icon.setImageDrawable(getResources().getDrawable(R.drawable.on));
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
     * Sets all five given icons to off, with the same effect as the five-icon bitrate overload.
     */
    public void removeicon(ImageView style1icon, ImageView style2icon, ImageView style3icon, ImageView style4icon, ImageView style5icon) {
        style1icon.setImageDrawable(getResources().getDrawable(R.drawable.off));
        style2icon.setImageDrawable(getResources().getDrawable(R.drawable.off));
        style3icon.setImageDrawable(getResources().getDrawable(R.drawable.off));
        style4icon.setImageDrawable(getResources().getDrawable(R.drawable.off));
        style5icon.setImageDrawable(getResources().getDrawable(R.drawable.off));
    }


    @SuppressLint("InlinedApi")
    public void storagelocation() {
        // Only Cancel is wired in this dialog, so closing it never changes a preference and leaves
        // delay set.
        delay = new Dialog(getActivity());
        delay.setContentView(R.layout.storage_dialog);
        delay.setTitle("");
        delay.setCancelable(true);
        TextView cancel = (TextView) delay.findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delay.dismiss();
            }
        });


        delay.show();

    }


    /**
     * onResume follows onCreateView, so both renders run on first display and again when the
     * screen comes back, showing values written while it was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        dataDisplay();
        // datacheck also refreshes noticheck and screencheck, so a toggle after resume starts from
        // the stored flags.
        datacheck();
    }

    /**
     * Re-reads all five keys on each call instead of trusting the cached fields, so it stays
     * correct after any picker write.
     */
    void dataDisplay() {

        // Example: resolution 2 gives "720*480"; any value other than 0, 1 or 2, such as 3 or 7,
        // falls to the else branch and shows "640*360".
        resolutiona = pref.getInt("resolution", 0);
        orientationa = pref.getInt("orientation", 0);
        bitratea = pref.getInt("bitrate", 10);
        framerate = pref.getInt("frame", 50);
        delayva = pref.getInt("delayv", 0);

        if (resolutiona == 0) {
            resolutiontext.setText("1920*1080");
        } else if (resolutiona == 1) {
            resolutiontext.setText("1280*720");
        } else if (resolutiona == 2) {
            resolutiontext.setText("720*480");
        } else {
            resolutiontext.setText("640*360");
        }

        // The stored number is printed as-is, so a bitrate of 8 shows "8 Mbps" and frame 30 shows
        // "30 FPS".
        bitratetext.setText(bitratea + " Mbps");
        frametext.setText(framerate + " FPS");
        // Only 0 means Portrait; every other value, including ones no picker writes, shows
        // Landscape.
        if (orientationa == 0) {
            orientationtext.setText("Portrait");
        } else {
            orientationtext.setText("Landscape");
        }
        // check recording delay value
        if (delayva == 0) {
            // 0 is the only value shown as a word; the other branches print the raw number with no
            // unit.
            delaytext.setText("Current recording delay : None");
        } else if (delayva == 5) {
            delaytext.setText("Current recording delay : " + delayva);
        } else if (delayva == 10) {
            delaytext.setText("Current recording delay : " + delayva);
        } else if (delayva == 15) {
            delaytext.setText("Current recording delay : " + delayva);
        } else {
            // Catches 20 and any other value, e.g. 7 prints "Current recording delay : 7".
            delaytext.setText("Current recording delay : " + delayva);
        }


    }

    /**
     * onDestroy still sees a non-null delay after Cancel, back-press or the storage dialog,
     * because only option taps clear the field.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A picker left open would outlive its activity.
        if (delay != null) delay.dismiss();
    }
}
