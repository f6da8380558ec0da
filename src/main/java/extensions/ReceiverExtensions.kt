package extensions

import android.content.BroadcastReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Runs [block] on the IO dispatcher and keeps the broadcast alive (goAsync) until it ends, so a
 * widget provider can touch the database outside the main thread.
 */
fun BroadcastReceiver.launchOnIO(block: suspend CoroutineScope.() -> Unit) {
    val pendingResult = goAsync()
    CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
        try {
            block()
        } finally {
            pendingResult?.finish()
        }
    }
}
