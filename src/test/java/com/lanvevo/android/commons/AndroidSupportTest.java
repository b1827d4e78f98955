/*
 * Checks that one call to AndroidSupport.startUp, made after ContextUtils has the application,
 * registers the Android implementations that the shared client code looks up through
 * DeviceUtilFacade, UIThread and DeviceUuidGeneratorProxy. It then asks the proxy for the device
 * UUID and expects a non-empty value that PresentationCreators reports as well.
 */
package com.lanvevo.android.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.core.PresentationCreators;
import com.ralnebex.inno.lovestar.client.common.defer.DeviceUuidGeneratorProxy;
import com.ralnebex.inno.lovestar.client.common.facade.DeviceUtilFacade;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidSupportTest {

    @Test
    public void startUpRegistersTheAndroidImplementations() {
        ContextUtils.setApplication(RuntimeEnvironment.getApplication());

        AndroidSupport.startUp();

        DeviceUtilFacade facade = DeviceUtilFacade.INSTANCE;
        // Each facade flag must be true after the single startUp call; an implementation added to
        // startUp gets no check unless a line is added here.
        assertTrue(facade.isDeferObjectCreatorRegistered());
        assertTrue(facade.isUrlAccessorRegistered());
        assertTrue(facade.isUrlUploadRegistered());
        assertTrue(facade.isMd5UtilRegistered());
        assertTrue(facade.isBase64UtilRegistered());
        assertTrue(facade.isTimeFactoryRegistered());
        assertTrue(facade.isUuidGeneratorRegistered());
        assertTrue(facade.isSocketFactoryRegistered());
        assertTrue(facade.isGzipUtilRegistered());
        assertTrue(facade.isUrlExtractRegistered());
        assertTrue(facade.isHttpdnsRegistered());
        assertTrue(UIThread.isExecutorRegistered());
        assertTrue(DeviceUuidGeneratorProxy.get().isGeneratorRegistered());
        String uuid = DeviceUuidGeneratorProxy.get().getDeviceUuid();
        // Null and empty both fail; PresentationCreators must then return the same UUID the proxy
        // gave.
        assertFalse(uuid == null || uuid.isEmpty());
        assertEquals(uuid, PresentationCreators.getDeviceUuid());
    }
}
