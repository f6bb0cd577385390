package com.valbenor.kingsacademy;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Slides the side menu (filter layout) in from the left while the content (other layout) slides
 * out to the right, and back. The layouts are handed in once they are laid out; until then a
 * toggle has nothing to slide and does nothing.
 */
public class FilterAnimation {
	private final Animation filterIn,filterOut,otherIn,otherOut;
	private View filterLayout,otherLayout;
	private boolean otherSlideOut=false;

	public FilterAnimation(Activity activity)
	{
		filterIn=AnimationUtils.loadAnimation(activity,R.anim.filter_slide_in);
		filterOut=AnimationUtils.loadAnimation(activity,R.anim.filter_slide_out);
		otherIn=AnimationUtils.loadAnimation(activity,R.anim.other_slide_in);
		otherOut=AnimationUtils.loadAnimation(activity,R.anim.other_slide_out);
	}

	public void initializeFilterAnimations(View filterLayout)
	{
		this.filterLayout=filterLayout;
	}

	public void initializeOtherAnimations(View otherLayout)
	{
		this.otherLayout=otherLayout;
	}

	public void toggleSliding()
	{
		if(filterLayout==null || otherLayout==null)
			return;
		otherSlideOut=!otherSlideOut;
		filterLayout.setVisibility(otherSlideOut ? View.VISIBLE : View.INVISIBLE);
		filterLayout.startAnimation(otherSlideOut ? filterIn : filterOut);
		otherLayout.startAnimation(otherSlideOut ? otherOut : otherIn);
	}

	public boolean isOtherSlideOut()
	{
		return otherSlideOut;
	}
}
