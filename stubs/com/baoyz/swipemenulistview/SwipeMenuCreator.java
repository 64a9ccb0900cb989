/* Stand-in for the swipe-menu list library (served by no registry): fills a row's menu. */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
