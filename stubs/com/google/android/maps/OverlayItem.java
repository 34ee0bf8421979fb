// Stand-in for the Maps v1 add-on's OverlayItem, which no registry serves: a point with its
// marker; it keeps no title or snippet, as nothing is drawn.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
    private final GeoPoint point;
    private Drawable marker;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }

    /**
     * Ignores stateBitset, which the add-on sets on the marker.
     */
    public Drawable getMarker(int stateBitset) {
        return marker;
    }
}
