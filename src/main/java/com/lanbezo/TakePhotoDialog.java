/*
 * Shows a dialog pinned to the bottom of the screen and as wide as the display, with three
 * buttons. Two of them report a photo source to a registered DialogInterface callback, and the
 * third closes the dialog. onCreate inflates the layout, routes all three buttons to this class's
 * onClick, and sizes and places the window. The callback is read only when a button is clicked, so
 * setBindDialogInterface may be called before or after the dialog is shown.
 */
package com.lanbezo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import lanbezo.com.lanbezo.R;

/**
 * 摄影对话框
 */
public class TakePhotoDialog extends Dialog implements View.OnClickListener {
	private Button btn_photograph,btn_photo,btn_cancel;
	public Context context;
	private  DialogInterface callback;
	
	public interface DialogInterface {
		/**
		 * Receives 0 from the btn_photograph button and 1 from btn_photo.
		 */
		public abstract void btn_photo(int photoSource);
	}

	public TakePhotoDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public TakePhotoDialog(Context context) {
		// This constructor uses the transparentFrameWindowStyle theme, while the other two use the
		// given theme or the platform default.
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
	}

	public TakePhotoDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = View.inflate(context, R.layout.photo_dialog, null);
		btn_photograph = view
				.findViewById(R.id.btn_photograph);
		btn_photo=view.findViewById(R.id.btn_photo);
		btn_cancel = view.findViewById(R.id.btn_cancel);
		btn_photograph.setOnClickListener(this);
		btn_photo.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		setContentView(view);

		Window dialogWindow = getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		// Setting the width to the display's pixel width makes the dialog span the screen, and
		// BOTTOM gravity holds it against the lower edge.
		lp.width = d.widthPixels;
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.BOTTOM);
	}
	
	// 绑定回调监听
	public void setBindDialogInterface(DialogInterface callback) {
		this.callback = callback;
	}

	// 监听按钮
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_photograph:
			// Without a callback, the two source buttons do nothing. Neither source button
			// dismisses the dialog; only btn_cancel does.
			if (callback != null) {
				callback.btn_photo(0);
			}
			break;
		case R.id.btn_photo:
			if(callback != null){
				callback.btn_photo(1);
			}
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		}
	}
}
