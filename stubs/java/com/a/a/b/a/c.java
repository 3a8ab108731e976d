// Stand-in for the obfuscated zip loader com.a.a.b.a.c of the original build: opens a downloaded
// frame-pack zip and reads its entries, with java.util.zip.
package com.a.a.b.a;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class c {
	private final ZipFile zip;

	public c(String zipFilePath) throws IOException {
		zip = new ZipFile(zipFilePath);
	}

	/** The entry at this path inside the zip, e.g. "<package>/<name>.png". */
	public InputStream c(String entryPath) throws IOException {
		ZipEntry entry = zip.getEntry(entryPath);
		if (entry == null) {
			throw new FileNotFoundException(entryPath);
		}
		return zip.getInputStream(entry);
	}
}
