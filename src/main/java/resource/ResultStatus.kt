package resource

/** State of a [Resource]: LOADED is data from the cache shown while a refresh runs. */
enum class ResultStatus {
    SUCCESS,
    ERROR,
    LOADING,
    LOADED,
}
