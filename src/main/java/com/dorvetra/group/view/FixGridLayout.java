/*
 * Lays out children as a wrapping flow. Rows fill left to right, and the whole block is aligned
 * inside the padding by layout_gravity while each row is aligned within the block by gravity.
 * onLayout makes two passes: the first collects each row's width and height and the block's total
 * size, and the second places children row by row using those lists. paddingH and paddingV are the
 * pixel gaps between children and between rows.
 */
package com.dorvetra.group.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FixGridLayout extends ViewGroup{

	public int paddingH = 5;
	public int paddingV = 5;
	public int gravity = Gravity.CENTER;
	public int layout_gravity = Gravity.CENTER;
	
	public FixGridLayout(Context context) {
		super(context);
	}

	public FixGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@SuppressLint("DrawAllocation") 
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l - this.getPaddingLeft() - this.getPaddingRight();
		int h = b - t - this.getPaddingTop() - this.getPaddingBottom();
		int child_w = 0, child_h = 0, child_h_total = 0, child_h_temp = 0, child_w_temp = 0;
		ArrayList<Integer> childHs = new ArrayList<>();
		ArrayList<Integer> childWs = new ArrayList<>();
		ArrayList<Integer> lineHs = new ArrayList<>();
		ArrayList<Integer> lineWs = new ArrayList<>();
		
		int max_child_w = 0, index = 0;
		for(index=0;index<this.getChildCount();index++){
			View v = this.getChildAt(index);
			child_w = v.getMeasuredWidth();
			child_h = v.getMeasuredHeight();
			childHs.add(child_h);
			childWs.add(child_w);
			// Row height is the tallest child plus paddingV. Once the block would exceed the
			// available height, counting stops and later children are left out of the row lists.
			if(child_h + paddingV > child_h_temp){
				child_h_temp = child_h + paddingV;
				//超出可用高度则停止
				if(child_h_total + child_h_temp + paddingV > h){
					child_h_total += paddingV;
					break;
				}
			}
			// Example with w=300 and paddingH=5: two 90-wide children give a running width of 190,
			// and a third child 100 wide tests 190+100+10=300, which is not over, so it stays on
			// the row.
			if(child_w_temp > 0 && child_w_temp+child_w+2* paddingH > w){
				lineHs.add(child_h_temp);
				lineWs.add(child_w_temp+ paddingH);
				if(child_w_temp+ paddingH > max_child_w){
					max_child_w = child_w_temp+ paddingH;
				}
				child_h_total += child_h_temp;
				// The child that forced the wrap opens the new row.
				child_h_temp = child_h + paddingV;
				child_w_temp = child_w + paddingH;
			}else{
				child_w_temp += child_w + paddingH;
			}
			
		}
		// Adds one entry for the last row, which is not closed by a wrap inside the loop; the
		// layout pass below indexes lineWs/lineHs by row number.
		if(child_w_temp>0){
			lineWs.add(child_w_temp+ paddingH);
			lineHs.add(child_h_temp);
			child_h_total += child_h_temp;
			if(child_w_temp+ paddingH > max_child_w){
				max_child_w = child_w_temp+ paddingH;
			}
		}
		
		int children_style_h = 0;
		if( lineWs.size()==0){ //无子元素
			return;
		}else{
			// CENTER_VERTICAL's bit is contained in both TOP and BOTTOM, so those two must be
			// tested first. If no case matches, the offset stays 0.
			if( (layout_gravity & Gravity.TOP )== Gravity.TOP){ //靠上
				children_style_h = 0;
			}else if((layout_gravity & Gravity.BOTTOM)== Gravity.BOTTOM){ //靠下
				children_style_h = h  - child_h_total;
			}else if((layout_gravity & Gravity.CENTER_VERTICAL)== Gravity.CENTER_VERTICAL){ //垂直居中
				children_style_h = (h - child_h_total)/2;
			}
			
			int children_style_w = 0;
			if( (layout_gravity & Gravity.LEFT )== Gravity.LEFT){ //靠左
				children_style_w = 0;
			}else if((layout_gravity & Gravity.RIGHT)== Gravity.RIGHT){ //靠右
				children_style_w = w  - max_child_w;
			}else if((layout_gravity &  Gravity.CENTER_HORIZONTAL)==  Gravity.CENTER_HORIZONTAL){ //水平居中
				// Example: w=300 with a widest row of 205 gives an offset of (300-205)/2=47.
				children_style_w = (w  - max_child_w)/2;
			}
			
			int cindex_i = 0, cindex_j = 0, left = 0, l_w = 0, l_h = 0;
			boolean row_empty = true;
			
			int top = children_style_h + paddingV;//左上角开始 
			for(cindex_i=0;cindex_i< this.getChildCount();cindex_i++){
				View v = this.getChildAt(cindex_i);
				child_w = v.getMeasuredWidth();
				child_h = v.getMeasuredHeight();
				// left==0 marks the start of a row. The row's start x is derived from its stored
				// width, and top advances by the previous row's height.
				if(left == 0){
					if((gravity & Gravity.LEFT)== Gravity.LEFT){ //靠左
						left = children_style_w;
					}else if((gravity & Gravity.RIGHT)== Gravity.RIGHT){ //靠右
						left = children_style_w + max_child_w - lineWs.get(cindex_j);
					}else if((gravity  &  Gravity.CENTER_HORIZONTAL)==  Gravity.CENTER_HORIZONTAL){ //水平居中
						left = children_style_w + (max_child_w - lineWs.get(cindex_j))/2;
					}
					
					if(cindex_j>0){
						top += lineHs.get(cindex_j-1);
					}
				}
				
				left += paddingH;
				l_w = left;
				l_h = top;
				// A child that does not fit moves to the next row and is retried, as cindex_i is
				// decremented. A child wider than the whole row is placed alone in its own row.
				if(!row_empty && left + child_w + paddingH > w){
					
					cindex_j++;
					cindex_i--;
					left = 0;
					row_empty = true;
				}else{
					left += child_w;
					// The child is placed at its measured size in this view's coordinates.
					v.layout(l_w, l_h, left, l_h+child_h);
					row_empty = false;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int i = 0;
		for(i=0;i<this.getChildCount(); i++){
			View childView = this.getChildAt(i);
			// measure(0,0) passes an UNSPECIFIED spec, so each child takes its own preferred size.
			// super.onMeasure then sizes this view from the parent's specs rather than from its
			// children.
			childView.measure(0, 0);
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
