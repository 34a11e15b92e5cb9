/*
 * A VGSHashtable whose toString renders its contents in Util's machine-parseable code form.
 */
package com.velvedex.response.common;

import com.velvedex.common.util.VarGettable;

public class MachineParseableVGSHashtable extends VGSHashtable implements VarGettable {

	public String toString(){
		return Util.varGettableToMachineParseableCode(this);
	}
}
