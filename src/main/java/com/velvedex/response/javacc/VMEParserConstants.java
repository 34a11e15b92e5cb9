package com.velvedex.response.javacc;

/**
 * Token kinds and lexical states of the policy language, numbered as VMEParser uses them. Kinds
 * without a name are not produced by VMEParserTokenManager.
 */
public interface VMEParserConstants {

  /**
   * Each number indexes tokenImage and must match the kinds VMEParser and VMEParserTokenManager
   * use.
   */
  int EOF = 0;
  int SQ_START = 4, SQ_TEXT = 5, SQ_END = 10;
  int DQ_START = 11, DQ_TEXT = 12, DQ_END = 17;
  int WHERE = 23, FILTER_TEXT = 24;
  /**
   * "!=" and "<>" are two kinds for the same test.
   */
  int SEMICOLON = 29, PLUS = 30, MINUS = 31, MULT = 32, DIV = 33, EQUALS = 34, NOT_EQUALS = 35,
      NOT_EQUALS2 = 36, GT = 37, LT = 38, GE = 39, LE = 40;
  int LBRACE = 41, RBRACE = 42, LPAREN = 43, RPAREN = 44;
  int TRUE = 45, FALSE = 46, AND = 47, OR = 48, NOT = 49, NULL = 50, IN = 51, LIKE = 52,
      SELECT = 53, MSELECT = 54, UPDATE = 55, DELETE = 56, INSERT = 57, INTO = 58,
      IF = 59, ELSE = 60, WHILE = 61;
  int DOT = 62, LBRACKET = 63, RBRACKET = 64, COMMA = 65;
  /**
   * SQL_EQUALS and SQL_LPAREN have the same text as EQUALS and LPAREN, but are produced in the SQL
   * states.
   */
  int SET = 66, FROM = 67, VALUES = 68, SQL_IDENTIFIER = 69, SQL_EQUALS = 72, SQL_LPAREN = 73;
  int INTEGER_LITERAL = 74, IDENTIFIER = 75, FLOAT_LITERAL = 76, DATETIME_LITERAL = 77,
      DATE_LITERAL = 78;

  /** Lexical states: the two string states, the SQL states entered by SELECT/MSELECT, UPDATE,
   * DELETE and INSERT, the filter text after WHERE, and the column names of SET and VALUES. */
  int DEFAULT = 0, SQ_STRING = 1, DQ_STRING = 2, SELECT_STATE = 3, UPDATE_STATE = 4,
      DELETE_STATE = 5, INSERT_STATE = 6, WHERE_STATE = 7, SQL_ASSIGN = 8;

  /**
   * Entry i names lexical state i, in the order of the constants above.
   */
  String[] lexStateNames = { "DEFAULT", "SQ_STRING", "DQ_STRING", "SELECT_STATE",
      "UPDATE_STATE", "DELETE_STATE", "INSERT_STATE", "WHERE_STATE", "SQL_ASSIGN" };

  /**
   * Entry i is the image of kind i. Fixed text is shown quoted, named kinds in angle brackets, and
   * unnamed kinds as their number, such as "<6>".
   */
  String[] tokenImage = {
    "<EOF>", "\" \"", "\"\\t\"", "<EOL>", "\"\\'\"", "<SQ_TEXT>", "<6>", "<7>", "<8>", "<9>",
    "\"\\'\"", "\"\\\"\"", "<DQ_TEXT>", "<13>", "<14>", "<15>", "<16>", "\"\\\"\"", "<18>", "<19>",
    "<20>", "<21>", "<22>", "\"WHERE\"", "<FILTER_TEXT>", "<25>", "<26>", "<27>", "<28>", "\";\"",
    "\"+\"", "\"-\"", "\"*\"", "\"/\"", "\"=\"", "\"!=\"", "\"<>\"", "\">\"", "\"<\"", "\">=\"",
    "\"<=\"", "\"{\"", "\"}\"", "\"(\"", "\")\"", "\"TRUE\"", "\"FALSE\"", "\"AND\"", "\"OR\"",
    "\"NOT\"", "\"NULL\"", "\"IN\"", "\"LIKE\"", "\"SELECT\"", "\"MSELECT\"", "\"UPDATE\"",
    "\"DELETE\"", "\"INSERT\"", "\"INTO\"", "\"IF\"", "\"ELSE\"", "\"WHILE\"", "\".\"", "\"[\"",
    "\"]\"", "\",\"", "\"SET\"", "\"FROM\"", "\"VALUES\"", "<SQL_IDENTIFIER>", "<70>", "<71>",
    "\"=\"", "\"(\"", "<INTEGER_LITERAL>", "<IDENTIFIER>", "<FLOAT_LITERAL>", "<DATETIME_LITERAL>",
    "<DATE_LITERAL>", "<79>", "<80>", "<81>", "<82>", "<83>", "<84>",
  };
}
