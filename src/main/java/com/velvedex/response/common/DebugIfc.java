package com.velvedex.response.common;

/**
 * Debug switches shared by the classes that implement this interface. Each
 * switch is read once from a system property, so it can be turned on at
 * start-up with -D&lt;property&gt;=true.
 */
public interface DebugIfc {
	/** Traces the query and OrgNode caches of the dynamic data sources. */
	boolean DEBUG_CACHE = Boolean.getBoolean("server.cache.debug");
}
