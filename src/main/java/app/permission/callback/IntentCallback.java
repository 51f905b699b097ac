/*
 * Single-method callback that hands an Intent to its implementer.
 */
package app.permission.callback;

import android.content.Intent;

public interface IntentCallback {
    void onIntent(Intent intent);
}
