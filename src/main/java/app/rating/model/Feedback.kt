package app.rating.model

/**
 * A feedback stored in Firestore's "feedbacks" collection: the rating it came with (the sheet
 * sends -1 for written feedback) and the text the user typed.
 */
data class Feedback(
    val rating: Int = 0,
    val text: String = ""
)
