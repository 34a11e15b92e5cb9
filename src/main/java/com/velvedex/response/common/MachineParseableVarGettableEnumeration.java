package com.velvedex.response.common;

import com.velvedex.common.util.SizedEnumerationIfc;

/**
 * A VarGettableEnumeration whose string form is machine parseable, and whose
 * per-key sub-enumerations are machine parseable as well.
 */
public class MachineParseableVarGettableEnumeration extends VarGettableEnumeration {
	public MachineParseableVarGettableEnumeration(SizedEnumerationIfc senum){
		super(senum);
	}
	/**
	 * Overridden so single-key sub-enumerations keep the machine-parseable string form too.
	 */
	protected VarGettableEnumeration getVarGettableEnumerationOfSelectEnumerator(SizedEnumerationIfc senum, String key){
		return new MachineParseableVarGettableEnumeration(
			new SelectEnumerator(
				senum, 
				new String[]{key}, 
				true, 
				true));
	}
	public String toString(){
		return Util.enumToMachineParseableCode(senum);
	}
}
