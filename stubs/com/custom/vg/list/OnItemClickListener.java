/* Stand-in for the wrapping list library (served by no registry). */
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener {
	void onItemClick(AdapterView<?> parent, View itemView, int position, long id);
}
