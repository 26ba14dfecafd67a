/*
 * Shows a bottom-sheet dialog that asks the user to rate the app and then branches either to an
 * in-app review or to a text feedback form. Each choice is logged to analytics and reported to a
 * listener, which is taken from the parent fragment or the host context. A review request starts
 * when the view is created, and its ReviewInfo is held until the user chooses to rate. Button taps
 * run a constraint transition, and its end callback swaps the sheet to the feedback layout or the
 * result layout. Builder and the Factory companion pass optional image and animation ids through
 * fragment arguments, which setupViews reads back.
 */
package app.rating.ui

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateOvershootInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.velnemex.notas.dpToPx
import com.velnemex.notas.hideView as hide
import com.velnemex.notas.showView as show
import app.commons.extensions.showProgress
import app.rating.R
import app.rating.analytics.EventNames
import app.rating.databinding.AppRatingBinding
import app.rating.model.Feedback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.delay

class AppRatingBottomSheet : BottomSheetDialogFragment() {

    private val firestore by lazy { FirebaseFirestore.getInstance() }
    private val remoteConfig by lazy { FirebaseRemoteConfig.getInstance() }
    private val analytics by lazy { Firebase.analytics }
    /**
     * Lazy because requireContext throws before attach; the first use comes from a click handler,
     * while the fragment is attached.
     */
    private val eventNames by lazy { EventNames(requireContext()) }
    /**
     * Lazy for the same reason: requireActivity is only valid once attached, and the first use is
     * in onCreateView.
     */
    private val reviewManager by lazy {
        ReviewManagerFactory.create(requireActivity().applicationContext)
    }

    /**
     * Holds a value only from onCreateView until onDestroyView; the binding getter throws a
     * NullPointerException outside that span.
     */
    private var _binding: AppRatingBinding? = null
    private val binding get() = _binding!!
    private var listener: AppRatingListener? = null
    /**
     * Stays null until requestReviewFlow succeeds; askForReview takes a separate path when it is
     * still null.
     */
    private var reviewInfo: ReviewInfo? = null

