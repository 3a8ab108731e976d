package com.alvoro.text;

/**
 * Empty marker interface. It declares no methods or constants.
 */
interface Marker2 {
	// No methods or constants
}
