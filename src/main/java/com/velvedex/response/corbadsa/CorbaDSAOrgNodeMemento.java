/*
 * Marker subclass of the dynamic org-node memento with its own fixed serialVersionUID.
 */
package com.velvedex.response.corbadsa;

import com.velvedex.response.dynamicdsa.AbstractDynamicOrgNodeMemento;

public class CorbaDSAOrgNodeMemento extends AbstractDynamicOrgNodeMemento
{
	static final long serialVersionUID = 7734844563582421383L;
}
