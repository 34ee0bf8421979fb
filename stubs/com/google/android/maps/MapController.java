// Stand-in for the Maps v1 add-on's MapController, which no registry serves: it keeps the
// centre and zoom that its MapView reports.
package com.google.android.maps;

public class MapController {
    GeoPoint center;
    int zoom = 1;

    public void setCenter(GeoPoint point) {
        center = point;
    }

    /**
     * Jumps at once, where the add-on animates.
     */
    public void animateTo(GeoPoint point) {
        center = point;
    }

    public int setZoom(int zoomLevel) {
        zoom = zoomLevel;
        return zoom;
    }
}
