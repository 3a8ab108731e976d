package com.alvoro.print.kodak.catalog;

import com.alvoro.photogram.util.DefaultPrefs;

/**
 * A helper class to manage the countries and their country codes
 *
 */
public class CountryCodes {
	
	public static final int USA_ID = 10;
	public static final int GERMANY_ID = 11;

	public static final int[] COUNTRY_IDS = {
		USA_ID, GERMANY_ID
	};
	
	public static int getIdAt(int i) {
		// Past the end gives -1. A negative index is not guarded and throws.
		if (COUNTRY_IDS.length <= i)
			return -1;
		
		return COUNTRY_IDS[i];
	}
	
	/**
	 * An id that is not listed maps to index 0. A caller cannot tell a miss from the first
	 * country.
	 */
	public static int indexOfId(int id) {
		for (int i = 0; i < COUNTRY_IDS.length; i++) {
			if (id == COUNTRY_IDS[i])
				return i;
		}
		
		return 0;
	}
	
	/**
	 * Get the country name from a country id
	 * 
	 * @param id
	 * @return
	 */
	public static String getName(int id) {
		// Ids without a case here yield "Unknown". getCode behaves the same way.
		String name = "Unknown";
		
		switch(id) {
				case USA_ID: {
					name = "USA";
					break;
				}
				case GERMANY_ID: {
					name = "Germany";
					break;
				}
		}
		
		return name;
	}
	
	
	/**
	 * Get the country code from a country id
	 * 
	 * @param id
	 * @return
	 */
	public static String getCode(int id) {
		String code = "Unknown";
		
		switch (id){
			
		case USA_ID: {
			code = "US";
			break;
		}
		case GERMANY_ID: {
			code = "DE";
			break;
		}
		}
		
		return code;
	}
	
	public static String getLanguage(int id) {
		// Always "en", whatever the id.
		return "en";
	}
	
	
	public static int getSavedId() {
		// The saved id goes through getName/getCode, so a stored value outside COUNTRY_IDS reads
		// back as "Unknown".
		return DefaultPrefs.getInt("KEY_KODAK_COUNTRY_ID");
	}
	
	public static String getSavedName() {
		return getName(getSavedId());
	}
	
	public static String getSavedCode() {
		return getCode(getSavedId());
	}
	
	public static String getSavedLanguage() {
		return getLanguage(getSavedId());
	}
	
}
