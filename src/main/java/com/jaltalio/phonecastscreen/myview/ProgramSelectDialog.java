/*
 * Dialog whose three buttons all report through one listener, passing an index equal to the
 * button's position in the ids array.
 */
package com.jaltalio.phonecastscreen.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.jaltalio.phonecastscreen.R;

/**
 * 投屏选择：0 投屏到其他设备，1 接收投屏，2 取消
 */
public class ProgramSelectDialog extends Dialog {

    public interface OnClickListener {
        void onClick(Dialog dialog, int which);
    }

    public ProgramSelectDialog(Context context, final OnClickListener listener) {
        super(context);
        setContentView(R.layout.program_select_dialog);
        // The order of this array defines the "which" values passed to the listener, so reordering
        // it changes what each index means.
        int[] ids = {R.id.tv_cast, R.id.tv_receive, R.id.tv_cancel};
        for (int i = 0; i < ids.length; i++) {
            // Copied into a final local because the anonymous listener cannot capture the changing
            // loop counter.
            final int which = i;
            findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is not dismissed here, even for cancel; the listener has to
                    // decide.
                    listener.onClick(ProgramSelectDialog.this, which);
                }
            });
        }
    }
}
