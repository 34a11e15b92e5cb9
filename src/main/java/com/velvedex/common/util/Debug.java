package com.velvedex.common.util;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Properties;

/**
* This class contains lots of methods and hooks for aiding in debugging and
* testing Java code, including logging methods, hex dump methods, stack trace
* methods, etc.
* <br><br>
* The singleton design pattern is used for this class to make its use more
* transparent.  Further, all public requests are handled only if the Debug
* object has been started by calling the start() method.  This provides an
* easy way to do production runs without having to remove all the logging
* calls from the source code.  It also allows the release software to be
* build with the logging without incurring much of a performance penalty
* (although security somewhat limited, since the start() method is public).
*/
public class Debug
{
   /**
    * Holds the default logger; null means logging is stopped, and every static print method checks
    * it first and returns at once.
    */
   private static Debug dbg;
   /**
    * Numbered loggers opened by startFile, kept apart from the default logger and reached only
    * through println(int, String).
    */
   private static IntHashtable debugNumToDebugHash = new IntHashtable();
   /**
    * Number of two-space units that dprintln(String) puts before each line; only dprintln(String)
    * applies it.
    */
   private        int  indentLevel = 0;
   private        PrintWriter out;
   private        Runtime     rt;


   //--------------------------------------------------------------------------
   /** Starts the Debug object logging with default values. */
   public static void start ()
   {
      start (System.out);
   }


   //------------------------------------------------------------------- start
   /**
   * Starts the Debug object logging.
   * @param stream an output stream with which to log debugging messages.
   */
   public static void start (OutputStream stream)
   {
      // Starting again replaces the current logger without closing its writer.
      dbg = new Debug (stream);
   }

   /**
    * Starts logging to a size-limited log file; if the file cannot be opened, logging goes to
    * System.out instead.
    */
   public static void start (String aLogFileName, int aMaxLogFileSize)
   {
      try
      {
         dbg = new Debug (new LogFileWriter (aLogFileName, aMaxLogFileSize));
      }
      catch (Exception e)
      {
         System.out.println ("ERROR!  Could not open logfile: " + aLogFileName);
         e.printStackTrace ();
         start ();
      }
   }

   private void dindent ()
   {
      indentLevel++;
   }

   private void doutdent ()
   {
      indentLevel--;
   }

   /**
    * Opens a numbered log file. If the open fails, the default logger is started on System.out and
    * the number is stored with a null entry, so later println calls on that number report a
    * non-started log file.
    */
   public static void startFile (int debugFileNumber, int aMaxLogFileSize, String aLogFileName)
   {
      Debug d = null;
      try
      {
         d = new Debug (new LogFileWriter (aLogFileName, aMaxLogFileSize));
      }
      catch (Exception e)
      {
         System.out.println ("ERROR!  Could not open logfile: " + aLogFileName);
         e.printStackTrace ();
         start ();
      }
      debugNumToDebugHash.put (debugFileNumber, d);
   }

   //--------------------------------------------------------------------- end
   /** Ends the Debug object logging. */
   public static void stop ()
   {
      // Only the default logger stops; numbered loggers in debugNumToDebugHash keep writing.
      dbg = null;
   }


   //------------------------------------------------------------------- print
   /**
   * Prints a String to the current printstream if the Debug object has
   * been started.
   *
   * @param s the String to be printed.
   * @see #println(String)
   */
   public static void print (String s)
   {
      if (dbg == null) return;
      dbg.dprint (s);
   }


   //------------------------------------------------------------------- print
   /**
   * Prints an Object to the current printstream if the Debug object has
   * been started.
   *
   * @param obj the Object to be printed.
   * @see #println(Object)
   */
   public static void print (Object obj)
   {
      if (dbg == null) return;
      dbg.dprint (obj);
   }

   /**
    * Same as println(String), so it is dropped while stopped.
    */
   public static void log(String aMessage)
   {
      println(aMessage);
   }

   /**
    * The "-->" marker is printed before the level goes up, so it sits at the outer indentation.
    */
   public static void indent ()
   {
      if (dbg == null) return;
      println ("-->");
      dbg.dindent ();
   }

   /**
    * The level goes down before "<--" is printed, so the marker lines up with its matching "-->".
    */
   public static void outdent ()
   {
      if (dbg == null) return;
      dbg.doutdent ();
      println ("<--");
   }


   //---------------------------------------------------------------- println
   /**
   * Prints a line separator to the current printstream if the Debug object
   * has been started.
   *
   * @see #println(String)
   */
   public static void println ()
   {
      if (dbg == null) return;
      dbg.dprintln ();
   }

