/*
 * Lists facilities as rows showing the localized name, the short address and the distance in
 * miles. The adapter keeps its own list reference, which getView, getCount and getItem all read,
 * so setItems can swap the rows shown. Distances are measured at draw time from the static current
 * location held by FacilityMapActivity, so that location must be set before the list is drawn.
 */
package com.gartador.ChooseWell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter showing facilities with their name, short address and distance.
 */
public
class FacilityArrayAdapter extends ArrayAdapter<Facility> {

    private final Context context;

    /**
     * This list, not ArrayAdapter's internal one, decides what is shown, because getCount and
     * getItem are overridden to read it.
     */
    private List<Facility> items;

    /**
     * 1 metre is about 0.000621 miles, so 1609 m converts to about 1.0 mile.
     */
    public final static float ONE_METRE_IN_MILES = 0.0006213712f;// conversion
                                                                 // factor
                                                                 // for metres
                                                                 // to miles

    public FacilityArrayAdapter(Context context, List<Facility> list) {
        super(context, R.layout.facility_row, list);
        this.context = context;
        this.items = list;

    }// END public FacilityArrayAdapter(Context context, List<Facility> list)

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Facility facility = items.get(position);
        LayoutInflater inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh row from facility_row; convertView is not consulted.
        View rowView =
                inflater.inflate(R.layout.facility_row, parent, false);
        TextView titleTextView = (TextView) rowView.findViewById(R.id.titleView);

        titleTextView
                .setText(facility
                        .getLocalizedName(ChooseWellActivity.getLocale()));

        TextView subtitleTextView =
                (TextView) rowView.findViewById(R.id.subtitleView);

        subtitleTextView
                .setText(facility
                        .getLocalizedShortAddress(ChooseWellActivity.getLocale()));

        TextView annotateTextView =
                (TextView) rowView.findViewById(R.id.annotationView);

        // Uses the shared FacilityMapActivity.currentLocation as it stands when the row is drawn.
        float value =
                facility
                        .getDistanceFromLocation(FacilityMapActivity.currentLocation);// returns
                                                                                      // in
                                                                                      // metres
        value *= ONE_METRE_IN_MILES;// convert to miles
        // Rounded to one decimal place; for example, 3219 m × 0.0006213712 ≈ 2.0002, which shows
        // as "2.0mi".
        annotateTextView.setText(String.format("%.1fmi", value));

        return rowView;
    }// END public View getView(int position, View convertView, ViewGroup
     // parent)

    public void setItems(List<Facility> items) {
        // notifyDataSetChanged redraws the list with the new items at once.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Facility getItem(int position) {
        return items.get(position);
    }

}// END public class FacilityArrayAdapter extends ArrayAdapter<Facility>
