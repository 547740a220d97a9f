// Plain stand-in for Google Mobile Ads (not served by any registry here); no ad is ever served.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public String getMessage() {
        return "No ad is served by the stand-in";
    }
}