   /**
    * Writes to a numbered logger whether or not the default logger is started; an unknown number
    * goes to System.out as an error line.
    */
   public static void println (int debugFileNumber, String message)
   {
      Debug d = (Debug) debugNumToDebugHash.get (debugFileNumber);
      if (d == null)
      {
         System.out.println ("Error: Attempt to send Debug message to non-started log file number " + debugFileNumber + ": " + message);
         return;
      }
      d.dprintln (message);
   }


   //---------------------------------------------------------------- println
   /**
   * Prints a String to the current printstream if the Debug object
   * has been started.
   *
   * @param s the String to be printed.
   * @see #print(String)
   */
   public static void println (String s)
   {
      if (dbg == null) return;
      dbg.dprintln (s);
   }


   //---------------------------------------------------------------- println
   /**
   * Prints an Object to the current printstream if the Debug object
   * has been started.
   *
   * @param obj the Object to be printed.
   * @see #print(Object)
   */
   public static void println (Object obj)
   {
      if (dbg == null) return;
      dbg.dprintln (obj);
   }


   //-------------------------------------------------------------- hexdump
   /**
   * Prints out a subsection of a byte array in hex to the current
   * print stream if the Debug object has been started.
   *
   * @param data the byte array to be printed.
   * @param offset the index within <b>data</b> at which to begin printing.
   * @param length the number of bytes to print.
   */
   public static void hexdump (byte[] data, int offset, int length)
   {
      if (dbg == null) return;
      dbg.dhexdump (data, offset, length);
   }


   //-------------------------------------------------------------- hexdump
   /**
   * Prints out a byte array in hex to the current print stream if the Debug
   * object has been started.
   *
   * @param data the byte array to be printed.
   */
   public static void hexdump (byte[] data)
   {
      if (dbg == null) return;
      dbg.dhexdump (data);
   }


   //--------------------------------------------------------- printStackTrace
   /**
   * Prints out the stack trace for the given Throwable if the Debug object
   * has been started.
   *
   * @param e the Throwable whose stack trace is printed.
   */
   public static void printStackTrace (Throwable e)
   {
      if (dbg == null) return;
      dbg.dprintStackTrace (e);
   }


   //------------------------------------------------------------------ assert
   /**
   * Prints an assertion failure with the current stack trace if the given
   * condition is false and the Debug object has been started.
   *
   * @param b a boolean.
   */
   public static void assert_ (boolean b)
   {
      if (dbg == null) return;
      dbg.dassert (b);
   }


   //------------------------------------------------------------ listProperties
   /**
   * Prints out the Properties in the Property list if the Debug
   * object has been started.
   *
   * @param p the Properties object to list.
   */
   public static void listProperties (Properties p)
   {
      if (dbg == null) return;
      dbg.dlistProperties (p);
   }


   //------------------------------------------------------------- timeStamp
   /**
   * Prints a timestamp on the current print stream if the Debug
   * object has been started.
   */
   public static void timeStamp ()
   {
      if (dbg == null) return;
      dbg.dtimeStamp ();
   }


   //------------------------------------------------------------ printMemory
   /**
   * Prints the current state of free and total memory on the current print
   * stream if the Debug object has been started.
   */
   public static void printMemory ()
   {
      if (dbg == null) return;
      dbg.dprintMemory ();
   }


   //------------------------------------------------------------ getPrintWriter
   /** Returns the PrintWriter of the Debug object, if it is started. */
   public static PrintWriter getPrintWriter ()
   {
      // Returns null while stopped, so callers must check before writing.
      if (dbg == null) return null;
      return dbg.dgetPrintWriter ();
   }



   //--------------------------------------------------------------------------
   public Debug (PrintWriter pw)
   {
      out = pw;
      rt = Runtime.getRuntime ();
   }


   //--------------------------------------------------------------------------
   public Debug (OutputStream os)
   {
      out = new PrintWriter (os);
      rt = Runtime.getRuntime ();
   }


   //------------------------------------------------------------ getPrintWriter
   /** Returns the PrintWriter of the Debug object */
   public PrintWriter dgetPrintWriter ()
   {
      return out;
   }

   //------------------------------------------------------------------- print
   /**
   * Prints a String to the current printstream.
   * @param s the String to be printed.
   * @see #println(String)
   */
   public void dprint (String s)
   {
      // Every print flushes at once, so the output is complete even if the program dies right
      // after.
      out.print (s);
      out.flush ();
   }


   //------------------------------------------------------------------- print
   /**
   * Prints an Object to the current printstream.
   * @param obj the Object to be printed.
   * @see #println(Object)
   */
   public void dprint (Object obj)
   {
      out.print (obj);
      out.flush ();
   }


