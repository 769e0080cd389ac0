package uniform.custom.utils.fragment;

/**
 * Describes a class which can create new instances.
 *
 * @param <T> the type of object being created
 */
public interface Factory<T> {
    /**
     * Create a new instance.
     * @return A newly created instance.
     */
    T create();
}
