/*
 * Runs the app's main screen: a three-page pager with tab highlights, ads, help and feedback
 * buttons, and a start button that drives screen recording through a MediaProjection consent
 * request. A tap on start either stops the current ScreenRecorder and registers its file with the
 * media store, or asks for consent through startactivity. The result comes back in
 * onActivityResult, which builds a timestamped output file, creates the recorder from the saved
 * settings and starts it now or after a delay. A REQUEST_CODE_IMAGE result instead mirrors the
 * screen into an ImageReader and saves one frame as a JPEG. State is shared through static fields
 * (mRecorder, recording, clickcheck, acheck) and the static views of ChatHeadDrawerService, whose
 * floating layout, label and icon follow each start and stop.
 */
package com.norrito.sanapstoolspro;

import static com.norrito.sanapstoolspro.NotificationPanel.nBuilder;
import static com.norrito.sanapstoolspro.NotificationPanel.nManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.ImageReader.OnImageAvailableListener;
import android.media.RemoteControlClient;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The lint warning for SimpleDateFormat without a locale is silenced because file names are built
 * from default-locale patterns.
 */
@SuppressLint("SimpleDateFormat")
public class MainActivity extends FragmentActivity implements OnClickListener {

	/**
	 * onActivityResult tells a screenshot result apart from a recording result by this code;
	 * startactivity only sends REQUEST_CODE.
	 */
	public static final int REQUEST_CODE_IMAGE = 2;
	/**
	 * Request code for the consent screen that startactivity opens before a video recording.
	 */
	public static final int REQUEST_CODE = 1;
	// public display that only shows its own content
	private static final int VIRTUAL_DISPLAY_FLAGS = DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY;
	/**
	 * Loaded once in onCreate and shown on a help or feedback tap, but only after loading has
	 * finished.
	 */
	static InterstitialAd interstitial;
	ViewPager pager;	
	ImageView credit, help, video;	
	LinearLayout photo1,video1,templates,start;
	RelativeLayout photocolor,videocolor,templatecolor,bottomlayout;	
	/**
	 * Non-null from the moment a recorder is built in onActivityResult until it is quit, including
	 * any start delay; onClick uses this to choose between stopping and asking for consent.
	 */
	public static ScreenRecorder mRecorder;
	public static String record;
	Window window;	
	/**
	 * Only assigned on Lollipop and later, where the start button can reach startactivity.
	 */
	public static MediaProjectionManager mMediaProjectionManager;
	/**
	 * Filled by readSettings; bitrate is in megabits per second and is multiplied by 1,000,000
	 * when the recorder is built.
	 */
	static int bitrate,orientation,delayv,resolution;
	/**
	 * width and height are replaced by the chosen recording resolution on each start, while width1
	 * and height1 keep the screen size plus navigation bar for screenshots.
	 */
	int width,height,width1,height1,mScreenDensity,navh,framerate;
	ImageView startimage;
	TextView starttext;
	TextView phototext,videotext,templatetext;
	SharedPreferences pref;
	Editor editor;
	File file;	
	Handler handler;
	public static final String NOTIFY_PLAY = "com.screenrecorder.play";
	public static final String NOTIFY_PAUSE = "com.screenrecorder.pause";
	Notification notification;	
	RemoteViews remoteViews;	
	/**
	 * False while a screenshot is pending and true again once it is saved, fails or is cancelled.
	 */
	public static boolean clickcheck=true;
	/**
	 * Kept in step with Constant.recording; both are set on start and cleared on every stop path.
	 */
	public static boolean recording=true;
	/**
	 * noticheck 0 means the notification panel is updated; screencheck 1 means turning the screen
	 * off stops the recording.
	 */
	int noticheck,mili,screencheck;
	NotificationManager mgr;	
	/**
	 * Set in onCreate from currentVersionSupportLockScreenControls and decides whether
	 * RegisterRemoteClient runs.
	 */
	private static boolean currentVersionSupportLockScreenControls = false;	
	ImageReader mImageReader;
	/**
	 * Set in onCreate and handed out by getActivity.
	 */
	private static MainActivity activity;
	/**
	 * A frame is handled only while this is true, and handling clears it first, so each time it is
	 * set one frame at most is saved.
	 */
	public static boolean acheck=false;
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The real display metrics give the starting width, height and density for both the
		// recording size and the screenshot size.
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
		width=width1=dm.widthPixels;
		height=height1=dm.heightPixels;
		mScreenDensity = dm.densityDpi;
		// A translucent navigation bar lets the layout draw behind it, which is why the bottom
		// layout gets a margin below.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.activity_main);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		// The emulator is registered as a test device, so ads there are served as test ads.
		AdRequest adRequest = new AdRequest.Builder()
		    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		    .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
		    .build();
		mAdView.loadAd(adRequest);
		// The interstitial starts loading here; each tap handler checks isLoaded before showing
		// it, so an early tap only skips the ad.
		interstitial = new InterstitialAd(MainActivity.this);
		interstitial.setAdUnitId(getResources().getString(R.string.add_id));
		interstitial.loadAd(new AdRequest.Builder().build());

