/*
 * Sends Google Analytics app-view hits for a screen, tagging each with the app's language string
 * and the platform, and optionally appending a service label looked up by index.
 */
package com.gartador.ChooseWell;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

public class GoogleAnalytics {

    private static final String TAG = "GoogleAnalytics";

    public static void trackScreenHit(Context context, String screen) {
        // -1 is the sentinel for no service, so the screen name is sent unchanged.
        trackScreenHit(context, screen, -1);
    }

    public static void trackScreenHit(Context context, String screen, int serviceId) {
        String language = context.getResources().getString(R.string.lang_name_en);
        EasyTracker easyTracker = EasyTracker.getInstance(context);

        String gaScreen = screen;
        if(serviceId != -1) {
            // For example, screen "Map" with serviceId 2 is sent as "Map (", then entry 2 of
            // services_ga, then ")".
            gaScreen += " (" + getGAServiceName(context, serviceId) + ")";
        }
        easyTracker.set("&cd", gaScreen);
        easyTracker.send(MapBuilder.createAppView()
                .set(Fields.customDimension(1), language)
                .set(Fields.customDimension(2), "android")
                .build());
    }

    private static String getGAServiceName(Context context, int serviceId) {
        String[] services = context.getResources().getStringArray(R.array.services_ga);
        // serviceId must be a valid index into services_ga, or the array access throws.
        return services[serviceId];
    }
}
