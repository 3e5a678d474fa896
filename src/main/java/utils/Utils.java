package utils;

import java.io.ByteArrayOutputStream;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

/**
 * Metodi statici di supporto: screen metrics, network test, bitmap helpers.
 */
public class Utils {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * Dimensione dello schermo in pixel (width, height) from the DisplayMetrics.
	 */
	public static Point getScreenDimension(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * Diagonale dello schermo in pollici: pixels over the physical dpi of each side.
	 */
	public static double getDiagonalScreenDevice(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		double x = dm.widthPixels / (double) dm.xdpi;
		double y = dm.heightPixels / (double) dm.ydpi;
		return Math.sqrt(x * x + y * y);
	}

	/**
	 * true per schermi large e xlarge.
	 */
	public static boolean isTabletDevice(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * true quando c'e' una rete attiva e connessa.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Ruota di 90 gradi in senso orario (the crop screen's rotate button, EXIF ROTATE_90).
	 */
	public static Bitmap rotate(Bitmap bitmap) {
		return rotateBy(bitmap, 90);
	}

	/**
	 * Ruota di 270 gradi (EXIF ROTATE_270).
	 */
	public static Bitmap rotateFromFront(Bitmap bitmap) {
		return rotateBy(bitmap, 270);
	}

	private static Bitmap rotateBy(Bitmap bitmap, float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Bitmap -> testo esadecimale dei byte PNG. getBytesFromHexString reads it back.
	 */
	public static String BitMapToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bytes = baos.toByteArray();
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
			chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
		}
		return new String(chars);
	}

	/**
	 * Testo esadecimale -> byte dell'immagine -> Bitmap. Null, empty, non-hex text or bytes that
	 * are no image give null.
	 */
	public static Bitmap getBytesFromHexString(String hex) {
		if (hex == null || hex.length() == 0 || hex.length() % 2 != 0)
			return null;
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(hex.charAt(i * 2), 16);
			int low = Character.digit(hex.charAt(i * 2 + 1), 16);
			if (high < 0 || low < 0)
				return null;
			bytes[i] = (byte) ((high << 4) | low);
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * Copia ARGB quadrata (the centre of the bitmap) con maschera circolare, per gli avatar.
	 */
	public static Bitmap getCircularBitmap(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * Opzioni di decodifica per il file: inSampleSize (a power of 2) so that the larger side
	 * stays within TPVotingConstants.REQUIRED_SIZE. The context is not needed to read the file.
	 */
	public static BitmapFactory.Options decodeFile(String path, Context context) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		int larger = Math.max(bounds.outWidth, bounds.outHeight);
		int scale = 1;
		while (larger / scale > TPVotingConstants.REQUIRED_SIZE)
			scale *= 2;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return options;
	}

	/**
	 * Decodifica il file con le opzioni di decodeFile(path, context); null if it is no image.
	 */
	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path, decodeFile(path, null));
	}

	/**
	 * Percorso del file di un Uri: a file:// Uri gives its own path, a content Uri the
	 * MediaStore DATA column. null when the provider has no such row or column.
	 */
	public static String getPath(Uri uri, Context context) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
			return uri.getPath();
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null)
			return null;
		try {
			int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column < 0 || !cursor.moveToFirst())
				return null;
			return cursor.getString(column);
		} finally {
			cursor.close();
		}
	}
}
