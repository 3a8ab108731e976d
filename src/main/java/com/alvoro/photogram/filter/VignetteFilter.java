/*
 * Darkens an image with a vignette mask read from a 200 by 150 table of byte weights that is
 * stretched over the image. loadVignetteTable must be called before filtering, because
 * filterRegion reads vignetteTable and nothing else fills it. RegionFilter.filter calls
 * filterRegion, which scales each pixel's channels by the weight in the matching table cell.
 */
package com.alvoro.photogram.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

public class VignetteFilter extends RegionFilter
{
    private int[] vignetteTable;
    public final int tableWidth, tableHeight;

    public VignetteFilter()
    {
        tableWidth=200;
        tableHeight=150;
    }

    public void loadVignetteTable(Context context){
    	InputStream is;
    	try
        {
            is = context.getAssets().open("200_150_Vignette.bin");
            // At most tableWidth*tableHeight bytes are read in one read call, and the table takes
            // the length actually read.
            byte[] buffer = new byte[tableWidth*tableHeight];
            int lengthOfBlob = is.read(buffer, 0, buffer.length);
            is.close();
            vignetteTable = new int[lengthOfBlob];
            for (int i = 0; i < lengthOfBlob; i++) {
                // & 0xFF turns signed bytes into weights from 0 to 255.
                vignetteTable[i] = buffer[i] & 0xFF;
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    public int[] getVignetteTable(){
    	return this.vignetteTable;
    }
    @Override
    public String toString()
    {
        return "Stylize/Vignette...";
    }

    @Override
    protected int[] filterRegion( final int width, final int height, int[] inPixels, Rect r )
    {

    	// These ratios map image coordinates to table cells. Example: width 400 gives tableX 0.5,
    	// so x 3 maps to ceil(1.5) = 2.
    	double tableX = ((double)tableWidth / (double)width);
    	double tableY = ((double)tableHeight / (double)height);
    	double equX = 0;
    	double equY = 0;

		int[] outPixels = new int[width*height];
        int v, x, y, i, i2, r1, g1, b1;
        int percentComplete, rowsPerUpdate = height / progressSteps, lastPercent = rowsPerUpdate;

		for(y=0, i=0, i2=0; y < height; y++)
		{
			equY = Math.ceil((y * tableY));
			// Keeps y, rounded up at the bottom rows, inside the last table row.
			if(equY>=tableHeight)
			{
				equY=tableHeight-1;
			}
			for (x=0; x < width; x++, i++)
			{
				int firstArgb = inPixels[i];
				r1 = Color.red( firstArgb );
				g1 = Color.green( firstArgb );
				b1 = Color.blue( firstArgb );


				// get the table value in x, y;
				equX = Math.ceil((x * tableX));

				i2 = (int)( (tableWidth*equY) + equX);
				// equX is not clamped on its own; any index past the end of the table is pulled
				// back to the last entry.
				if( i2 >= vignetteTable.length )
				{
					i2 = vignetteTable.length - 1;
				}

				v = vignetteTable[i2];

				if(r1 > 255) r1=255;
				if(g1 > 255) g1=255;
				if(b1 > 255) b1=255;



				// Adding 1 before the shift by 8 lets weight 255 keep the full value: 256 * 255 >>
				// 8 = 255. With weight 128, a red of 200 becomes 201 * 128 >> 8 = 100.
				r1+=1;
				g1+=1;
				b1+=1;

				r1 = (r1 * v) >> 8;
				g1 = (g1 * v) >> 8;
				b1 = (b1 * v) >> 8;

				// Alpha is forced opaque.
				outPixels[i] = 0xff000000 | r1 << 16 | g1 << 8 | b1;
			}
			// Reports progress every rowsPerUpdate rows, as the percentage of rows done.
			if( lastPercent < y )
			{
				if( progressListener != null) {
					lastPercent +=rowsPerUpdate;

					percentComplete = (int)( ((double)y / (double)height *100) );

					progressListener.onProgress( percentComplete );
				}
			}
		}
		return outPixels;

    }
}
