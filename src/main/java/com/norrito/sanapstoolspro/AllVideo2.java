/*
 * Hosts a two-page ViewPager whose page 0 is AllVideo and page 1 is AllVideoimage, with two tab
 * views above it and a banner ad. A tap on a tab and a swipe both end in the same state: the
 * chosen page is shown and only its tab has the highlight colour. The window draws behind a
 * translucent navigation bar, so the bottom layout gets a margin equal to the bar's size, found
 * from system dimension resources in getNavBarHeight.
 */
package com.norrito.sanapstoolspro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

@SuppressLint("InlinedApi")
public class AllVideo2 extends FragmentActivity {
	ViewPager pager;
	LinearLayout photo1,video1;
	TextView phototext,videotext;
	RelativeLayout photocolor,videocolor,bottomlayout;
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// With a translucent navigation bar the content extends under it, which is why the bottom
		// layout is given a margin below.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		
		setContentView(R.layout.all_video2);
		//for ad
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// Requests from the emulator are marked as test requests.
		AdRequest adRequest  = new AdRequest.Builder()
		                                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		                                    .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();
		adView.loadAd(adRequest);

		bottomlayout=(RelativeLayout)findViewById(R.id.bottomlayout);
		int navh=getNavBarHeight(getApplicationContext());
		// navh is 0 when the device has hardware keys or the dimension is not found, and the
		// layout is then left as it is.
		if (navh>0){
		RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) bottomlayout.getLayoutParams(); 
		// On a phone in landscape the bar stands at the right side, so the margin goes there.
		boolean side = !isTablet(this) && getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
		params.setMargins(0, 0, side ? navh : 0, side ? 0 : navh);
		bottomlayout.setLayoutParams(params);
			}
		photocolor=(RelativeLayout)findViewById(R.id.photocolor);
		videocolor=(RelativeLayout)findViewById(R.id.videocolor);

		photo1=(LinearLayout)findViewById(R.id.photo);
		video1=(LinearLayout)findViewById(R.id.video);

		phototext=(TextView)findViewById(R.id.phototext);
		videotext=(TextView)findViewById(R.id.videotext);


		pager = (ViewPager) findViewById(R.id.viewPager);
		photo1.setOnClickListener(new View.OnClickListener() {
				
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					
					// The highlight is set here as well as in onPageSelected, so the tab changes
					// colour at once, before the page scroll ends.
					photocolor.setBackgroundColor(getResources().getColor(R.color.slide));
					videocolor.setBackground(null);
					
					pager.setCurrentItem(0, true);
					
				}
			});
		video1.setOnClickListener(new View.OnClickListener() {
				
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					videocolor.setBackgroundColor(getResources().getColor(R.color.slide));
					photocolor.setBackground(null);
					
					pager.setCurrentItem(1, true);
					
				}
			});
		
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@SuppressLint("NewApi")
				@Override
				public void onPageSelected(int pos) {
					
					// Only 0 and 1 can arrive, since the adapter reports two pages.
					if (pos == 0) { 
						photocolor.setBackgroundColor(getResources().getColor(R.color.slide));
						videocolor.setBackground(null);

							} 
					else if (pos == 1) {
						photocolor.setBackground(null);
						videocolor.setBackgroundColor(getResources().getColor(R.color.slide));

						
							}
				
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});

		
			}
	
	
	/**
	 * FragmentPagerAdapter keeps the fragments it has made in the fragment manager and calls
	 * getItem only when a page has none yet.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);		
		}
		
		@SuppressLint("NewApi")
		@Override
		public Fragment getItem(int pos) {
			
			// We create a new fragment and pass over a string message
			switch (pos) {
			case 0:
			    return AllVideo.newInstance("AllVideo, Instance 1");
				
			case 1:
			    return AllVideoimage.newInstance("AllVideoimage, Instance 1");
			}
		    // Reached only for positions other than 0 and 1, which getCount never allows.
		    return AllVideo.newInstance("AllVideo, Default");
		}
		
		@Override
		public int getCount() {
			return 2; // number of fragments
		}
	}
	
	//navigation key
	
	@SuppressLint("NewApi")
	public int getNavBarHeight(Context c) {
		
	    // Stays 0 when the device reports a permanent menu key or a back key, which is taken to
	    // mean there is no on-screen bar.
	    int result = 0;
	    boolean hasMenuKey = ViewConfiguration.get(c).hasPermanentMenuKey();
	    boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

	    if(!hasMenuKey && !hasBackKey) {
	        //The device has a navigation bar
	        Resources resources = getApplicationContext().getResources();

	        int orientation = getResources().getConfiguration().orientation;
	        int resourceId;
	        // On a tablet the bar stays at the bottom in both orientations, so its height is read;
	        // on a phone in landscape it sits at the side, so its width is read.
	        if (isTablet(c)){
	            resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
	        }  else  {
	            resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_width", "dimen", "android");
	        }

	        // getIdentifier returns 0 when the system has no dimension of that name, and the
	        // result then stays 0.
	        if (resourceId > 0) {
	            result = getResources().getDimensionPixelSize(resourceId);
	        }
	    }
	    return result;
	}

	private boolean isTablet(Context c) {
	    // The masked size bits reach LARGE for large and extra-large screens, which are treated as
	    // tablets.
	    return (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	}
