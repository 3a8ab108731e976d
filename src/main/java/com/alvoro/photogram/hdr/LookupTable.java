/*
 * One channel's 256×256 output table plus the flag updateTables checks before rebuilding.
 */
package com.alvoro.photogram.hdr;

class LookupTable {
	public int[] values;
	public boolean ready;

    final HdrEngine owner;
	public LookupTable(HdrEngine owner) {
        this.owner = owner;
		values = new int[owner.tableSize];
	}
}
