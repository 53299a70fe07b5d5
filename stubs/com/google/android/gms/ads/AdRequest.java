package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdRequest; the stand-in ad service asks nothing of it. */
public class AdRequest {

    public static class Builder {
        /**
         * The device id is ignored in this stub, whereas the Mobile Ads SDK makes that device get
         * test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
