/*
 * Reads and writes map files under one directory on the server's filesystem, and creates that
 * directory at construction if it is absent. getSavedMapNames lists the sorted names of files
 * ending in ".gmf" or ".gmz". getMapFile turns a name into a File and rejects any name whose
 * canonical path falls outside the directory. saveMapFile writes a string through that check and
 * compresses it with raw deflate when the name ends in ".gmz".
 */
package com.velvedex.topoviz.bean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * This class is responsible for reading and writing map files to a specific
 * servers filesystem
 */
public class ServerMapDAO
{
  private File m_MapsDirectory;

  public ServerMapDAO(File mapsDirectory) throws FileNotFoundException
  {
    m_MapsDirectory = mapsDirectory;

    // mkdir creates only one level, so if the parent directory is missing too, construction fails
    // with FileNotFoundException.
    if (m_MapsDirectory.exists() == false)
    {
      if (mapsDirectory.mkdir() == false)
      {
        throw new FileNotFoundException("Maps directory does not exist and cannot be created.");
      }
    }
  }

  public String[] getSavedMapNames()
  {
    String[] retValue;

    if (m_MapsDirectory.exists() && m_MapsDirectory.isDirectory())
    {
      File[] files = m_MapsDirectory.listFiles(new FilenameFilter()
      {
        public boolean accept(File dir, String name)
        {
          if (name.endsWith(".gmf") || name.endsWith(".gmz"))
          {
            return true;
          }
          else
          {
            return false;
          }
        }
      });

      retValue = new String[files.length];

      for (int i = 0; i < files.length; i++)
      {
        retValue[i] = files[i].getName();
      }

      // Names sort in String natural order, which is case-sensitive: "Zeta.gmf" sorts before
      // "alpha.gmf".
      Arrays.sort((Object[])retValue);
    }
    else
    {
      retValue = new String[0];
    }

    return retValue;
  }

  public File getMapFile(String mapName)
  {
    File mapFile = new File(m_MapsDirectory, mapName);

    if (isInMapsDirectory(mapFile) == false)
    {
      throw new IllegalArgumentException("Invalid map name: " + mapName);
    }

    return mapFile;
  }

  private boolean isInMapsDirectory(File file)
  {
    try
    {
      String base = m_MapsDirectory.getCanonicalPath();
      String path = file.getCanonicalPath();
      // The separator is appended so that a sibling such as "maps2" does not count as inside
      // "maps". The length check rejects the directory itself, for example the name ".".
      String prefix = base.endsWith(File.separator) ? base : base + File.separator;

      return path.startsWith(prefix) && path.length() > prefix.length();
    }
    catch (IOException e)
    {
      // A failure to resolve either path counts as outside, so getMapFile rejects the name.
      return false;
    }
  }

  public void saveMapFile(String mapName, String mapData) throws IOException
  {
    File mapFile = getMapFile(mapName);

    Writer writer;

    // .gmz maps are stored as raw deflate data
    if (mapName.endsWith(".gmz"))
    {
      // Deflater(5, true) selects level 5 with nowrap, so no zlib header or checksum is written.
      // This writer and FileWriter both use the platform default charset.
      writer = new OutputStreamWriter(new DeflaterOutputStream(new FileOutputStream(mapFile), new Deflater(5, true)));
    }
    else
    {
      writer = new FileWriter(mapFile);
    }

    writer.write(mapData, 0, mapData.length());
    // close flushes the writer and, for .gmz files, finishes the deflate stream, so the file is
    // complete only after this returns.
    writer.close();
  }

}
