/*
 * Holds one static switch for app-open ads, true by default.
 */
package com.dorlaza.iemotes.customads;

public class AppOpenManager {

    public static boolean isAppOpenEnabled = true;
}
