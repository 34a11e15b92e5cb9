package com.velvedex.response.action;

import com.velvedex.response.dblayer.VarList;

/**
 * Something that can be executed against a context.
 *
 */
public interface Executable
{
	/**
	 * Returns the context, which may be changed, for use by the next step.
	 */
	public VarList execute(VarList context)
			throws Exception;
}
