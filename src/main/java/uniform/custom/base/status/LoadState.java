package uniform.custom.base.status;

/**
 * State of a page's data load, published by view models.
 */
public enum LoadState {
    LOADING,
    SUCCESS,
    EMPTY,
    ERROR
}
