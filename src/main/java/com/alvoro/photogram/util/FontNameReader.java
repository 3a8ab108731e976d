/*
 * Reads a TrueType or OpenType font's name by walking the file's table directory to the 'name'
 * table. It returns the first string whose record has platform ID 1 and name ID 4. The private
 * readers pull big-endian values from the file field that readName opens, so they only work during
 * a readName call. An unaccepted header tag, a missing record or an I/O error yields null.
 */
package com.alvoro.photogram.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class FontNameReader {
	private RandomAccessFile file = null;

	public FontNameReader() {
	}

	public String readName(String filePath) {
		String ret = null;

		try {
			file = new RandomAccessFile(filePath, "r");

			// version
			int tag = readInt();
			if (tag != 0x74727565 && tag != 0x00010000 && tag != 0x4f54544f) {
				file.close();
			} else {
				// The table count is followed by three skipped shorts, then one 16-byte record per
				// table: tag, an ignored int, offset and length.
				int tables = readUnsignedShort();
				readUnsignedShort();
				readUnsignedShort();
				readUnsignedShort();
				for (int j = 0; j < tables; j++) {
					int name = readInt();
					readInt();
					int offset = readInt();
					int length = readInt();
					if (name == 0x6e616d65) {
						// 'name' table match
						byte[] fontname = new byte[length];
						file.seek(offset);
						readFully(fontname);
						// In the table, the record count is at byte 2 and the string storage
						// offset at byte 4, and 12-byte records begin at byte 6. For example,
						// record k=2 starts at 6 + 24 = 30, with platform at +0, name ID at +6,
						// length at +8 and string offset at +10.
						int count = readUnsignedShortAt(fontname, 2);
						int string_offset = readUnsignedShortAt(fontname, 4);
						for (int k = 0; k < count; k++) {
							int platform = readUnsignedShortAt(fontname, 6 + k
									* 12);
							int nameId = readUnsignedShortAt(fontname, 6 + k
									* 12 + 6);
							if (nameId == 0x0004 && platform == 0x0001) {
								int name_len = readUnsignedShortAt(fontname, 6 + k
										* 12 + 8);
								// Record offsets are relative to the storage area, so the absolute
								// position is the storage offset plus the record offset.
								int name_offset = string_offset
										+ readUnsignedShortAt(fontname, 6 + k * 12
												+ 10);
								if (name_offset >= 0
										&& name_offset + name_len < fontname.length) {
									file.close();
									return new String(fontname, name_offset,
											name_len);
								}
							}
						}
					}
				}

				file.close();
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return ret;
	}

	private int readUnsignedByte() throws IOException {
		// At end of file read() returns -1, which the mask turns into 255.
		return file.read() & 0xff;
	}

	private int readUnsignedShort() throws IOException {
		return (readUnsignedByte() << 8) | (readUnsignedByte());
	}

	private int readInt() throws IOException {
		return (readUnsignedByte() << 24) | (readUnsignedByte() << 16)
				| (readUnsignedByte() << 8) | (readUnsignedByte());
	}

	private void readFully(byte[] dat) throws IOException {
		// A short read throws, and readName catches it and returns null.
		int read = file.read(dat);
		if (read != dat.length) {
			throw new IOException();
		}
	}

	private int readUnsignedShortAt(byte[] arr, int offset) {
		return ((arr[offset] & 0xff) << 8) | (arr[offset + 1] & 0xff);
	}
}
