package com.velvedex.response.corbadsa;

import java.util.StringTokenizer;

import org.omg.CosNaming.NameComponent;

/*
 Program : IT_Demo_Tokenizer.java
 Function : Splits an illegal Naming Service name into a legal format.

            The object to split has to be given via the convert function: NameComponent[] convert(String name).
            This will [ try ] to return a NameComponent[] object which represents the given string in an
            acceptible format to the Naming Service. This should then be given whenever accessing the Naming
            Service. If the given string cannot be split, then NULL is returned.
*/

public class IT_Demo_Tokenizer {
  //constructor
  public IT_Demo_Tokenizer() {
    strKind = new String(DEF_KIND);
    strId = new String(DEF_ID);
  }

  public IT_Demo_Tokenizer(String id, String kind) {
    strKind = new String(kind);
    strId = new String(id);
  }

  /*
   Function : Main called whenever you want to split a IT program Naming Service name.
              name is the string that you want to split, in the form of
              "id_1-kind_1.id_2-kind_2....."
  */

  public NameComponent[] convert(String name) {
    String currentToken, id, kind;

    //null returned, ie. bad data given
    if ((name == null) || ((name == "") && (name.length() == 0))) {
      System.out.println("Bad Name given to convert function : " + name);
      return null;
    }

    // Every character of strId is a separator and empty runs are skipped, so "a..b" yields two
    // parts, as "a.b" does.
    StringTokenizer superTokenTok = new StringTokenizer(name, strId, false);

    //split  the string into the main tokens
    int numberOfParts = superTokenTok.countTokens();
    int index = 0;

    // An empty name gives zero parts and returns an empty array, not null.
    NameComponent[] nc = new NameComponent[numberOfParts];
    StringTokenizer tok;

    //split each main token down into id and kind
    for (int part = 0; part < numberOfParts; ++part) {
      currentToken = superTokenTok.nextToken();
      tok = new StringTokenizer(currentToken, strKind, false);
      // Text after a second kind separator is ignored: "x-y-z" keeps id "x" and kind "y".
      index = tok.countTokens();
      // A part made only of kind separators, such as "-", has no tokens and throws
      // NoSuchElementException here.
      id = tok.nextToken();

      //no kind
      if (index == 1) {
        //if the token starts with the kind delimiter then return null  ie. no id
        char firstChar = currentToken.charAt(FIRST_ELEMENT);

        // With one token, a part starting with the separator such as "-k" has no id, so the whole
        // name is rejected.
        if (firstChar == strKind.charAt(FIRST_ELEMENT)) {
          //no id was given, so an error has occured
          System.out.println("Bad Name given to convert function : " + name);
          return null;
        }

        //construct a NameComponent
        nc[part] = new NameComponent(id, "");

      } else {
        //id and kind exist
        kind = tok.nextToken();

        //construct a NameComponent
        nc[part] = new NameComponent(id, kind);

      }
    }

    return nc;
  }

  //private definitions
  private final String DEF_KIND = new String("-");
  private final String DEF_ID = new String(".");
  /**
   * Index of the first character of a token.
   */
  private int FIRST_ELEMENT = 0;
  private final String strKind;
  private final String strId;

}
