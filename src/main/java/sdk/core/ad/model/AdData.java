package sdk.core.ad.model;

/** A native ad's data as a view is shown with it. */
public interface AdData {
}
