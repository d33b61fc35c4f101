/*
 * Callback for clicks on controls inside a list row, passing the position.
 */
package com.example.fitness.adapter;

import android.view.View;

/**
 * ListView自定义组件的监听器，该监听器用来处理ListView的自定义按钮点击事件
 * 
 */
public interface OnCustomListener {
	public void onCustomerListener(View v, int position);
	
}
