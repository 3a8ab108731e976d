/*
 * Blurs an ARGB image with a box filter whose window is maxX pixels on a side, where maxX is the
 * power of two 1 << shift derived from the radius. filter and blur both pass the pixels, the
 * instance radius and the instance iterations to the static boxBlurRgb, and return a newly
 * allocated array. boxBlurRgb keeps a running sum per column over the rows in the vertical window,
 * using ring buffers of raw row values to remove rows that leave it. It then slides a horizontal
 * window across those column sums to produce each output pixel, and writes every output pixel
 * fully opaque.
 */
package com.alvoro.photogram.filter;

import com.alvoro.photogram.noise.MathUtil;

/*
	Box blur Filter.
*/
public class BoxBlur extends Effect {
	
	/**
	 * Default blur radius in pixels; boxBlurRgb turns it into a power-of-two window width.
	 */
	protected int radius = 15;
	/**
	 * Number of passes; each pass after the first blurs the output of the pass before it.
	 */
	protected int iterations = 1;

	final int fixedPasses = 1;
	
	public BoxBlur(){
	}
	
	/**
     * Set the radius of the blur.
     * @param radius the radius in pixels
     */
	public void setRadius( int radius )
    {
        this.radius = radius;
    }
	
	/**
     * Get the radius of the blur.
     * @return the radius in pixels
     */
	public int getRadius() 
    {
    	return radius;
    }
	
	/**
     * Set the number of iterations the effect is applied.
     * @param iterations the number of iterations
     */
	public void setIterations( int iterations )
    {
        this.iterations = iterations;
    }
	
	/**
     * Return the number of iterations the effect is applied.
     * @return the number of iterations
     */
	public int getIterations() 
    {
    	return iterations;
    }
	
	/**
	 * inPixels is only read. When iterations is below 1 and radius is at least 1, the pass loop
	 * never runs, so the returned array stays all zero.
	 */
	public int[] blur(int[] inPixels, int width, int height){
		int[] outPixels = new int[width*height];
        boxBlurRgb(inPixels, outPixels, width, height, radius, iterations);
        return outPixels;
    }

	@Override
	public int[] filter(int[] inPixels, int width, int height) {
		return blur(inPixels, width, height);
	}
	
	@Override
	public String toString() {
        return "Blur/Blur";
	}
	
