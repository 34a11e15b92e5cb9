/*
 * Abstract CommsServer subtype that adds nothing; handlers can extend it.
 */
package com.velvedex.topoviz.common.commsLayer.server;

public abstract class MessageCommsServer extends CommsServer {
}
