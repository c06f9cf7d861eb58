package com.king.textoverphoto.firebase;

import com.king.textoverphoto.R;

/**
 * Fired by the 18:00 alarm: MorningReceiver's reminder with the evening text.
 */
public class EveningReceiver extends MorningReceiver {

    @Override
    protected int getTextId() {
        return R.string.reminder_evening;
    }
}
