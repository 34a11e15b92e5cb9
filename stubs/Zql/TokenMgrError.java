package Zql;

/** Stand-in for Zql's TokenMgrError: the SQL text holds something that is no token. */
public class TokenMgrError extends Error {
    public TokenMgrError(String message) {
        super(message);
    }
}
