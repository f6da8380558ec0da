package resource

/** Data a screen shows together with its loading state and, on error, a message. */
data class Resource<out T>(val status: ResultStatus, val data: T?, val message: String?) {
    companion object {
        @JvmStatic
        fun <T> success(data: T?): Resource<T> = Resource(ResultStatus.SUCCESS, data, null)

        @JvmStatic
        fun <T> error(message: String, data: T?): Resource<T> = Resource(ResultStatus.ERROR, data, message)

        @JvmStatic
        fun <T> loading(data: T?): Resource<T> = Resource(ResultStatus.LOADING, data, null)

        @JvmStatic
        fun <T> loaded(data: T?): Resource<T> = Resource(ResultStatus.LOADED, data, null)
    }
}
