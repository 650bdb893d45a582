package app.ads.core.overlay;

/** Where a native ad is to be placed, as the host hands it with an item. */
public class AdSlot {
}
