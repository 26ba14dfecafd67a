package app.rating.analytics

import android.content.Context
import app.rating.R

/**
 * Names of the analytics event the rating sheet logs: one event whose parameter tells which choice
 * the user made.
 */
class EventNames(context: Context) {
    /**
     * Every value is read from string resources once, at construction, so a locale change
     * afterwards is not reflected in these fields.
     */
    val eventName: String = context.getString(R.string.rating_event_name)
    val paramKey: String = context.getString(R.string.rating_param_key)
    val laterValue: String = context.getString(R.string.rating_value_later)
    val feedbackSentValue: String = context.getString(R.string.rating_value_feedback_sent)
    val notNowValue: String = context.getString(R.string.rating_value_not_now)
    val rateValue: String = context.getString(R.string.rating_value_rate)
    val feedbackValue: String = context.getString(R.string.rating_value_feedback)
}
