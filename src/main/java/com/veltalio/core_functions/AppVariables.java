package com.veltalio.core_functions;

/**
 * Product flavor names that change the app's behaviour, compared with BuildConfig.FLAVOR. They
 * follow the "<name>Flavor" pattern of the flavors; a flavor not listed here (for example
 * "bellavistaFlavor") takes the default branches.
 */
public final class AppVariables {
	public static final String KIKU = "kikuFlavor";
	public static final String FONIX = "fonixFlavor";
	public static final String ELORAMI = "eloramiFlavor";
	public static final String BBURGER = "bburgerFlavor";

	private AppVariables() {
	}
}
