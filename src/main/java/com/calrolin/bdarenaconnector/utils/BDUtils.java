package com.calrolin.bdarenaconnector.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class BDUtils
{
	/**
	 * A Typeface is made from a file, so the raw resource is copied to the cache folder first.
	 * Returns null when the resource cannot be read.
	 */
	public static Typeface getFontFromRes(Context context, int resID)
	{
		try
		{
			File file = new File(context.getCacheDir(), "bdarenaconnector_font_" + resID + ".ttf");
			FileOutputStream out = new FileOutputStream(file);
			out.write(readBytes(context.getResources().openRawResource(resID)));
			out.close();
			return Typeface.createFromFile(file);
		}
		catch(IOException e)
		{
			return null;
		}
	}

	public static float convertDpToPixel(float dp, Context context)
	{
		return dp * context.getResources().getDisplayMetrics().densityDpi / 160f;
	}

	public static int getYear()
	{
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * Reads the stream to its end and closes it.
	 */
	public static byte[] readBytes(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while((read = in.read(buffer)) > 0)
		{
			out.write(buffer, 0, read);
		}
		in.close();
		return out.toByteArray();
	}
}
