/*
 * Wires the Android platform into the shared client at launch. startUp writes the device type, any
 * saved network environment and the app version into the client settings. It then hands an Android
 * implementation of each utility (URL access and upload, hashing, Base64, gzip, timers, sockets,
 * encryption, text helpers, HTTP DNS) to DeviceUtilFacade, UIThread or DeviceUuidGeneratorProxy.
 * Most steps first check whether an implementation is already registered, so a repeated startUp
 * keeps the earlier objects. The emoji, pinyin, number-normalizer and encryptor steps have no such
 * check and replace theirs on every call.
 */
package com.lanvevo.android.commons;

import com.lanvevo.android.async.HttpDnsImpl;
import com.lanvevo.android.async.encryption.AESEncryptor;
import com.lanvevo.android.async.encryption.DeferBase64Imp;
import com.lanvevo.android.async.encryption.DeferGzipImp;
import com.lanvevo.android.async.encryption.DeferMD5Imp;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.connection.socket.AndroidNioSocketFactory;
import com.lanvevo.android.defer.AndroidDeferObjectCreator;
import com.lanvevo.android.timer.TimerFactoryImpl;
import com.lanvevo.android.url.AndroidUploadAccess;
import com.lanvevo.android.url.AndroidUrlAccess;
import com.lanvevo.android.url.AndroidUrlExtractor;
import com.lanvevo.android.utils.AndroidDeviceUuidGenerator;
import com.lanvevo.android.utils.AndroidUUid;
import com.lanvevo.android.utils.EmojiUtilImpl;
import com.lanvevo.android.utils.NumberNormalizer;
import com.lanvevo.android.utils.Pinyin;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.core.PresentationCreators;
import com.ralnebex.inno.lovestar.client.common.defer.DeviceUuidGeneratorProxy;
import com.ralnebex.inno.lovestar.client.common.facade.DeviceUtilFacade;
import com.ralnebex.inno.lovestar.client.core.model.network.NetworkEnvironment;
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType;
import com.ralnebex.inno.lovestar.client.core.thread.Executor;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.inno.lovestar.client.javabehind.defer.LbConfig;
import com.ralnebex.inno.lovestar.client.javabehind.defer.LbMobileApplication;
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings;

public class AndroidSupport {
    public static void startUp() {
        LbClientSettings.get().setDeviceType(DeviceType.ANDROID);
        setCurrentNetwork();

        // Reads the version name through the shared Android context held by ContextUtils.
        LbClientSettings.get().setAppVersion(AvqUtils.context.getVersionName(ContextUtils.getSharedContext()));

        registerDeferObjectCreator();
        registerUrlAccessor();
        registerUrlUpload();
        registerMd5Util();
        registerBase64Util();
        registerTimeFactory();
        registerUuidGenerator();
        registerExecutor();
        registerSocketManager();
        registerGzipUtil();
        registerDeviceIdGenerator();
        registerEncryptor();
        registerPinyinGenerator();
        registerNumberNormalizerGenerator();
        registerEmojiUtil();
        registerUrlExtractor();
        registerHttpDns();
        // These two calls come after every registration above, including the device UUID copy, so
        // they start with all of those utilities in place.
        LbMobileApplication.INSTANCE.registerGlobalListener();
        LbMobileApplication.INSTANCE.initGlobalData();
    }

    private static void registerEmojiUtil() {
        getDeviceUtilFacade().registerEmojiUtil(new EmojiUtilImpl());
    }

    /**
     * A network type is applied to LbConfig only if one was saved. With nothing saved, LbConfig
     * keeps whatever environment it already has.
     */
    private static void setCurrentNetwork() {
        NetworkEnvironment currentNetwork = UserDefaultUtils.loadNetworkType();
        if (currentNetwork != null) {
            LbConfig.INSTANCE.setNetworkEnvironment(currentNetwork);
        }
    }

    /**
     * Bridges the client's UIThread to the Android UI handler. An immediate run is a post with
     * zero delay, a delayed run passes its delay through, and cancel removes a pending runnable.
     * Nothing happens when an executor is already registered, so the first one stays.
     */
    private static void registerExecutor() {
        if (!UIThread.isExecutorRegistered()) {
            UIThread.registerExecutor(new Executor() {
                @Override
                public void execute(Runnable _runnable) {
                    UiHandlers.postDelayed(_runnable, 0L);
                }

                @Override
                public void delayExecute(Runnable _runnable, long delay) {
                    UiHandlers.postDelayed(_runnable, delay);
                }

                @Override
                public void cancelExecute(Runnable _runnable) {
                    UiHandlers.removeCallback(_runnable);
                }
            });
        }
    }

