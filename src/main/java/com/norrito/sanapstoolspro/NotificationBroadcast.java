/*
 * Handles broadcasts from the recording notification and media buttons. A headset-hook or
 * media-play key press, or the "com.screenrecorder.play" action, stops recording through
 * Constant.playcontrol. It then reposts notification 111 with the record control showing and
 * resets the floating menu if ChatHeadDrawerService is running. Any other action asks MainActivity
 * for screen-capture permission when nothing is recording.
 */
package com.norrito.sanapstoolspro;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;

public class NotificationBroadcast extends BroadcastReceiver
{
	RemoteViews remoteViews;
	Context context1;
	Handler handler;

	@SuppressLint("NewApi")
	public void onReceive(Context context, Intent intent)
	{
		// Kept so isMyServiceRunning and the drawable lookups can reach the context after this
		// point.
		context1 = context;
		handler = new Handler();
		remoteViews=new RemoteViews(context.getPackageName(), R.layout.notification);
		// A fresh RemoteViews is built on every broadcast, and its buttons are wired before it
		// replaces the notification's big view.
		NotificationPanel.setButtons(context, remoteViews);
		if(intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON))
		{		    
		    KeyEvent keyevent = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
		    // Only key-down acts, so one press, which sends both down and up, stops recording
		    // once.
		    if (keyevent.getAction() == KeyEvent.ACTION_DOWN)
		    {   
		        switch (keyevent.getKeyCode()) 
		        { 
		            	case KeyEvent.KEYCODE_HEADSETHOOK:
                	case KeyEvent.KEYCODE_MEDIA_PLAY:
                Constant.playcontrol();
                remoteViews.setTextViewText(R.id.textSongName,"Stop");
                remoteViews.setViewVisibility(R.id.record,View.VISIBLE);
                remoteViews.setViewVisibility(R.id.stop,View.GONE);
                // With the notification setting 1 no panel was made, so there is none to update.
                if(NotificationPanel.nBuilder!=null){
                NotificationPanel.nBuilder.bigContentView = remoteViews;
                NotificationPanel.nManager.notify(111,NotificationPanel.nBuilder);
                }
       		// ChatHeadDrawerService's static views are set only in its onCreate, so they are
       		// touched only while that service is running.
       		if(isMyServiceRunning(ChatHeadDrawerService.class))
                {
                    ChatHeadDrawerService.text.setText("Start");
                    ChatHeadDrawerService.startimage.setImageDrawable(context1.getResources().getDrawable(R.drawable.video));
                    ChatHeadDrawerService.mLayout.setVisibility(View.VISIBLE);
                }   
           break;                         
   			}
   		}
	    }	
   else if(intent.getAction().equals("com.screenrecorder.play"))
   {
		   Constant.playcontrol();
           remoteViews.setTextViewText(R.id.textSongName,"Stop");
           remoteViews.setViewVisibility(R.id.record,View.VISIBLE);
           remoteViews.setViewVisibility(R.id.stop,View.GONE);
           NotificationPanel.nBuilder.bigContentView = remoteViews;
           NotificationPanel.nManager.notify(111,NotificationPanel.nBuilder);
           if(isMyServiceRunning(ChatHeadDrawerService.class))
           {
               ChatHeadDrawerService.text.setText("Start");
               ChatHeadDrawerService.startimage.setImageDrawable(context1.getResources().getDrawable(R.drawable.video));
               ChatHeadDrawerService.mLayout.setVisibility(View.VISIBLE);
           }   

           } 
   else{
	   // With a null recorder nothing is recording, so MainActivity starts the permission request
	   // and handles the result under REQUEST_CODE.
	   if(MainActivity.mRecorder == null){
			Intent captureIntent = MainActivity.mMediaProjectionManager.createScreenCaptureIntent();
			MainActivity.getActivity().startActivityForResult(captureIntent, MainActivity.REQUEST_CODE);

   }
   }

}
	public String ComponentName() {
        return getClass().getName();
    }
	/**
	 * Scans every running service that ActivityManager reports, matching on the class name.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context1.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
