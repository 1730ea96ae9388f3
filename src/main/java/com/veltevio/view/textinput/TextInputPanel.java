/*
 * Builds the panel in code: an edit field with a confirm button beside it, both ending input the
 * same way. finishInput sends the current text to native and only then dismisses. The keyboard's
 * return and input types can be changed after construction through the setters.
 */
package com.veltevio.view.textinput;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.utils.LanguageHelper;

/**
 * A dialog with one edit field. When the user finishes, the text goes to native and the panel
 * closes.
 */
public class TextInputPanel extends Dialog {

	public static class TextInputAttribute {
		String originalText;
		String hintText;
		int maxLength;
		boolean isMultiLine;

		public TextInputAttribute(String originalText, String hintText, int maxLength, boolean isMultiLine) {
			this.originalText = originalText;
			this.hintText = hintText;
			this.maxLength = maxLength;
			this.isMultiLine = isMultiLine;
		}
	}

	private EditText mEditText;

	public TextInputPanel(Context context, TextInputAttribute attr) {
		super(context);
		mEditText = new EditText(context);
		mEditText.setId(android.R.id.edit);
		mEditText.setSingleLine(!attr.isMultiLine);
		// A length of 0 or less means no limit.
		if (attr.maxLength > 0) {
			mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(attr.maxLength) });
		}
		// The length filter is installed first, and TextView applies filters to setText too, so an
		// original text longer than maxLength is cut to fit.
		mEditText.setText(attr.originalText);
		mEditText.setHint(attr.hintText);
		// Any editor action, such as the return key on a single-line field, finishes input;
		// returning true consumes it.
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				finishInput();
				return true;
			}
		});

		Button button = new Button(context);
		button.setId(android.R.id.button1);
		// Reads the resource pelvero_confirm, so LanguageHelper must be set up before a panel is
		// built.
		button.setText(LanguageHelper.getString("confirm"));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishInput();
			}
		});

		LinearLayout layout = new LinearLayout(context);
		// Width 0 with weight 1 lets the edit field take whatever width the button leaves.
		layout.addView(mEditText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(button);
		setContentView(layout);
	}

	private void finishInput() {
		nativeOnTextInput(mEditText.getText().toString());
		dismiss();
	}

	public void setKeyBoardReturnType(int type) {
		mEditText.setImeOptions(type);
	}

	public int getKeyBoardReturnType() {
		return mEditText.getImeOptions();
	}

	public void setKeyBoardInputType(int type) {
		mEditText.setInputType(type);
	}

	private static native void nativeOnTextInput(String text);
}
