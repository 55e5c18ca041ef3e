/*
 * Wraps an EditText so that the caller is handed the field's full text after each edit instead of
 * implementing TextWatcher itself.
 */
package com.belvelia.zc.model_comm.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.belvelia.zc.model_comm.callbacks.BaseCallBack;

public class EditViewUtil {
    /** Calls back with the field's whole text after every change. */
    public static void EditDatachangeLister(EditText editText, BaseCallBack<String> callBack) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged is the only hook used; it passes the complete current text,
                // including an empty string once the field is cleared.
                callBack.callBack(s.toString());
            }
        });
    }
}
