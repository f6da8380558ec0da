/*
 * Checks that the crash handler first passes an uncaught exception to its report callback and then
 * to the default handler installed before it was built.
 */
package di

import org.junit.Assert.assertEquals
import org.junit.Test

class CrashHandlerTest {

    @Test
    fun reportsTheCrashThenHandsItToTheHandlerInstalledBefore() {
        val calls = mutableListOf<String>()
        val original = Thread.getDefaultUncaughtExceptionHandler()
        try {
            Thread.setDefaultUncaughtExceptionHandler { _, e -> calls += "previous:${e.message}" }
            val handler = CrashHandler { calls += "report:${it.message}" }
            handler.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
            assertEquals(listOf("report:boom", "previous:boom"), calls)
        } finally {
            // Restoring the original default keeps this test's lambda from receiving later
            // crashes.
            Thread.setDefaultUncaughtExceptionHandler(original)
        }
    }
}
