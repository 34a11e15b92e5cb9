package com.velvedex.topoviz.common;

import com.velvedex.precision.common.Encrypt;

/**
 * This utility class encrypts the password passed into it as a command line argument
 */
public class TopoEncryptUtility
{
  /**
   * Expects the password as the first argument; with no arguments it throws
   * ArrayIndexOutOfBoundsException.
   */
  public static void main(String[] args)
  {
    // encrypt
    Encrypt encrypt = new Encrypt();
    
    System.out.println (encrypt.encrypt(new String(args[0])));
  }
}
