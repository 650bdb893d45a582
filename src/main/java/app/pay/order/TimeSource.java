package app.pay.order;

import app.core.ads.AdManagerFactory;

public class TimeSource implements AdManagerFactory {
}
