package ca.ralvivio.util1.file;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

/** Utilities for working with files and other such things. */
public final class FileUtil {
  private static final Logger logger = Logger.getLogger(FileUtil.class.getName());

  private FileUtil() {
    throw new UnsupportedOperationException();
  }

  /**
   *  Recursively copies one file or directory to another file or directory.
   *  
   *  @param in the file or directory to copy. If this is a file, then out must not be a directory.
   *  If this is a directory, then out must be a directory or must not exist.
   *  @param out the destination for the copy.
   *  @throws IOException if there is a problem with it all. */
  public static void copyFileRecursive(final File in, final File out) throws IOException {
    if (in.isDirectory() && out.exists() && (! out.isDirectory())) {
      throw new IllegalArgumentException("in " + in + " is a directory and out " + out + " is not");
    }

    if ((! in.isDirectory()) && out.isDirectory()) {
      throw new IllegalArgumentException("out " + out + " is a directory and in " + in + " is not");
    }

    if (in.isDirectory()) {
      if (! out.exists()) {
        out.mkdir();
      }
      
      for (File fin: in.listFiles()) {
        File fout = new File(out, fin.getName());
        FileUtil.copyFileRecursive(fin, fout);
      } // end of "for each file in directory to copy
    } else {
      if (! out.exists()) {
        out.createNewFile();
      }
      FileUtil.copyFile(in, out);
    } // end of "If the file to copy is a directory..."
  } // end of copyFileRecursive

  /** copies a simple file from one place to another. 
   * 
   * @param in the file to copy as the source.
   * @param out the destination for the copy */
  public static void copyFile(final File in, final File out) throws IOException {
    FileChannel inChannel = null;
    FileChannel outChannel = null;
    
    try {
      inChannel = new FileInputStream(in).getChannel();
      outChannel = new FileOutputStream(out).getChannel();
      inChannel.transferTo(0, inChannel.size(), outChannel);
    } catch(IOException e) {
      throw e;
    } finally {
      try {
        if(inChannel != null) {
          inChannel.close();
        }
      } catch(IOException e) { }
      
      try {
        if (outChannel != null) {
          outChannel.close();
        }
      } catch(IOException e) { }
    }

  } // end of copyFile

  public static boolean strToFile(final String f, final String s) {
    Writer out = null;
    
    try {
      out = new FileWriter(f);
      out.write(s, 0, s.length());
      out.flush();
    } catch (IOException ioProblem) {
      return false;
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {}
      }
    }
    return true;
  } // end of wtite the str to a file.

  public static String[] unzip(final byte[] theZipBytes, final String destination) {
    return unzip(new ByteArrayInputStream(theZipBytes), destination);
  }

  public static String[] unzip(final InputStream inputStream, final String destination) {
    ZipInputStream zip = null;
    List<String> lstNames = new ArrayList<String> ();

    try {
      zip = new ZipInputStream(inputStream);
      ZipEntry item;
      FileOutputStream outputStream = null;
      while ((item = zip.getNextEntry()) != null) {
        // Les lignes sont ajoutées
        try {
          // entries whose path leaves the destination are skipped
          if (!isInsideDestination(destination, new File(destination, item.getName()))) {
            continue;
          }
          if (item.isDirectory()) {
            File newdir = new File(destination, item.getName());
            newdir.mkdirs();
          } else {
            String toAdd = "";
            if (item.getName().indexOf("/") > -1) {
              toAdd = item.getName().substring(0, item.getName().lastIndexOf("/"));
            }
            File file = new File(destination, toAdd);
            if (!file.exists()) {
              file.mkdirs();
            }

            outputStream = new FileOutputStream (new File(destination, item.getName()));
            int theByte;;
            while ((theByte = zip.read()) > -1) {
              outputStream.write(theByte);
            }
            lstNames.add(item.getName());
            outputStream.flush();
          }
        } catch(Exception e) {
          FileUtil.logger.log(Level.SEVERE, "Exception on unzip(" + inputStream + ", " + destination + ")", e);
        } finally {
          try {
            if (outputStream != null) {
              outputStream.close();
            }
          } catch(Exception f) {
            
          }
        }
      }
    } catch(Exception e) {
      FileUtil.logger.log(Level.SEVERE, "erreur", e);
    } finally {
      try {
        inputStream.close();
        zip.close();
      } catch(IOException e) {
      }
    }
    String[] names = new String[lstNames.size()];
    lstNames.toArray(names);
    return names;
  } // end of dezipping the source archive into a local destination.

  /** Tells whether the target of an archive entry stays inside the destination directory. */
  private static boolean isInsideDestination(final String destination, final File target) throws IOException {
    String base = new File(destination).getCanonicalPath() + File.separator;
    return target.getCanonicalPath().startsWith(base);
  }

  public static String[] unzip(final String zipFile, final String destination) {
    String[] names = new String[0];
    try {
      names = unzip(new FileInputStream(zipFile), destination);
    } catch (Exception e) {
      FileUtil.logger.log(Level.SEVERE, "erreur", e);
    }
    return names;
  }

  /** deletes this file or directory.
   *
   * @param file the file or directory to delete.  If this is a directory, then the directory
   * and all of its contents are deleted. */
  public static void deleteFile(final File file) {
    File lstFile[] = file.listFiles();
    if (lstFile != null) {
      for(int i = 0; i < lstFile.length; i++) {
        if(lstFile[i].isDirectory()) {
          FileUtil.deleteFile(lstFile[i]);
        } else {
          lstFile[i].delete();
        }
      }
    }
    file.delete();
  } // end of removing a file from the storage.

  public static boolean renameFile(final String from, final String to) {
    boolean b = false;
    File f = new File(from);
    if(!f.exists()) {
      return b;
    }
    File ft = new File(to);
    if(ft.exists()) {
      b = ft.delete();
    } else {
      b = true;
    }
    if(b) {
      b = f.renameTo(ft);
    }
    return b;
  } // end of rename the file.

  public static boolean renameFile(final File f, final File ft) {
    boolean b = false;
    if(!f.exists()) {
      return b;
    }
    if(ft.exists()) {
      b = ft.delete();
    } else {
      b = true;
    }
    if(b) {
      b = f.renameTo(ft);
    }
    return b;
  } // end of rename the file (using the constructs.

  /**
   * Reads the File denoted by the specified abstract path name into a byte array.
   * @param file
   * @return the array of bytes. 
   * @throws IOException 
   */
  public static byte[] readFileAsByteArray(File file) throws IOException {
    FileInputStream fis = new FileInputStream(file);
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    byte[] buf = new byte[1024];
    try {
      for (int readNum; (readNum = fis.read(buf)) != -1;) {
        bos.write(buf, 0, readNum);
        // Writes len bytes from the specified byte array starting at offset off to this byte array output stream.
      }
    } finally {
      fis.close();
    }
    return bos.toByteArray();
  }

  public static String readFileAsString(File file) throws IOException {
    FileReader reader = new FileReader (file);
    StringWriter writer = new StringWriter((int)file.length());
    char[] buf = new char[1024];
    try {
      int readNum;
      while ((readNum = reader.read(buf)) != -1) {
        writer.write(buf, 0, readNum);
      }
    } finally {
      reader.close();
    }
    
    return writer.toString();
  }

  public static byte[] readImage(File file) throws IOException {
    ImageInputStream iis = ImageIO.createImageInputStream (file);
    byte[] b = new byte[(int) file.length()];
    iis.readFully(b);
    iis.close();
    return b;
  }

} // end of utility for the file manipulation.
