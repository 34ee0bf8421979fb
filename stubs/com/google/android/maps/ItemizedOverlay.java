// Stand-in for the Maps v1 add-on's ItemizedOverlay, which no registry serves: it keeps the
// items that populate() asks its subclass for, each with its marker; it draws nothing.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            Item item = createItem(i);
            // Stores the default marker in a markerless item; the add-on leaves it null and draws
            // the default.
            if (item.getMarker(0) == null) {
                item.setMarker(defaultMarker);
            }
            items.add(item);
        }
    }

    public final Item getItem(int position) {
        return items.get(position);
    }

    /** Called when the item at index is tapped. */
    protected boolean onTap(int index) {
        return false;
    }

    /** Puts the drawable's bottom centre on the item's point. */
    protected static Drawable boundCenterBottom(Drawable marker) {
        int width = marker.getIntrinsicWidth();
        marker.setBounds(-width / 2, -marker.getIntrinsicHeight(), width - width / 2, 0);
        return marker;
    }
}
