/*
 * Normalises comma-separated attribute values. formatCustomAttributes prepares a whole attribute
 * map for events. addValue and removeValue edit a single list, and all of them rely on splitCsv to
 * trim entries and drop blanks.
 */
package com.torsano.domain.usecases.attributes

/**
 * Format custom attributes
 *
 * This function will deduplicate, trim, sort, and remove empty values
 * from the attributes map.
 *
 */
internal fun Map<String, String>.formatCustomAttributes(): MutableMap<String, String> {
    // filter out empty values
    val filtered = this.filterValues {
        it.isNotEmpty()
    }

    // Apply deduplication to value lists
    val dedupedAndSorted = filtered.mapValues { (key, value) ->
        // Only deduplicate for attributes beginning with followed, e.g. followedCategories, but not userAttributes[someKey]
        val shouldDeduplicate = key.startsWith("followed") && key.endsWith("s")

        if (value.contains(",")) {
            val withoutEmptyValues = value
                .split(",")
                .map { it.trim() }
                .filter { it.isNotEmpty() }

            val deDuplicatedAndSorted = if (shouldDeduplicate) {
                withoutEmptyValues
                    .distinctBy { it.lowercase() }
                    .sorted()
            } else {
                withoutEmptyValues
            }

            // Every multi-value entry is sorted, whether or not it was deduplicated. Values
            // without a comma skip the branch and stay untrimmed.
            deDuplicatedAndSorted.sorted().joinToString(",")
        } else {
            value
        }
    }

    // Keys are wrapped for events, so "tier" becomes "userAttributes[tier]".
    return dedupedAndSorted.mapKeys { (key, _) ->
        "userAttributes[$key]"
    }.toMutableMap()
}

internal fun String.addValue(value: String): String {
    val v = value.trim()
    // A blank value adds nothing but still returns the list trimmed and sorted.
    if (v.isEmpty()) return this.splitCsv().sorted().joinToString(",")
    return this.splitCsv()
        .filterNot { it.equals(v, ignoreCase = true) }
        .let { it + v }
        .sorted()
        .joinToString(",")
}

internal fun String.removeValue(value: String): String {
    val v = value.trim()
    if (v.isEmpty()) return this.splitCsv().sorted().joinToString(",")
    return this.splitCsv()
        .filterNot { it.equals(v, ignoreCase = true) }
        .sorted()
        .joinToString(",")
}

/**
 * A null or empty string gives an empty list, and so does " , ", since its entries are blank after
 * trimming.
 */
internal fun String?.splitCsv(): List<String> =
    this?.takeIf { it.isNotEmpty() }
        ?.split(",")
        ?.map { it.trim() }
        ?.filter { it.isNotEmpty() }
        ?: emptyList()
