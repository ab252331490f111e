/*
 * Static helpers that stop recording: both quit and clear MainActivity's recorder when one exists.
 * playcontrol also sets both recording flags to false, while pausecontrol sets this class's flag
 * to true.
 */
package com.norrito.sanapstoolspro;

public class Constant 
{
	 public static boolean recording=true;
	 public static void playcontrol()
	 {
		 recording = false;
         MainActivity.recording=false;
         if (MainActivity.mRecorder != null) 
         {
                 MainActivity.mRecorder.quit();
                 MainActivity.mRecorder = null;
         }
	 }
	 public static void pausecontrol()
	 {
		   recording = true;
	       if (MainActivity.mRecorder != null) {
	       MainActivity.mRecorder.quit();
	       MainActivity.mRecorder = null; }
	 }
}
