// Stand-in for the Maps v1 add-on's MapActivity, which no registry serves: the plain Activity
// that a MapView lives in.
package com.google.android.maps;

import android.app.Activity;

/**
 * Concrete here; the add-on's MapActivity is abstract, requiring isRouteDisplayed().
 */
public class MapActivity extends Activity {
}
