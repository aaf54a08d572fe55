/*
 * Shows search filters in a bottom sheet where the user picks one sort order, one content type and
 * one posted-date range, and hands the choice to the SearchViewModel it shares with its parent
 * fragment. onCreate resolves the data scope, which later supplies the theme. onViewCreated binds
 * the views by hand, hides disabled sections, styles everything and wires the buttons. Each click
 * replaces the local searchFilter copy and re-marks the selected buttons. Apply pushes the filter
 * only when it changed, and closing without that emits a navigate event. With a QWERTY keyboard, a
 * FocusNavigator drives key focus over the visible buttons and the apply button.
 */
package com.torsano.ui.search

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.torsano.R
import com.torsano.data.AppScope
import com.torsano.data.ClipsScope
import com.torsano.data.ScopeId
import com.torsano.data.ScopeManager
import com.torsano.data.SearchScope
import com.torsano.data.StorytellerScopeManager
import com.torsano.data.StoriesScope
import com.torsano.databinding.SearchButtonsBinding
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.ContextThemeResolver
import com.torsano.ui.common.dpToPx
import com.torsano.ui.common.setFont
import com.torsano.ui.common.setTextCase
import com.torsano.ui.customviews.CornerOutlineProvider
import com.torsano.ui.di.DataComponent
import com.torsano.ui.di.StorytellerComponentImpl
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.util.FocusNavigator
import com.torsano.ui.util.FocusOverlayView
import com.torsano.ui.util.FocusNavigatorSource
import com.torsano.ui.util.ViewFocusItem
import kotlinx.coroutines.flow.update
import kotlin.math.roundToInt

/**
 * Implements FocusNavigatorSource so the host can read the active FocusNavigator through getState. That
 * value is null whenever no hardware-keyboard focus handling is set up.
 */
internal class SearchFiltersFragment : BottomSheetDialogFragment(R.layout.storyteller_fragment_search_filters), FocusNavigatorSource {

    // Only the known scope types are accepted from the arguments
    private val scopeId: ScopeId by lazy {
        // Reads the argument as a plain Parcelable so any stored type comes back, and the when
        // below narrows it to the four scope classes.
        val parcelable = BundleCompat.getParcelable(requireArguments(), "ARG_SCOPE_ID", Parcelable::class.java)
        val scope = when (parcelable) {
            is AppScope, is ClipsScope, is SearchScope, is StoriesScope -> parcelable as ScopeId
            else -> null
        }
        // A missing argument, or one of any other type, throws IllegalStateException on first
        // access, which onCreate triggers.
        scope ?: throw IllegalStateException("Bundle missing required extra: [scopeId] ARG_SCOPE_ID")
    }

    /**
     * Set in onCreate and read by currentTheme, so a theme lookup before onCreate would fail with
     * UninitializedPropertyAccessException.
     */
    private lateinit var scopeContainer: DataSourceScope
    /**
     * Non-null only while a QWERTY keyboard is present and the view exists. refreshFocusOverlay
     * creates it, and onDestroyView or a keyboard change in onConfigurationChanged clears it.
     */
    private var focusController: FocusNavigator? = null

    /**
     * Scoped to the parent fragment, so this sheet reads and writes the same filter state the
     * search screen observes. Showing the sheet outside a parent fragment makes
     * requireParentFragment throw.
     */
    private val viewModel: SearchViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Held only between onViewCreated and onDestroyView, and refreshFocusOverlay and
     * collectFocusableItems fail fast through checkNotNull when it is null.
     */
    private var binding: SearchButtonsBinding? = null
    /**
     * Working copy of the filter: clicks replace it, and only onApplyClicked hands it to the view
     * model.
     */
    private var searchFilter: SearchFilter = SearchFilter()
    /**
     * Set only when a changed filter is applied, so onDismiss can tell an apply from a plain
     * close.
     */
    private var applied = false

