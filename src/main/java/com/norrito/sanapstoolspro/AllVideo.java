/*
 * Lists the files found in the VideoRecorder_Droid folder on external storage and offers play,
 * share and delete for each one. The static fileName list holds bare file names and is shared by
 * the adapter, the three click handlers and the delete dialog. Each handler turns a name back into
 * a path by prefixing root and the folder name, so root must be set in onCreateView first.
 * onCreateView builds the list, adapter and ad, and onResume, which always follows it, rereads the
 * folder and refreshes the rows. A delete runs only after confirmation in the dialog from
 * Show_Alert_box.
 */
package com.norrito.sanapstoolspro;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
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
import android.provider.MediaStore.Images;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class AllVideo extends Fragment {
	Context mContext;
	MediaPlayer md;
	SharedPreferences preferences;

	String ptr;
	ImageAdapter adapter;
	ImageView back;

	/**
	 * Static, so it outlives this fragment and is shared by every instance; onCreateView appends
	 * to it without clearing, and the onResume pass that follows replaces its contents.
	 */
	static ArrayList<String> fileName = new ArrayList<String>();
	ListView listView;
	String[] filecheck;
	String name = null;
	String root = null;

	File imageDir1, imageDir;
	File[] mediaFiles, subFiles;

	String file_dir, file_name;
	SharedPreferences.Editor editor;

	Bitmap crop_bitmap;
	/**
	 * Loaded in onCreateView and shown by the share handler only once loading has finished.
	 */
	static InterstitialAd interstitial;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.all_video, container, false);

		interstitial = new InterstitialAd(getActivity());
		interstitial.setAdUnitId(getResources().getString(R.string.add_id));
		interstitial.loadAd(new AdRequest.Builder().build());

		listView = (ListView) v.findViewById(R.id.gridView1);
		root = Environment.getExternalStorageDirectory().toString();
		imageDir = new File(root + "/VideoRecorder_Droid");
		// listFiles returns null when the folder is missing, so the length check below throws and
		// the catch leaves fileName unchanged.
		mediaFiles = imageDir.listFiles();
		try {
			if (mediaFiles.length > 0) {
				for (File file : mediaFiles)
					fileName.add(readFileName(file));
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The adapter keeps a reference to the same list object, so later changes to fileName show
		// up after notifyDataSetChanged.
		adapter = new ImageAdapter(getActivity(), fileName);
		listView.setAdapter(adapter);

		return v;
	}

	public String readFileName(File file) {
		return file.getName();
	}

	@Override
	public void onResume() {
		super.onResume();

		mediaFiles = imageDir.listFiles();
		// The names are replaced with what the folder lists now, none when it is empty or missing.
		if (!fileName.isEmpty()) {
			fileName.clear();
		}

		try {
			if (mediaFiles.length > 0) {
				for (File file : mediaFiles)
					fileName.add(readFileName(file));
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Both calls are needed because the list object is changed in place rather than replaced.
		adapter.notifyDataSetChanged();
		listView.invalidateViews();

	}

	public class ImageAdapter extends BaseAdapter {
		LayoutInflater inflater;

		ArrayList<String> imagesPathList1;
		Bitmap bitmap;
		BitmapFactory.Options options;

		/**
		 * Also sets the fragment's mContext field, which getView later uses to get the inflater.
		 */
		public ImageAdapter(Activity mainActivity, ArrayList<String> fileName) {
			imagesPathList1 = fileName;
			mContext = mainActivity;
			options = new BitmapFactory.Options();
			options.inSampleSize = 5;
		}
		
		public int getCount() {
			return imagesPathList1.size();
		}

		/**
		 * Returns the index, not the name; callers read the name from fileName themselves.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		public View getView(final int position, View view, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.inflate, parent, false);
			final ImageView imageView = (ImageView) row.findViewById(R.id.slide);
			final TextView textview = (TextView) row.findViewById(R.id.textslide);
			ImageView play = (ImageView) row.findViewById(R.id.play);
			ImageView share = (ImageView) row.findViewById(R.id.share);
			ImageView delete = (ImageView) row.findViewById(R.id.delete);


			String text;

			// A name with seven dash-separated parts, such as a-b-c-d-e-f-g.mp4, shows as "a-b-c"
			// on one line and "d:e:f g" on the next; with no slash lastIndexOf gives -1, so the
			// whole name is kept.
			try {
				text = imagesPathList1.get(position).substring(
						imagesPathList1.get(position).lastIndexOf("/") + 1);

				text = text.replace(".mp4", "");
				text = text.trim();
				String arr[] = text.split("-");

				textview.setText(arr[0]+"-"+arr[1]+"-"+arr[2]+"\n"+arr[3]+":"+arr[4]+":"+arr[5]+" "+arr[6]);
			} catch (Exception e) {
				text = imagesPathList1.get(position).substring(
						imagesPathList1.get(position).lastIndexOf("/") + 1);

				textview.setText(text);
			}

			// Glide decodes a frame from the video file itself, reusing bitmaps from its shared
			// pool, so rows need no thumbnail files on disk.
			BitmapPool bitmapPool = Glide.get(getActivity()).getBitmapPool();
			FileDescriptorBitmapDecoder decoder = new FileDescriptorBitmapDecoder(
					                                 new VideoBitmapDecoder(1000), bitmapPool, DecodeFormat.PREFER_ARGB_8888);
			Glide.with(getActivity())
			.load(root+"/VideoRecorder_Droid/"+imagesPathList1.get(position))
			.asBitmap()
			.override(120, 120)
			.centerCrop()
			.placeholder(R.drawable.video)
			.videoDecoder(decoder)
			.into(imageView);

			// The same three listener objects serve every row; each finds its row from the clicked
			// view at click time, so rows keep no position of their own.
			play.setOnClickListener(playclick);
			share.setOnClickListener(shareclick);
			delete.setOnClickListener(deleteclick);
			return row;


		}

	}

	OnClickListener playclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The button's parent is passed so the ListView can map it to a row index, which is
			// then used as the index into fileName.
			final int position = listView.getPositionForView((View) v
					.getParent());
			String listedName = fileName.get(position);
			String file_dir = root + "/VideoRecorder_Droid/" + listedName;
	       
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(file_dir));
			// setDataAndType sets the same data again together with the video/mp4 type, which lets
			// a video player be chosen for the intent.
			intent.setDataAndType(Uri.parse(file_dir), "video/mp4");
			startActivity(intent);
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
		}
	};

	OnClickListener shareclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			final int position = listView.getPositionForView((View) v
					.getParent());

			// If the lookup fails, file_dir keeps whatever path an earlier share or delete left in
			// the field.
			try {
				String listedName = fileName.get(position);
				file_dir = root + "/VideoRecorder_Droid/" + listedName;
			} catch (Exception ex) {

			}

			if (interstitial.isLoaded()) {
				interstitial.show();
			}

			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("video/*");

			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Image");
			// Wraps the file in a content URI under this authority, and the read-grant flag lets
			// the receiving app open it.
			Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.norrito.sanapstoolspro.myfileprovider", new File(file_dir));
			sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			sendIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
			startActivity(Intent.createChooser(sendIntent, "Share"));
		}
	};

	OnClickListener deleteclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			final int position = listView.getPositionForView((View) v.getParent());
			// The position is taken now and captured by the dialog, so the delete acts on the row
			// that was clicked.
			Show_Alert_box(v.getContext(), getResources().getString(R.string.deleted),
					position);
		}
	};

	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	@SuppressLint("NewApi")
	public static Bitmap getVideoFrame(String videoPath) {
		return ThumbnailUtils.createVideoThumbnail(videoPath,
				Images.Thumbnails.MICRO_KIND);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressLint("NewApi")
	public void Show_Alert_box(final Context ctx, String msg,
			final int pos) {
		// The dialog is built here and shown at the end; OK deletes the file and its list entry,
		// and Cancel only dismisses.
		final AlertDialog alertDialog = new AlertDialog.Builder(ctx,
				AlertDialog.THEME_HOLO_LIGHT).create();

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
				.getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				try {
					String listedName = fileName.get(pos);
					file_dir = root + "/VideoRecorder_Droid/" + listedName;
					File file = new File(file_dir);
					if (file.exists()) {

						// The list entry is removed only when the file existed and is deleted,
						// which keeps list indexes in line with the rows.
						if (file.delete())
						fileName.remove(pos);
					} else {
						Toast.makeText(getActivity(), "not exist",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ex) {

				}
				
				// Runs whether or not the delete worked, so the rows always match fileName after
				// OK.
				adapter.notifyDataSetChanged();
				listView.invalidateViews();
			}
		});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
				.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});

		alertDialog.setMessage(msg);

		alertDialog.show();
	}

	/**
	 * Depth-first: every child is removed before its folder, because File.delete fails on a
	 * directory that is not empty.
	 */
	public static void deleteFolder(File folder) {
		File[] files = folder.listFiles();
		if (files != null) { // null if not a directory or on an I/O error
			for (File f : files) {
				if (f.isDirectory()) {
					deleteFolder(f);
				} else {
					f.delete();
				}
			}
		}
		folder.delete();
	}

	// creates the fragment with a message argument
	public static AllVideo newInstance(String text) {
		AllVideo fragment = new AllVideo();
		Bundle args = new Bundle();
		args.putString("msg", text);

		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Asks for every running service by passing Integer.MAX_VALUE, and matches on the fully
	 * qualified class name.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getActivity()
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
