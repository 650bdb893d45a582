package app.assets;

import app.core.app.scheduler.assets.ScreenMetrics2;

/** Two ints, a width and a height: the screen size value under the name its callers use. */
public class IntPair extends ScreenMetrics2 {

    public IntPair(int first, int second) {
        super(first, second);
    }
}
