/*
 * Process-wide registry of platform helpers that the client looks up at run time: setup code calls
 * the register overloads, and later code fetches each helper through the matching getter. Most
 * helpers live in fields here, but the socket factory and the DeferObjectCreator are forwarded to
 * the Toolbox singleton and read back from there. Fields start null, except the encryptor and UUID
 * generator, which start as null-object instances, so a getter called before registration may
 * return null. Registering again replaces the previous helper.
 */
package com.ralnebex.inno.lovestar.client.common.defer;

import com.ralnebex.inno.lovestar.client.common.url.UrlAccess;
import com.ralnebex.inno.lovestar.client.common.url.UrlUpload;
import com.ralnebex.inno.lovestar.client.core.connection.NioSocketFactory;
import com.ralnebex.inno.lovestar.client.core.defer.ClientChannel;
import com.ralnebex.inno.lovestar.client.core.defer.DeferMD5;
import com.ralnebex.inno.lovestar.client.core.defer.DeferObjectCreator;
import com.ralnebex.inno.lovestar.client.core.defer.EmojiUtil;
import com.ralnebex.inno.lovestar.client.core.defer.NullUuidGenerator;
import com.ralnebex.inno.lovestar.client.core.defer.PinyinGenerator;
import com.ralnebex.inno.lovestar.client.core.defer.UuidGenerator;
import com.ralnebex.inno.lovestar.client.core.defer.util.DeferBase64;
import com.ralnebex.inno.lovestar.client.core.defer.util.Encryptor;
import com.ralnebex.inno.lovestar.client.core.defer.util.GzipUtil;
import com.ralnebex.inno.lovestar.client.core.defer.util.MobileNumberNormalizer;
import com.ralnebex.inno.lovestar.client.core.defer.util.NullEncryptor;
import com.ralnebex.inno.lovestar.client.core.defer.util.UrlExtractor;
import com.ralnebex.inno.lovestar.client.core.thread.ProtocolDataProcessTaskExecutor;
import com.ralnebex.inno.lovestar.client.core.util.TimerFactory;
import com.ralnebex.inno.lovestar.client.core.util.Toolbox;

public final class Creators {
    /**
     * Created eagerly when the class loads; get() always returns this one instance.
     */
    private static final Creators INSTANCE = new Creators();

    private DeferBase64 deferBase64;
    private DeferMD5 deferMD5;
    private EmojiUtil emojiUtil;
    /**
     * Defaults to NullEncryptor.INSTANCE so getEncryptor has a non-null result before any
     * encryptor is registered.
     */
    private Encryptor encryptor = NullEncryptor.INSTANCE;
    private GzipUtil gzipUtil;
    private MobileNumberNormalizer mobileNumberNormalizer;
    private PinyinGenerator pinyinGenerator;
    private ProtocolDataProcessTaskExecutor protocolDataProcessTaskExecutor;
    private TimerFactory timerFactory;
    private UrlAccess urlAccessor;
    private UrlUpload urlUpload;
    /**
     * Unlike the encryptor and the UUID generator, this has no fallback: getUrlExtractor returns
     * null until one is registered.
     */
    private UrlExtractor urlExtractor = null;
    /**
     * Starts as NullUuidGenerator.INSTANCE, which gives getUuidGenerator a non-null default.
     */
    private UuidGenerator uuidGenerator = NullUuidGenerator.INSTANCE;
    private DeferHttpDns httpdns;
    private MidlayerUtilityFactory midlayerUtilityFactory;
    private ClientChannel clientChannel;

    protected Creators() {}

    public static Creators get() {
        return INSTANCE;
    }

    public DeferBase64 getDeferBase64() {
        return deferBase64;
    }

    public DeferMD5 getDeferMD5() {
        return deferMD5;
    }

    public EmojiUtil getEmojiUtil() {
        return emojiUtil;
    }

    public Encryptor getEncryptor() {
        return encryptor;
    }

    public GzipUtil getGzipUtil() {
        return gzipUtil;
    }

