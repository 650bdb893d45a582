/*
 * Implements the LogPrinter key interface and adds nothing of its own.
 */
package app.core.impl.log;

import app.core.base.service.registry.log.LogPrinter;

public class DefaultLogPrinter implements LogPrinter {
}
