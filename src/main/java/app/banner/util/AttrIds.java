/*
 * Holds one public array of 21 integer attribute ids, exposed as a static field for callers to
 * index directly.
 */
package app.banner.util;

public final class AttrIds {

	public static final int[] attrIds = {
		16843037,
		2130968650,
		2130968651,
		2130968652,
		2130968653,
		2130968654,
		2130968655,
		2130968656,
		2130968657,
		2130968658,
		2130968659,
		2130968660,
		2130968661,
		2130968662,
		2130968663,
		2130968664,
		2130968665,
		2130968666,
		2130968667,
		2130968668,
		2130968669};
}
