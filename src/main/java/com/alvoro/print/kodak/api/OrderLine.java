/*
 * Represents one product line of an order and writes it as an OrderLine element. Assets attached
 * with addAsset appear here only as AssetID references inside AssetItem; OrderDocument writes
 * their full Asset elements separately through getAssets. Null optional fields are left out of the
 * XML, and so is an empty additionalProductCode.
 */
package com.alvoro.print.kodak.api;

import android.text.TextUtils;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OrderLine {
	public static final String ORDER_LINE_PREFIX = "OL_";
	
	public int lineNumber;
	public int quantity;
	public String productCode;
	public String additionalProductCode;
	public String description;
	public String label;
	/**
	 * Currency for this line's Pricing element, separate from the currency that OrderDocument
	 * writes at order level.
	 */
	public String currency;
	public String subTotalEach;
	/**
	 * Each amount is written as given; a null amount leaves out its element.
	 */
	public String subTotal;
	public String totalEach;
	public String total;
	
	/**
	 * Null until the first addAsset call, so getAssets can return null.
	 */
	private ArrayList<OrderAsset> assets;
	
	public void addAsset(OrderAsset asset) {
		if(assets == null) {
			assets = new ArrayList<OrderAsset>();
		}
		assets.add(asset);
	}
	
	/**
	 * Returns the list field itself, or null when no asset has been added.
	 */
	public ArrayList<OrderAsset> getAssets() {
		return assets;
	}
	
	/**
	 * lineNumber 2 gives "OL_2"; equal line numbers give equal IDs.
	 */
	public String getOrderLineId() {
		return ORDER_LINE_PREFIX + lineNumber;
	}
	
	/**
	 * Uses appendChild directly, so parentElement must not be null. Children come in a fixed
	 * order: OrderLineID, Quantity, ProductCode, ProductType, Printable, an optional
	 * AdditionalProductCode, Priceable, then AssetItem.
	 */
	public void appendOrderLine(Document doc, Element parentElement) {
		Element orderLine = doc.createElement("OrderLine");
		
		Element orderLineID = doc.createElement("OrderLineID");
		orderLineID.setTextContent(getOrderLineId());
		
		Element quantityElement = doc.createElement("Quantity");
		quantityElement.setTextContent(String.valueOf(quantity));
		Element productCodeElement = doc.createElement("ProductCode");
		// The Description attribute is added only when a description is set.
		if(description != null)
			productCodeElement.setAttribute("Description", description);
		productCodeElement.setTextContent(productCode);
		Element productTypeElement = doc.createElement("ProductType");
		productTypeElement.setTextContent("PRINT");
		Element printableElement = doc.createElement("Printable");
		printableElement.setTextContent("true");
		
		Element additionalProductCodeElement = null;
		// TextUtils.isEmpty treats both null and "" as absent, so neither one produces an
		// AdditionalProductCode element.
		if(!TextUtils.isEmpty(additionalProductCode)) {
			additionalProductCodeElement = doc.createElement("AdditionalProductCode");
			additionalProductCodeElement.setAttribute("ProductCode", additionalProductCode);
			additionalProductCodeElement.setAttribute("Type", "SKU");
		}

		Element priceable = doc.createElement("Priceable");

		Element pricing = doc.createElement("Pricing");
		pricing.setAttribute("currency", currency);

		Element subTotalEachElement = null;
		if(subTotalEach != null) {
			subTotalEachElement = doc.createElement("SubTotalEach");		
			subTotalEachElement.setTextContent(subTotalEach);
		}

		Element totalEachElement = null;
		if(totalEach != null) {
			totalEachElement = doc.createElement("TotalEach");
			totalEachElement.setTextContent(totalEach);		
		}

		Element subTotalElement = null;
		if(subTotal != null) {
			subTotalElement = doc.createElement("SubTotal");
			subTotalElement.setTextContent(subTotal);
		}
		
		Element totalElement = null;
		if(total != null) {
			totalElement = doc.createElement("Total");
			totalElement.setTextContent(total);
		}
		
		// AssetItem is always written, even when the line has no assets.
		Element assetItem = doc.createElement("AssetItem");

		// hook up the pieces
		parentElement.appendChild(orderLine);
		orderLine.appendChild(orderLineID);
		orderLine.appendChild(quantityElement);
		orderLine.appendChild(productCodeElement);
		orderLine.appendChild(productTypeElement);
		orderLine.appendChild(printableElement);
		if(additionalProductCodeElement != null)
			orderLine.appendChild(additionalProductCodeElement);
		orderLine.appendChild(priceable);
		priceable.appendChild(pricing);
		if(subTotalEachElement != null)
			pricing.appendChild(subTotalEachElement);
		if(totalEachElement != null)
			pricing.appendChild(totalEachElement);
		if(subTotalElement != null)
			pricing.appendChild(subTotalElement);
		if(totalElement != null)
			pricing.appendChild(totalElement);
		orderLine.appendChild(assetItem);
		
		// One AssetID is written per attached asset, in insertion order, matching the IDs that
		// OrderAsset writes into AssetList.
		if(assets != null) {
			for(int i = 0; i < assets.size(); i++) {
				OrderAsset oa = assets.get(i);
				Element assetIdElement = doc.createElement("AssetID");
				assetIdElement.setTextContent(oa.getAssetId());
				assetItem.appendChild(assetIdElement);
			}
		}
	}
}
