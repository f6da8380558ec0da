package stats

/**
 * The app's network traffic: bytes received and sent since the stored baseline, and in all since
 * the device started.
 */
class NetworkUsage(
    private val rxDiff: Long,
    private val txDiff: Long,
    private val rx: Long,
    private val tx: Long,
) {
    fun mobileRxBytes(): Long = rxDiff
    fun mobileTxBytes(): Long = txDiff
    fun totalRxBytes(): Long = rx
    fun totalTxBytes(): Long = tx
}
