/*
 * Declares a source of the currently available commands, given as an Enumeration.
 */
package com.velvedex.response.client;

import java.util.Enumeration;

public interface AvailableCommandContext
{

    public Enumeration	enumerateAvailableCommands();

}
