package component.imageselect.matisse.internal.entity;

/**
 * Why a picture cannot be chosen (a Filter's answer), shown to the user as a toast.
 */
public class IncapableCause {

    private final String title;
    private final String message;

    public IncapableCause(String message) {
        this(null, message);
    }

    public IncapableCause(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
