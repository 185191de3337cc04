/*
 * Four enums give age, gender, income and a combined Segment an integer id and a name key. Each
 * enum builds its own lookup maps and list through AbstractEnumI18n when its class initializes,
 * and its static methods read them.
 */
package dataModel;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface Enums {

	public enum Age implements AbstractEnumI18n.Reverse {
		/**
		 * getById looks up by id and getByNameKey by name key. Name keys match exactly, including
		 * case, so "young" is not found and raises IllegalArgumentException.
		 */
		NONE(0, "None"), YOUNG(1, "Young"), OLD(2, "Old");

		private int id;
		private String nameKey;

		Age(int id, String value) {
			this.nameKey = value;
			this.id = id;
		}

		public int getId() {
			return this.id;
		}

		public static Age getById(int id) {
			return AbstractEnumI18n.getById(id, lookup);
		}

		public static Age getByNameKey(String nameKey) {
			return AbstractEnumI18n.getByNameKey(nameKey, lookupByName);
		}

		public String getNameKey() {
			return nameKey;
		}

		public static List<Age> getList() {
			// Returns the shared list, so a change made by any caller is seen by all.
			return AbstractEnumI18n.getList(list);
		}

		public static Set<Age> getEnums(Set<Integer> age) {
			return AbstractEnumI18n.getEnums(age, lookup);
		}

		/**
		 * Enum constants are built before these static fields are set, so values() is complete
		 * here. The constructor must not use these lookups, since they are still null while it
		 * runs.
		 */
		private static final Map<Integer, Age> lookup = AbstractEnumI18n.buildLookupMap(Age.values());

		private static final Map<String, Age> lookupByName = AbstractEnumI18n.buildLookupMapName(Age.values());

		private static final List<Age> list = AbstractEnumI18n.buildList(Age.values());

	}

	public enum Gender implements AbstractEnumI18n.Reverse {
		/**
		 * Same id scheme as Age: 0 is NONE and 1 and 2 are the two values. getById throws for any
		 * other id.
		 */
		NONE(0, "None"), MALE(1, "Male"), FEMALE(2, "Female");

		private int id;
		private String nameKey;

		Gender(int id, String value) {
			this.nameKey = value;
			this.id = id;
		}

		public int getId() {
			return this.id;
		}

		public static Gender getById(int id) {
			return AbstractEnumI18n.getById(id, lookup);
		}

		public static Gender getByNameKey(String nameKey) {
			return AbstractEnumI18n.getByNameKey(nameKey, lookupByName);
		}

		public String getNameKey() {
			return nameKey;
		}

		public static List<Gender> getList() {
			return AbstractEnumI18n.getList(list);
		}

		public static Set<Gender> getEnums(Set<Integer> gender) {
			// An id outside 0 to 2 puts a null element in the returned set rather than throwing.
			return AbstractEnumI18n.getEnums(gender, lookup);
		}

		private static final Map<Integer, Gender> lookup = AbstractEnumI18n.buildLookupMap(Gender.values());

		private static final Map<String, Gender> lookupByName = AbstractEnumI18n.buildLookupMapName(Gender.values());

		private static final List<Gender> list = AbstractEnumI18n.buildList(Gender.values());

	}

	public enum Income implements AbstractEnumI18n.Reverse {
		/**
		 * Id 1 is HIGH and id 2 is LOW, so getById(1) returns HIGH.
		 */
		NONE(0, "None"), HIGH(1, "High"), LOW(2, "Low");

		private int id;
		private String nameKey;

		Income(int id, String value) {
			this.nameKey = value;
			this.id = id;
		}

		public int getId() {
			return this.id;
		}

		public static Income getById(int id) {
			return AbstractEnumI18n.getById(id, lookup);
		}

		public static Income getByNameKey(String nameKey) {
			return AbstractEnumI18n.getByNameKey(nameKey, lookupByName);
		}

		public String getNameKey() {
			return nameKey;
		}

		public static List<Income> getList() {
			return AbstractEnumI18n.getList(list);
		}

		public static Set<Income> getEnums(Set<Integer> income) {
			return AbstractEnumI18n.getEnums(income, lookup);
		}

		private static final Map<Integer, Income> lookup = AbstractEnumI18n.buildLookupMap(Income.values());

		private static final Map<String, Income> lookupByName = AbstractEnumI18n.buildLookupMapName(Income.values());

		private static final List<Income> list = AbstractEnumI18n.buildList(Income.values());

	}

	public enum Segment implements AbstractEnumI18n.Reverse {
		/**
		 * Segment puts the other enums' values into one id range: 1 and 2 for age, 3 and 4 for
		 * gender, and 5 and 6 for income. Ids therefore differ between enums for the same name
		 * key: Gender.MALE has id 1 but Segment.MALE has id 3.
		 */
		NONE(0, "None"), YOUNG(1, "Young"), OLD(2, "Old"), MALE(3, "Male"), FEMALE(4, "Female"), HIGH(5,
				"High"), LOW(6, "Low");

		private int id;
		private String nameKey;

		Segment(int id, String value) {
			this.nameKey = value;
			this.id = id;
		}

		public int getId() {
			return this.id;
		}

		public static Segment getById(int id) {
			return AbstractEnumI18n.getById(id, lookup);
		}

		public static Segment getByNameKey(String nameKey) {
			return AbstractEnumI18n.getByNameKey(nameKey, lookupByName);
		}

		public String getNameKey() {
			return nameKey;
		}

		public static List<Segment> getList() {
			return AbstractEnumI18n.getList(list);
		}

		public static Set<Segment> getEnums(Set<Integer> segment) {
			return AbstractEnumI18n.getEnums(segment, lookup);
		}

		private static final Map<Integer, Segment> lookup = AbstractEnumI18n.buildLookupMap(Segment.values());

		private static final Map<String, Segment> lookupByName = AbstractEnumI18n.buildLookupMapName(Segment.values());

		private static final List<Segment> list = AbstractEnumI18n.buildList(Segment.values());

	}

}
