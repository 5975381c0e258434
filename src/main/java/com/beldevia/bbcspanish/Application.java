/*
 * On application start, creates one AppOpenManager with this application and keeps it in a field.
 */
package com.beldevia.bbcspanish;

import androidx.multidex.MultiDexApplication;

public class Application extends MultiDexApplication {

	AppOpenManager appOpenManager;

	public void onCreate() {
		super.onCreate();
		appOpenManager = new AppOpenManager(this);
	}
}
