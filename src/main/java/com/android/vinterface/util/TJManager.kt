/*
 * Routes tracking data to four reporting targets: the AnalyticsAgent singleton, an optionally
 * registered ServiceEvents reporter, AdPlugin's ad-availability report, and Reporter for per-SDK
 * data maps. Every call supplies the SDK manager's context through LifecycleUtil, and arguments
 * are passed on unchanged.
 */
package com.android.vinterface.util

import com.talmetec.core.api.AnalyticsAgent
import java.util.HashMap
import app.core.app.scheduler.assets.AdPlugin
import app.assets.Reporter
import app.sdk.core.common.tracking.ServiceEvents

object TJManager {


    @JvmStatic
    fun event(
        eventId: String, attr: HashMap<String, String>
    ) {

        // attr is handed over as given, with the context from LifecycleUtil.
        AnalyticsAgent.getInstance()
            .event(LifecycleUtil.getContext(), eventId, attr)
    }

    // Reports only when an event reporter has been registered.
    @JvmStatic
    fun eventTjManagerServiceImp(
        eventId: String, attr: HashMap<String, String>
    ) {
        ServiceEvents.eventReporter?.report(LifecycleUtil.getContext(), eventId, attr)
    }

    @JvmStatic
    fun reportIsHasAdEvent(ad_pos: String) {
        AdPlugin.reportIsHasAdEvent(LifecycleUtil.getContext(), ad_pos)
    }

    @JvmStatic
    fun reportX2Data(sdkName: String, dataMap: HashMap<String, String>) {
        Reporter.report(LifecycleUtil.getContext(), sdkName, dataMap)
    }
}
