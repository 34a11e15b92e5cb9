package com.velvedex.precision.common;

import cryptix.provider.Cryptix;
import cryptix.provider.key.RawSecretKey;
import cryptix.util.core.Hex;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;

import xjava.security.Cipher;

/**
 * Blowfish through the Cryptix provider. The provider is registered in the static block so that
 * getInstance(..., "Cryptix") can find it.
 */
public class Encrypt {
  static {
    Security.addProvider( new Cryptix());
  }

  private Cipher m_Alg      = null;
  private String m_Key      = new String("0000000000000000");  // default - this can be overwritten

  static char[] hexDigit = {'0','1','2','3','4','5','6','7','8','9',
                                                'A','B','C','D','E','F'};

  public Encrypt() {
    try {
      // If the cipher cannot be created, m_Alg stays null and encrypt and decrypt return their
      // input unchanged.
      m_Alg = Cipher.getInstance("Blowfish","Cryptix");
    } catch (NoSuchAlgorithmException e) {
      System.err.println( "com.velvedex.precision.common.Encrypt - error creating Cipher : " 
                          + e );
    } catch (NoSuchProviderException e) {
      System.err.println( "com.velvedex.precision.common.Encrypt - error creating Cipher : " 
                          + e );
    }
  }

  /**
   * The shift and mask also handle negative bytes: byte -1 gives "FF".
   */
  public static String byteToHex(byte b) {
      // returns hex String representation of byte b

      char[] array = { hexDigit[(b >> 4) & 0x0f], hexDigit[b & 0x0f] };

      return new String(array);
  }

  public static String stringToHex(String s ) {
      // returns a new String that is a hexadecimal equivalent
      // of the input String. each character in the input String is converted
      // to a single byte represented by two hexadecimal characters.

      byte[] buffer = s.getBytes();

      StringBuffer sbuf = new StringBuffer();
      for (int m = 0; m < buffer.length; m++) {
          sbuf.append(byteToHex(buffer[m]));
      }
      return sbuf.toString();
  }

  /**
   * Any character outside hexDigit, including lower-case 'a'-'f', yields 0.
   */
  public static int intValue(char c) {
    int val = 0;
    for(int i = 0; i<hexDigit.length; i++) {
      if( c == hexDigit[i] ) {
        return i;
      }
    }
    return val;
  }

  /**
   * Input must have even length, or charAt(i+1) throws. Each pair becomes one char: "41" gives
   * char 65.
   */
  public static String hexToString(String input) {
    int val = 0;
    StringBuffer sbuf = new StringBuffer();
    for(int i = 0; i<input.length(); i+=2) {
      val = 16* intValue(input.charAt(i)) + intValue(input.charAt(i+1));
      sbuf.append((char)val);
    }
    return sbuf.toString();
  }
    
  /**
   * Keys shorter than 5 characters get 4 spaces appended, so "ab" becomes "ab    ". The key is
   * stored as hex of its bytes.
   */
  public void setKey(String aDecryptedKey ) {
    // if the key is less than 5 characters, pad with spaces
    if( aDecryptedKey.length() < 5 ) {
      StringBuffer sbuf = new StringBuffer(aDecryptedKey);
      sbuf.append("    ");  // 4 spaces
      aDecryptedKey = sbuf.toString();
    }
    m_Key = stringToHex(aDecryptedKey);
  }


  public String encrypt( String aClearText ) {

    if( aClearText == null )
      return aClearText;

    if( m_Alg == null ) {
      return new String(aClearText);
    }

    // Use the Cryptix provider
    try {

      RawSecretKey key = new RawSecretKey("Blowfish", Hex.fromString(m_Key));

      // Initialise the cipher for encryption
      m_Alg.initEncrypt( key );

      // Pad the input out with spaces to the cipher's block size
      StringBuffer sbuf = new StringBuffer(aClearText);
      int blockSize = m_Alg.getInputBlockSize();
      // Always adds 1 to blockSize spaces. With blockSize 8, length 13 gets 3 spaces (16), and
      // length 16 gets a full 8 (24).
      int count = ( aClearText.length() % blockSize );
      for( int i=count; i<blockSize; i++ ) {
        sbuf.append(" ");
      }

      // Do the actual encryption and return the ciphertext as a
      // hexadecimal string.

      String temp = stringToHex(sbuf.toString());
      byte[] ciphertext = Hex.fromString(temp);
      temp = Hex.toString(m_Alg.crypt(ciphertext));

      // make a copy by converting to a new string
      return new String(temp);
    }
    catch (Exception e) {
      System.err.println( "com.velvedex.precision.common.Encrypt : error in encryption : " + e );
      // On failure the cleartext itself is returned.
      return aClearText;
    }
  }

  public String decrypt( String anEncryptedText ) {

    if( anEncryptedText == null )
      return anEncryptedText;

    if( m_Alg == null ) {
      return new String(anEncryptedText);
    }

    try {

      RawSecretKey key = new RawSecretKey("Blowfish",Hex.fromString(m_Key));

      // Initialise the cipher for decryption
      m_Alg.initDecrypt(key);

      // Do the actual decryption. The hexadecimal ciphertext is decrypted,
      // converted from bytes back to characters and trimmed to get rid of
      // any padding characters previously added to fill the block.

      byte[] cyphertext = Hex.fromString(anEncryptedText);
      String temp = Hex.toString(m_Alg.crypt(cyphertext));

      // remove padding added to make full block length
      temp = hexToString(temp).trim();

      return temp;

    } catch (Exception e) {
      System.err.println( "com.velvedex.precision.common.Encrypt : error in decryption : " + e );
      return new String(anEncryptedText);
    }
  }

  public static void main(String args[]){

    // Exactly two arguments are required. Anything else exits with status 1.
    if( args.length != 2 ) {
      System.exit(1);
    }

    String cleartext = new String( args[0] );
    String key = new String( args[1] );

    String encryptedKey = new Encrypt().encrypt(cleartext);
    Encrypt enc = new Encrypt();
    enc.setKey(encryptedKey);

    String encryptedText = enc.encrypt(key);
    System.out.println( encryptedText );

  }

}
