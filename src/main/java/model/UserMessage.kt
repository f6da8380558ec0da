package model

/** A message for the user (e.g. from a push notification) with an optional id and link. */
data class UserMessage(
    val message: String,
    val messageId: Int? = null,
    val messageLink: String? = null,
)
