package app.assets;

/** The app's log, under the name that the time sync calls. */
public class Logger2 extends LogHelper {
}
