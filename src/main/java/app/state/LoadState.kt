package app.state

/** Download state of one meteogram type (AladinRepository): state 0 = loading, 2 = done. */
data class LoadState(val state: Int, val progress: Int)
