package ui;

/**
 * Build variant: the country the build is made for ("Taiwan" leaves Japanese out of the language
 * list and selects another sequence set).
 */
public class BuildOption {
	/**
	 * Static and mutable, so the whole process shares one value.
	 */
	public static String CountryVersion = "Japan";
}
