package com.calrolin.bdarenaconnector.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Image shown inside a circle with a coloured ring. Images from a URL are loaded off the main
 * thread and scaled to the requested size; enableChange adds a mark that the image can be edited.
 */
public class BDCircleImageView extends ImageView {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clipPath = new Path();
	private int ringSize = 0;
	private boolean changeEnabled = false;

	public BDCircleImageView(Context context) {
		super(context);
		init();
	}

	public BDCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BDCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		ringPaint.setColor(Color.WHITE);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public void setCircleColor(int color) {
		ringPaint.setColor(color);
		invalidate();
	}

	public void setRingSize(int size) {
		ringSize = size;
		invalidate();
	}

	/**
	 * Marks the image as one the user can change.
	 */
	public void enableChange() {
		changeEnabled = true;
		invalidate();
	}

	public void setDefaultImage(int resID) {
		setImageResource(resID);
	}

	public void setImageFromPath(Bitmap bitmap, int w, int h) {
		if (bitmap != null) {
			setImageBitmap(Bitmap.createScaledBitmap(bitmap, w, h, true));
		}
	}

	/**
	 * Downloads the image in the background and shows it scaled to w x h; the current image stays
	 * when the download fails.
	 */
	public void setImageUrl(final String url, final int w, final int h) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					post(new Runnable() {
						@Override
						public void run() {
							setImageFromPath(bitmap, w, h);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 2f;

		clipPath.reset();
		clipPath.addCircle(cx, cy, radius - ringSize, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();

		if (ringSize > 0) {
			ringPaint.setStyle(Paint.Style.STROKE);
			ringPaint.setStrokeWidth(ringSize);
			canvas.drawCircle(cx, cy, radius - ringSize / 2f, ringPaint);
		}
		if (changeEnabled) {
			ringPaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(cx + radius * 0.7f, cy + radius * 0.7f, radius * 0.2f, ringPaint);
		}
	}
}
