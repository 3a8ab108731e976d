package com.alvoro.print.kodak.catalog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.alvoro.print.kodak.data.CartItem;
import com.alvoro.print.kodak.data.KodakCatalog;
import com.alvoro.print.kodak.data.LocalizedText;
import com.alvoro.print.kodak.data.PaperOption;
import com.alvoro.print.kodak.data.PaperSize;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * A utility class to help you apply the product size.<br>
 * It looks up sizes, variants and localized texts in the product catalog
 * and renders images fitted to a product size.
 *
*/
public class PrintImageUtil {

	public static final String SIZE_4X6 = "4x6";
	public static final String SIZE_5X7 = "5x7";
	public static final String SIZE_6X8 = "6x8";
	
	public static final String GLOSSY_FINISH = "Glossy";
	
	private static final float BORDER_SCALE_WIDE = 0.425F;
	private static final float BORDER_SCALE_NARROW = 0.275F;
	
	
	/**
	 * Does this product variant has a border?<br><br>
	 * 
	 * @param sizeIdx
	 * @param variantIdx
	 * @return has border or not
	 */
	public final static boolean hasBorder(int sizeIdx, int variantIdx) {
		// Case-sensitive substring match on the variant name. An unknown index gives "", so no
		// border.
		return getVariantName(sizeIdx, variantIdx).contains("Border");
	}
	
	/**
	 * Search the size index in the product catalog as the given size "nx"
	 * @param szstr size
	 * @return size index
	 */
	public static final int indexOfSize(String szstr) {
		// With no match the loop runs to the end, returning the catalog size (one past the last
		// index). For example, sizes [4x6, 5x7, 6x8] searched for "8x10" give 3. A null catalog
		// gives 0.
		int idx = 0;
		ArrayList<PaperSize> catalog = KodakCatalog.getPaperSizes();
		
		if (catalog != null) {
			for (PaperSize size : catalog) {
				if (size.name.compareToIgnoreCase(szstr) == 0)
					break;
				idx++;
			}
		} else {
			idx = 0;
		}
		
		return idx;
	}
	
	/**
	 * Search the variant index in the product catalog.
	 * @param szidx size index
	 * @param szname size name
	 * @return variant index
	 */
	public static final int indexOfVariant(int szidx, String szname) {
		// As in indexOfSize, a miss returns the option count and a null option list returns 0.
		int idx = 0;
		ArrayList<PaperOption> paperOptions = KodakCatalog.getPaperOptions(szidx);
		
		if (paperOptions != null) {
			for (PaperOption pp : paperOptions) {
				if (pp.name.compareToIgnoreCase(szname) == 0) {
					break;
				} else {
					idx++;
				}
			}
		} else {
			idx = 0;
		}
		return idx;
	}	
	
	public static String[] getSizeNames() {
		// Null, not an empty array, when the catalog has no size list. getVariantNames does the
		// same.
		String[] paperSize = null;
		
		ArrayList<PaperSize> pset = KodakCatalog.getPaperSizes();
		if (pset != null) {
			ArrayList<String> ps = new ArrayList<String>();
			for(PaperSize p : pset){
				ps.add(p.name);
			}
			paperSize = ps.toArray(new String[0]);
		}
		
		return paperSize;
	}
	
	public static String[] getVariantNames(int size) {
		String[] paperVariant = null;
		
		ArrayList<PaperOption> pset = KodakCatalog.getPaperOptions(size);
		if (pset != null) {
			ArrayList<String> ps = new ArrayList<String>();
			for(PaperOption p : pset){
				ps.add(p.name);
			}
			paperVariant = ps.toArray(new String[0]);
		}
		
		return paperVariant;
	}
	
	public static String getSizeName(int sizeIdx) {
		ArrayList<PaperSize> sizesets = KodakCatalog.getPaperSizes();
		// The size list must be present. An index past the end gives "".
		if (sizesets.size() > sizeIdx) {
			return sizesets.get(sizeIdx).name;
		}
		
		return "";
	}
	
