// Stand-in for the system's part in tests: the screen capture consent screen's answer. On a phone
// it hands MainActivity an Intent holding a projection token; here a plain proxy of the hidden
// IMediaProjection plays that token, and the app's own code takes it from there.
package com.norrito.sanapstoolspro;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;

import java.lang.reflect.Proxy;

import org.robolectric.Shadows;

final class ConsentStandIn {
	private ConsentStandIn() {
	}

	/** Answers the consent request that the activity started last: granted or refused. */
	static void answer(Activity activity, boolean granted) {
		Intent request = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
		Shadows.shadowOf(activity).receiveResult(request,
				granted ? Activity.RESULT_OK : Activity.RESULT_CANCELED, granted ? token() : null);
	}

	private static Intent token() {
		Binder binder = new Binder();
		Object projection = Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
				new Class<?>[] {IMediaProjection.class}, (proxy, method, args) -> {
					switch (method.getName()) {
						case "asBinder":
							return binder;
						case "isValid":
						case "canProjectVideo":
							return true;
						case "applyVirtualDisplayFlags":
							return args[0];
						default:
							return method.getReturnType() == boolean.class ? false
									: method.getReturnType() == int.class ? 0 : null;
					}
				});
		binder.attachInterface((IMediaProjection) projection, "android.media.projection.IMediaProjection");
		Bundle extras = new Bundle();
		extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, binder);
		return new Intent().putExtras(extras);
	}
}
