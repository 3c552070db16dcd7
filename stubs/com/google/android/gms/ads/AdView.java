// Stand-in for the ad service's banner view: an ad service is not rebuilt here, and the app
// only names this type.
package com.google.android.gms.ads;

/**
 * Not a View, unlike real AdView.
 */
public class AdView {
}
