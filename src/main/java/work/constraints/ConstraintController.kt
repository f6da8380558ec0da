/*
 * Serves as the base for one work constraint by pairing a Tracker's state with a subclass's rules
 * for whether a WorkSpec uses the constraint and whether a state satisfies it. isConstrained reads
 * the tracker's current state once. track turns tracker callbacks into a Flow of ConstraintsState,
 * registering its listener when collection starts and removing it when collection ends.
 */
package work.constraints

import androidx.work.impl.model.WorkSpec
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import work.constraints.common.ConstraintsState
import work.constraints.TrackerListener
import work.constraints.trackers.Tracker

abstract class ConstraintController<T>(
    private val tracker: Tracker<T>
) {

    abstract fun hasConstraint(workSpec: WorkSpec): Boolean

    abstract fun getMaxConcurrency(): Int

    abstract fun matchesState(value: T): Boolean

    fun isConstrained(workSpec: WorkSpec): Boolean {
        // True only when the spec declares this constraint and the tracker's current state
        // does not match.
        return hasConstraint(workSpec) && !matchesState(tracker.currentState())
    }

    fun track(): Flow<ConstraintsState> {
        return callbackFlow {
            val listener =
                object : TrackerListener<T> {
                    override fun onStateChanged(state: T) {
                        val constraintsState =
                            if (matchesState(state)) {
                                // The met state carries the subclass's concurrency limit for work
                                // allowed under this constraint.
                                ConstraintsState.ConstraintsMet(getMaxConcurrency())
                            } else {
                                ConstraintsState.ConstraintsNotMet
                            }
                        // trySend does not suspend inside the callback, and its result is ignored,
                        // so a state is dropped if the channel is full or closed.
                        channel.trySend(constraintsState)
                    }
                }

            tracker.addListener(listener)

            // Suspends until the collector cancels or the channel closes, then unregisters so the
            // tracker keeps no reference to this listener.
            awaitClose { tracker.removeListener(listener) }
        }
    }
}
