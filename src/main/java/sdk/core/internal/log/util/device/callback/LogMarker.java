/*
 * Empty interface with no members.
 */
package sdk.core.internal.log.util.device.callback;

public interface LogMarker {}
