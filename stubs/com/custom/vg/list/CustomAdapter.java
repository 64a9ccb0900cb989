/* Stand-in for the wrapping list library (served by no registry): the adapter of a CustomListView. */
package com.custom.vg.list;

import android.widget.BaseAdapter;

public abstract class CustomAdapter extends BaseAdapter {
}
