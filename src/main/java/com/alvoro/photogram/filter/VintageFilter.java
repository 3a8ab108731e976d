/*
 * Gives an aged-photo look in three steps per pixel: the common sepia-tone colour matrix, a fixed
 * contrast boost through MathUtil.applyContrast, and darkening by a 200 by 150 weight table
 * stretched over the image. The constructor loads that table from an asset. filterRegion is
 * reached through RegionFilter.filter and keeps each pixel's alpha.
 */
package com.alvoro.photogram.filter;

import android.content.Context;
import android.graphics.Rect;

import com.alvoro.photogram.noise.MathUtil;

import java.io.IOException;
import java.io.InputStream;

/*
	Filter to generate old illustration effect.
*/
public class VintageFilter extends RegionFilter{
	
	private int[] vintageTable;
	private final int tableWidth = 200;
    private final int tableHeight = 150;
    
    public VintageFilter(Context context){
        InputStream is;
        try{
            is = context.getAssets().open("200_150_Vintage.bin");
        
            // Reads up to one table of bytes in a single call. The table length is the number of
            // bytes actually read, and each byte becomes an unsigned weight from 0 to 255.
            byte[] buffer = new byte[tableWidth*tableHeight];
            int lengthOfBlob = is.read(buffer, 0, buffer.length);
            is.close();
            vintageTable = new int[lengthOfBlob];
            for (int i = 0; i < lengthOfBlob; i++){
                vintageTable[i] = buffer[i] & 0xFF;
            }
        } catch (IOException e){
            e.printStackTrace();
        }
    }
    
    @Override
    public String toString(){
        return "Sketch/Vintage...";
    }

    @Override
    protected int[] filterRegion( final int width, final int height, int[] inPixels, Rect r ){

    	float tableX = ((float)tableWidth / (float)width);
    	float tableY = ((float)tableHeight / (float)height);
    	double equX = 0;
    	double equY = 0;
    	
		float totalR = 0.393f;
		float totalG = 0.769f;
		float totalB = 0.189f;
    	float gValue=30;
    	float contrast = gValue / 100;
    	// gValue 30 gives contrast 0.3 and c = 1.3 squared = 1.69, the factor passed to
    	// applyContrast.
    	float c = (float)Math.pow((contrast + 1), 2.0d);
		int[] outPixels = new int[width*height];
        int v, x, y, i, i2, r1, g1, b1;
        int percentComplete, rowsPerUpdate = height / progressSteps, lastPercent = rowsPerUpdate;
        
		for(y=0, i=0, i2=0; y < height; y++){
			equY = Math.ceil((y * tableY));
			for (x=0; x < width; x++, i++){
				int firstArgb = inPixels[i];
				r1 = (firstArgb >> 16) & 0xff;
				g1 = (firstArgb >>  8) & 0xff;
				b1 =  firstArgb        & 0xff;

				// get the table value in x, y;
				equX = Math.ceil((x * tableX));
				// Bottom rows whose rounded-up y equals tableHeight are moved one row up, into the
				// table.
				if(Double.compare(equY, tableHeight) >= 0){equY -= 1;}
				i2 = (int)(tableWidth*equY) + (int)equX;
				// An index at or past the end of the table is moved back one entry.
				if( i2 >= tableWidth*tableHeight){
					i2--;
				}
				
				v = vintageTable[i2];
				
						
				// Example for gray 100,100,100: newR 135, newG 120, newB 93. The red and green
				// weights add up to more than 1, so the 255 cap below matters for bright inputs;
				// the blue weights add up to less than 1.
				int newR = (int)(r1 * totalR + g1 * totalG + b1 * totalB);
				int newG = (int)(r1 * 0.349f + g1 * 0.686f + b1 * 0.168f);
				int newB = (int)(r1 * 0.272f + g1 * 0.534f + b1 * 0.131f);

				if(newR > 255){
					newR=255; 
				}
				if(newG > 255){
					newG=255; 
				}
				if(newB > 255){
					newB=255; 
				}
				
				// Contrast 
				newR = (int)MathUtil.applyContrast(newR, c);
				newG = (int)MathUtil.applyContrast(newG, c);
				newB = (int)MathUtil.applyContrast(newB, c);
					

				// Weight 255 keeps the value, and 128 roughly halves it: 200 * 128 / 255 = 100.
				newR = newR * v / 255;
				newG = newG * v / 255;
				newB = newB * v / 255;
				
				// The input pixel's alpha is kept.
				outPixels[i] = (firstArgb & ~0xffffff) | newB | newG << 8 | newR << 16;
			}
			if( lastPercent < y )
			{
				if( progressListener != null) {
					lastPercent +=rowsPerUpdate;
					percentComplete = (int)( ((double)y / (double)height *100) );
					progressListener.onProgress( percentComplete );
				}
			}
		}
		// A final 100 is reported once every row is written.
		if( progressListener != null ) {
			progressListener.onProgress( 100 );
		}
		return outPixels;
    }
}
