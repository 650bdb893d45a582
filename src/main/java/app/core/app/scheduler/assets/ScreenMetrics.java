/*
 * Holds a width and a height as given. Both fields stay public and can be changed after
 * construction.
 */
package app.core.app.scheduler.assets;

public class ScreenMetrics {

    public int w;
    public int h;

    public ScreenMetrics(int width, int height) {
        w = width;
        h = height;
    }

    public int getHeight() {
        return h;
    }

    public int getWidth() {
        return w;
    }
}
