/*
 * Relative layout that acts as one Checkable for list choice modes and mirrors its state onto
 * every Checkable descendant. After inflation it walks the whole view tree once and remembers each
 * Checkable it finds, including nested ones. setChecked copies the new state to all of them, while
 * toggle flips each one. Views added after inflation are not tracked.
 */
package com.cysanex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class CheckableRelativeLayout extends RelativeLayout implements
		Checkable {
	
	private boolean checked;
	private ArrayList<Checkable> checkableChildren;

	public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}
	
	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		// Before onFinishInflate the list is empty, so only this layout's own flag changes.
		for(Checkable child : checkableChildren){
			child.setChecked(this.checked);
		}
	}

	@Override
	public void toggle() {
		this.checked = !this.checked;
		for(Checkable child : checkableChildren){
			child.toggle();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();	
		int count = this.getChildCount();
		for(int i=0;i<count;i++){
			collectCheckables(this.getChildAt(i));
		}		
	}
	
	private void init(AttributeSet attrs){
		// The attributes are accepted but not read.
		checked = false;
		checkableChildren = new ArrayList<Checkable>();
	}
	
	private void collectCheckables(View v){
		// A Checkable ViewGroup is both recorded and searched, so Checkables inside it are tracked
		// too.
		if(v instanceof Checkable) this.checkableChildren.add((Checkable)v);
		if(v instanceof ViewGroup){
			ViewGroup parent = (ViewGroup)v;
			final int childCount = parent.getChildCount();
			for(int i=0; i<childCount;i++){
				collectCheckables(parent.getChildAt(i));
			}
		}
	}

}
