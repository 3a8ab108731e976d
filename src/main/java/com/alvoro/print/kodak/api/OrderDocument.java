/*
 * Builds a full order as a W3C DOM document and serializes it to an XML string. Callers fill the
 * public fields, set both addresses and add OrderLine objects, each holding its OrderAsset
 * objects, then call toXml or buildDocument. The document has a Header with application and locale
 * data, then a Body. The Body holds OrderProperties with pricing, vendor, consumer, delivery,
 * payment and message details, followed by an AddressList, an OrderLineList and an AssetList
 * filled by OrderAddress, OrderLine and OrderAsset. The vendor outlet and consumer details refer
 * to addresses by addressId, and order lines refer to assets by asset ID.
 */
package com.alvoro.print.kodak.api;

import android.util.Log;

import com.alvoro.print.kodak.catalog.CountryCodes;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OrderDocument {
	/**
	 * Written as the ID attribute of the root Order element.
	 */
	public String orderId;

	/**
	 * Prices are written as given; a null subTotal or total leaves out its element.
	 */
	public String subTotal;
	public String total;

	public String vendorId;
	public String vendorOrderId;
	/**
	 * Written as the OutletID attribute of VendorOutlet, next to vendorAddress.addressId.
	 */
	public String vendorOutletId;

	// addresses
	public OrderAddress consumerAddress;
	/**
	 * Both addresses are required: buildDocument reads their addressId and calls appendAddress on
	 * each. If either is null, the method ends in its catch block and returns null.
	 */
	public OrderAddress vendorAddress;

	/**
	 * Milliseconds since the epoch, formatted by SimpleDateFormat in the device's default time
	 * zone.
	 */
	public long orderDate;

	// line info
	public ArrayList<OrderLine> orderLines;
	
	/**
	 * Creates the list on first use. Lines are written in insertion order, and duplicates are
	 * kept.
	 */
	public void addOrderLine(OrderLine line) {
		if(orderLines == null) {
			orderLines = new ArrayList<OrderLine>();
		}
		orderLines.add(line);
	}
	
	/**
	 * Builds the DOM and serializes it with documentToString.
	 */
	public String toXml(String currencySymbol) {
		Document doc = buildDocument(currencySymbol);
		return documentToString(doc);
	}
	
	/**
	 * Returns the finished document, or null if any step throws, after logging the error. The
	 * catch covers parser setup errors and also NullPointerExceptions from missing addresses, cart
	 * items or photos. currencySymbol is used only for the order-level Pricing; each OrderLine
	 * writes its own currency field.
	 */
	public Document buildDocument(String currencySymbol) {
		Document doc = null;
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	
			// root elements
			doc = docBuilder.newDocument();
			Element rootOrder = doc.createElement("Order");
			rootOrder.setAttribute("version", "2.4.1");
			rootOrder.setAttribute("ID", orderId);
			rootOrder.setAttribute("orderPriority", "5");
			rootOrder.setAttribute("type", OrderApi.getPhaseName());
			// insert a colon into the time zone offset (+0900 -> +09:00)
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			String formattedDate = sdf.format(orderDate);
			// Splits the text before its last two characters, so an offset ending "-0500" becomes
			// "-05:00". This relies on the Z pattern always ending in four offset digits.
			formattedDate = formattedDate.substring(0, formattedDate.length()-2) + ":" 
					+ formattedDate.substring(formattedDate.length()-2, formattedDate.length());
			rootOrder.setAttribute("date", formattedDate);
			rootOrder.setAttribute("xmlns", "http://namespace.kdfs.kodak.com/common/v2_4_1/order");

			Element header = doc.createElement("Header");
			Element sourceService = doc.createElement("SourceService");
			Element application = doc.createElement("Application");
			Element appName = doc.createElement("Name");
			appName.setTextContent("YOUR_APPLICATION_NAME");
			Element appVersion = doc.createElement("Version");
			appVersion.setTextContent("3");
			Element locale = doc.createElement("Locale");
			// The same saved country and language that each Address Locale uses.
			locale.setAttribute("country", CountryCodes.getSavedCode());
			locale.setAttribute("language", CountryCodes.getSavedLanguage());

			Element body = doc.createElement("Body");
			Element orderProperties = doc.createElement("OrderProperties");
			Element pricing = doc.createElement("Pricing");
			pricing.setAttribute("currency", currencySymbol);
			Element subTotalElement = XmlHelper.createTextElement(doc, "SubTotal", subTotal);
			Element totalElement = XmlHelper.createTextElement(doc, "Total", total);
			
			// fulfillment options
			Element fulfillmentOptions = doc.createElement("FulfillmentOptions");
			Element imageEnhancement = doc.createElement("ImageEnhancement");
			imageEnhancement.setTextContent("false");
			Element fitOrFill = doc.createElement("FitOrFill");
			fitOrFill.setTextContent("FIT");

			// vendor details
			Element vendorDetails = doc.createElement("VendorDetails");
			Element vendorId2 = doc.createElement("VendorID");
			vendorId2.setTextContent(vendorId);
			Element vendorOrderId2 = doc.createElement("VendorOrderID");
			vendorOrderId2.setTextContent(vendorOrderId);
			Element vendorConsumerId2 = doc.createElement("VendorConsumerID");
			// VendorConsumerID and ConsumerID share the fixed value "C1", which ties the vendor
			// details to the single consumer.
			vendorConsumerId2.setTextContent("C1");
			Element vendorOutlet2 = doc.createElement("VendorOutlet");
			vendorOutlet2.setAttribute("OutletID", vendorOutletId);
			// Read before appendAddress runs, so the empty-string default that appendAddress sets
			// does not apply here.
			vendorOutlet2.setAttribute("AddressID", vendorAddress.addressId);
		
			// consumer details
			Element consumerDetails = doc.createElement("ConsumerDetails");
			Element consumerId = doc.createElement("ConsumerID");
			consumerId.setTextContent("C1");
			Element consumerAddressId = doc.createElement("ConsumerAddressID");
			consumerAddressId.setTextContent(consumerAddress.addressId);

			// delivery details
			Element deliveryDetails = doc.createElement("DeliveryDetails");
			Element deliveryItem = doc.createElement("DeliveryItem");
			Element deliveryItemId = doc.createElement("DeliveryItemID");
			deliveryItemId.setTextContent("DID_1");
			Element deliveryMethod = doc.createElement("DeliveryMethod");
			deliveryMethod.setTextContent("OUTLET");
			Element deliveryAddressId = doc.createElement("DeliveryAddressID");
			// Same text as OrderAddress.VENDOR_OUTLET_ADDRESS_ID. Delivery goes to the outlet
			// address, not to the consumer address.
			deliveryAddressId.setTextContent("VendorOutletAddress");

			// payment details
			Element paymentDetails = doc.createElement("PaymentDetails");
			Element paymentMethod = doc.createElement("PaymentMethod");
			paymentMethod.setTextContent("PICKUP");

			// message details
			Element messageDetailList = doc.createElement("MessageDetailList");
			Element messageDetail = doc.createElement("MessageDetail");
			Element messageDetailID = doc.createElement("MessageDetailID");
			messageDetailID.setTextContent("MessageDetail1");
			Element messageDetailType = doc.createElement("MessageDetailType");
			messageDetailType.setTextContent("InvoiceComment");
			Element messageDetailText = doc.createElement("MessageDetailText");
			// country id 10 has taxes calculated at checkout
			if(10 == CountryCodes.getSavedId())
				messageDetailText.setTextContent("TaxesCalculatedAtCheckout");
			else
				messageDetailText.setTextContent("PricesIncludeTaxes");

			// order property details
			Element orderPropertiesDetails = doc.createElement("OrderPropertiesDetails");
			orderPropertiesDetails.setAttribute("Key", "Branding");
			orderPropertiesDetails.setAttribute("Value","Example Vendor - Example App");

			// address list
			Element addressList = doc.createElement("AddressList");

			// order line list
			Element orderLineList = doc.createElement("OrderLineList");

			// asset list
			Element assetList = doc.createElement("AssetList");

			// hook up the pieces
			XmlHelper.appendChildIfPresent(doc, rootOrder);
			// These appends run in document order, and their sequence sets the element order of
			// the output; moving a call reorders the XML.
			XmlHelper.appendChildIfPresent(rootOrder, header);
			XmlHelper.appendChildIfPresent(header, sourceService);
			XmlHelper.appendChildIfPresent(sourceService, application);
			XmlHelper.appendChildIfPresent(application, appName);
			XmlHelper.appendChildIfPresent(application, appVersion);
			XmlHelper.appendChildIfPresent(sourceService, locale);

			XmlHelper.appendChildIfPresent(rootOrder, body);
			XmlHelper.appendChildIfPresent(body, orderProperties);
			XmlHelper.appendChildIfPresent(orderProperties, pricing);
			XmlHelper.appendChildIfPresent(pricing, subTotalElement);
			XmlHelper.appendChildIfPresent(pricing, totalElement);
			XmlHelper.appendChildIfPresent(orderProperties, fulfillmentOptions);
			XmlHelper.appendChildIfPresent(fulfillmentOptions, imageEnhancement);
			XmlHelper.appendChildIfPresent(fulfillmentOptions, fitOrFill);
			XmlHelper.appendChildIfPresent(orderProperties, vendorDetails);
			XmlHelper.appendChildIfPresent(vendorDetails, vendorId2);
			XmlHelper.appendChildIfPresent(vendorDetails, vendorOrderId2);
			XmlHelper.appendChildIfPresent(vendorDetails, vendorConsumerId2);
			XmlHelper.appendChildIfPresent(vendorDetails, vendorOutlet2);
			XmlHelper.appendChildIfPresent(orderProperties, consumerDetails);
			XmlHelper.appendChildIfPresent(consumerDetails, consumerId);
			XmlHelper.appendChildIfPresent(consumerDetails, consumerAddressId);
			XmlHelper.appendChildIfPresent(orderProperties, deliveryDetails);
			XmlHelper.appendChildIfPresent(deliveryDetails, deliveryItem);
			XmlHelper.appendChildIfPresent(deliveryItem, deliveryItemId);
			XmlHelper.appendChildIfPresent(deliveryItem, deliveryMethod);
			XmlHelper.appendChildIfPresent(deliveryItem, deliveryAddressId);
			XmlHelper.appendChildIfPresent(orderProperties, paymentDetails);
			XmlHelper.appendChildIfPresent(paymentDetails, paymentMethod);
			XmlHelper.appendChildIfPresent(orderProperties, messageDetailList);
			XmlHelper.appendChildIfPresent(messageDetailList, messageDetail);
			XmlHelper.appendChildIfPresent(messageDetail, messageDetailID);
			XmlHelper.appendChildIfPresent(messageDetail, messageDetailType);
			XmlHelper.appendChildIfPresent(messageDetail, messageDetailText);
			XmlHelper.appendChildIfPresent(orderProperties, orderPropertiesDetails);

			// format addresses
			XmlHelper.appendChildIfPresent(body, addressList);
			// The consumer address is written before the vendor address. Both calls replace null
			// required fields with "" on the address objects.
			consumerAddress.appendAddress(doc, addressList);
			vendorAddress.appendAddress(doc, addressList);

			// format orderLines
			XmlHelper.appendChildIfPresent(body, orderLineList);
			// With no order lines, OrderLineList and AssetList are still written, but empty.
			if(orderLines != null) {
				for(int i = 0; i < orderLines.size(); i++) {
					orderLines.get(i).appendOrderLine(doc, orderLineList);
				}
			}

			// format assets
			XmlHelper.appendChildIfPresent(body,assetList);
			// Assets are collected line by line in order-line order, so an asset added to two
			// lines appears twice in AssetList.
			if(orderLines != null) {
				for(int i = 0; i < orderLines.size(); i++) {
					ArrayList<OrderAsset> assets = orderLines.get(i).getAssets();
					if(assets != null) {
						for(int j = 0; j < assets.size(); j++) {
							assets.get(j).appendAsset(doc, assetList);
						}
					}
				}
			}
		}
		catch (Exception except) {
			// The failure is only logged; the caller sees it as a null return.
			Log.e("Submit", except.toString());
			except.printStackTrace();
			doc = null;
		}

		return doc;
	}
	
	/**
	 * Serializes a DOM tree to a string with an XML declaration, UTF-8 encoding, standalone="yes"
	 * and indentation. Unlike buildDocument, it does not swallow errors: any failure is rethrown
	 * as a RuntimeException with the cause attached.
	 */
	public static String documentToString(Document doc) {
		try {
			// write the content into a string
			final StringWriter writer = new StringWriter();
			final TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(writer);

			transformer.transform(source, result);
			return writer.toString();
		} catch (Exception except) {
			throw new RuntimeException("Error converting to String", except);
		}
	}
}
