// Stand-in for the ad service's SDK: the error that a failed load reports. The stand-in never fails.
package com.facebook.ads;

/**
 * Has no getErrorMessage or getErrorCode, unlike the SDK's AdError.
 */
public class AdError {
}
