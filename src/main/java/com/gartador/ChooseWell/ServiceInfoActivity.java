/*
 * Shows the information page for the Service passed in the "service" extra. The page uses the
 * service name as its title and a bundled HTML page chosen by id and locale. The row caps of all
 * other services are faded to 30%.
 */
package com.gartador.ChooseWell;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

public class ServiceInfoActivity extends ChooseWellActivity {

	private Service service;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.service_info);
        overridePendingTransition(R.anim.slide_in_from_left,  R.anim.slide_out_to_left);
        
        service = (Service) getIntent().getSerializableExtra("service");
        String title = service.getSpannableName().toString();
        setTitle(title);
        
        WebView webView = (WebView) findViewById(R.id.WebView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // E.g. GP (id 2) with a Welsh locale loads "2-info-cy.htm".
        webView.loadUrl("file:///android_asset/HTML/" + service.getId() +"-info-" + getLocale() +".htm");
        
        for(int i=0; i < 8; i++) {
        	int rowcapID = getResources().getIdentifier("rowcap"+i, "id", "com.gartador.ChooseWell");
        	ImageView rowcap = (ImageView) findViewById(rowcapID);
        	if(i!=service.getId()) rowcap.startAnimation(ServiceFinderActivity.rowFadeOutAnimation());
        }
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// service is set in onCreate, which runs before the first onResume.
    	GoogleAnalytics.trackScreenHit(this, "Service Info", service.getId());
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// Called after finishing, so the reverse slide replaces the default exit transition.
    	overridePendingTransition(R.anim.slide_in_from_right,  R.anim.slide_out_to_right);
    }
}
