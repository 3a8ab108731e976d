/*
 * Holds one postal address of an order. It writes the address as an Address element into an order
 * XML document and saves or restores it through DefaultPrefs under a caller-chosen key prefix.
 * OrderDocument calls appendAddress once for the consumer address and once for the vendor address,
 * both into its AddressList. The Locale child uses the same saved CountryCodes settings as the
 * order header. Latitude and longitude are kept only in the preferences and are never written to
 * the XML.
 */
package com.alvoro.print.kodak.api;

import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.print.kodak.catalog.CountryCodes;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OrderAddress {
	/**
	 * VENDOR_OUTLET_ADDRESS_ID has the same text as the DeliveryAddressID that OrderDocument
	 * writes for outlet delivery.
	 */
	public static final String DEFAULT_ADDRESS_ID = "AID_1";
	public static final String VENDOR_OUTLET_ADDRESS_ID = "VendorOutletAddress";

	// key names
	public static final String STR_ID_KEY = "KEY_STR_ID";
	public static final String RETAILER_ID_KEY = "KEY_RETAILER_ID";
	public static final String STORE_ID_KEY = "KEY_STORE_ID";
	public static final String FIRST_NAME_KEY = "KEY_FIRST_NAME";
	public static final String NAME_KEY = "KEY_NAME";
	public static final String COMPANY_NAME_KEY = "KEY_COMPANY_NAME";
	public static final String ADDRESS_1_KEY = "KEY_ADDRESS_1";
	public static final String ADDRESS_2_KEY = "KEY_ADDRESS_2";
	public static final String ADDRESS_3_KEY = "KEY_ADDRESS_3";
	public static final String ZIPCODE_KEY = "KEY_ZIPCODE";
	public static final String CITY_KEY = "KEY_CITY";
	public static final String STATE_KEY = "KEY_STATE";
	public static final String EMAIL_KEY = "KEY_EMAIL";
	public static final String PHONE_KEY = "KEY_PHONE";
	public static final String COORDS_LAT_KEY = "KEY_COORDS_LAT";
	public static final String COORDS_LON_KEY = "KEY_COORDS_LON";

	/**
	 * All fields are public and may be null. A null field with no default in appendAddress
	 * produces no element in the XML.
	 */
	public String addressId;
	public String retailerId;
	public String storeId;
	public String firstName;
	public String name;
	public String companyName;
	public String address1;
	public String address2;
	public String address3;
	public String zipCode;
	public String city;
	public String state;
	public String email;
	public String phone;
	/**
	 * Not part of the XML output. loadFromPrefs passes 0.0 as the fallback to getDoubleOr.
	 */
	public double latitude;
	public double longitude;
	
	/**
	 * Changes this object: addressId, name, address1, zipCode and city become "" when null, so
	 * their elements are always written, empty if unknown. A null firstName, companyName,
	 * address2, address3, state, email or phone produces no element, because createTextElement
	 * returns null for null text and appendChildIfPresent skips it. A later saveToPrefs therefore
	 * stores "" instead of null for the five defaulted fields.
	 */
	public void appendAddress(Document doc, Element appendTo) {
		// set some values so we don't crash
		if(addressId == null) addressId = "";
		if(name == null) name = "";
		if(address1 == null) address1 = "";
		if(zipCode == null) zipCode = "";
		if(city == null) city = "";

		Element address = doc.createElement("Address");
		// These locals shadow the fields of the same name, so the field values are read through
		// this.
		Element addressId = XmlHelper.createTextElement(doc, "AddressID", this.addressId);
		Element firstName = XmlHelper.createTextElement(doc, "FirstName", this.firstName);
		Element name = XmlHelper.createTextElement(doc, "Name", this.name);
		Element companyName = XmlHelper.createTextElement(doc, "CompanyName", this.companyName);
		Element address1 = XmlHelper.createTextElement(doc, "Address1", this.address1);
		Element address2 = XmlHelper.createTextElement(doc, "Address2", this.address2);
		Element address3 = XmlHelper.createTextElement(doc, "Address3", this.address3);
		Element zipCode = XmlHelper.createTextElement(doc, "ZipCode", this.zipCode);
		Element city = XmlHelper.createTextElement(doc, "City", this.city);
		Element state = XmlHelper.createTextElement(doc, "State", this.state);
		Element email = XmlHelper.createTextElement(doc, "Email", this.email);
		Element phone = XmlHelper.createTextElement(doc, "Phone", this.phone);

		// Country and language come from the saved CountryCodes settings, not from this address.
		Element locale = doc.createElement("Locale");
		locale.setAttribute("country", CountryCodes.getSavedCode());
		locale.setAttribute("language", CountryCodes.getSavedLanguage());

		// Address is attached to the parent before it has children. The order of the following
		// calls sets the child order in the output.
		XmlHelper.appendChildIfPresent(appendTo, address);
		XmlHelper.appendChildIfPresent(address, addressId);
		XmlHelper.appendChildIfPresent(address, firstName);
		XmlHelper.appendChildIfPresent(address, name);
		XmlHelper.appendChildIfPresent(address, companyName);
		XmlHelper.appendChildIfPresent(address, address1);
		XmlHelper.appendChildIfPresent(address, address2);
		XmlHelper.appendChildIfPresent(address, address3);
		XmlHelper.appendChildIfPresent(address, zipCode);
		XmlHelper.appendChildIfPresent(address, city);
		XmlHelper.appendChildIfPresent(address, state);
		XmlHelper.appendChildIfPresent(address, email);
		XmlHelper.appendChildIfPresent(address, phone);
		XmlHelper.appendChildIfPresent(address, locale);
	}
	
	/**
	 * Each key is the prefix followed by the key constant; prefix "cons_" with CITY_KEY gives
	 * "cons_KEY_CITY". Addresses saved under different prefixes therefore do not overwrite each
	 * other. addressId is stored under STR_ID_KEY.
	 */
	public void saveToPrefs(String prefix) {  
		DefaultPrefs.putString(prefix + STR_ID_KEY, this.addressId);
		DefaultPrefs.putString(prefix + RETAILER_ID_KEY, this.retailerId);
		DefaultPrefs.putString(prefix + STORE_ID_KEY, this.storeId);
		DefaultPrefs.putString(prefix + FIRST_NAME_KEY, this.firstName);
		DefaultPrefs.putString(prefix + NAME_KEY, this.name);
		DefaultPrefs.putString(prefix + COMPANY_NAME_KEY, this.companyName);
		DefaultPrefs.putString(prefix + ADDRESS_1_KEY, this.address1);
		DefaultPrefs.putString(prefix + ADDRESS_2_KEY, this.address2);
		DefaultPrefs.putString(prefix + ADDRESS_3_KEY, this.address3);
		DefaultPrefs.putString(prefix + ZIPCODE_KEY, this.zipCode);
		DefaultPrefs.putString(prefix + CITY_KEY, this.city);
		DefaultPrefs.putString(prefix + STATE_KEY, this.state);
		DefaultPrefs.putString(prefix + EMAIL_KEY, this.email);
		DefaultPrefs.putString(prefix + PHONE_KEY, this.phone);
		DefaultPrefs.putDouble(prefix + COORDS_LAT_KEY, this.latitude);
		DefaultPrefs.putDouble(prefix + COORDS_LON_KEY, this.longitude);
	}
	
	/**
	 * Must be given the same prefix that saveToPrefs used for the values to be read back. A string
	 * field takes whatever DefaultPrefs.getString returns for a key that is absent.
	 */
	public void loadFromPrefs(String prefix) {
		this.addressId = DefaultPrefs.getString(prefix + STR_ID_KEY);
		this.retailerId = DefaultPrefs.getString(prefix + RETAILER_ID_KEY);
		this.storeId = DefaultPrefs.getString(prefix + STORE_ID_KEY);
		this.firstName = DefaultPrefs.getString(prefix + FIRST_NAME_KEY);
		this.name = DefaultPrefs.getString(prefix + NAME_KEY);
		this.companyName = DefaultPrefs.getString(prefix + COMPANY_NAME_KEY);
		this.address1 = DefaultPrefs.getString(prefix + ADDRESS_1_KEY);
		this.address2 = DefaultPrefs.getString(prefix + ADDRESS_2_KEY);
		this.address3 = DefaultPrefs.getString(prefix + ADDRESS_3_KEY);
		this.zipCode = DefaultPrefs.getString(prefix + ZIPCODE_KEY);
		this.city = DefaultPrefs.getString(prefix + CITY_KEY);
		this.state = DefaultPrefs.getString(prefix + STATE_KEY);
		this.email = DefaultPrefs.getString(prefix + EMAIL_KEY);
		this.phone = DefaultPrefs.getString(prefix + PHONE_KEY);
		this.latitude = DefaultPrefs.getDoubleOr(prefix + COORDS_LAT_KEY, 0.0);
		this.longitude = DefaultPrefs.getDoubleOr(prefix + COORDS_LON_KEY, 0.0);
	}
}
