package com.cysanex.windguru.display;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;

import com.cysanex.common.util.LengthConverter;

import com.cysanex.windguru.R;
import com.cysanex.windguru.data.tide.TideDataViewItem;
import com.cysanex.windguru.data.tide.TideInfo;
import com.cysanex.windguru.data.tide.TideRawData;
import com.cysanex.windguru.data.user.UserInfo;

public class GraphView extends View
{
    /** Debug flag */
    public static final boolean DEBUG = false;
    
    /** Graph border line color */
    public static final int GRAPH_BORDER_LINE_COLOR = Color.GRAY;
    
    /** Graphe border line thickness (in px)*/
    public static final int GRAPH_BORDER_LINE_THICKNESS = 1;
    
    /** Tide low color */
    public static final int TIDE_LOW_COLOR = DisplayCommon.renderWindSpeedColor(155, 15.0);
    
    /** Tide high color */
    public static final int TIDE_HIGH_COLOR = DisplayCommon.renderWindSpeedColor(155, 24.0);
    
    /** Tide hour color */
    public static final int TIDE_HOUR_COLOR = DisplayCommon.renderWaveHeightColor(155, 1.2);
    
    /** Night color */
    public static final int NIGHT_COLOR = Color.LTGRAY;
    
    /** Line thickness of the tide event lines (in dp) */
    public static final int TIDE_LIGNE_THICKNESS = 2;
    
    /** Total border in pixels on horizontal / vertical when comparing with actual canvas border */
    public float borderDx;
    public float borderDy;

    /** Tide raw data */
    public TideRawData tideRawData;
    
    /** Tide info data */
    public TideInfo tideInfo;
    
    /** Start time of data*/
    public Time startTime;
    
    /** Start time of chart */
    public Time chartStartTime;
    
    /** End time of chart */
    public Time chartEndTime;
    
    /** User selected info (units. etc.) */
    public UserInfo userInfo;
    
    /** Minimum value of the data */
    public float minValue;
    
    /** Maximum value of the data */
    public float maxValue = 0;
    
    /** Width of an hour label (in px) */
    public float hourDx;

    /** Width of the Y scale labels (in px) */
    public float scaleDx;
    
    /** Minimum value on distance chart */
    public int minChartScaleValue;
    
    /** Maximum value on distance chart */
    public int maxChartScaleValue;
    
    /** Scale unit text paint */
    public final Paint scaleUnitPaint;
    
    /** Scale value text paint */
    public final Paint scaleValuePaint;
    
    /** Chart Paint */
    public final Paint chartPaint;
    
    /** Shadow paint (for night) */
    public final Paint nightPaint;

    /** Hour paint */
    public final Paint hourPaint;
    public final Typeface  hourTypeface;
    public static final float HOUR_VALUE_TEXT_SIZE = 8;
    public static final int   HOUR_TEXT_COLOR      = Color.BLACK;
    
    
    /** Main background */
    public final ShapeDrawable frameDrawable;
    
    /** Background rectangle frame radius (in px)*/
    public float backgoundFrameRadius;

    /** Line graph paint */
    public final Paint lineGraphPaint;
    
    /** Event line paint */
    public final Paint lineEventPaint;
    
    /** Path for painting the curves */
    public final Path path;
    
    /** Scale unit text size (in dp)*/
    public static final float SCALE_UNIT_TEXT_SIZE = 9;
    
    /** Scale value text size (in dp)*/
    public static final float SCALE_VALUE_TEXT_SIZE = 8;
    
    /** Border deltas in dp */
    public static final float BORDER_DX_DPI = 5;
    public static final float BORDER_DY_DPI = 3;
    
    /** Frame radius border in dp */
    public static final int BACKGROUND_FRAME_RADIUS_DPI = 6;
    
    /** Scale unit text color */
    public static final int SCALE_UNIT_TEXT_COLOR  = Color.BLACK;
    
    /** Scale value text color */
    public static final int SCALE_VALUE_TEXT_COLOR = Color.BLACK;
    
    /** Scale value and units text height (in px)*/
    public float scaleUnitTextHeight;
    public float scaleValueTextHeight;
    public float hourTextHeight;
    
    /** Chart color */
    public final int CHART_COLOR;
    
    /** Tide date format  */
    public String tideDateFormat;
    
    /** Are data present ? */
    public boolean hasNoData;
    
    /** Time span of the data in hours */
    public int deltaDataTimeInHours;

    
    