    /**
     * Installs AndroidUUid only when no UUID generator is registered yet.
     */
    private static void registerUuidGenerator() {
        if (!getDeviceUtilFacade().isUuidGeneratorRegistered()) {
            getDeviceUtilFacade().registerUuidGenerator(new AndroidUUid());
        }
    }

    /**
     * Sets the Android generator only when none is set. It then copies the proxy's device UUID to
     * PresentationCreators whether or not that generator was new, so this must follow the
     * setGenerator step.
     */
    private static void registerDeviceIdGenerator() {
        if (!DeviceUuidGeneratorProxy.get().isGeneratorRegistered()) {
            DeviceUuidGeneratorProxy.get().setGenerator(new AndroidDeviceUuidGenerator());
        }
        PresentationCreators.setDeviceUuid(DeviceUuidGeneratorProxy.get().getDeviceUuid());
    }

    /**
     * Uses DeviceUtilFacade.INSTANCE directly, the same object that getDeviceUtilFacade returns.
     * There is no already-registered check.
     */
    private static void registerPinyinGenerator() {
        DeviceUtilFacade.INSTANCE.registerPinyinGenerator(new Pinyin());
    }

    /**
     * Unchecked registration, so each startUp installs a new NumberNormalizer.
     */
    private static void registerNumberNormalizerGenerator() {
        getDeviceUtilFacade().registerMobileNumberNormalizer(new NumberNormalizer());
    }

    private static void registerTimeFactory() {
        if (!getDeviceUtilFacade().isTimeFactoryRegistered()) {
            getDeviceUtilFacade().registerTimeFactory(new TimerFactoryImpl());
        }
    }

    /**
     * Single access point for the shared facade that nearly every register method here writes to.
     */
    private static DeviceUtilFacade getDeviceUtilFacade() {
        return DeviceUtilFacade.INSTANCE;
    }

    private static void registerMd5Util() {
        if (!getDeviceUtilFacade().isMd5UtilRegistered()) {
            getDeviceUtilFacade().registerDeferMd5(new DeferMD5Imp());
        }
    }

    private static void registerGzipUtil() {
        if (!getDeviceUtilFacade().isGzipUtilRegistered()) {
            getDeviceUtilFacade().registerGzipUtil(new DeferGzipImp());
        }
    }

    private static void registerBase64Util() {
        if (!getDeviceUtilFacade().isBase64UtilRegistered()) {
            getDeviceUtilFacade().registerDeferBase64(new DeferBase64Imp());
        }
    }

    /**
     * This is the first utility registered. Like the other checked steps, it keeps an object that
     * is already in place rather than replacing it.
     */
    private static void registerDeferObjectCreator() {
        if (!getDeviceUtilFacade().isDeferObjectCreatorRegistered()) {
            getDeviceUtilFacade().registerDeferObjectCreator(new AndroidDeferObjectCreator());
        }
    }

    private static void registerUrlAccessor() {
        if (!getDeviceUtilFacade().isUrlAccessorRegistered()) {
            getDeviceUtilFacade().registerUrlAccess(new AndroidUrlAccess());
        }
    }

    private static void registerUrlUpload() {
        if (!getDeviceUtilFacade().isUrlUploadRegistered()) {
            getDeviceUtilFacade().registerUrlUpload(new AndroidUploadAccess());
        }
    }

    private static void registerSocketManager() {
        if (!getDeviceUtilFacade().isSocketFactoryRegistered()) {
            getDeviceUtilFacade().registerSocketFactory(new AndroidNioSocketFactory());
        }
    }

    private static void registerUrlExtractor() {
        if (!getDeviceUtilFacade().isUrlExtractRegistered()) {
            getDeviceUtilFacade().registerUrlExtractor(new AndroidUrlExtractor());
        }
    }


    /**
     * Unconditional, so each startUp replaces the encryptor with a new AESEncryptor.
     */
    private static void registerEncryptor() {
        getDeviceUtilFacade().registerEncryptor(new AESEncryptor());
    }

    /**
     * Keeps an HTTP DNS implementation that is already registered, and otherwise installs
     * HttpDnsImpl.
     */
    private static void registerHttpDns() {
        if (!getDeviceUtilFacade().isHttpdnsRegistered()) {
            getDeviceUtilFacade().registerHttpdns(new HttpDnsImpl());
        }
    }

}
