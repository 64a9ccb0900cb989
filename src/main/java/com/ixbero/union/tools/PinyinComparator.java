/*
 * Orders Dc entries by their letter string: equal letters tie, "@" sorts first, "#" sorts last,
 * and any other pair uses String.compareTo, so "@" before "A" gives -1.
 */
package com.ixbero.union.tools;

import com.ixbero.union.bean.Dc;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Dc> {

	public int compare(Dc o1, Dc o2) {
		if (o1.getLetter().equals(o2.getLetter())) {
			return 0;
		}
		if (o1.getLetter().equals("@")
				|| o2.getLetter().equals("#")) {
			return -1;
		} else if (o1.getLetter().equals("#")
				|| o2.getLetter().equals("@")) {
			return 1;
		} else {
			return o1.getLetter().compareTo(o2.getLetter());
		}
	}

}