	public GraphView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
        /** Initializing border size in pixels */
        float scale = getResources().getDisplayMetrics().density;
        this.borderDx = (int) (BORDER_DX_DPI * scale + 0.5f);
        this.borderDy = (int) (BORDER_DY_DPI * scale + 0.5f);
        
        /** Initializing background frame radius */
        this.backgoundFrameRadius = (int) (BACKGROUND_FRAME_RADIUS_DPI * scale + 0.5f);
        
        /** Setting up scale unit paint */
        scaleUnitPaint = new Paint();
        scaleUnitPaint.setAntiAlias(true);
        scaleUnitPaint.setTextSize((int) (SCALE_UNIT_TEXT_SIZE * scale + 0.5f));
        scaleUnitPaint.setColor(SCALE_UNIT_TEXT_COLOR);
        scaleUnitPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        scaleUnitPaint.setTextAlign(Paint.Align.CENTER);
        
        /** Setting up scale value paint */
        scaleValuePaint = new Paint();
        scaleValuePaint.setAntiAlias(true);
        scaleValuePaint.setTextSize((int) (SCALE_VALUE_TEXT_SIZE * scale + 0.5f));
        scaleValuePaint.setColor(SCALE_VALUE_TEXT_COLOR);
        scaleValuePaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        scaleValuePaint.setTextAlign(Paint.Align.RIGHT);

        /** Setting up chart area paint */
        chartPaint = new Paint();
        chartPaint.setAntiAlias(true);
        chartPaint.setStyle(Style.FILL);
        CHART_COLOR = context.getResources().getColor(R.color.appPrimary50);
        chartPaint.setColor(CHART_COLOR);
        
        /** Setting up night paint (night are of the chart is painted differently*/
        nightPaint = new Paint();
        nightPaint.setStyle(Style.FILL);
        nightPaint.setColor(NIGHT_COLOR);
        
        /** Hour paint */
        hourPaint = new Paint();
        hourTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        hourPaint.setTypeface(hourTypeface);
        hourPaint.setAntiAlias(true);
        hourPaint.setTextSize((int) (HOUR_VALUE_TEXT_SIZE * scale + 0.5f));
        hourPaint.setColor(HOUR_TEXT_COLOR);
        hourPaint.setTextAlign(Paint.Align.CENTER);
        
        /** Setting up round rectangle background */
        float r = backgoundFrameRadius;
        frameDrawable = new ShapeDrawable(new RoundRectShape(
                new float[] { r, r, r, r, r, r, r, r },
                null, null));
        frameDrawable.getPaint().setColor(Color.WHITE);
        frameDrawable.getPaint().setAntiAlias(true);
        
        /** Initializing paint for lines in the graph */
        lineGraphPaint = new Paint();
        lineGraphPaint.setStyle(Style.STROKE);
        
        /** Initializing paint for lines of events */
        lineEventPaint = new Paint();
        lineEventPaint.setStyle(Style.STROKE);
        lineEventPaint.setStrokeWidth((int) (TIDE_LIGNE_THICKNESS * scale + 0.5f));
        
        /** Initializing path for curves */
        path = new Path();

        /** Scale and value text height */
        scaleUnitTextHeight = (-scaleUnitPaint.ascent() + scaleUnitPaint.descent());
        scaleValueTextHeight = (-scaleValuePaint.ascent() + scaleValuePaint.descent());
        hourTextHeight = (-hourPaint.ascent() + hourPaint.descent());
        hourDx = hourPaint.measureText("00:00");

        /** Getting tide date format */
        tideDateFormat = context.getString(R.string.tides_date_format);
        
