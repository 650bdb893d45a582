package app.net.base.core.util;

import app.assets.MmkvStore;

/** The app's key-value store, under the name that the stats classes call. */
public class Prefs extends MmkvStore {
}
