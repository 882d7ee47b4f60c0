// Stand-in for Google Mobile Ads' InitializationStatus (not served here): the stand-in has no mediation adapters to report.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {

    @Override
    public String toString() {
        return "InitializationStatus(no adapters)";
    }
}
