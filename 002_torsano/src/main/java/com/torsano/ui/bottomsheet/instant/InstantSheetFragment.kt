/*
 * Hosts an instant bottom sheet as a Compose view inside a full-screen FrameLayout. In onCreate,
 * the fragment adds that FrameLayout to the activity's decor view if no view with the requested
 * container id exists yet. Arguments are read lazily from the bundle. The Compose content receives
 * the Lazy holders themselves, so each value is read only when that content first asks for it.
 */
package com.torsano.ui.bottomsheet.instant

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.torsano.domain.entities.OpenedReason

internal class InstantSheetFragment : Fragment() {

  // region =============== READ ARGS

  private val sheetIdLazy: Lazy<String> = lazy {
    requireArguments().getString(KEY_SHEET_ID)!!
  }

  internal val containerIdLazy: Lazy<Int> = lazy {
    requireArguments().getInt(KEY_CONTAINER_ID)
  }

  private val openedReasonLazy: Lazy<OpenedReason> = lazy {
    BundleCompat.getSerializable(requireArguments(), KEY_OPENED_REASON, OpenedReason::class.java)!!
  }

  private val analyticsContextLazy: Lazy<Map<String, Any?>?> = lazy {
    @Suppress("UNCHECKED_CAST")
    BundleCompat.getSerializable(requireArguments(), ARG_ANALYTICS_CONTEXT, HashMap::class.java) as? Map<String, Any?>
  }

  // region =============== TRANSIENT CONTAINER

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val activity = this.activity
    if (activity is AppCompatActivity) {
      // Checking first means a second fragment that uses the same id reuses the existing container
      // instead of stacking another one over it.
      val existed = activity.findViewById<View>(containerIdLazy.value)
      if (existed == null) {
        (activity.window.decorView.rootView as ViewGroup).addView(
          createContainerLayout(activity, containerIdLazy.value),
        )
      }
    }
  }

  /**
   * The container fills the window in both directions, so whatever is placed in it can overlay the
   * whole screen.
   */
  private fun createContainerLayout(activity: FragmentActivity, containerId: Int?) = FrameLayout(activity).apply {
    id = containerId ?: View.generateViewId()
    layoutParams = FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT,
      FrameLayout.LayoutParams.MATCH_PARENT,
    )
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val composeView = ComposeView(requireContext())

    composeView.setContent {
      @Suppress("UNCHECKED_CAST")
      InstantSheetContent(
        sheetId = sheetIdLazy.value,
        openedReason = openedReasonLazy.value,
        metadata = analyticsContextLazy.value as Map<String, Any>?,
        onDismiss = DismissFragmentAction(this),
      )
    }

    return composeView
  }

  companion object {
    /**
     * This key is public so code outside the class can read the sheet id, while the other keys
     * stay private.
     */
    const val KEY_SHEET_ID = "sheetId"
    private const val KEY_CONTAINER_ID = "containerId"
    private const val KEY_OPENED_REASON = "openedReason"
    private const val ARG_ANALYTICS_CONTEXT = "ARG_ANALYTICS_CONTEXT"
  }
}
