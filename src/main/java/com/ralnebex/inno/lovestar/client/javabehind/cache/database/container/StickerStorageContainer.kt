/*
 * Declares the sticker-related user storages. Each storage is built from the shared database
 * storage, the prefix "ls" and its own name. The storages are created when the object is first
 * used, and reset makes all of them forget which tables they have created.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.container

import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.CustomStickerStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyStringValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.OneLongToManyLongUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.SplitByIdLongKeyLongValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.StringKeyIntegerValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.UniqueLongValueListUserStorage

object StickerStorageContainer : AbstractStorageContainer() {

    /**
     * This is a getter with no backing field, so it already returns "ls" while the storages below
     * are being initialized; a plain stored property could still be null at that point.
     */
    override val prefix: String
        get() = "ls"

    /**
     * Built from the same storage and prefix, with its own table naming.
     */
    val customStickerStorage = CustomStickerStorage(databaseStorage, prefix)

    /**
     * This is a list of unique long ids, unlike the key/value storages further down that keep the
     * detail for each id.
     */
    val stickerPackListStorage = UniqueLongValueListUserStorage(
        databaseStorage,
        prefix, "sticker_pack_list",
    )

    /**
     * The recommended sticker pack list
     */
    val recommendedStickerPackListStorage = UniqueLongValueListUserStorage(
        databaseStorage,
        prefix, "recommended_sticker_pack_list",
    )

    /**
     * The downloaded sticker pack list
     */
    val downloadedStickerPackListStorage = UniqueLongValueListUserStorage(
        databaseStorage,
        prefix, "downloaded_sticker_pack",
    )

    /**
     * Sticker pack detail
     */
    val stickerPackStorage = LongKeyStringValueUserStorage(
        databaseStorage,
        prefix, "sticker_pack",
    )

    /**
     * Sticker detail
     */
    val stickerStorage = LongKeyStringValueUserStorage(
        databaseStorage,
        prefix, "sticker",
    )

    /**
     * The recommended sticker pack detail
     */
    val recommendedStickerPackStorage = LongKeyStringValueUserStorage(
        databaseStorage,
        prefix, "recommended_sticker_pack",
    )

    /**
     * The sticker list in a sticker pack
     */
    val stickerListStorage = OneLongToManyLongUserStorage(
        databaseStorage,
        prefix, "sticker_list",
    )

    /**
     * The click count of a sticker
     */
    val stickerClickCountStorage = SplitByIdLongKeyLongValueUserStorage(
        databaseStorage,
        prefix, "sticker_click_count",
    )

    /**
     * Keyed by string, unlike stickerClickCountStorage, which uses long keys split by id.
     */
    val defaultStickerClickCountStorage = StringKeyIntegerValueUserStorage(
        databaseStorage,
        prefix, "sticker_default_packet_click_count",
    )

    /**
     * Covers all ten storages declared above, so any new storage must be added here as well.
     */
    override fun reset() {
        stickerPackListStorage.clearCreatedTableSet()
        recommendedStickerPackListStorage.clearCreatedTableSet()
        downloadedStickerPackListStorage.clearCreatedTableSet()
        stickerPackStorage.clearCreatedTableSet()
        stickerStorage.clearCreatedTableSet()
        recommendedStickerPackStorage.clearCreatedTableSet()
        stickerListStorage.clearCreatedTableSet()
        stickerClickCountStorage.clearCreatedTableSet()
        defaultStickerClickCountStorage.clearCreatedTableSet()
        customStickerStorage.clearCreatedTableSet()
    }

}
