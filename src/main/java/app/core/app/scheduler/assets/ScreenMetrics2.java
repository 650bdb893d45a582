package app.core.app.scheduler.assets;

public class ScreenMetrics2 {

    public int w;
    public int h;

    public ScreenMetrics2(int width, int height) {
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
