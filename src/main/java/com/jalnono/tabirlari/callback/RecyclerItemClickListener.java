/*
 * Row click callback with the position, the title view and the clicked Word.
 */
package com.jalnono.tabirlari.callback;

import android.widget.TextView;

import com.jalnono.tabirlari.Word;

public interface RecyclerItemClickListener {
    void onClick(int position, TextView title, Word word);
}
