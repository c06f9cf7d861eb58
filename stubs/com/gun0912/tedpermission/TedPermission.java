// Stand-in for the TedPermission library: checks permissions and asks for the missing ones
// through TedPermissionActivity.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class TedPermission {

    private final Context context;
    private String[] permissions;
    private PermissionListener listener;

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /** Reports granted at once when all are held, else asks for them in TedPermissionActivity. */
    public void check() {
        // Calls Context.checkSelfPermission with no check of the Android version, whereas
        // TedPermission itself reports granted at once on versions before Android 6.0.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                TedPermissionActivity.listener = listener;
                Intent intent = new Intent(context, TedPermissionActivity.class);
                intent.putExtra(TedPermissionActivity.EXTRA_PERMISSIONS, permissions);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return;
            }
        }
        listener.onPermissionGranted();
    }
}
