package de.pririvio.tec.android.v4;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Helper class to compress files on the Android platform.
 */
public class TecCompressionHelper {

	/**
	 * Buffer size used when reading and writing streams.
	 */
	public static int BUFFER_SIZE = 1024;

	/**
	 * Compress an entire directory (including all subdirectories).
	 * 
	 * @param in_dir input directory
	 * @param out_file output file
	 * @return true if succeeds, false otherwise
	 */
	public static boolean zipDirectory(String in_dir, String out_file) {
		boolean success = true;
		try {
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(out_file)));
			success = zipDirectorySub(new File(in_dir), new File(in_dir), out);
			out.flush();
			out.close();
		}
		catch (Exception ex) {
			success = false;
		}
		return success;
	}
	
	/**
	 * Walks f recursively and writes each file as an entry named relative to base, e.g. base "/a"
	 * and file "/a/b/c.txt" gives "b/c.txt". Directories get no entry of their own, so empty
	 * directories are not stored.
	 */
	private static boolean zipDirectorySub( File f, File base, ZipOutputStream out ) {
		boolean success = true;
		BufferedInputStream bis = null;
		byte[] data = new byte[BUFFER_SIZE];
	    try {
	      File[] files = f.listFiles();
	      // listFiles returns null for a non-directory or on I/O error; both count as success with
	      // nothing written.
	      if (files == null)
	    	  return success;
	      if (files.length == 0)
	    	  return success;
	
	      for (int i = 0; i < files.length; i++) {
	        if (files[i].isDirectory()) {
	        	// A failure inside a subdirectory reaches the caller.
	        	success &= zipDirectorySub( files[i], base, out );
	        } else {
	          FileInputStream fi = new FileInputStream(files[i]);
	          bis = new BufferedInputStream(fi, BUFFER_SIZE);
	          ZipEntry entry = new ZipEntry(files[i].getPath().substring(base.getPath().length()+1));
	          out.putNextEntry(entry);
	          int count;
	          while ((count = bis.read(data, 0, BUFFER_SIZE)) != -1) {
	            out.write(data, 0, count);
	          }
	          bis.close();
	        }
	      }
	    }
	    catch (Exception err) {
	    	success = false;
	    }
		return success;
	  }

	
	/**
	 * Unzip any zip file.
	 * @param in_file input zip file
	 * @param out_dir output directory
	 * @return true if succeeds, false otherwise
	 */
	public static boolean unzipDirectory(String in_file, String out_dir) {
		boolean success = false;
		try {
			// The target directory is created if absent before any entry is extracted.
			ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(in_file),BUFFER_SIZE));
		    File top = new File(out_dir);
		    if(!top.isDirectory()) {
		    	top.mkdirs();
		    }
		    // A corrupt entry or one outside top makes unzipDirectorySub, and so this, fail.
		    success = unzipDirectorySub(in, top);
		    in.close();
		}
		catch (Exception ex) {
			success = false;
		}
		return success;
	}
	
	/**
	 * Utility function to unzip a zip stream into a directory
	 * @param in The zipinputstream to unzip
	 * @param top The directory to put unzipped files
	 * @return true if all entries were read, false otherwise
	 */
	private static boolean unzipDirectorySub( ZipInputStream in, File top) {
		boolean success = false;
		try {
			
			byte[] buffer = new byte[BUFFER_SIZE];
		    ZipEntry ze;
		  
		    while( (ze = in.getNextEntry()) != null ) {
		    	// Entry names are joined to top and then checked below, so names such as "../x"
		    	// that resolve outside top are rejected before any write.
		    	String fname = top + File.separator + ze.getName();
		        File fe = new File(fname);
		        if (!isWithinDirectory(top, fe)) {
		        	throw new IOException("Zip entry outside of target directory: " + ze.getName());
		        }
		        if (ze.isDirectory()) {
		          if (!fe.isDirectory()) {
		        	  fe.mkdirs();
		          }
		        }
		        else {
		          File pe = fe.getParentFile();
		          if (pe != null) {
		            if (!pe.isDirectory()) {
		        	  pe.mkdirs();
		            }
		          }
		 
		          FileOutputStream out = new FileOutputStream(fe, false);
		          BufferedOutputStream to = new BufferedOutputStream(out,BUFFER_SIZE);
		          // A read error inside one entry stops the extraction; the partial file is still
		          // flushed and closed.
		          try {
		        	  int size;
		        	  while ((size = in.read(buffer,0,BUFFER_SIZE)) != -1) {
		        		  to.write(buffer, 0, size);
		        	  }
		        	  in.closeEntry();
		          } 
		          finally {
		        	  to.flush();
		        	  to.close();
		          }
		        }
		    }
		    success = true;
		}
		catch (Exception ex) {
			success = false;
		}
	    return success;
	}

	/**
	 * Checks whether a file lies inside the given directory.
	 * @param dir The directory
	 * @param file The file to check
	 * @return true if file is dir or lies below dir, false otherwise
	 * @throws IOException
	 */
	private static boolean isWithinDirectory(File dir, File file) throws IOException {
		// Canonical paths resolve ".." and symlinks, so the comparison is done on real locations.
		String dirPath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (filePath.equals(dirPath)) {
			return true;
		}
		// The trailing separator stops a sibling such as "/data/outX" from matching dir
		// "/data/out".
		if (!dirPath.endsWith(File.separator)) {
			dirPath += File.separator;
		}
		return filePath.startsWith(dirPath);
	}
	
	/**
	 * Compresses the given files into a zip file, each stored under its file name only.
	 * 
	 * @param _files paths of the files to compress
	 * @param zipFile output zip file
	 * @throws IOException
	 */
	public static void zip(String[] _files, String zipFile) throws IOException {
		  BufferedInputStream origin = null;
		  ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
		    new FileOutputStream(zipFile), BUFFER_SIZE));
		  try {
		   byte data[] = new byte[BUFFER_SIZE];

		   for (int i = 0; i < _files.length; i++) {
		    FileInputStream fi = new FileInputStream(_files[i]);
		    origin = new BufferedInputStream(fi, BUFFER_SIZE);
		    try {
		     // The entry name is the text after the last "/", so "/sd/a/b.txt" is stored as
		     // "b.txt". Two inputs with the same file name produce duplicate entry names.
		     ZipEntry entry = new ZipEntry(_files[i].substring(_files[i]
		       .lastIndexOf("/") + 1));
		     out.putNextEntry(entry);
		     int count;

		     while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
		      out.write(data, 0, count);
		     }
		    } finally {
		     origin.close();
		    }
		   }
		  } finally {
		   out.close();
		  }
		 }

	/**
	 * Extracts a zip file into the given location. Errors are silently ignored.
	 * 
	 * @param zipFile input zip file
	 * @param location output directory
	 * @throws IOException
	 */
	public static void unzip(String zipFile, String location)
			throws IOException {
		int size;
		byte[] buffer = new byte[BUFFER_SIZE];

		try {
			// Ensures location + entry name forms a path, e.g. "/sd/out" plus "x.txt" gives
			// "/sd/out/x.txt".
			if (!location.endsWith("/")) {
				location += "/";
			}
			File f = new File(location);
			if (!f.isDirectory()) {
				f.mkdirs();
			}
			ZipInputStream zin = new ZipInputStream(new BufferedInputStream(
					new FileInputStream(zipFile), BUFFER_SIZE));
			try {
				ZipEntry ze = null;
				while ((ze = zin.getNextEntry()) != null) {
					String path = location + ze.getName();
					File unzipFile = new File(path);
					// An entry that would resolve outside f aborts the whole extraction. Files
					// already written stay, and the exception is swallowed below.
					if (!isWithinDirectory(f, unzipFile)) {
						throw new IOException("Zip entry outside of target directory: " + ze.getName());
					}

					if (ze.isDirectory()) {
						if (!unzipFile.isDirectory()) {
							unzipFile.mkdirs();
						}
					} else {
						// check for and create parent directories if they dont
						// exist
						File parentDir = unzipFile.getParentFile();
						if (null != parentDir) {
							if (!parentDir.isDirectory()) {
								parentDir.mkdirs();
							}
						}

						// unzip the file
						FileOutputStream out = new FileOutputStream(unzipFile,
								false);
						BufferedOutputStream fout = new BufferedOutputStream(
								out, BUFFER_SIZE);
						try {
							while ((size = zin.read(buffer, 0, BUFFER_SIZE)) != -1) {
								fout.write(buffer, 0, size);
							}

							zin.closeEntry();
						} finally {
							fout.flush();
							fout.close();
						}
					}
				}
			} finally {
				zin.close();
			}
		} catch (Exception e) {
		}

	}

}
