/*
 * Combines LifecycleBridge's behaviour with the ServerApi type, adding no members.
 */
package com.android.vinterface.imp;

import app.net.http.LifecycleBridge;
import sdk.base.core.service.registry.api.ServerApi;

public class Server3Imp extends LifecycleBridge implements ServerApi {
}
