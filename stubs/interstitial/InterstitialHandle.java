package interstitial;

/**
 * Stand-in for AdMob's InterstitialAd as the load callback names it: the same class as c3.a.
 */
public abstract class InterstitialHandle extends c3.a {
}
