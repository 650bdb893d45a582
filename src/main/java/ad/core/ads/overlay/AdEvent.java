package ad.core.ads.overlay;

/** An event of an ad, as the ad manager hands it to a loader. */
public interface AdEvent {
}
