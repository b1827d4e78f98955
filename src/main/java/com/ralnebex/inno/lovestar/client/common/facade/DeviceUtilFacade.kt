/*
 * Gives one entry point for plugging platform helpers into the shared Creators registry and for
 * checking them. Each register call hands its object straight to an overload of Creators.register.
 * Each is…Registered check reads the matching Creators property. So a helper has to be registered
 * before a check or accessor can see it. Nothing is cached here, because every call resolves
 * Creators.get() again.
 */
package com.ralnebex.inno.lovestar.client.common.facade

import com.ralnebex.inno.lovestar.client.common.defer.Creators
import com.ralnebex.inno.lovestar.client.common.defer.DeferHttpDns
import com.ralnebex.inno.lovestar.client.common.url.UrlAccess
import com.ralnebex.inno.lovestar.client.common.url.UrlUpload
import com.ralnebex.inno.lovestar.client.core.connection.NioSocketFactory
import com.ralnebex.inno.lovestar.client.core.defer.ClientChannel
import com.ralnebex.inno.lovestar.client.core.defer.DeferMD5
import com.ralnebex.inno.lovestar.client.core.defer.DeferObjectCreator
import com.ralnebex.inno.lovestar.client.core.defer.EmojiUtil
import com.ralnebex.inno.lovestar.client.core.defer.PinyinGenerator
import com.ralnebex.inno.lovestar.client.core.defer.UuidGenerator
import com.ralnebex.inno.lovestar.client.core.defer.util.DeferBase64
import com.ralnebex.inno.lovestar.client.core.defer.util.Encryptor
import com.ralnebex.inno.lovestar.client.core.defer.util.GzipUtil
import com.ralnebex.inno.lovestar.client.core.defer.util.MobileNumberNormalizer
import com.ralnebex.inno.lovestar.client.core.defer.util.UrlExtractor
import com.ralnebex.inno.lovestar.client.core.thread.ProtocolDataProcessTaskExecutor
import com.ralnebex.inno.lovestar.client.core.util.TimerFactory
import com.ralnebex.inno.lovestar.client.core.util.Toolbox

object DeviceUtilFacade {

	/**
	 * This is a computed getter, so each access calls Creators.get() again instead of keeping a
	 * reference taken when the object was set up.
	 */
	private val creators: Creators get() = Creators.get()

	fun isBase64UtilRegistered(): Boolean = creators.deferBase64 != null
	/**
	 * Toolbox answers this check, not a Creators property.
	 */
	fun isDeferObjectCreatorRegistered(): Boolean = Toolbox.getInstance().isDeferObjectCreatorRegistered()
	/**
	 * This is tested through the returned object's isNull flag, not a null comparison, and the
	 * UUID generator check below works the same way.
	 */
	fun isEncryptorRegistered(): Boolean = !creators.encryptor.isNull
	fun isGzipUtilRegistered(): Boolean = creators.gzipUtil != null
	fun isHttpdnsRegistered(): Boolean = creators.httpdns != null
	fun isMd5UtilRegistered(): Boolean = creators.deferMD5 != null
	fun isPinyinGeneratorRegistered(): Boolean = creators.pinyinGenerator != null
	fun isSocketFactoryRegistered(): Boolean = creators.socketFactory != null
	fun isTimeFactoryRegistered(): Boolean = creators.timerFactory != null
	fun isUrlAccessorRegistered(): Boolean = creators.urlAccessor != null
	fun isUrlExtractRegistered(): Boolean = creators.urlExtractor != null
	fun isUuidGeneratorRegistered(): Boolean = !creators.uuidGenerator.isNull
	fun isUrlUploadRegistered(): Boolean = creators.urlUpload != null
	fun isClientChannelRegistered(): Boolean = creators.clientChannel != null

	/**
	 * Nullable arguments go to Creators.register unchanged, and what a null registration does is
	 * decided there.
	 */
	fun registerDeferBase64(deferBase64: DeferBase64?) {
		creators.register(deferBase64)
	}

	fun registerDeferMd5(deferMD5: DeferMD5?) {
		creators.register(deferMD5)
	}

	fun registerDeferObjectCreator(creator: DeferObjectCreator?) {
		creators.register(creator)
	}

	fun registerEmojiUtil(emojiUtil: EmojiUtil?) {
		creators.register(emojiUtil)
	}

	/**
	 * Encryptor, Httpdns, executor, UUID generator, UrlUpload and ClientChannel take non-null
	 * arguments, so Kotlin callers cannot pass null to these.
	 */
	fun registerEncryptor(encryptor: Encryptor) {
		creators.register(encryptor)
	}

	fun registerGzipUtil(gzipUtil: GzipUtil?) {
		creators.register(gzipUtil)
	}

	fun registerHttpdns(httpdns: DeferHttpDns) {
		creators.register(httpdns)
	}

	fun registerMobileNumberNormalizer(mobileNumberNormalizer: MobileNumberNormalizer?) {
		creators.register(mobileNumberNormalizer)
	}

	fun registerPinyinGenerator(pinyinGenerator: PinyinGenerator?) {
		creators.register(pinyinGenerator)
	}

	fun registerProtocolDataProcessTaskExecutor(executor: ProtocolDataProcessTaskExecutor) {
		creators.register(executor)
	}

	fun registerSocketFactory(factory: NioSocketFactory?) {
		creators.register(factory)
	}

	fun registerTimeFactory(timerFactory: TimerFactory?) {
		creators.register(timerFactory)
	}

	fun registerUrlAccess(urlAccessor: UrlAccess?) {
		creators.register(urlAccessor)
	}

	fun registerUrlExtractor(urlExtractor: UrlExtractor?) {
		creators.register(urlExtractor)
	}

	fun registerUuidGenerator(uuidGenerator: UuidGenerator) {
		creators.register(uuidGenerator)
	}

	fun registerUrlUpload(urlUpload: UrlUpload) {
		creators.register(urlUpload)
	}

	fun registerClientChannel(channel: ClientChannel) {
		creators.register(channel)
	}


	/**
	 * These are read-only views onto Creators with non-null types, so reading one before its
	 * helper is registered leaves the result to whatever Creators returns.
	 */
	val deferBase64: DeferBase64
		get() = creators.deferBase64

	val mobileNumberNormalizer: MobileNumberNormalizer
		get() = creators.mobileNumberNormalizer

	/**
	 * isTimeFactoryRegistered compares this same Creators property against null.
	 */
	val timerFactory: TimerFactory
		get() = creators.timerFactory

	val uuidGenerator: UuidGenerator
		get() = creators.uuidGenerator
}
