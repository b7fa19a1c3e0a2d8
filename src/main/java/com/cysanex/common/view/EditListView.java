/*
 * Adds long-press drag reordering and swipe-to-remove to a ListView. A long press snapshots the
 * pressed row into a DragShadow window. While that shadow exists, onTouchEvent consumes every
 * event: it moves the shadow, works out a target row, widens that row to open a gap and
 * auto-scrolls near the edges. On release, a sideways move over a third of the row width goes to
 * the RemoveListener, otherwise the DropListener gets the move, and row heights are restored.
 * Dragging needs a DropListener; without one, touches fall through to the ListView.
 */
package com.cysanex.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

/**
 *  Customized ListView that supports drag & drop functionality
 */
public class EditListView extends ListView {
	
	/**
	 * X of the long press; sideways distance for removal and fading is measured from it.
	 */
	private int touchX; 
	private int touchSlop;
	/**
	 * Y limits beyond which autoScroll moves the list; they start around the press point and widen
	 * to the thirds of the view.
	 */
	private int scrollTopBound; 
	private int scrollBottomBound;
	private int dragPosition;
	/**
	 * Adapter position of the drop target, -1 for none or -2 for below the last visible row.
	 */
	private int targetPosition;
	
	private DragShadow dragShadow;
	private DropListener dropListener;
	private RemoveListener removeListener;
	private GestureDetector gestureDetector;
	private final Vibrator vibrator;
	
	public interface DropListener {
		abstract void onDrop(int from, int to);
	}
	
	public interface RemoveListener { 
		abstract void onRemove(int which);
	}
	
