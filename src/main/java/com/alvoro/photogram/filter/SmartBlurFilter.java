/*
 * Blurs with a Gaussian kernel, but in each channel it averages only neighbours whose value lies
 * within threshold of the centre pixel's, so strong edges stay sharp. blur runs blurPass twice.
 * The first pass blurs rows and writes the result transposed into mask. The second pass blurs
 * mask's rows, which are the original columns, and transposes them back into srcPixels. The input
 * array is overwritten with the result and returned.
 */
package com.alvoro.photogram.filter;

import com.alvoro.photogram.imaging.ColorBlend;

/*
	Smart Blur filter: only neighbours within the threshold are averaged.
*/
public class SmartBlurFilter {
	private int radius = 5;
	private int extent = 5;
	/**
	 * The largest difference from the centre's channel value that a neighbour may have and still
	 * be counted.
	 */
	private int threshold = 10;
	
	public SmartBlurFilter() {
		
	}
	
	public int[] blur(int[] srcPixels, int width, int height){
		int[] dest = new int[width*height];
	    int[] mask = new int[width*height];
	    Kernel kernel = GaussianBlur.createKernel(radius);
	    blurPass(kernel, srcPixels, mask, width, height, true);
	    // Width and height are swapped because mask is transposed, and writing back into srcPixels
	    // avoids a third array.
	    blurPass(kernel, mask, srcPixels, height, width, true);
	    return srcPixels;
	}
	
	/**
	 * Output pixel (x, y) goes to index x*height + y, the transpose, so one horizontal routine
	 * handles both directions.
	 */
	private void blurPass( Kernel kernel, int[] inPixels, int[] outPixels, int width, int height, boolean alpha2 )
    {
        float[] matrix = kernel.getKernelData( null );
        int cols = kernel.getWidth();
        int cols2 = cols/2;

        for (int y = 0; y < height; y++) {
            int index = y;
            int ioffset = y*width;
            for (int x = 0; x < width; x++) {
                float r = 0, g = 0, b = 0, a = 0;
                float rweight = 0, gweight = 0, bweight = 0, aweight = 0;
                int x2;

                // The centre pixel's channels are the reference values for the threshold tests.
                int pc = inPixels[ioffset+x];
                int c_a = (pc >> 24) & 0xff;
                int c_r = (pc >> 16) & 0xff;
                int c_g = (pc >> 8) & 0xff;
                int c_b = pc & 0xff;

                for (int col = -cols2; col <= cols2; col++) {
                    float f = matrix[cols2 + col];
                    if (f != 0) {
                        x2 = x+col;
                        // A neighbour past either end of the row is replaced by the centre pixel
                        // itself, which always passes the threshold test.
                        if (x2 < 0 || x2 >= width) {
                            x2 = x;
                        }
                        pc = inPixels[x2+ioffset];
                        int wa = (pc >> 24) & 0xff;
                        int wr = (pc >> 16) & 0xff;
                        int wg = (pc >> 8) & 0xff;
                        int wb = pc & 0xff;
                        // Example with threshold 10 and centre 100: a neighbour at 108 adds its
                        // weight and value, and one at 115 is skipped. Each sum is later divided
                        // only by the weights that were added, so the mean stays normalised.
                        if( ( wa >= c_a - threshold ) && ( wa <= c_a + threshold ) )
	                    {
                        	aweight += f;
                        	a += f*wa;
                        }
                        if( ( wr >= c_r - threshold ) && ( wr <= c_r + threshold ) ) {
                            rweight += f;
                            r += f*wr;
                        }
                        if( ( wg >= c_g - threshold ) && ( wg <= c_g + threshold ) ) {
                            gweight += f;
                            g += f*wg;
                        }
                        if( ( wb >= c_b - threshold ) && ( wb <= c_b + threshold ) ) {
                            bweight += f;
                            b += f*wb;
                        }
                    }
                }
	            // If no neighbour qualified, the channel keeps the centre value.
	            if( rweight == 0 )
	                r = c_r;
	            else
		            r /= rweight;
	            if( gweight == 0 )
	                g = c_g;
	            else
		            g /= gweight;
                if( bweight == 0 )
                    b = c_b;
                else
                	b /= bweight;
                if( aweight == 0 )
                    a = c_a;
                else
                	a /= aweight;
                // With alpha2 false the output is opaque. Both calls in blur pass true, so alpha
                // is blurred too.
                if( !alpha2 )
                    a = 0xff;
                // Adding 0.5 rounds to the nearest value before clamping and packing.
                outPixels[index] = (ColorBlend.clamp((int)(a+0.5))<<24) | (ColorBlend.clamp((int)(r+0.5))<<16) | (ColorBlend.clamp((int)(g+0.5))<<8) | ColorBlend.clamp((int)(b+0.5));
                index += height;
            }
        }
    }
	public void setRadius( int radius )
    {
        this.radius = radius;
    }

    public int getRadius() 
    {
    	return radius;
    }

    public void setExtent( int extent )
    {
    	this.extent = extent;
    }

    public int getExtent() 
    {
    	return extent;
    }

    /**
     * Sets radius and extent to the same value.
     */
    public void setRadiusAndExtent( int radius )
    {
        this.extent = radius;
        this.radius = radius;
    }

    public int getRadiusAlias() 
    {
    	return radius;
    }

    public void setThreshold( int threshold )
    {
        this.threshold = threshold;
    }

    public int getThreshold()
    {
        return threshold;
    }

    @Override
    public String toString() {
        return "Blur/Smart Blur...";
    }
}
