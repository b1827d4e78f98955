/*
 * Holds the result of the latest version check and keeps it as one JSON string in
 * AndroidKeyValueCache under a single key. saveToCache serializes every field using the
 * companion's keys. getLatestCheckedVersionData reads that string back, and parser rebuilds a
 * wrapper, filling any missing value with a default. The same key constants serve both directions,
 * so renaming one stops previously saved records from being read back.
 */
package com.ralnebex.lovestar.modules.usercenter.version

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.lovestar.client.common.datamodel.type.AppVersionStatus
import com.ralnebex.lovestar.utils.AndroidKeyValueCache

class VersionModelWrapper {
    /**
     * Both dates default to the creation time. parser also falls back to the current time when a
     * stored date is missing.
     */
    var checkDate: Long = System.currentTimeMillis()
    var publishDate: Long = System.currentTimeMillis()
    /**
     * Stored as its numeric value and rebuilt with AppVersionStatus.from, which is passed -1 when
     * the key is absent.
     */
    var versionStatus = AppVersionStatus.UNKNOWN
    var hasBeenShown = false
    var versionUrl: String = ""
    /**
     * Kept as text; parser defaults it to "0" rather than to an empty string.
     */
    var versionSize: String = ""
    var versionName: String = ""
    var versionMessage: String = ""
    /**
     * A null button is left out of the JSON entirely, and parserButton returns null for it when
     * reading.
     */
    var forceUpdateButton: CustomUpdateButton? = null
    var cancelUpdateButton: CustomUpdateButton? = null

    fun saveToCache() {
        // Overwrites any earlier saved check, so only one version record is kept.
        AndroidKeyValueCache.get().putString(LATEST_CHECKED_VERSION_DATA, serialization())
    }

    private fun serialization(): String {
        val builder = JsonBuilder()
        builder.append(KEY_CHECK_DATE, checkDate)
                .append(KEY_PUBLISH_DATE, publishDate)
                .append(KEY_VERSION_STATUS, versionStatus.value)
                .append(KEY_HAS_BEEN_SHOWN, hasBeenShown)
                .append(KEY_APK_URL, versionUrl)
                .append(KEY_APK_SIZE, versionSize)
                .append(KEY_VERSION_CODE_NAME, versionName)
                .append(KEY_UPDATE_MESSAGE, versionMessage)

        // A null button produces no key at all, rather than a JSON null.
        serializationCustomButtonDataObject(forceUpdateButton)?.let {
            builder.append(KEY_FORCE_BUTTON, it)
        }

        serializationCustomButtonDataObject(cancelUpdateButton)?.let {
            builder.append(KEY_CANCEL_BUTTON, it)
        }

        return builder.build().toString()
    }

    private fun serializationCustomButtonDataObject(button: CustomUpdateButton?): JsonObject? {
        button ?: return null

        // appendIfNotNull omits the URL key when btnUrl is null; parserButton turns a failed URL
        // lookup back into null.
        return JsonBuilder()
                .append(KEY_BUTTON_TEXT, button.btnText)
                .appendIfNotNull(KEY_BUTTON_URL, button.btnUrl)
                .build()
    }

    companion object {

        /**
         * Single cache key holding the whole serialized record.
         */
        private const val LATEST_CHECKED_VERSION_DATA = "LATEST_CHECKED_VERSION_DATA"

        private const val KEY_CHECK_DATE = "KEY_CHECK_DATE"
        private const val KEY_PUBLISH_DATE = "KEY_PUBLISH_DATE"
        private const val KEY_VERSION_STATUS = "KEY_VERSION_STATUS"
        private const val KEY_HAS_BEEN_SHOWN = "KEY_HAS_BEEN_SHOWN"
        private const val KEY_APK_URL = "KEY_APK_URL"
        private const val KEY_APK_SIZE = "KEY_APK_SIZE"
        private const val KEY_VERSION_CODE_NAME = "KEY_VERSION_CODE_NAME"
        private const val KEY_UPDATE_MESSAGE = "KEY_UPDATE_MESSAGE"

        private const val KEY_FORCE_BUTTON = "KEY_FORCE_BUTTON"
        private const val KEY_CANCEL_BUTTON = "KEY_CANCEL_BUTTON"

        private const val KEY_BUTTON_TEXT = "KEY_BUTTON_TEXT"
        private const val KEY_BUTTON_URL = "KEY_BUTTON_URL"

        /**
         * Returns null when nothing has been saved. A stored string that cannot be parsed can
         * throw JsonException through parser.
         */
        @Throws(JsonException::class)
        fun getLatestCheckedVersionData(): VersionModelWrapper? {
            val raw = AndroidKeyValueCache.get().getString(LATEST_CHECKED_VERSION_DATA, null) ?: return null
            return parser(raw)
        }

        @Throws(JsonException::class)
        private fun parser(rawJson: String): VersionModelWrapper {
            val obj: JsonObject = JsonFactory.createJsonObject(rawJson)
            val wrapper = VersionModelWrapper()
            // A missing date falls back to the moment of parsing, not to the original check time.
            wrapper.checkDate = obj.getLong(KEY_CHECK_DATE) ?: System.currentTimeMillis()
            wrapper.publishDate = obj.getLong(KEY_PUBLISH_DATE) ?: System.currentTimeMillis()
            wrapper.versionStatus = AppVersionStatus.from(obj.getIntegerOrDefault(KEY_VERSION_STATUS, -1))
            wrapper.hasBeenShown = obj.getBooleanOrFalse(KEY_HAS_BEEN_SHOWN)
            wrapper.versionUrl = JsonParser.getStringOrEmpty(obj, KEY_APK_URL)
            wrapper.versionSize = JsonParser.getStringOrDefault(obj, KEY_APK_SIZE, "0")
            wrapper.versionName = JsonParser.getStringOrEmpty(obj, KEY_VERSION_CODE_NAME)
            wrapper.versionMessage = JsonParser.getStringOrEmpty(obj, KEY_UPDATE_MESSAGE)

            wrapper.forceUpdateButton = parserButton(obj, KEY_FORCE_BUTTON)
            wrapper.cancelUpdateButton = parserButton(obj, KEY_CANCEL_BUTTON)

            return wrapper
        }

        private fun parserButton(dataObject: JsonObject, key: String): CustomUpdateButton? {
            // isNull is checked on the returned object, so a missing button is expected to come
            // back as a null-valued JsonObject rather than a Kotlin null.
            val btnJsonObject = JsonParser.getJsonObject(dataObject, key)
            if (btnJsonObject.isNull) {
                return null
            }

            // Text becomes empty when absent, so a stored button without text is still rebuilt.
            val text = JsonParser.getStringOrEmpty(btnJsonObject, KEY_BUTTON_TEXT)
            // Any exception while reading the URL yields a null url instead of failing the whole
            // parse.
            val url: String? = try {
                btnJsonObject.getString(KEY_BUTTON_URL)
            } catch (e: Exception) {
                null
            }

            return CustomUpdateButton(text, url)
        }
    }
}
