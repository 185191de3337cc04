/*
 * Exercises the lookup helpers each enum in Enums offers: by numeric id, by name key, as the full
 * list, and as a set of ids mapped to a set of enums, including the handling of unknown ids and
 * keys.
 */
package dataModel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dataModel.Enums.Age;
import dataModel.Enums.Gender;
import dataModel.Enums.Income;
import dataModel.Enums.Segment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class EnumsTest {

	@Test
	void eachEnumIsFoundByIdByNameKeyAsAListAndFromASetOfIds() {
		assertEquals(Age.OLD, Age.getById(2));
		assertEquals(Gender.FEMALE, Gender.getByNameKey("Female"));
		assertEquals(List.of(Income.NONE, Income.HIGH, Income.LOW), Income.getList());
		assertEquals(Set.of(Segment.MALE, Segment.LOW), Segment.getEnums(Set.of(3, 6)));
	}

	@Test
	void anUnknownIdOrNameKeyIsRejectedOrGivesNull() {
		assertThrows(IllegalArgumentException.class, () -> Segment.getById(7));
		assertThrows(IllegalArgumentException.class, () -> Age.getByNameKey("young"));
		// The unknown id 9 becomes a null element of the result rather than an exception, unlike
		// getById.
		assertEquals(new HashSet<>(Arrays.asList(Gender.MALE, null)), Gender.getEnums(Set.of(1, 9)));
	}
}
