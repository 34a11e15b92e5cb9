package com.velvedex.response.email;

import com.velvedex.response.event.EventFeedDriverException;

/**
 * Exception which occurs in the e-mail driver.
 */
public class EmailDriverException extends EventFeedDriverException {
    String problem;

    public EmailDriverException(String problem){
        // The problem text becomes the exception message; the problem field is not set.
        super(problem);
     }
}
