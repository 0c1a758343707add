package ru.valrotro.common.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;

/**
 * Static file helpers only; not instantiable.
 */
public final class FileUtils {
	// private constructor to ensure, that it is not possible to create an
	// instance of this class.
	private FileUtils() {
	};

	/**
	 * Copies file from source to destination. The file will be copied only if
	 * the source and destination file locations are different.
	 * 
	 * @param source
	 *            name of the source file
	 * @param destination
	 *            name of the destination file
	 */
	public static void copyFile(String source, String destination)
			throws FileNotFoundException, IOException {
		RandomAccessFile sourceRaf = null;
		RandomAccessFile destinationRaf = null;
		try {
			// check if the source and destination file locations are different.
			// The copy wil be made only in this case.
			File sourceFile = null;
			File destinationFile = null;
			try {
				sourceFile = new File(source);
				// Canonical paths resolve links and "..", so two spellings of the same file
				// compare equal and are not copied onto themselves.
				source = sourceFile.getCanonicalPath();
				destinationFile = new File(destination);
				destination = destinationFile.getCanonicalPath();
			} catch (IOException e) {
				// if the exception caught during operation with the canonical
				// path,
				// use just absolute path. This is a bit "dirty" solution.
				sourceFile = new File(source);
				source = sourceFile.getAbsolutePath();
				destinationFile = new File(destination);
				destination = destinationFile.getAbsolutePath();
			}

			// if the source file location is not equals to destination - copy
			// the file.
			if (!source.equals(destination)) {
				sourceRaf = new RandomAccessFile(source, "r"); // read the file
				// as just
				// an array
				// of bytes
				destinationRaf = new RandomAccessFile(destination, "rw");
				// The whole file is read into memory, so the size must fit in an int and in the
				// heap.
				byte[] b = new byte[(int) sourceRaf.length()];
				sourceRaf.readFully(b);
				// The destination is opened "rw" without truncation, so its length is set to
				// the copied size to drop any old tail bytes.
				destinationRaf.write(b);
				destinationRaf.setLength(b.length);
			}
		} finally {
			try {
				if (sourceRaf != null)
					sourceRaf.close();
				if (destinationRaf != null)
					destinationRaf.close();
			} catch (IOException ae) {
				// ignore exception on finally block
			}
		}
	}

	/**
	 * Deserializes an object from the file to the memory.
	 * 
	 * @param fileName
	 *            name of the file to deserialize an object from
	 * @return an object that is deserialized from the file
	 */
	public static Object deSerializeObjectFromFile(String fileName)
			throws IOException, ClassNotFoundException {
		FileInputStream fIn = null;
		BufferedInputStream bfIn = null;
		ObjectInputStream oIn = null;
		try {
			fIn = new FileInputStream(fileName);
			bfIn = new BufferedInputStream(fIn);
			oIn = new ObjectInputStream(bfIn);
			// finally read the object model from file
			return oIn.readObject();
		} finally {
			try {
				// closing just top object in chain, it will close also all
				// others.
				if (oIn != null)
					oIn.close();
				else if (bfIn != null)
					bfIn.close();
				else if (fIn != null)
					fIn.close();
			} catch (IOException ae) {
				// ignore exception on finally block
			}
		}
	}
	
	/**
	 * Gets the inner classes of specified class location.
	 * @param location location of the  class file (specified as full name inctuding the .class extension)
	 * @return the array of inner classes from the class file location specified in parameter 
	 */
	
	public static String[] getInnerClasses(String location) {
		if (location == null) return new String[0];
		int pos = location.lastIndexOf(".class");
		// pos below 1 rejects a missing ".class" and also a bare ".class" with no class name.
		if (pos < 1) return new String[0];
		location = location.substring(0, pos);
		File f = new File(location);
		String directory = f.getParent();
		String name = f.getName();		
		return getInnerClasses(name, directory, true);
	}

	/**
	 * Gets the inner classes of specified class
	 * @param className the name of the class to get the inner classes from
	 * @param directory the directory to load the class from
	 * @param qualifiedName indicates whether the inner class name should be qualified 
	 * (include the full path or just the class name)
	 * @return the array of inner classes of specified class
	 */
	public static String[] getInnerClasses(String className, String directory,
			boolean qualifiedName) {
		if (className == null || directory == null) return new String[0];
		File dir = new File(directory);
		if (!dir.exists() || !dir.isDirectory()) return new String[0];
		// Inner and anonymous classes are compiled to files named Outer$Name.class, so the '$'
		// prefix selects them.
		final String prefix = className + '$';
		FilenameFilter filter = new FilenameFilter() {			
			public boolean accept(File dir, String name) {
				return name.startsWith(prefix) && name.endsWith(".class");
			}
		};
		String[] inner = dir.list(filter);
		// list returns null on an I/O error; that is mapped to an empty array.
		if (inner == null) return new String[0];
		String path = dir.getAbsolutePath();
		if (qualifiedName) {
			for (int i = 0; i < inner.length; i++) {
				inner[i] = path + File.separatorChar + inner[i];
			}
		}
		return inner;
	}

