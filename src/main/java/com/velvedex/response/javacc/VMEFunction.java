package com.velvedex.response.javacc;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;

/** A built-in function of the policy language, by name and argument descriptions. */
public class VMEFunction {
  String name;
  String[] argTypes;

  public VMEFunction(String name, String[] argTypes) {
    this.name = name;
    this.argTypes = argTypes;
  }

  public String getName() {
    return name;
  }

  /** The descriptions of the arguments, in order; optional ones are in brackets. */
  public Enumeration getArgTypes() {
    // Arrays.asList wraps argTypes without copying, so later changes to the array show through.
    return Collections.enumeration(Arrays.asList(argTypes));
  }

  public String toString() {
    return name;
  }
}
