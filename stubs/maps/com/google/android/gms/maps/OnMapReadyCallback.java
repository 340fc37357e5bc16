// Stand-in for the Google Maps class OnMapReadyCallback, which can't be had here; keeps just what the app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