   //---------------------------------------------------------------- println
   /**
   * Prints a line separator to the current printstream.
   * @see #println(String)
   */
   public void dprintln ()
   {
      out.println ();
      out.flush ();
   }


   //---------------------------------------------------------------- println
   /**
   * Prints a String to the current printstream.
   * @param s the String to be printed.
   * @see #print(String)
   */
   public void dprintln (String s)
   {
      // Only this overload indents; the Object and empty println forms always start at column
      // zero.
      if (indentLevel > 0)
         printIndenting (out);
      out.println (s);
      out.flush ();
   }


   /**
    * Builds indentLevel copies of two spaces; for example, level 3 gives six spaces.
    */
   private void printIndenting (PrintWriter aPrintStream)
   {
      StringBuffer ind = new StringBuffer ();
      for (int i=0; i<indentLevel; i++)
         ind.append ("  ");
      aPrintStream.print (ind.toString ());
   }


   //---------------------------------------------------------------- println
   /**
   * Prints an Object to the current printstream.
   * @param obj the Object to be printed.
   * @see #print(Object)
   */
   public void dprintln (Object obj)
   {
      out.println (obj);
      out.flush ();
   }


   //-------------------------------------------------------------- hexdump
   /**
   * Prints out a subsection of a byte array in hex to the current
   * print stream.
   *
   * @param data the byte array to be printed.
   * @param offset the index of the first byte to print.
   * @param length the number of bytes to print.
   */
   public void dhexdump (byte data[], int offset, int length)
   {
      // A null array or zero length prints nothing at all, not even an empty line.
      if (data == null) return;
      if (length == 0) return;
      // Locking on the writer keeps other threads' prints from cutting into the dump.
      synchronized (out)
      {
         int i=0;
         for (; i<length; i++)
         {
            // Reads data[offset] through data[offset+length-1], and the caller must keep that
            // range inside the array. Each line holds 20 values.
            out.print (Fmt.fmt (data[i + offset], 2, 5) + " ");
            if ((i % 20) == 19)
            {
               out.println ();
            }
         }
         // A dump of 45 bytes ends with 5 values on the last line, which this println closes; a
         // dump of 40 bytes already ended with a newline.
         if ((i % 20) != 0) out.println ();  // for last line if not full
      }
      out.flush ();
   }


   //-------------------------------------------------------------- hexdump
   /**
   * Prints out a byte array in hex to the current print stream.
   *
   * @param data the byte array to be printed.
   */
   public void dhexdump (byte[] data)
   {
      if (data == null) return;
      dhexdump (data, 0, data.length);
   }


   //--------------------------------------------------------- printStackTrace
   /**
   * Prints out the stack trace for the given Throwable
   *
   * @param e the Throwable whose stack trace is printed.
   */
   public void dprintStackTrace (Throwable e)
   {
      // Puts the current thread's name first so traces from different threads can be told apart.
      out.println ("" + Thread.currentThread () + ":");
      e.printStackTrace (out);
      out.flush ();
   }


   //------------------------------------------------------------------ assert
   /**
   * Prints an assertion failure with the current stack trace if the given
   * condition is false.
   *
   * @param b a boolean.
   */
   public void dassert (boolean b)
   {
      if (!b)
      {
         out.println ("assertion failed:");
         // The Throwable is created only to record the caller's stack; nothing is thrown.
         new Throwable ().printStackTrace (out);
         out.flush ();
      }
   }


   //------------------------------------------------------------ listProperties
   /**
   * Prints out the Properties in the Property list.
   *
   * @param p the Properties object to list.
   */
   public void dlistProperties (Properties p)
   {
      p.list (out);
   }


   //------------------------------------------------------------- timeStamp
   /**
   * Prints a timestamp on the current print stream
   */
   public void dtimeStamp ()
   {
      Date d = new Date ();
      // Prints the stamp with no newline so the next message follows it on the same line.
      dprint(DateUtils.getDateFormatInstance().format(d) + ": ");
   }


   //------------------------------------------------------------ printMemory
   /** Prints the current state of free and total memory on the current print stream. */
   public void dprintMemory ()
   {
      dprintln ("free memory: " + rt.freeMemory ()
                               + ", total memory: " + rt.totalMemory ());
   }


   /**
    * Zero means no earlier benchmark, so the first call reports 0 ms.
    */
   private static long last = 0;
   /**
    * Prints to System.err the milliseconds since the last call, whether or not Debug is started.
    */
   static public void benchmark (int num)
   {
      long now = System.currentTimeMillis ();
      if (last == 0) last = now;
      System.err.println ("Benchmark " + num + ": " + (now - last));
      last = now;
   }
}
