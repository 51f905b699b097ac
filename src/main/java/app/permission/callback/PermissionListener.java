package app.permission.callback;

import app.permission.model.SplashRepository;

/**
 * Reports the outcome for one permission kind.
 */
public interface PermissionListener {

    void onGranted(SplashRepository type);

    void onDenied(SplashRepository type);
}