		bottomlayout=(RelativeLayout)findViewById(R.id.bottomlayout);
		// Returns 0 on devices with a hardware menu or back key, in which case no margin is added
		// and height stays the same.
		navh=getNavBarHeight(getApplicationContext());
		if(navh>0)
		{
		RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) bottomlayout.getLayoutParams();
		params.setMargins(0,0,0,navh);
		bottomlayout.setLayoutParams(params);
		}
		// The navigation bar height is added so the size covers the whole panel, for example 1794
		// + 126 = 1920 on a 1080-wide screen with a 126-pixel bar.
		height=height+navh;
		height1=height1+navh;

		
		credit=(ImageView)findViewById(R.id.credit);
		credit.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The ad, if ready, is shown first, and the email chooser is still opened in the
				// same tap.
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
				final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@app.example", null));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Give us feadback");
				emailIntent.putExtra(Intent.EXTRA_TEXT, "Write Feadback here!");
				startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
			
			}
		});
		help=(ImageView)findViewById(R.id.help);
		help.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
				// Kept in a field so onDestroy can dismiss it if it is still open.
				helpDialog = new Dialog(MainActivity.this);
				helpDialog.setContentView(R.layout.help);
				helpDialog.setTitle("Help");
				helpDialog.setCancelable(true);
				ImageView cancel=(ImageView)helpDialog.findViewById(R.id.cancel);
				
				cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						helpDialog.dismiss();
					}
				});
				helpDialog.show();
			}
		});
		
		
		// This handler on the main thread runs both the delayed recording start and the delayed
		// screenshot.
		handler = new Handler();
		// pref must be set before readSettings, which reads every setting from it.
		pref=PreferenceManager.getDefaultSharedPreferences(this);
		editor=pref.edit();
		activity=this;
		readSettings();
		
		// On Lollipop and later the status bar is made transparent as well; older versions keep
		// the default bar.
		if(Build.VERSION.SDK_INT >= 21){
			window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}

		photocolor  = (RelativeLayout)findViewById(R.id.photocolor);
		videocolor  = (RelativeLayout)findViewById(R.id.videocolor);
		templatecolor  = (RelativeLayout)findViewById(R.id.templatecolor);

		photo1 = (LinearLayout)findViewById(R.id.photo);
		templates = (LinearLayout)findViewById(R.id.templates);
		video1 = (LinearLayout)findViewById(R.id.video);
		
		phototext = (TextView)findViewById(R.id.phototext);
		videotext = (TextView)findViewById(R.id.videotext);
		templatetext = (TextView)findViewById(R.id.templatestext);
		pager = (ViewPager)findViewById(R.id.viewPager);
		
		// Each tab tap highlights its own tab, clears the other two and scrolls the pager with
		// animation; onPageSelected repeats the same highlighting for swipes.
		photo1.setOnClickListener(new OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						photocolor.setBackgroundColor(getResources().getColor(R.color.slide));
						templatecolor.setBackground(null);
						videocolor.setBackground(null);
						pager.setCurrentItem(0, true);
					}
				});

				video1.setOnClickListener(new OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						videocolor.setBackgroundColor(getResources().getColor(R.color.slide));
						templatecolor.setBackground(null);
						photocolor.setBackground(null);
						pager.setCurrentItem(1, true);
					}
				});

				templates.setOnClickListener(new OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						photocolor.setBackground(null);
						videocolor.setBackground(null);
						templatecolor.setBackgroundColor(getResources().getColor(R.color.slide));
						pager.setCurrentItem(2  ,true);
					}
				});		
		
		
		
		// MyPagerAdapter supplies three fixed pages, matching the three tabs and page indexes 0, 1
		// and 2.
		pager.setAdapter( new MyPagerAdapter(getSupportFragmentManager()));
		pager.addOnPageChangeListener(new OnPageChangeListener() {
			@SuppressLint("NewApi")
			@Override
			public void onPageSelected(int pos) {
				// Page 0 is the photo tab and 1 the video tab; every other index, meaning 2 with
				// three pages, highlights the template tab.
				if(pos==0){
					photocolor.setBackgroundColor(getResources().getColor(R.color.slide));
					templatecolor.setBackground(null);
					videocolor.setBackground(null);
				}
				else if(pos==1){
					photocolor.setBackground(null);
					templatecolor.setBackground(null);
					videocolor.setBackgroundColor(getResources().getColor(R.color.slide));
				}else{
					photocolor.setBackground(null);
					videocolor.setBackground(null);
					templatecolor.setBackgroundColor(getResources().getColor(R.color.slide));
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});

		start = (LinearLayout)findViewById(R.id.startlayout);

				startimage = (ImageView)findViewById(R.id.startimage);
				starttext = (TextView)findViewById(R.id.starttext);
				// Only on Lollipop and later are the notification views, lock-screen client,
				// notification service binding and projection manager set up.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					remoteViews = new RemoteViews(getApplicationContext().getPackageName(),	R.layout.notification);
					NotificationPanel.setButtons(this, remoteViews);
					// Always true inside this branch, since the check only requires Ice Cream
					// Sandwich or later.
					currentVersionSupportLockScreenControls = 	currentVersionSupportLockScreenControls();	
	                if (currentVersionSupportLockScreenControls)
					RegisterRemoteClient();
	                // Once bound, the connection also starts the service through the binder's
	                // service reference, so it runs as a started service and not only while bound.
	                mConnection = new ServiceConnection() {
	    	            @Override
	    	            public void onServiceConnected(ComponentName className, IBinder binder) {
	    	                NotificationService.KillBinder killBinder = (NotificationService.KillBinder) binder;
	    	                killBinder.service.startService(new Intent(MainActivity.this, NotificationService.class));
	    	            }
	    	            @Override
	    	            public void onServiceDisconnected(ComponentName className) {
	    	            }
	    	        };	    	 
	    	        bindService(new Intent(this, NotificationService.class), mConnection, Context.BIND_AUTO_CREATE);		
	    	        mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
				}
				// Start taps go to this activity's onClick, which stops or starts a recording.
				start.setOnClickListener(this);	
		
		// The floating drawer service is started on every Android version, outside the Lollipop
		// check.
		startService(new Intent(this, ChatHeadDrawerService.class));
				
	}
	
	/**
	 * Returns the last instance that ran onCreate, or null if none has yet.
	 */
	public static Activity getActivity() {
		return activity;
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		
		// The projection is requested before the request code is checked, so both flows share it;
		// it is null when the user declined consent.
		MediaProjection mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
		// The video folder is created on external storage on every result, including screenshot
		// results.
		String root = Environment.getExternalStorageDirectory().toString();
		File newDir = new File(root + "/VideoRecorder_Droid");
		if(!newDir.exists()){
			newDir.mkdirs();
		}
		if (requestCode==REQUEST_CODE){			
		// A declined consent puts the floating button back to its idle "Start" state.
		if (mediaProjection == null) {
			Log.e("@@", "media projection is null");
			if(isMyServiceRunning(ChatHeadDrawerService.class)){
				ChatHeadDrawerService.text.setText("Start");
	        	ChatHeadDrawerService.startimage.setImageDrawable(getResources().getDrawable(R.drawable.video));
	        	ChatHeadDrawerService.mLayout.setVisibility(View.VISIBLE);
					}
									
		}else{
		// The settings are re-read here so a choice made since onResume, as in the settings tab,
		// still applies.
		readSettings();
		
		 // The setting maps to fixed sizes: 0 is 1920 by 1080, 1 is 1280 by 720, 2 is 720 by 480
		 // and any other value 640 by 360.
		 if(resolution==0){
  		   width=1920;
  		   height=1080;
     }else if(resolution==1){
    	 width=1280;
		 height=720;
     }else if(resolution==2){
		 width=720;
		 height=480;
     }else{
    	 width=640;
		 height=360;
     }
		
		// The name is the date, a hyphen, then a 12-hour time with hyphens and an AM/PM marker,
		// ending in .mp4.
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat time = new SimpleDateFormat("hh-mm-ss-a");
		String currentDate = date.format(new Date());
		String currenttime = time.format(new Date());
		String videoname = currentDate+"-"+currenttime+".mp4";
		file = new File(newDir, videoname);
		if(isMyServiceRunning(ChatHeadDrawerService.class)){
        	ChatHeadDrawerService.mLayout.setVisibility(View.INVISIBLE);
		 }
		// The app moves to the background so the recording captures the other apps rather than
		// this screen.
		moveTaskToBack(true);
		// The last recording's screen receiver goes before a new recording starts.
		if(screenReceiver != null) unregisterReceiver(screenReceiver);
		screenReceiver = null;
		// create recorder	
		mRecorder = new ScreenRecorder(height, width, bitrate * 1000000, 1, mediaProjection, file.getAbsolutePath(),framerate);			
		// The delay is read again straight from preferences, giving the same value readSettings
		// just loaded.
		delayv=pref.getInt("delayv", 0);
		// With no delay the recorder starts at once and every indicator switches to the recording
		// state in the same pass.
		if(delayv==0){
		mRecorder.start();
		starttext.setText("Stop Recorder");
		startimage.setImageResource(R.drawable.stop1);
		Constant.recording = true;
		recording = true;
		// With notifications on, the panel is rebuilt and shows "Recording" with the stop button
		// instead of the record button, under id 111.
		if(noticheck==0){
		nPanel=new NotificationPanel(this);
		remoteViews.setTextViewText(R.id.textSongName,"Recording");
        remoteViews.setViewVisibility(R.id.record, View.GONE);
        remoteViews.setViewVisibility(R.id.stop, View.VISIBLE);
        nBuilder.bigContentView = remoteViews;
        nManager.notify(111, nBuilder);
		}
		  // The floating button is set to Stop but hidden for the whole recording.
		  if(isMyServiceRunning(ChatHeadDrawerService.class)){
	        	ChatHeadDrawerService.text.setText("Stop");
	        	ChatHeadDrawerService.startimage.setImageDrawable(getResources().getDrawable(R.drawable.videooff));
	        	ChatHeadDrawerService.mLayout.setVisibility(View.INVISIBLE);
	        	
			}
		  // With screenstop set to 1, turning the screen off ends the recording the same way the
		  // start button does. Turning it on only shows the floating layout again. The receiver
		  // lasts until the next start or onDestroy.
		  if(screencheck==1){
			  IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		      filter.addAction(Intent.ACTION_SCREEN_OFF);
		      BroadcastReceiver receiver = new BroadcastReceiver() {
		              @Override
		              public void onReceive(Context context, Intent intent) {
		                      // The stop steps mirror onClick: quit the recorder, clear both
		                      // flags, add the file to the media store and restore the idle
		                      // labels.
		                      if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {      
		                    	  if(mRecorder != null)
		                              {
		                                      mRecorder.quit();
		                                      mRecorder = null;
		                                      Constant.recording = false;
		                                      recording = false;
		                                      // The file path and its last-modified time are
		                                      // inserted as a video row so gallery apps can find
		                                      // the recording.
		                                      ContentValues values = new ContentValues();
		                  					values.put(MediaStore.Video.Media.DATA, file.getPath());
		                  					values.put(MediaStore.Video.Media.DATE_TAKEN,file.lastModified());
		                  					getApplication().getContentResolver()
		                  					.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		                  					getApplication().getContentResolver().notifyChange(Uri.parse("file://" + file.getPath()), null);

		                                      starttext.setText("Restart recorder");
		                                      startimage.setImageResource(R.drawable.record1);
		                                     
		                                      if(isMyServiceRunning(ChatHeadDrawerService.class)){
		                                          	ChatHeadDrawerService.mLayout.setVisibility(View.VISIBLE);
		                                          	ChatHeadDrawerService.text.setText("Start");
		                                          	ChatHeadDrawerService.startimage.setImageDrawable(getResources().getDrawable(R.drawable.video));
		                                       	 }
		                                      if(noticheck==0){
		                                      remoteViews.setTextViewText(R.id.textSongName,"Stop");
		                              		   remoteViews.setViewVisibility(R.id.record, View.VISIBLE);
		                              	       remoteViews.setViewVisibility(R.id.stop, View.GONE);               	      
		                              	       nBuilder.bigContentView = remoteViews;
		                              	       nManager.notify(111, nBuilder);
		                                      }  
		                              }
		                      }
		                      else  if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {   
		                    	  // Screen on only makes the floating layout visible again, even
		                    	  // while recording continues.
		                    	  if(isMyServiceRunning(ChatHeadDrawerService.class)){
		                          	ChatHeadDrawerService.mLayout.setVisibility(View.VISIBLE);
		                       	 }
		                      }
		              }
		      };
		 
		      // The receiver is stored in screenReceiver as it is registered, so a later start or
		      // onDestroy can unregister it.
		      registerReceiver(screenReceiver = receiver, filter);
		  }
		
		}else{
			// A non-zero delay is counted in seconds, and the toast shows that number.
			Toast.makeText(this, "Screen recorder will record in "+delayv+" seconds", Toast.LENGTH_SHORT).show();
			// This reference lets the delayed task tell whether mRecorder is still the recorder it
			// was built for.
			final ScreenRecorder delayed = mRecorder;
			// The delay turns into milliseconds, so a setting of 3 waits 3000 ms.
			handler.postDelayed(new Runnable() {			
				@Override
				public void run() {
					// A recorder quit during the delay, or replaced by a newer start, is not started.
					if(delayed != mRecorder) return;
					// The delayed start then runs the same steps as the immediate path above.
					mRecorder.start();
					starttext.setText("Stop Recorder");
					startimage.setImageResource(R.drawable.stop1);
					Constant.recording = true;
					recording = true;
					if(noticheck==0){
						nPanel=new NotificationPanel(MainActivity.this);
						remoteViews.setTextViewText(R.id.textSongName,"Recording");
	                    remoteViews.setViewVisibility(R.id.record, View.GONE);
	                    remoteViews.setViewVisibility(R.id.stop, View.VISIBLE);
	                    nBuilder.bigContentView = remoteViews;
	                    nManager.notify(111, nBuilder);
							}
					  if(isMyServiceRunning(ChatHeadDrawerService.class)){
				        	ChatHeadDrawerService.text.setText("Stop");
				        	ChatHeadDrawerService.startimage.setImageDrawable(getResources().getDrawable(R.drawable.videooff));
				        	ChatHeadDrawerService.mLayout.setVisibility(View.INVISIBLE);
				        	
				       	 }
					  // The screen receiver is only registered once the delayed start has
					  // happened, so a screen-off during the delay stops nothing.
					  if(screencheck==1){
						  IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
					      filter.addAction(Intent.ACTION_SCREEN_OFF);
					      BroadcastReceiver receiver = new BroadcastReceiver() {
					              @Override
					              public void onReceive(Context context, Intent intent) {
					                      if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {      
					                    	  if(mRecorder != null)
					                              {
					                                      mRecorder.quit();
					                                      mRecorder = null;
					                                      Constant.recording = false;
					                                      recording = false;
					                                      ContentValues values = new ContentValues();
					                  					values.put(MediaStore.Video.Media.DATA, file.getPath());
					                  					values.put(MediaStore.Video.Media.DATE_TAKEN,file.lastModified());
					                  					getApplication().getContentResolver()
					                  					.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
					                  					getApplication().getContentResolver().notifyChange(Uri.parse("file://" + file.getPath()), null);
					                                      starttext.setText("Restart recorder");
					                                      startimage.setImageResource(R.drawable.record1);	
					                                      if(isMyServiceRunning(ChatHeadDrawerService.class)){
					                                          	ChatHeadDrawerService.mLayout.setVisibility(View.VISIBLE);
					                                          	ChatHeadDrawerService.text.setText("Start");
					                                          	ChatHeadDrawerService.startimage.setImageDrawable(getResources().getDrawable(R.drawable.video));
					                                       	 }
					                                      if(noticheck==0){
					                                      remoteViews.setTextViewText(R.id.textSongName,"Stop");
					                              		   remoteViews.setViewVisibility(R.id.record, View.VISIBLE);
					                              	       remoteViews.setViewVisibility(R.id.stop, View.GONE);               	      
					                              	       nBuilder.bigContentView = remoteViews;
					                              	       nManager.notify(111, nBuilder);
					                                      }  
					                              }
					                      }
					                      else  if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {   
					                    	  if(isMyServiceRunning(ChatHeadDrawerService.class)){
					                          	ChatHeadDrawerService.mLayout.setVisibility(View.VISIBLE);
					                       	 }
					                      }
					              }
					      };
					 
					      registerReceiver(screenReceiver = receiver, filter);
					  }
				}
			}, delayv*1000);
		}
		}
		
	}else if(requestCode==REQUEST_CODE_IMAGE){
		// Only an accepted screenshot consent goes on to capture; any other result falls to the
		// branch at the end.
		if(resultCode==RESULT_OK){
			// clickcheck is cleared while the capture is pending.
			clickcheck=false;
			if(isMyServiceRunning(ChatHeadDrawerService.class)){
	    		ChatHeadDrawerService.mLayout.setVisibility(View.INVISIBLE);
		}
			// The overlay is hidden and the task is moved back, and then the capture waits one
			// second so the frame is taken after the app has left the screen.
			moveTaskToBack(true);	
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					String root = Environment.getExternalStorageDirectory().toString();
					File newDir = new File(root + "/VideoRecorder_Droid_ScreenShot");
					if(!newDir.exists()){
						newDir.mkdirs();
					}
					
					SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
					SimpleDateFormat time = new SimpleDateFormat("hh-mm-ss-a");
					String currentDate = date.format(new Date());
					String currenttime = time.format(new Date());
					String fotoname = currentDate+"-"+currenttime+".jpg";
					// file now points at the screenshot, so onResume later registers it as an
					// image.
					file = new File(newDir, fotoname);
					
					
					// The reader uses the full screen size including the navigation bar, RGBA_8888
					// pixels, and holds at most two images.
					mImageReader = ImageReader.newInstance(width1, height1, PixelFormat.RGBA_8888, 2);
					// The virtual display mirrors the screen into the reader's surface; frames
					// then arrive through the listener below.
					mediaProjection.createVirtualDisplay("screen-mirror",
					                                     width1, height1, mScreenDensity,
					                                     VIRTUAL_DISPLAY_FLAGS, mImageReader.getSurface(), null, null);
					
					
					
					mImageReader.setOnImageAvailableListener(new OnImageAvailableListener() {						
						@Override
						public void onImageAvailable(ImageReader reader) {
							Image image = null;
				            FileOutputStream fos = null;
				            Bitmap bitmap = null;		
				            
				            if (acheck) {
				            	acheck = false;
								 try {
					                    // The latest frame is taken and any older queued frame is
					                    // skipped.
					                    image = mImageReader.acquireLatestImage();
					                    Image.Plane[] planes = image.getPlanes();
					                    ByteBuffer buffer = planes[0].getBuffer();
					                    int pixelStride = planes[0].getPixelStride();
					                    int rowStride = planes[0].getRowStride();
					                    // Rows may be wider than the image, for example a row
					                    // stride of 4352 bytes at 4 bytes per pixel and width 1080
					                    // gives 32 bytes of padding.
					                    int rowPadding = rowStride - pixelStride * width1;
					                    // create bitmap
					                    bitmap = Bitmap.createBitmap(width1 + rowPadding / pixelStride, height1, Bitmap.Config.ARGB_8888);
					                    // copyPixelsFromBuffer needs the bitmap's byte count to
					                    // cover the buffer, which the padded width above provides.
					                    bitmap.copyPixelsFromBuffer(buffer);

					                    // write bitmap to a file
					                    if (rowPadding / pixelStride > 0) 
					                    	bitmap = Bitmap.createBitmap(bitmap, 0, 0, width1, height1);
					                    // The JPEG is written at quality 100, the highest quality
					                    // setting.
					                    fos = new FileOutputStream(file);
					                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					                } catch (Exception e) {
					                    e.printStackTrace();
					                    // A failed screenshot gives the overlay and its button back.
					                    clickcheck=true;
					                    if(isMyServiceRunning(ChatHeadDrawerService.class)){
					                		ChatHeadDrawerService.mLayout.setVisibility(View.VISIBLE);
					                	}
					                } finally {
					                    if (image != null) {
					                        image.close();
					                    }
					                    // The projection is stopped and the reader closed after
					                    // every handled frame, whether the write succeeded or
					                    // failed. Each screenshot therefore needs a fresh consent
					                    // result, a new reader and a new virtual display.
					                    mediaProjection.stop();
					                    // Closing the reader here means no later frame from this
					                    // display is handled.
					                    reader.close();
					                    if (fos != null) {
					                        try {
					                            fos.flush();
					                            fos.close();
					                            ContentValues values = new ContentValues();
			                  					values.put(MediaStore.Images.Media.DATA, file.getPath());
			                  					values.put(MediaStore.Images.Media.DATE_TAKEN,file.lastModified());
			                  					getApplication().getContentResolver()
			                  					.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			                  					getApplication().getContentResolver().notifyChange(Uri.parse("file://" + file.getPath()), null);
					                            // clickcheck goes back to true here, after the file
					                            // is closed and registered, in the catch above when
					                            // the capture fails, or in the cancelled branch below.
					                            clickcheck=true;
					                            Toast.makeText(MainActivity.this, "Screen Shot has captured!", Toast.LENGTH_SHORT).show();
					                            if(isMyServiceRunning(ChatHeadDrawerService.class)){
					                        		ChatHeadDrawerService.mLayout.setVisibility(View.VISIBLE);
					                        	}
					                        } catch (IOException ioe) {
					                            ioe.printStackTrace();
					                        }
					                    }

					                    // The bitmap is recycled on both paths once the JPEG has
					                    // been written or the write has failed.
					                    if (bitmap != null) {
					                        bitmap.recycle();
					                    }
					                }
								}				                
				            	}
				            	}, null);
				}
			}, 1000);	
			
	}else{
		// A declined or cancelled screenshot consent gives the button and the overlay back at
		// once.
		clickcheck=true;
		if(isMyServiceRunning(ChatHeadDrawerService.class)){
    		ChatHeadDrawerService.mLayout.setVisibility(View.VISIBLE);

		}
	}
		
}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Recording is only offered on Lollipop and later; older versions get the dialog below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {	
			// A non-null recorder, running or still waiting out its delay, means this tap is a
			// stop.
			if(mRecorder != null){
				mRecorder.quit();
				mRecorder = null;
				Constant.recording = false;
				recording = false;
				ContentValues values = new ContentValues();
					// file holds the path set when this recording was created, and it is now
					// inserted as a video row.
					values.put(MediaStore.Video.Media.DATA, file.getPath());
					values.put(MediaStore.Video.Media.DATE_TAKEN,file.lastModified());
					getApplication().getContentResolver()
					.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
					getApplication().getContentResolver().notifyChange(Uri.parse("file://" + file.getPath()), null);
				starttext.setText("Restart recorder");
				startimage.setImageResource(R.drawable.record1);
				 if(isMyServiceRunning(ChatHeadDrawerService.class)){
                  	ChatHeadDrawerService.mLayout.setVisibility(View.VISIBLE);
                	 }
				 // A tap during the start delay comes before the notification exists.
				 if(noticheck==0 && nBuilder!=null){
                 remoteViews.setTextViewText(R.id.textSongName,"Stop");
          		   remoteViews.setViewVisibility(R.id.record, View.VISIBLE);
          	       remoteViews.setViewVisibility(R.id.stop, View.GONE);               	      
          	       nBuilder.bigContentView = remoteViews;
          	       nManager.notify(111, nBuilder);
				 }
				 if(isMyServiceRunning(ChatHeadDrawerService.class)){
	                  	ChatHeadDrawerService.text.setText("Start");
	                	ChatHeadDrawerService.startimage.setImageDrawable(getResources().getDrawable(R.drawable.video));

	                	 }
				}else{
					// With no recorder the tap asks for capture consent, and the recording begins
					// in onActivityResult.
					startactivity();
				}
	}else{
		// The dialog's only button does nothing beyond closing it.
		new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
	    .setTitle("Oops!")
	    .setMessage("The Current version of our app Screen recording functionality, supports only android version of Lollipop and above."
	    		+ "To get the recording screen functionality on your device, you have to upgrade your current OS version to lollipop and above."
	    		+ "Sorry for inconvenience, but you can use our more features.Thank you")
	    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) { 
	            }
	     })	
	    .setIcon(android.R.drawable.ic_dialog_alert)
	     .show();
	}
	}
	

	@SuppressLint("NewApi")
	public void startactivity()
	{
		
		// The system consent screen returns to onActivityResult with REQUEST_CODE and the
		// projection data.
		Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
		startActivityForResult(captureIntent, REQUEST_CODE);

		
	}
	
	@SuppressLint("NewApi")
	private void RegisterRemoteClient() {
		// Media button broadcasts are aimed at the component named by NotificationBroadcast.
		remoteComponentName = new ComponentName(getApplicationContext(),new NotificationBroadcast().ComponentName());
		try {
			// The client is created and registered with the audio manager only once, while the
			// field is still null.
			if (remoteControlClient == null) {
				Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
				mediaButtonIntent.setComponent(remoteComponentName);
				PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
				remoteControlClient = new RemoteControlClient(mediaPendingIntent);				
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				audioManager.registerMediaButtonEventReceiver(remoteComponentName);
				audioManager.registerRemoteControlClient(remoteControlClient);
			}
			// Play and pause transport flags are set on every call, including calls after the
			// first registration.
			remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY
							| RemoteControlClient.FLAG_KEY_MEDIA_PAUSE);

		} catch (Exception ex) {
		}
	}
	
	/**
	 * True on API 14 and later, false below.
	 */
	public static boolean currentVersionSupportLockScreenControls() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Teardown closes the help dialog, stops any recording, unbinds the notification service,
		// drops the screen receiver, cancels the panel and stops the floating service.
		super.onDestroy();			
		// The dialog is dismissed so it is not left attached to a finished activity.
		if(helpDialog != null) helpDialog.dismiss();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {	
			// Any recorder still running is quit, but its file is not added to the media store on
			// this path.
			if(mRecorder != null){
				mRecorder.quit();
				mRecorder = null;
		}
			// mConnection is only set on Lollipop and later, matching this branch.
			if (mConnection != null) {
	                unbindService(mConnection);
	            }
			// Unregistering is needed because the receiver was registered on this activity's
			// context.
			if(screenReceiver != null) unregisterReceiver(screenReceiver);
			if(nPanel!=null)
			{
				nPanel.notificationCancel();
			}
			 // The floating drawer service is stopped along with the activity.
			 if(isMyServiceRunning(ChatHeadDrawerService.class)){
				 stopService(new Intent(this, ChatHeadDrawerService.class));
			 
		 }
			 
	
	}
	}
	 
	 
     /**
      * Scans the running services for one whose class name matches the given class; the first
      * match returns true.
      */
     private boolean isMyServiceRunning(Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	 /**
	  * Pages are created by position on demand by FragmentPagerAdapter.
	  */
	 private class MyPagerAdapter extends FragmentPagerAdapter{ 	
			public MyPagerAdapter(FragmentManager fm) {
				super(fm);
			}
			@SuppressLint("NewApi")
			@Override
			public Fragment getItem(int position) {	
				
				Fragment fragment=null;
				// The default case is never reached while getCount returns 3.
				switch (position) {
				case 0:
					fragment=AllVideo.newInstance("AllVideo, Instance 1");
                    break;
				case 1:
					fragment=AllVideoimage.newInstance("AllVideoimage, Instance 1");
                   break;
				case 2:
					fragment=SettingActivity.newInstance("SettingActivity, Instance 1");
                   break;
				default:
					fragment=AllVideo.newInstance("AllVideo, Default");
                   break;
			}			
				return fragment;				
			}
			@Override
			public int getCount() {
				return 3;
			}			
		}
	 
	 
	 
	@Override
	protected void onResume() {
		super.onResume();
		// Settings are re-read so changes made in the settings page take effect before the next
		// start.
		readSettings();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {	
			// Runs on every resume while nothing is recording and a file exists. The last file is
			// registered with the media store (recordings as video) unless it is there already.
			if(mRecorder == null && Constant.recording==false && recording==false && file!=null){
				// The table follows the extension, so an .mp4 recording goes to video and a .jpg
				// screenshot to images.
				Uri table = file.getName().endsWith(".mp4") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				// A lookup by file path keeps the same file from being inserted twice across
				// resumes.
				Cursor known = getApplication().getContentResolver().query(table, null, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()}, null);
				// A null cursor is treated like an empty result, so the file is inserted.
				if(known == null || known.getCount() == 0){
				ContentValues values = new ContentValues();
					// The data and date-taken column names are shared by the image and video
					// tables, so these keys fit either one.
					values.put(MediaStore.Images.Media.DATA, file.getPath());
					values.put(MediaStore.Images.Media.DATE_TAKEN,file.lastModified());
					getApplication().getContentResolver()
					.insert(table, values);
					getApplication().getContentResolver().notifyChange(Uri.parse("file://" + file.getPath()), null);
				}
				if(known != null) known.close();

				// The start button shows the restart label whenever this idle check passes.
				starttext.setText("Restart recorder");
				startimage.setImageResource(R.drawable.record1);	
			}
		}
	}

	/**
	 * Keys and defaults: bitrate 10, frame 50, orientation 0, resolution 0, delay 0, notification
	 * 0 and screenstop 0; pref must be set before this runs.
	 */
	private void readSettings() {
		bitrate=pref.getInt("bitrate", 10);
		framerate=pref.getInt("frame", 50);
		orientation=pref.getInt("orientation", 0);
		resolution=pref.getInt("resolution", 0);
		delayv=pref.getInt("delayv", 0);
		noticheck=pref.getInt("notification", 0);
		screencheck=pref.getInt("screenstop", 0);
	}

	 //navigation bar height
			 
		 @SuppressLint("NewApi")
		public int getNavBarHeight(Context c) {
			 // Stays 0 unless no hardware menu key and no back key are found, which is taken to
			 // mean an on-screen navigation bar.
			 int result = 0;
			 boolean hasMenuKey = ViewConfiguration.get(c).hasPermanentMenuKey();
			 boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

			 if(!hasMenuKey && !hasBackKey) {
			     //The device has a navigation bar
			     Resources resources = getApplicationContext().getResources();

			     // This local orientation is the current screen orientation and hides the static
			     // setting of the same name.
			     int orientation = this.getResources().getConfiguration().orientation;
			     int resourceId;
			     // Tablets read the landscape height resource, while phones in landscape read the
			     // bar's width, since the bar sits at the side there.
			     if (isTablet(c)){
			         resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
			     }  else {
			         resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_width", "dimen", "android");
			     }

			     // getIdentifier returns 0 when the system resource is not found, and the result
			     // then stays 0.
			     if (resourceId > 0) {
			         result = getResources().getDimensionPixelSize(resourceId);
			     }
			 }
			 return result;
			 }

			 private boolean isTablet(Context c) {
			     // Large and extra-large screen layouts count as tablets.
			     return (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
			 }


			int NOTIFICATION_ID = 1111; 
			 Dialog helpDialog;
			 /**
			  * Holds the screen on/off receiver of the current recording so it can be unregistered
			  * on the next start or in onDestroy.
			  */
			 BroadcastReceiver screenReceiver;
			 private boolean bound = false;
			    ServiceConnection mConnection;
			    private ChatHeadDrawerService myService;
			    private RemoteControlClient remoteControlClient;
			    private ComponentName remoteComponentName;
			    /**
			     * Set when a recording starts with notifications on; onDestroy cancels its
			     * notification.
			     */
			    NotificationPanel nPanel;
			    
			    @Override
			    public void onBackPressed() {
			    	// The default back handling runs first, and while recording the task is then
			    	// also moved to the background.
			    	super.onBackPressed();
			    		if(mRecorder != null && recording == true){
			    	        moveTaskToBack(true);       
					}
			    }
			    
			    @Override
			    public boolean onKeyDown(int keyCode, KeyEvent event) {
			        // During a recording the back key only moves the task to the background and
			        // returns true to mark the key handled.
			        if (keyCode == KeyEvent.KEYCODE_BACK && mRecorder != null && MainActivity.recording == true) {
			    	        moveTaskToBack(true);  
			            return true;
			        }
			        return super.onKeyDown(keyCode, event);
			    }
                 
			    }
