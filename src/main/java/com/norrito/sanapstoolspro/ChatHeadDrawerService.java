/*
 * Shows a floating menu over other apps from a service and lets the user drag it. onCreate
 * inflates chathead_view, wires the start, capture, settings, gallery and close sections, and adds
 * the view to the WindowManager with one LayoutParams object that the touch listener later moves.
 * Recording state lives in MainActivity's static fields. Start either asks MainActivity for
 * screen-capture permission or stops recording through Constant.playcontrol and updates
 * notification 111. The static text, startimage and mLayout fields let NotificationBroadcast reset
 * the overlay after a stop from the notification.
 */
package com.norrito.sanapstoolspro;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

public class ChatHeadDrawerService extends Service {
	private WindowManager mWindowManager;
	private View mChatHead;
	SharedPreferences pref;
	int noticheck;
	/**
	 * Static so NotificationBroadcast can update the overlay; they are assigned only in onCreate,
	 * so they are meaningful only while this service runs.
	 */
	public static LinearLayout mLayout;
	private LinearLayout startlayout,gallerylayout,settinglayout,closelayout,capturelayout;
	public static ImageView startimage;
	public static TextView text;
    RemoteViews remoteViews;
	/**
	 * Read once in onCreate; used by the drag-release checks.
	 */
	private static int screenWidth,screenHeight;

	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		super.onCreate();	
		pref = PreferenceManager.getDefaultSharedPreferences(this);	
		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = mWindowManager.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
		screenWidth = size.x;
		screenHeight =size.y;
		noticheck = pref.getInt("notification", 0);
		mChatHead = LayoutInflater.from(this).inflate(R.layout.chathead_view, null);
		mLayout=(LinearLayout) mChatHead.findViewById(R.id.mlayout);
		startlayout=(LinearLayout) mChatHead.findViewById(R.id.startlayout);
		gallerylayout=(LinearLayout) mChatHead.findViewById(R.id.gallerylayout);
		settinglayout=(LinearLayout) mChatHead.findViewById(R.id.settinglayout);
		closelayout=(LinearLayout) mChatHead.findViewById(R.id.closelayout);
		capturelayout=(LinearLayout) mChatHead.findViewById(R.id.capturelayout);
		text=(TextView) mChatHead.findViewById(R.id.starttext);
		startimage=(ImageView) mChatHead.findViewById(R.id.startimage);
        remoteViews = new RemoteViews(getApplication().getPackageName(), R.layout.notification);
        // Wires the notification layout's buttons before this service reposts the notification
        // with it.
        NotificationPanel.setButtons(this, remoteViews);
		// TYPE_PHONE draws over other apps, and FLAG_NOT_FOCUSABLE keeps key input and focus with
		// the app underneath while touches on the menu still arrive here.
		final WindowManager.LayoutParams parameters = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, 
                WindowManager.LayoutParams.WRAP_CONTENT,
                     WindowManager.LayoutParams.TYPE_PHONE, 
                     WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                     PixelFormat.TRANSLUCENT);

                parameters.x = 0;
                parameters.y = 50;
                // With TOP|RIGHT gravity, x is the offset from the right edge and y the offset
                // from the top; the drag arithmetic below relies on this.
                parameters.gravity = Gravity.TOP | Gravity.RIGHT;

                
        startlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null recorder means nothing is recording, so permission is requested and
				// MainActivity handles the result under REQUEST_CODE.
				if(MainActivity.mRecorder == null){
					Intent captureIntent = MainActivity.mMediaProjectionManager.createScreenCaptureIntent();
					MainActivity.getActivity().startActivityForResult(captureIntent, MainActivity.REQUEST_CODE);
				}
				else{
					Constant.playcontrol();
					text.setText("Start");
					startimage.setImageDrawable(getResources().getDrawable(R.drawable.video));
					// The preference is read again here so a changed setting takes effect without
					// restarting the service.
					noticheck = pref.getInt("notification", 0);
			    		mLayout.setVisibility(View.VISIBLE);
					if(noticheck == 0){
						// After a stop the notification shows the record control and hides the
						// stop control.
						remoteViews.setTextViewText(R.id.textSongName,"Stop");
						remoteViews.setViewVisibility(R.id.record,View.VISIBLE);
						remoteViews.setViewVisibility(R.id.stop,View.GONE);
						NotificationPanel.nBuilder.bigContentView = remoteViews;
						NotificationPanel.nManager.notify(111, NotificationPanel.nBuilder);
             				}

				}
			}
		});
        capturelayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // clickcheck is cleared before the request, so further taps are ignored until
                // something sets it true again.
                if(MainActivity.clickcheck ){
                    MainActivity.clickcheck = false;
                    MainActivity.acheck = true;
                    Intent captureIntent = MainActivity.mMediaProjectionManager.createScreenCaptureIntent();
                    MainActivity.getActivity().startActivityForResult(captureIntent, MainActivity.REQUEST_CODE_IMAGE);
                }
            }
        });
        gallerylayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ChatHeadDrawerService.this, AllVideo2.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
        settinglayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ChatHeadDrawerService.this, SeetingActivity2.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
        closelayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mChatHead.setVisibility(View.GONE);
				Toast.makeText(getApplication(), "Dialog Closed!", Toast.LENGTH_SHORT).show(); 
				// stopSelf leads to onDestroy, which removes the overlay from the window.
				stopSelf();
			}
		});
        mLayout.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // The starting window and finger positions are stored; returning true
                        // keeps the MOVE and UP events coming to this listener.
                        initialX = parameters.x;
                        initialY = parameters.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
						// With a 1920 px tall screen the threshold is 1152, so releasing the menu
						// lower than that closes it.
						if(parameters.y > (screenHeight*0.6)){
		    				mChatHead.setVisibility(View.GONE);
		    				Toast.makeText(getApplication(), "Removed!", Toast.LENGTH_SHORT).show();
		    				stopSelf();
						}
                    	// Both branches rebuild the menu with the five sections in the same fixed
                    	// order.
                    	if(parameters.x < screenWidth / 2){
							mLayout.removeAllViews();
							mLayout.addView(startlayout);
							mLayout.addView(capturelayout);
							mLayout.addView(settinglayout);
							mLayout.addView(gallerylayout);
							mLayout.addView(closelayout);						
                    	}else{
							mLayout.removeAllViews();
							mLayout.addView(startlayout);
							mLayout.addView(capturelayout);
							mLayout.addView(settinglayout);
							mLayout.addView(gallerylayout);
							mLayout.addView(closelayout);	
                    	}
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        //Calculate the X and Y coordinates of the view. x counts from the right edge.
                        parameters.x = initialX - (int) (event.getRawX() - initialTouchX);
                        parameters.y = initialY + (int) (event.getRawY() - initialTouchY);
                        //Update the layout with new X & Y coordinate
                        mWindowManager.updateViewLayout(mChatHead, parameters);
                        return true;
                }
                return false;
            }
        });
        // The view is attached only after all listeners and layout parameters are ready.
        mWindowManager.addView(mChatHead, parameters);
	}
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service.
		return null;
	}
    public class LocalBinder extends Binder {
    	ChatHeadDrawerService getService() {
            return ChatHeadDrawerService.this;
        }
    }
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the overlay so it does not stay on screen after the service ends.
		if (mChatHead != null) mWindowManager.removeView(mChatHead);
	}
	
}
