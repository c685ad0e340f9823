/* Stand-in for the Google Mobile Ads SDK (not served to this build): shows no ad. */
package com.google.android.gms.ads;

/**
 * Defines no sizes; the SDK's AdSize has BANNER and others.
 */
public class AdSize {
}
