package com.norrito.sanapstoolspro;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records the projection's screen into an MP4 file: a VirtualDisplay draws into the input Surface
 * of an H.264 encoder, whose output a MediaMuxer writes to the path. quit() ends the recording;
 * the thread then releases the encoder, the display and the muxer, which finishes the file.
 */
public class ScreenRecorder extends Thread {
	private static final String MIME_TYPE = "video/avc";
	private static final int IFRAME_INTERVAL = 10;
	private static final int TIMEOUT_US = 10000;

	private final int mWidth, mHeight, mBitRate, mDpi, mFrameRate;
	private final MediaProjection mMediaProjection;
	private final String mDstPath;
	private volatile boolean mQuit = false;

	/**
	 * width and height give a portrait frame; the landscape orientation setting (1) records the
	 * same size turned.
	 */
	public ScreenRecorder(int width, int height, int bitrate, int dpi, MediaProjection mp, String dstPath, int frameRate) {
		mWidth = MainActivity.orientation == 1 ? height : width;
		mHeight = MainActivity.orientation == 1 ? width : height;
		mBitRate = bitrate;
		mDpi = dpi;
		mMediaProjection = mp;
		mDstPath = dstPath;
		mFrameRate = frameRate;
	}

	public final void quit() {
		mQuit = true;
	}

	@Override
	public void run() {
		MediaCodec encoder = null;
		MediaMuxer muxer = null;
		VirtualDisplay display = null;
		boolean muxerStarted = false;
		try {
			MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
			format.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
			format.setInteger(MediaFormat.KEY_FRAME_RATE, mFrameRate);
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
			encoder = MediaCodec.createEncoderByType(MIME_TYPE);
			encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			Surface surface = encoder.createInputSurface();
			encoder.start();
			muxer = new MediaMuxer(mDstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			display = mMediaProjection.createVirtualDisplay("ScreenRecorder-display", mWidth, mHeight, mDpi,
					DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, surface, null, null);
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			int track = -1;
			while (!mQuit) {
				int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
				if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					track = muxer.addTrack(encoder.getOutputFormat());
					muxer.start();
					muxerStarted = true;
				} else if (index >= 0) {
					// Codec config data travels in the track's format, not as a sample.
					if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && muxerStarted) {
						ByteBuffer data = encoder.getOutputBuffer(index);
						data.position(info.offset);
						data.limit(info.offset + info.size);
						muxer.writeSampleData(track, data, info);
					}
					encoder.releaseOutputBuffer(index, false);
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			if (encoder != null) {
				encoder.stop();
				encoder.release();
			}
			if (display != null) {
				display.release();
			}
			if (muxer != null) {
				if (muxerStarted) {
					muxer.stop();
				}
				muxer.release();
			}
		}
	}
}
