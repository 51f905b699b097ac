package app.permission.callback;

import app.permission.model.AgreementStore;

/**
 * Receives the permission records.
 */
public interface ThemeConfig {
    void onPermissions(AgreementStore[] permissions);
}
