/*
 * Static helpers that read whole files, streams and zip archives into byte arrays, write strings
 * or bytes to files and walk directory trees collecting names that end with a given suffix. Zip
 * reading maps each entry name to its bytes by running the stream reader once per entry. The
 * directory walkers add the matches of one directory first and then recurse into its
 * subdirectories, appending to a Vector the caller may supply.
 */
package com.welveto.wt.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Utility class for File handling
 */
public class FileUtil {

  public static byte[] ReadFile(String fileName) throws IOException {
    InputStream in = new FileInputStream(fileName);
    // Sized by available() and filled with one read call, so the result length is whatever
    // available() reported for the opened file.
    byte[] data = new byte[in.available()];
    in.read(data);
    in.close();
    return data;
  }

  public static byte[] ReadStream(InputStream stream) throws IOException {
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    int nRead;
    byte[] data = new byte[100];
    // Reads in 100-byte chunks until read returns -1, copying only the bytes actually read.
    while ((nRead = stream.read(data)) > 0) {
      buffer.write(data, 0, nRead) ;
    }
    buffer.flush();
    byte[] result = buffer.toByteArray();
    buffer.close();
    return result;
  }

  public static HashMap ReadZipFile(String fileName) throws IOException {
    InputStream in = new FileInputStream(fileName);
    HashMap result = ReadZipStream(in);
    in.close();
    return result;
  }

  public static HashMap ReadZipStream(InputStream in) throws IOException {
    ZipInputStream zip = new ZipInputStream(in);
    HashMap result = new HashMap();
    ZipEntry entry = null;
    // ZipInputStream reports end of stream at the end of each entry, so ReadStream takes exactly
    // one entry's bytes; a repeated entry name overwrites the earlier bytes.
    while ((entry = zip.getNextEntry()) != null) {
      byte[] data = FileUtil.ReadStream(zip);
      result.put(entry.getName(), data);
    }
    zip.close();
    return result;
  }

  public static void WriteFile(String fileName, String doc) throws IOException {
    OutputStream out = new FileOutputStream(fileName);
    // getBytes uses the platform default charset, and an existing file is overwritten.
    out.write(doc.getBytes());
    out.close();
  }

  public static void WriteFile(String fileName, byte[] data) throws IOException {
    OutputStream out = new FileOutputStream(fileName);
    out.write(data);
    out.close();
  }

  public static void DisplayFileNamesFromDirectories(String directory, String extension)
  {
    Vector v = GetFileNamesFromDirectories(directory, extension);
    Enumeration elements = v.elements();
    while(elements.hasMoreElements())
    {
      System.out.println(elements.nextElement());
    }
  }

  public static Vector GetFileNamesFromDirectories(File aFile, String extension) {
    Vector allFiles = new Vector();
    GetFileNamesFromDirectory(aFile, extension, allFiles);
    return allFiles;
  }

  public static Vector GetFileNamesFromDirectories(String directory, String extension)
  {
    File f1 = new File(directory);
    Vector allFiles = GetFileNamesFromDirectories(f1, extension);
    return allFiles;
  }

  public static void GetFileNamesFromDirectory(File aFile, String extension,
    Vector allFiles)
  {
    File[] files = aFile.listFiles();
    // The directory path goes first and its matches follow indented by two spaces, giving an
    // outline where each path heads its own files; listFiles returns null for a non-directory, so
    // aFile must be a readable directory.
    allFiles.addElement(aFile.getPath());
    for (int i = 0; i < files.length; i++)
    {
      // Plain suffix test: directories match too, and an empty extension matches every entry.
      if (files[i].getName().endsWith(extension))
      {
        allFiles.addElement("  "+files[i].getName());
      }
    }
    for (int i = 0; i < files.length; i++)
    {
      if (files[i].isDirectory())
      {
        GetFileNamesFromDirectory(files[i], extension, allFiles);
      }
    }
  }

  public static long GetLastModificationDateFromFile(String fileName) {
  	File file = null;
  	try {
    		file = new File(fileName);
  	}
  	catch (Exception e) {
  		file = null;
  	}
  	// lastModified itself gives 0 for a missing file, so 0 means either no usable name or no such
  	// file.
  	if (file == null) {
  		return 0;
  	}
  	return file.lastModified();
  }


  public static void GetOnlyFileNamesFromDirectory(String directory, String extension,
  	Vector allFiles, boolean isRecursive) {
    File aFile = new File(directory);
    GetOnlyFileNamesFromDirectory(aFile, extension, allFiles, isRecursive);
  }

  public static void GetOnlyFileNamesFromDirectory(File aFile, String extension,
          Vector allFiles, boolean isRecursive)
  {
    File[] files = aFile.listFiles();
    for (int i = 0; i < files.length; i++)
    {
      // Only names are stored, without paths, so equal names from different subdirectories appear
      // twice; matching directories are listed only when recursing.
      if (files[i].getName().endsWith(extension)
        && (!files[i].isDirectory() || isRecursive))
      {
        allFiles.addElement(files[i].getName());
      }
    }
    for (int i = 0; i < files.length; i++)
    {
      if (files[i].isDirectory() && isRecursive)
      {
        GetOnlyFileNamesFromDirectory(files[i], extension, allFiles, isRecursive);
      }
    }
  }


  public static void main(String[] args)
  {
    // Expects a directory and a suffix; any other argument count prints nothing.
    if (args.length == 2)
    {
      DisplayFileNamesFromDirectories(args[0], args[1]);
    }
  }
}
