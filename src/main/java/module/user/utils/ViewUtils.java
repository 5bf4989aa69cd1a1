package module.user.utils;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

/**
 * Helpers for the account screens' views.
 */
public class ViewUtils {

    /**
     * Toggles a password field between hidden (dots) and shown (plain text), keeping the cursor at
     * the end of the text.
     *
     * @return true when the password is shown after the call, false when it is hidden
     */
    public static boolean showOrHide(EditText editText) {
        boolean shown;
        if (editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            shown = true;
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            shown = false;
        }
        editText.setSelection(editText.getText().length());
        return shown;
    }
}
