package app.permission.callback;

import app.permission.model.AgreementStore;

/**
 * Both callbacks receive the records, and each element carries its own grant state.
 */
public interface PermissionResultListener {

    void onGranted(AgreementStore[] permissions);

    void onDenied(AgreementStore[] permissions);
}