    /**
     * Forwards every key event to the focus navigator when one exists. Returning false without one
     * leaves the dialog's default key handling, including back, in place.
     */
    private fun handleBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        val navigator = focusController ?: return false
        return navigator.dispatchKeyEvent(event)
    }

    /**
     * Swaps keys and values so a clicked view maps back to its option. If two keys shared one
     * value, only the last entry would survive.
     */
    private fun <K, V> Map<K, V>.invertMap(): Map<V, K> = entries.associate { it.value to it.key }

    /**
     * Clears selection on every given button, then selects the one matching each current filter
     * field. A hidden section arrives as an empty map, so nothing in it is touched. The selected
     * flag drives the text ColorStateList and StateListDrawable set in onViewCreated.
     */
    private fun refreshSelectedButtons(
        sortButtons: Map<SortOrder, View>,
        typeButtons: Map<ContentType, View>,
        dateButtons: Map<DatePosted, View>
    ) {
        sortButtons.values.forEach { it.isSelected = false }
        typeButtons.values.forEach { it.isSelected = false }
        dateButtons.values.forEach { it.isSelected = false }
        sortButtons[searchFilter.sortOrder]?.isSelected = true
        typeButtons[searchFilter.contentType]?.isSelected = true
        dateButtons[searchFilter.datePosted]?.isSelected = true
    }

    private fun onSortOrderClicked(
        sortByButton: Map<View, SortOrder>,
        sortButtons: Map<SortOrder, View>,
        typeButtons: Map<ContentType, View>,
        dateButtons: Map<DatePosted, View>,
        v: View
    ) {
        // A view missing from the map falls back to RELEVANCE. Listeners are attached only to
        // mapped buttons, so the lookup finds the clicked view.
        searchFilter = searchFilter.copy(sortOrder = sortByButton[v] ?: SortOrder.RELEVANCE)
        refreshSelectedButtons(sortButtons, typeButtons, dateButtons)
    }

    private fun onContentTypeClicked(
        typeByButton: Map<View, ContentType>,
        sortButtons: Map<SortOrder, View>,
        typeButtons: Map<ContentType, View>,
        dateButtons: Map<DatePosted, View>,
        v: View
    ) {
        // Same pattern as sort order, with All as the fallback content type.
        searchFilter = searchFilter.copy(contentType = typeByButton[v] ?: ContentType.All)
        refreshSelectedButtons(sortButtons, typeButtons, dateButtons)
    }

    private fun onDatePostedClicked(
        datePostedByButton: Map<View, DatePosted>,
        sortButtons: Map<SortOrder, View>,
        typeButtons: Map<ContentType, View>,
        dateButtons: Map<DatePosted, View>,
        v: View
    ) {
        // Same pattern again, with ALL as the fallback posted-date range.
        searchFilter = searchFilter.copy(datePosted = datePostedByButton[v] ?: DatePosted.ALL)
        refreshSelectedButtons(sortButtons, typeButtons, dateButtons)
    }

    /**
     * Compares against the view model's current filter. When nothing changed, the sheet just
     * closes with applied still false, so onDismiss emits a navigate event.
     */
    private fun onApplyClicked(v: View) {
        if (viewModel.filterFlow.value == searchFilter) {
            dismiss()
            return
        }
        // Stores the processed filter, emits a retry event so the search reruns, and marks applied
        // before dismiss so onDismiss skips the navigate event.
        viewModel.filterState.value = viewModel.applyFilterSettings(searchFilter)
        viewModel.retryEvents.tryEmit(Unit)
        applied = true
        viewModel.filtersApplied.update { true }
        dismiss()
    }

    /**
     * Seeds searchFilter from the view model each time the view is created, so edits never applied
     * are dropped. Hidden sections get empty maps, so their buttons receive no listener and are
     * never marked selected.
     */
    private fun bindFilterButtons(binding: SearchButtonsBinding) {
        val visibility = viewModel.filterSettings
        searchFilter = viewModel.filterFlow.value

        val sortButtons = mapOf(
            SortOrder.RELEVANCE to binding.sortByRelevance,
            SortOrder.DATE to binding.sortByDate,
            SortOrder.LIKES to binding.sortByLikes,
            SortOrder.SHARES to binding.sortByShares,
        )
        // Example: sortByButton[binding.sortByLikes] yields SortOrder.LIKES, which
        // onSortOrderClicked copies into searchFilter.
        val sortByButton = sortButtons.invertMap<SortOrder, View>()
        val typeButtons = mapOf(
            ContentType.All to binding.contentTypeAll,
            ContentType.CLIPS to binding.contentTypeClips,
            ContentType.STORIES to binding.contentTypeStories,
        )
        val typeByButton = typeButtons.invertMap<ContentType, View>()
        val dateButtons = mapOf(
            DatePosted.ALL to binding.datePostedAll,
            DatePosted.PAST_24_HOURS to binding.datePosted24h,
            DatePosted.LAST_WEEK to binding.datePostedLastWeek,
            DatePosted.LAST_MONTH to binding.datePostedLastMonth,
            DatePosted.LAST_YEAR to binding.datePostedLastYear,
        )

        // Each listener is handed these visible maps, so a click re-marks selection only across
        // sections that are shown.
        val visibleSortButtons = if (visibility.sortVisible) sortButtons else emptyMap()
        val visibleTypeButtons = if (visibility.contentTypeVisible) typeButtons else emptyMap()
        val visibleDateButtons = if (visibility.datePostedVisible) dateButtons else emptyMap()
        // Built from the full date map, like the other two inverses, so it covers every date
        // button even when the section is hidden.
        val dateByButton = dateButtons.invertMap<DatePosted, View>()

        visibleSortButtons.values.forEach { button ->
            button.setOnClickListener { v ->
                onSortOrderClicked(sortByButton, visibleSortButtons, visibleTypeButtons, visibleDateButtons, v)
            }
        }
        visibleTypeButtons.values.forEach { button ->
            button.setOnClickListener { v ->
                onContentTypeClicked(typeByButton, visibleSortButtons, visibleTypeButtons, visibleDateButtons, v)
            }
        }
        visibleDateButtons.values.forEach { button ->
            button.setOnClickListener { v ->
                onDatePostedClicked(dateByButton, visibleSortButtons, visibleTypeButtons, visibleDateButtons, v)
            }
        }
        binding.applyButton.setOnClickListener { v -> onApplyClicked(v) }

        // Marks the starting selection; without it every button would show its unselected style
        // until the first click.
        refreshSelectedButtons(visibleSortButtons, visibleTypeButtons, visibleDateButtons)
    }

    /**
     * Exposes the navigator, or null when keyboard focus handling is off.
     */
    override fun getState(): FocusNavigator? = focusController

    /**
     * Opens the sheet fully expanded and skips the collapsed state, so dragging it down hides the
     * sheet instead of collapsing it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog is BottomSheetDialog) {
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            dialog.behavior.skipCollapsed = true
        }
        // Routes hardware key events to handleBackKey so the focus navigator sees them before the
        // dialog does.
        dialog.setOnKeyListener { d, keyCode, event -> handleBackKey(d, keyCode, event) }
        return dialog
    }

    /**
     * Resolves the data scope for scopeId through the app-wide component. The casts assume those
     * concrete implementations and throw ClassCastException otherwise.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = StorytellerComponents.getStorytellerComponent() as StorytellerComponentImpl
        val scopeProvider = component.sessionProvider.get() as ScopeManager
        scopeContainer = (scopeProvider as StorytellerScopeManager).componentOf(scopeId)
    }

    /**
     * Navigation bar colour captured in onViewCreated before the sheet recolours it, and restored
     * in onDismiss.
     */
    private var savedNavigationBarColor = 0

    /**
     * A close without an applied change emits a navigate event to the view model.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (!applied) {
            viewModel.navigateEvents.tryEmit(Unit)
            applied = false
        }
        // requireActivity throws IllegalStateException once the fragment is detached; that is
        // caught so the dismissal still completes.
        try {
            requireActivity().window.navigationBarColor = savedNavigationBarColor
        } catch (_: IllegalStateException) {
            // Fragment is no longer attached to an activity
        }
        super.onDismiss(dialog)
    }

    /**
     * Order matters here: binding must be set before bindFilterButtons and the styling run. The
     * visibility rules run first, and refreshFocusOverlay comes last because it reads binding and
     * the visible buttons.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Looks up a view that the layout must contain, naming its id when it is missing
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // The two second rows use findChildViewById directly, so they may be absent and are
        // treated as nullable. Every other view must exist or requireChild throws.
        val b = SearchButtonsBinding(
            root = view as FrameLayout,
            applyButton = requireChild(R.id.storyteller_btn_apply),
            datePosted24h = requireChild(R.id.storyteller_btn_content_date_posted_24h),
            datePostedAll = requireChild(R.id.storyteller_btn_content_date_posted_all),
            datePostedLastMonth = requireChild(R.id.storyteller_btn_content_date_posted_last_month),
            datePostedLastWeek = requireChild(R.id.storyteller_btn_content_date_posted_last_week),
            datePostedLastYear = requireChild(R.id.storyteller_btn_content_date_posted_last_year),
            contentTypeAll = requireChild(R.id.storyteller_btn_content_type_all),
            contentTypeClips = requireChild(R.id.storyteller_btn_content_type_clips),
            contentTypeStories = requireChild(R.id.storyteller_btn_content_type_stories),
            sortByDate = requireChild(R.id.storyteller_btn_sort_by_date_posted),
            sortByLikes = requireChild(R.id.storyteller_btn_sort_by_like_count),
            sortByRelevance = requireChild(R.id.storyteller_btn_sort_by_relevance),
            sortByShares = requireChild(R.id.storyteller_btn_sort_by_share_count),
            contentTypeRow = requireChild(R.id.storyteller_search_filters_content_type_row),
            contentTypeTitle = requireChild(R.id.storyteller_search_filters_content_type_title),
            datePostedFirstRow = requireChild(R.id.storyteller_search_filters_date_posted_first_row),
            datePostedSecondRow = ViewBindings.findChildViewById(view, R.id.storyteller_search_filters_date_posted_second_row),
            datePostedTitle = requireChild(R.id.storyteller_search_filters_date_posted_title),
            handle = requireChild(R.id.storyteller_search_filters_handle),
            sortByFirstRow = requireChild(R.id.storyteller_search_filters_sort_by_first_row),
            sortBySecondRow = ViewBindings.findChildViewById(view, R.id.storyteller_search_filters_sort_by_second_row),
            sortByTitle = requireChild(R.id.storyteller_search_filters_sort_by_title),
            title = requireChild(R.id.storyteller_search_filters_title)
        )

        binding = b

        // Clear the background of the bottom sheet container
        val parentLayout = view.parent as? View
        // The container behind the sheet is made transparent so only the sheet's own rounded
        // background shows.
        parentLayout?.setBackgroundColor(Color.TRANSPARENT)

        // Set activity window navigation bar color to filters theme color
        val activityWindow = requireActivity().window
        // Saved here so onDismiss can put the original colour back.
        savedNavigationBarColor = activityWindow.navigationBarColor
        val filtersTheme =
            currentTheme().toSearchTheme(viewModel.settingsTheme).filters
        // Matches the system navigation bar to the filters background while the sheet is open.
        activityWindow.navigationBarColor = filtersTheme.backgroundColor

        // Apply visibility rules from filter settings
        val visibility = viewModel.filterSettings
        // Title and rows of a section share one flag, so a hidden section leaves no gap behind.
        b.sortByTitle.visibility = if (visibility.sortVisible) View.VISIBLE else View.GONE
        b.sortByFirstRow.visibility = if (visibility.sortVisible) View.VISIBLE else View.GONE
        b.sortBySecondRow?.visibility = if (visibility.sortVisible) View.VISIBLE else View.GONE
        b.contentTypeTitle.visibility = if (visibility.contentTypeVisible) View.VISIBLE else View.GONE
        b.contentTypeRow.visibility = if (visibility.contentTypeVisible) View.VISIBLE else View.GONE
        b.datePostedTitle.visibility = if (visibility.datePostedVisible) View.VISIBLE else View.GONE
        b.datePostedFirstRow.visibility = if (visibility.datePostedVisible) View.VISIBLE else View.GONE
        b.datePostedSecondRow?.visibility = if (visibility.datePostedVisible) View.VISIBLE else View.GONE

        // Runs after the visibility rules, which it mirrors by passing empty button maps for
        // hidden sections.
        bindFilterButtons(b)

        // Apply search theme colors to views
        val theme = currentTheme()
        // Built from the same inputs as filtersTheme above, combining the resolved UiTheme with
        // the view model's settings theme.
        val searchTheme = currentTheme().toSearchTheme(viewModel.settingsTheme)
        val titleTextViews = buildList<TextView> {
            if (visibility.sortVisible) add(b.sortByTitle)
            if (visibility.contentTypeVisible) add(b.contentTypeTitle)
            if (visibility.datePostedVisible) add(b.datePostedTitle)
        }
        // Only buttons of visible sections are styled; buttons of hidden sections keep their
        // layout defaults.
        val optionButtons = b.visibleButtons(visibility)

        // Filters background
        (b.root.background.mutate() as? GradientDrawable)
            ?.setColor(searchTheme.filters.backgroundColor)

        // Filters handle
        b.handle.background.mutate().setTint(searchTheme.filters.handleColor)

        // Filters heading
        titleTextViews.forEach { tv ->
            tv.setTextColor(searchTheme.filters.sectionHeading.textColor)
            // Section headings use the app theme font, while the main title below uses the heading
            // font.
            tv.setFont(theme.font)
            tv.textSize = searchTheme.filters.sectionHeading.textSize.toFloat()
            // The line height is given in sp and converted with the system display metrics. For
            // example, 20 sp at a scaled density of 2.0 gives 40 px.
            TextViewCompat.setLineHeight(
                tv,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    searchTheme.filters.sectionHeading.lineHeight.toFloat(),
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            )
            tv.setTextCase(searchTheme.filters.sectionHeading.textCase)
        }
        // Each option button gets the font, size and line height, then state-dependent colours
        // tied to the isSelected flag.
        for (button in optionButtons) {
            button.setFont(theme.font)
            button.textSize = searchTheme.filters.option.textSize.toFloat()
            TextViewCompat.setLineHeight(
                button,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    searchTheme.filters.option.lineHeight.toFloat(),
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            )

            // Apply text color and background from theme
            val textColorStates = intArrayOf(
                searchTheme.filters.option.selectedTextColor,
                searchTheme.filters.option.textColor
            )
            // The selected entry must come before the empty catch-all set, because the first
            // matching state set wins. Reversed, every button would use the unselected colour.
            val colorStateList = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                textColorStates
            )
            button.setTextColor(colorStateList)

            // Same state order for the background: a rounded rectangle with a 2 dp border, in
            // selected or unselected colours.
            button.background = StateListDrawable().apply {
                addState(
                    intArrayOf(android.R.attr.state_selected),
                    GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        // The corner radius is given in dp and converted to pixels for
                        // GradientDrawable.
                        cornerRadius = searchTheme.filters.option.cornerRadius.dpToPx.toFloat()
                        setColor(searchTheme.filters.option.selectedBackgroundColor)
                        setStroke(2.dpToPx, searchTheme.filters.option.selectedBorderColor)
                    }
                )
                addState(
                    intArrayOf(),
                    GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        cornerRadius = searchTheme.filters.option.cornerRadius.dpToPx.toFloat()
                        setColor(searchTheme.filters.option.backgroundColor)
                        setStroke(2.dpToPx, searchTheme.filters.option.borderColor)
                    }
                )
            }
        }

        // Apply button
        b.applyButton.apply {
            setFont(theme.font)
            setTextColor(searchTheme.filters.applyButton.textColor)
            setTextCase(searchTheme.filters.applyButton.textCase)
            setBackgroundColor(searchTheme.filters.applyButton.backgroundColor)
            // clipToOutline together with the corner outline provider rounds the button, since a
            // flat background colour has no corners of its own.
            outlineProvider = CornerOutlineProvider(searchTheme.filters.applyButton.cornerRadius.dpToPx.toFloat())
            clipToOutline = true
        }

        // Title
        b.title.apply {
            // The title takes its own font from the search heading theme rather than the app theme
            // font.
            setFont(searchTheme.heading.font)
            setTextColor(searchTheme.heading.textColor)
            textSize = searchTheme.heading.textSize.toFloat()
            TextViewCompat.setLineHeight(
                this,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    searchTheme.heading.lineHeight.toFloat(),
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            )
            setTextCase(searchTheme.heading.textCase)
        }

        // Builds keyboard focus only after every view is bound and styled, since it reads binding
        // and the visible buttons.
        refreshFocusOverlay()
    }

    /**
     * Unregisters focus items and detaches the navigator while the views still exist. binding is
     * cleared after super so nothing keeps the dead view hierarchy.
     */
    override fun onDestroyView() {
        focusController?.let { nav ->
            collectFocusableItems().forEach { nav.removeItem(it) }
        }
        focusController?.clearFocus()
        focusController?.container = null
        focusController = null
        super.onDestroyView()
        binding = null
    }

    /**
     * Acts only with a QWERTY hardware keyboard. It builds a navigator over the activity content
     * view and turns off the sheet's own view focus so only the navigator moves it. It then picks
     * an overlay drawable by theme darkness and registers the focusable items.
     */
    private fun refreshFocusOverlay() {
        if (resources.configuration.keyboard == Configuration.KEYBOARD_QWERTY) {
            val decorView = requireActivity().window.decorView
            val contentView = decorView.findViewById<ViewGroup>(android.R.id.content)
            val navigator = FocusNavigator(contentView)
            val b = checkNotNull(binding)
            FocusNavigator.disableFocusRecursive(b.root)
            val bgRes = if (currentTheme().isDark()) {
                R.drawable.focus_overlay_dark_background
            } else {
                R.drawable.focus_overlay_light_background
            }
            navigator.overlay = FocusOverlayView(contentView.context, bgRes)
            navigator.container = b.root
            collectFocusableItems().forEach { navigator.addItem(it) }
            focusController = navigator
        }
    }

    /**
     * Gaining a QWERTY keyboard builds the navigator; losing it tears the navigator down the same
     * way onDestroyView does.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.keyboard == Configuration.KEYBOARD_QWERTY) {
            refreshFocusOverlay()
        } else {
            focusController?.let { nav ->
                collectFocusableItems().forEach { nav.removeItem(it) }
            }
            focusController?.clearFocus()
            focusController?.container = null
            focusController = null
        }
    }

    /**
     * Resolves the theme through the scope's view-model helper against the current context. It
     * needs scopeContainer from onCreate and an attached fragment.
     */
    private fun currentTheme(): UiTheme.Theme {
        val container = scopeContainer as DataComponent
        val themeHelper = container.contextThemeResolver.get() as ContextThemeResolver
        return themeHelper.resolveTheme(requireContext())
    }

    /**
     * Focus items are the buttons of the visible sections, with the apply button added after them.
     */
    private fun collectFocusableItems(): ArrayList<ViewFocusItem> {
        val b = checkNotNull(binding)
        val visibility = viewModel.filterSettings
        val views = buildList<View> {
            addAll(b.visibleButtons(visibility))
            add(b.applyButton)
        }
        return ArrayList(views.map { ViewFocusItem(it) })
    }

    companion object {}
}
