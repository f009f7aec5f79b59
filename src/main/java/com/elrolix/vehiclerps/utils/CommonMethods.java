/*
 * Screen helpers bound to the context passed in: an alert with only an OK button, a short toast,
 * and the installed app's version code.
 */
package com.elrolix.vehiclerps.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class CommonMethods {
    private Context ctx;

    public CommonMethods(Context ctx) {
        this.ctx = ctx;
    }

    public void showPopup(String msg) {
        new AlertDialog.Builder(ctx)
                .setMessage(msg)
                .setPositiveButton("OK", null)
                .show();
    }

    public void showToast(String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public int getApkVersion() {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
