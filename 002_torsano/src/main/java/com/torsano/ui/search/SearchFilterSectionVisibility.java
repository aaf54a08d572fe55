/*
 * Immutable value holding three flags that show or hide the sort, date posted and content type
 * filter sections. equals, hashCode and toString are based on these flags, so instances with equal
 * flags compare equal and hash alike.
 */
package com.torsano.ui.search;

import com.torsano.HashUtils;
import com.torsano.TextUtils;

import org.jetbrains.annotations.NotNull;

public final class SearchFilterSectionVisibility {
    @NotNull
    public static final SearchVisibilityCompanion Companion = new SearchVisibilityCompanion();
    public final boolean contentTypeVisible;
    public final boolean datePostedVisible;
    public final boolean sortVisible;

    public SearchFilterSectionVisibility(boolean sortVisible, boolean datePostedVisible, boolean contentTypeVisible) {
        this.sortVisible = sortVisible;
        this.datePostedVisible = datePostedVisible;
        this.contentTypeVisible = contentTypeVisible;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SearchFilterSectionVisibility(sortVisible=");
        sb.append(this.sortVisible);
        sb.append(", datePostedVisible=");
        sb.append(this.datePostedVisible);
        sb.append(", contentTypeVisible=");
        // The last flag and the closing parenthesis go through TextUtils.appendToString, and its
        // result is returned as the string.
        return TextUtils.appendToString(sb, this.contentTypeVisible, ')');
    }

    @Override
    public final int hashCode() {
        // The hash starts from the sort flag's hash times 31, folds in the date flag through
        // HashUtils.hashCombine with 31, then adds the content type flag's hash; Boolean.hashCode
        // gives 1231 for true and 1237 for false.
        int iHashCode = Boolean.hashCode(this.sortVisible) * 31;
        return Boolean.hashCode(this.contentTypeVisible) + HashUtils.hashCombine(this.datePostedVisible, iHashCode, 31);
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference returns true at once; otherwise all three flags must match, and null
        // or any other type returns false.
        if (this != other) {
            if (other instanceof SearchFilterSectionVisibility) {
                SearchFilterSectionVisibility searchFilterSectionVisibility = (SearchFilterSectionVisibility) other;
                if (this.sortVisible == searchFilterSectionVisibility.sortVisible && this.datePostedVisible == searchFilterSectionVisibility.datePostedVisible && this.contentTypeVisible == searchFilterSectionVisibility.contentTypeVisible) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
