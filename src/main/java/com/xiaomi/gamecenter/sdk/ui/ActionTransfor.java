package com.xiaomi.gamecenter.sdk.ui;

import android.os.Bundle;

/** What passes between the game and an SDK page: the request's and answer's values, and the answer's code. */
public class ActionTransfor {
    public static class DataAction {
        public final Bundle bundle = new Bundle();
        public int resultCode = -1;
    }
}
