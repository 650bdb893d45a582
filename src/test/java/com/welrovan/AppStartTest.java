/*
 * Checks the start-up wiring: the Application built from the manifest is GameApplication and has
 * registered itself with SdkManager. It also checks that two registries map ServerApi to
 * Server3Imp and LogPrinter to DefaultLogPrinter.
 */
package com.welrovan;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.vinterface.imp.Server3Imp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.base.service.registry.log.LogPrinter;
import app.core.impl.log.DefaultLogPrinter;
import app.sdk.bootstrap.SdkManager;
import sdk.base.core.service.registry.api.ServerApi;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestApplicationRunsDelegateAndRegistries() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        assertSame(app, SdkManager.getInstance().getApplication());
        // get(0) is the first implementation each registry lists for that interface.
        assertTrue(new com.fenmevia.ServiceRegistry().getMap().get(ServerApi.class).get(0) instanceof Server3Imp);
        assertTrue(new com.evvalin.ProviderRegistry().getMap().get(LogPrinter.class).get(0) instanceof DefaultLogPrinter);
    }
}
