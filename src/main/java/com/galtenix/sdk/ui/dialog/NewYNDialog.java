/*
 * Two-button confirm dialog whose texts are set through chained setters. The setters only store
 * strings; refreshView copies them into the views, once in onCreate and again after every show().
 * Text set while the dialog is open therefore appears on the next show. A blank title or message
 * keeps the layout's own text, and blank button labels fall back to fixed defaults. Button clicks
 * are only forwarded to onClickBottomListener; the buttons never dismiss the dialog themselves.
 */
package com.galtenix.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.Utils;

public class NewYNDialog extends Dialog {
    private TextView mTitleTV;
	private TextView mMessageTV;
	private Button mPositiveBT;
	private Button mNegtiveBT;

	private String mTitle;
	private String mMessage;
	private String mPositive;
	private String mNegtive;

    public NewYNDialog(Context context) {
        super(context, ResourceUtils.getStyleIdByName("xfgame_dialog_fullscreen"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutIdByName("xfgame_y_or_n_dialog_view"));
        setCanceledOnTouchOutside(false);
        
        // initView must run first, because refreshView and initEvent both use the views it
        // assigns.
        initView();
        refreshView();
		initEvent();
    }

    private void initView() {
    	mTitleTV = findViewById(ResourceUtils.getIdByName("xfgame_y_or_n_tip_tv"));
		mMessageTV = findViewById(ResourceUtils.getIdByName("xfgame_y_or_n_content_tv"));
		// The positive action is on the left button and the negative action on the right.
		mPositiveBT = findViewById(ResourceUtils.getIdByName("xfgame_y_or_n_left_select_bt"));
		mNegtiveBT = findViewById(ResourceUtils.getIdByName("xfgame_y_or_n_right_select_bt"));
	}

	/**
	 * Utils.isSpace decides blankness. A blank title or message leaves the view untouched, while
	 * each button always gets either its stored label or a default.
	 */
	private void refreshView() {
		if (!Utils.isSpace(mTitle)) {
			mTitleTV.setText(mTitle);
		}
		if (!Utils.isSpace(mMessage)) {
			mMessageTV.setText(mMessage);
		}
		if (!Utils.isSpace(mPositive)) {
			mPositiveBT.setText(mPositive);
		} else {
			mPositiveBT.setText("确定");
		}
		if (!Utils.isSpace(mNegtive)) {
			mNegtiveBT.setText(mNegtive);
		} else {
			mNegtiveBT.setText("取消");
		}
	}
    
    private void initEvent() {
		mPositiveBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, clicks do nothing and the dialog stays open.
				if (onClickBottomListener != null) {
					onClickBottomListener.onPositiveClick();
				}
			}
		});
		
		mNegtiveBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickBottomListener != null) {
					onClickBottomListener.onNegtiveClick();
				}
			}
		});
	}
    
    @Override
	public void show() {
		super.show();
		// On the first show, onCreate has already refreshed the views during super.show(). Later
		// shows need this call to pick up texts changed through the setters.
		refreshView();
	}
    
    public String getTitle() {
		return mTitle;
	}

	public String getMessage() {
		return mMessage;
	}

	public String getPositive() {
		return mPositive;
	}

	public String getNegtive() {
		return mNegtive;
	}

	/**
	 * Each setter returns this so calls can be chained. The stored value reaches the view only at
	 * the next onCreate or show.
	 */
	public NewYNDialog setTitle(String mTitle) {
		this.mTitle = mTitle;
		return this;
	}

	public NewYNDialog setMessage(String mMessage) {
		this.mMessage = mMessage;
		return this;
	}

	public NewYNDialog setPositive(String mPositive) {
		this.mPositive = mPositive;
		return this;
	}

	public NewYNDialog setNegtive(String mNegtive) {
		this.mNegtive = mNegtive;
		return this;
	}

	public interface OnClickBottomListener{
        void onPositiveClick();
        void onNegtiveClick();
    }

    /**
     * Public and read on every click, so it can be replaced at any time, including while the
     * dialog is open.
     */
    public OnClickBottomListener onClickBottomListener;

    public NewYNDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
}
