/*
 * Plays a fade animation on the splash logo, then either asks for a language or goes straight to
 * ServiceFinderActivity. A null result from getLocale() at creation is treated as a first run and
 * leads to the dialog. Picking a language stores it with setLocale, and showWelcomeMessage then
 * reveals the hidden welcome text and continue button; clicking that button also opens
 * ServiceFinderActivity.
 */
package com.gartador.ChooseWell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class SplashActivity extends ChooseWellActivity {

	private ImageView splashIV;
	private Button continueButton;
	private TextView welcomeTV;
	private ImageView nhsLogoIV;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash);
		
		splashIV = (ImageView) findViewById(R.id.splash_logo);
		continueButton = (Button) findViewById(R.id.continueButton);
		welcomeTV = (TextView) findViewById(R.id.welcomeTextView);
		nhsLogoIV = (ImageView) findViewById(R.id.nhsLogo);
		// Captured once before the animation starts, so the end listener decides by the locale as
		// it was at creation, not after a language is chosen.
		final boolean firstTime = getLocale() == null;
		// Both stay hidden until showWelcomeMessage makes them visible; only the first-run path
		// reaches that.
		welcomeTV.setVisibility(View.INVISIBLE);
		continueButton.setVisibility(View.INVISIBLE);
		
		continueButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				proceedToServiceFinder();
			}
		});
		
		Animation splashLogoAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_logo_fade);
		
		splashLogoAnimation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			// The screen waits out the whole logo fade before either branch runs.
			public void onAnimationEnd(Animation animation) {
				if (firstTime) {
					showLanguageSelectionDialog();
				} else {
					proceedToServiceFinder();
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}
		});
		
		splashIV.startAnimation(splashLogoAnimation);
	}
	
	public void proceedToServiceFinder() {
		Intent intent = new Intent(SplashActivity.this, ServiceFinderActivity.class);
		startActivityForResult(intent, 0);
	}
	
	public void showWelcomeMessage(Locale locale) {
		// Only Welsh swaps in other strings; for any other locale the text from the splash layout
		// stays.
		if (locale.equals(new Locale("cy"))) {
			welcomeTV.setText(getString(R.string.welcome_text_cy));
			continueButton.setText(getString(R.string.cont_cy));
		}
		
		Animation splashLogoTranslateAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_logo_translate);
		splashIV.startAnimation(splashLogoTranslateAnimation);
		
		continueButton.setVisibility(View.VISIBLE);
		welcomeTV.setVisibility(View.VISIBLE);
		
		Animation splashWelcomeFadeAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_welcome_fade);
		continueButton.startAnimation(splashWelcomeFadeAnimation);
		welcomeTV.startAnimation(splashWelcomeFadeAnimation);
		
		// Fades nhsLogoIV from opaque to transparent over 500 ms; fill-after keeps it at zero
		// alpha, otherwise it would snap back into view.
		AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.00f);
		fadeAnimation.setDuration(500);
		fadeAnimation.setFillEnabled(true);
		fadeAnimation.setFillAfter(true);
		nhsLogoIV.startAnimation(fadeAnimation);
	}
	
	private void refresh() {
		finish();
		Intent myIntent = new Intent(this, getClass());
		myIntent.putExtra("ShowWelcomeMessage", true);
		startActivity(myIntent);
	}
	
	public void showLanguageSelectionDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(getString(R.string.language_prompt));
		// Back or an outside tap cannot dismiss it without a language, which would leave the
		// screen with nothing to continue with.
		alertDialog.setCancelable(false);
		alertDialog.setButton(getString(R.string.english), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Locale locale = new Locale("en");
				setLocale(locale);
				showWelcomeMessage(locale);
			}
		});
		alertDialog.setButton2(getString(R.string.welsh), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Locale locale = new Locale("cy");
				setLocale(locale);
				showWelcomeMessage(locale);
			}
		});
		alertDialog.show();
	}
}
