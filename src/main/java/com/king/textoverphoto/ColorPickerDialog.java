/*
 * Shows a color picker inside an alert dialog and reports the chosen color to a caller-supplied
 * listener. The constructor builds a layout holding a ColorPicker seeded with the starting color,
 * then adds OK and Cancel buttons that share one click listener. OK reads the picker's current
 * color and passes it to the listener. Cancel dismisses the dialog.
 */
package com.king.textoverphoto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

public class ColorPickerDialog extends AlertDialog {

    private ColorPicker colorPickerView;
    /**
     * Called only from the positive button. A null listener would throw when OK is pressed.
     */
    private final OnColorSelectedListener onColorSelectedListener;


    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * setButton receives it. It reads colorPickerView only at click time.
     */
    private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Read when OK is pressed, so the value includes every change the user made in
                    // the picker.
                    int color = colorPickerView.getColor();
                    onColorSelectedListener.onColorSelected(color);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    public ColorPickerDialog(Context context, int color,
                             OnColorSelectedListener onColorSelectedListener) {
        super(context);

        this.onColorSelectedListener = onColorSelectedListener;

        // Any exception while building the view or buttons is caught and discarded, so the dialog
        // keeps only what was set up before the failure.
        try {
            RelativeLayout parent = new RelativeLayout(context);
            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            parms.addRule(RelativeLayout.CENTER_IN_PARENT);

            colorPickerView = new ColorPicker(context);
            // The starting color is applied before the picker is attached, so the dialog opens
            // showing it.
            colorPickerView.setColor(color);
            parent.addView(colorPickerView, parms);

            setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok),
                    onClickListener);
            setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
                    onClickListener);

            setView(parent);


        } catch (Exception e) {
            e.toString();
        }


    }
}
