package app.assets;

/** The app's key-value store, under the name that the usage timer calls. */
public class Prefs extends MmkvStore {
}
