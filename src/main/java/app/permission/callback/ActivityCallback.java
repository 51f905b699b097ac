/*
 * Single-method callback that hands an Activity to its implementer.
 */
package app.permission.callback;

import android.app.Activity;

public interface ActivityCallback {
	void onActivity(Activity activity);
}
