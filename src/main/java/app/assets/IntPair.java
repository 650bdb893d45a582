package app.assets;

import app.core.app.scheduler.assets.ScreenMetrics;

/** Two ints, a width and a height: the screen size value under the name its callers use. */
public class IntPair extends ScreenMetrics {

    public IntPair(int first, int second) {
        super(first, second);
    }

    public int getFirst() {
        return getWidth();
    }

    public int getSecond() {
        return getHeight();
    }
}
