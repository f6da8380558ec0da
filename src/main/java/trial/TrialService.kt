package trial

/**
 * Stand-in for the outside service that grants premium trials, which can't be had here: it
 * grants none.
 */
class TrialService {
    suspend fun isTrialGranted(): Boolean = false
}
