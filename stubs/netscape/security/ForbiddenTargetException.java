package netscape.security;

/** Stand-in for Netscape's ForbiddenTargetException: a privilege the user refused. */
public class ForbiddenTargetException extends RuntimeException {
    public ForbiddenTargetException(String message) {
        super(message);
    }
}