    override fun getTheme() = R.style.AppRatingSheetStyle

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked before the host context; if neither implements the
        // interface, attaching fails with a RuntimeException.
        listener = parentFragment as? AppRatingListener
            ?: context as? AppRatingListener
                    ?: throw RuntimeException("$context must implement AppRatingListener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AppRatingBinding.inflate(layoutInflater)
        // Starting the request here gives it time to finish before the user taps rate; a failed
        // request leaves reviewInfo null.
        reviewManager.requestReviewFlow().addOnCompleteListener { onReviewRequestComplete(it) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.background = createBackgroundDrawable()
        setupViews()
    }

    override fun onCancel(dialog: DialogInterface) {
        // dialog?.cancel() calls elsewhere in this class also arrive here, so they report
        // onCancelled as well as back presses and outside taps do.
        listener?.onCancelled()
        super.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.behavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            // Every time the sheet reaches STATE_EXPANDED, a new drawable from
            // createBackgroundDrawable is set on the sheet container view passed to the callback,
            // not on binding.root.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    ViewCompat.setBackground(bottomSheet, createBackgroundDrawable())
                }
            }
        })
        return dialog
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a sheet locked during a submit or a transition can be dismissed
        // again after the app comes back to the foreground.
        isCancelable = true
    }

    private fun createBackgroundDrawable(): MaterialShapeDrawable {
        // The default style attribute is 0, so only the given shape appearance style supplies the
        // corner shape.
        val shapeAppearanceModel = ShapeAppearanceModel
            .builder(requireContext(), 0, R.style.ShapeAppearance_LibRating_BottomSheet)
            .build()
        val drawable = MaterialShapeDrawable(shapeAppearanceModel)
        val color = ContextCompat.getColorStateList(requireContext(), R.color.appRatingBackground)
        // The same colour state list serves as both fill and tint, after the elevation overlay is
        // set up for the current context.
        drawable.initializeElevationOverlay(context)
        drawable.fillColor = color
        drawable.setTintList(color)
        return drawable
    }

    private fun onReviewRequestComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            reviewInfo = task.result
        }
    }

    private fun setupViews() {
        binding.apply {
            // Zero means the key is absent, because Factory puts a key only when a value was set.
            // runCatching swallows any failure while applying a resource, which leaves the
            // layout's own image and animation in place.
            arguments?.let { args ->
                runCatching {
                    val imageRes = args.getInt("imageRes", 0)
                    val animationRes = args.getInt("animationRes", 0)
                    if (imageRes != 0) {
                        image.setImageResource(imageRes)
                    }
                    if (animationRes != 0) {
                        animation.setAnimation(animationRes)
                    }
                }
            }

            negativeButton.setOnClickListener { onNotNowClicked(binding, it) }
            positiveButton.setOnClickListener { onRateClicked(binding, it) }
            feedbackButton.setOnClickListener { onFeedbackClicked(it) }
            laterButton.setOnClickListener { onLaterClicked(it) }
            // Submitting is only possible once some feedback text is entered
            negativeFeedback.doAfterTextChanged { submitButton.isEnabled = !it.isNullOrBlank() }
            submitButton.setOnClickListener { submitFeedback(this, it) }
        }
    }

    private fun onLaterClicked(view: View) {
        analytics.logEvent(eventNames.eventName) {
            param(eventNames.paramKey, eventNames.laterValue)
        }
        // cancel() goes through onCancel, so the listener receives onCancelled after the later
        // event is logged.
        dialog?.cancel()
    }

    private fun submitFeedback(binding: AppRatingBinding, view: View) {
        binding.apply {
            // The sheet cannot be dismissed, and submit cannot be tapped again, while the
            // Firestore write is pending.
            isCancelable = false
            sendingFeedbackProgress.show()
            submitButton.isClickable = false
            val feedback = Feedback(-1, negativeFeedback.text.toString())
            // add() writes a new document to the "feedbacks" collection, and onFeedbackSubmitted
            // runs once the write finishes.
            firestore.collection("feedbacks").add(feedback)
                .addOnCompleteListener(::onFeedbackSubmitted)
        }
    }

    private fun onFeedbackSubmitted(task: com.google.android.gms.tasks.Task<*>) {
        // launchWhenCreated waits until the lifecycle is at least CREATED, and the coroutine is
        // cancelled with the fragment, delays included.
        lifecycleScope.launchWhenCreated {
            analytics.logEvent(eventNames.eventName) {
                param(eventNames.paramKey, eventNames.feedbackSentValue)
            }
            listener?.onFeedbackSent()
            changeToFeedbackResultLayout()
        }
    }

    private fun onNotNowClicked(binding: AppRatingBinding, view: View) {
        analytics.logEvent(eventNames.eventName) {
            param(eventNames.paramKey, eventNames.notNowValue)
        }
        listener?.onNotNow()
        // -1 selects the anim_into_down constraint layout; the negative-feedback layout appears
        // only after the 1200 ms transition ends.
        animateOut(-1, binding.negativeButton) {
            lifecycleScope.launchWhenCreated {
                changeToNegativeFeedbackLayout()
            }
        }
    }

    private fun onRateClicked(binding: AppRatingBinding, view: View) {
        analytics.logEvent(eventNames.eventName) {
            param(eventNames.paramKey, eventNames.rateValue)
        }
        listener?.onRateChosen()
        // 1 selects anim_into_up; the sheet becomes cancelable again before the review is
        // requested.
        animateOut(1, binding.positiveButton) {
            isCancelable = true
            askForReview()
        }
    }

    private fun onFeedbackClicked(view: View) {
        analytics.logEvent(eventNames.eventName) {
            param(eventNames.paramKey, eventNames.feedbackValue)
        }
        // Skips the transition and goes straight to the result layout, which sets isCancelable
        // back to true before it cancels the dialog.
        isCancelable = false
        lifecycleScope.launchWhenCreated {
            changeToFeedbackResultLayout()
        }
    }

    private fun askForReview() {
        val review = reviewInfo
        // Null when the earlier request failed or has not finished yet; the listener is still told
        // a review started, and the result layout is shown.
        if (review == null) {
            listener?.onReviewStarted()
            showProgress(requireActivity())
            lifecycleScope.launchWhenCreated { changeToFeedbackResultLayout() }
        } else {
            // A Play task's complete listener runs after both success and failure, so
            // onReviewFlowComplete runs in either case, and onReviewFlowFailed runs as well on
            // failure.
            reviewManager.launchReviewFlow(requireActivity(), review).apply {
                addOnFailureListener(::onReviewFlowFailed)
                addOnCompleteListener(::onReviewFlowComplete)
            }
        }
    }

    private fun onReviewFlowFailed(exception: Exception) {
        dialog?.cancel()
    }

    private fun onReviewFlowComplete(task: Task<Void>) {
        listener?.onReviewStarted()
        lifecycleScope.launchWhenCreated { changeToFeedbackResultLayout() }
    }

    private suspend fun changeToFeedbackResultLayout() {
        val bottomSheetDialog = dialog as BottomSheetDialog
        // Setting the peek height to 0 and then collapsing hides the content while the layouts are
        // swapped during the 500 ms delay.
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetDialog.behavior.peekHeight = 0
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        delay(500)
        binding.normalLayout.hide()
        binding.negativeFeedbackLayout.hide()
        binding.resultLayout.show()
        val behavior = (dialog as BottomSheetDialog).behavior
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        // Animates the peek height from 0 to 600 after dpToPx conversion. With repeatCount 1 and
        // the default restart mode, the ramp runs twice, 300 ms each, about 600 ms in all.
        val animation = ValueAnimator.ofFloat(0f, 600f.dpToPx(requireContext()))
        animation.duration = 300
        animation.addUpdateListener { updatePeekHeight(behavior, it) }
        animation.repeatCount = 1
        animation.start()
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        isCancelable = true
        // The result stays on screen for 2000 ms, then the dialog is cancelled, which reports
        // onCancelled; dialog may already be null if the sheet was dismissed.
        delay(2000)
        this.dialog?.cancel()
    }

    private fun updatePeekHeight(behavior: BottomSheetBehavior<*>, animator: ValueAnimator) {
        // animatedValue is a Float in pixels and is truncated to Int on each frame.
        behavior.peekHeight = (animator.animatedValue as Float).toInt()
    }

    /**
     * Same collapse, swap and reveal sequence as changeToFeedbackResultLayout, but the sheet stays
     * open so the user can type feedback.
     */
    private suspend fun changeToNegativeFeedbackLayout() {
        val bottomSheetDialog = dialog as BottomSheetDialog
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetDialog.behavior.peekHeight = 0
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        delay(500)
        binding.normalLayout.hide()
        binding.resultLayout.hide()
        binding.negativeFeedbackLayout.show()
        val behavior = (dialog as BottomSheetDialog).behavior
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        val animation = ValueAnimator.ofFloat(0f, 600f.dpToPx(requireContext()))
        animation.duration = 300
        animation.addUpdateListener { updateNegativePeekHeight(behavior, it) }
        animation.repeatCount = 1
        animation.start()
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        isCancelable = true
    }

    private fun updateNegativePeekHeight(behavior: BottomSheetBehavior<*>, animator: ValueAnimator) {
        behavior.peekHeight = (animator.animatedValue as Float).toInt()
    }

    private fun animateOut(type: Int, view: AppCompatImageView, onEnd: () -> Unit) {
        val binding = binding
        // Disconnect all interactions
        isCancelable = false
        binding.positiveButton.isClickable = false
        binding.negativeButton.isClickable = false
        binding.laterButton.isClickable = false
        binding.laterButton.visibility = View.INVISIBLE

        val constraintSet = ConstraintSet()
        // Only 1 and -1 load a target layout; any other value leaves the ConstraintSet empty.
        when (type) {
            1 -> {
                constraintSet.clone(requireContext(), R.layout.anim_into_up)
            }
            -1 -> {
                constraintSet.clone(requireContext(), R.layout.anim_into_down)
            }
        }
        // A 1200 ms AutoTransition with an anticipate-overshoot curve of tension 1; onEnd runs
        // when the transition finishes.
        val transition = AutoTransition().apply {
            interpolator = AnticipateOvershootInterpolator(1f)
            duration = 1200
            addListener(object : TransitionListenerAdapter() {
                override fun onTransitionEnd(transition: Transition) {
                    onEnd()
                }
            })
        }
        // beginDelayedTransition has to come before applyTo, so the constraint change is animated
        // instead of applied at once.
        TransitionManager.beginDelayedTransition(binding.container, transition)
        constraintSet.applyTo(binding.container)
    }

    /**
     * Implemented by the parent fragment or the host context, as resolved in onAttach; each method
     * is called on the main thread from the handlers above.
     */
    interface AppRatingListener {
        fun onReviewStarted()
        fun onFeedbackSent()
        fun onNotNow()
        fun onRateChosen()
        fun onCancelled()
    }

    /**
     * Ids that were never set are left out of the arguments, and setupViews reads a missing id as
     * 0.
     */
    class Builder(private val fragmentManager: FragmentManager) {

        private var imageRes: Int? = null
        private var animationRes: Int? = null

        fun setImageRes(imageRes: Int) {
            this.imageRes = imageRes
        }

        fun setAnimationRes(animationRes: Int) {
            this.animationRes = animationRes
        }

        fun build() = Factory.createInstance(imageRes, animationRes)

        fun show() {
            build().show(fragmentManager, "AppRatingSheet".replace(" ", "_"))
        }
    }

    /**
     * Builder can call the private createInstance because it is nested inside the same class.
     */
    companion object Factory {
        private fun createInstance(
            imageRes: Int?,
            animationRes: Int?
        ) = AppRatingBottomSheet().apply {
            arguments = Bundle().apply {
                if (imageRes != null) {
                    putInt("imageRes", imageRes)
                }
                if (animationRes != null) {
                    putInt("animationRes", animationRes)
                }
            }
        }
    }
}