        /** By default, data are not available */
        hasNoData = true;
	}

	public synchronized void clear()
	{
	    /** By default, data are not available */
        hasNoData = true;
	    
		/** Invalidating */ 
		postInvalidate();
	}
	
	@Override
	public synchronized void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		/** Getting boundaries of view */
		int left = getPaddingLeft();
		int top  = getPaddingTop();
	    int right = getWidth() - getPaddingRight();
	    int bottom = getHeight() - getPaddingBottom();
	    
	    /** Resizing background */
        frameDrawable.setBounds(left, top, right, bottom);
        
        /** Drawing background */
        frameDrawable.draw(canvas);
        
        /** We draw the data only when they are available */
        if (!hasNoData)
        {
        	scaleDx = Math.max(
            		scaleValuePaint.measureText("-10"),
            		scaleUnitPaint.measureText(userInfo.getDistanceMUnitLegend()));

	        /** Important coordinates */
	        float axeYleft = left + scaleDx + borderDx * 2;
	        float axeYright= right - borderDx * 3;
	        float axeXleft = axeYleft;
	        float axeXright= axeYright;
	        float axeXtop  = top + scaleUnitTextHeight + hourTextHeight + borderDy * 2;
	        float axeXbottom = bottom - hourTextHeight - borderDy * 2;
	        float axeXwidth = (axeXright - axeXleft);
	        float axeYheight = (axeXbottom - axeXtop);
	        float dxInPixel;
	        
	        /** Choosing the X axis graduation step from the available width */	    
	        int dataScale;      // 0: minutes, (other values: hours)
	        int dataThreshold;  // Depend on the scale
	        int numberOfXItems = Math.round(axeXwidth / (2 * hourDx));
	        if (deltaDataTimeInHours * 6 <= numberOfXItems)
	        {
	            dataScale = 0;
	            dataThreshold = 10; // Every 10 minutes
	        }
            else if (deltaDataTimeInHours * 3 <= numberOfXItems)
            {
                dataScale = 0;
                dataThreshold = 20; // Every 20 minutes
            }
            else if (deltaDataTimeInHours <= numberOfXItems)
            {
                dataScale = 1;      // Every 1 hours
                dataThreshold = 0;
            }
            else if (deltaDataTimeInHours <= numberOfXItems * 2)
            {
                dataScale = 2;      // Every 2 hours
                dataThreshold = 0;
            }
            else if (deltaDataTimeInHours <= numberOfXItems * 3)
            {
                dataScale = 3;      // Every 3 hours
                dataThreshold = 0;
            }
            else if (deltaDataTimeInHours <= numberOfXItems * 4)
            {
                dataScale = 4;      // Every 4 hours
                dataThreshold = 0;
            }
            else if (deltaDataTimeInHours <= numberOfXItems * 5)
            {
                dataScale = 5;      // Every 5 hours
                dataThreshold = 0;
            }
            else
            {
                dataScale = deltaDataTimeInHours / Math.max(1, numberOfXItems) + 1;     // Every n hours
                dataThreshold = 0;
            }
	        if (dataScale == 0)
	        {
	            dxInPixel = axeXwidth * 10 / tideRawData.minuteList.get(tideRawData.minuteList.size() - 1);  // One step is 10 minutes
	        }
	        else
	        {
	            dxInPixel = axeXwidth * 60 / tideRawData.minuteList.get(tideRawData.minuteList.size() - 1);
	        }
	        
	        chartStartTime.set(startTime);
	        long chartStartTimeInMs = chartStartTime.toMillis(false);
	        int dataSize = tideRawData.minuteList.size();
    
	        /** Computing Y graduation step */                   
            int numberOfYAxePoints = (maxChartScaleValue - minChartScaleValue);
	        float dyInPixel;
	        int dyValue;
            if (numberOfYAxePoints > 6)
            {
                dyInPixel = axeYheight * 2 / numberOfYAxePoints;
                dyValue = 2;
            }
            else
            {
                dyInPixel = axeYheight / numberOfYAxePoints;
                dyValue = 1;
            }
	        
            /** Computing dx ratio (in pixels) between two points in the X axe */
            float dxRatio = axeXwidth / ((chartEndTime.toMillis(false) - chartStartTime.toMillis(false)) / 60000f);

            /** Computing dy ratio between two items in Y axe */
            float dyRatio = axeYheight / (maxChartScaleValue - minChartScaleValue);
            
            /** Line painting default values */
            lineGraphPaint.setStrokeWidth(GRAPH_BORDER_LINE_THICKNESS + 1);
            lineGraphPaint.setColor(GRAPH_BORDER_LINE_COLOR);
            
            float x, y;
            
            /** Dawn */
            int startX = 0;
            int stopX = 0;
            y = top + scaleValueTextHeight;

            if (tideInfo.sunrise != null && tideInfo.sunrise.after(chartStartTime))
            {   
                /** Night is before sun rise */
                stopX  = (int) ((tideInfo.sunrise.toMillis(false) - chartStartTimeInMs) / 60000f + 0.5f);
                x = axeXleft + stopX * dxRatio;
                canvas.drawRect(axeXleft, axeXtop, x, axeXbottom, nightPaint);
                canvas.drawText(tideInfo.sunrise.format(tideDateFormat), x, y, hourPaint);
            }
            
            /** Dusk */
            if (tideInfo.sunset != null && tideInfo.sunset.before(chartEndTime))
            {   
                /** Night is after sun set*/
                startX = (int) ((tideInfo.sunset.toMillis(false) - chartStartTimeInMs) / 60000f + 0.5f);
                x = axeXleft + startX * dxRatio;
                canvas.drawRect(x, axeXtop, axeXright, axeXbottom, nightPaint);
                canvas.drawText(tideInfo.sunset.format(tideDateFormat), x, y, hourPaint);
            }
            
            
            y = top + borderDy * 2 + hourTextHeight + scaleUnitTextHeight * 2/3;
            
            /** Drawing Low tide 1 */
            if (tideInfo.lowTide1 != null && tideInfo.lowTide1.after(chartStartTime) 
                    && tideInfo.lowTide1.before(chartEndTime))
            {
                x = axeXleft + (int) ((tideInfo.lowTide1.toMillis(false) - chartStartTimeInMs) / 60000f + 0.5f) * dxRatio;
                lineEventPaint.setColor(TIDE_LOW_COLOR);
                canvas.drawLine(x, axeXtop, x, axeXbottom, lineEventPaint);
                canvas.drawText(tideInfo.lowTide1.format(tideDateFormat), x, y, scaleUnitPaint);
            }
            
            /** Drawing Low tide 2 */
            if (tideInfo.lowTide2 != null && tideInfo.lowTide2.after(chartStartTime) 
                    && tideInfo.lowTide2.before(chartEndTime))
            {
                x = axeXleft + (int) ((tideInfo.lowTide2.toMillis(false) - chartStartTimeInMs) / 60000f + 0.5f) * dxRatio;
                lineEventPaint.setColor(TIDE_LOW_COLOR);
                canvas.drawLine(x, axeXtop, x, axeXbottom, lineEventPaint);
                canvas.drawText(tideInfo.lowTide2.format(tideDateFormat), x, y, scaleUnitPaint);
            }
            
            /** Drawing High tide 1 */
            if (tideInfo.highTide1 != null && tideInfo.highTide1.after(chartStartTime) 
                    && tideInfo.highTide1.before(chartEndTime))
            {
                x = axeXleft + (int) ((tideInfo.highTide1.toMillis(false) - chartStartTimeInMs) / 60000f + 0.5f) * dxRatio;
                lineEventPaint.setColor(TIDE_HIGH_COLOR);
                canvas.drawLine(x, axeXtop, x, axeXbottom, lineEventPaint);
                canvas.drawText(tideInfo.highTide1.format(tideDateFormat), x, y, scaleUnitPaint);
            }
            
            /** Drawing High tide 2 */
            if (tideInfo.highTide2 != null && tideInfo.highTide2.after(chartStartTime) 
                    && tideInfo.highTide2.before(chartEndTime))
            {
                x = axeXleft + (int) ((tideInfo.highTide2.toMillis(false) - chartStartTimeInMs) / 60000f + 0.5f) * dxRatio;
                lineEventPaint.setColor(TIDE_HIGH_COLOR);
                canvas.drawLine(x, axeXtop, x, axeXbottom, lineEventPaint);
                canvas.drawText(tideInfo.highTide2.format(tideDateFormat), x, y, scaleUnitPaint);
            }
            
            /** Line painting default values */
            lineGraphPaint.setColor(Color.GRAY);
            lineGraphPaint.setStrokeWidth(GRAPH_BORDER_LINE_THICKNESS);
            hourPaint.setTypeface(hourTypeface);
	        
	        /** Drawing */
	        float stopXtimer = axeXright + dxInPixel / 3f;
	        x = axeXleft;
	        int i = 0;
	        if (dataThreshold == 0)
	        {
	            while (x < stopXtimer)
	            {
	                if (i % dataScale == 0)
	                {
	                    canvas.drawLine(x, axeXtop, x, axeXbottom, lineGraphPaint);
	                    canvas.drawText(chartStartTime.format(tideDateFormat), 
	                                    x,
	                                    bottom - borderDy - hourTextHeight/3, 
	                                    hourPaint); 
	                }
	                x = x + dxInPixel;
	                i++;
	                
	                /** Updating time */
	                chartStartTime.hour++;
	                chartStartTime.normalize(false);
	            }
	        }
	        else
	        {
	            while (x < stopXtimer)
	            {
	                if (i % dataThreshold == 0)
	                {
	                    canvas.drawLine(x, axeXtop, x, axeXbottom, lineGraphPaint);
	                    canvas.drawText(chartStartTime.format(tideDateFormat), 
	                                    x, 
	                                    bottom - borderDy - hourTextHeight/3, 
	                                    hourPaint);     
	                }
	                x = x + dxInPixel;
	                i += 10;
	                
	                /** Updating time */
	                chartStartTime.minute += 10;
	                chartStartTime.normalize(false);
	            }
	        }

	        /** Drawing grid */
	        int yAxeNumber = maxChartScaleValue;
	        float stopYTimer = axeXbottom + dyInPixel / 3f;
	        x = axeYleft; y = axeXtop;
	        while (y < stopYTimer)
	        {
	        	/** Painting lines */
                canvas.drawLine(x, y, axeYright, y, lineGraphPaint);
                
                /** Painting graduations */
                canvas.drawText(Integer.toString(yAxeNumber), axeYleft-borderDx, y, scaleValuePaint);
                yAxeNumber -= dyValue;
                
                y = y + dyInPixel;
	        }

	        /** Precomputing dx starts value */
	        long timeOrigin = tideRawData.minuteList.get(0);
	            
            /** Building the filled tide curve */
            float coordX = axeXleft;
            float coordY = axeXbottom;
	        path.reset();
	        path.moveTo(coordX, coordY);
	        for (int dataIndex = 0; dataIndex < dataSize; dataIndex++)
	        {
	            coordX = axeXleft + dxRatio * ((int)tideRawData.minuteList.get(dataIndex) - timeOrigin);
	            coordY = axeXbottom - dyRatio * (float) (LengthConverter.convertFromMeters(tideRawData.valueList.get(dataIndex),
	                                                                  userInfo.getDistanceMUnitEnum()) 
	                                        - minChartScaleValue);
	            path.lineTo(coordX, coordY);
	        }
	        coordX = axeXleft + dxRatio * ((int) tideRawData.minuteList.get(dataSize - 1) - timeOrigin);
	        coordY = axeXbottom;
	        path.lineTo(coordX, coordY);
	        coordX = axeXleft;
	        path.lineTo(coordX, coordY);
	        canvas.drawPath(path, chartPaint);
	        
	        /** Drawing distance unit */
	        y = top + borderDy * 2 + scaleValueTextHeight;
	        canvas.drawText(userInfo.getDistanceMUnitLegend(), axeYleft - borderDx, y, scaleUnitPaint);
        }
	}



	@Override
	public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		int chosenWidth = widthSize;
		int chosenHeight = heightSize;
		
	    setMeasuredDimension(Math.round(chosenWidth), Math.round(chosenHeight));
	}
	
	public synchronized void setValues(UserInfo userInfo, TideDataViewItem tideDataViewItem, Time startTime)
    {
	    this.userInfo     = userInfo;
	    this.tideInfo = tideDataViewItem.tideInfo;
		this.tideRawData  = tideDataViewItem.tideRawData;
		int dataSize = tideRawData.minuteList.size();
		if (dataSize == 0)
		{
		    /** No data */
		    hasNoData = true;
		    postInvalidate();
		    return;
		}
		
		/** Data are present*/
		hasNoData = false;
        this.startTime = new Time(startTime);
        this.chartStartTime = new Time(startTime);
        this.chartEndTime = new Time(startTime);
        this.chartEndTime.minute += tideRawData.minuteList.get(dataSize - 1);
        this.chartEndTime.normalize(false);
        
        this.deltaDataTimeInHours = (int) (tideRawData.minuteList.get(dataSize - 1) / 60.0 + 0.5);
        
        /** Getting min and max value of the Y axe */
        float value;
        minValue = maxValue = 0;
		for (int i = 0; i < dataSize; i++)
		{
            value = tideRawData.valueList.get(i);
            if (value < minValue) minValue = value;
            if (value > maxValue) maxValue = value;
		}
		
		/** Getting values for min and max scale value */
		this.minChartScaleValue = (int) Math.floor(LengthConverter.convertFromMeters(minValue, userInfo.getDistanceMUnitEnum()));
		this.maxChartScaleValue = (int) Math.floor(LengthConverter.convertFromMeters(maxValue, userInfo.getDistanceMUnitEnum()) + 1);
        
        postInvalidate();
    }
}
