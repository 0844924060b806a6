package json;

/**
 * Unchecked, so that callers may read a response without a try block; callers that build bodies
 * still catch it.
 */
public class JsonException extends RuntimeException {

    public JsonException(Throwable cause) {
        super(cause);
    }
}
