/*
 * View binding of storyteller_fragment_search_filters: the filters sheet root, its handle, title,
 * section titles and rows, the twelve option buttons and the apply button. The two second rows
 * are optional. SearchFiltersFragment fills it from the inflated view.
 */
package com.torsano.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.viewbinding.ViewBinding

class SearchButtonsBinding(
    val root: FrameLayout,
    val applyButton: AppCompatButton,
    val datePosted24h: AppCompatButton,
    val datePostedAll: AppCompatButton,
    val datePostedLastMonth: AppCompatButton,
    val datePostedLastWeek: AppCompatButton,
    val datePostedLastYear: AppCompatButton,
    val contentTypeAll: AppCompatButton,
    val contentTypeClips: AppCompatButton,
    val contentTypeStories: AppCompatButton,
    val sortByDate: AppCompatButton,
    val sortByLikes: AppCompatButton,
    val sortByRelevance: AppCompatButton,
    val sortByShares: AppCompatButton,
    val contentTypeRow: View,
    val contentTypeTitle: TextView,
    val datePostedFirstRow: View,
    val datePostedSecondRow: View?,
    val datePostedTitle: TextView,
    val handle: View,
    val sortByFirstRow: View,
    val sortBySecondRow: View?,
    val sortByTitle: TextView,
    val title: TextView,
) : ViewBinding {
    override fun getRoot(): View = root
}
