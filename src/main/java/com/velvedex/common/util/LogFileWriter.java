/*
 * Size-limited log writer. String and Object output goes to an inner PrintWriter on a FileWriter
 * and is counted. When the running character count passes the limit, the file is closed, renamed
 * to a numbered copy and reopened. The PrintWriter superclass is given a writer that discards
 * everything, so only the overrides here reach the file. println of objects and strings adds a
 * timestamp. The primitive and char-array overloads write straight to the inner writer.
 */
package com.velvedex.common.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Date;

/**
 * This is a lightweight Log file appender that rolls over once the
 * number of characters written exceeds the size given to the constructor.
 */
public class LogFileWriter extends PrintWriter {
   /**
    * Discards all output; it exists only to satisfy the superclass constructor.
    */
   private static class NullWriter extends Writer {
      public void write(char[] cbuf, int off, int len) throws IOException {
      }
      
      public void flush() throws IOException {
      }
      
      public void close() throws IOException {
      }
   }
   
  private String logFileName;
  private String baseFile;

  private FileWriter fw;

  private PrintWriter pw;

  /**
   * Zero turns rotation off; the constructor always replaces this default.
   */
  private long maxSize = 1000000;

  /**
   * Counts characters, not bytes, written since the last rotation.
   */
  private int numBytesWritten;

  /**
   * Suffix of the most recent rotated copy; it wraps back to 1 after the configured maximum.
   */
  private int logFileNum = 0;

  private boolean appendLogFiles = true;
  /**
   * Read once when the class loads; when true, println adds the current thread to each line.
   */
  private static final boolean printThread = com.velvedex.response.dblayer.ConfigRepository.getBooleanProperty("server.props", "debug.printthread", false);
  
  public LogFileWriter(String name, int max_file_size) throws IOException {
    super(new NullWriter());
    maxSize = max_file_size;
    logFileName = name;
    baseFile = name;
    initFile(name);
  }

  /**
   * An existing file of this name is first moved to name.0, so opening app.log moves an old
   * app.log to app.log.0 and starts a new file.
   */
  private void initFile(String name) throws IOException {
    File file = new File(name);
    if(file.exists()) {
      file.renameTo(new File(name + ".0"));
    }
    
    if(appendLogFiles) {
      fw = new FileWriter(name, true);
    } else {
      fw = new FileWriter(name);
    }
    pw = new PrintWriter(fw);
  }

  public void print(String param) {
    printInternal(param);
  }

  public void print(Object param) {
    printInternal(param);
  }

  /**
   * A null param counts as 4 characters, since it becomes "null". A failed rotation is reported on
   * standard output, and the counter is still reset to zero.
   */
  public synchronized void printInternal(Object param) {
    pw.print(param);
    pw.flush();

    numBytesWritten += ("" + param).length();
    if(maxSize != 0) {
      if(numBytesWritten > maxSize) {
        try {
          rotateFiles();
        } catch(Exception ex) {
          System.out.println("ERROR! Could not roll logfile: "
                             + logFileName);
          ex.printStackTrace();
        }
        numBytesWritten = 0;
      }
    }
  }
  
  /**
   * Empty because printInternal already flushes after every write.
   */
  public void flush() {
  }

  /**
   * With a limit of 10, the eleventh rotation gives logFileNum 11, deletes app.log.1, resets to 1
   * and renames the current file to app.log.1, so copies cycle through suffixes 1 to 10.
   */
  private void rotateFiles() throws IOException {
    logFileNum++;
    close();
    
    File curFile = new File(logFileName);
    
    // Looked up on every rotation, with a default of 10.
    int maxLogFiles = 
      com.velvedex.response.dblayer.ConfigRepository.getIntegerProperty("server.props",
                                                                   "server.logging.maxlogfiles", 10);
                                                                                                      

    if(logFileNum > maxLogFiles) {
      int oldFile = logFileNum - maxLogFiles;
      File file = new File(logFileName + "." + oldFile);
      file.delete();
      logFileNum = 1;
    }
      
    curFile.renameTo(new File(baseFile + "." + logFileNum));
    initFile(logFileName);
  }
  

  public void println(Object param) {
    // A parameter that renders as an empty string produces a bare newline with no timestamp; null
    // renders as "null" and gets a full line.
    if(("" + param).equals("")) {
      printInternal("\n");
    } else {
      // The whole line is built first and passed to printInternal once, so it is written and
      // counted as one piece.
      StringBuffer sb = new StringBuffer();
      // Date formatting runs under the shared DateUtils.dateMutex lock.
      synchronized(DateUtils.dateMutex) {
        String theDate = null;
        try {
          theDate = new Date().toString();
        } catch(Throwable t) {
          theDate = "Could not get date (" + t.getMessage() + ")";
        }
      
        sb.append(theDate).append(": ");
      }
      if(printThread) {
        sb.append(Thread.currentThread().toString()).append(": ");
      }
      
      sb.append(param).append("\n");
      printInternal(sb.toString());
    }
  }

  public void println(String param) {
    println((Object)param);
  }

  /**
   * Closes the inner writer, then the FileWriter; errors are printed, not thrown. rotateFiles
   * calls this before renaming.
   */
  public void close() {
    try {
      pw.close();
      fw.close();
    } catch(Exception ex) {
      System.out.println("ERROR! Could not close logfile: "
                         + logFileName);
      ex.printStackTrace();
    }
  }
  
  /**
   * Manual check: builds a writer with a 5000-character limit and forces one rotation.
   */
  public static final void main(String[] args) throws Exception {
    Debug.start();
    LogFileWriter fifa 
      = new LogFileWriter("/home/devuser/dev/java/com/velvedex/response/log/NCI_server.log", 5000);
    fifa.rotateFiles();
  }
  
  public boolean checkError() {
    return pw.checkError();
  }
  public void write(int c) {
    pw.write(c);
  }
  public void write(char[] a, int a2, int a3) {
    pw.write(a, a2, a3);
  }
  public void write(char[] a) {
    pw.write(a);
  }
  public void write(String a, int a2, int a3) {
    pw.write(a, a2, a3);
  }
  public void write(String a) {
    pw.write(a, 0, a.length());
  }
  public void print(boolean a) {
    pw.print(a);
  }
  public void print(char a) {
    pw.print(a);
  }
  public void print(int a) {
    pw.print(a);
  }
  public void print(long a) {
    pw.print(a);
  }
  public void print(float a) {
    pw.print(a);
  }
  public void print(double a) {
    pw.print(a);
  }
  public void print(char[] a) {
    pw.print(a);
  }
  /**
   * Routes through println(Object) with an empty string, so only a newline is written.
   */
  public void println() {
    println((Object) "");
  }
  /**
   * These overloads write straight to the inner writer, with no timestamp, no flush and no count
   * toward rotation.
   */
  public void println(boolean a) {
    pw.println((Object) ("" + a));
  }
  public void println(char a) {
    pw.println((Object) ("" + a));
  }
  public void println(int a) {
    pw.println((Object) ("" + a));
  }
  public void println(long a) {
    pw.println((Object) ("" + a));
  }
  public void println(float a) {
    pw.println((Object) ("" + a));
  }
  public void println(double a) {
    pw.println((Object) ("" + a));
  }
  public void println(char[] a) {
    pw.println(a);
  }
}
