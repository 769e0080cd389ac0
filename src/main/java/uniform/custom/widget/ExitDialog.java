/*
 * Shows a centered exit confirmation dialog; dialog, contentView and mContext come from
 * BaseContentDialog. The constructor sizes the window. initView looks up the views that the text
 * setters and initListener then use, and show refreshes the keep-eye area's background before
 * display. Either button dismisses the dialog and then calls the listener, and close also reports
 * the keepEyeChecked value the caller set.
 */
package uniform.custom.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;

import component.toolkit.utils.ScreenUtils;

import uniform.custom.R;
import uniform.custom.utils.DeviceInfoUtils;
import uniform.custom.utils.EyeProtectUtils;

public class ExitDialog extends BaseContentDialog implements View.OnClickListener
{

	private OnItemClickListener listener;
	private AppCompatTextView detailText;
	private Button confirmButton;
	private Button closeButton;
	private View keepEyeView;
	/**
	 * Set only by setKeepEyeChecked and passed back through onClose; clicks do not change it.
	 */
	private boolean keepEyeChecked = false;

	public ExitDialog(Context context)
	{
		super(context);
		Window window = dialog.getWindow();
		// The width is 35% of the screen width with a 282dp floor. On a 720px-wide screen the
		// 252px result falls below the floor and is replaced by the 282dp size.
		int width = (int) (Double.valueOf(ScreenUtils.getScreenWidth()) * 0.35d);
		if (width < DeviceInfoUtils.dp2px(282.0F)) {
			width = DeviceInfoUtils.dp2px(282.0F);
		}

		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		// 使得背景为全透明
		window.setBackgroundDrawableResource(android.R.color.transparent);
	}

	public void setOnItemClickListener(OnItemClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected View getView(LayoutInflater inflater)
	{
		return inflater.inflate(R.layout.dialog_exit, null);
	}

	@Override
	protected void initView()
	{
		closeButton = (Button) contentView.findViewById(R.id.tv_close);
		detailText = (AppCompatTextView) contentView.findViewById(R.id.tv_detail);
		confirmButton = (Button) contentView.findViewById(R.id.tv_confirm);
		keepEyeView = contentView.findViewById(R.id.fl_keep_eye);
	}

	public void setDetailText(String message)
	{
		detailText.setText(message);
	}

	public void setConfirmText(String confirm)
	{
		confirmButton.setText(confirm);
	}

	public void setCloseText(String close)
	{
		closeButton.setText(close);
	}

	public void setKeepEyeChecked(boolean checked)
	{
		keepEyeChecked = checked;
	}

	@Override
	protected void initListener()
	{
		closeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void show()
	{
		// mContext must be an Activity or the cast throws; this runs before super.show, so the
		// background is already set when the dialog appears.
		EyeProtectUtils.setEyeProtectBackground((Activity)mContext, keepEyeView);
		super.show();
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.tv_confirm) {
			// Dismissed first, so the listener runs with the dialog already closed.
			dismiss();
			if (listener != null) {
				listener.onConfirm();
			}
		} else if (v.getId() == R.id.tv_close) {
			dismiss();
			if (listener != null) {
				listener.onClose(keepEyeChecked);
			}
		}
	}

	/**
	 * 按钮点击监听
	 */
	public interface OnItemClickListener
	{
		/**
		 * 点击确定回调方法
		 */
		void onConfirm();
		/**
		 * 点击关闭回调方法，带回keepEyeChecked状态
		 * @param keepEyeChecked
		 */
		void onClose(boolean keepEyeChecked);
	}
}
