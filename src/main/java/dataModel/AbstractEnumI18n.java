/*
 * Static helpers let an enum that implements Reverse be looked up by its integer id or by its name
 * key. The enum builds the maps and the list once from its values(), and the get methods then read
 * them.
 */
package dataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AbstractEnumI18n {
	
	public interface Reverse {
		
		public int getId();
		public String getNameKey();
	}

	/**
	 * Keys come from getId. If two constants share an id, the later one in the array replaces the
	 * earlier.
	 */
	public static <E extends Enum<E> & Reverse> Map<Integer, E> buildLookupMap(final E[] values) {

		Map<Integer, E> map = new HashMap<Integer, E>();

		for (E e : values) {
			map.put(e.getId(), e);
		}

		return map;
	}

	public static <E extends Enum<E> & Reverse> Map<String, E> buildLookupMapName(final E[] values) {

		Map<String, E> map = new HashMap<String, E>();

		for (E e : values) {
			map.put(e.getNameKey(), e);
		}

		return map;
	}

	/**
	 * An id missing from the map raises IllegalArgumentException rather than returning null.
	 */
	public static <E extends Enum<E> & Reverse> E getById(int id, Map<Integer, E> map) {

		if (map.containsKey(id)) {
			return map.get(id);
		}
		throw new IllegalArgumentException();
	}

	public static <E extends Enum<E> & Reverse> E getByNameKey(String nameKey, Map<String, E> map) {

		if (map.containsKey(nameKey)) {
			return map.get(nameKey);
		}
		throw new IllegalArgumentException();
	}

	public static <E extends Enum<E> & Reverse> List<E> buildList(final E[] values) {

		List<E> list = new ArrayList<E>();
		for (E e : values) {
			list.add(e);
		}

		return list;
	}

	/**
	 * Returns the very list passed in, so every caller shares and can change the same list.
	 */
	public static <E extends Enum<E> & Reverse> List<E> getList(List<E> list) {

		return list;
	}

	public static <E extends Enum<E> & Reverse> Set<Integer> getIds(Set<E> enumSet) {
		if (enumSet == null)
			return null;
		Set<Integer> integerSet = new HashSet<Integer>();
		for (E tmpEnum : enumSet) {
			integerSet.add(tmpEnum.getId());
		}
		return integerSet;
	}

	/**
	 * An id with no entry adds null to the result set, because map.get is used without a check.
	 */
	public static <E extends Enum<E> & Reverse> Set<E> getEnums(Set<Integer> integerSet, Map<Integer, E> map) {
		if (integerSet == null)
			return null;
		Set<E> enumSet = new HashSet<E>();
		for (Integer tmpInteger : integerSet) {
			enumSet.add(map.get(tmpInteger));
		}
		return enumSet;
	}
}
