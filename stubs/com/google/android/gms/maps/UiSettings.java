// Stand-in for Google's map UI settings (Play services): accepts settings, shows nothing.
package com.google.android.gms.maps;

public class UiSettings {
    public void setCompassEnabled(boolean enabled) {}
}
