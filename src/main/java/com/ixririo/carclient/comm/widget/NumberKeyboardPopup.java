/*
 * Bottom popup numeric keypad that edits a number for a target TextView and writes it back with an
 * optional unit. init sizes everything from screen metrics: a 3-column key grid fed by setKeys,
 * plus a side column holding cancel and OK. Key taps go to onItemClick, which keeps inputBuffer
 * and the EditText in step. OK validates by the target's id and copies the value; cancel clears
 * the buffer. setTargetView and setLabel use views that init creates.
 */
package com.ixririo.carclient.comm.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;

import java.math.BigDecimal;
import java.util.List;

public class NumberKeyboardPopup extends BasePopupWindow implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
	/**
	 * Mirror of numberInput's text, created lazily on the first key press or in setTargetView. The
	 * entry rules in onItemClick check this buffer, not the EditText.
	 */
	private StringBuilder inputBuffer;
	private EditText numberInput;
	private TextView targetView;//目标输入框
	private NumberKeyAdapter keyAdapter;
	private int unitResId;

	private ViewGroup contentView;
	private float density;
	private int screenWidth;
	private int screenHeight;
	private int height;
	private static class NumberKeyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
		private int itemWidth;
		private int itemHeight;

		public NumberKeyAdapter(int layoutResId, List<String> datas) {
			super(layoutResId, datas);
		}

		@Override
		protected void convert(BaseViewHolder helper, String item) {
			convertKey(helper, item);
		}

		/**
		 * Each cell is resized to itemWidth × itemHeight by re-adding its child with new params. A
		 * "del" key replaces the cell's children with a centered delete icon.
		 */
		protected void convertKey(BaseViewHolder helper, String key) {
			LinearLayout.LayoutParams tvParams=new LinearLayout.LayoutParams(itemWidth,itemHeight);

			LinearLayout layout = (LinearLayout) helper.getView(R.id.ll_number_popwindow_item);
			if (key.equals("del")){
				layout.removeAllViews();
				ImageView delImageView=new ImageView(mContext);
				layout.addView(delImageView,tvParams);
				delImageView.setScaleType(ImageView.ScaleType.CENTER);
				delImageView.setImageResource(R.drawable.img_approve_vehicle_cancel);
			}else {
				TextView tv = (TextView) helper.getView(R.id.tv_number_popwindow_item);
				tv.setText(key);
				tv.getLayoutParams();
				layout.removeView(tv);
				layout.addView(tv,tvParams);

			}
		}

		public void setItemWidth(int itemWidth) {
			this.itemWidth = itemWidth;
		}

		public void setItemHeight(int itemHeight) {
			this.itemHeight = itemHeight;
		}
	}

	public NumberKeyboardPopup(Context context, int defStyleAttr, int defStyleRes) {
		super(context, null, defStyleAttr, defStyleRes);
	}

	@Override
	public void init(Context context,View bypass,int defStyleAttr, int defStyleRes) {
		super.init(context,bypass,defStyleAttr, defStyleRes);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_number_popwindow, null);
		getRootView().setBackgroundResource(R.color.color_bg_f2f2f5);
		getRootView().removeAllViews();
		// Four columns share the screen width minus about 23dp. At 1080px and density 3 this gives
		// (1080-69.5)/4+0.5 ≈ 253px. Key height keeps an 85:40 ratio (119px), and the popup is
		// four key rows plus three 22dp gaps (476+198.5 → 674px).
		int itemWidth=(int)(((screenWidth-(23.0f*density+0.5))/4)+0.5);
		int itemHeight=(int)(itemWidth*40/85f+0.5);
		height=(int)(itemHeight*4+(22.0f*3*density+0.5));
		setHeight(height);
		LinearLayout.LayoutParams contentParams=new LinearLayout.LayoutParams(screenWidth,height);
		getRootView().addView(contentView,contentParams);
		LinearLayout optionRoot=contentView.findViewById(R.id.ll_number_popwindow_option);
		setViewWidth(optionRoot, itemWidth);
		RecyclerView numberRecyclerView = contentView.findViewById(R.id.rv_number_popwindow);
		// The grid is three key columns plus four 5dp gaps wide; the fourth column is the option
		// column set to itemWidth.
		int recyWidth = (int) (itemWidth * 3 + (5.0f * 4* density));
		setViewWidth(numberRecyclerView,recyWidth);
		// Cancel and OK are each 84/85 of a key width tall; a 253px key gives 250px.
		setViewHeight(optionRoot.findViewById(R.id.tv_number_popwindow_cancel),(int)(itemWidth*84*1.0f/85+0.5));
		optionRoot.findViewById(R.id.tv_number_popwindow_cancel).setOnClickListener(this);
		setViewHeight(optionRoot.findViewById(R.id.tv_number_popwindow_ok),(int)(itemWidth*84*1.0f/85+0.5));
		optionRoot.findViewById(R.id.tv_number_popwindow_ok).setOnClickListener(this);
		ViewUtils.initLayoutManager(context,numberRecyclerView,3);
		numberInput = contentView.findViewById(R.id.et_number_popwindow_num);
		ViewUtils.disableSoftInput(numberInput);
		contentView.findViewById(R.id.ll_number_popwindow_option).setOnClickListener(this);
		keyAdapter = new NumberKeyAdapter(R.layout.layout_number_popwindow_item,null);
		keyAdapter.setItemWidth(itemWidth);
		keyAdapter.setOnItemClickListener(this);
		keyAdapter.setItemHeight(itemWidth * 40 / 85);
		numberRecyclerView.setAdapter(keyAdapter);
		ViewUtils.initLayoutManager(context,numberRecyclerView,3);
		numberRecyclerView.addItemDecoration(new GridSpacingItemDecoration((int) (4 * density + 0.5)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_number_popwindow_cancel:
			// Cancel throws away the pending digits so the next entry starts empty, then calls
			// release(true).
			if (inputBuffer != null) {
				inputBuffer.delete(0, inputBuffer.length());
			}
			release(true);
			break;
		case R.id.tv_number_popwindow_ok:
			if (targetView != null) {
				switch (targetView.getId()) {
				case R.id.tv_car_length:
					// If the check fails, the popup stays open and keeps its digits. If it passes,
					// the bare number goes into both the text and the tag, so the tag holds the
					// value without the unit.
					if (CommUtils.validateCarLength(numberInput)) {
						if (inputBuffer != null) {
							inputBuffer.delete(0, inputBuffer.length());
						}
						targetView.setText(numberInput.getText());
				        targetView.setTag(numberInput.getText());
						if (unitResId != 0) {
							targetView.append(" ");
							targetView.append(context.getString(unitResId));
						}
						release(true);
					}
					break;
				case R.id.tv_car_weight:
					if (CommUtils.validateCarWeight(numberInput)) {
						if (inputBuffer != null) {
							inputBuffer.delete(0, inputBuffer.length());
						}
						targetView.setText(numberInput.getText());
				        targetView.setTag(numberInput.getText());
						if (unitResId != 0) {
							targetView.append(" ");
							targetView.append(context.getString(unitResId));
						}
						release(true);
					}
					break;
				// For any other target, OK does nothing.
				default:

					break;
				}
			}
			break;
		default:
			break;
		}

	}
	/**
	 * 动态设置界面元素高度
	 * @param view 要设置的界面元素
	 * @param height 高度
	 */
	public void setViewHeight(View view,int height){
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height=height;
		view.setLayoutParams(layoutParams);
	}
	/**
	 * 动态设置界面元素宽度
	 * @param view 要设置的界面元素
	 * @param width 宽度
	 */
	public void setViewWidth(View view,int width){
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width=width;
		view.setLayoutParams(layoutParams);
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		if (inputBuffer == null) {
			inputBuffer = new StringBuilder();
		}
		// Delete trims the last character from the EditText and the same index from inputBuffer.
		// At one character or fewer, both are cleared, so the two must hold the same text.
		if ("del".equals(adapter.getItem(position))) {

			 CharSequence inputChars=numberInput.getText();
		     int textLength =inputChars.length();
			   if(textLength >1){
	               numberInput.setText(inputChars.subSequence(0, textLength-1));
	               numberInput.setSelection(textLength -1);
	               inputBuffer.delete(textLength -1, textLength);
	           }else{
	               numberInput.setText("");
	               inputBuffer.delete(0, textLength);
	           }
			} else {
			int len = inputBuffer.length();
			// At most four characters are accepted; further keys are dropped.
			if (len < 4) {
				String key = (String) adapter.getItem(position);
				// A key is rejected when '.' would come first, a second '.' is typed, a digit
				// follows a lone '0', or the buffer already has a decimal digit (BigDecimal scale
				// ≥ 1). So '12.5' refuses more input, '0' then '7' is refused, and '0' then '.' is
				// allowed.
				if (len == 0 && key.equals(".") || key.equals(".") && inputBuffer.indexOf(".") != -1 || inputBuffer.toString().equals("0") && !key.equals(".") || len > 0 && new BigDecimal(inputBuffer.toString()).scale() >= 1) {
					return;
				}
				inputBuffer.append(key);
				numberInput.setText(inputBuffer.toString());
				numberInput.setSelection(inputBuffer.toString().length());
			}
		}
	}

	/**
	 * 设置目标输入框，并把其中已有的数值(去掉末尾两个字符)回填到输入框
	 */
	public void setTargetView(TextView targetView) {
		this.targetView = targetView;
		CharSequence inputText = targetView.getText();
		if (!TextUtils.isEmpty(inputText)) {
			// The shortened text goes into inputBuffer, so the entry rules build on it. For
			// example, a target showing '12.5 t' is restored as '12.5', and further digits are
			// then refused.
			CharSequence text = inputText.subSequence(0, inputText.length() - 2);
			numberInput.setText(text);
			numberInput.setSelection(text.length());
			if (inputBuffer == null) {
				inputBuffer = new StringBuilder();
			}
			inputBuffer.append(text);
		}
	}

	public void setUnitResId(int resId) {
		this.unitResId = resId;
	}

	public void setLabel(int resId) {
		if (resId != 0) {
			TextView label = contentView.findViewById(R.id.tv_number_popwindow_label);
			label.setText(resId);
		}
	}

	public void setKeys(List<String> datas) {
		// Keys set before init has created the adapter are ignored.
		if (keyAdapter != null) {
			keyAdapter.setNewData(datas);
		}
	}

}
