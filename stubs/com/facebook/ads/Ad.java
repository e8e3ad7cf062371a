// Stand-in for the ad service's SDK: the ad type that its listener reports on.
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad with loadAd and destroy.
 */
public interface Ad {
}
