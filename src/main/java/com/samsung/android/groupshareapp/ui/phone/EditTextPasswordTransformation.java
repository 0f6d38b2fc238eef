/*
 * Masks password text at once: every character shows as '*', and the source's length is kept.
 */
package com.samsung.android.groupshareapp.ui.phone;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class EditTextPasswordTransformation extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new EditTextPasswordCharSeq(source);
    }
}
