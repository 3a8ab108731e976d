package com.alvoro.resources;

/**
 * Defines the build flags of the project
 */
public final class BuildFlags {

	/**
	 * Specifies whether code is compiled for debug or release. <br>
	 * <br>
	 *   false: Code is compiled for release <br>
	 *   true : Code is compiled for debug <br>
	 */
	public static final boolean DEBUG = false;
}
