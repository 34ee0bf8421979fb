// Stand-in for the Maps v1 add-on's Overlay, which no registry serves: something laid over a
// MapView.
package com.google.android.maps;

/**
 * Concrete here; the add-on's Overlay is abstract.
 */
public class Overlay {
}
