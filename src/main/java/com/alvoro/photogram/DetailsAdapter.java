/*
 * Builds labeled text rows that describe one image file and shows them in a list, one plain
 * TextView per row. The rows cover the file name, dates, pixel size, byte size, EXIF camera fields
 * and the path. The constructor calls loadDetails once. loadDetails asks buildDetail for each
 * detail index in order and keeps only the rows that have a value. buildDetail takes its label
 * from getLabel and reads the value from the file, its EXIF header or PPhotoInfo. The items list
 * is the only state, and it is filled before any getView call.
 */
package com.alvoro.photogram;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.PPhotoInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class DetailsAdapter extends BaseAdapter {
   /**
    * These indexes set both the row order and the switch cases in buildDetail and getLabel.
    * DETAIL_COUNT equals the number of indexes, 0 to 14.
    */
   public static final int TITLE = 0;
   public static final int TAKEN = 1;
   public static final int MODIFIED = 2;
   public static final int RESOLUTION = 3;
   public static final int SIZE = 4;
   public static final int ORIENTATION = 5;
   public static final int MANUFACTURER = 6;
   public static final int MODEL = 7;
   public static final int FLASH = 8;
   public static final int EXPOSURE_TIME = 9;
   public static final int APERTURE = 10;
   public static final int ISO = 11;
   public static final int WHITE_BALANCE = 12;
   public static final int FOCAL_LENGTH = 13;
   public static final int PATH = 14;
   public static final int DETAIL_COUNT = 15;
   private Context context;
   /**
    * Each row reads as the label, a colon and a space, then the value. Details with no value are
    * left out, so a row's position does not always equal its index constant.
    */
   private ArrayList<String> items;
   
   public DetailsAdapter(Context c, String path) {
      context = c;
      loadDetails(path);
   }

   public int getCount() {
      // The constructor always fills items, so the zero branch only guards a null list.
      return items != null ? items.size() : 0;
   }

   public Object getItem(int position) {
      // Returns the position itself as an Integer, not the row text.
      return position;
   }

   public long getItemId(int position) {
      return position;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      TextView tv;

      // Reuses a recycled row view when the list offers one. A new TextView gets default styling.
      if (convertView == null) {
         tv = new TextView(context);
      }
      else {
         tv = (TextView) convertView;
      }
      
      String text = items.get(position);
      tv.setText(text);
      
      return tv;
   }
   
   private void loadDetails(String path) {
      if (items == null) {
         items = new ArrayList<String>();
      }
      else {
         items.clear();
      }

      // Visits indexes 0 to 14 in order. When a detail is skipped, the rows close up: if only the
      // taken date is missing, row 1 shows the modified date.
      for (int i = 0, size = 15; i < size; i++) {
         String detail = buildDetail(path, i);
         if (detail != null) {
            items.add(detail);
         }
      }
   }
   
   @SuppressLint("InlinedApi")
   private String buildDetail(String path, int detail) {
      // result stays null when the value is missing or unusable, and that null tells loadDetails
      // to drop this detail.
      String result = null;
      File imgFile = new File(path);
      ExifInterface exif = null;
      // If the EXIF header can't be read, exif stays null. Every EXIF detail then yields null
      // through getExifAttribute, and the orientation shows 0.
      try {
         exif = new ExifInterface(path);
      } catch (IOException e1) {
         e1.printStackTrace();
      }
      // Each call opens the EXIF header and the PPhotoInfo anew for the single detail being built.
      Uri imgUri = Uri.fromFile(new File(path));
      PPhotoInfo photoInfo = PPhotoInfo.fromUri(imgUri);
      
      String paraName = getLabel(detail);
      paraName += ": ";
      
      switch (detail) {
      case TITLE:
         result = paraName + imgFile.getName();
         break;
      case TAKEN:
         // A dateTaken of 0 or less counts as unknown and is skipped. Otherwise it is read as
         // milliseconds since the epoch and formatted in the default locale.
         if (photoInfo != null && photoInfo.dateTaken > 0) {
            String taken = new Date(photoInfo.dateTaken).toLocaleString();
            result = paraName + taken;
         }
         break;
      case MODIFIED:
         if (photoInfo != null && photoInfo.dateModifiedText != null) {
            result = paraName + photoInfo.dateModifiedText;
         }
         break;
      case RESOLUTION:
         // decodeImageSize always returns a Point, so this row always appears.
         Point size = decodeImageSize(path);
         if (size != null) {
            result = paraName + size.x + "x" + size.y;
         }
         break;
      case SIZE:
         // File.length gives 0 for a missing file, which drops the row. formatFileSize turns the
         // byte count into a human-readable unit.
         long fileSize = imgFile.length();
         if (fileSize > 0) {
            result = paraName + Formatter.formatFileSize(context, fileSize);
         }
         break;
      case ORIENTATION:
         // Always present: getExifRotation falls back to 0 when the tag is missing or the header
         // is unreadable.
         int rotate = getExifRotation(exif);
         result = paraName + rotate;
         break;
      case MANUFACTURER:
         String make = getExifAttribute(exif, ExifInterface.TAG_MAKE);
         if (make != null) {
            result = paraName + make;
         }
         break;
      case MODEL:
         String model = getExifAttribute(exif, ExifInterface.TAG_MODEL);
         if (model != null) {
            result = paraName + model;
         }
         break;
      case FLASH:
         String flash = getExifAttribute(exif, ExifInterface.TAG_FLASH);
         // The string read only confirms the tag exists. The value is then reread as an int so
         // that its fired bit can be tested.
         if (flash != null) {
            // The fired bit (bit 0) shows as on; when it is clear the flash shows as off.
            result = paraName + ((exif.getAttributeInt(ExifInterface.TAG_FLASH, 0) & 1) != 0 ? context.getString(R.string.details_on) : context.getString(R.string.details_off));
         }
         break;
      case EXPOSURE_TIME:
         String strExposure = getExifAttribute(exif, ExifInterface.TAG_EXPOSURE_TIME);
         if (strExposure != null) {
            // Fraction strings such as "1/125" are shown as they are. Decimal strings are
            // rewritten as a fraction or as seconds.
            if (!strExposure.contains("/")) {
               double dExposure = Double.valueOf(strExposure);
               if (dExposure < 1) {
                  double inverseV = 1.0 / dExposure;
                  // Adding 0.5 before truncating rounds to the nearest whole number. For example,
                  // "0.008" gives 1/0.008 = 125 and shows "1/125".
                  int roundedInverseV = (int) (inverseV + 0.5);
                  strExposure = String.format("1/%d", roundedInverseV);
               }
               else {
                  // Splits into whole seconds and a remainder. For example, "2.5" gives 2 and 0.5,
                  // which shows "2'' 1/2".
                  int roundedV = (int) dExposure;
                  double leftPart = dExposure - roundedV;
                  strExposure = String.valueOf(roundedV) + "''";
                  // The tolerance keeps values like "2.0" as just "2''" instead of adding a
                  // fraction from rounding noise.
                  if (leftPart > 0.0001) {
                     double inverseV = 1.0 / leftPart;
                     int roundedInverseV = (int) (inverseV + 0.5);
                     strExposure += " " + String.format("1/%d", roundedInverseV);
                  }
               }
            }
            result = paraName + strExposure;
         }
         break;
      case APERTURE:
         String aperture = getExifAttribute(exif, ExifInterface.TAG_F_NUMBER);
         if (aperture != null) {
            result = paraName + aperture;
         }
         break;
      case ISO:
         String iso = getExifAttribute(exif, ExifInterface.TAG_ISO);
         if (iso != null) {
            result = paraName + iso;
         }
         break;
      case WHITE_BALANCE:
         String balance = getExifAttribute(exif, ExifInterface.TAG_WHITE_BALANCE);
         if (balance != null) {
            // EXIF white balance 1 means manual. Every other value, including 0, shows as auto.
            result = paraName + (balance.equals("1") ? context.getString(R.string.details_manual) : context.getString(R.string.details_auto));
         }
         break;
      case FOCAL_LENGTH:
         String focalLength = getExifAttribute(exif, ExifInterface.TAG_FOCAL_LENGTH);
         if (focalLength != null) {
            result = paraName + focalLength;
         }
         break;
      case PATH:
         result = paraName + path;
         break;
      }
      
      return result;
   }
   
   private String getLabel(int i) {
      // "UNKNOWN" is only kept for an index outside 0 to 14, which loadDetails never passes.
      String label = "UNKNOWN";

      switch (i) {
      case TITLE:
         label = context.getString(R.string.details_title);
         break;
      case TAKEN:
         label = context.getString(R.string.details_taken);
         break;
      case MODIFIED:
         label = context.getString(R.string.details_modified);
         break;
      case RESOLUTION:
         label = context.getString(R.string.details_resolution);
         break;
      case SIZE:
         label = context.getString(R.string.details_size);
         break;
      case ORIENTATION:
         label = context.getString(R.string.details_orientation);
         break;
      case MANUFACTURER:
         label = context.getString(R.string.details_manufacturer);
         break;
      case MODEL:
         label = context.getString(R.string.details_model);
         break;
      case FLASH:
         label = context.getString(R.string.details_flash);
         break;
      case EXPOSURE_TIME:
         label = context.getString(R.string.details_exposure_time);
         break;
      case APERTURE:
         label = context.getString(R.string.details_aperture);
         break;
      case ISO:
         label = context.getString(R.string.details_iso);
         break;
      case WHITE_BALANCE:
         label = context.getString(R.string.details_white_balance);
         break;
      case FOCAL_LENGTH:
         label = context.getString(R.string.details_focal_length);
         break;
      case PATH:
         label = context.getString(R.string.details_path);
         break;
      }
      return label;
   }
   
   /**
    * With inJustDecodeBounds set, decodeFile reads only the header and allocates no pixels. The
    * width and height come back through options, not as a bitmap.
    */
   public static Point decodeImageSize(String path) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, options);
      Point point = new Point(options.outWidth, options.outHeight);
      return point;
   }
   
   private String getExifAttribute(ExifInterface exif, String name) {
      // Folds a missing EXIF header into a missing attribute, so callers need only one null check.
      return exif == null ? null : exif.getAttribute(name);
   }
   
   private int getExifRotation(ExifInterface exif) {
      int degree = 0;

      if (exif != null) {
         // A default of -1 marks a missing tag. Only the three plain rotations map to degrees;
         // every other orientation value, flips included, gives 0.
         int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
         switch (orientation) {
         case ExifInterface.ORIENTATION_ROTATE_90:
            degree = 90;
            break;
         case ExifInterface.ORIENTATION_ROTATE_180:
            degree = 180;
            break;
         case ExifInterface.ORIENTATION_ROTATE_270:
            degree = 270;
            break;
         }
      }

      return degree;
   }
}
