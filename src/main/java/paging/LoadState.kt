/*
 * Names the load states that PagingViewModel publishes to observers.
 */
package paging

enum class LoadState {
    LOADING,
    NEXT_LOADING,
    SUCCESS,
    FAILED,
    LOAD_MORE_FAILED,
    REFRESH,
    EMPTY,
    NO_MORE_DATA
}
