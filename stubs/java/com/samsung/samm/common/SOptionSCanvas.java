// Stand-in for the Samsung S Pen SDK class com.samsung.samm.common.SOptionSCanvas (device SDK).
package com.samsung.samm.common;

public class SOptionSCanvas {
	public SOptionSAMM mSAMMOption = new SOptionSAMM();
}
