package app.permission.check;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import java.lang.reflect.Method;

/**
 * App-ops check for releases without a public API for the permission: the int-op
 * checkOpNoThrow of AppOpsManager is hidden, so it is reached by reflection.
 */
public class AppOpsHelper {

    private final Context context;

    public AppOpsHelper(Context context) {
        this.context = context;
    }

    /**
     * True when the op is allowed for this app. A failed lookup is thrown on, so the caller's
     * catch logs it.
     */
    public boolean checkOp(int op) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // The parameter types must match the hidden method exactly: op code, uid, package
            // name.
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            // Only MODE_ALLOWED gives true; every other mode gives false. An exception inside the
            // target is wrapped as InvocationTargetException, which the catch also takes.
            return (Integer) method.invoke(manager, op, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
