package Zql;

/** Stand-in for Zql's ParseException: the SQL text does not follow the grammar. */
public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