	public static String getVariantName(int sizeIdx, int variantIdx) {
		PaperOption paperVariant = KodakCatalog.getPaperOption(sizeIdx, variantIdx);
		if (paperVariant != null) {
			return paperVariant.name;
		}
		
		return "";
	}
	
	public static String getVariantCode(int sizeIdx, int variantIdx) {
		PaperOption paperVariant = KodakCatalog.getPaperOption(sizeIdx, variantIdx);
		if (paperVariant != null) {
			return paperVariant.code;
		}
		
		return "";
	}
	
	public static String getVariantSubtitle(int sizeIdx, int variantIdx) {
		PaperOption paperVariant = KodakCatalog.getPaperOption(sizeIdx, variantIdx);
		if (paperVariant != null) {
			return paperVariant.subtitle;
		} else
			return "";
	}
	
	public static String getVariantDetail(int sizeIdx, int variantIdx) {
		PaperOption paperVariant =  KodakCatalog.getPaperOption(sizeIdx, variantIdx);
		if (paperVariant != null) {
			return paperVariant.detail;
		} else
			return "";
	}
	
	public static String getCurrencySymbol(int sizeIdx, int variantIdx) {
		String localizedPrice = getLocalizedPrice(sizeIdx, variantIdx);
		
		// Only "EUR" (any case) maps to the euro sign. Every other value, including "", gives "$".
		return localizedPrice.equalsIgnoreCase("EUR") ? "\u20ac" : "$";
	}
	
	/**
	 * Returns the currency field of the first localized text whose language matches the catalog
	 * language, ignoring case. Otherwise it returns "".
	 */
	public static String getLocalizedPrice(int sizeIdx, int variantIdx) {
		PaperOption paperVariant =  KodakCatalog.getPaperOption(sizeIdx, variantIdx);
		
		if (paperVariant != null && paperVariant.localizedTexts != null) {
			for (int i = 0; i < paperVariant.localizedTexts.size(); i++) {
				LocalizedText ltext = paperVariant.localizedTexts.get(i);
				if (ltext != null && KodakCatalog.getLanguage().equalsIgnoreCase(ltext.language)) {
					return ltext.currency;
				}
			}
			
			return "";
		} else
			return "";
	}
	
	public static String getLocalizedLabel(int sizeIdx, int variantIdx) {
		PaperOption paperVariant = KodakCatalog.getPaperOption(sizeIdx, variantIdx);
		
		if (paperVariant != null && paperVariant.localizedTexts != null) {
			for (int i = 0; i < paperVariant.localizedTexts.size(); i++) {
				LocalizedText ltext = paperVariant.localizedTexts.get(i);
				if (ltext != null && KodakCatalog.getLanguage().equalsIgnoreCase(ltext.language)) {
					return ltext.sku;
				}
			}
			
			return "";
		} else
			return "";
	}
	
	/**
	 * Unlike the label and price lookups, a miss here returns null rather than "".
	 */
	public static String getLocalizedExtra(int sizeIdx, int variantIdx) {
		PaperOption paperVariant = KodakCatalog.getPaperOption(sizeIdx, variantIdx);
		
		if (paperVariant != null && paperVariant.localizedTexts != null) {
			for (int i = 0; i < paperVariant.localizedTexts.size(); i++) {
				LocalizedText ltext = paperVariant.localizedTexts.get(i);
				if (ltext != null && KodakCatalog.getLanguage().equalsIgnoreCase(ltext.language)) {
					return  ltext.price;
				}
			}
		}
		return null;
	}
	
	/**
	 * Pick the currency strings from cart items.<br>
	 * Each distinct currency string is listed once.
	 * 
	 * @param cart the cart <code>CartItem</code> list
	 * @return the currency strings from all the cart items
	 */
	public static ArrayList<String> getCartCurrencies(ArrayList<CartItem> cart) {
		// Null cart gives null and an empty cart gives an empty list. Values keep first-seen
		// order.
		ArrayList<String> currencyList = null;
		if(cart == null)
			currencyList = null;
		else {
			currencyList = new ArrayList<String>();
			int len = cart.size();
			for(int i = 0; i < len; i++) {
				
				CartItem ci = cart.get(i);
				String itemcur = PrintImageUtil.getVariantDetail(ci.paperSize, ci.paperType); 
				// contains() uses equals, so values differing only in case are both kept.
				if(!currencyList.contains(itemcur)) {
					currencyList.add(itemcur);
				}				
			}
		}
		
		return currencyList;
	}

