/*
 * Lists supported metric names and returns one metric's value for a given name.
 */
package com.velvedex.response.common;

public interface MetricCapable {
	public abstract String[] getSupportedMetrics();
	public abstract Object getMetric(String name, String metricName) throws Exception;
}
