/*
 * Empty base type for the connection object that bags and wrappers get from their mediator.
 */
package com.velvedex.response.dsamediator;

public abstract class AbstractMediatorConnection {
    
}