	/**
	 * outPixels must hold at least width*height entries, and inPixels is read row by row with
	 * width pixels per row.
	 */
	public static void boxBlurRgb( int[] inPixels, int[] outPixels, int width, int height, int radius, int iterations )
    {
        // A radius below 1 means no blur: the input is copied with alpha forced to 0xff, and
        // iterations is ignored.
        if( radius < 1 )
        {
            for( int p = 0; p < width*height; p++ )
            {
                outPixels[p] = 0xff000000 | inPixels[p];
            }
            return;
        }

        // log2 of the kernel size
        int shift = 31 - MathUtil.leadingZeros( radius*2 + 1 );

        int doubleShift = shift*2;
        // Worked example: if shift is 4, then maxX is 16, half is 8 and maxMinusShift is 15, so y
        // & 15 cycles through the 16 ring-buffer slots.
        int maxX = 1 << shift;
        int half = maxX / 2;
        int maxMinusShift = maxX - 1;

        ///  R column sums
        int m_pixelBuffer[] = new int[ width + maxX ];

        ///  G column sums
        int m_greenBuffer[] = new int[ width + maxX ];

        ///  B column sums
        int m_blueBuffer[] = new int[ width + maxX ];

        ///  Ring buffers holding the R, G and B values of the rows in the window
        int m_redRows[] = new int[ width*maxX ];
        int m_greenRows[] = new int[ width*maxX ];
        int m_blueRows[] = new int[ width*maxX ];

        for( int i = 0; i < iterations; i++ )
        {
            // Iterations after the first average the output of the previous pass.
            boolean smooth = false;
            if( i > 0 )
            {
                // From the second pass on, the input is a copy of the last output, so the passes
                // compound: the second pass averages values that are already averages.
                inPixels = outPixels.clone();
            }

            // Initialize pixel, G & B buffers
            for( int shiftIndex = 0; shiftIndex < width + maxX; shiftIndex++ )
            {
                // The column sums are built up incrementally from the first rows, so they must
                // restart at zero on each pass.
                m_pixelBuffer[shiftIndex] = 0;
                m_greenBuffer[shiftIndex] = 0;
                m_blueBuffer[shiftIndex] = 0;
            }

            // Store the first rows of the image in the ring buffers
            int pixel_buffer_index = half*width;
            int pixel_count = half*width;
            // The index < inPixels.length check stops early when the image has fewer than half
            // rows.
            for( int n = 0, index = width*0; n < pixel_count && index < inPixels.length; index++, n++ )
            {
                int rgb = inPixels[index];
                m_redRows[pixel_buffer_index] = (rgb >> 16) & 0xff;
                m_greenRows[pixel_buffer_index] = (rgb >> 8) & 0xff;
                m_blueRows[pixel_buffer_index] = rgb & 0xff;
                pixel_buffer_index++;
            }

            // Sum the first half rows per column
            for( int y = 0; y < half; y++ )
            {
                for( int x = 0, index = y*width; x < width && index < inPixels.length; index++, x++ )
                {
                    int rgb = inPixels[index];
                    m_pixelBuffer[x] += (rgb >> 16) & 0xff;
                    m_greenBuffer[x] += (rgb >> 8) & 0xff;
                    m_blueBuffer[x] += rgb & 0xff;
                }
            }

            // At the top of each iteration the column sums hold rows y-half to y+half-1, clipped
            // to the image, so away from the edges the window spans maxX rows.
            for( int y = 0; y < height; y++ )
            {
                int new_index = y*width;

                // Number of rows contributing to this output row
                int yMax;
                // yMax counts the rows in that clipped window. Example with height 100 and half 8:
                // y 3 gives 11 rows (0..10), y 50 gives 16, and y 95 gives 13 (87..99).
                if( y < half )
                {
                    yMax = y + half;
                }
                else if( y > height - half )
                {
                    yMax = half + height - y;
                }
                else
                {
                    yMax = maxX;
                }

                int red_sum = 0;
                int green_sum = 0;
                int blue_sum = 0;
                int lead = 0;
                // divisor is the pixel count of the current window, columns times yMax, so each
                // sum divided by divisor is a plain mean.
                int divisor = 0;
                int red_component;
                int green_component;
                int blue_component;
                int smooth_level;

                // Prime the horizontal window with the first half columns
                int count = half;
                while( lead < m_pixelBuffer.length )
                {
                    red_sum += m_pixelBuffer[lead];
                    green_sum += m_greenBuffer[lead];
                    blue_sum += m_blueBuffer[lead];
                    lead++;
                    divisor += yMax;
                    if( --count == 0 )
                    {
                        break;
                    }
                }

                // Left border: the window grows
                count = half;
                while( lead < m_pixelBuffer.length && new_index < outPixels.length )
                {
                    red_sum += m_pixelBuffer[lead];
                    green_sum += m_greenBuffer[lead];
                    blue_sum += m_blueBuffer[lead];
                    divisor += yMax;

                    if( !smooth )
                    {
                        red_component = red_sum / divisor;
                        green_component = green_sum / divisor;
                        blue_component = blue_sum / divisor;
                    }
                    else
                    {
                        smooth_level = (red_sum + green_sum + green_sum + blue_sum)>>2;
                        red_component = ( red_sum / divisor + red_sum*smooth_level )>>8;
                        green_component = ( green_sum / divisor + green_sum*smooth_level )>>8;
                        blue_component = ( smooth_level*blue_sum + blue_sum / divisor )>>8;
                    }

                    // Each component is a mean of 0..255 values, so it fits in 8 bits; alpha is
                    // forced to 0xff.
                    outPixels[ new_index ] = 0xff000000 | (red_component<< 16) | (green_component<<8) | blue_component;
                    new_index++;
                    lead++;
                    if( --count == 0 )
                    {
                        break;
                    }
                }

                // Middle: the window slides
                count = width - maxX;
                int tail = 0;
                while( lead < m_pixelBuffer.length && tail < m_pixelBuffer.length && new_index < outPixels.length )
                {
                    red_sum = red_sum + m_pixelBuffer[lead] - m_pixelBuffer[tail];
                    green_sum = green_sum + m_greenBuffer[lead] - m_greenBuffer[tail];
                    blue_sum = blue_sum + m_blueBuffer[lead] - m_blueBuffer[tail];

                    if( !smooth )
                    {
                        red_component = red_sum / divisor;
                        green_component = green_sum / divisor;
                        blue_component = blue_sum / divisor;
                    }
                    else
                    {
                        smooth_level = (red_sum + green_sum + green_sum + blue_sum)>>2;
                        red_component = ( red_sum / divisor + red_sum*smooth_level )>>8;
                        green_component = ( green_sum / divisor + green_sum*smooth_level )>>8;
                        blue_component = ( smooth_level*blue_sum + blue_sum / divisor )>>8;
                    }

                    outPixels[ new_index ] = 0xff000000 | (red_component<< 16) | (green_component<<8) | blue_component;
                    new_index++;
                    lead++;
                    tail++;
                    if( --count == 0 )
                    {
                        break;
                    }
                }

                // Right border: the window shrinks
                count = half;
                while( tail < m_pixelBuffer.length && new_index < outPixels.length )
                {
                    red_sum -= m_pixelBuffer[tail];
                    green_sum -= m_greenBuffer[tail];
                    blue_sum -= m_blueBuffer[tail];
                    divisor -= yMax;

                    if( !smooth )
                    {
                        red_component = red_sum / divisor;
                        green_component = green_sum / divisor;
                        blue_component = blue_sum / divisor;
                    }
                    else
                    {
                        smooth_level = (red_sum + green_sum + green_sum + blue_sum)>>2;
                        red_component = ( red_sum / divisor + red_sum*smooth_level )>>8;
                        green_component = ( green_sum / divisor + green_sum*smooth_level )>>8;
                        blue_component = ( smooth_level*blue_sum + blue_sum / divisor )>>8;
                    }

                    outPixels[ new_index ] = 0xff000000 | (red_component<< 16) | (green_component<<8) | blue_component;
                    new_index++;
                    tail++;
                    if( --count == 0 )
                    {
                        break;
                    }
                }

                // Remove the oldest row from the column sums
                int slot = y & maxMinusShift;
                int slot_index = slot*width;
                if( y >= half )
                {
                    for( int x = 0, old_index = slot_index; x < width; x++, old_index++ )
                    {
                        m_pixelBuffer[x] -= m_redRows[old_index];
                        m_greenBuffer[x] -= m_greenRows[old_index];
                        m_blueBuffer[x] -= m_blueRows[old_index];
                    }
                }

                // Load the next row into the ring buffer and add it to the column sums
                if( y < height - half )
                {
                    int source_index = (y + half)*width;
                    int row_index = slot*width;
                    int row_length = width*1;
                    for( int n = 0; n < row_length; n++ )
                    {
                        int rgb = inPixels[source_index];
                        m_redRows[row_index] = (rgb >> 16) & 0xff;
                        m_greenRows[row_index] = (rgb >> 8) & 0xff;
                        m_blueRows[row_index] = rgb & 0xff;
                        row_index++;
                        source_index++;
                    }
                    for( int x = 0; x < width; x++, slot_index++ )
                    {
                        m_pixelBuffer[x] += m_redRows[slot_index];
                        m_greenBuffer[x] += m_greenRows[slot_index];
                        m_blueBuffer[x] += m_blueRows[slot_index];
                    }
                }

            } // end for over all rows
        } //  end for iterations
    }
}
