/*
 * Maps a looked-for field name to its real name, or throws NoSuchFieldException.
 */
package com.velvedex.response.common;

public interface LoadableCustomizedFields {
	public abstract String getRealFieldName(String OFlookingFor) throws NoSuchFieldException;
}
