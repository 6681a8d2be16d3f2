// Stand-in for Play services' availability check: reports the Play services app as present.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) { return ConnectionResult.SUCCESS; }

    public static boolean isUserRecoverableError(int code) { return false; }

    public static Dialog getErrorDialog(int code, Activity activity, int requestCode) { return new Dialog(activity); }
}
