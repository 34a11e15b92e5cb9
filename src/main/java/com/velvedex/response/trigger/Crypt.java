/*
 * Prints the Encrypt result for its single argument; any other argument count prints usage and
 * exits 0.
 */
package com.velvedex.response.trigger;

import com.velvedex.precision.common.Encrypt;

public class Crypt { 
  public static void main(String[] args) { 
    if (args.length != 1) { 
          System.out.println("Usage: Crypt <string> "); 
          System.exit(0); 
    } 
    else { 
      System.out.println(new Encrypt().encrypt(args[0])); 
    } 
  } 
}
