package com.velvedex.common.netcool;

import com.velvedex.common.util.Named;
import com.velvedex.common.util.Typed;

/**
 * Interface for all Database Fields
 */
public interface FieldIfc extends Named, Typed {
}
