/*
 * Tests the web screens: the service info page in each language, the self-care page's links, NHS
 * Direct's outside links, and the home and back handling. Pages and the web view client are driven
 * through Robolectric's web view shadow. Each link is tested by calling shouldOverrideUrlLoading
 * and reading the intent the activity started, so no page is actually loaded.
 */
package com.gartador.ChooseWell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrowserTest extends AppTest {

    private static WebView webView(android.app.Activity activity) {
        return (WebView) activity.findViewById(R.id.WebView);
    }

    private BrowserActivity openRow(int row) throws Exception {
        ServiceFinderActivity finder = startFinder(ENGLISH);
        // Finder rows are found by resource name, so openRow(7) clicks the view with id row7.
        finder.findViewById(finder.getResources().getIdentifier("row" + row, "id", finder.getPackageName())).performClick();
        return follow(finder);
    }

    @Test
    public void serviceInfoLoadsTheServicePageInTheLanguageAndDimsTheOtherCaps() throws Exception {
        ServiceFinderActivity finder = startFinder(WELSH);
        finder.findViewById(R.id.i4).performClick();
        ServiceInfoActivity info = follow(finder);
        assertEquals(Service.PHARMACIST.getName(), info.getTitle().toString());
        assertTrue(info.getTitle().toString().startsWith("Fferyllwyr"));
        String url = shadowOf(webView(info)).getLastLoadedUrl();
        assertEquals("file:///android_asset/HTML/4-info-cy.htm", url);
        // Opening the asset proves the loaded page exists among the app's assets, not just that
        // its URL was formed.
        info.getAssets().open(url.replace("file:///android_asset/", "")).close();
        // Every cap row except the chosen service's row 4 must carry an animation, which is how it
        // is dimmed.
        for (int i = 0; i < 8; i++) {
            int cap = info.getResources().getIdentifier("rowcap" + i, "id", info.getPackageName());
            assertEquals(i != 4, info.findViewById(cap).getAnimation() != null);
        }
        assertHit("Service Info (Pharmacists)");
    }

    @Test
    public void selfCareLinksFollowEveryRoute() throws Exception {
        BrowserActivity browser = openRow(7);
        String page = shadowOf(webView(browser)).getLastLoadedUrl();
        assertEquals(browser.getString(R.string.self_help_url), page);
        String html = new Scanner(browser.getAssets().open(page.replace("file:///android_asset/", "")), "UTF-8").useDelimiter("\\A").next();
        List<String> links = new ArrayList<>();
        Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        while (href.find()) {
            String link = href.group(1);
            // Links without a scheme are relative and are resolved against the page's folder;
            // absolute ones, such as tel: links, are kept as they are.
            links.add(link.contains(":") ? link : page.substring(0, page.lastIndexOf('/') + 1) + link);
        }
        // The page has exactly seven links, and the checks below rely on their order.
        assertEquals(7, links.size());

        WebViewClient client = shadowOf(webView(browser)).getWebViewClient();
        List<Intent> started = new ArrayList<>();
        for (String link : links) {
            // Each link must be intercepted, so that the app starts an activity instead of the web
            // view loading it.
            assertTrue(client.shouldOverrideUrlLoading(webView(browser), link));
            started.add(shadowOf(browser).getNextStartedActivity());
        }
        assertEquals(Service.EMERGENCY_DEPT, started.get(0).getSerializableExtra("service"));
        assertEquals(Service.GP, started.get(1).getSerializableExtra("service"));
        assertEquals(FacilityMapActivity.class.getName(), started.get(1).getComponent().getClassName());
        assertEquals(browser.getString(R.string.nhs_direct_wales_url), started.get(2).getStringExtra("url"));
        // The fourth link points back to the self-care page itself.
        assertEquals(page, started.get(3).getStringExtra("url"));
        assertEquals(Intent.ACTION_DIAL, started.get(4).getAction());
        assertEquals(Uri.parse(links.get(4)), started.get(4).getData());
        assertEquals("file:///android_asset/HTML/change4life/index.htm", started.get(5).getStringExtra("url"));
        assertEquals(Intent.ACTION_VIEW, started.get(6).getAction());
        assertEquals(links.get(6), started.get(6).getDataString());
        browser.getAssets().open("HTML/change4life/index.htm").close();
        assertHit("Common Browser (self-care.htm)");

        // Starting the Change4Life intent and reporting its page as finished must set the title
        // and send its own hit.
        BrowserActivity change4life = start(started.get(5));
        shadowOf(webView(change4life)).getWebViewClient().onPageFinished(webView(change4life), links.get(5));
        assertEquals("Change4Life", change4life.getTitle().toString());
        assertHit("Change4Life");
    }

    @Test
    public void nhsDirectKeepsWebLinksInTheApp() throws Exception {
        BrowserActivity browser = openRow(6);
        assertHit("NHS Direct Wales");
        // An outside http address opens in a new BrowserActivity rather than the system browser.
        shadowOf(webView(browser)).getWebViewClient().shouldOverrideUrlLoading(webView(browser), "http://www.example.org/page");
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.example.org/page", next.getStringExtra("url"));
    }

    @Test
    public void homeReturnsToTheFinderAndBackWalksTheHistory() throws Exception {
        BrowserActivity browser = openRow(7);
        shadowOf(browser).clickMenuItem(R.id.homeItem);
        Intent home = shadowOf(browser).getNextStartedActivity();
        assertEquals(ServiceFinderActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP makes home return to the existing finder instead of stacking a new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Back walks the web view's history while it can go back, and only after that finishes the
        // activity.
        shadowOf(webView(browser)).setCanGoBack(true);
        browser.onBackPressed();
        assertEquals(1, shadowOf(webView(browser)).getGoBackInvocations());
        assertFalse(browser.isFinishing());
        shadowOf(webView(browser)).setCanGoBack(false);
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }
}
