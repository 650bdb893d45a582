/*
 * Stand-in for the analytics vendor's game agent (no registry serves it): charges and sends nothing,
 * keeps each payment that it is given as its list of values, so that a caller can read them.
 */
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UMGameAgent {
    public static Context context;
    public static final List<List<Object>> payments = new ArrayList<>();

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void pay(double cash, double coin, int source) {
        payments.add(Arrays.<Object>asList(cash, coin, source));
    }

    public static void pay(double cash, String item, int number, double price, int source) {
        payments.add(Arrays.<Object>asList(cash, item, number, price, source));
    }
}