	/**
	 * 
	 * @param fileName
	 *            name of the file to write a serialized object
	 * @param object
	 *            an object to be serialized
	 */
	public static void serializeObjectToFile(String fileName, Object object)
			throws IOException {
		FileOutputStream fOut = null;
		BufferedOutputStream bfOut = null;
		ObjectOutputStream oOut = null;
		try {
			fOut = new FileOutputStream(fileName);
			bfOut = new BufferedOutputStream(fOut);
			// create an o-streeam
			oOut = new ObjectOutputStream(bfOut);
			// finally write the object model to file
			oOut.writeObject(object);
		} finally {
			try {
				// closing just top object in chain, it will close also all
				// others.
				if (oOut != null)
					oOut.close();
				else if (bfOut != null)
					bfOut.close();
				else if (fOut != null)
					fOut.close();
			} catch (IOException ae) {
				// ignore exception on finally block
			}
		}
	}

	/**
	 * Finds a unique new file name of format 'prefixX.suffix'. 'prefix' and
	 * 'suffix' are passed in parameters. X is an index, appended to the prefix.
	 * Index starts from 1 and increments 1 by 1, until a new unique file name
	 * within the folder is found.<br>
	 * Note - the existence of the file with the name returned by this method is
	 * not promised, but it guaranties the name is unique and cannot exist in
	 * the folder specified in the parameter.
	 * 
	 * @param folderName
	 *            in which the new unique file name should be found
	 * @param prefix
	 *            of the file name
	 * @param suffix
	 *            of the file name
	 * @return a new unique file name
	 */
	public static String getUniqueNewFileName(String folderName,
			final String prefix, final String suffix) {
		File folder = new File(folderName);
		// get a list of the files, existing in the model folder, having the
		// prefix in name
		String[] fileNames = folder.list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.startsWith(prefix) && name.endsWith(suffix);
			}
		});
		if (fileNames == null)
			fileNames = new String[0];
		// find a name for the new file, that is not yet used in this folder
		boolean nameExists;
		String name = null;
		int i = 1;
		do {
			nameExists = false;
			// Tries prefix1suffix, prefix2suffix and so on; for example, with "m1.x" and "m2.x"
			// present, "m3.x" is returned.
			name = prefix + i++ + suffix;
			for (int j = 0; j < fileNames.length; j++) {
				if (name.equals(fileNames[j])) {
					nameExists = true;
					break;
				}
			}
		} while (nameExists);
		return name;
	}
	
	public static String getRelativePath (final String directoryFile, final String targetFile, final String preSet) {
		int lengthToDirectoryFile = directoryFile.length();
		int lengthToTargetFile = targetFile.length();
		// The common prefix is only compared over the shorter string's length.
		int length = lengthToDirectoryFile < lengthToTargetFile ? lengthToDirectoryFile : lengthToTargetFile;
		int index = 0;
		// file names are compared case-insensitively on Windows
		if (System.getProperty("os.name").startsWith("Window")) {
			for ( ; index < length; index++) {
				if (Character.toLowerCase(directoryFile.charAt(index)) != 
						Character.toLowerCase(targetFile.charAt(index))) {
					break;
				}
			}			
		} else {
			for ( ; index < length; index++) {
				if (directoryFile.charAt(index) != targetFile.charAt(index)) {
					break;
				}
			}
		}
		int number = 0;	
		// One ".." is counted per separator left in the directory path after the common prefix,
		// plus one when the remainders differ. For example, "/a/b/c" against "/a/x" diverges at
		// index 3, giving 1 + 1 = 2, so the result is "/../../x".
		if (index < directoryFile.length()){
			if (index != targetFile.length()) {
				number++;
			}
			int tempIndex = index;
			while ((tempIndex = directoryFile.indexOf(File.separator, tempIndex) + 1) > 0){
				number++;
			}
		}
		StringBuffer aRelativePath = new StringBuffer();
		if (preSet != null) {
			aRelativePath.append(preSet);
		}
		for (int counter = 0; counter < number; counter++) {
			aRelativePath.append(File.separator + "..");
		}
		if (index < targetFile.length()) {
			int posi = index;
			// When the split falls inside a name, the path falls back to the previous separator so
			// that the whole differing segment is kept.
			if (!targetFile.startsWith(File.separator,index)) {
				posi = targetFile.lastIndexOf(File.separator,index);				
			} else {
				if (index<directoryFile.length()) {
					posi = targetFile.lastIndexOf(File.separator,index-1);
				}
			}
			// If no separator precedes the split, the paths share no directory and the target is
			// returned unchanged, without preSet.
			if (posi<0) {
				return targetFile;
			}
			aRelativePath.append(targetFile.substring(posi));
		}
		return aRelativePath.toString();
	}
}
