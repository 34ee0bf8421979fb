/*
 * Shows the page given in the "url" extra inside a WebView and decides where each tapped link
 * goes. onCreate sorts the starting URL into one of three types. That type then drives three
 * things: link routing in shouldOverrideUrlLoading, the title set in onPageFinished, and the
 * screen name sent to analytics in onResume. A tapped link can open another instance of this
 * activity, the facility map for a service, the dialer, or an external viewer. Back steps through
 * the WebView history before it leaves the activity.
 */
package com.gartador.ChooseWell;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BrowserActivity extends ChooseWellActivity {
	
	private static final String TAG = "BrowserActivity";
	/**
	 * These three type codes are assigned once in onCreate and read by the link routing, the title
	 * logic and onResume.
	 */
	private static final int TYPE_NHS_DIRECT = 0;
	private static final int TYPE_CHANGE4LIFE = 1;
	private static final int TYPE_COMMON_BROWSER = 2;
	
	private String url;
	private WebView webView;

	private int type;
	

	/**
	 * Activity's onCreate method: just get a web page and start a WebView with it
	 */
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser);

		// The title stays blank until onPageFinished fills it in from the loaded page.
		setTitle(null);
		
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		if (url.contains("http://")) {
			type = TYPE_NHS_DIRECT;
		} else if (url.contains("/change4life/")) {
			type = TYPE_CHANGE4LIFE;
		} else {
			type = TYPE_COMMON_BROWSER;
		}
		
		webView = (WebView) findViewById(R.id.WebView);
		webView.loadUrl(url);
		// The scale is in percent, so 1 is the minimum; together with the wide viewport, the page
		// opens fully zoomed out.
		webView.setInitialScale(1);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);

		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
		    /**
		     * Route link clicks: external web pages, app actions, phone numbers or a new in-app browser
		     */
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    	if (type==TYPE_NHS_DIRECT || (!url.startsWith("http://") && !url.startsWith("www."))) {
	                if (url.startsWith("choosewell://")) {
	                	// Handle switching actions by URL rather than opening external web pages
	                	String action = url.replace("choosewell://", "");
	                	
	                	if (action.equals("a_e")) {
	                		Intent i = new Intent(BrowserActivity.this, FacilityMapActivity.class);
	                		// CLEAR_TOP reuses an existing instance of the target activity in the
	                		// task and closes the activities above it.
	                		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    					i.putExtra("service", Service.EMERGENCY_DEPT);
	    					startActivity(i);
	                	} else if (action.equals("nhsdw")) {
	                		Intent i = new Intent(BrowserActivity.this, BrowserActivity.class);
	                		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    						i.putExtra("url", getString(R.string.nhs_direct_wales_url));
    		    			startActivity(i);
	                	} else if (action.equals("gp")) {
	                		Intent i = new Intent(BrowserActivity.this, FacilityMapActivity.class);
	                		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    						i.putExtra("service", Service.GP);
    		    			startActivity(i);
	                	} else if (action.equals("self_care")) {
	                		Intent i = new Intent(BrowserActivity.this, BrowserActivity.class);
	                		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    						i.putExtra("url", getString(R.string.self_help_url));
    		    			startActivity(i);
	                	}
	                } else if (url.startsWith("tel:")) {
	                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
	                    startActivity(i);
	                } else {
	        			// Any other link, such as an https page, opens in a new BrowserActivity,
	        			// which classifies its own URL again.
	        			Intent i = new Intent(BrowserActivity.this, BrowserActivity.class);
	        			i.putExtra("url", url);
	        			startActivity(i);
	        		}
		        	
		        	// Returning true stops the WebView from loading the link itself in both
		        	// branches.
		        	return true;
		    	} else {
		    		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		    		startActivity(i);
		    		return true;
		    	}
		    }
		    
		    @Override
		    public void onPageFinished(WebView view, String url) {
		    	setTitle(view.getTitle());
		    	
		    	// On Change4Life pages, the fixed string resource replaces the title taken from
		    	// the page.
		    	if (type == TYPE_CHANGE4LIFE)
		    		setTitle(R.string.change4life);
		    }
		});
	}
	
	/**
	 * Options menu: allow user to go back home
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.browser_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Options menu: launch home activity
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId == R.id.homeItem) {
			Intent i = new Intent(this, ServiceFinderActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
        }
        // Always returns true, even for items other than the home item.
        return true;
    }
	
	/**
	 * Fire Google Analytics hit to count the number of page views
	 */
	protected void onResume() {
		super.onResume();
		if (type == TYPE_NHS_DIRECT) {
			GoogleAnalytics.trackScreenHit(this, "NHS Direct Wales");
		} else if (type == TYPE_CHANGE4LIFE) {
			GoogleAnalytics.trackScreenHit(this, "Change4Life");
		} else {
			// Example: ".../help/index.html" reports "index.html"; split drops trailing empty
			// parts, so "a/b/" reports "b".
			String[] chunks = url.split("/");
			String filename = chunks[chunks.length - 1];  // last segment of the URL
			GoogleAnalytics.trackScreenHit(this, "Common Browser (" + filename + ")");
		}
	}
	
	public void onBackPressed() {
        // WebView history is used up first; only a page with no history left finishes the
        // activity.
        if (webView.canGoBack()) {
        	webView.goBack();
        }
        else {
                 super.onBackPressed();
        }
   }
}