	/**
	 * Get the product total price.<br>
	 * Multiplies the unit price by the number of copies.
	 * 
	 * @param unitprice the unitary price
	 * @param copygroup how many copies
	 * @return the total price in 2 digits, rounded down; "0.00" if the price can't be parsed
	 */
	public static String getLineTotal(String unitprice, int copygroup) {
		// BigDecimal on the string avoids binary rounding. "1.999" × 3 = 5.997 truncates to
		// "5.99". Null or non-numeric input falls back to "0.00".
		String amount = "0.00";
		
		try {
			amount = new BigDecimal(unitprice)
										.multiply(new BigDecimal(Integer.toString(copygroup)))
										.setScale(2, RoundingMode.DOWN)
										.toString();
			
		} catch (Exception e) {
			
		}
		
		
		return amount;
	}
	
	
	/**
	 * Get the standard size for this product.<br>
	 * e.g. 4x6 for a 4x6 product, 5x7 if the size index is unknown.
	 * 
	 * @param sizeIdx size index
	 * @return a x-y point for storing width in x and height in y
	 */
	public static Point getSizePoint(int sizeIdx) {
		Point size = null;
		
		ArrayList<PaperSize> sizesets = KodakCatalog.getPaperSizes();
		// An index past the end falls back to a 5x7 point.
		if (sizesets.size() > sizeIdx) {
			size = new Point(sizesets.get(sizeIdx).width, sizesets.get(sizeIdx).height);
		} else
			size = new Point(5, 7);
		
		return size;
	}
	
	/**
	 * Fit the photo area into a maximum standard size.<br>
	 * Set a convenient new size with aspect ratio preserved.<br>
	 * e.g. To fit a 5x7 photo into 3x4.<br>
	 * 
	 * @param sizeIdx the product size index
	 * @param bWidth the max width
	 * @param bHeight the max height
	 * @param withBorder true to reserve border space, false otherwise
	 * @return the new size in a x-y point for storing width in x and height in y
	 */
	public static Point fitSize(int sizeIdx, int bWidth, int bHeight, boolean withBorder)
	{
		Point size = null;
		Point original = getSizePoint(sizeIdx);
		
		// A square image counts as portrait.
		boolean portrait = (bWidth <= bHeight); 
		
		// scale up
		float sxscale = 1.0f;
		float syscale = 1.0f;

		if (portrait) {
			sxscale = (bWidth) / original.x;
			syscale = (bHeight) / original.y;
		} else {
			sxscale = (bHeight) / original.x;
			syscale = (bWidth) / original.y;
		}
		 
		// True when the width ratio exceeds the height ratio. The width side then drives the
		// fitted size.
		boolean horizontal = (sxscale > syscale);
		
		int bw = bWidth;
		int bh = bHeight;
		
		// reserve sufficient margin for border
		if (withBorder) {
			// Border margin is 55 px (0.55 × 100) on each axis. Sizes listed after 6x8 in the
			// catalog use 85 px.
			bw += (int)(getBorderPixelsSmall() * 0.55f);
			bh += (int)(getBorderPixelsSmall() * 0.55f);
			
			if(sizeIdx > indexOfSize(SIZE_6X8)) {
				// Recomputed from the unpadded size, so the 85 px replaces the 55 px instead of
				// adding to it.
				bw = bWidth + (int)(getBorderPixelsSmall() * 0.85f);
				bh = bHeight + (int)(getBorderPixelsSmall() * 0.85f);
			}
		}
		
		
		if (portrait) {
			if(horizontal) {
				// Integer math truncates. A 5x7 print with bw 1000 gives 1000 × 7 / 5 = 1400 in
				// height.
				int magny = bw * original.y / original.x;
				size = new Point(bw, magny);
			}
			else {
				int magnx = bh * original.x / original.y;
				size = new Point(magnx, bh);
			}
		}
		else {
			if(horizontal) {
				// Landscape swaps the roles. A 5x7 print with bh 1000 gives a width of 1000 × 7 /
				// 5 = 1400.
				int magnx = bh * original.y / original.x;
				size = new Point(magnx, bh);
			}
			else {
				int magny = bw * original.x / original.y;
				size = new Point(bw, magny);
			}
		}
		
		
		return size;
	}		
	
