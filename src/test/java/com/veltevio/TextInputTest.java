/*
 * Robolectric tests of the text input panel that FRBaseActivity.showTextInput opens and keeps in
 * the static mTextInput. Typed text must reach native as one nativeOnTextInput line, cut to the
 * length limit, when the IME action or the positive button is used, and the panel must then be
 * hidden. The return type, input type and close calls act on whichever panel mTextInput holds,
 * which is the newest one shown, and they must not fail when there is none.
 */
package com.veltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pelvero.wyfx.chs.junhai.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TextInputTest {

    /**
     * Opens a panel with text abc, hint name and a limit of 8 characters, then idles the main
     * looper so the panel is showing before its EditText is looked up.
     */
    private static EditText show() {
        FRBaseActivity.showTextInput("abc", "name", 8, false);
        ShadowLooper.idleMainLooper();
        assertTrue(FRBaseActivity.mTextInput.isShowing());
        return (EditText) FRBaseActivity.mTextInput.findViewById(android.R.id.edit);
    }

    @Test
    public void typedTextGoesToNativeOnReturnOrButton() {
        TestApp.start();
        EditText edit = show();
        assertEquals("abc", edit.getText().toString());
        assertEquals("name", edit.getHint().toString());
        // Twelve letters against a limit of 8, so only abcdefgh may reach native.
        edit.setText("abcdefghijkl");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        assertEquals("nativeOnTextInput abcdefgh", TestApp.last("native"));
        assertFalse(FRBaseActivity.mTextInput.isShowing());

        show();
        // button1 is the dialog's positive button. A fresh panel starts again from abc, so abc is
        // what gets sent.
        FRBaseActivity.mTextInput.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("nativeOnTextInput abc", TestApp.last("native"));
        assertFalse(FRBaseActivity.mTextInput.isShowing());
    }

    @Test
    public void keyboardTypesAndCloseActOnTheNewestPanel() {
        TestApp.start();
        // With no panel at all, the getter returns 0, and close and the setter must return without
        // throwing.
        FRBaseActivity.mTextInput = null;
        assertEquals(0, FRBaseActivity.getTextInputReturnType());
        FRBaseActivity.closeTextInput();
        FRBaseActivity.setTextInputReturnType(EditorInfo.IME_ACTION_SEND);

        // Two panels are shown in a row, and mTextInput now holds the second, so the setters below
        // must change the EditText taken from it.
        show();
        EditText edit = show();
        FRBaseActivity.setTextInputReturnType(EditorInfo.IME_ACTION_SEND);
        FRBaseActivity.setTextInputInputType(InputType.TYPE_CLASS_NUMBER);
        assertEquals(EditorInfo.IME_ACTION_SEND, FRBaseActivity.getTextInputReturnType());
        assertEquals(EditorInfo.IME_ACTION_SEND, edit.getImeOptions());
        assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType());
        // Close must hide the newest panel once the main looper has run.
        FRBaseActivity.closeTextInput();
        ShadowLooper.idleMainLooper();
        assertFalse(FRBaseActivity.mTextInput.isShowing());
    }
}
