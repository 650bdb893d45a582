/*
 * An empty implementation of AdManagerFactory that adds no members of its own.
 */
package app.pay.order;

import app.core.ads.AdManagerFactory;

public class AdManagerImpl implements AdManagerFactory {
}
