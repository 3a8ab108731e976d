/*
 * Turns an image into a pencil-sketch look using a colour-dodge blend. sketch grays the image,
 * inverts a copy, blurs the inverted copy with a Gaussian, then dodges the gray base with the
 * blurred inverse. Progress follows the stages: the grayscale stage's progress divided by four,
 * then 25 to 50 during inversion, 75 after the blur and 100 at the end. pencilEdges is a separate
 * path that turns a Laplacian edge response into dark lines on white.
 */
package com.alvoro.photogram.filter;

import android.graphics.Color;

import com.alvoro.photogram.imaging.ColorBlend;

/*
	Creates a sketch effect.
*/
public class SketchFilter extends Effect{
	/**
	 * Maps the grayscale and inversion stages onto quarters of the 0..100 progress range.
	 */
	private final static int PROGRESS_DIVISOR = 4;
	
	public SketchFilter() {
		progressSteps = 15;
	}
	
	@Override
	public String toString(){
		return "Sketch...";
	}
	
	public int[] sketch(int[] inPixels, final int width, final int height){
		int percentDone = height / progressSteps;
		int[] srcPixels = new int[width*height];
		ColorBlend.extractRect(inPixels, 0, 0, width, height, width, srcPixels);
		ColorGrayscale grayscale = new ColorGrayscale();
		// Passes on the grayscale filter's progress, scaled so that a reported 100 becomes 25.
		grayscale.setProgressListener(new ProgressListener(){
			@Override
			public void onProgress(int p){
				if(progressListener != null){
					progressListener.onProgress(p/PROGRESS_DIVISOR);
				}
			} 
		});
		int[] graySrcPixels = grayscale.filter(inPixels, width, height);
		int[] grayPixels = new int[width*height];
		// grayPixels keeps the uninverted gray base for the blend, because the loop below
		// overwrites graySrcPixels in place.
		ColorBlend.insertRect(grayPixels, 0, 0, width, height, width, graySrcPixels);
		int row = 0, i = 0;
		for(int y = 0; y < height; y++){
			for(int x = 0; x < width; x++){
				int rgb = graySrcPixels[i];
				graySrcPixels[i] = new ColorInvert().mapPixel(x, y, rgb);
				i++;
			}
			// A report goes out about every height/progressSteps rows. Example with height 300 and
			// 15 steps: one report per 20 rows, and at row 150 the value is 150/300*100/4 + 25 =
			// 37.
			if( percentDone < row )
            {    
				if( progressListener != null) {
					percentDone += height / progressSteps;
					progressListener.onProgress((int)((( (double)row) / height * 100) / PROGRESS_DIVISOR) + 25);
				}
			}
			row++;
		}
		// Without the blur, each inverted value would be exactly 255 minus the base, and the dodge
		// would give white everywhere. The blur makes the values differ near edges, and those
		// pixels come out darker.
		graySrcPixels = new GaussianBlur()
		{{
			setRadius(2.0f);
		}}.filter(graySrcPixels, width, height);
		if(progressListener != null){
			progressListener.onProgress(75);
		}
		int[] returnPixels = new int[width*height];
		dodgeBlend(graySrcPixels, grayPixels, width, height, returnPixels);
		if(progressListener != null){
			progressListener.onProgress(100);
		}
		return returnPixels;
		
	}
	
	private int blendChannel(int base, int blend){
		float color = blend;
		// Colour dodge: base * 256 / (255 - blend), capped at 255, with blend 255 mapping straight
		// to 255. Example with base 100: blend 55 gives 25600 / 200 = 128, and blend 155 gives
		// 256, capped to 255.
		color = (color != 255) ? Math.min(255, ((((long)(base))<<8)/(255-color))) : color;
		return (int)color;
	}
	
	private int[] dodgeBlend(int[] graySrcPixels, int[] grayPixels, int width, int height, int[] returnPixels){
		for(int y = 0; y < height; y++){
			for(int x = 0; x < width; x++){
				int i = y*width + x;
				int values2 = grayPixels[i];
				int values1 = graySrcPixels[i];
				int r2 = Color.red(values2);
				int g2 = Color.green(values2);
				int b2 = Color.blue(values2);
				int r1 = Color.red(values1);
				int g1 = Color.green(values1);
				int b1 = Color.blue(values1);
				// The gray base comes from grayPixels and the blurred inverse is the blend; the
				// output is always opaque.
				int newr = blendChannel(r2, r1);
				int newg = blendChannel(g2, g1);
				int newb = blendChannel(b2, b1);
				returnPixels[i] = Color.argb(255, newr, newg, newb);
			}
		}
		return returnPixels;
	}
	
	public int[] pencilEdges(int[] graySrcPixels, int width, int height){
		int[] grayscale = new int[width*height];
		ColorBlend.extractRect(graySrcPixels, 0, 0, width, height, width, grayscale);
		for(int y = 0; y < height; y++){
			for(int x = 0; x < width; x++){
				int i = y * width + x;
				int rgb = grayscale[i];
				// Luminance is the plain mean of the three channels, stored as a bare 0..255 value
				// rather than a packed pixel.
				int l = (int)((((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 3.0);
				grayscale[i] = l;
			}
		}
		// Laplacian kernel: four times the centre minus its four side neighbours.
		int[][] matrix = {{0,-1,0},
	                       {-1,4,-1},
	                       {0,-1,0}};
		int[] sobelPixels = new int[width*height];
		int i = 0;
		// Only interior pixels are convolved. The one-pixel border keeps 0 and becomes opaque
		// black after packing.
		for(int y = 1; y + 1 < height; y++){
			for(int x = 1; x + 1 < width; x++){
				i = y * width + x;
				for(int mrow = 0; mrow < 3; mrow++){
					for(int mcol = 0; mcol < 3; mcol++){
						int m = matrix[mrow][mcol];
						int j = (y - 1 + mrow) * width + (x - 1 + mcol);
						sobelPixels[i] += m * grayscale[j];
					}
				}
				// Only negative responses, where the centre is darker than its side neighbours on
				// average, are kept, as their magnitude. Example: centre 100 with neighbours 110
				// gives -40, kept as 40, which the next step maps to 80.
				if(sobelPixels[i] < 0){
					sobelPixels[i] = -sobelPixels[i];
				} 
				else {
					sobelPixels[i] = 0;
				}
				// A kept edge of strength s maps to 120 - s, floored at 0. Pixels with no kept edge become white
				// (255).
				if(sobelPixels[i] > 0){
					sobelPixels[i] = Math.max(0, 120 - sobelPixels[i]);
				} 
				else {
					sobelPixels[i] = 255;
				}
			}
		}
		for(int y = 0; y < height; y++){
			for(int x = 0; x < width; x++){
				i = y * width + x;
				int rgb = sobelPixels[i];
				sobelPixels[i] = 0xff000000 | (rgb<<16) | (rgb<<8) | rgb;
			}
		}
		// The packed edge image goes through EdgeFilter(90), and the result is written into
		// grayscale, which is returned.
		ColorBlend.insertRect(grayscale, 0, 0, width, height, width, new EdgeFilter(90).filter(sobelPixels, width, height));
		return grayscale;
	}
}