	/**
	 * Fits an image into specified dimensions while keeping its aspect ratio.
	 * 
	 * @param resBitmap original image
	 * @param sizeIdx   product size index
	 * @param withBorder true to reserve border space, false otherwise
	 * @return a new scaled up image.
	 */
	public static Bitmap scaleBitmap(Bitmap resBitmap, int sizeIdx, boolean withBorder)
	{
		return fitBitmap(resBitmap, sizeIdx, withBorder);
	}	
	
	/**
	 * Fit an image into a standard canvas size.<br>
	 * The image is centered on a white canvas of the fitted size.<br>
	 * 
	 * @param resBitmap original image
	 * @param sizeIdx   product size index
	 * @param withBorder true to reserve border space, false otherwise
	 * @return a new scaled up image.
	 */
	public static Bitmap fitBitmap(Bitmap resBitmap, int sizeIdx, boolean withBorder)
	{
		Bitmap newPicture;
		
	    int bWidth = resBitmap.getWidth();
	    int bHeight = resBitmap.getHeight();
	    
	    Point newSize = fitSize(sizeIdx, bWidth, bHeight, withBorder) ;
	    
		// RGB_565 has no alpha. The white fill below shows as the margin around the photo.
		newPicture = Bitmap.createBitmap(newSize.x, newSize.y, Bitmap.Config.RGB_565);
		
		Canvas c = new Canvas(newPicture);
		Paint paint = new Paint();
		paint.setStrokeWidth(0);
		paint.setColor(Color.WHITE);
		c.drawRect(0, 0, newSize.x, newSize.y, paint);

		// The source is drawn at its own size, centered. Any part larger than the canvas is
		// clipped on both sides.
		c.drawBitmap(resBitmap, new Rect(0, 0, bWidth, bHeight),
				new Rect((newSize.x - bWidth)/2, (newSize.y - bHeight)/2, 
						(newSize.x + bWidth)/2, (newSize.y + bHeight)/2), null);
	    
	    return newPicture;
	}
	
	public static Bitmap copyBitmap(Bitmap resBitmap, int sizeIdx)
	{
		// The copy is immutable because isMutable is false.
		Bitmap newPicture = resBitmap.copy(resBitmap.getConfig(), false);
			
		return newPicture;
	}
	
	public static Bitmap cropBitmap(Bitmap resBitmap, int sizeIdx, Rect rect) {
		// Without a border the output is exactly the crop size.
		return renderBitmap(resBitmap, sizeIdx, rect, false);
	}
	
	/**
	 * Adds delta (55 px, or 85 px past 6x8) to both sides, then sets the longer side to delta ×
	 * print ratio plus its length. For 4x6 and a 400x600 rect, the result is 455 × (55 × 6 / 4 +
	 * 600) = 455 × 682.
	 */
	private static Point getBorderedSize(int sizeIdx, Rect rect) {
		int width = rect.width(), height = rect.height();
		
		int delta = (int)(0.55f * getBorderPixelsSmall());

	    if(sizeIdx > indexOfSize(SIZE_6X8)) {
	    	delta = (int)(0.85f * getBorderPixelsSmall());
	    }
	    
	    int borderedWidth = width + delta;
	    int borderedHeight = height + delta;

	    Point bitmapsize = getSizePoint(sizeIdx);
	    
	    // with max margin
		boolean portrait = (width <= height); 
		if (portrait) {
			borderedHeight = delta * bitmapsize.y / bitmapsize.x + height;
		}
		else {
			borderedWidth = delta * bitmapsize.y / bitmapsize.x + width;
		}

		return new Point(borderedWidth, borderedHeight);
	}
	
