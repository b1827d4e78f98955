/*
 * Process-wide registry of the creators the presentation layer needs. A lazily created single
 * instance holds the view proxy and audio session creators. A static field holds the device UUID,
 * independent of that instance. The setters must run before the getters are relied on.
 */
package com.lanvevo.core;

import com.google.common.base.Preconditions;
import com.lanvevo.audio.sdk.AudioSessionCreator;
import com.lanvevo.presenter.ViewProxyCreator;

public class PresentationCreators {
    private ViewProxyCreator viewProxyCreator;
    private AudioSessionCreator sessionCreator;
    private static String deviceUuid;

    private PresentationCreators() {
    }

    public static String getDeviceUuid() {
        return deviceUuid;
    }

    public static void setDeviceUuid(String deviceUuid) {
        PresentationCreators.deviceUuid = deviceUuid;
    }

    public static PresentationCreators get() {
        return PresentationCreators.Holder.INSTANCE;
    }

    public AudioSessionCreator getAudioSessionCreator() {
        return sessionCreator;
    }

    public void setAudioSessionCreator(AudioSessionCreator sessionCreator) {
        this.sessionCreator = sessionCreator;
    }

    public ViewProxyCreator getViewProxyCreator() {
        // Throws NullPointerException until setViewProxyCreator has been called, and every
        // ViewPresenter constructor depends on this.
        return Preconditions.checkNotNull(viewProxyCreator);
    }

    public void setViewProxyCreator(ViewProxyCreator viewProxyCreator) {
        this.viewProxyCreator = viewProxyCreator;
    }

    /**
     * The holder class loads on the first get() call, so the instance is created once, lazily,
     * under the JVM's class-initialization guarantee.
     */
    private static class Holder {
        public static final com.lanvevo.core.PresentationCreators INSTANCE = new PresentationCreators();
    }
}
