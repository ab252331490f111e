// Stand-in for the display's part in tests: on a phone the VirtualDisplay mirrors the screen into
// the app's ImageReader. Here post() hands the reader one frame, and this shadow of the reader's
// native plane creation gives that frame's plane, each row padded past the frame's width. Pixels
// are ARGB ints in native byte order, as this host's Bitmap reads a plane's buffer.
package com.norrito.sanapstoolspro;

import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;

@Implements(className = "android.media.ImageReader$SurfaceImage")
public class DisplayStandIn extends ShadowImageReader.ShadowSurfaceImage {
	private static final int PAD = 8;
	private static int[] frame;
	@RealObject
	private Image image;

	/** Posts one frame, its pixels row after row, to the reader's surface. */
	static void post(ImageReader reader, int[] pixels) {
		frame = pixels;
		Surface surface = reader.getSurface();
		surface.unlockCanvasAndPost(surface.lockCanvas(null));
	}

	@Implementation
	protected Object nativeCreatePlanes(int count, int format, long usage) throws Exception {
		int width = image.getWidth(), stride = width + PAD;
		ByteBuffer buffer = ByteBuffer.allocateDirect(stride * 4 * image.getHeight());
		IntBuffer ints = buffer.order(ByteOrder.nativeOrder()).asIntBuffer();
		for (int y = 0; y < image.getHeight(); y++) {
			ints.position(y * stride);
			ints.put(frame, y * width, width);
		}
		Class<?> type = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
		Constructor<?> plane = type.getDeclaredConstructor(image.getClass(), int.class, int.class, ByteBuffer.class);
		plane.setAccessible(true);
		Object planes = Array.newInstance(type, 1);
		Array.set(planes, 0, plane.newInstance(image, stride * 4, 4, buffer));
		return planes;
	}
}
