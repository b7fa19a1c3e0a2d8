/*
 * Darkens the whole view with a translucent black layer, except a clear disk at the center
 * outlined by a light gray ring. An offscreen bitmap sized to the view is built lazily at the
 * first draw with a nonzero size, then reused. resetSize drops it so the next draw rebuilds it at
 * the new size, and setRadiusInPixels only stores the disk radius.
 */
package com.cysanex.windguru.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

public class MapOverView extends View
{

	/** Overlay bitmap */
	public Bitmap filterBitmap;
	public Canvas filterCanvas;
	public Paint  diskPaint;
	public Paint  circlePaint;
	public int    centerX, centerY;
	public int radiusInPixels;
	
	public MapOverView(Context context)
	{
		super(context);
		init();
	}
	
	public MapOverView(Context context, AttributeSet attrs) 
	{
		
		super(context, attrs);
		init();
	}
	
	public MapOverView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init();
	}
	
	private void init()
	{	    
		diskPaint = new Paint();
        diskPaint.setAntiAlias(false);
        diskPaint.setColor(0x00000000);
        diskPaint.setStyle(Paint.Style.FILL);
        // DST_IN keeps the destination scaled by the source alpha; with alpha 0 the disk clears
        // the overlay pixels inside the circle and leaves the rest untouched.
        diskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));         

		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setStrokeWidth(2);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setColor(Color.LTGRAY);
	}
	
    @Override
    public void onDraw(Canvas canvas) 
    {
    	super.onDraw(canvas);
    	
    	int width = getWidth();
		int height = getHeight();
		
		if (width > 0 && height > 0)
		{	    	
	    	// Each draw erases the whole bitmap back to the tint before cutting the disk, so a
	    	// smaller radius leaves no clear area from an earlier frame.
	    	if (filterBitmap == null)
	    	{
	    		filterBitmap = Bitmap.createBitmap(
	    				getWidth(), 
	    				getHeight(), 
	    				Bitmap.Config.ARGB_4444);
	    		filterCanvas = new Canvas(filterBitmap);
	    		// The center is taken only when the bitmap is created, so it stays at that size
	    		// until resetSize.
	    		centerX = getWidth()/2;
	    		centerY = getHeight()/2;
	    	}
	    	
	    	/** Erase color */
	    	filterBitmap.eraseColor(
	    			Color.argb(50, 0, 0, 0));
		    
	    	/** Disk (transparent) */
	    	filterCanvas.drawCircle(
	    			centerX,
	    			centerY,
	    			radiusInPixels,
	    			diskPaint);
	    	
	    	/** Circle */
	    	filterCanvas.drawCircle(
	    			centerX,
	    			centerY,
	    			radiusInPixels,
	    			circlePaint);
		    		    	
	    	/** Draws bitmap */
	    	canvas.drawBitmap(
	    			filterBitmap, 
	    			0, 
	    			0, 
	    			null);
		}
    }
    
    public void resetSize()
    {
    	/** At next redrawal, filterBitmap will be created
    	 * with the new view size.
    	 */
    	filterBitmap = null;
    	invalidate();
    }
    

    
    public void setRadiusInPixels(int radius)
    {
    	// The new radius shows only at the next onDraw, which this setter does not request.
    	radiusInPixels = radius;
    }
}
