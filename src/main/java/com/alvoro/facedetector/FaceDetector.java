/*
 * Wraps a native face-detection library that is loaded when the class is initialized. A
 * constructor with a Context copies the Haar cascade XML from the classpath into the app's
 * external files directory and passes that file's path to nativeInit. Detection runs either
 * through nativeFaceDetectingSync, which returns rectangles, or through nativeFaceDetectingAsync.
 * notifyCallback packs a list of rectangles into a Bundle under CALLBACK_RESULT_KEY and sends it
 * to the handler given to the two-argument constructor.
 */
package com.alvoro.facedetector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class FaceDetector {
	public final static String CALLBACK_RESULT_KEY = "callback_result";
	public final static int MAX_FACE_SIZE = 600;
	/**
	 * Static, so every instance shares one handler, and the last two-argument constructor that
	 * reaches the external-directory branch replaces it.
	 */
	private static Handler callbackHandler = null;
	private static final String TAG = "FaceDetector";

	static 
	{
		 // Runs once, during class initialization, before any native method of this class can be
		 // called.
		 System.loadLibrary("facedetector");
	}

	public FaceDetector() {

	}
	
	public FaceDetector(Context context) {
		// 1. Copy file - Haar Cascade for facedetecting
		if(context != null)
		{
			// getExternalFilesDir returns null when external storage is unavailable; then nothing
			// is copied, nativeInit is not called and no handler is stored.
			if (context.getExternalFilesDir(null) != null)
			{
				String pathName = context.getExternalFilesDir(null).getAbsolutePath();

				System.out.println("Load native opencv "+pathName);

				// nativeInit runs only when the cascade file already exists or has just been
				// copied without error.
				if( copyCascadeFile(pathName) )
				{				
					// 네이티브 메소드 호출
					String filePath = pathName + "/" + CASCADE_FILE_NAME;
					nativeInit(filePath);
				}
			}
		}
		else
		{
			Log.e(TAG, "FaceDetector[init] : Context is null");
		}				
	}
	
	public FaceDetector(Context context, Handler handler) {
		// 1. Copy file - Haar Cascade for facedetecting		
		if(context != null)
		{
			if (context.getExternalFilesDir(null) != null)
			{
				String pathName = context.getExternalFilesDir(null).getAbsolutePath();
				System.out.println("Load native opencv "+pathName);

				if( copyCascadeFile(pathName) )
				{				
					// 네이티브 메소드 호출
					String filePath = pathName + "/" + CASCADE_FILE_NAME;
					nativeInit(filePath);
				}

				// Stored even when the copy failed, so a handler can be set while the native side
				// was never initialized.
				callbackHandler = handler;
			}
		}
		else
		{
			Log.e(TAG, "FaceDetector[init] : Context is null");
		}
		
	}

	public final static String CASCADE_FILE_NAME = "haarcascade_frontalface_alt2.xml";	

	// 1. Copy file - Haar Cascade for facedetecting
	private boolean copyCascadeFile(String pathName) 
	{
		boolean res = true;
				
		File outFile = new File(pathName+ "/" + CASCADE_FILE_NAME);
		System.out.println("File path : " + pathName+ "/" + CASCADE_FILE_NAME);

		// Any existing file at this path counts as success, whatever its contents.
		if (outFile.exists())
		{
			System.out.println("File copied aleady");
		} 
		else 
		{
			try {
				outFile.createNewFile();
			} catch (IOException ioe) {
				System.out.println("I/O Error : create file");
				ioe.printStackTrace();
				
				return false; // 더 이상 진행을 할 수 없기 때문에 false를 리턴한다.
			}
			
			try {
			    // Looks up the resource by the classpath name res/ plus the file name, through the
			    // class loader.
			    InputStream in = getClass().getClassLoader().getResourceAsStream("res/"+CASCADE_FILE_NAME);
			    
			    // When the stream is null, in.read below throws NullPointerException, which the
			    // catch turns into deleting the empty file and returning false.
			    if(in == null)
			    {
			    	System.out.println("input stream is null");
			    }
			    
			    OutputStream out = new FileOutputStream(outFile);

			    byte[] buf = new byte[1024];
			    int len;
			    
			    // Copies in 1024-byte chunks until read returns -1; a return of 0 would also end
			    // the loop.
			    while ((len = in.read(buf)) > 0) {
			        out.write(buf, 0, len);
			    }
			    out.flush();
			    out.close();
			    in.close();
			    
			    System.out.println("Complate : copied file");				
			} catch (Exception e) {
				System.out.println("I/O error : copy haarcascade file to device");
				System.out.println(e.getMessage());
				
				// Removes the partly written file so that a later construction retries the copy
				// instead of reusing it.
				outFile.delete();
				res = false;
			}
		}
		
		return res;
	}	

	// callback method
	private static void notifyCallback(ArrayList<Rect> facesArray) {
		// With no handler the result list is only logged about and dropped.
		if(callbackHandler == null)
			Log.e(TAG, "Callback is not devined");
		else
		{
			// Every call builds a fresh Bundle and obtains a Message; receivers read the list
			// under CALLBACK_RESULT_KEY, since no what code is set.
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList(CALLBACK_RESULT_KEY, facesArray);
			
			Message msg = Message.obtain();
			msg.setData(bundle);
			msg.setTarget(callbackHandler);
			
			msg.sendToTarget();
		}			
	}

	private native void nativeInit(String filePath);

	public native void nativeRelease();

	public native void nativeFaceDetectingAsync(Bitmap bmp);

	public native ArrayList<Rect> nativeFaceDetectingSync(Bitmap bmp);
}