	public static Bitmap renderBitmap(Bitmap resBitmap, int sizeIdx, Rect rect, boolean withBorder)
	{
		Bitmap newPicture;

	    int bWidth = rect.width(), bHeight = rect.height();
	    
	    int width = bWidth, height = bHeight;
	    
	    if (withBorder) {
	    	Point bordered = getBorderedSize(sizeIdx, rect);
	    	width = bordered.x;
	    	height = bordered.y;
	    }
	    
		newPicture = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		
		Canvas c = new Canvas(newPicture);
		Paint paint = new Paint();
		paint.setStrokeWidth(0);
		paint.setColor(Color.WHITE);
		c.drawRect(0, 0, width, height, paint);
		
		// rect selects the source region. It is drawn unscaled and centered on the white canvas.
		c.drawBitmap(resBitmap, rect,
				new Rect((width - bWidth)/2, (height - bHeight)/2, 
						(width + bWidth)/2, (height + bHeight)/2), null);
	    
	    return newPicture;
	}	
	
	public static boolean canPrintFile(int sizeIdx, int photoIdx, Rect crop, String filename) {
		
		int width, height;
		
		// type 1: measure the image file itself instead of the crop
		if (photoIdx == 1) {
		
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			
			BitmapFactory.decodeFile(filename, opts);
			
			width = opts.outWidth;
			height = opts.outHeight;
			
			
		} else {
			// For other types, crop must be non-null.
			width = crop.width();
			height = crop.height();
		}
		
		return canPrint(sizeIdx, photoIdx, width, height);
	}
	
	/**
	 * Returns true as soon as one side is below the matching side of the small print size. For 4x6
	 * that size is 400x600, so a 300x700 crop returns true.
	 */
	public static boolean canPrint(int sizeIdx, int photoIdx, int width, int height) {
		int cropWidth = width, cropHeight = height;
		
		Point smallSize = getSmallPrintSize(sizeIdx);
		if (photoIdx == 1) {
			Point newSize = fitSize(sizeIdx, cropWidth, cropHeight, true);
			// In landscape the print's short side (x) is compared with the fitted height, and the
			// long side with the fitted width.
			boolean landscape = (newSize.x > newSize.y);
			if (landscape) {
				if(smallSize.x > newSize.y)
					return true;
				if(smallSize.y > newSize.x)
					return true;
			} else {
				if(smallSize.x > newSize.x)
					return true;
				if(smallSize.y > newSize.y)
					return true;
			}
		} else {
			if(smallSize.x > cropWidth)
				return true;
			if(smallSize.y > cropHeight)
				return true;
		}
		
		return false;
	}
	
	/**
	 * Print dimensions times 100. A 4x6 print gives 400x600. The medium factor (230) gives
	 * 920x1380 and the large factor (300) gives 1200x1800.
	 */
	public static Point getSmallPrintSize(int size) {
		Point ps = getSizePoint(size);
		return new Point(ps.x * getBorderPixelsSmall(), ps.y * getBorderPixelsSmall());
	}
	
	public static Point getMediumPrintSize(int size) {
		Point ps = getSizePoint(size);
		return new Point(ps.x * getBorderPixelsMedium(), ps.y * getBorderPixelsMedium());
	}
	
	public static Point getLargePrintSize(int size) {
		Point ps = getSizePoint(size);
		return new Point(ps.x * getBorderPixelsLarge(), ps.y * getBorderPixelsLarge());
	}
	
	/**
	 * Also the base for the border margins: 55 % or 85 % of this value.
	 */
	public static int getBorderPixelsSmall(){
		return 100;
	}
	
	public static int getBorderPixelsMedium(){
		return 230;
	}
	
	public static int getBorderPixelsLarge(){
		return 300;
	}
}
