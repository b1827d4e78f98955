package com.ralnebex.inno.lovestar.client.common.util

import java.util.TreeSet

object MoreCollections {
    @JvmStatic
    fun <T> nullOrEmpty(collection: Collection<T>?): Boolean {
        return collection == null || collection.isEmpty()
    }

    /**
     * Returns a list of the elements contained in the union of two collections
     * of a particular type, ordered according to the specified comparator.
     * Duplicates (as determined by the comparator) are removed.
     * @param c1 the first of the two collections to operate on
     * @param c2 the second of the two collections to operate on
     * @param comparator the comparator that defines the order
     * @param <T> the collections' element type
     * @return a list containing the union of the two collections
     */
    fun <T> union(c1: Collection<T>, c2: Collection<T>,
                  comparator: Comparator<T>): List<T> {
        // The TreeSet treats elements that compare as 0 as duplicates, and the copy added first,
        // from c1, is the one kept.
        val result: MutableSet<T> = TreeSet(comparator)
        result.addAll(MoreCollections.checkedCollection(c1))
        result.addAll(MoreCollections.checkedCollection(c2))
        // Copied out in comparator order, so c1 [3, 1] and c2 [2, 3] give [1, 2, 3].
        return ArrayList(result)
    }

    /**
     * Returns the given collection if it is not empty or null; an empty list
     * otherwise.
     * @param <T> the collection's element type
     * @return its argument, if not empty or null, an empty list otherwise
     */
    private fun <T> checkedCollection(collection: Collection<T>): Collection<T> {
        return if (MoreCollections.nullOrEmpty(collection)) emptyList<T>() else collection
    }
}
