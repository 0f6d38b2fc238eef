/*
 * Masks text by keeping the source's length while returning '*' at every index, so any cut of it
 * stays masked.
 */
package com.samsung.android.groupshareapp.ui.phone;

public class EditTextPasswordCharSeq implements CharSequence {
    private CharSequence mCharSeq;

    public EditTextPasswordCharSeq(CharSequence source) {
        mCharSeq = source;
    }

    @Override
    public char charAt(int index) {
        return '*';
    }

    @Override
    public int length() {
        return mCharSeq.length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        // Cuts the source first, so the masked piece still has end minus start characters.
        return new EditTextPasswordCharSeq(mCharSeq.subSequence(start, end));
    }
}
