/*
 * Describes one image file of an order and writes it as an Asset element into the order's
 * AssetList. The ID from getAssetId links this element to the AssetID entries that an OrderLine
 * lists in its AssetItem.
 */
package com.alvoro.print.kodak.api;

import com.alvoro.print.kodak.data.CartItem;
import com.alvoro.print.kodak.catalog.PrintImageUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OrderAsset {
	public static final String ASSET_PREFIX = "ASSET_";
	
	public int assetNumber;
	public String fileName;
	public long fileSize;
	public CartItem cartItem;
	
	/**
	 * Number 3 gives "ASSET_3"; two assets with the same number get the same ID.
	 */
	public String getAssetId() {
		return ASSET_PREFIX + assetNumber;
	}
	
	/**
	 * cartItem and its photo must be set, because both are dereferenced without a check. FileName
	 * and FileSize are always written: fileName falls back to "", and fileSize, a primitive, is
	 * written even when it is 0.
	 */
	public void appendAsset(Document doc, Element appendTo) {
		// Only thing that requires data is the file name
		if(fileName == null)
			fileName = "";
		
		Element asset = doc.createElement("Asset");
	
		Element assetID = doc.createElement("AssetID");
		assetID.setTextContent(getAssetId());
	
		Element typeOfAsset = doc.createElement("TypeOfAsset");
		typeOfAsset.setTextContent("IMAGE");
	
		Element assetURL = doc.createElement("AssetURL");
		// The URL is the asset ID plus ".jpg", such as "ASSET_3.jpg", not the original file name.
		assetURL.setAttribute("URL", getAssetId() + ".jpg");
		assetURL.setAttribute("Type", "HIGHRES");
	
		Element assetOriginal = doc.createElement("AssetOriginal");
		Element originalFileName = XmlHelper.createTextElement(doc, "FileName", fileName);
		Element originalFileSize = XmlHelper.createTextElement(doc, "FileSize", String.valueOf(fileSize));
	
		Element orderAssetDetails = doc.createElement("OrderAssetDetails");
		orderAssetDetails.setAttribute("Key", "QualityWarning");
		// QualityWarning gets "1" when canPrintFile returns true for the item's paper size, crop
		// and photo path, and "0" otherwise.
		if(true == PrintImageUtil.canPrintFile(cartItem.paperSize, cartItem.defaultCrop,
				cartItem.cropRect, cartItem.photo.getPath())) {
			orderAssetDetails.setAttribute("Value", "1");
		}
		else {
			orderAssetDetails.setAttribute("Value", "0");		
		}
	
		XmlHelper.appendChildIfPresent(appendTo, asset);
		XmlHelper.appendChildIfPresent(asset, assetID);
		XmlHelper.appendChildIfPresent(asset, typeOfAsset);
		XmlHelper.appendChildIfPresent(asset, assetURL);
		XmlHelper.appendChildIfPresent(asset, assetOriginal);
		XmlHelper.appendChildIfPresent(assetOriginal, originalFileName);
		XmlHelper.appendChildIfPresent(assetOriginal, originalFileSize);
		XmlHelper.appendChildIfPresent(asset, orderAssetDetails);
	}
}
