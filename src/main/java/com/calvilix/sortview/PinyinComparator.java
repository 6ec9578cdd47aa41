package com.calvilix.sortview;

import com.calvilix.bean.AddressDataFriend;

import java.util.Comparator;

/**
 * Orders friends by their sort letter, A to Z, with "#" (names not starting with a letter) last.
 */
public class PinyinComparator implements Comparator<AddressDataFriend> {

	@Override
	public int compare(AddressDataFriend o1, AddressDataFriend o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		}
		if (o1.getSortLetters().equals("#")) {
			return 1;
		}
		if (o2.getSortLetters().equals("#")) {
			return -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
