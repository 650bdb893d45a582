package com.android.vinterface.imp;

import sdk.base.core.service.registry.api.ServerApi;

public class Server3Imp implements ServerApi {
}
