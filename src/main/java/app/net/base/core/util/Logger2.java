package app.net.base.core.util;

import app.assets.LogHelper;

/** The app's log, under the name that the stats classes call. */
public class Logger2 extends LogHelper {
}
