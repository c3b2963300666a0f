/** Stand-in for Nammu: runtime permissions through the framework (ContextCompat/ActivityCompat). */
package pl.tajchert.nammu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Nammu {
    private static final Map<Integer, PermissionCallback> callbacks = new HashMap<Integer, PermissionCallback>();
    private static int nextRequestCode = 100;
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** Manifest-requested permissions that are currently granted; null before init. */
    public static ArrayList<String> getGrantedPermissions() {
        if (context == null) return null;
        ArrayList<String> granted = new ArrayList<String>();
        try {
            String[] requested = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                for (String p : requested) {
                    if (ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED) {
                        granted.add(p);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Nammu", "Cannot read requested permissions", e);
        }
        return granted;
    }

    public static void askForPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        boolean all = true;
        for (String p : permissions) {
            all &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (all) {
            callback.permissionGranted();
            return;
        }
        int code;
        synchronized (callbacks) {
            code = nextRequestCode++ & 0xffff;
            callbacks.put(code, callback);
        }
        ActivityCompat.requestPermissions(activity, permissions, code);
    }

    /** Calls and forgets the callback for requestCode; empty results (cancelled) count as refused. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback;
        synchronized (callbacks) {
            callback = callbacks.remove(requestCode);
        }
        if (callback == null) return;
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (granted) callback.permissionGranted(); else callback.permissionRefused();
    }
}
