package com.google.ads.mediation.admob;

/**
 * Stand-in for the ads SDK's adapter class, by which request extras are keyed.
 */
public final class AdMobAdapter {
}
