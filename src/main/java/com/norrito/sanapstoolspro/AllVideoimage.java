/*
 * Lists the files in the VideoRecorder_Droid_ScreenShot folder on external storage as rows, each
 * with a thumbnail, a formatted name and view, share and delete buttons. onCreateView and onResume
 * both fill the static fileName list from that folder. The adapter holds that same list object, so
 * refilling it and calling notifyDataSetChanged redraws the rows. The three shared click listeners
 * map a tapped button back to its row with getPositionForView, then rebuild the full path from
 * root, the folder name and the listed name. Deleting goes through a confirmation dialog that
 * removes both the file and its list entry.
 */
package com.norrito.sanapstoolspro;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Video.Thumbnails;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class AllVideoimage extends Fragment {
	 File imageDir;
	 File imageDir1;
	File[] mediaFiles,subFiles;
	ListView listView;
	ImageAdapter adapter;
    String[] filecheck;
    SharedPreferences.Editor  editor;
    String name=null,ptr,file_dir,root ,file_name;
	Context  mContext;
	ImageView back;
	MediaPlayer md;
	/**
	 * Created in onCreateView and shown by shareclick only once it has loaded.
	 */
	static InterstitialAd interstitial;
	Bitmap crop_bitmap;
	SharedPreferences preferences;
    /**
     * Static, so it outlives this fragment instance; the adapter keeps a reference to this exact
     * list, so it must be changed in place rather than replaced.
     */
    static ArrayList<String> fileName=new ArrayList<String>();
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.all_video, container, false);
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getResources().getString(R.string.add_id));
        interstitial.loadAd(new AdRequest.Builder().build());
        listView=(ListView) v.findViewById(R.id.gridView1);
        // root is set only here and is read by getView and every click handler, so those all
        // depend on this view having been created first.
        root = Environment.getExternalStorageDirectory().toString();
		imageDir=new File(root + "/VideoRecorder_Droid_ScreenShot");
        // listFiles returns null when the folder is missing or unreadable; reading length then
        // throws, and the catch leaves the list as it was.
        mediaFiles = imageDir.listFiles();
        try {
	        if(mediaFiles.length>0)
		     {
	          for (File file : mediaFiles) 
	          {
		        fileName.add(readFileName(file));
				}
		     }
        } catch (Exception e) {
        	e.printStackTrace();
		}
        // The adapter receives the same list object, not a copy, which is what lets onResume's
        // refill reach it.
        adapter=new ImageAdapter(getActivity(),fileName);
        listView.setAdapter(adapter);
        return v;
    }
    public String readFileName(File file) 
    {
	     // Only the bare name is stored; callers prepend root and the folder whenever a file is
	     // opened, shared or deleted.
	     return file.getName();
	}
    @Override
    public void onResume() 
    {
        super.onResume();
        // The folder is listed again so files added or removed while the fragment was away appear.
        // When the folder is empty or missing, no names are left.
        mediaFiles = imageDir.listFiles();
	          if(!fileName.isEmpty())
	          {
	        	  fileName.clear(); 
	          }
        try {
	        if(mediaFiles.length>0)
		     {
	          for (File file : mediaFiles) {
		        fileName.add(readFileName(file));
				}
		     }
        } catch (Exception e) 
        {
        	e.printStackTrace();
		}
    	adapter.notifyDataSetChanged();
    	listView.invalidateViews();
    }

    public class ImageAdapter extends BaseAdapter {
        ArrayList<String>  imagesPathList1;
        LayoutInflater inflater; Bitmap  bitmap;
        BitmapFactory.Options options;
        public ImageAdapter(Activity mainActivity,ArrayList<String>  fileName) {
            imagesPathList1=fileName;
            // Sets the fragment's mContext, which getView uses to get the inflater, so the adapter
            // must be built before any row is drawn.
            mContext = mainActivity;
            options = new BitmapFactory.Options();
			options.inSampleSize = 5;
        }

        @Override
        public int getCount() {
        	return imagesPathList1.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the name; the click handlers look the name up in
            // fileName themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {
            // A new row is inflated on every call and convertView is not reused.
            final LayoutInflater inflater= (LayoutInflater)  mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.inflate, parent, false);
           
            ImageView imageView=(ImageView) row.findViewById(R.id.slide);
            TextView textview=(TextView) row.findViewById(R.id.textslide);
            ImageView play= (ImageView) row.findViewById(R.id.play);
            ImageView share=(ImageView) row.findViewById(R.id.share);
            ImageView delete=(ImageView) row.findViewById(R.id.delete);
            play.setImageResource(R.drawable.view1);

            try{
				// File names are expected as date-time parts separated by '-'
				String filename = imagesPathList1.get(position).substring(imagesPathList1.get(position).lastIndexOf("/") + 1);
				// replace strips ".jpg" wherever it occurs in the name, not only at the end.
				filename = filename.replace(".jpg", "").trim();
				String[] parts = filename.split("-");
				// For aa-bb-cc-dd-ee-ff-gg.jpg the split gives seven parts, shown as "aa-bb-cc" on
				// one line and "dd:ee:ff gg" on the next; a name with fewer than seven parts
				// throws an index error and the catch shows the raw name.
				textview.setText(parts[0] + "-" + parts[1] + "-" + parts[2] + "\n" + parts[3] + ":" + parts[4] + ":" + parts[5] + " " + parts[6]);
			}catch(Exception e) 
			{
				// For a bare name lastIndexOf returns -1, so substring(0) keeps the whole name.
				String filename = imagesPathList1.get(position).substring(imagesPathList1.get(position).lastIndexOf("/") + 1);
				textview.setText(filename);
			}	
            // Glide loads the full path, scaled to 130 by 130 and center-cropped, showing the
            // video drawable until the image arrives.
            Glide.with(getActivity()).load(root + "/VideoRecorder_Droid_ScreenShot"+"/"+imagesPathList1.get(position)).override(130, 130)
   	        .centerCrop().placeholder(R.drawable.video).into(imageView);
            // The same three listener objects serve every row; each one works out its row from the
            // clicked view.
            play.setOnClickListener(playclick);
            share.setOnClickListener(shareclick);
            delete.setOnClickListener(deleteclick);              
            return row;
        }
     }
    View.OnClickListener playclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// The button's parent is passed so ListView can resolve which visible row holds it;
			// this relies on the buttons sitting inside the inflated row.
			int position = listView.getPositionForView((View) v.getParent());
			String listedName=fileName.get(position);
			String file_dir = root + "/VideoRecorder_Droid_ScreenShot" + "/" +listedName;
    		Intent intent = new Intent();
    	    intent.setAction(Intent.ACTION_VIEW);           
		    // ACTION_VIEW with an image MIME type lets any installed viewer open the file through
		    // a plain file URI.
		    intent.setDataAndType(Uri.parse("file://" + file_dir),"image/*");
			startActivity(intent);
	        adapter.notifyDataSetChanged();
			listView.invalidateViews();
		}
	};
	View.OnClickListener shareclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The ad is shown before the chooser opens; if it has not loaded yet, sharing goes
			// ahead without it.
			if (interstitial.isLoaded()) {
        		interstitial.show();
        		}
			int position = listView.getPositionForView((View) v.getParent());
    		try{
    		    String listedName=fileName.get(position);
    			// file_dir is the fragment field, which the delete dialog also writes.
    			file_dir = root + "/VideoRecorder_Droid_ScreenShot" + "/" +listedName;
    		}
    		catch(Exception e)
    		{
    			
    		}
    		Intent sendIntent = new Intent(Intent.ACTION_SEND);
    		sendIntent.setType("image/*");
    		sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Image");
    		// FileProvider turns the file into a content URI under this authority; it throws
    		// IllegalArgumentException if the file is outside the provider's configured paths.
    		Uri fileUri = FileProvider.getUriForFile(getActivity(), "com.norrito.sanapstoolspro.myfileprovider", new File(file_dir));
    		// Lets the app chosen in the chooser read the content URI.
    		sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    		sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
    		startActivity(Intent.createChooser(sendIntent, "Share"));   
		}
	};
	View.OnClickListener deleteclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int position = listView.getPositionForView((View)v.getParent());
    		// The position is fixed now and passed to the dialog, which uses R.string.deleted as
    		// its message.
    		Show_Alert_box(v.getContext(),getResources().getString(R.string.deleted),position);
		}
	};
	
    @SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public static Bitmap getVideoFrame( String vidPath)
    {
    	// Returns a MICRO_KIND thumbnail of the video, or null when no frame can be extracted.
    	return ThumbnailUtils.createVideoThumbnail(vidPath, Thumbnails.MICRO_KIND);
    }
   
    @SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void Show_Alert_box(Context context,String name,final  int pos) {
		// The two-argument Builder constructor needs API 11, which matches the TargetApi
		// annotation.
		final AlertDialog alertDialog = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).create();
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try{
					String listedName=fileName.get(pos);
					file_dir = root + "/VideoRecorder_Droid_ScreenShot" + "/" +listedName;
  					File file=new File(file_dir);
    					// The list entry is removed only when the file existed and is deleted.
    					if(file.exists()) {
						if(file.delete())
						fileName.remove(pos);
    					}
    					else{
  						Toast.makeText(getActivity(),"not exist",Toast.LENGTH_SHORT).show();
    					}
   				}
				catch(Exception e){
				}
					// The refresh runs after every outcome, including a missing file or a caught
					// exception.
					adapter.notifyDataSetChanged();
					listView.invalidateViews();
				}
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.setMessage(name);
		alertDialog.show();
	}
    /**
     * Deletes depth-first: the contents of each subdirectory go before the directory itself.
     */
    public static void deleteFolder(File directory) 
    {
        // listFiles returns null for a non-directory or on an I/O error; then only the final
        // delete of directory is attempted.
        File[] files = directory.listFiles();
        if(files!=null) {
            for(File f: files) 
            {
                if(f.isDirectory()) 
                {
                    deleteFolder(f);
                } 
                else 
                {
                    f.delete();
                }
            }
        }
        // Runs last because File.delete does not remove a directory that still has entries.
        directory.delete();
    }
	/**
	 * The text is stored in the arguments Bundle under "msg", which the fragment framework keeps
	 * across recreation.
	 */
	public static AllVideoimage newInstance(String text) {

    	AllVideoimage fragment = new AllVideoimage();
	        Bundle args = new Bundle();
	        args.putString("msg", text);
	        fragment.setArguments(args);
	        return fragment;
	    }
	/**
	 * Compares class names against every running service that ActivityManager reports.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