	public EditListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public EditListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		
		gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			
			@Override
			public void onLongPress(MotionEvent ev) {
				
				if (vibrator != null)
					vibrator.vibrate(40);
				
				touchX = (int) ev.getX();
				int touchY = (int) ev.getY();
				// A press outside any row gives INVALID_POSITION and starts no drag.
				int startPosition = pointToPosition(touchX, touchY);
				
				if (startPosition == AdapterView.INVALID_POSITION || dropListener == null)
					return;
				
				if (dragShadow != null) {
					dragShadow.stop();
					dragShadow = null;
				}
				
				// Converts the adapter position into a child index among the visible rows.
				View item = getChildAt(startPosition - getFirstVisiblePosition());
				item.setPressed(false);
				dragShadow = new DragShadow(getContext());
				// rawY minus local y is the list's vertical offset on screen, letting the shadow
				// window align with the row.
				dragShadow.start(touchY, (int) ev.getRawY() - touchY, item);
				 
				dragPosition = targetPosition = startPosition;
				int height = getHeight();
				// Example: height 900, touch at 200, slop 16 gives a top bound of 184 instead of
				// 300, so a press near the top does not scroll at once.
				scrollTopBound = Math.min(touchY-touchSlop, height/3);
				scrollBottomBound = Math.max(touchY+touchSlop, height*2/3);
			}
		});
		
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reports item long clicks as consumed; the drag itself starts from the gesture
				// detector's onLongPress.
				return true;
			}
		});
	}
	
	/**
	 * Returns the adapter position of the row under the point, the first visible position when y
	 * is above the list, -2 when the point lies below the last row inside its horizontal span, and
	 * -1 otherwise. The -2 test uses the last child's rect left over from the loop.
	 */
	private int findDropPosition(int x, int y) {
		if (y < 0)
			return getFirstVisiblePosition();
		
		Rect itemRect = new Rect();
		int childCount = getChildCount();
		
		for (int i=0; i < childCount; i++) {
			View child = getChildAt(i);
			child.getHitRect(itemRect);
			
			if (itemRect.contains(x, y))
				return getFirstVisiblePosition() + i;
		}
		
		if (x >= itemRect.left && x < itemRect.right && y >= itemRect.bottom)
			return -2;
		
		return -1;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// The detector sees every event first so a long press can start a drag before the list
		// handles it.
		if (gestureDetector.onTouchEvent(ev))
			return true;
		
		if (dragShadow != null && dropListener != null) {
			
			int action = ev.getAction();
			int x = (int)ev.getX();
			
			switch (ev.getAction()) {
				
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					int y = (int)ev.getY();
					dragShadow.move(x, y);
					int position = dragShadow.computeTargetPosition();
					
					if (position != -1) {
						// ACTION_DOWN always reopens the gap; moves do so only when the target row
						// changes.
						if ((action == MotionEvent.ACTION_DOWN) || (position != targetPosition)) {
							targetPosition = position;
							openDropGap();
						}
						
						autoScroll(y);
					}
					
					break;
				
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					
					// Example: a row 300 wide needs more than 100 px of sideways travel to count
					// as a removal instead of a drop.
					if (removeListener != null && Math.abs(x - touchX) > dragShadow.getWidth() / 3) {
						removeListener.onRemove(dragPosition);
					} else if (dropListener != null) {
						
						// Dropping below the last row moves the item to the final index.
						if (targetPosition == -2) {
							dropListener.onDrop(dragPosition, getCount()-1);
						} else if (targetPosition != -1) {
							dropListener.onDrop(dragPosition, targetPosition);
						}
					}
					
					dragShadow.stop();
					dragShadow = null;
					// Undoes the collapsed and widened heights set by openDropGap.
					resetChildHeights();
					break;
					
				default:
					break;
			}
			
			return true;
		} else {
			return super.onTouchEvent(ev);
		}
	}

	private void openDropGap(){
		int unexpandedId = targetPosition - getFirstVisiblePosition();
		
		// Rows at or after the dragged row shift the gap one child down, mirroring the decrement
		// in computeTargetPosition.
		if (targetPosition >= dragPosition)
			unexpandedId++;
		
		View unexpanded = getChildAt(dragPosition - getFirstVisiblePosition());
		int i = 0;
		
		while (true) {
			View child = getChildAt(i);
			if (child == null)
				break;
			
			ViewGroup.LayoutParams params = child.getLayoutParams();
			int height;
			
			// The dragged row is collapsed to 1 px while its image floats in the shadow.
			if (child.equals(unexpanded))
				height = 1;
			else if (i == unexpandedId)
				height = child.getHeight() + dragShadow.getHeight2();
			else
				height = ViewGroup.LayoutParams.WRAP_CONTENT;
			
			params.height = height;
			child.setLayoutParams(params); 
			i++;
		}
	}
	
	private void resetChildHeights() {
		int i = 0;
		
		while (true) {
			View child = getChildAt(i);
			// Asks for layout when the visible children run out so rows created by it are reset
			// too; stops when none appear.
			if (child == null) {
				layoutChildren();
				child = getChildAt(i);
				if (child == null)
					break;
			}
			 
			ViewGroup.LayoutParams params = child.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			child.setLayoutParams(params);
			i++;
		}
	}
	
	private void updateScrollBounds(int y) {
		int height = getHeight();
		int oneThird = height / 3;
		int twoThirds = height * 2 / 3;
		
		// Once the finger passes a third of the height, each bound widens back to the fixed
		// thirds.
		if (y >= oneThird)
			scrollTopBound = oneThird;
		if (y <= twoThirds)
			scrollBottomBound = twoThirds;
	}
	
	private void autoScroll(int y) {
		updateScrollBounds(y);
		int speed = 0;
		int height = getHeight();
		
		// Example: height 900, bottom bound 600; y 800 is past (600 + 900) / 2 = 750, so speed is
		// 16, while y 700 gives 4.
		if (y > scrollBottomBound) {
			if (y > (scrollBottomBound + height) / 2)
				speed = 16;
			else
				speed = 4;
		} else if (y < scrollTopBound) {
			if (y < scrollTopBound / 2)
				speed = -16;
			else
				speed = -4;
		}
		
		if (speed != 0) {
			// Scrolls by repositioning the row at mid-height speed pixels higher or lower with
			// setSelectionFromTop.
			int position = height / 2;
			int currentPosition = pointToPosition(0, position);
			
			// The midpoint can fall between rows, so a point lower by the divider height plus 64
			// px is tried.
			if (currentPosition == INVALID_POSITION)
				currentPosition = pointToPosition(0, position + getDividerHeight() + 64);
			
			View child = getChildAt(currentPosition - getFirstVisiblePosition());
			
			if (child != null)
				setSelectionFromTop(currentPosition, child.getTop() - speed);
		}
	}
	
	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}
	
	public void setRemoveListener(RemoveListener removeListener) {
		this.removeListener = removeListener;
	}
	
	/*
	 * Floating image of the dragged item, shown through the WindowManager.
	 */
	class DragShadow {
		private WindowManager windowManager;
		private WindowManager.LayoutParams layoutParams;
		private ImageView imageView;
		private Context context;
		private Bitmap bitmap;
		/**
		 * Vertical offset of the list on screen, added so the window lines up with the row.
		 */
		private int touchOffsetY; 
		private int previousY; 
		private int currentX; 
		private int currentY;
		/**
		 * Distance from the row's top to the touch point, kept so the shadow stays under the
		 * finger at the same spot.
		 */
		private int viewTopOffset; 
		private int width;
		private int height;
		
		public DragShadow(Context context) {
			this.context = context;
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		
		public void start(int top, int touchOffsetY, View view) {
			this.currentY = top; 
			previousY = top;
			this.touchOffsetY = touchOffsetY;
			viewTopOffset = top - view.getTop();
			width = view.getWidth();
			height = view.getHeight();
			
			imageView = new ImageView(context);
			imageView.setBackgroundResource(android.R.drawable.alert_light_frame);
			view.setDrawingCacheEnabled(true);
			bitmap = Bitmap.createBitmap(view.getDrawingCache());
			
			imageView.setImageBitmap(bitmap);
			layoutParams = new WindowManager.LayoutParams();
			layoutParams.gravity = Gravity.TOP;
			layoutParams.x = 0;
			// Places the window at the row's top in screen coordinates.
			layoutParams.y = top - viewTopOffset + this.touchOffsetY;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			// Not touchable, so touches pass through the window and keep reaching the list.
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			layoutParams.format = PixelFormat.TRANSLUCENT;
			layoutParams.windowAnimations = 0;
			windowManager.addView(imageView, layoutParams);
		}
		
		public void move(int x, int y) {
			
			if (removeListener != null) {
				int imageWidth = imageView.getWidth();
				int deadZone = imageWidth / 3;
				// Example: image width 300 gives a 100 px dead zone; at 175 px from touchX alpha
				// is 1 - 75 / 150 = 0.5, and from 250 px it is clamped to 0.
				float alpha = 1 - (float) (Math.abs(touchX - x) - deadZone) / (imageWidth / 2);
				if (alpha < 0)
					alpha = 0;
				else if (alpha > 1)
					alpha = 1;
				layoutParams.alpha = alpha;
			}
			
			previousY = currentY;
			currentX = x;
			currentY = y;
			layoutParams.y = y - viewTopOffset + touchOffsetY;
			windowManager.updateViewLayout(imageView, layoutParams);
		}
		
		/**
		 * Fields are cleared after release, so a second call does nothing.
		 */
		public void stop() {
			if (imageView != null) {
				windowManager.removeView(imageView);
				imageView.setImageDrawable(null);
				imageView = null;
			}
			
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
		}
		
		public int getWidth() {
			return width;
		}
		
		public int getHeight2() {
			return height;
		}
		
		public int computeTargetPosition() {
			// Probes below the shadow's top by half, one or one and a half row heights when moving
			// up, still or down. Example: height 100 moving down probes 150 px below the shadow's
			// top.
			int position = (int) (currentY - viewTopOffset + (Math.signum(currentY - previousY) + 2) * height / 2);
			position = findDropPosition(0, position);
			// Positions at or after the dragged row are one lower, since that row still holds an
			// index while collapsed.
			if (position >= 0 && position >= dragPosition)
				position--;
			return position;
		}
	}
}
