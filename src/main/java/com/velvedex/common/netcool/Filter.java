/*
 * Holds a named filter expression, reads it from and writes it to a text form of quoted
 * filter_name and filter_text assignments with '#' comment lines, and turns '*' and '.*' wildcards
 * into the SQL '%' wildcard. load and save use the same quoting, so backslashes and quotes escaped
 * by save are undone by the tokenizer on load. Equality and hashing use only the name.
 */
package com.velvedex.common.netcool;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Named;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StreamTokenizer;

/**
 * Filter represents a Netcool filter.
 *
 */

public class Filter implements Named, Serializable
{
  /**
   * the actual filter expression text.
   */
  protected String clause;
  protected String name;

  static final long serialVersionUID = 1311768467463790320L;
  private static final int currentVersion = 1;
  private int version = currentVersion;


  /**
   * Replaces every match in one pass (the -1 limit), so "a*b.*c" becomes "a%b%c"; text without
   * wildcards comes back unchanged.
   */
  public static String translateToSql(String text)
      throws 
      MalformedPatternException
  {
    // The match that starts at the dot covers the dot and the star together, so "x.*" becomes "x%"
    // rather than "x.%".
    String pat = "(\\.\\*|\\*)";
    String sub = "%";
    StringBuffer tmpBuff = new StringBuffer();

    tmpBuff.append(text);
    tmpBuff.append( "");
    try
    {
      PatternCompiler compiler = new Perl5Compiler();
      Pattern pattern = compiler.compile(pat);

      Perl5Matcher matcher = new Perl5Matcher();

      // replace every "*" or ".*" wildcard with the SQL "%" wildcard
      return Util.substitute(matcher, pattern, new org.apache.oro.text.regex.Perl5Substitution(sub, 0),
                             text, -1);
    }
    catch (MalformedPatternException e)
    {
      Debug.println("Filter.translateToSql:\n\tBad pattern or regular expression for this filter:\n" +
                    text);
      Debug.println(e.getMessage());
      throw e;
    }
  }


  /**
   * constructor.
   *
   * @param name name, e.g. filter_name
   * @param clause expression text, e.g. filter_text
   */
  public Filter(String name, String clause)
  {
    this.name = name;
    this.clause = clause;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String s)
  {
    this.name = s;
  }

  public String getClause()
  {
    return clause;
  }

  public void setClause(String s)
  {
    this.clause = s;
  }

  /**
   * loads filter_name and filter_text from a delimited input stream
   *
   * @param in the assumed delimited input stream
   * @exception java.io.IOException as thrown by means of stream I/O
   */
  public void load(InputStream in)
      throws
      IOException
  {
    InputStreamReader isr = new InputStreamReader(in);
    BufferedReader bin = new BufferedReader(isr);
    StreamTokenizer tin = new StreamTokenizer(bin);

    // '#' starts a comment that runs to the end of the line, and the tokenizer's default quote
    // handling returns the text between single quotes in sval with backslash escapes undone.
    tin.commentChar('#');
    // Adding '_' as a word character keeps filter_name and filter_text as single word tokens.
    tin.wordChars('_', '_');
    String lastToken = null;

    // Both are cleared first, so a key missing from the stream leaves its field null.
    name = null;
    clause = null;

    while (tin.nextToken() != StreamTokenizer.TT_EOF)
    {
      // The first word seen becomes the pending key; later words before a quoted string do not
      // replace it, and '=' and other ordinary tokens are skipped.
      if (lastToken == null)
      {
        if (tin.ttype == StreamTokenizer.TT_WORD)
          lastToken = tin.sval;
        continue;
      }

      if (tin.ttype == '\'')
      {
        if (lastToken.equals("filter_name"))
          name = tin.sval;
        else if (lastToken.equals("filter_text"))
          clause = tin.sval;
        // Any quoted string ends the pending key, even an unrecognised one, so foo = 'x' is
        // consumed and ignored.
        lastToken = null;
      }

      if (name != null && clause != null)
        break;
    }
  }

  public void save(OutputStream out, String header)
  {
    PrintWriter pw = new PrintWriter(out);

    pw.println("# Netcool Filter");
    pw.println("#");
    if (header != null)
    {
      pw.println("# " + header);
      pw.println("#");
    }
    pw.println();
    pw.println();

    // The name is written with backslashes and single quotes escaped, like the clause below.
    pw.println("filter_name = '" + String.valueOf(name).replace("\\", "\\\\").replace("'", "\\'") + "';");
    // Backslashes are doubled before quotes are escaped, so the backslash inserted before each
    // quote is not doubled again; clause must be non-null here.
    String text = clause.replace("\\", "\\\\");
    StringBuffer clauseBuf = new StringBuffer(text);
    int patIdx = text.indexOf("'");

    while (patIdx >= 0)
    {
      clauseBuf.insert(patIdx, "\\");
      text = clauseBuf.toString();
      // After an insert the quote has moved one place right, so skipping two positions resumes
      // past it; for example a'b' becomes a\'b\'.
      patIdx += 2;
      patIdx = text.indexOf("'", patIdx);
    }
    pw.println("filter_text = '" + clauseBuf + "';");
    pw.println();
    pw.close();
  }

  public boolean equals(Object o)
  {
    if (! (o instanceof Filter))
      return false;
    Filter gi = (Filter) o;

    // name must be non-null here and in hashCode, which keeps equals and hashCode consistent.
    return name.equals(gi.name);
  }

  public int hashCode()
  {
    return name.hashCode();
  }

}
