/*
 * Reads a raw resource or any input stream into a String, copying one byte at a time into an
 * in-memory buffer and then decoding it with the platform's default charset.
 */
package com.alvoro.photogram.imaging;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RawFileReader
{
    private static final String TAG = "RawFileReader";

    /**
     * readStream already closes the stream, so the close here is a second close; failures from
     * either are only logged.
     */
    public static String readRawResource(final Context context, final int resourceId)
    {
        final InputStream inputStream = context.getResources().openRawResource(resourceId);
        String result = readStream(inputStream);

        try
        {
            inputStream.close();
        }
        catch (IOException e)
        {
            Log.d(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Read errors are logged and any bytes read before the error are returned; the stream is
     * closed in every case.
     */
    public static String readStream(InputStream inStream)
    {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        try
        {
            int resource = inStream.read();
            while (resource != -1)
            {
                byteStream.write(resource);
                resource = inStream.read();
            }
        }
        catch (IOException e)
        {
            Log.d(TAG, e.getMessage());
        }
        finally
        {
            try
            {
                inStream.close();
            }
            catch (IOException e)
            {
                Log.d(TAG, e.getMessage());
            }
        }

        return byteStream.toString();
    }


}
