/*
 * Contract for a report whose content is exposed as a Nova tree.
 */
package com.velvedex.ncw;

import com.velvedex.ncoweb.nova.Nova;

public interface NCWReport
{

	Nova getContent();

}
