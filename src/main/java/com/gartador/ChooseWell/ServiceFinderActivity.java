/*
 * Shows one row per service with ids 0 to 7. Tapping a row opens the facility map for services
 * with facilities, or a web page for NHS_DIRECT and SELF_CARE. Tapping a row's info button fades
 * the other rows, remembers the focused row and opens ServiceInfoActivity, and onResume fades the
 * rows back in. The options menu switches language by restarting the activity and shows the about,
 * disclaimer and licensing screens. Back sends the task to the background instead of closing the
 * screen.
 */
package com.gartador.ChooseWell;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ServiceFinderActivity extends ChooseWellActivity {
	private static final String TAG = "ServiceFinderActivity";
    /**
     * One entry per service row, filled in onCreate in id order; the size must match the loop
     * bound of 8 and the row0 to row7 views in the layout.
     */
    private RelativeLayout serviceRows[] = new RelativeLayout[8]; 
    private RelativeLayout focusedRow;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_finder);
        setTitle(getText(R.string.choose_well));
        
        for(int i=0; i < 8; i++) {
        	// values() follows declaration order, so index i is the service with id i; UNKNOWN
        	// sits at index 8 and is never reached.
        	final Service service = Service.values()[i];
        	
        	// The layout must define row0 to row7; getIdentifier returns 0 for an unknown name,
        	// and the lookup then finds no view.
        	int rowID = getResources().getIdentifier("row"+i, "id", "com.gartador.ChooseWell"); 
            RelativeLayout row = (RelativeLayout) findViewById(rowID);
            serviceRows[i] = row;
            row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	// The branch is picked from the row's layout tag, while the destination
                	// service comes from the loop; e.g. the tag "2" is below NHS_DIRECT's 6, so
                	// the GP service opens on the map.
                	int tag = Integer.parseInt((String) v.getTag());
                	
	                if(tag < Service.NHS_DIRECT.getId()) {
	                	Intent intent = new Intent(ServiceFinderActivity.this, FacilityMapActivity.class);
	            	    intent.putExtra("service", service);
	            	    startActivity(intent);
	                }
	                else if(tag==Service.NHS_DIRECT.getId()) {
	                	Intent intent = new Intent(ServiceFinderActivity.this, BrowserActivity.class);
	                	intent.putExtra("url", getString(R.string.nhs_direct_wales_url));
	            	    startActivity(intent);
	                }	
	                else if(tag == Service.SELF_CARE.getId()) {
	                	Intent intent = new Intent(ServiceFinderActivity.this, BrowserActivity.class);
	                	intent.putExtra("url", getString(R.string.self_help_url));
	            	    startActivity(intent);
	                }
                }
            });
            
            int iID = getResources().getIdentifier("i"+i, "id", "com.gartador.ChooseWell"); 
            ImageView iButton = (ImageView) findViewById(iID);
            iButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	int id = Integer.parseInt((String) v.getTag());
                	
                	// The info button must be a direct child of its row to be recorded as focused;
                	// every other row fades to 30% opacity while the info screen is shown.
                	for(RelativeLayout row : serviceRows) {
                		if(v.getParent().equals(row)) {
                			focusedRow = row;
                		} else {
                			row.startAnimation(rowFadeOutAnimation());
                		}
                	}
                	
                	Intent i = new Intent(v.getContext(), ServiceInfoActivity.class);
                	i.putExtra("service", service);
                	startActivityForResult(i, 0);
                }
            });
            
            int rowLabelID = getResources().getIdentifier("RowLabel" + i, "id", "com.gartador.ChooseWell"); 
            TextView rowLabel = (TextView) findViewById(rowLabelID);
            SpannableString serviceName = service.getSpannableName();
            rowLabel.setText(serviceName);
        }
    }
    
    /**
     * Finishing and restarting reruns onCreate, so the row labels are rebuilt in the newly chosen
     * language.
     */
    private void refresh() {
        finish();
        Intent myIntent = new Intent(ServiceFinderActivity.this, ServiceFinderActivity.class);
        startActivity(myIntent);
    }
    

    @Override
    public void onResume() {
    	super.onResume();
    	
    	AutoUpdate.checkForUpdates(this);
    	GoogleAnalytics.trackScreenHit(this, "Service Finder");
    	
    	// focusedRow is set only by an info button click; the other rows are faded back in and the
    	// field is cleared so later resumes do not replay the fade.
    	if (focusedRow != null) {
    		for (RelativeLayout row : serviceRows) {
				if (!focusedRow.equals(row)) {
					row.startAnimation(rowFadeInAnimation());
				}
			}
    		focusedRow = null;
    	}
    }
    
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
    	return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	MenuItem englishItem = menu.findItem(R.id.englishItem);
    	MenuItem welshItem = menu.findItem(R.id.welshItem);
    	
    	// Any locale other than plain English is shown with Welsh checked.
    	if (getLocale().equals(new Locale("en"))) {
    		englishItem.setChecked(true);
    	} else {
    		welshItem.setChecked(true);
    	}
    	
    	return super.onPrepareOptionsMenu(menu);
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.englishItem:
        	setLocale(new Locale("en"));
        	System.out.println("** ENGLISH LANGUAGE **");
        	refresh();
        	item.setChecked(true);
        	return true;
        	
        case R.id.welshItem:
        	setLocale(new Locale("cy"));
        	refresh();
        	System.out.println("** WELSH LANGUAGE **");
        	item.setChecked(true);
        	return true;

        case R.id.aboutItem:
        	// Stays "?" when the package lookup fails, since that exception is ignored.
        	String versionName = "?";
        	try {
				versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) { }
        	
        	ServicesDatabase servicesDatabase = ServicesDatabase.getDefaultInstance(this);
    		// Locale.ENGLISH keeps the date format of the database fixed whatever the app
    		// language.
    		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
    		String servicesDatabaseDate = sdf.format(servicesDatabase.getDate());
    		// The about_text format takes, in order, the app version name, the database version
    		// (-1 if unreadable) and the formatted date.
    		String aboutText = String.format(getString(R.string.about_text), versionName, servicesDatabase.getVersion(), servicesDatabaseDate);
    		Dialog dialog = new Dialog(this);

    		dialog.setTitle(getString(R.string.about));
    		dialog.setContentView(R.layout.about_dialog);
    		dialog.setCancelable(true);
    		TextView aboutTextView = (TextView) dialog.findViewById(R.id.about_textview);
    		aboutTextView.setText(aboutText);
    		dialog.show();
    		
        	return true;

        case R.id.disclaimerItem:
        	showDialog(getString(R.string.disclaimer),
        			getString(R.string.disclaimer_text));
        	return true;
        	
        case R.id.licensingTermsItem:
        	Intent i = new Intent(this, BrowserActivity.class);
        	i.putExtra("url", "file:///android_asset/HTML/licensing.htm");
        	startActivity(i);
        	return true;
        	
        default:
        	return super.onOptionsItemSelected(item);
        }
    }
    
    /**
     * Shows a cancelable alert whose single OK button only dismisses it.
     */
    public void showDialog(String title, String message) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(title)
    		.setMessage(message)
    		.setCancelable(true)
    		.setNeutralButton("OK",
    				new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int id) {
    						dialog.dismiss();
    					}
    				});
    	AlertDialog alert = builder.create();
    	alert.show();
    }
    
    @Override
    public void onBackPressed() {
    	//Send the app to the background when the user presses back
    	moveTaskToBack(true);
    }
    
    /**
     * Fades a view from full to 30% opacity over 400 ms; the fill flags keep it at 30% after the
     * animation ends, which is why rowFadeInAnimation is needed to restore it.
     */
    public static Animation rowFadeOutAnimation() {
    	AlphaAnimation animation = new AlphaAnimation(1, 0.3f);
    	animation.setDuration(400);
    	animation.setFillAfter(true);
    	animation.setFillEnabled(true);
    	return animation;
    }
    
    public static Animation rowFadeInAnimation() {
    	AlphaAnimation animation = new AlphaAnimation(0.3f, 1);
    	animation.setDuration(400);
    	animation.setFillAfter(true);
    	animation.setFillEnabled(true);
    	return animation;
    }
    
}