    public DeferHttpDns getHttpdns() {
        return this.httpdns;
    }

    public MidlayerUtilityFactory getMidlayerUtilityFactory() {  return this.midlayerUtilityFactory; }

    public MobileNumberNormalizer getMobileNumberNormalizer() {
        return mobileNumberNormalizer;
    }

    public PinyinGenerator getPinyinGenerator() {
        return pinyinGenerator;
    }

    public ProtocolDataProcessTaskExecutor getProtocolDataProcessTaskExecutor() {
        return protocolDataProcessTaskExecutor;
    }

    /**
     * Not cached here: each call asks the Toolbox instance, so the result reflects the latest
     * register(NioSocketFactory).
     */
    public NioSocketFactory getSocketFactory() {
        return getToolbox().getSocketFactory();
    }

    public TimerFactory getTimerFactory() {
        return timerFactory;
    }

    public UrlAccess getUrlAccessor() {
        return urlAccessor;
    }

    public UrlUpload getUrlUpload() {
        return urlUpload;
    }

    public UrlExtractor getUrlExtractor() {
        return urlExtractor;
    }

    public UuidGenerator getUuidGenerator() {
        return uuidGenerator;
    }

    public ClientChannel getClientChannel() {
        return clientChannel;
    }

    public void register(DeferBase64 deferBase64) {
        this.deferBase64 = deferBase64;
    }

    public void register(DeferMD5 deferMD5) {
        this.deferMD5 = deferMD5;
    }

    /**
     * Hands the creator to Toolbox instead of storing it, and Creators has no getter for it.
     */
    public void register(DeferObjectCreator deferObjectCreator) {
        getToolbox().register(deferObjectCreator);
    }

    public void register(EmojiUtil emojiUtil) {
        this.emojiUtil = emojiUtil;
    }

    /**
     * Passing null overwrites the NullEncryptor default, after which getEncryptor returns null.
     */
    public void register(Encryptor encryptor) {
        this.encryptor = encryptor;
    }

    public void register(GzipUtil gzipUtil) {
        this.gzipUtil = gzipUtil;
    }

    public void register(MobileNumberNormalizer mobileNumberNormalizer) {
        this.mobileNumberNormalizer = mobileNumberNormalizer;
    }

    public void register(PinyinGenerator pinyinGenerator) {
        this.pinyinGenerator = pinyinGenerator;
    }

    public void register(ProtocolDataProcessTaskExecutor protocolDataProcessTaskExecutor) {
        this.protocolDataProcessTaskExecutor = protocolDataProcessTaskExecutor;
    }

    /**
     * Also forwarded to Toolbox; getSocketFactory reads it back from there.
     */
    public void register(NioSocketFactory factory) {
        getToolbox().register(factory);
    }

    public void register(TimerFactory timerFactory) {
        this.timerFactory = timerFactory;
    }

    public void register(UrlAccess urlAccessor) {
        this.urlAccessor = urlAccessor;
    }

    public void register(UrlUpload urlUpload) {
        this.urlUpload = urlUpload;
    }

    public void register(UrlExtractor urlExtractor) {
        this.urlExtractor = urlExtractor;
    }

    public void register(UuidGenerator uuidGenerator) {
        this.uuidGenerator = uuidGenerator;
    }

    /**
     * The overload is picked by the argument's static type, so a helper that implements two of
     * these interfaces needs a cast to choose one.
     */
    public void register(DeferHttpDns httpdns) {
        this.httpdns= httpdns;
    }

    public void register(MidlayerUtilityFactory midlayerUtilityFactory) {
        this.midlayerUtilityFactory = midlayerUtilityFactory;
    }

    public void register(ClientChannel clientChannel) {
        this.clientChannel = clientChannel;
    }

    /**
     * Fetched on each use rather than held in a field, so the forwarded helpers always go through
     * Toolbox.getInstance().
     */
    private Toolbox getToolbox() {
        return Toolbox.getInstance();
    }
}
