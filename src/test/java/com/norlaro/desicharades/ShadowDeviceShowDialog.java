package com.norlaro.desicharades;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Activity.showDialog as a device runs it: Robolectric's own calls onPrepareDialog before the
 * dialog is created, when its content view (that onPrepareDialog reads) is not yet set.
 */
@Implements(Activity.class)
public class ShadowDeviceShowDialog extends ShadowActivity {
	@RealObject
	private Activity activity;

	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		return reflector(DirectActivity.class, activity).showDialog(id, args);
	}

	@ForType(value = Activity.class, direct = true)
	interface DirectActivity {
		boolean showDialog(int id, Bundle args);
	}
}
